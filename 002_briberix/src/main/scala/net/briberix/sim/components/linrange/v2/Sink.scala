/*
 * Computes the daily shoot biomass demand. Temperature drives leaf growth, which is scaled by
 * n_tilmax, A_B and w_leaf, converted to square metres and divided by s_sh.
 */
package net.briberix.sim.components.linrange.v2

class Sink(param: Parameters) {
  import param._
  import net.briberix.sim.components.utilscala.UnitMath.{max, log}
  import io.github.karols.units._
  import io.github.karols.units.SI._

  /**
   * The factor (1 - f_dorm) removes the dormant share, so f_dorm = 1 gives zero demand.
   */
  def dW_sink(T: DoubleU[`°C`], A_B: DoubleU[m2], f_dorm: Double): DoubleU[kg_per_m2__d] = (1.0-f_dorm) * dL_sink(T: DoubleU[`°C`], A_B: DoubleU[m2]) / s_sh()

  private def dL_sink(T: DoubleU[`°C`], A_B: DoubleU[m2]): DoubleU[cm2_d] = n_tilmax() * A_B * (dl_leaf(T) * w_leaf() * (1.0 / leaf_area_to_cm2_d))

  private def dl_leaf(T: DoubleU[`°C`]): DoubleU[cm2] =
    // Leaf growth is zero at or below T_base, and negative log fits are clamped to zero.
    if (T > T_base) max[cm2](0.0.of[cm2], (0.83 * log(T) - 0.8924).of[cm2]) else (0.0.of[cm2])
}
