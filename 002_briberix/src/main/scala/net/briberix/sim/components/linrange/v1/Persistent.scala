/*
 * Keeps rolling daily histories of soil temperature, water availability, shoot production and
 * consumption in bounded queues, and reports their averages or yearly totals. The production
 * history moves through two 365-day windows in turn, so init must fill it before addProduced is
 * first called.
 */
package net.briberix.sim.components.linrange.v1

import io.github.karols.units.SI._
import io.github.karols.units._
import net.briberix.sim.components.utilscala.FiniteQueue._

import scala.collection.mutable

class Persistent {

  private val SoilTemp = mutable.Queue[Double]()
  private val SoilWA = mutable.Queue[Double]()

  private val lastPeriod = mutable.Queue[Double]() // stores values from last 365 days
  private val beforeLastPeriod = mutable.Queue[Double]() // stores values before last 365 days

  private val consumed = mutable.Queue[Double]()

  private val SoilTempPeriod: IntU[day] = 10L.of // x-day running average of the soil temperature
  private val Theta_Period: IntU[day] = 14L.of
  private val BasalPeriod: IntU[day] = 365L.of // basal rate is calculated per year

  def T_soilAvg: DoubleU[celsius_deg] = SoilTemp.sum.of[celsius_deg] / SoilTemp.length

  // water availability averaged over the last n values
  def theta_CAavg(n: Int): DoubleU[mm] =
    // If fewer than n values are stored, nothing is dropped and the sum is divided by the number stored.
    SoilWA.drop(SoilWA.length - n).sum.of[mm] / math.min(n, SoilWA.length) // average water availability

  def addT_soil(T_soil: DoubleU[celsius_deg]): Unit =
    FiniteQueue(SoilTemp).appendMax(T_soil.value, SoilTempPeriod.toInt)

  def addSoilWA(theta_CA: DoubleU[mm]): Unit =
    FiniteQueue(SoilWA).appendMax(theta_CA.value, Theta_Period.toInt)

  /**
   * Scales the stored daily values to a 365-day total; with a full 365-entry window the factor is
   * 1.
   */
  def ANPP: DoubleU[g_m2_d#Mul[day]] = lastPeriod.sum.of[g_m2_d] * (BasalPeriod.toDouble / lastPeriod.length)

  def ANPP_prev: DoubleU[g_m2_d#Mul[day]] = beforeLastPeriod.sum.of[g_m2_d] * (BasalPeriod.toDouble / lastPeriod.length)

  def consum: DoubleU[g_m2_d#Mul[day]] = consumed.sum.of[g_m2_d] * (BasalPeriod.toDouble / consumed.length)

  def addProduced(dW_sh: DoubleU[g_m2_d]): Unit = {
    lastPeriod += dW_sh.value
    // Each new value pushes the oldest lastPeriod entry into beforeLastPeriod, so lastPeriod keeps
    // a fixed length; on an empty queue dequeue throws.
    FiniteQueue(beforeLastPeriod).appendMax(lastPeriod.dequeue(), BasalPeriod.toInt)
  }

  def addConsumed(dW_totgr: DoubleU[g_m2_d]): Unit =
    FiniteQueue(consumed).appendMax(dW_totgr.value, BasalPeriod.toInt)

  /**
   * Fills both windows with 365 copies, so ANPP and ANPP_prev both start at 365 × dW_sh.
   */
  def init(dW_sh: DoubleU[g_m2_d]): Unit =
    for (_ <- 1 to BasalPeriod.toInt) {
      lastPeriod += dW_sh.value
      beforeLastPeriod += dW_sh.value
    }
}
