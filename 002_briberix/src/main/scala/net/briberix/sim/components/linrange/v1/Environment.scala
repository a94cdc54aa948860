/*
 * Builds one day's environmental state from the inputs, the parameters and the persistent state.
 * The companion apply works out the calendar values first, then the dormancy depth, then the
 * derived temperature sum and the temperature and water factors. It returns them all in one
 * immutable Environment. The previous-day values (n_dorm_prev, n_grow_prev, T_sum_prev) arrive
 * through Inputs, so the caller must carry them from one day to the next.
 */
package net.briberix.sim.components.linrange.v1

import io.github.karols.units._
import net.briberix.sim.components.utilscala.UnitMath._

class Environment(
  // inputs needed for persistent model
  val in: Inputs,

  // environmental variables
  val doy: Int[d],
  val runDay: Int[d],
  val initialising: Boolean,
  val I_0: Double[MJper_md2],
  val T: Double[dgCels],
  val T_sum: Double[dgCdays],
  val n_grow: Int[d],
  val n_dorm: Int[d],
  val f_dorm: Double[Dimensionless],
  val f_T: Double[Dimensionless],
  val f_wt: Double[Dimensionless]) {
}

object Environment {
  def apply(initial: Initial, param: Parameters, paramD: ParametersDorm, in: Inputs, pers: Persistent): Environment = {
    // day-of-year
    val doy: Int[d] = in.date.getDayOfYear.of[d]
    // day temperature
    val T: Double[dgCels] = (in.T_min+in.T_max)/2
    // running day
    import java.time.temporal.ChronoUnit
    // Counting includes both ends, so startDate itself gives runDay 1, and initialising stays true
    // while runDay is at most tau_init.
    val runDay: Int[d] = (ChronoUnit.DAYS.between(initial.startDate, in.date)+1).of[d] // first day is 1!
    // initialisation phase?
    val initialising = (runDay <= initial.tau_init)
    // state-dependent environmental variables
    val n_dorm = minU(365.of[d], paramD.checkDormancy(in.tau_day, in.dtau_day, pers.T_soilAvg, pers.theta_CAavg(5), pers.theta_CAavg(14), in.n_dorm_prev))
    // The step is negative when the dormancy depth falls, and that resets T_sum to zero.
    val dt_dorm: Int[d] = n_dorm - in.n_dorm_prev // time-step for dormancy depth
    // Any dormant day resets the count, and otherwise it grows by one, e.g. 4 becomes 5.
    val n_grow: Int[d] = if(n_dorm>0.of[d]) 0.of[d] else in.n_grow_prev + 1.of[d] // number of days without dormancy
    val _f_dorm = paramD.f_dorm(n_dorm)
    // return class instance
    new Environment(
      // inputs needed for persistent model
      in,
      // environmental variables
      doy,
      runDay,
      initialising,
      param.f_PAR*in.I_global,
      T,
      T_sum(param, doy, T, in.T_sum_prev, dt_dorm, _f_dorm),
      n_grow,
      n_dorm,
      _f_dorm,
      f_T(param, T),
      f_wt(param, initialising, in.E_Cpot, in.E_Cact),
    )
  }

  // the temperature sum restarts at zero when dormancy depth decreases
  private def T_sum(param: Parameters, doy: Int[d], T: Double[dgCels], T_sum_prev: Double[dgCdays], dt_dorm: Int[d], f_dorm: Double[Dimensionless]): Double[dgCdays] = {
    // With T=15, T_base=5 and f_dorm=0.25, the sum gains 10·0.75=7.5 degree-days; below T_base it
    // gains nothing.
    if (dt_dorm < 0.of[d]) 0.0.of[dgCdays] else T_sum_prev + maxU(0.0.of[dgCdays], (T - param.T_base)) * (1.0.of[Dimensionless] - f_dorm)
  }

  private def f_T(param: Parameters, T: Double[dgCels]): Double[Dimensionless] = {
    // The factor is linear between T_base and T_opt and clamped to [0,1], e.g. base 5, optimum 25,
    // T=15 gives 0.5.
    maxU(0.0.of[Dimensionless], minU(1.0.of[Dimensionless], (T - param.T_base) / (param.T_opt - param.T_base)))
  }

  private def f_wt(param: Parameters, initialising: Boolean, E_Cpot: Double[mmpd], E_Cact: Double[mmpd]): Double[Dimensionless] = {
    if (param.isWaterLimited && !initialising) {
      // Zero potential evaporation gives a factor of 0 instead of dividing by zero.
      if (E_Cpot > 0.of[mmpd]) minU(1.0.of[Dimensionless], E_Cact / E_Cpot) else 0.0.of[Dimensionless]
    } else 1.0.of[Dimensionless]
  }

}
