/*
 * Moves a dormancy day counter forward, holds it or resets it from day length, soil temperature
 * and soil moisture, and turns the count into a fraction capped at 1.
 */
package net.briberix.client.simulation.lap.linrange.v2

import io.github.karols.units._
import io.github.karols.units.SI._
import net.briberix.client.simulation.lap.utilscala.UnitMath._

private case class Dormancy (paramD: ParametersDorm) extends AnyVal {
  def checkDormancy(tau_day: DoubleU[min], dtau_day: DoubleU[min_d], T_soilAvg: DoubleU[celsius_deg], theta_CAavg_start: DoubleU[mm], theta_CAavg_end: DoubleU[mm], t_dorm: IntU[day], T_min: DoubleU[celsius_deg]) =
    if (tau_day <= paramD.tau_dayLate)
      t_dorm + paramD.step
    else if (dtau_day < 0.0.of[min_d] && tau_day <= paramD.tau_dayEarly)
      if (theta_CAavg_end < paramD.theta_dorm) 
        t_dorm + paramD.step 
      else 
        t_dorm
    else if (T_soilAvg > paramD.T_soilStart && theta_CAavg_start > paramD.theta_start)
      0L.of[day]
    else
      t_dorm
 
  def f_dorm(n_dorm: IntU[day]): DoubleU[_1] =
    // With tau_dormmax 20 and n_dorm 10, this gives 0.5.
    min(1.0, (1.0/paramD.tau_dormmax) * n_dorm)
}
