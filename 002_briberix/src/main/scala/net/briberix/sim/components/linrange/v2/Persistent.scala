/*
 * Keeps rolling windows of daily values: 10 days of soil temperature, 14 days of soil water, and,
 * per class, daily shoot production and total consumption over one or more years. Each simulated
 * day the caller feeds addSoil and addProdCons, and the getters then read sums and averages from
 * the windows. Persistent2m2 keeps running sums: it enqueues the new value, dequeues the oldest
 * and adds their difference. Persistent2m and Persistent1 sum their queues on each read.
 * Persistent1 passes values from one 365-day window into a second one.
 */
package net.briberix.sim.components.linrange.v2

import collection.mutable.Queue
import scala.math.round
import io.github.karols.units.*
import net.briberix.sim.components.utilscala.FiniteQueue.*

trait Persistence:
  val years: Double
  protected val dW_sh_init: DoubleU[g_m2_d]
  final protected val year          = 365
  /**
   * Number of daily entries in the multi-year window: years of 1.5 gives round(547.5) = 548.
   */
  final protected val ANPP_Len: Int = round(years * 365).toInt

  def ANPP_prev_exp: DoubleU[g_m2]

  def ANPP_prev: DoubleU[g_m2]

  def ANPP: DoubleU[g_m2]

  def consum: DoubleU[g_m2]

  def addProdCons(dW_sh: DoubleU[g_m2_d], dW_totgr: DoubleU[g_m2_d]): Unit

  // Initializations
  final private val SoilTempPeriod = 10
  final private val Theta_Period   = 14
  final private val SoilTemp      = Queue.empty[Double].padTo(SoilTempPeriod, 0.0)
  final private val SoilWA        = Queue.empty[Double].padTo(Theta_Period, 0.0)
  /**
   * Starts at 0 because the windows are padded with zeros, so averages are pulled toward 0 during
   * the first 10 or 14 days.
   */
  private var SoilTempSum = SoilTemp.sum
  private var SoilWASum   = SoilWA.sum

  def T_soilAvg: DoubleU[celsius_deg] = SoilTempSum.of / SoilTempPeriod

  def theta_CAavg(n: Int): DoubleU[mm] =
    // With the full 14-day window it uses the running sum; a shorter n, such as 7, sums only the
    // newest n entries.
    if (n == Theta_Period) SoilWASum.of / n else SoilWA.takeRight(n).sum.of / n

  /**
   * Each enqueue is paired with a dequeue, so the windows keep a constant length. The sum grows by
   * the new value minus the oldest: a sum of 100 with new 12 and oldest 10 becomes 102.
   */
  def addSoil(T_soil: DoubleU[celsius_deg], theta_CA: DoubleU[mm]): Unit  =
    SoilTemp.enqueue(T_soil.value)
    SoilTempSum += (T_soil.value - SoilTemp.dequeue())
    SoilWA.enqueue(theta_CA.value)
    SoilWASum += (theta_CA.value - SoilWA.dequeue())

end Persistence

/*
* ANPP is taken as the sum of produced (harvested) biomass over the previous 365 days
 */
class Persistent2m(val years: Double, protected final val dW_sh_init: DoubleU[g_m2_d])
  extends Persistence:
  // Initializations
  private val produced = Queue.empty[Double].padTo(ANPP_Len, dW_sh_init.value)
  /**
   * Zero-padded, so consum starts at 0 and grows as real days replace the padding.
   */
  private val consumed = Queue.empty[Double].padTo(year, 0.0)

  /**
   * Not updated by this class, so it stays 0.
   */
  var ANPP_prev_exp: DoubleU[g_m2] = 0.0.of

  def addProdCons(dW_sh: DoubleU[g_m2_d], dW_totgr: DoubleU[g_m2_d]): Unit =
    produced.appendMax(dW_sh.value, ANPP_Len)
    consumed.appendMax(dW_totgr.value, year)
    ()

  /*
  * ANPP averaged over the previous "years" years
  * computed every day
   */
  def ANPP_prev: DoubleU[g_m2] = (1.0 / years) * produced.sum.of

  /**
   * Sums only the newest 365 entries of the longer production window.
   */
  def ANPP: DoubleU[g_m2] = produced.view.takeRight(year).sum.of  // last year sum

  def consum: DoubleU[g_m2] = consumed.sum.of
end Persistent2m

/*
* ANPP_prev_exp is a running exponentially weighted average:
* ANPP_prev_exp = ANPP_prev_exp + 1/(years*365) * (dW_sh - ANPP_prev_exp)
* "past" values of ANPP are initialized with dW_sh_init
 */
