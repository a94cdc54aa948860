/*
 * Splits one step's assimilate into shoot, reserve and root rates. Supply is photosynthesis plus
 * the non-dormant share of retranslocation plus unused root assimilate. Demand is the sink scaled
 * by water stress. Reserves take their share of supply first.
 */
package net.briberix.client.simulation.lap.linrange.v2

import io.github.karols.units._
import net.briberix.client.simulation.lap.utilscala.UnitMath
import UnitMath._

private class Partitioning(param : Parameters) {
  private val source = new Source(param)
  private val sink = new Sink(param)
  private val reserves = new Reserves(param)

  def dW(env : Environment, st : States, dW_retrans: DoubleU[g_m2_d], dW_rt_unused: DoubleU[g_m2_d]) : (DoubleU[g_m2_d], DoubleU[g_m2_d], DoubleU[g_m2_d]) = {
    import env._, st._

    // With f_dorm 0.3 and 1 g/m2 d retranslocated, 0.7 goes to supply and 0.3 to storage.
    val dW_retrans_source = dW_retrans*(1.0-f_dorm)
    val dW_retrans_stor = dW_retrans*f_dorm

    val dW_photo = source.dW_photo(I_0, L_sh, L_sen, f_T, f_wt)
    val dW_supply = dW_photo + dW_retrans_source + dW_rt_unused

    // The water factor plus f_rtmin is capped at 1.
    val dW_sink = sink.dW_sink(T, A_B, f_dorm)*min(1.0, f_wt+param.f_rtmin)

    val (_dW_res, dW_overflow) = reserves.dW_res(env.in.dtau_day, env.in.tau_day, st, dW_supply, dW_sink)
    val dW_source = dW_supply - _dW_res

    // Growth is the smaller of demand and supply left after reserves.
    val dW = min(dW_sink, dW_source)
    val dW_res = _dW_res + dW_retrans_stor
    val _f_rt = param.f_rtmin
    val dW_sh = (1.0-_f_rt)*dW
    // Reserve overflow goes to roots on top of their fixed share.
    val dW_rt = _f_rt*dW + dW_overflow
    (dW_sh, dW_res, dW_rt)
  }
}
