/*
 * Splits a requested defoliation between the green and senescent pools. Neither pool is taken
 * below its share of the residual mass W_ungr. Mass lost to trampling is derived from the total
 * grazed.
 */
package net.briberix.sim.components.linrange.v2

import io.github.karols.units._
import io.github.karols.units.SI._
import net.briberix.sim.components.utilscala._

class Grazing(paramd: ParametersSG) {
  /**
    * @param dW_grdesired The desired green mass to be removed by grazing or cutting
    *
    * @return (dW_shgr, dW_sengr) The green and senescent mass actually removed by grazing or cutting
    *
    * A certain fraction of the desired defoliation is always taken from either pool.
    * If this cannot be realised, because one of the pools (or both) are not large enough,
    * then more is taken from the other pool.
    *
    * A certain minimum green and senescent biomass has to remain in the sward
    * after defoliation (W_ungr), split by the green fraction of the sward.
    */
  def dW_gr(
    W_sh: DoubleU[g_m2],
    W_sen: DoubleU[g_m2],
    dW_grdesired: DoubleU[g_m2_d],
    f_grGreen: Double): (DoubleU[g_m2_d], DoubleU[g_m2_d]) = {

    // The residual is split by the current green fraction: W_sh 0.3 and W_sen 0.1 leave 0.75 of
    // W_ungr as green.
    val f_ungrGreen = W_sh / (W_sh + W_sen)
    val dW_shgrmax = UnitMath.max(0.0, W_sh - f_ungrGreen * paramd.W_ungr) / paramd.step
    val dW_sengrmax = UnitMath.max(0.0, W_sen - (1 - f_ungrGreen) * paramd.W_ungr) / paramd.step

    val dW_shgrdesired = f_grGreen * dW_grdesired
    val dW_sengrdesired = (1 - f_grGreen) * dW_grdesired

    // If only one pool falls short, it is taken down to its limit and the shortfall moves to the
    // other pool, up to that pool's own limit. If both or neither fall short, each is simply
    // capped.
    if (dW_shgrdesired > dW_shgrmax && dW_sengrdesired < dW_sengrmax) (
      dW_shgrmax,
      UnitMath.min(dW_grdesired - dW_shgrmax, dW_sengrmax))
    else if (dW_shgrdesired < dW_shgrmax && dW_sengrdesired > dW_sengrmax) (
      UnitMath.min(dW_grdesired - dW_sengrmax, dW_shgrmax),
      dW_sengrmax)
    else (
      UnitMath.min(dW_shgrdesired, dW_shgrmax),
      UnitMath.min(dW_sengrdesired, dW_sengrmax))
  }

  /**
   * Trampled mass grows with the unusable share: with f_usable 0.8, each unit grazed adds 0.25
   * trampled.
   */
  def dW_tramp (dW_grtot: DoubleU[g_m2_d]) = (1 / paramd.f_usable - 1) * dW_grtot
}
