/*
 * Advances or resets a dormancy counter from day length, its change, soil temperature and
 * moisture. f_dorm turns the counter into a factor n_dorm/tau_dormmax capped at 1, so 5 of 10
 * gives 0.5.
 */
package net.briberix.sim.components.linrange.v1

import net.briberix.sim.components.Uantrieb._
import net.briberix.sim.components.parameter.StandardParameters.θ

final case class Dormancy(paramD: ParametersDorm) extends AnyVal {
  /** determination of beginning of dormancy period */
  def checkDormancy(
                     tau_day: $, dtau_day: $,                 // length and change of length of day
                     T_soilAvg: $temp, theta_CAavg_start: θ, theta_CAavg_end: θ,   // average temperature of soil and moisture over 10 cm at start and end (after end of plant model calc)
                     t_dorm: Long): Long = {

    if (dtau_day < (0.0 $)) {
      // dormancy only when day gets shorter
      if (tau_day <= paramD.tau_dayEarly) {
        if (tau_day <= paramD.tau_dayLate) {
          return (t_dorm + paramD.step)
        }
        else if (tau_day <= paramD.tau_dayEarly && theta_CAavg_end < paramD.theta_dorm) {
          return (t_dorm + paramD.step)
          // additional condition for tau_dayEarly:
          // also check theta
        }
        return t_dorm
      }
    }

    // condition to end dormancy
    if (T_soilAvg > paramD.T_soilStart && theta_CAavg_start > paramD.theta_start) {
      // vegetation starts again after winter
      // when soil temperature and moisture are above their start thresholds
      return 0L
    }
    else
      // The counter resets to 0 only when soil temperature and start moisture both exceed their
      // start thresholds.
      return t_dorm
  }

  /** calculation of f_dorm (see documentation for f_dorm), begin and end of dormancy */
  def f_dorm(n_dorm: Long): Double = math.min(1.0, (1.0 / paramD.tau_dormmax) * n_dorm.toDouble)
}
