/*
 * Updates the daily dormancy and growth day counters from day length, its change, and persisted
 * soil moisture and temperature averages; dormancy advances by a step, holds, or resets to zero,
 * and growth days accumulate only while dormancy is zero.
 */
package net.briberix.sim.components.linrange.v2

import io.github.karols.units._
import net.briberix.sim.components.utilscala.UnitMath.min

private case class Dormancy(paramD: ParametersDorm) extends AnyVal {

  def checkDormancy(in: Inputs, pers: Persistence) = {
    val _n_dorm = in.tau_day match {

      // dormancy continues while the day length does not exceed tau_dayLate
      case tau_day if (tau_day <= paramD.tau_dayLate) => in.n_dorm_prev + paramD.step

      // shortening days up to tau_dayEarly: dormancy continues under dry conditions
      case tau_day if (in.dtau_day < 0.0.of[min_d] && tau_day <= paramD.tau_dayEarly) =>
        if (pers.theta_CAavg(14) < paramD.theta_dorm) in.n_dorm_prev + paramD.step
        else in.n_dorm_prev

      // or reset dormancy when the soil is warm and moist enough
      case _ =>
        if ((pers.T_soilAvg > paramD.T_soilStart) && (pers.theta_CAavg(5) > paramD.theta_start)) 0.of[day]
        else in.n_dorm_prev
    }

    // Caps dormancy at 365 days, so repeated steps never push it past a year.
    val n_dorm = min(365.of[day], _n_dorm)
    val n_grow =
      // Any positive dormancy resets growth to zero; otherwise growth advances one day from the
      // previous count.
      if (n_dorm > 0.of[day]) 0.of[day]
      else min(365.of[day], in.n_grow_prev + 1.of[day]) // capped like n_dorm (the component's bound)
    (n_dorm, n_grow)
  }

}
