/*
 * Keeps sliding windows of daily values for a simulation: shoot production, total growth counted
 * as consumption, soil temperature and soil water content. Each day a caller passes the new values
 * to addProdCons and addSoil, which push them onto bounded queues, and the accessors ANPP,
 * ANPP_prev, consum, T_soilAvg and theta_CAavg turn those windows into yearly totals or averages.
 * The Persistence trait holds the soil windows and the lengths year and ANPP_Len shared by its
 * implementations. The implementations differ in whether they keep running sums updated on every
 * add or sum the queues each time a value is read.
 */
package net.briberix.sim.components.linrange.v2

import net.briberix.sim.components.utilscala.FiniteQueue._
import io.github.karols.units._

import collection.mutable

/**
    * Keeps the daily shoot productions of the last and the one before the last year and the consumptions of up to one year.
    * Productions and consumptions are scaled up to a whole year.
    * @param dW_sh_init initial daily shoot production used to fill both production periods
    */
class Persistent1(val dW_sh_init: DoubleU[g_m2_d]) extends Persistence {
    val years: Double = 2.0

    /**
     * Both production windows start full with 365 copies of dW_sh_init, so before any day is added
     * ANPP returns 365 times dW_sh_init.
     */
    private val lastPeriod = mutable.Queue[Double]().padTo(year, dW_sh_init.value)
    private val beforeLastPeriod = mutable.Queue[Double]().padTo(year, dW_sh_init.value)
    /**
     * Starts empty, unlike the production windows, and receives one dW_totgr value per call of
     * addProdCons.
     */
    protected val consumed = mutable.Queue[Double]()

    def ANPP: DoubleU[g_m2] = lastPeriod.sum.of[g_m2] * (year / lastPeriod.length)
    private def ANPP_before: DoubleU[g_m2] = beforeLastPeriod.sum.of[g_m2] * (year / lastPeriod.length)
    /**
     * Mean of the last year's total and the year before's, e.g. totals of 400 and 300 give 350.
     */
    def ANPP_prev: DoubleU[_1#Mul[g_m2]] = 0.5 * (ANPP + ANPP_before)
    def consum: DoubleU[g_m2] = if (consumed.isEmpty) 0.0.of[g_m2] else consumed.sum.of[g_m2] * (year.toDouble / consumed.length)

    def addProdCons(dW_sh: DoubleU[g_m2_d], dW_totgr: DoubleU[g_m2_d]): Unit = {
        // The new value is appended first, so lastPeriod briefly holds year + 1 entries until the
        // dequeue below takes its oldest and brings it back to year.
        lastPeriod += dW_sh.value
        // the oldest value of the last period moves on to the period before
        FiniteQueue(beforeLastPeriod) appendMax (lastPeriod.dequeue(), year)
        FiniteQueue(consumed) appendMax (dW_totgr.value, year)
    }
}

/**
    * Keeps running sums of the soil temperatures and soil water contents, so the averages need no iteration over the queues.
    */
trait Persistence {
    val years: Double
    protected val dW_sh_init: DoubleU[g_m2_d]
    protected final val year = 1 * 365 // definition of a year in days
    /**
     * Computed while the trait initializes, so years must already be set; Persistent2m and
     * Persistent2m2 supply it as a constructor parameter. Whole days are rounded, so years 1.5
     * gives 547.5, which becomes 548.
     */
    protected final val ANPP_Len: Int = StrictMath.round(years * 365).toInt // definition of the length of period to calculate ANPP
    def ANPP_prev: DoubleU[g_m2]
    def ANPP: DoubleU[g_m2]
    def consum: DoubleU[g_m2]
    def addProdCons(dW_sh: DoubleU[g_m2_d], dW_totgr: DoubleU[g_m2_d]): Unit
    
    private final val SoilTempPeriod = 10
    private final val Theta_Period = 14
    /**
     * Both soil windows start as zeros, which pulls the averages toward zero until the windows
     * fill: three days at 20 °C give T_soilAvg 60 / 10 = 6.
     */
    private final val SoilTemp: mutable.Queue[Double] = mutable.Queue[Double]().padTo(SoilTempPeriod, 0.0)
    private final val SoilWA: mutable.Queue[Double] = mutable.Queue[Double]().padTo(Theta_Period, 0.0)
    /**
     * addSoil keeps these equal to the queue sums, so T_soilAvg and theta_CAavg(14) need no
     * iteration.
     */
    private var SoilTempSum: Double = SoilTemp.sum
    private var SoilWASum: Double = SoilWA.sum
    def T_soilAvg: DoubleU[celsius_deg] = SoilTempSum.of[celsius_deg] / 10
    def theta_CAavg(n: Int): DoubleU[mm]= {
        // Only a request for the full 14-day window uses the running sum; any other n sums the
        // newest n entries at the queue's tail, where addSoil appends.
        if (n == 14) {
            SoilWASum.of[mm] / n
        }
        else {
            SoilWA.takeRight(n).sum.of[mm] / n
        }
    }
    
