/*
 * Splits the daily difference between supply and sink into a reserve change and an overflow.
 * Reserve filling stops at f_resmax × W_sh, spread by param.step. Mobilisation allows at most
 * f_resmob × W_res per day, and is zero during dormancy or when tau_day is below tau_dayStor and
 * falling.
 */
package net.briberix.sim.components.linrange.v1

import net.briberix.sim.components.utilscala.UnitMath.{limit, max}

import io.github.karols.units._
import io.github.karols.units.SI._
import io.github.karols.units.defining._

class Reserves(
  param: Parameters
) {
  /** Increment of carbon assimilates (reserves) per ground area [g m-2 s] */
  def dW_res(dtau_day: Double, tau_day: Double, s: States, dW_supply: Double, dW_sink: Double): (Double, Double) = {
    val dW_diff = dW_supply - dW_sink
    val _dW_mobmax = dW_mobmax(s.W_res, dtau_day, tau_day, s.isDormant)
    val _dW_resmax = dW_resmax(s.W_sh, s.W_res)
    val dW_res =
      // The mobilisation bound is zero or negative and the filling bound is zero or positive.
      limit(
        _dW_mobmax,
        _dW_resmax,
        dW_diff
      )
    val dW_overflow =
      // Overflow is surplus beyond what reserves absorbed, e.g. dW_diff 5 and dW_res 3 give 2. A
      // deficit gives zero.
      max(0.0, dW_diff - dW_res)

    (dW_res, dW_overflow)
  }

  /** Potential reserve filling rate [g m-2 d-1] */
  private def dW_resmax(W_sh: Double, W_res: Double): Double = {
    val W_resmax = param.f_resmax * W_sh
    // Once reserves reach the cap, the rate is zero, never negative.
    max(0.0, W_resmax - W_res) / param.step // regard time step here
  }

  /** Period specific maximally moblizable amount of reserves [g m-2 d-1] */
  private def dW_mobmax(W_res: Double, dtau_day: Double, tau_day: Double, isDormant: Boolean): Double =
    // Dormancy alone is enough to block mobilisation.
    if ((tau_day < param.tau_dayStor && dtau_day < 0.0) || isDormant)
      0.0
    else
      - param.f_resmob * W_res
}
