/*
 * Splits one day's biomass growth into shoot, reserve and root increments. Photosynthesis plus the
 * non-dormant share of retranslocated mass forms the supply, reserves take their share, and the
 * remainder is capped by sink demand.
 */
package net.briberix.sim.components.linrange.v1

import net.briberix.sim.components.utilscala.UnitMath._
import io.github.karols.units._
import io.github.karols.units.SI._

private class Partitioning(param: Parameters) {

  private val source = new Source(param)
  private val sink = new Sink(param)
  private val reserves = new Reserves(param)

  private def f_rt(f_wt: DoubleU[_1]) = {
    import param._
    // Root fraction rises linearly as f_wt falls: f_wt = 1 gives f_rtmin, and f_wt = 0 gives 3 ×
    // f_rtmin.
    f_rtmin + 2.0.of * f_rtmin * (1.0.of - f_wt)
  }

  def dW(env: Environment, st: States, dW_retrans: DoubleU[g_m2_d]) = {

    import env._
    import st._

    val dW_retrans_source = dW_retrans * (1.0 - f_dorm)
    val dW_retrans_stor = dW_retrans * f_dorm

    val dW_photo = source.dW_photo(I_0, L_sh, L_sen, f_T, f_wt)
    val dW_supply =  dW_photo + dW_retrans_source
    val dW_sink = sink.dW_sink(T, A_B, f_dorm)

    val (_dW_res, dW_overflow) = reserves.dW_res(in.dtau_day, in.tau_day, st, dW_supply, dW_sink)
    val dW_source = dW_supply - _dW_res

    // Whatever the reserves cannot absorb (dW_overflow) is added to roots, not shoots.
    val dW = min(dW_sink, dW_source).of
    val dW_res = _dW_res + dW_retrans_stor

    val _f_rt = f_rt(f_wt)
    val dW_sh = (1.0 -_f_rt) * dW
    val dW_rt = _f_rt * dW + dW_overflow

    (dW_sh, dW_res, dW_rt)
  }

}
