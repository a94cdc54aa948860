/*
 * Computes a basal-area value from yearly productivity and grazing, and uses a stored basal area
 * to scale several vegetation parameters. Basal takes current ANPP, previous ANPP and consumption
 * from a Persistence and applies a log curve, scaled by a grazing factor and floored at 0.01.
 * Degradation keeps a mutable A_B, starting at A_Binit. When doDeg is set, each parameter getter
 * interpolates between its _d and _u values by where A_B lies between A_Bmin and A_Bmax; otherwise
 * the fixed value is returned. Callers update A_B before reading the parameters.
 */
package net.briberix.sim.components.linrange.v2

import io.github.karols.units._
import io.github.karols.units.SI._
import net.briberix.sim.components.utilscala.UnitMath._

private class Basal (paramB: ParametersBasal) {
  def A_B (pers: Persistence): DoubleU[m2_m2_BA] = {
    val c2 = BA4(pers.ANPP, pers.ANPP_prev, pers.consum)
    c2
  }
  
  private def BA4 (ANPP: DoubleU[g_m2], 
    ANPP_AVG: DoubleU[g_m2],
    DMCONSUMED: DoubleU[g_m2]
  ): DoubleU[m2_m2_BA] = {
    // Fraction of the current ANPP that was consumed; it only feeds k_util.
    val f_util: DoubleU[_1] = DMCONSUMED / ANPP
    val k_util =
      if(paramB.grazingEffect) {
        // Logistic reduction in f_util; with alpha_BA1 0.5, alpha_BA2 1 and f_util 0, k_util is 1
        // - 0.5/2 = 0.75.
        1.0 - paramB.alpha_BA1/(1.0+paramB.alpha_BA2 * exp(-1.0 *paramB.alpha_BA3* f_util))
      } else {
        1.0
      }
    val result = paramB.A_Bmin + (k_util * paramB.beta_BA*log( paramB.gamma_BA * ANPP_AVG))
    // Keeps the result at or above 0.01, even when the log term is negative.
    max(1E-2.of[m2_m2_BA],result)
  }
  
}

class Degradation(doDeg: Boolean, A_Binit: DoubleU[m2_m2_BA], val paramDeg: ParametersDegradation) {
  // relative position of A_B between A_Bmin and A_Bmax
  private def A_B_ (A_B: DoubleU[m2_m2_BA]): DoubleU[_1] = 
    (A_B - paramDeg.A_Bmin) / (paramDeg.A_Bmax - paramDeg.A_Bmin)
  
  private def linear [U <: MUnit] (par_d: DoubleU[U], par_u: DoubleU[U], A_B: DoubleU[m2_m2_BA]): DoubleU[U] = 
    // Not clamped, so an A_B outside the range extrapolates; with range 0..2, A_B 0.5, par_d 10
    // and par_u 20, the result is 12.5.
    par_d +  A_B_(A_B) * (par_u - par_d)

  val A_Bmid = (paramDeg.A_Bmax + paramDeg.A_Bmin) / 2
  val k: DoubleU[_1] = 1.0.of[_1]
  private def logistic [U <: MUnit] (par_d: DoubleU[U], par_u: DoubleU[U], A_B: DoubleU[m2_m2_BA]): DoubleU[U] = {
    // Maps the range to -6..6 around A_Bmid, so the sigmoid runs from about 0.0025 to 0.9975.
    val _A_B = 12.0 / (paramDeg.A_Bmax - paramDeg.A_Bmin) * (A_B - A_Bmid)
    par_d + (1.0 / (1.0 + exp(-k * _A_B)) ) * (par_u - par_d)
  }
  
  val par_k: DoubleU[_1] = 1.0f
  private def expo [U <: MUnit] (par_d: DoubleU[U], par_u: DoubleU[U], A_B: DoubleU[m2_m2_BA]): DoubleU[U] = 
    // With par_k 1, a relative position of 0 gives par_d and 1 gives par_u, with a convex curve in
    // between.
    par_d +  (
        (exp(par_k * A_B_(A_B)) - 1) / (exp(par_k) - 1)
    ) * (par_u - par_d)
  
  // only the linear interpolation is returned
  def f_retrans(): DoubleU[_1] = if (doDeg) {
    val a = logistic (paramDeg.f_retrans_d, paramDeg.f_retrans_u, A_B)
    val b = linear (paramDeg.f_retrans_d, paramDeg.f_retrans_u, A_B)
    val c = expo (paramDeg.f_retrans_d, paramDeg.f_retrans_u, A_B)
    b
  } else paramDeg.f_retrans
  
  def n_tilmax(): DoubleU[per_m2_cover] = if (doDeg) {
    val a = logistic (paramDeg.n_tilmax_d, paramDeg.n_tilmax_u, A_B)
    val b = linear (paramDeg.n_tilmax_d, paramDeg.n_tilmax_u, A_B)
    val c = expo (paramDeg.n_tilmax_d, paramDeg.n_tilmax_u, A_B)
    b
  } else paramDeg.n_tilmax

  def R_dbase() : DoubleU[per_day] = if (doDeg) {
    val a = logistic (paramDeg.R_dbase_d, paramDeg.R_dbase_u, A_B)
    val b = linear (paramDeg.R_dbase_d, paramDeg.R_dbase_u, A_B)
    val c = expo (paramDeg.R_dbase_d, paramDeg.R_dbase_u, A_B)
    b
  } else paramDeg.R_dbase

  def s_sh() : DoubleU[m2_g] = if (doDeg) {
    val a = logistic (paramDeg.s_sh_d, paramDeg.s_sh_u, A_B)
    val b = linear (paramDeg.s_sh_d, paramDeg.s_sh_u, A_B)
    val c = expo (paramDeg.s_sh_d, paramDeg.s_sh_u, A_B)
    b
  } else paramDeg.s_sh

  def w_leaf() : DoubleU[cm] = if (doDeg) {
    val a = logistic (paramDeg.w_leaf_d, paramDeg.w_leaf_u, A_B)
    val b = linear (paramDeg.w_leaf_d, paramDeg.w_leaf_u, A_B)
    val c = expo (paramDeg.w_leaf_d, paramDeg.w_leaf_u, A_B)
    b
  } else paramDeg.w_leaf
  
  /**
   * Read by every getter, so it must hold the current basal area before they are called.
   */
  var A_B = A_Binit
}