class Persistent2m2(val years: Double, protected final val dW_sh_init: DoubleU[g_m2_d])
  extends Persistence:
  // Initializations
  private final val producedAll = Queue.empty[Double].padTo(ANPP_Len, dW_sh_init.value)
  private final val producedYr = Queue.empty[Double].padTo(year, dW_sh_init.value)
  private final val consumed = Queue.empty[Double].padTo(year, 0.0)

  private var prodSumAll = producedAll.sum
  private var prodSumYr = producedYr.sum
  private var consSum = consumed.sum

  /**
   * Seeded with the initial daily production, matching the padding of the production windows.
   */
  var ANPP_prev_exp: DoubleU[g_m2] = dW_sh_init*1.0.of  // previous aNPP exponentially weighted running average

  def addProdCons(dW_sh: DoubleU[g_m2_d], dW_totgr: DoubleU[g_m2_d]): Unit =
    producedAll.enqueue(dW_sh.value)
    prodSumAll = prodSumAll + (dW_sh.value - producedAll.dequeue())
    // With years = 2, alpha is 1/730, so each day the average moves 1/730 of the gap toward
    // today's production.
    val alpha = 1.0/(years*365.0)
    ANPP_prev_exp = ANPP_prev_exp + (alpha * (1.0.of * dW_sh - ANPP_prev_exp))

    producedYr.enqueue(dW_sh.value)
    prodSumYr = prodSumYr + (dW_sh.value - producedYr.dequeue())
    consumed.enqueue(dW_totgr.value)
    // Keeps consSum equal to the sum of consumed without summing the queue again.
    consSum += dW_totgr.value - consumed.dequeue()
    ()

  /*
  * ANPP averaged over the previous "years" years
  * computed every day
   */
  def ANPP_prev: DoubleU[g_m2] = (1.0/years) * prodSumAll.of

  def ANPP: DoubleU[g_m2] = prodSumYr.of  // last year sum
  def consum: DoubleU[g_m2] = consSum.of
end Persistent2m2

/**
 * Keeps two consecutive one-year windows, so ANPP_prev is the mean of the last year and the year
 * before it.
 */
class Persistent1(val dW_sh_init: DoubleU[g_m2_d]) extends Persistence:

  val years: Double = 2  // fixed value

  // Initializations
  private val lastPeriod = Queue.empty[Double].padTo(year, dW_sh_init.value)
  private val beforeLastPeriod = Queue.empty[Double].padTo(year,dW_sh_init.value)
  protected val consumed = Queue.empty[Double]

  var ANPP_prev_exp: DoubleU[g_m2] = 0.0.of

  def addProdCons(dW_sh: DoubleU[g_m2_d], dW_totgr: DoubleU[g_m2_d]): Unit =
    // The entry pushed out of lastPeriod is passed into beforeLastPeriod, so lastPeriod stays at
    // 365 entries.
    lastPeriod += dW_sh.value
    beforeLastPeriod.appendMax(lastPeriod.dequeue(),year)
    consumed.appendMax(dW_totgr.value,year)
    ()

  /**
   * Integer ratio that is 1 while lastPeriod holds 365 entries.
   */
  def ANPP: DoubleU[g_m2]      = lastPeriod.sum.of * (year / lastPeriod.length)
  private def ANPP_before: DoubleU[g_m2] = beforeLastPeriod.sum.of * (year / lastPeriod.length)

  def ANPP_prev = 0.5 * (ANPP + ANPP_before)

  def consum: DoubleU[g_m2] =
    if (consumed.isEmpty) 0.0.of else (year.toDouble / consumed.length) * consumed.sum.of

end Persistent1

/**
 * Same soil windows as Persistence, but the sums are computed on each read instead of being kept
 * as running sums.
 */
trait Persistence1:
  val years: Int
  protected val dW_sh_init: DoubleU[g_m2_d]
  final protected val year         = 365
  final protected val ANPP_Len: Int = round(years * 365).toInt

  def ANPP_prev: DoubleU[g_m2]

  def ANPP: DoubleU[g_m2]

  def consum: DoubleU[g_m2]

  def addProdCons(dW_sh: DoubleU[g_m2_d], dW_totgr: DoubleU[g_m2_d]): Unit

  // Initializations
  final private val SoilTempPeriod = 10
  final private val Theta_Period   = 14
  final private val SoilTemp              = Queue.empty[Double].padTo(SoilTempPeriod, 0.0)
  final private val SoilWA                = Queue.empty[Double].padTo(Theta_Period, 0.0)

  def T_soilAvg: DoubleU[celsius_deg] = SoilTemp.sum.of / SoilTempPeriod

  def theta_CAavg(n: Int): DoubleU[mm] = SoilWA.takeRight(n).sum.of / n

  def addSoil(T_soil: DoubleU[celsius_deg], theta_CA: DoubleU[mm]): Unit =
    SoilTemp.appendMax(T_soil.value, SoilTempPeriod)
    SoilWA.appendMax(theta_CA.value, Theta_Period)
    ()

end Persistence1
