/*
 * Keeps rolling daily histories for the linear range model: soil temperature and soil water
 * averages over short windows, and shoot production and consumption over a 365-day period scaled
 * to annual totals. Each add method pushes one daily value through appendMax with its window
 * length as the limit. init must run before addProduced so that lastPeriod holds a year of values.
 * addProduced then passes each day's oldest value on to beforeLastPeriod.
 */
package net.briberix.client.simulation.lap.linrange.v1

import net.briberix.client.simulation.lap.utilscala.FiniteQueue.appendMax

import scala.collection.mutable

import io.github.karols.units._
import io.github.karols.units.SI._

/**
 * Auxiliary variables with memory for linear range model
 */
class Persistent {
  private val SoilTemp = new mutable.Queue[Double] //for T_soil soil temperature average over period SoilTempPeriod
  private val SoilWA = new mutable.Queue[Double] //for theta_CA soil moisture average over period Theta_Period
  private val lastPeriod = new mutable.Queue[Double]
  private val beforeLastPeriod = new mutable.Queue[Double]
  private val consumed = new mutable.Queue[Double]
  private val SoilTempPeriod = 10 (!day)
  private val Theta_Period = 14 (!day)
  private val BasalPeriod = 365 (!day) //day

  /**
    * Filters soil temperature over the last SoilTempPeriod days
    */
  def T_soilAvg: Double = SoilTemp.sum / SoilTemp.length

  /**
    * Filters contact availability over the last Theta_Period days
    * @param n: number of days for averaging
    */
  def theta_CAavg(n:Int):Double = SoilWA.drop(SoilWA.length - n).sum / math.min(n, SoilWA.length)

  def addT_soil(T_soil: Double): Unit = appendMax(SoilTemp, T_soil, SoilTempPeriod.toInt)
  def addSoilWA(theta_CA: Double): Unit = appendMax(SoilWA, theta_CA, Theta_Period.toInt)

  /**
   * After init, lastPeriod holds 365 values and addProduced keeps that count fixed, so the scale
   * factor is 365/365.
   */
  def ANPP: Double = lastPeriod.sum * (BasalPeriod / lastPeriod.length) //corrected for periods with less days than a year
  def ANPP_prev: Double = beforeLastPeriod.sum * (BasalPeriod / lastPeriod.length) //corrected for periods with less days than a year

  def consum: Double = consumed.sum * (BasalPeriod.toInt.toDouble / consumed.length)

  /**
   * The new value is enqueued before dequeuing, so with an empty lastPeriod the value goes
   * straight into beforeLastPeriod.
   */
  def addProduced(dW_sh: Double): Unit = {
    lastPeriod += dW_sh
    appendMax(beforeLastPeriod, lastPeriod.dequeue(), BasalPeriod.toInt)
  }
  def addConsumed(dW_totgr: Double): Unit = appendMax(consumed, dW_totgr, BasalPeriod.toInt)

  def init(dW_sh: Double): Unit = for (_ <- 1 to BasalPeriod.toInt) {
    lastPeriod += dW_sh
    beforeLastPeriod += dW_sh
  }
}
