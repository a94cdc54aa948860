/*
 * Builds one day's environmental state from that day's inputs, the run's start settings, the
 * parameters and persistent soil averages. The companion apply derives the calendar and run-day
 * counters, the mean temperature and the dormancy and growing-day counters. Private helpers then
 * turn these into the thermal sum, the temperature factor and the water factor. Previous-day
 * values come in through Inputs, so each call depends only on its arguments.
 */
package net.briberix.client.simulation.lap.linrange.v1

import io.github.karols.units._
import io.github.karols.units.DoubleU._
import io.github.karols.units.IntU._
import io.github.karols.units.SI._
import net.briberix.client.simulation.lap.linrange.v1.UnitDay._
import net.briberix.client.simulation.lap.linrange.v1.YieldParametersAG._
import net.briberix.client.simulation.lap.linrange.v1.Phenology._
import net.briberix.client.simulation.lap.utilscala.UnitMath
import net.briberix.client.simulation.lap.utilscala.UnitMath._
import java.time.temporal.ChronoUnit._
import net.briberix.client.simulation.lap.linrange.v1.Weather._

class Environment(val in: Inputs, val doy: d, val runDay: d, val initialising: Boolean, 
		  val I_0: MJpm2pd, val T: C, val T_sum: Cd, 
		  val n_grow: d, val n_dorm: d,
		  val f_dorm: DoubleU[_0], 
		  val f_T: DoubleU[_0], val f_wt: DoubleU[_0])  {
}

object Environment {
  def apply(initial: Initial, param: Parameters, paramD: ParametersDorm, in: Inputs, pers: Persistent): Environment = {
    
    val doy: d = in.date.getDayOfYear()(d)
    val T: C = (in.T_min + in.T_max) / 2
    // Counting is inclusive, so the start date itself is run day 1.
    val runDay = (DAYS.between(initial.startDate, in.date) + 1)(d)
    val initialising = runDay <= initial.tau_init

    val dorm: ParametersDorm = paramD
    // The dormancy counter is capped at 365 days, whatever checkDormancy returns.
    val n_dorm = min(365(d), dorm.checkDormancy(in.tau_day, in.dtau_day, pers.T_soilAvg, pers.theta_CAavg(5), pers.theta_CAavg(14), in.n_dorm_prev))
    // This is negative only when the dormancy counter fell since the previous day, which makes
    // T_sum restart from zero.
    val dt_dorm = n_dorm - in.n_dorm_prev
    // Growing days count up from the previous value only while no dormancy days are recorded; any
    // dormancy resets them to 0.
    val n_grow = if (n_dorm > 0(d)) 0(d) else in.n_grow_prev + 1(d)
    
    val _f_dorm = dorm.f_dorm(n_dorm)
    
    new Environment(in, doy, runDay, initialising, 
        param.f_PAR * in.I_global, T, T_sum(param, doy, T, in.T_sum_prev, dt_dorm, _f_dorm), 
        n_grow, n_dorm,
        _f_dorm,
        f_T(param, T), f_wt(param, initialising, in.E_Cpot, in.E_Cact))
  }

  // Temperature sum is reset when the dormancy counter decreases
  private def T_sum(param: Parameters, doy: d, T: C, T_sum_prev: Cd, dt_dorm: d, f_dorm: DoubleU[_0]): Cd = {
    if (dt_dorm < 0(d)) 0.0(Cd)
    else {
      // For example, T 15, T_base 5 and f_dorm 0.2 add 10 × 0.8 = 8 degree-days; temperatures
      // below T_base add nothing.
      T_sum_prev + UnitMath.max(0.0(C), T - param.T_base) * (1.0(_0) - f_dorm)
    }
  }

  private def f_T(param: Parameters, T: C): DoubleU[_0] = {
    val T_base = param.T_base
    val T_opt = param.T_opt
    
    // This is a linear ramp between T_base and T_opt, bounded by 0 and 1; T_base 5, T_opt 25 and T
    // 15 give 0.5.
    limit(0.0(_0), 1.0(_0), (T - T_base) / (T_opt - T_base))    
  }

  // Water stress factor, only applied after the initialisation period
  private def f_wt(param: Parameters, initialising: Boolean, E_Cpot: mmpd, E_Cact: mmpd): DoubleU[_0] =
    if (param.isWaterLimited && !initialising) {
      // A zero potential transpiration yields a factor of 0, meaning full stress, rather than a
      // division by zero.
      if (E_Cpot > 0(mmpd)) min(1.0(_0), E_Cact / E_Cpot)
      else 0.0(_0)
    } else 1.0(_0)
}
