/*
 * Runs the Lingra grass growth calculation as a simulation component. The framework's create
 * methods register constants, weather inputs, states and outputs. inits copies the constants into
 * the LingraParameters instance that clim and lingraCalc are both built with, so it must run
 * before the first process. Each process call first advances clim to the current date with that
 * day's weather. It then bundles the remaining inputs and the current states, calls Calc, and
 * writes the returned values back into the states, with W_tot summed from them.
 */
package net.briberix.sim.components.lingra

import net.briberix.sim.framework.scala.Units._
import net.briberix.sim.model.scala.FWSimComponentScala
import net.briberix.sim.exceptions.SimValueOutOfRangeException
import net.briberix.sim.util.FWSimVarMap
import net.briberix.sim.model.FWSimComponent

/**
 * Holds no state of its own beyond the SimVars and the started flag; all growth arithmetic is
 * delegated to lingraCalc.
 */
class LingraComponent extends FWSimComponentScala {
  import net.briberix.sim.model.scala.SimVariable._

  /**
   * process sets this before it calls getStates, so every States bundle built in this class
   * carries true.
   */
  private var started = false
  /**
   * The same param instance is given to both Climate and Lingra below. They are built on the first
   * process, after inits has filled its fields, so Climate starts from cT_soil_init.
   */
  private val param = new LingraParameters
  private lazy val clim = new Climate(param)
  private lazy val lingraCalc = new Lingra(param, clim)

  // Parameters
  private val e_p 			= SimVar[`1`]("ce_p", "Potential RUE", "http://www.wurvoc.org/vocabularies/om-1.8/gram_per_megajoule", 0, 10)
  private val k	    		= SimVar[`1`]("ck", "Light extinction coefficient for photosynthetically active radiation", "http://www.wurvoc.org/vocabularies/om-1.8/one", 0, 1)
  private val irr_to_par 	= SimVar[`1`]("cirr_to_PAR", "Fraction of global radiation that is PAR", "http://www.wurvoc.org/vocabularies/om-1.8/one", 0, 1)
  private val T_B1 		= SimVar[degree_Celsius]("cT_B1", "Base temperature for growth", "http://www.wurvoc.org/vocabularies/om-1.8/degree_Celsius", 0, 1)
  private val LAI_cr 		= SimVar[`m2,m-2`]("cLAI_cr", "Critical leaf area for internal shading effect", "http://www.wurvoc.org/vocabularies/om-1.8/square_metre_per_square_metre", 0, 1)
  private val R_dbase 	= SimVar[`1`]("cR_dbase", "Base death rate", "http://www.wurvoc.org/vocabularies/om-1.8/one", 0, 1)
  private val SLA   		= SimVar[`m2,g-1`]("cSLA", "Specific leaf area", "http://www.wurvoc.org/vocabularies/om-1.8/square_metre_per_gram", 0, 1)
  private val L_w	    	= SimVar[centimetre]("cL_w", "Leaf width", "http://www.wurvoc.org/vocabularies/om-1.8/centimetre", 0, 1)
  private val I_til 		= SimVar[`m-2`]("cI_til", "Initial tiller number", "http://www.wurvoc.org/vocabularies/om-1.8/reciprocal_square_metre", 0, 1)
  private val LAI_init	= SimVar[`m2,m-2`]("cLAI_init", "Initial LAI at start of growing season", "http://www.wurvoc.org/vocabularies/om-1.8/square_metre_per_square_metre", 0, 1)
  private val LAI_harvest = SimVar[`m2,m-2`]("cLAI_harvest", "LAI left standing after a harvest (mowing event)", "http://www.wurvoc.org/vocabularies/om-1.8/square_metre_per_square_metre", 0, 1)
  private val W_lv_thresh	= SimVar[`g,m-2`]("cW_lv_thresh", "Dry weight of green leaves at which cutting of sward is initiated. For harvest method 1", "http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre", 0, 1)
  private val W_stor_init = SimVar[`g,m-2`]("cW_stor_init", "Initial reserve mass", "http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre", 0, 1)
  private val W_rt_init 	= SimVar[`g,m-2`]("cW_rt_init", "Initial root mass", "http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre", 0, 1)
  private val T_soil_init = SimVar[degree_Celsius]("cT_soil_init", "Initial soil temperature", "http://www.wurvoc.org/vocabularies/om-1.8/degree_Celsius", -20, 30)
  /**
   * Day-of-year values, read only when HarvestMethod is 2 according to its description.
   */
  private val Harvests 	= SimVar[Array[Integer]]("cHarvests", "Harvest dates (in doy) for harvest method 2", "http://www.wurvoc.org/vocabularies/om-1.8/day", IA)
  /**
   * The allowed values 1 and 2 select threshold mowing (driven by W_lv_thresh) or mowing on the
   * Harvests dates.
   */
  private val HarvestMethod = SimVar[Int]("cHarvestMethod", "Harvest method: 1 = mow at threshold, 2 = mow at set dates", "http://www.wurvoc.org/vocabularies/om-1.8/one", 1, 2) 
  private val NITMAX 		  = SimVar[`1`]("cNITMAX", "Maximum nitrogen content", "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_kilogram", 0, 10)
  private val CO2_base 		= SimVar[ppmv]("cCO2_base", "Base CO2 concentration", "http://www.wurvoc.org/vocabularies/om-1.8/parts_per_million", 250, 450)

