/**
 * The LAP grazing and mowing module
 */

package net.briberix.client.simulation.lap.linrange.v2.component

import io.github.karols.units._

import java.time.temporal.ChronoUnit

import net.briberix.client.simulation.lap.utilscala.UnitMath._
import net.briberix.simulation.model.scala._
import net.briberix.simulation.model.scala.SimVariable._
import net.briberix.client.simulation.lap.linrange.v2._

/**
 * Has no states or rates. Every process call resets both outputs and then, depending on the mode,
 * sets that day's offtake and green-fodder fraction from the constants and the two shoot inputs.
 */
class Grazing extends FWSimComponentScala{

  /**
   * Mode 0 leaves the outputs at zero, 1 mows once a year, and 2 grazes at a constant rate.
   */
  private val Mode = SimVar("cMode", "Simulate nothing (0), yearly mowing (1), or grazing (2) effects", "http://www.wurvoc.org/vocabularies/om-1.8/one", 0, 2)
  private val Offtake = SimVar("cOfftake", "Offtake (grazing)", "http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre_day", 0.0, 1e3)
  private val GFD = SimVar("cGFD", "Green fodder in the diet", "http://www.wurvoc.org/vocabularies/om-1.8/one", 0.0, 1.0)
  private val GrazingStart = SimVar("cGrazingStart", "The year grazing starts", "http://www.wurvoc.org/vocabularies/om-1.8/one", 1500, 3000)
  private val GrazingEnd = SimVar("cGrazingEnd", "The year grazing ends", "http://www.wurvoc.org/vocabularies/om-1.8/one", 1500, 3000)
  private val InitDays = SimVar("cInitDays", "Initial days during which the model is allowed to initialise", "http://www.wurvoc.org/vocabularies/om-1.8/one", 0, 1000)
  private val W_ungr = SimVar("cW_ungr", "Ungrazable residue", "http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre", 0.0, 200.0)

  private val W_sh = SimVar("iW_sh", "Shoot dry matter", "http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre", 0.0, 1e3)
  private val W_sen = SimVar("iW_sen", "Senescent dry matter", "http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre", 0.0, 1e4)

  private val Offtake_out = SimVar("Offtake", "Offtake (grazing)", "http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre_day", 0.0, 1e3)
  private val GFD_out = SimVar("GFD", "Green fodder in the diet", "http://www.wurvoc.org/vocabularies/om-1.8/one", 0.0, 1.0)

  /**
   * The constants are lazy, so each is converted on first access and not when the instance is
   * built. The two inputs are read anew on every access, as they change daily.
   */
  private lazy val _Mode: Int = Mode
  private lazy val _Offtake: DoubleU[g_m2_d] = Offtake
  private lazy val _GFD: DoubleU[_1] = GFD
  private lazy val _GrazingStart: Int = GrazingStart
  private lazy val _GrazingEnd: Int = GrazingEnd
  private lazy val _InitDays: Int = InitDays
  private def _W_sh: DoubleU[g_m2] = W_sh
  private def _W_sen: DoubleU[g_m2] = W_sen
  private lazy val _W_ungr: DoubleU[g_m2] = W_ungr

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

  override protected def inits(): Unit = {}

  override protected def process(): Unit = {
    val today: java.time.LocalDateTime = iVarMap.getCurrentDate
    // The start date counts as day 1, so the following day is day 2.
    val runDay = 1 + ChronoUnit.DAYS.between(startDate, today)

    // The outputs are reset every day, so any day outside a mowing date or grazing window reports
    // zero.
    Offtake_out.value = 0
    GFD_out.value = 0

    _Mode match {
      case 1 => 
        // with mowing, we simulate offtake of the accumulated shoot and senescent DM
        // at the end of July, starting in the third year of simulation
        // offtake is the complete amount above ungrazable residue level
        if (today.getMonthValue == 7 && today.getDayOfMonth == 31 && runDay > 2 * 365) {
          // All mass above the ungrazable residue is removed in a single day. For example, W_sh =
          // 300, W_sen = 100 and W_ungr = 50 give 350 g per m² per day. max keeps the offtake from
          // going negative when the stand is below the residue.
          Offtake_out.value = max(0.0.of[g_m2], _W_sh + _W_sen - _W_ungr) / 1.0.of[day]
          // The green share of the total dry matter, for example 300 / 400 = 0.75. Shoot plus
          // senescent mass must be above zero.
          GFD_out.value = W_sh / (_W_sh + _W_sen)
        }
      // Grazing requires the initialisation days to have passed, and both year bounds are
      // exclusive: with start 2000 and end 2005, grazing runs from 2001 to 2004.
      case 2 =>
        // with grazing between _GrazingStart and _GrazingEnd
        // offtake is the constant _Offtake
        if (runDay > _InitDays && today.getYear > _GrazingStart && today.getYear < _GrazingEnd) {
          // The offtake is the fixed constant and does not depend on the biomass currently
          // available.
          Offtake_out.value = _Offtake
          GFD_out.value = W_sh / (_W_sh + _W_sen)
        }
      // Mode 0, or any other value, keeps the zeroed outputs.
      case _ =>
    }
  }

  /**
   * Builds a fresh Grazing and hands it to the inherited clone together with the given variable
   * map.
   */
  override protected def clone(aVarMap: net.briberix.simulation.util.FWSimVarMap): net.briberix.simulation.model.FWSimComponent = {
    return clone(aVarMap, new Grazing());
  }

}
