/*
 * The companion apply builds a per-day weather record from raw daily readings. It derives PAR and
 * mean temperature with the same formulas Climate uses, so both agree for the same inputs.
 */
package net.briberix.sim.components.lingra

import java.time.LocalDateTime
import java.time.temporal.ChronoUnit

class WeatherInputs {

  /** Current date */
  var date: LocalDateTime = null

  /** Day of the year */
  var doy: Int = 0

  /** Age in days since start of simulation run */
  var runDay: Long = 0

  /** Photosynthetically active radiation */
  var PAR: Double = _

  /** Mean daily air temperature (deg C) */
  var T: Double = _

  /** Precipitation (mm d-1) */
  var precip: Double = _

}

object WeatherInputs {
  def apply(
             param: LingraParameters,
             startDate: LocalDateTime,
             date: LocalDateTime,
             Tsum: Double,
             globalSolarRadiation: Double,
             temp_min: Double, temp_max: Double, precipitation: Double
           ) = {

    val wI = new WeatherInputs

    wI.date = date
    wI.doy = date.getDayOfYear
    // Counts the start day as day 1: a date equal to startDate gives 0 whole days plus 1, and a
    // date one day earlier gives 0.
    wI.runDay = ChronoUnit.DAYS.between(startDate, date) + 1
    wI.PAR = globalSolarRadiation * param.irr_to_PAR
    wI.precip = precipitation
    // Mean of minimum and maximum, e.g. 4 and 16 give 10.
    wI.T = (temp_min + temp_max) / 2

    wI
  }
}