  // Inputs
  private val globalSolarRadiation = SimVar[MJ_per_m2_d]("iGlobalSolarRadiation", "Irradiance", "http://www.wurvoc.org/vocabularies/om-1.8/megajoule_per_square_metre_day", 0, 100)
  private val temp_min 	= SimVar[degree_Celsius]("iTempMin", "Minimum Temperature", "http://www.wurvoc.org/vocabularies/om-1.8/degree_Celsius", -50, 100)
  private val temp_max	= SimVar[degree_Celsius]("iTempMax", "Maximum Temperature", "http://www.wurvoc.org/vocabularies/om-1.8/degree_Celsius", -50, 100)
  private val p_vapour	= SimVar[hPa]("ipVapour", "Early Morning Vapour Pressure", "http://www.wurvoc.org/vocabularies/om-1.8/hectopascal", 0, 100)
  private val windspeed = SimVar[m_s]("iWindSpeed", "Wind Speed", "http://www.wurvoc.org/vocabularies/om-1.8/metre_per_second-time", 0, 100)
  private val precipitation = SimVar[mm_per_d]("iPrecipitation", "Precipitation", "http://www.wurvoc.org/vocabularies/om-1.8/millimetre_per_day", 0, 100)
  private val f_wt 	= SimVar[`1`]("iTranspirationReductionFactor", "Transpiration reduction factor", "http://www.wurvoc.org/vocabularies/om-1.8/one", 0, 1)
  /**
   * Optional; when no value is supplied, inits falls back to NITMAX.
   */
  private val NITR 	= SimVar[`1`]("iNITR", "Soil nitrogen content (optional)", "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_kilogram", 0, 10)
  /**
   * Optional; when no value is supplied, inits falls back to CO2_base.
   */
  private val CO2a 	= SimVar[ppmv]("iCO2a", "Actual atmosmpheric CO2 concentration (optional)", "http://www.wurvoc.org/vocabularies/om-1.8/parts_per_million", 250, 450)

  // States
  private val LAI 		= SimVar[`m2,m-2`]("LAI", "Leaf area index", "http://www.wurvoc.org/vocabularies/om-1.8/square_metre_per_square_metre", 0, 1000)
  private val W_stor 	= SimVar[`g,m-2`]("W_stor", "Stored carbohydrates", "http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre", 0, 10000)
  private val Til 		= SimVar[`m-2`]("Til", "Number of tillers", "http://www.wurvoc.org/vocabularies/om-1.8/reciprocal_square_metre", 0, 100000)
  private val W_rt   	= SimVar[`g,m-2`]("W_rt", "Root dry matter", "http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre", 0, 100000)
  private val W_lv	  = SimVar[`g,m-2`]("W_lv", "Leaf dry matter", "http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre", 0, 100000)
  private val W_harv	= SimVar[`g,m-2`]("W_harv", "Harvested leaf dry matter", "http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre", 0, 100000)
  private val PAR_sum	= SimVar[MJ_per_m2_d]("PAR_sum", "Total intercepted PAR", "http://www.wurvoc.org/vocabularies/om-1.8/megajoule_per_square_metre_day", 0, 10000)
  private val SLA_int	= SimVar[`m2,g-1`]("SLA_int", "Running specific leaf area in model", "http://www.wurvoc.org/vocabularies/om-1.8/square_metre_per_gram", 0, 10000)
  private val W_yld		= SimVar[`g,m-2`]("W_yld", "Harvestable part of total above ground dry weight and previous harvests", "http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre", 0, 10000)
  private val W_lvd		= SimVar[`g,m-2`]("W_lvd", "Dry weight of dead leaves inc. harvests", "http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre", 0, 10000)
 
  // Outputs
  private val W_tot 		= SimVar[`g,m-2`]("W_tot", "W_yld+W_yld+W_stor+W_rt", "http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre", 0, 10000)

  // utility variable
  private val DoSow = SimVar[Boolean]("DoSow", "Has been sown/growth started?")

  override def createConstants(): Unit = {
    e_p.addAsConstant
    k.addAsConstant
    irr_to_par.addAsConstant
    T_B1.addAsConstant
    LAI_cr.addAsConstant
    R_dbase.addAsConstant
    SLA.addAsConstant
    L_w.addAsConstant
    I_til.addAsConstant
    LAI_init.addAsConstant
    LAI_harvest.addAsConstant
    W_lv_thresh.addAsConstant
    W_stor_init.addAsConstant
    W_rt_init.addAsConstant
    T_soil_init.addAsConstant
    Harvests.addAsConstant
    HarvestMethod.addAsConstant
    NITMAX.addAsConstant
    CO2_base.addAsConstant
  }

