/*
 * Splits a desired grazing amount between shaded live biomass and senesced biomass. Each pool can
 * only be grazed down to its share of the ungrazed residual W_ungr, and that share follows the
 * green fraction of standing biomass. When one pool's wanted part exceeds its limit while the
 * other pool has room, the excess moves to the other pool. dW_tramp adds trampling losses of
 * (1/f_usable − 1) times the actual removal, for example 0.25 times the removal when f_usable =
 * 0.8.
 */
package net.briberix.sim.components.linrange.v1

import io.github.karols.units._
import io.github.karols.units.SI._
import net.briberix.sim.components.utilscala.UnitMath._

/**
 * Holds only the shared ParametersSG; every method depends on its inputs alone.
 */
class Grazing(paramd: ParametersSG) {

  /**grazing
     * @param W_sh biomass shaded live
     * @param W_sen biomass shaded senesced
     * @param dW_grdesired desired grazing height (NOTE: as biomass per day)
     * @param f_grGreen fraction of dW_grdesired that shall be green biomass (depends on selectivity)
   */
  def dW_gr(W_sh: DoubleU[g_m2], W_sen: DoubleU[g_m2], dW_grdesired: DoubleU[g_m2_d], f_grGreen: Double): (DoubleU[g_m2_d], DoubleU[g_m2_d]) = {

    // Gives 0/0 = NaN when both pools are empty.
    val f_ungrGreen = W_sh / (W_sh + W_sen) //green fraction of the standing biomass
    // For example, W_sh = 300, W_sen = 100 and W_ungr = 200 give f_ungrGreen = 0.75. The green
    // residual is then 150, which leaves 150/step grazable, while the dead pool keeps a residual
    // of 50 and allows 50/step.
    val dW_shgrmax = max(0.0.of, W_sh - paramd.W_ungr * f_ungrGreen) / paramd.step
    val dW_sengrmax = max(0.0.of, W_sen - paramd.W_ungr * (1.0 - f_ungrGreen)) / paramd.step //W_ungr ist die gesamte, ungrazed Grünbiomasse. Sie muss auf die ungrazed Grünbiomasse und toten Biomasse aufgeteilt werden
    val dW_shgrdesired = dW_grdesired * f_grGreen
    // For example, a desired 100 with f_grGreen = 0.8 asks 80 green and 20 dead. Against limits of
    // 50 and 50, the first branch yields (50, 50). Exact equality with a limit falls through to
    // the plain clamping branch.
    val dW_sengrdesired = dW_grdesired * (1.0.of - f_grGreen)

    // Check whether desired grazing per compartment is higher than maximum available grazing
    if (dW_shgrdesired > dW_shgrmax && dW_sengrdesired < dW_sengrmax) {
      //green biomass component consumed up to defined minimum, afterwards, use of dead biomass
      (dW_shgrmax, min(
        dW_grdesired - dW_shgrmax, dW_sengrmax
      ))
    }
    else if (dW_shgrdesired < dW_shgrmax && dW_sengrdesired > dW_sengrmax) {
      //dead biomass consumed up to its maximum, the rest is taken from green biomass
      (min(dW_grdesired - dW_sengrmax, dW_shgrmax), dW_sengrmax)
    }
    else {
      (min(
        dW_shgrdesired,
        dW_shgrmax
      ), min(
        dW_sengrdesired,
        dW_sengrmax
      ))
    }
  }

  /**Trampling losses due to grazing
    * @param dW_gract actual removal by grazing (scaled to day)  
    */
  def dW_tramp(dW_gract: Double): Double = {
    (1 / paramd.f_usable - 1) * dW_gract
  }

}
