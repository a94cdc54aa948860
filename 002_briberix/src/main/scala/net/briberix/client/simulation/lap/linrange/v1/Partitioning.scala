/*
 * Splits a step's assimilate between shoot, reserves and root. Photosynthesis plus the non-dormant
 * share of retranslocation forms the supply. Reserves take their part from this supply, and growth
 * is the smaller of the remaining source and the sink demand. Growth is then divided by a
 * water-dependent root fraction.
 */
package net.briberix.client.simulation.lap.linrange.v1

import io.github.karols.units._
import net.briberix.client.simulation.lap.utilscala.UnitMath

private class Partitioning(param: Parameters) {
  private val source = new Source(param)
  private val sink = new Sink(param)
  private val reserves = new Reserves(param)

  /**
   * The root fraction rises as f_wt falls, from f_rtmin at f_wt = 1 to 3·f_rtmin at f_wt = 0. For
   * example, f_rtmin 0.2 and f_wt 0.5 give 0.4.
   */
  private def f_rt(f_wt: DoubleU[_1]): DoubleU[_1] = param.f_rtmin + 2.0.of[_1]*param.f_rtmin*(1.0.of[_1]-f_wt)

  /**
    * Returns a tuple of (dW_sh, dW_res, dW_rt) with
    * dW_sh: rate of assimilate partitioned to the shoot
    * dW_res: rate of assimilate transfered to reserves
    * dW_rt: rate of assimilate partitioned to the root
    * @param env      Environment of the current simulation step
    * @param st       States of the current simulation step
    * @param dW_retrans Retranslocation rate of the current simulation step
    * @return         (dW_sh, dW_res, dW_rt)
    */
  def dW(env: Environment, st: States, dW_retrans: DoubleU[g_m2_d]): (DoubleU[g_m2_d],DoubleU[g_m2_d],DoubleU[g_m2_d]) = {

    // Retranslocated mass is split by f_dorm: the dormant share goes straight to reserves and the
    // rest joins supply.
    val dW_retrans_source = dW_retrans*(1.0-env.f_dorm)
    val dW_retrans_stor = dW_retrans*env.f_dorm

    val dW_photo = source.dW_photo(env.I_0, st.L_sh, st.L_sen, env.f_T, env.f_wt)
    val dW_supply = dW_photo + dW_retrans_source

    val dW_sink = sink.dW_sink(env.T, st.A_B, env.f_dorm)

    val (_dW_res, dW_overflow) = reserves.dW_res(env.in.dtau_day, env.in.tau_day, st, dW_supply, dW_sink)

    val dW_source = (dW_supply - _dW_res)
    // Growth is limited by whichever is smaller, sink demand or the supply left after reserves.
    val dW = UnitMath.min(dW_sink, dW_source)

    val dW_res = _dW_res + dW_retrans_stor

    val _f_rt = f_rt(env.f_wt)
    val dW_sh = (1.0 - _f_rt)*dW
    // Reserve overflow is added to the root on top of its partitioned share.
    val dW_rt = _f_rt * dW + dW_overflow

    (dW_sh, dW_res, dW_rt)
  }
}
