/*
 * Computes how fast shaded leaves, senesced biomass and senescing biomass are lost per simulation
 * step. dL_shd turns a combined leaf death rate from R_dL into the share of shaded leaves lost,
 * using 1 − exp(−rate), and divides it by paramd.step. R_dL adds a growth-limited base rate, the
 * larger of the shading and water-shortage rates, and a dormancy rate. retranslocate splits
 * senescing biomass into lost and retranslocated parts. dW_send scales senesced biomass by a
 * water-dependent rate.
 */
package net.briberix.sim.components.linrange.v1

import io.github.karols.units._
import io.github.karols.units.SI._
import net.briberix.sim.components.utilscala.UnitMath._

/**
 * All rates and thresholds come from the shared ParametersSG instance; the class keeps no state of
 * its own.
 */
class Senescence(paramd: ParametersSG) {

  /**
   * Calculation of shading senescence rate
   *
   * @param L_sh amount/density of shaded leaves
   */
  def dL_shd(L_sh: Double, L_sen: Double, W_sh: Double, f_wt: Double, f_dorm: Double, n_grow: Double): Double = {
    ((L_sh * (1.0.of - exp(-R_dL(L_sh + L_sen, f_wt, f_dorm, n_grow)))) / paramd.step)
  }

  /**
   *
   * @formula Inclusion of the retranslocation factor $f^{retrans}$
   *          $$ {dW}^{sen} = (1-f^{retrans}) \cdot {dW^{sen}_{shd}} ~,~~~
   *          {dW}^{retrans} = {f^{retrans}} \cdot {dW^{sen}_{shd}}~~.
   *          $$
   */
  def retranslocate(dW_shd: DoubleU[g_m2_d]): (DoubleU[g_m2_d], DoubleU[g_m2_d]) = {
    // senesced biomass that is not retranslocated
    val dW_sen = dW_shd * (1.0 - paramd.f_retrans)

    // retranslocated biomass
    val dW_retrans = dW_shd * paramd.f_retrans

    // Return
    (dW_sen, dW_retrans)
  }

  /**
   * Total leaf death rate: base rate limited by growth, plus the larger of the shading
   * and water shortage rates, plus the dormancy rate
   * */
  private def R_dL(L_tot: Double, f_wt: Double, f_dorm: Double, n_grow: Double) = {
    // The base term works out to R_dbase · min(1, n_grow · R_dbase), so it reaches full strength
    // only once n_grow ≥ 1/R_dbase; for example, R_dbase = 0.05 and n_grow = 10 give 0.05 · 0.5 =
    // 0.025. Shading and water stress never add together; only the larger of the two counts.
    paramd.R_dbase * min(1.0.of, n_grow / (1 / paramd.R_dbase)) + max(
      R_dshad(L_tot),
      R_dwt(f_wt)
    ) + R_ddorm(f_dorm)
  }

  /**
   * Changing senescence rate due to shading
   **/
  private def R_dshad(L_tot: Double): Double = {
    // Zero while L_tot ≤ L_cr, then rises linearly and is capped at R_dshadbase from L_tot =
    // 2·L_cr onward; for example, L_cr = 4 and L_tot = 6 give 0.5·R_dshadbase.
    max(0.0.of, paramd.R_dshadbase min (paramd.R_dshadbase * (L_tot - paramd.L_cr) / paramd.L_cr))
  }

  /**
   * Changing senescence rate due to water shortage
   **/
  private def R_dwt(f_wt: Double): Double = {
    (1.0.of - f_wt) * paramd.R_dwtbase
  }

  /**
   * Changing senescence rate due to dormancy
   **/
  private def R_ddorm(f_dorm: Double): Double = f_dorm * paramd.R_ddormbase

  /**
   * Senesced biomass death rate
   **/
  def dW_send(W_sen: Double, f_wt: Double): Double = {
    // Equals W_sen · R_dsenbase · (1 + f_wt), so at f_wt = 1 the rate is twice that at f_wt = 0;
    // unlike dL_shd, the result is not divided by step.
    W_sen * (paramd.R_dsenbase + (paramd.R_dsenbase * f_wt))
  }
}
