/*
 * Turns daily temperature into the carbon demand of growing tissue. dl_leaf gives a leaf
 * elongation rate, and dL_sink scales it by architecture, tiller count and leaf width. dW_sink
 * then reduces that demand for dormancy and divides it by s_sh. All values come from the given
 * Parameters, and no state is kept between calls.
 */
package net.briberix.sim.components.linrange.v1

import io.github.karols.units.*
import StrictMath.{max, log}

/** Equations which describe carbohydrate sinks (fruits, vegetative tissue, root) */
class Sink(using param:Parameters):

  /**
   * Carbon assimilates dW/dt allocated to sink organs. The rate differs from the potential sink rate,
   * because of reserve filling.
   * @param T temperature (degC)
   * @param BA basic architectural unit (dimensionless number)
   * @param f_dorm dormancy factor (dimensionless number)
   * @return C assimilates partitioned to sink organs (g m-2 d-1)
   */
  def dW_sink(T: Temp, BA:DoubleU[_1], f_dorm:DoubleU[_1]) : GPerM2PerD =
    // The demand is later multiplied by (1 - f_dorm), so f_dorm = 1 gives no sink growth and
    // f_dorm = 0 keeps the full demand.
    val dL_sink = this.dL_sink(T, BA)
    ((1.0.of[_1]) - f_dorm) * dL_sink / param.s_sh

  /**
   * growth rate of vegetative tissue determined by allocation
   * organ growth is directly proportional to basic architectural unit (B. A.).
   * Leaf elongation rate is transformed to area based on specific leaf width developed on apex.
   * @param T temperature (degC)
   * @param BA basic architectural unit (dimensionless number)
   * @return C assimilates needed to build new tissue (g m-2 d-1)
   */
  private def dL_sink(T:Temp, BA:DoubleU[_1]) : GPerM2PerD =
    val n_tilmax = param.n_tilmax
    // Elongation times width gives cm2 per day per tiller, and the flipped ratio divides this by
    // 10000 to reach leaf_area units.
    BA * n_tilmax * (dl_leaf(T) * param.w_leaf * leaf_area_to_cm2_d.flip)

  /** rate of leaf elongation at given temperature (cm d-1 leaf-1)
   * It is described as a logarithmic function of temperature above the base temperature.
   * @param T temperature (degC)
   * @return rate of leaf elongation (cm d-1 leaf-1)
   */
  private def dl_leaf(T:Temp) : CmPerDPerTiller =
    if T > param.T_base then
      // The logarithm is of T itself, not of T minus T_base. For example, T = 10 gives 0.83 *
      // 2.303 - 0.8924 ≈ 1.02 cm per day, and max clamps the rate to zero below about 2.93 degC.
      max(0.0, 0.83 * log(T.value) - 0.8924).of
    else
      0.0.of

end Sink
