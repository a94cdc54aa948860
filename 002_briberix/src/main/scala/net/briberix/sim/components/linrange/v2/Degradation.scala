/*
 * Maps the mutable degradation state A_B onto plant parameters by blending each one's degraded
 * (_d) and undegraded (_u) value. A_B_ normalises A_B between A_Bmin and A_Bmax, and the linear,
 * logistic and exponential curves use it to weight the blend. Each getter reads A_B when called.
 * When doDeg is false, the fixed parameter is returned instead.
 */
package net.briberix.sim.components.linrange.v2
//noinspection TypeAnnotation

import io.github.karols.units._


class Degradation(doDeg: Boolean, A_Binit: Double, val paramDeg: ParametersDegradation) {

  /**
   * Every getter reads this var on each call, so changing it changes the results that follow.
   */
  var A_B = A_Binit

  /**
    * A_B_:
    * a parameter that changes from 0 to 1 depending on the class of degradation
    */
  private def A_B_(A_B: Double) = (A_B - paramDeg.A_Bmin) / (paramDeg.A_Bmax - paramDeg.A_Bmin)

  /**
    * linear:
    * takes two parameters, one for undegraded (u) and degraded (d) areas
    * and returns the parameter value dependent on A_B_
    */
  private def linear[U <: MUnit](par_d: Double, par_u: Double, A_B: Double) = {
    // With A_Bmin 0, A_Bmax 1, A_B 0.25, par_d 10 and par_u 20, the result is 10 + 0.25·10 = 12.5.
    par_d + A_B_(A_B) * (par_u - par_d)
  }

  /** logistic equation:
    * takes two parameters, one for undegraded (u) and degraded (d) areas
    * and returns the parameter value dependent on gradient on x axis (_A_B)
    * and gradient on y axis (k)
    */
  val A_Bmid = (paramDeg.A_Bmax + paramDeg.A_Bmin) / 2
  val k = 1.0
  private def logistic[U <: MUnit](par_d: Double, par_u: Double, A_B: Double) = {

    // Maps A_Bmin to -6 and A_Bmax to +6, so the blend weight runs from about 0.0025 to 0.9975 and
    // never quite reaches either end value.
    val _A_B = 12 / (paramDeg.A_Bmax - paramDeg.A_Bmin) * (A_B - A_Bmid)

    par_d + 1/(1 + math.exp(-k * _A_B)) * (par_u - par_d)
  }

  /** exponential relationship
    * takes two parameters, one for undegraded (u) and degraded (d) areas
    * and returns the parameter value dependent on A_B_
    * and the curvature par_k
    */
  val par_k = 1.0
  private def expo[U <: MUnit](par_d: Double, par_u: Double, A_B: Double) = {

    // Divides by exp(par_k) - 1 so the weight is 0 when A_B_ is 0 and 1 when A_B_ is 1.
    par_d + (math.exp(par_k * A_B_(A_B)) - 1) / (math.exp(par_k) -1) * (par_u - par_d)

  }

  //Degradation Parameters
  def f_retrans = if (doDeg) {

    val r = logistic(paramDeg.f_retrans_d,paramDeg.f_retrans_u,A_B)
    val r1 = linear(paramDeg.f_retrans_d,paramDeg.f_retrans_u,A_B)
    val r2 = expo(paramDeg.f_retrans_d,paramDeg.f_retrans_u,A_B)

    // The linear blend is the value returned.
    r1
  }
  else
    paramDeg.f_retrans

  def n_tilmax = if (doDeg) {
    val r = logistic(paramDeg.n_tilmax_d,paramDeg.n_tilmax_u,A_B)
    val r1 = linear(paramDeg.n_tilmax_d,paramDeg.n_tilmax_u,A_B)
    val r2 = expo(paramDeg.n_tilmax_d,paramDeg.n_tilmax_u,A_B)

    r1
  }
  else
    paramDeg.n_tilmax

  def R_dbase = if (doDeg) {
    val r = logistic(paramDeg.R_dbase_d,paramDeg.R_dbase_u,A_B)
    val r1 = linear(paramDeg.R_dbase_d,paramDeg.R_dbase_u,A_B)
    val r2 = expo(paramDeg.R_dbase_d,paramDeg.R_dbase_u,A_B)

    r1

  }
  else
    paramDeg.R_dbase

  def s_sh = if (doDeg) {
    val r = logistic(paramDeg.s_sh_d,paramDeg.s_sh_u,A_B)
    val r1 = linear(paramDeg.s_sh_d,paramDeg.s_sh_u,A_B)
    val r2 = expo(paramDeg.s_sh_d,paramDeg.s_sh_u,A_B)

    r1
  }
  else
    paramDeg.s_sh

  def w_leaf = if (doDeg) {
    val r = logistic(paramDeg.w_leaf_d,paramDeg.w_leaf_u,A_B)
    val r1 = linear(paramDeg.w_leaf_d,paramDeg.w_leaf_u,A_B)
    val r2 = expo(paramDeg.w_leaf_d,paramDeg.w_leaf_u,A_B)

    r1

  }
  else
    paramDeg.w_leaf

}
