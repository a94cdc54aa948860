package net.briberix.sim.components.linrange

import java.time.LocalDate

import scala.collection.mutable

import net.briberix.sim.tests.ModulesStandardUnitTest
import net.briberix.sim.util.FWSimVarMap
import org.junit.Assert._
import org.junit.Test

/**
 * Linrange v1, v2 and Grazing through the engine over three years of data/weather/rangeland.csv
 * (50 N; dry June to August, and a dry autumn up to 15 October in 2002). The mowing mode of Grazing drives
 * Linrange.W_sen below zero for some days (outside its range), logged at the default check level WARN.
 */
class LinrangeTest extends ModulesStandardUnitTest {

  private val cDir = "${_WORKDIR_}/solution/grassland/"
  private val cVars = Seq("Linrange.LAI", "Linrange.LAI_sen", "Linrange.BA", "Linrange.W_sh", "Linrange.W_sen", "Linrange.W_tot",
    "Linrange.n_grow", "Linrange.n_dorm", "Linrange.f_dorm", "weather.DayLength")

  /** Runs a solution (and project) and returns, per projectid, the chosen variables of each day. */
  private def run(aSolution: String, aProject: String = null, aVars: Seq[String] = cVars): Map[String, mutable.LinkedHashMap[LocalDate, Map[String, Double]]] = {
    val tDays = mutable.Map[String, mutable.LinkedHashMap[LocalDate, Map[String, Double]]]()
    ModulesStandardUnitTest.assertSimulation(cDir + aSolution, aProject, new java.util.function.Consumer[FWSimVarMap] {
      def accept(m: FWSimVarMap): Unit = {
        val tId = String.valueOf(m.getValue("projectid"))
        tDays.getOrElseUpdate(tId, mutable.LinkedHashMap()) += m.getCurrentDate.toLocalDate -> aVars.map(n => n -> m.getValue(n).asInstanceOf[Number].doubleValue).toMap
      }
    })
    tDays.toMap
  }

  /** Season and dormancy switch shared by both versions: cold dormancy in winter, dry dormancy in early October 2002. */
  private def checkSeason(aDays: mutable.LinkedHashMap[LocalDate, Map[String, Double]]): Unit = {
    def v(y: Int, mo: Int, d: Int, n: String) = aDays(LocalDate.of(y, mo, d))("Linrange." + n)
    assertEquals(3 * 365, aDays.size)
    for (y <- 2001 to 2003) {
      // winter: full dormancy; summer: growing
      assertTrue(v(y, 1, 15, "n_dorm") > 0 && v(y, 1, 15, "f_dorm") == 1.0)
      assertTrue(v(y, 7, 15, "n_grow") > 0 && v(y, 7, 15, "n_dorm") == 0 && v(y, 7, 15, "f_dorm") == 0.0)
      // March: days are longer than ctau_dayLate, but the cold soil keeps the sward dormant; growth restarts in April
      val tSpring = aDays.filter { case (d, x) => d.getYear == y && d.getMonthValue == 3 }
      assertTrue(tSpring.values.forall(x => x("Linrange.n_dorm") > 0 && x("weather.DayLength") > 600))
      val tBreak = aDays.find { case (d, x) => d.getYear == y && x("Linrange.n_grow") > 0 }.get._1
      assertEquals(4, tBreak.getMonthValue)
      // LAI and green mass grow from April to the end of May
      assertTrue(v(y, 5, 31, "LAI") > 3 * v(y, 4, 1, "LAI") && v(y, 5, 31, "W_sh") > 3 * v(y, 4, 1, "W_sh"))
      // onset: short days (<= 600 min) in 2001 and 2003, dry shortening days (600..660 min) in 2002
      val (tOnset, tX) = aDays.find { case (d, x) => d.getYear == y && d.getMonthValue >= 7 && x("Linrange.n_dorm") > 0 }.get
      if (y == 2002) assertTrue(tOnset.toString, tOnset.isBefore(LocalDate.of(2002, 10, 20)) && tX("weather.DayLength") > 600 && tX("weather.DayLength") <= 660)
      else assertTrue(tOnset.toString, tOnset.getMonthValue == 10 && tX("weather.DayLength") <= 600)
    }
    // under full dormancy green LAI never grows; senescent LAI builds up in summer
    aDays.sliding(2).foreach { p =>
      val Seq((_, a), (d, b)) = p.toSeq
      if (a("Linrange.f_dorm") == 1.0 && b("Linrange.f_dorm") == 1.0) assertTrue(d.toString, b("Linrange.LAI") <= a("Linrange.LAI") + 1e-12)
    }
    assertTrue(v(2001, 8, 16, "LAI_sen") > 5 * v(2001, 5, 1, "LAI_sen"))
    // basal area moves within its bounds (cA_Bmin 0.05 .. 1)
    val tBA = aDays.values.map(_("Linrange.BA"))
    assertTrue(tBA.forall(b => b >= 0.05 && b <= 1.0) && tBA.max - tBA.min > 0.05)
  }

