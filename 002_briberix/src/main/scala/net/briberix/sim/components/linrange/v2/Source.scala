/*
 * Computes the daily photosynthetic gain from radiation I_0, using exponential light interception
 * by the combined leaf area, credited to L_sh in proportion to its share.
 */
package net.briberix.sim.components.linrange.v2

class Source(param: Parameters) {
  import param._
  import net.briberix.sim.components.utilscala.UnitMath.exp
  import io.github.karols.units._
  import io.github.karols.units.SI._

  def dW_photo(I_0: DoubleU[W_per_m2__d], L_sh: DoubleU[`1`], L_sen: DoubleU[`1`], f_T: Double, f_wt: Double): DoubleU[kg_per_m2__d] = {
    def efficiency: Double = f_T * f_wt * e_p
    val L_tot = L_sh + L_sen
    (L_sh / L_tot * efficiency * (1.0-exp(-k * L_tot))) * I_0
  }
}
