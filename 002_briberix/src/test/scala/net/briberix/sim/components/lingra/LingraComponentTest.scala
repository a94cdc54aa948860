package net.briberix.sim.components.lingra

import scala.collection.mutable.ArrayBuffer

import org.junit.Assert._
import org.junit.Test

import net.briberix.sim.tests.ModulesStandardUnitTest
import net.briberix.sim.util.FWSimVarMap

/**
 * Runs LingraComponent through the engine over two years (2000-2001) with each harvest method.
 * The solutions set constants above their declared 0..1 bounds, logged at the default check level WARN.
 */
class LingraComponentTest extends ModulesStandardUnitTest {

  /** One day's values: year, day of year and the states read after the step. */
  private case class Day(year: Int, doy: Int, lai: Double, wLv: Double, wRt: Double, wStor: Double,
                         wHarv: Double, wLvd: Double, wYld: Double, wTot: Double)

  /** Runs a solution and collects each day's values. */
  private def run(aSolution: String): IndexedSeq[Day] = {
    val tDays = ArrayBuffer[Day]()
    ModulesStandardUnitTest.assertSimulation(aSolution, new java.util.function.Consumer[FWSimVarMap] {
      def accept(m: FWSimVarMap): Unit = {
        def v(aName: String) = m.getValue("Lingra." + aName).asInstanceOf[Number].doubleValue
        tDays += Day(m.getCurrentDate.getYear, m.getCurrentDate.getDayOfYear, v("LAI"), v("W_lv"), v("W_rt"),
          v("W_stor"), v("W_harv"), v("W_lvd"), v("W_yld"), v("W_tot"))
      }
    })
    tDays
  }

  /** Indices of the days with a cut: the harvested leaf weight rises. */
  private def cuts(aDays: IndexedSeq[Day]) = (1 until aDays.size).filter(i => aDays(i).wHarv > aDays(i - 1).wHarv + 1e-9)

  /**
   * Harvest method 2 (Lingra.sol.xml): the cuts fall exactly on days 135, 170, 210, 250 and 290 of
   * each year, where LAI falls to cLAI_harvest (0.8) and the leaf weight drops; LAI and the leaf,
   * root and reserve weights grow in each season above their 1 January values; W_tot is
   * W_yld + W_lvd + W_stor + W_rt every day.
   */
  @Test
  def growthAndCutsOnListedDays(): Unit = {
    val tDays = run("${_WORKDIR_}/solution/grassland/Lingra.sol.xml")
    assertEquals(731, tDays.size)
    for (d <- tDays) assertEquals(d.wYld + d.wLvd + d.wStor + d.wRt, d.wTot, 1e-9)
    val tCuts = cuts(tDays)
    val tListed = for (y <- Seq(2000, 2001); d <- Seq(135, 170, 210, 250, 290)) yield (y, d)
    assertEquals(tListed, tCuts.map(i => (tDays(i).year, tDays(i).doy)))
    for (i <- tCuts) {
      assertEquals(0.8, tDays(i).lai, 1e-9)
      assertTrue(tDays(i).lai < tDays(i - 1).lai - 1)
      assertTrue(tDays(i).wLv < tDays(i - 1).wLv - 50)
    }
    for (y <- Seq(2000, 2001)) {
      val tYear = tDays.filter(_.year == y)
      val (tJan, tSeason) = (tYear.head, tYear.filter(d => d.doy >= 60 && d.doy <= 300))
      assertTrue(tSeason.map(_.lai).max > tJan.lai + 1)
      assertTrue(tSeason.map(_.wLv).max > tJan.wLv + 50)
      assertTrue(tSeason.map(_.wRt).max > tJan.wRt + 100)
      assertTrue(tSeason.map(_.wStor).max > tJan.wStor + 10)
    }
  }

  /**
   * Harvest method 1 (LingraThreshold.sol.xml): the sward is mown each time the green leaf weight
   * reaches 250 g m-2, so no day ends at or above it; cuts come from a leaf weight near the threshold,
   * several times a year, down to LAI 0.8.
   */
  @Test
  def cutsAtLeafWeightThreshold(): Unit = {
    val tDays = run("${_WORKDIR_}/solution/grassland/LingraThreshold.sol.xml")
    assertTrue(tDays.forall(_.wLv < 250))
    val tCuts = cuts(tDays)
    for (y <- Seq(2000, 2001)) assertTrue("cuts in " + y, tCuts.count(tDays(_).year == y) >= 5)
    for (i <- tCuts) {
      assertEquals(0.8, tDays(i).lai, 1e-9)
      assertTrue(tDays(i - 1).wLv > 225)
    }
  }

  /**
   * Lingra.sol.xml's soil cools from cT_soil_init (5 °C) toward the January air (about 2 °C): the
   * leaves grow from their initial 32 g m-2 in the first days, and from mid-January the soil is
   * below 3 °C (f_T 0, no leaf elongation), so there are neither assimilates nor a leaf sink: the
   * leaf weight stays put and no tillers form (nor die).
   */
  @Test
  def noTilleringWithoutSourceOrSink(): Unit = {
    var tMidJanuary: Option[(Double, Double)] = None
    ModulesStandardUnitTest.assertSimulation("${_WORKDIR_}/solution/grassland/Lingra.sol.xml", new java.util.function.Consumer[FWSimVarMap] {
      def accept(m: FWSimVarMap): Unit = if (m.getCurrentDate.getYear == 2000 && m.getCurrentDate.getMonthValue == 1 && m.getCurrentDate.getDayOfMonth >= 15) {
        val tDay = (m.getValue("Lingra.W_lv").asInstanceOf[Number].doubleValue, m.getValue("Lingra.Til").asInstanceOf[Number].doubleValue)
        if (tMidJanuary.isEmpty) tMidJanuary = Some(tDay)
        assertEquals(tMidJanuary.get._1, tDay._1, 1e-9)
        assertEquals(tMidJanuary.get._2, tDay._2, 1e-9)
      }
    })
    assertTrue(tMidJanuary.get._1 > 32)
  }
}
