/*
 * Computes senescence flows for the sward. dL_shd turns a combined daily loss rate into leaf area
 * lost per step. retranslocate splits dying shoot mass into a senescent part and a recycled part.
 * dW_send gives the decay of senescent mass, which rises with f_wt.
 */
package net.briberix.sim.components.linrange.v2

import io.github.karols.units._
import io.github.karols.units.SI._
import net.briberix.sim.components.utilscala._

class Senescence(paramd: ParametersSG) {
  /**
    * Leaf area lost per time step through senescence
    */
  def dL_shd(L_sh: DoubleU[m2_m2], L_sen: DoubleU[m2_m2], W_sh: DoubleU[g_m2], f_wt: Double, f_dorm: Double, n_grow: DoubleU[day]): DoubleU[m2_m2_d] = {
    def R_dL(L_tot: DoubleU[m2_m2]): DoubleU[per_day] = {
      def R_dshad(L_tot: DoubleU[m2_m2]): Double = UnitMath.limit(0.0, paramd.R_dshadbase.value, paramd.R_dshadbase * (L_tot - paramd.L_cr) / paramd.L_cr)
      def R_dwt = (1.0 - f_wt) * paramd.R_dwtbase
      def R_ddorm = f_dorm * paramd.R_ddormbase
      // Sums three terms: an age term that ramps in over the first 1/R_dbase growing days, the
      // larger of shading loss (above L_cr, capped at R_dshadbase) and water-stress loss, and a
      // dormancy term.
      paramd.R_dbase() * UnitMath.min(1.0, n_grow/(1/paramd.R_dbase())) + UnitMath.max(R_dshad(L_tot), R_dwt) + R_ddorm
    }
    // Using 1 - exp(-R) keeps the daily lost fraction of L_sh below 1 however large R becomes.
    L_sh * (1.0 - UnitMath.exp(-R_dL(L_sh + L_sen))) / paramd.step
  }

  def retranslocate(dW_shd: DoubleU[g_m2_d]): (DoubleU[g_m2_d], DoubleU[g_m2_d]) = {
    val f_retrans = paramd.f_retrans()
    val dW_sen = dW_shd * (1 - f_retrans)
    val dW_retrans = dW_shd * f_retrans
    (dW_sen, dW_retrans)
  }

  /**
    * Loss rate of the senescent mass
    */
  def dW_send (W_sen: DoubleU[g_m2], f_wt: Double): DoubleU[g_m2_d] =
    W_sen * (paramd.R_dsenbase + paramd.R_dsenbase * f_wt)
}
