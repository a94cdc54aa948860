/*
 * Computes each day's grassland dry-matter offtake and the green share of standing biomass from
 * shoot and senescent dry matter, with a mode constant choosing no effect, yearly mowing, grazing
 * between two years, or a fixed date schedule. The create methods register the constants, the two
 * inputs and the two outputs with the framework. process reads the current date, turns it into a
 * 1-based run day from startDate, resets offtake to zero and then sets it by mode. The lazy fields
 * convert the constants on first access and keep those values afterwards.
 */
package net.briberix.sim.components.linrange.v2.component

import java.time.temporal.ChronoUnit
import java.time.{LocalDate, LocalDateTime}

import io.github.karols.units._
import io.github.karols.units.SI._
import net.briberix.sim.components.linrange.v2.{_1, day, g_m2, g_m2_d}
import net.briberix.sim.components.utilscala.UnitMath
import net.briberix.sim.model.FWSimComponent
import net.briberix.sim.model.scala.FWSimComponentScala
import net.briberix.sim.util.FWSimVarMap
import net.briberix.sim.model.scala.SimVariable._

class Grazing extends FWSimComponentScala {

  /* ================ */
  /* Variable Section */
  /* ================ */

  // -- Constants ---------------------------------------------------------------------------------------------------

  private val Mode = SimVar[Int](
    "cMode", "Simulate nothing (0), yearly mowing (1), or grazing (2) effects", "http://www.wurvoc.org/vocabularies/om-1.8/one", 0, 2
  )
  private val Offtake = SimVar[Double](
    "cOfftake", "Offtake (grazing)", "http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre_day", 0, 1000
  )
  private val GFD = SimVar[Double](
    "cGFD", "Green fodder in the diet", "http://www.wurvoc.org/vocabularies/om-1.8/one", 0, 1
  )
  /**
   * Used as an exclusive bound together with cGrazingEnd: with start 2000 and end 2005, grazing
   * runs only in the years 2001 to 2004.
   */
  private val GrazingStart = SimVar[Int](
    "cGrazingStart", "The year grazing starts", "http://www.wurvoc.org/vocabularies/om-1.8/one", 1500, 3000
  )
  private val GrazingEnd = SimVar[Int](
    "cGrazingEnd", "The year grazing ends", "http://www.wurvoc.org/vocabularies/om-1.8/one", 1500, 3000
  )
  /**
   * Compared with the 1-based run day, so a value of 0 lets offtake apply from the very first day.
   */
  private val InitDays = SimVar[Int](
    "cInitDays", "Initial days during which the model is allowed to initialise", "http://www.wurvoc.org/vocabularies/om-1.8/one", 0, 1000
  )
  /**
   * Biomass that mowing leaves behind; only the part of total biomass above this residue is
   * removed.
   */
  private val W_ungr = SimVar[Double](
    "cW_ungr", "Ungrazable residue", "http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre", 0, 200
  )

  // -- Inputs ------------------------------------------------------------------------------------------------------

  private val W_sh = SimVar[Double](
    "iW_sh", "Shoot dry matter", "http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre", 0, 1000
  )
  private val W_sen = SimVar[Double](
    "iW_sen", "Senescent dry matter", "http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre", 0, 10000
  )

  // -- Outputs -----------------------------------------------------------------------------------------------------

  private val Offtake_out = SimVar[Double](
    "Offtake", "Offtake (grazing)", "http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre_day", 0, 1000
  )
  private val GFD_out = SimVar[Double](
    "GFD", "Green fodder in the diet", "http://www.wurvoc.org/vocabularies/om-1.8/one", 0, 1
  )

  /**
   * The SimVar constants are converted here to plain or unit-typed values that process uses, for
   * example Offtake as grams per square metre per day.
   */
  private lazy val _Mode : Int                  = Mode
  private lazy val _Offtake : DoubleU[g_m2_d]   = Offtake
  private lazy val _GFD : DoubleU[_1]           = GFD
  private lazy val _GrazingStart : Int          = GrazingStart
  private lazy val _GrazingEnd : Int            = GrazingEnd
  private lazy val _InitDays : Int              = InitDays
  private lazy val _W_ungr : DoubleU[g_m2]      = W_ungr

