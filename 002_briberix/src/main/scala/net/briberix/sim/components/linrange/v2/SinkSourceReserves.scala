/*
 * Computes the daily growth rates of a grass sward from three sides, each class reading only the
 * shared Parameters object. Sink gives the growth that leaf expansion could absorb, driven by
 * temperature, cover leaf area and dormancy. Source gives the growth that intercepted radiation
 * can supply. Reserves takes both rates as inputs, so the caller must compute them first, and
 * splits their difference into reserve storage or mobilisation plus a leftover overflow.
 */
package net.briberix.sim.components.linrange.v2

import io.github.karols.units._
import net.briberix.sim.components.utilscala.UnitMath._

/**
 * Only dW_sink is public: it scales dL_sink by (1 - f_dorm) and divides by s_sh, and dL_sink is
 * built on dl_leaf, so f_dorm = 1 gives zero sink growth.
 */
private class Sink(param: Parameters){

  /**
   * sink-limited growth rate
   *
   * @param T temperature
   * @param A_B total site leaf area index
   * @param f_dorm dormancy factor
   * @return growth rate
   */
  def dW_sink(T: DoubleU[celsius_deg],
              A_B: DoubleU[m2_m2_BA],
              f_dorm: DoubleU[_1]
             ): DoubleU[g_m2_d] = (1.0 - f_dorm) * dL_sink(T, A_B) / param.s_sh()

  /**
   * leaf area growth rate
   *
   * @param T temperature
   * @param A_B total site leaf area index
   * @return leaf area growth rate
   */
  private def dL_sink(T: DoubleU[celsius_deg],
                      A_B: DoubleU[m2_m2_BA]
                     ): DoubleU[m2_m2_d] = A_B * param.n_tilmax() *
    (dl_leaf(T) * param.w_leaf()) / 10000.0 // cm2 per tiller to m2: divided by 10000

  /**
   * potential (temperature-dependent) leaf elongation rate
   *
   * @param T temperature
   * @return leaf elongation rate
   */
  private def dl_leaf(T: DoubleU[celsius_deg]): DoubleU[cm_d] =
    // The comparison is strict, so a temperature equal to T_base already gives zero elongation.
    if(T > param.T_base)
      // The fitted logarithmic curve can be negative for temperatures just above T_base, and max
      // clamps those values to zero so elongation never turns negative.
      max(0.0, 0.83 * log(T) - 0.8924).of[cm_d]
    else
      // At or below the base temperature, leaves do not elongate at all.
      0.0.of[cm_d]

}

/**
 * Light interception uses the total leaf area, green and senescent together, and only the green
 * share of it counts toward photosynthesis.
 */
private class Source(param: Parameters){

  /**
   * photosynthesis rate
   *
   * @param I_0 global radiation
   * @param L_sh shoot leaf area index
   * @param L_sen senescent leaf area index
   * @param f_T temperature reduction factor
   * @param f_wt water reduction factor
   * @return photosynthesis rate
   */
  def dW_photo(I_0: DoubleU[MJ_m2_d],
               L_sh: DoubleU[m2_m2],
               L_sen: DoubleU[m2_m2],
               f_T: DoubleU[_1],
               f_wt: DoubleU[_1]
              ): DoubleU[g_m2_d] = {
    // Senescent area is added so that dead leaves shade the canopy. The caller must keep L_tot
    // above zero, because the next line divides by it.
    val L_tot = L_sh + L_sen
    // Example with L_sh = 3, L_sen = 1 and k = 0.5: the green share is 0.75 and the intercepted
    // fraction is 1 - exp(-2) ≈ 0.865, so the rate is about 0.649 * e * I_0.
    L_sh / L_tot * e(param.e_p, f_T, f_wt) * (1.0 - exp(-param.k * L_tot )) * I_0
  }

  /**
   * radiative use efficiency
   * 
   * @param f_T temperature reduction factor
   * @param f_wt water reduction factor
   * @return actual radiation-use efficiency
   */
  private def e(e_p: DoubleU[g_MJ],
                f_T: DoubleU[_1],
                f_wt: DoubleU[_1]
               ): DoubleU[g_MJ] = f_T * f_wt * e_p

}

/**
 * Works as a buffer: surplus supply is stored up to a cap tied to shoot mass, and a deficit may be
 * covered by drawing on the stored reserves.
 */
private class Reserves(param: Parameters){

  /**
   * reserve growth rate
   *
   * @param dtau_day prognosed change of daylength
   * @param tau_day astronomical daylength
   * @param s internal state variables
   * @param dW_supply source-limited growth rate
   * @param dW_sink sink-limited growth rate
   * @return reserve growth rate and growth overflow
   */
  def dW_res(dtau_day: DoubleU[min_d],
             tau_day: DoubleU[min],
             s: States,
             dW_supply: DoubleU[g_m2_d],
             dW_sink: DoubleU[g_m2_d]
            ): (DoubleU[g_m2_d], DoubleU[g_m2_d]) = {
    // A positive difference is surplus to store, and a negative one is a shortfall that reserves
    // might cover.
    val dW_diff = dW_supply - dW_sink
    // This bound is never positive: it is either zero or a withdrawal that is proportional to the
    // current reserves.
    val _dW_mobmax = dW_mobmax(s.W_res, dtau_day, tau_day, s.isDormant)
    val _dW_resmax = dW_resmax(s.W_sh, s.W_res)
    // limit receives the mobilisation bound, the storage bound and the raw difference, and its
    // result becomes the reserve rate.
    val dW_res = limit(_dW_mobmax, _dW_resmax, dW_diff)
    // Overflow is the part of a surplus that was not stored. For example, a difference of 5 with a
    // reserve rate of 3 leaves 2. A shortfall minus a smaller withdrawal is negative, so max turns
    // it into zero.
    val dW_overflow = max(0.0.of[g_m2_d], dW_diff - dW_res)
    (dW_res, dW_overflow)
  }

  /**
   * maximum storage rate
   *
   * @param W_sh shoot mass
   * @param W_res reserve mass
   * @return maximum reserve growth rate in case of unlimited mobilisation
   */
  private def dW_resmax(W_sh: DoubleU[g_m2],
                        W_res: DoubleU[g_m2]
                       ) = {
    // Example: with f_resmax = 0.2 and W_sh = 100, reserves are capped at 20 g per m².
    val W_resmax = param.f_resmax * W_sh
    // The remaining capacity is divided by step so that the cap is reached within one step. With
    // W_res = 15 and the cap of 20, the rate is 5 / step. If reserves are already above the cap,
    // the rate is zero.
    max(0.0.of[g_m2], W_resmax - W_res) / param.step
  }

  /**
   * maximum mobilisation rate
   *
   * @param W_res reserve mass
   * @param dtau_day prognosed change of daylength
   * @param tau_day daylength
   * @return maximum reserve-mobilisation rate
   */
  private def dW_mobmax(W_res: DoubleU[g_m2],
                        dtau_day: DoubleU[min_d],
                        tau_day: DoubleU[min],
                        isDormant: Boolean
                       ): DoubleU[g_m2_d] =
    // && binds tighter than ||, so the test reads (short day and days shortening) or dormant.
    if( tau_day < param.tau_dayRes && dtau_day < 0.0.of[min_d] ||  // shortly before dormancy
      isDormant){                                     // during dormancy
      // No mobilisation is allowed here, so reserves are kept for dormancy.
      0.0.of[g_m2_d]
    } else {
      // The negative sign makes this a withdrawal rate. Because it is proportional to W_res, empty
      // reserves give zero mobilisation.
      -param.f_resmob * W_res                // default
    }

}