  @Test def linrangeV1(): Unit = {
    val tDays = run("LinrangeV1.sol.xml").values.head
    checkSeason(tDays)
    // v1 mows itself on 31 July after two years: the aboveground mass falls to a fraction of the day before
    assertTrue(tDays(LocalDate.of(2003, 7, 31))("Linrange.W_tot") < 0.5 * tDays(LocalDate.of(2003, 7, 30))("Linrange.W_tot"))
    assertTrue(tDays(LocalDate.of(2002, 7, 31))("Linrange.W_tot") > 0.95 * tDays(LocalDate.of(2002, 7, 30))("Linrange.W_tot"))
  }

  @Test def linrangeV2(): Unit = checkSeason(run("LinrangeV2.sol.xml").values.head)

  @Test def grazingModes(): Unit = {
    val tFree = run("LinrangeV2.sol.xml").values.head
    val tModes = run("LinrangeV2Grazing.sol.xml", cDir + "project/GrazingModes.proj.xml",
      Seq("Grazing.Offtake", "Linrange.W_sh", "Linrange.W_tot"))
    def grazed(aMode: String) = tModes(aMode).filter(_._2("Grazing.Offtake") > 0)
    // cMode 0: no offtake, the same sward as the ungrazed run
    assertTrue(grazed("none").isEmpty)
    tModes("none").foreach { case (d, x) => assertEquals(d.toString, tFree(d)("Linrange.W_tot"), x("Linrange.W_tot"), 1e-9) }
    // cMode 1: one cut on 31 July of the third year, everything above cW_ungr (50) of the day before
    val tCut = LocalDate.of(2003, 7, 31)
    assertEquals(Seq(tCut), grazed("mowing").keys.toSeq)
    assertEquals(tModes("mowing")(tCut.minusDays(1))("Linrange.W_tot") - 50.0, grazed("mowing")(tCut)("Grazing.Offtake"), 1e-9)
    assertTrue(tModes("mowing")(tCut)("Linrange.W_sh") < 0.25 * tFree(tCut)("Linrange.W_sh"))
    // cMode 2: cOfftake 3 g m-2 d-1 on each day of the years strictly between 2001 and 2003
    val tGrazed = grazed("grazing")
    assertEquals(365, tGrazed.size)
    assertTrue(tGrazed.forall { case (d, x) => d.getYear == 2002 && x("Grazing.Offtake") == 3.0 })
    // the grazed sward carries less biomass from February 2002 until late summer 2003
    tModes("grazing").filter { case (d, _) => !d.isBefore(LocalDate.of(2002, 2, 1)) && !d.isAfter(LocalDate.of(2003, 8, 31)) }
      .foreach { case (d, x) => assertTrue(d.toString, x("Linrange.W_tot") < tFree(d)("Linrange.W_tot")) }
    def sum2002(aDays: Iterable[(LocalDate, Map[String, Double])]) = aDays.filter(_._1.getYear == 2002).map(_._2("Linrange.W_tot")).sum
    assertTrue(sum2002(tModes("grazing")) < 0.5 * sum2002(tFree))
  }
}
