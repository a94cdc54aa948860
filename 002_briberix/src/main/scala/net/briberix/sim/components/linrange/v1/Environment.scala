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
  val doy: IntU[day],
  val runDay: IntU[day],
  val initialising: Boolean,
  val I_0: DoubleU[MJ_m2_d],
  val T: DoubleU[celsius_deg],
  val T_sum: DoubleU[celsius_deg],
  val n_grow: IntU[day],
  val n_dorm: IntU[day],
  val f_dorm: DoubleU[_1],
  val f_T: DoubleU[_1],
  val f_wt: DoubleU[_1]) {
}

object Environment {
  def apply(initial: Initial, param: Parameters, paramD: ParametersDorm, in: Inputs, pers: Persistent): Environment = {
    // day-of-year
    val doy: IntU[day] = in.date.getDayOfYear.of[day]
    // day temperature
    val T: DoubleU[celsius_deg] = (in.T_min+in.T_max)/2
    // running day
    import java.time.temporal.ChronoUnit
    // Counting includes both ends, so startDate itself gives runDay 1, and initialising stays true
    // while runDay is at most tau_init.
    val runDay: IntU[day] = (ChronoUnit.DAYS.between(initial.startDate, in.date)+1).of[day] // first day is 1!
    // initialisation phase?
    val initialising = (runDay <= initial.tau_init)
    // state-dependent environmental variables
    val n_dorm = min(365.of[day], Dormancy(paramD).checkDormancy(in.tau_day, in.dtau_day, pers.T_soilAvg, pers.theta_CAavg(5), pers.theta_CAavg(14), in.n_dorm_prev))
    // The step is negative when the dormancy depth falls, and that resets T_sum to zero.
    val dt_dorm: IntU[day] = n_dorm - in.n_dorm_prev // time-step for dormancy depth
    // Any dormant day resets the count, and otherwise it grows by one, e.g. 4 becomes 5, up to 365
    // like n_dorm (the component's bound).
    val n_grow: IntU[day] = if(n_dorm>0.of[day]) 0.of[day] else min(365.of[day], in.n_grow_prev + 1.of[day]) // number of days without dormancy
    val _f_dorm = Dormancy(paramD).f_dorm(n_dorm)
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
  private def T_sum(param: Parameters, doy: IntU[day], T: DoubleU[celsius_deg], T_sum_prev: DoubleU[celsius_deg], dt_dorm: IntU[day], f_dorm: DoubleU[_1]): DoubleU[celsius_deg] = {
    // With T=15, T_base=5 and f_dorm=0.25, the sum gains 10·0.75=7.5 degree-days; below T_base it
    // gains nothing.
    if (dt_dorm < 0.of[day]) 0.0.of[celsius_deg] else T_sum_prev + max(0.0.of[celsius_deg], (T - param.T_base)) * (1.0.of[_1] - f_dorm)
  }

  private def f_T(param: Parameters, T: DoubleU[celsius_deg]): DoubleU[_1] = {
    // The factor is linear between T_base and T_opt and clamped to [0,1], e.g. base 5, optimum 25,
    // T=15 gives 0.5.
    max(0.0.of[_1], min(1.0.of[_1], (T - param.T_base) / (param.T_opt - param.T_base)))
  }

  private def f_wt(param: Parameters, initialising: Boolean, E_Cpot: DoubleU[mm], E_Cact: DoubleU[mm]): DoubleU[_1] = {
    if (param.isWaterLimited && !initialising) {
      // Zero potential evaporation gives a factor of 0 instead of dividing by zero.
      if (E_Cpot > 0.of[mm]) min(1.0.of[_1], E_Cact / E_Cpot) else 0.0.of[_1]
    } else 1.0.of[_1]
  }

}
