/*
 * Computes daily shoot assimilation as green share × stressed light use efficiency × intercepted
 * fraction × incoming radiation I_0.
 */
package net.briberix.sim.components.linrange.v1

import net.briberix.sim.components.utilscala.UnitMath._

import io.github.karols.units._
import io.github.karols.units.SI._

class Source(
  param: Parameters
) {
  /** Actual carbon assimilation rate of the shoot [g m-2 d-1] */
  def dW_photo(I_0: Double, L_sh: Double, L_sen: Double, f_T: Double, f_wt: Double): Double = {
    // Senescent leaf shades too, so interception uses the total. If both areas are zero, the green
    // share is 0/0 (NaN).
    val L_tot = L_sh + L_sen
    (L_sh / L_tot) * e(param.e_p, f_T, f_wt) * (1.0 - exp(-param.k * L_tot)) * I_0
  }

  /** Actual photosynthetic light use efficiency including water stress and temperature effects [g MJ-1] */
  private def e(e_p: Double, f_T: Double, f_wt: Double): Double = f_T * f_wt * e_p
}
