/*
 * Keeps the current day's weather plus two running quantities: a temperature sum above a base
 * temperature and a smoothed soil temperature. stepTime must be called once per day before the
 * accessors are read. The accessors derive PAR, mean temperature and the soil-temperature
 * reduction factor from the stored day.
 */
package net.briberix.sim.components.lingra

import java.time.LocalDateTime

import net.briberix.sim.components.util.FSTFunctions.AFGEN

class Climate(param: LingraParameters) {

  /**
   * Temperature sum, increased on each stepTime by the mean temperature above param.T_B1; days
   * below that threshold add nothing rather than subtracting.
   */
  private var _Tsum: Double = 0

  /**
   * Starts from the parameterised value, but the first stepTime call replaces it with the smoothed
   * value.
   */
  private var _T_soil: Double = param.T_soil_init

  def stepTime(date: LocalDateTime, globalSolarRadiation: Double, temp_min: Double, temp_max: Double, p_vapour: Double, windspeed: Double, precipitation: Double): Unit = {

    // Every weather field is written before the temperature sum is updated, since T reads temp_min
    // and temp_max from this object.
    weatherDay.year = date.getYear
    weatherDay.day = date.getDayOfYear
    weatherDay.globalSolarRadiation = globalSolarRadiation
    weatherDay.temp_min = temp_min
    weatherDay.temp_max = temp_max
    weatherDay.p_vapour = p_vapour
    weatherDay.windspeed = windspeed
    weatherDay.precipitation = precipitation

    _Tsum += StrictMath.max(0, T - param.T_B1)

    _T_soil = soilTemp(T)

  }

  /**
   * Temperature reduction factor (RDRTMP), interpolated from the LUERD1 table over the soil temperature (oC):
   * -20 -> 0, 3 -> 0 (frost), 8 -> 1 (optimum), 40 -> 1 (maximum temperature)
   * @return RDRTMP (.)
   */
  def f_T = {
    import java.util.TreeMap
    val LUERD1 = new TreeMap[java.lang.Double, java.lang.Double]()

    LUERD1.put(-(20.0D), 0.0D)
    LUERD1.put(3.0D, 0.0D)
    LUERD1.put(8.0D, 1.0D)
    LUERD1.put(40.0D, 1.0D)
    // With the table above, a soil temperature of 5.5 lies halfway between 3 and 8 and gives 0.5.
    AFGEN(LUERD1, T_soil)

  }

  private var lastTemp: List[Double] = List()


  private def soilTemp_old(_T: Double): Double = {
    if (lastTemp.length < 10) {
      lastTemp = lastTemp :+ _T
      0
    } else {
      lastTemp = lastTemp.tail :+ _T
      lastTemp.sum / lastTemp.length
    }
  }


  /**
   * Smoothing state starts at param.T_soil_init, so early soil temperatures move from that value
   * toward the air temperature.
   */
  private var lastTempS: Double = param.T_soil_init

  private def soilTemp(_T: Double): Double = {
    // Moves the stored value a tenth of the way toward today's air temperature: from 0 with T = 20
    // it becomes 2, then 3.8 on a second 20-degree day.
    val soilTempR = (_T - lastTempS) / 10
    lastTempS = lastTempS + soilTempR
    lastTempS
  }

  /**
   * Reflects the last stepTime only; before the first call it is 0.
   */
  def PAR = weatherDay.globalSolarRadiation * param.irr_to_PAR

  /** average daily temperature */
  def T = (weatherDay.temp_min + weatherDay.temp_max) / 2

  def precip = weatherDay.precipitation

  def Tsum = _Tsum

  def day = weatherDay.day

  def T_soil = _T_soil

  /**
   * One mutable holder per Climate instance, overwritten each day, so no weather history is kept.
   */
  private object weatherDay {

    var station: Int = 1

    var year: Int = 0

    /** Current day of the year */
    var day: Int = 0

    /** Daily global radiation in J/m2 */
    var globalSolarRadiation: Double = 0

    /** Daily minimum temperature degrees Celsius */
    var temp_min: Double = 0

    /** Daily maximum temperature degrees Celsius */
    var temp_max: Double = 0

    /**
     * Daily mean vapour pressure in mbar or hPa(=.1 kPa)
     */
    var p_vapour: Double = 0

    /**
     * Mean daily wind speed in m/s
     */
    var windspeed: Double = 0

    /**
     * Total daily precipitation in mm (= L/m2)
     */
    var precipitation: Double = 0

  }

}
