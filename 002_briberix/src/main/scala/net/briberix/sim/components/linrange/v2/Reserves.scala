/*
 * Splits the supply minus sink surplus into a reserve change and an overflow. Reserves fill toward
 * f_resmax times W_sh per step and drain at f_resmob when not dormant.
 */
package net.briberix.sim.components.linrange.v2

class Reserves(param: Parameters) {
  import param._
  import net.briberix.sim.components.utilscala.UnitMath.{max, min}
  import io.github.karols.units._
  import io.github.karols.units.SI._

  def dW_res(dtau_day: DoubleU[d__d], tau_day: DoubleU[d], st: States, dW_supply: DoubleU[kg_per_m2__d], dW_sink: DoubleU[kg_per_m2__d])
  : (DoubleU[kg_per_m2__d], DoubleU[kg_per_m2__d]) = {
    val dW_diff = dW_supply - dW_sink
    def dW_resmax: DoubleU[kg_per_m2__d] = max(0.0.of[kg_per_m2__d], f_resmax * st.W_sh - st.W_res) / step
    def dW_mobmax: DoubleU[kg_per_m2__d] =
      // Nothing is mobilised while dtau_day is negative and tau_day is below tau_dayRes.
      if (dtau_day < 0.0.of[d__d] && tau_day < tau_dayRes)
        0.0.of[kg_per_m2__d]
      else if (!st.isDormant)
        -f_resmob * st.W_res
      else
        0.0.of[kg_per_m2__d]

    // With diff 5, headroom 3 and mobmax -1, dW_res is 3 and the overflow is 2.
    val dW_res = max(dW_mobmax, min(dW_resmax, dW_diff))
    val dW_overflow = max(0.0.of[kg_per_m2__d], dW_diff - dW_res)

    (dW_res, dW_overflow)
  }
}
