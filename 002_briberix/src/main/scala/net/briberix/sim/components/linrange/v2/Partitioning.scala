/*
 * Splits one step's assimilate between shoots, roots and reserves. Supply from photosynthesis,
 * retranslocation and unused root assimilate is matched against a sink limited by water stress,
 * and reserves take or give the difference first.
 */
package net.briberix.sim.components.linrange.v2

import net.briberix.sim.components.utilscala.UnitMath._

import io.github.karols.units._

/** 
 * Partitioning module. Computes partitioning and translocation of biomass to roots and reserves.
 */
private
class Partitioning(param: Parameters) {

  /**
   * Partitioning of new growth to shoots and roots, and translocation to and from reserves
   */
  def dW(env: Environment, st: States, dW_retrans: DoubleU[g_m2_d], dW_rt_unused: DoubleU[g_m2_d]): (DoubleU[g_m2_d], DoubleU[g_m2_d], DoubleU[g_m2_d]) = {

    // Dormancy diverts retranslocated material to reserves: with f_dorm = 0.3, 10 g/m2/d yields 7
    // to supply and 3 to reserves.
    val dW_retrans_source = dW_retrans * (1.0 - env.f_dorm)
    val dW_retrans_res    = dW_retrans *  env.f_dorm

    val dW_photo  = source.dW_photo(env.I_0, st.L_sh, st.L_sen, env.f_T, env.f_wt)
    val dW_supply = dW_photo + dW_retrans_source + dW_rt_unused
    val dW_sink   = sink.dW_sink(env.T, st.A_B, env.f_dorm)
    val dW_sink_a = dW_sink * min(1.0, env.f_wt + param.f_rtmin)

    val (dW_res_star, dW_overflow) =
      reserves.dW_res(env.in.dtau_day, env.in.tau_day, st, dW_supply, dW_sink_a)

    val dW_res    = dW_res_star + dW_retrans_res
    val dW_source = dW_supply - dW_res_star

    // Growth is the smaller of the limited sink and what is left after the reserve exchange; roots
    // take the fixed share f_rtmin plus any overflow.
    val dW        = StrictMath.min(dW_sink_a.value, dW_source.value).of[g_m2_d]
    val f_rt      = param.f_rtmin
    val dW_sh      = (1.0 - f_rt)  * dW
    val dW_rt      = f_rt        * dW + dW_overflow

    (dW_sh, dW_res, dW_rt)
  }
  
  private
  val source = new Source(param)
  
  private
  val sink = new Sink(param)
  
  private
  val reserves = new Reserves(param)
}
