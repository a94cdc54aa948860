/*
 * Computes senescence of green leaf area and shoot biomass and decay of dead material. dL_shd
 * turns the combined rate from ageing, shading, water stress and dormancy into a per-step loss,
 * and retranslocate splits senesced biomass into lost and recycled parts.
 */
package net.briberix.sim.components.linrange.v2

import net.briberix.sim.components.utilscala.UnitMath.exp
import net.briberix.sim.components.utilscala.UnitMath.max
import net.briberix.sim.components.utilscala.UnitMath.min

class Senescence(paramd: ParametersSG) {

  import Grazing._
  import paramd._
  import units._

  /** Eq 8 */
  def dL_shd(L_sh: LAI, L_sen: LAI, W_sh: DM, f_wt: Ratio, f_dorm: Ratio)(n_grow: Long): LAId =
    // The exponential keeps the loss below L_sh. For example, L_sh 2 and rate 0.1 lose about 0.19
    // per step.
    L_sh * (1.0 - exp(-R_dL(L_tot = L_sh + L_sen, f_wt = f_wt, f_dorm = f_dorm)(n_grow))) / step

  /**
    * Fraction of senesced material is lost, rest is retranslocated.
    * @return (dW_sen, dW_retrans)
    **/
  def retranslocate(dW_shd: DMd): (DMd, DMd) = {
    val dW_sen = dW_shd * (1.0 - f_retrans())
    val dW_retrans = dW_shd * f_retrans()

    (dW_sen, dW_retrans)
  }

  /** Eq 9 */
  private def R_dL(L_tot: LAI, f_wt: Ratio, f_dorm: Ratio)(n_grow: Long): Double = {
    // The base term ramps up as n_grow times R_dbase, capped at one. Only the larger of shading
    // and water stress counts, and dormancy adds on top.
    R_dbase() * min(1.0, n_grow / (1.0 / R_dbase())) + max(R_dshad(L_tot), R_dwt(f_wt)) + R_ddorm(f_dorm)
  }

  /** Eq 10 */
  private def R_dshad(L_tot: LAI): Double =
    // Shading is zero until L_tot exceeds L_cr and reaches its cap at twice L_cr.
    max(0d, min(R_dshadbase(), R_dshadbase() * (L_tot - L_cr) / L_cr))

  /** Eq 11 */
  private def R_dwt(f_wt: Ratio): Double = (1.0 - f_wt) * R_dwtbase()

  /** Eq 12 */
  private def R_ddorm(f_dorm: Ratio): Double = f_dorm * R_ddormbase()

  /** Eq 23 */
  def dW_send(W_sen: DM, f_wt: Ratio): DMd = W_sen * (R_dsenbase() + R_dsenbase() * f_wt)

}