  override def createInputs(): Unit = {
    globalSolarRadiation.addAsInput
    temp_min.addAsInput
    temp_max.addAsInput
    p_vapour.addAsInput
    windspeed.addAsInput
    precipitation.addAsInput
    f_wt.addAsInput
    NITR.addAsInput
    CO2a.addAsInput
  }

  /**
   * Left empty because each step's changes arrive as new state values returned by Calc, not as
   * rates.
   */
  override def createRates(): Unit = {
  }

  override def createStates(): Unit = {
    LAI.addAsState()
    W_stor.addAsState()
    Til.addAsState()
    W_rt.addAsState()
    W_lv.addAsState()
    W_harv.addAsState()
    PAR_sum.addAsState()
    SLA_int.addAsState()
    W_yld.addAsState()
    W_lvd.addAsState()
  }

  override def createOutputs(): Unit = {
    W_tot.addAsOutput()
    DoSow.addAsOutput()
  }

  /**
   * Copies each constant's current value into param, then seeds every state for the first step.
   */
  override def inits(): Unit = {
    param.e_p = e_p
    param.k = k
    param.irr_to_PAR = irr_to_par
    param.T_B1 = T_B1
    param.LAI_cr = LAI_cr
    param.R_dbase = R_dbase
    param.SLA = SLA
    param.L_w = L_w
    param.Til_init = I_til
    param.LAI_init = LAI_init
    param.LAI_harvest = LAI_harvest
    param.W_lv_thresh = W_lv_thresh
    param.W_stor_init = W_stor_init
    param.W_rt_init = W_rt_init
    param.T_soil_init = T_soil_init
    param.Harvests = Harvests
    param.HarvestMethod = HarvestMethod
    param.NITMAX = NITMAX
    param.CO2_base = CO2_base
    
    // CO2a and NITR are optional inputs; without a value they default to NITMAX and CO2_base
    if(getVariable[AnyRef]("iNITR").getValue == null) NITR.default = param.NITMAX
    if(getVariable[AnyRef]("iCO2a").getValue == null) CO2a.default = param.CO2_base
    
    // initial conditions
    LAI.value = param.LAI_init
    W_stor.value = param.W_stor_init
    Til.value = param.Til_init
    W_rt.value = param.W_rt_init
    W_lv.value = param.W_lv_init
    // Harvest, yield, dead-leaf and PAR totals accumulate from zero.
    W_harv.value = 0
    PAR_sum.value = 0
    SLA_int.value = param.SLA
    W_yld.value = 0
    W_lvd.value = 0
    
    DoSow.value = true
  }

  /**
   * Builds a fresh States object on every call, so nothing from an earlier step's bundle carries
   * over.
   */
  private def getStates = {
    val states = new States
    
    states.LAI = LAI
    states.W_stor = W_stor
    states.Til = Til
    states.W_rt = W_rt
    states.W_lv = W_lv
    states.W_lvd = W_lvd
    states.W_harv = W_harv
    states.PAR_sum = PAR_sum
    states.SLA_int = SLA_int
    
    states.started = started
    
    states
  }

  /**
   * Only the three non-weather inputs go here; the weather reaches lingraCalc through clim.
   */
  private def getInput = {
    val inputs = new Inputs
    
    inputs.CO2a = CO2a
    inputs.NITR = NITR
    inputs.f_wt = f_wt
    
    inputs
  }

  /**
   * The order matters: stepTime must run before Calc so that the clim object lingraCalc was built
   * with holds today's weather.
   */
  override def process(): Unit = {
    started = true
    DoSow.value = false;
        
    clim.stepTime(iVarMap.getCurrentDate, globalSolarRadiation, temp_min, temp_max, p_vapour,
      windspeed, precipitation)

    val inputs = getInput
    val states = getStates

    // The tuple's order is fixed by Calc's return value; note that W_lvd comes before W_harv here,
    // while the assignments below use a different order.
    val (_LAI, _W_stor, _Til, _W_rt, _W_lv, 
        _W_lvd, _W_harv, _W_yld, _PAR_sum, _SLA_int, 
        harvestIndex) = lingraCalc.Calc(inputs, states)

    // If a setter throws, the assignments after it in this block are skipped for the step. The
    // stack trace is printed and process returns normally.
    try {
      LAI.value = _LAI
      W_stor.value = _W_stor
      Til.value = _Til
      W_rt.value = _W_rt
      W_lv.value = _W_lv
      W_harv.value = _W_harv
      PAR_sum.value = _PAR_sum
      SLA_int.value = _SLA_int
      W_yld.value = _W_yld
      W_lvd.value = _W_lvd
      
      W_tot.value = _W_yld + _W_lvd + _W_stor + _W_rt
    } catch {
      case e: SimValueOutOfRangeException => e.printStackTrace()
    }
  }

  /**
   * Passes a new LingraComponent, so each clone gets its own param, clim and lingraCalc instead of
   * sharing this one's.
   */
  override def clone(aVarMap: FWSimVarMap): FWSimComponent = clone(aVarMap, new LingraComponent)
}