    def addSoil(T_soil: DoubleU[celsius_deg], theta_CA: DoubleU[mm]): Unit = {
        SoilTemp.enqueue(T_soil.value)
        // The enqueue before the dequeue keeps the length at the period. The sum gains the new
        // value and loses the removed oldest one, e.g. sum 100, new 12, oldest 8 gives 104.
        SoilTempSum += T_soil.value - SoilTemp.dequeue()
        SoilWA.enqueue(theta_CA.value)
        SoilWASum += theta_CA.value - SoilWA.dequeue()
    }

}

/**
 * Holds the same soil windows as Persistence without running sums, so every average sums its queue
 * when read; here years is an Int.
 */
trait Persistence1 {
    val years: Int
    protected val dW_sh_init: DoubleU[g_m2_d]
    protected final val year = 1 * 365 // definition of a year in days
    protected final val ANPP_Len: Int = StrictMath.round(years * 365).toInt // definition of the length of period to calculate ANPP
    def ANPP_prev: DoubleU[g_m2]
    def ANPP: DoubleU[g_m2]
    def consum: DoubleU[g_m2]
    def addProdCons(dW_sh: DoubleU[g_m2_d], dW_totgr: DoubleU[g_m2_d]): Unit
    
    private final val SoilTempPeriod = 10
    private final val Theta_Period = 14
    private final val SoilTemp: mutable.Queue[Double] = mutable.Queue[Double]().padTo(SoilTempPeriod, 0.0)
    private final val SoilWA: mutable.Queue[Double] = mutable.Queue[Double]().padTo(Theta_Period, 0.0)
    
    def T_soilAvg: DoubleU[celsius_deg] = SoilTemp.sum.of[celsius_deg] / 10
    def theta_CAavg(n: Int): DoubleU[mm] = SoilWA.takeRight(n).sum.of[mm] / n
    
    def addSoil(T_soil: DoubleU[celsius_deg], theta_CA: DoubleU[mm]): Unit = {
        FiniteQueue(SoilTemp) appendMax (T_soil.value, SoilTempPeriod)
        FiniteQueue(SoilWA) appendMax (theta_CA.value, Theta_Period)
    }

}

/**
    * uses one Queue for the daily productions of the whole period and one for those of the last year.
    * keeps the sums of the elements of the queues in variables
    * on one hand needs one year more memory than [[Persistent2m]]
    * on the other always has ANPP_prev, ANPP and consum readily available without iterating over the queues
    * @param years length of the period in years
    * @param dW_sh_init initial daily shoot production used to fill the production queues
    */
class Persistent2m2(val years: Double, protected final val dW_sh_init: DoubleU[g_m2_d]) extends Persistence {
    
    /**
     * producedAll spans the whole ANPP_Len period and producedYr only its last year. Both start
     * filled with dW_sh_init, while consumption starts at zero.
     */
    private final val producedAll = mutable.Queue[Double]().padTo(ANPP_Len, dW_sh_init.value)
    private final val producedYr = mutable.Queue[Double]().padTo(year, dW_sh_init.value)
    private final val consumed = mutable.Queue[Double]().padTo(year, 0.0)
    private var prodSumAll = producedAll.sum
    private var prodSumYr = producedYr.sum
    private var consSum = consumed.sum

    def addProdCons(dW_sh: DoubleU[g_m2_d], dW_totgr: DoubleU[g_m2_d]): Unit = {
        producedAll.enqueue(dW_sh.value)
        // Each queue takes the new value at its tail and drops its head, so the lengths stay
        // ANPP_Len, year and year, and each sum changes by the difference.
        prodSumAll += dW_sh.value - producedAll.dequeue()
        producedYr.enqueue(dW_sh.value)
        prodSumYr += dW_sh.value - producedYr.dequeue()
        consumed enqueue dW_totgr.value
        consSum += dW_totgr.value - consumed.dequeue()
    }

    /**
     * Mean annual production over the period: with years 2 and 730 days at 1 g/m²/d, 730 / 2 =
     * 365.
     */
    override def ANPP_prev: DoubleU[g_m2] = 1 / years.toDouble * (prodSumAll.of[g_m2])

    /**
     * Total of the last 365 days, read from the running sum.
     */
    override def ANPP: DoubleU[g_m2] = prodSumYr.of[g_m2]
    override def consum: DoubleU[g_m2] = consSum.of[g_m2]
}


/**
    * uses one Queue to store the daily productions of the whole period
    * on one hand needs one year less memory than [[Persistent2m2]]
    * on the other sums the queues up on every call of ANPP_prev, ANPP and consum
    * @param years length of the period in years
    * @param dW_sh_init initial daily shoot production used to fill the production queue
    */
class Persistent2m(val years: Double, protected final val dW_sh_init: DoubleU[g_m2_d]) extends Persistence {
    
    /**
     * One queue serves both production totals, with the newest values at its tail.
     */
    private final val produced = mutable.Queue[Double]().padTo(ANPP_Len, dW_sh_init.value)
    private final val consumed = mutable.Queue[Double]().padTo(year, 0.0)
    
    def addProdCons(dW_sh: DoubleU[g_m2_d], dW_totgr: DoubleU[g_m2_d]): Unit = {
        FiniteQueue(produced) appendMax (dW_sh.value, ANPP_Len)
        FiniteQueue(consumed) appendMax (dW_totgr.value, year)
    }

    override def ANPP_prev: DoubleU[g_m2] = 1 / years.toDouble * (produced.sum.of[g_m2])
            
    /**
     * Sums the newest year entries of the period, so every call of ANPP adds 365 values, while
     * ANPP_prev adds all ANPP_Len.
     */
    override def ANPP: DoubleU[g_m2] = produced.view.takeRight(year).sum.of[g_m2]
    override def consum: DoubleU[g_m2] = consumed.sum.of[g_m2]
}