  /* ================ */
  /* Creating section */
  /* ================ */

  override protected def createConstants(): Unit = {
    Mode.addAsConstant()
    Offtake.addAsConstant()
    GFD.addAsConstant()
    GrazingStart.addAsConstant()
    GrazingEnd.addAsConstant()
    InitDays.addAsConstant()
    W_ungr.addAsConstant()
  }

  override protected def createInputs(): Unit = {
    W_sh.addAsInput()
    W_sen.addAsInput()
  }

  override protected def createOutputs(): Unit = {
    Offtake_out.addAsOutput()
    GFD_out.addAsOutput()
  }

  override protected def createRates(): Unit = {}
  override protected def createStates(): Unit = {}

  /* =================== */
  /* Initialising Method */
  /* =================== */

  override protected def inits(): Unit = {}

  /* ================== */
  /* Calculation Method */
  /* ================== */

  override protected def process(): Unit = {
    val today  : LocalDateTime = iVarMap.getCurrentDate
    // The start date itself gives runDay 1, and one year later gives 366 or 367, depending on leap
    // days.
    val runDay : Long          = 1 + ChronoUnit.DAYS.between(startDate, today)

    // The reset makes every mode and branch that sets nothing, including mode 0, report zero
    // offtake for the day.
    Offtake_out.value = 0.0
    val W_tot : DoubleU[g_m2] = W_sen.value.of[g_m2] + W_sh.value.of[g_m2]
    // Green share of total biomass: 300 g/m2 of shoot with 100 g/m2 senescent gives 300 / 400 =
    // 0.75.
    GFD_out.value = W_sh.value.of[g_m2] / W_tot

    _Mode match {
      case 1 =>                                             // Yearly mowing
        // Fires only on 31 July, and only after the first 730 run days. It removes everything
        // above the residue in one day: 450 g/m2 total with a 50 g/m2 residue gives 400 g/m2/d,
        // and the max clamps the result to 0 when the total is below the residue.
        if(today.getMonthValue == 7 && today.getDayOfMonth == 31 && runDay > 730)  // after the first two years
          Offtake_out.value = UnitMath.max(0.0.of[g_m2_d], (W_tot - _W_ungr) / 1.0.of[day])
      case 2 =>                                             // Grazing
        // The year tests are strict on both sides, and the run day must also be past the
        // initialisation days.
        if (runDay > _InitDays && today.getYear > _GrazingStart && today.getYear < _GrazingEnd)
          Offtake_out.value = _Offtake
      case 3 =>
        // Both limits are converted to run-day numbers with the same 1-based rule as runDay, so
        // the comparisons below stay consistent.
        val spinup  = 1 + ChronoUnit.DAYS.between(startDate, LocalDate.parse("1977-07-01").atStartOfDay)
        val per1    = 1 + ChronoUnit.DAYS.between(startDate, LocalDate.parse("1994-07-01").atStartOfDay)
        if (runDay > _InitDays && runDay < spinup)           // During spinup
          // This branch and the next both give 1 / 2.05, about 0.488. A day with runDay at or
          // below cInitDays and before spinup matches no branch and keeps zero
          // offtake.
          Offtake_out.value = 1.0 / 2.05 * 10.0 / 10.0
        else if (runDay >= spinup && runDay <= per1)         // From spinup until period 1
          Offtake_out.value = 1.0 / 2.05 * 10.0 / 10.0
        else if (runDay > per1)                              // After period 1
          // After period 1 the rate drops to 1 / 6, about 0.167.
          Offtake_out.value = 1.0 / 6 * 10.0 / 10.0
      case _ => // Do nothing
    }
  }

  /* ======================= */
  /* Cloning Method Wrappers */
  /* ======================= */

  override protected def clone(aVarMap : FWSimVarMap): FWSimComponent = clone(aVarMap, new Grazing)
}
