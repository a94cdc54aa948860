/*
 * Runs a daily grassland model by wrapping a Linrange model and a Degradation module inside a
 * simulation component. It declares the component's variables and registers them as constants,
 * inputs, rates, states or outputs. Each step, process reads the current states and inputs into
 * plain snapshot objects, hands the basal area to the degradation module, and calls linrange.calc.
 * It then writes the returned rates, grazing rates, new states and outputs back into the
 * variables. Two 61-entry queues kept across steps turn the daily total biomass and root mass into
 * differences over 61 steps.
 */
package net.briberix.sim.components.linrange.v2.component

import net.briberix.sim.components.linrange.v2._
import net.briberix.sim.exceptions.SimValueOutOfRangeException
import net.briberix.sim.model.scala.FWSimComponentScala
import net.briberix.sim.model.scala.SimVariable._
import net.briberix.core.logging.Logger
import net.briberix.sim.util.FWSimVarMap

import scala.collection.mutable

/**
 * Wiring between framework variables and the Linrange model; all model arithmetic happens in
 * linrange.calc, and this class only copies values in and out and keeps the 61-step history for
 * the two difference outputs.
 */
class LinrangeComponent extends FWSimComponentScala {
  import io.github.karols.units._

  /**
   * The upper bound is 60 * 24 = 1440 minutes, a full day, so any valid day length passes the
   * range check.
   */
  private val dayLength = SimVar().apply("iDayLength", "Daylength", "http://www.wurvoc.org/vocabularies/om-1.8/minute", 0.0, (60.0 * 24))
  /**
   * Bounded below by 0, so this input never carries a sign.
   */
  private val deltaDayLength = SimVar().apply("iDeltaDayLength", "Daylength change", "http://www.wurvoc.org/vocabularies/om-1.8/minute", 0.0, 200.0)
  private val globalSolarRadiation = SimVar().apply("iGlobalSolarRadiation", "Irradiance", "http://www.wurvoc.org/vocabularies/om-1.8/megajoule_per_square_metre_day", 0.0, 100.0)
  private val tempMin = SimVar().apply("iTempMin", "Minimum Temperature", "http://www.wurvoc.org/vocabularies/om-1.8/degree_Celsius", -30.0, 50.0)
  private val tempMax = SimVar().apply("iTempMax", "Maximum Temperature", "http://www.wurvoc.org/vocabularies/om-1.8/degree_Celsius", -30.0, 50.0)
  /**
   * A per-layer array with only a default value (DA()) and no numeric range, so no range check
   * applies to its entries.
   */
  private val SoilTemperature = SimVar().apply[Array[Double]]("iSoilTemperature", "Soil temperature per layer", "http://www.wurvoc.org/vocabularies/om-1.8/degree_Celsius", DA())
  private val PotTran = SimVar().apply("iPotTranspiration", "Potential Transpiration", "http://www.wurvoc.org/vocabularies/om-1.8/millimetre", 0.0, 1000.0)
  private val ActTran = SimVar().apply("iActTranspiration", "Actual Transpiration", "http://www.wurvoc.org/vocabularies/om-1.8/millimetre", 0.0, 1000.0)

  /**
   * Read into Inputs as theta_CA; the dormancy thresholds theta_dorm and theta_start share its
   * millimetre unit.
   */
  private val theta_CA = SimVar().apply("iWAC", "Crop Available Water Content", "http://www.wurvoc.org/vocabularies/om-1.8/millimetre", 0.0, 10000.0)

  /**
   * Passed to the model each step unchanged; this component never writes it.
   */
  private val dW_rt_unused = SimVar().apply("idW_rt_unused", "Remnant of biomass partitioned to the roots on the previous day which can not be converted into root growth due to root growth restrictions",
    "http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre_day", 0.0, 100.0)
  /**
   * Besides going into Inputs, its value is passed to setOutput to build the root-mass difference
   * dW_rt_biM.
   */
  private val W_rt = SimVar().apply("iW_rt", "Root dry matter", "http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre", 0.0, 1000.0)

  /**
   * Offtake and GFD are passed through to linrange.calc; the resulting grazing rates come back in
   * RatesGr.
   */
  private val Offtake = SimVar().apply("iOfftake", "Offtake (grazing or mowing)", "http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre_day", 0.0, 1000.0)
  private val GFD = SimVar().apply("iGFD", "Green fodder in the diet", "http://www.wurvoc.org/vocabularies/om-1.8/one", 0.0, 1.0)

  /**
   * The six leaf-area rates follow one pattern: growth, death, grazing offtake, then senescence,
   * litter fall and grazing of senescent material.
   */
  private val dL_sh = SimVar().apply("dLAI", "LAI growth", "http://www.wurvoc.org/vocabularies/om-1.8/square_metre_per_square_metre_day", 0.0, 100.0)
  private val dL_shd = SimVar().apply("dLAI_d", "LAI death", "http://www.wurvoc.org/vocabularies/om-1.8/square_metre_per_square_metre_day", 0.0, 100.0)
  /**
   * Filled by setRatesGr, not setRates.
   */
  private val dL_shgr = SimVar().apply("dLAI_gr", "Actual LAI offtake by grazing or mowing", "http://www.wurvoc.org/vocabularies/om-1.8/square_metre_per_square_metre_day", 0.0, 100.0)
  private val dL_sen = SimVar().apply("dLAI_sen", "LAI senescence", "http://www.wurvoc.org/vocabularies/om-1.8/square_metre_per_square_metre_day", 0.0, 100.0)
  private val dL_send = SimVar().apply("dLAI_send", "LAI litter fall", "http://www.wurvoc.org/vocabularies/om-1.8/square_metre_per_square_metre_day", 0.0, 100.0)
  private val dL_sengr = SimVar().apply("dLAI_sengr", "Actual senescent LAI offtake by grazing or mowing", "http://www.wurvoc.org/vocabularies/om-1.8/square_metre_per_square_metre_day", 0.0, 100.0)

  private val dW_sh = SimVar().apply("dW_sh", "Shoot growth", "http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre_day", 0.0, 100.0)
  private val dW_shd = SimVar().apply("dW_shd", "Shoot death", "http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre_day", 0.0, 100.0)
  /**
   * Its upper bound is 1000 rather than the 100 used by the growth rates, so a single day's
   * offtake can remove far more than one day's growth.
   */
  private val dW_shgr = SimVar().apply("dW_shgr", "Actual green shoot offtake by grazing or mowing", "http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre_day", 0.0, 1000.0)
  private val dW_sen = SimVar().apply("dW_sen", "Shoot senescence", "http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre_day", 0.0, 100.0)
  private val dW_send = SimVar().apply("dW_send", "Litter fall", "http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre_day", 0.0, 100.0)
  private val dW_sengr = SimVar().apply("dW_sengr", "Actual senescent shoot offtake by grazing or mowing", "http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre_day", 0.0, 1000.0)
  private val dW_tramp = SimVar().apply("dW_tramp", "Trampled biomass", "http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre_day", 0.0, 100.0)
  /**
   * The only rate with a negative lower bound, because reserves can be drawn down as well as
   * filled.
   */
  private val dW_res = SimVar().apply("dW_res", "Change in reserve mass", "http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre_day", -100.0, 100.0)
  private val dW_rt = SimVar().apply("dW_rt", "Change in root dry matter", "http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre_day", 0.0, 100.0)

  private val L_sh = SimVar().apply("LAI", "Leaf area index", "http://www.wurvoc.org/vocabularies/om-1.8/square_metre_per_square_metre", 0.0, 20.0)
  private val L_sen = SimVar().apply("LAI_sen", "Senescent leaf area index", "http://www.wurvoc.org/vocabularies/om-1.8/square_metre_per_square_metre", 0.0, 20.0)
  private val A_B = SimVar().apply("BA", "Basal area", "http://www.wurvoc.org/vocabularies/om-1.8/square_metre_per_square_metre", 0.0, 1.0)
  private val W_sh = SimVar().apply("W_sh", "Shoot dry matter", "http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre", 0.0, 1000.0)
  private val W_sen = SimVar().apply("W_sen", "Senescent dry matter", "http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre", 0.0, 1000.0)
  private val W_res = SimVar().apply("W_res", "Stored carbohydrates", "http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre", 0.0, 1000.0)
  private val T_sum = SimVar().apply("T_sum", "Temperature sum", "http://www.wurvoc.org/vocabularies/om-1.8/degree_Celsius_day", 0.0, 10000.0)
  /**
   * n_grow and n_dorm are integer counters capped at 365; they are states but are also copied into
   * Inputs each step.
   */
  private val n_grow = SimVar().apply("n_grow", "Growing day counter", "http://www.wurvoc.org/vocabularies/om-1.8/day", 0, 365)
  private val n_dorm = SimVar().apply("n_dorm", "Dormancy day counter", "http://www.wurvoc.org/vocabularies/om-1.8/day", 0, 365)

  private val f_T = SimVar().apply("f_T", "Temperature reduction factor", "http://www.wurvoc.org/vocabularies/om-1.8/one", 0.0, 1.0)
  private val f_wt = SimVar().apply("f_wt", "Water stress reduction factor", "http://www.wurvoc.org/vocabularies/om-1.8/one", 0.0, 1.0)
  private val f_dorm = SimVar().apply("f_dorm", "Dormancy reduction factor", "http://www.wurvoc.org/vocabularies/om-1.8/one", 0.0, 1.0)

  /**
   * LAI_tot and W_tot are taken as computed by the model; W_tot also drives the biomass history in
   * setOutput.
   */
  private val LAI_tot = SimVar().apply("LAI_tot", "Total LAI (LAI + LAI_sen)", "http://www.wurvoc.org/vocabularies/om-1.8/square_metre_per_square_metre", 0.0, 20.0)
  private val W_tot = SimVar().apply("W_tot", "Total aboveground biomass (W_sh + W_sen)", "http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre", 0.0, 10000.0)
  private val f_c = SimVar().apply("f_c", "Covered soil fraction", "http://www.wurvoc.org/vocabularies/om-1.8/one", 0.0, 1.0)

  /**
   * Unlike the other outputs, these two are computed in setOutput from the 61-step queues, not
   * returned by the model.
   */
  private val dW_biM = SimVar().apply("dW_biM", "Bimonthly production difference", "http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre", -10000.0, 10000.0)
  private val dW_rt_biM = SimVar().apply("dW_rt_biM", "Bimonthly root production difference", "http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre", -10000.0, 10000.0)

  /**
   * Typed Int, unlike the other parameters, which are doubles.
   */
  private val InitDays = SimVar().apply[Int]("cInitDays", "Days during which the model is allowed to initialise", "http://www.wurvoc.org/vocabularies/om-1.8/day", 0, 365)
  private val L_init = SimVar().apply("cL_init", "Initial LAI at start of growing season", "http://www.wurvoc.org/vocabularies/om-1.8/square_metre_per_square_metre", 0.0, 1.0)
  private val A_Binit = SimVar().apply("cA_Binit", "Initial basal area", "http://www.wurvoc.org/vocabularies/om-1.8/square_metre_per_square_metre", 0.0, 1.0)
  private val dW_rt_init = SimVar().apply("cdW_rt_init", "Initial daily root growth (during InitDays)", "http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre_day", 0.0, 10.0)

  /**
   * A plain Boolean switch with no unit or range.
   */
  private val WaterLimited = SimVar().apply[Boolean]("cWaterLimited", "Water limited simulation")
  private val f_PAR = SimVar().apply("cf_PAR", "Fraction of global radiation that is PAR", "http://www.wurvoc.org/vocabularies/om-1.8/one", 0.3, 0.7)
  private val k = SimVar().apply("ck", "Light extinction coefficient", "http://www.wurvoc.org/vocabularies/om-1.8/one", 0.0, 2.0)
  private val e_p = SimVar().apply("ce_p", "Potential radiation use efficiency", "http://www.wurvoc.org/vocabularies/om-1.8/gram_per_megajoule", 0.0, 10.0)
  private val s_sh = SimVar().apply("cs_sh", "Specific leaf area of shoot", "http://www.wurvoc.org/vocabularies/om-1.8/square_metre_per_gram", 0.0, 1.0)
  private val f_s_sen = SimVar().apply("cf_s_sen", "Specific leaf area of senescent material as fraction of SLA of shoot", "http://www.wurvoc.org/vocabularies/om-1.8/one", 0.0, 1.0)
  private val w_leaf = SimVar().apply("cw_leaf", "Leaf width", "http://www.wurvoc.org/vocabularies/om-1.8/centimetre", 0.0, 5.0)
  /**
   * Passed to the degradation module as n_tilmax_max; the model then reads tiller number through
   * degr.n_tilmax rather than this value.
   */
  private val n_tilmax = SimVar().apply("cn_tilmax", "Tiller number per m2 at 100% cover", "http://www.wurvoc.org/vocabularies/om-1.8/reciprocal_square_metre", 1000.0, 25000.0)
  private val T_base = SimVar().apply("cT_base", "Base temperature for growth", "http://www.wurvoc.org/vocabularies/om-1.8/degree_Celsius", 0.0, 20.0)
  /**
   * Its range of 10 to 40 overlaps T_base's range of 0 to 20, so nothing here forces T_opt above
   * T_base.
   */
  private val T_opt = SimVar().apply("cT_opt", "Optimum temperature for growth", "http://www.wurvoc.org/vocabularies/om-1.8/degree_Celsius", 10.0, 40.0)
  private val f_rtmin = SimVar().apply("cf_rtmin", "Minimum fraction of non-shoot assimilates to go to storage directly", "http://www.wurvoc.org/vocabularies/om-1.8/one", 0.0, 1.0)
  private val f_rtmax = SimVar().apply("cf_rtmax", "Maximal fraction of non-shoot assimilates to go to storage directly", "http://www.wurvoc.org/vocabularies/om-1.8/one", 0.0, 1.0)
  /**
   * Given to the degradation module, and the model's ParametersSG reads f_retrans back through
   * degr.f_retrans at call time.
   */
  private val f_retrans = SimVar().apply("cf_retrans", "Fraction of senesced biomass that is retranslocated", "http://www.wurvoc.org/vocabularies/om-1.8/one", 0.0, 1.0)
  private val L_cr = SimVar().apply("cL_cr", "Critical LAI beyond which death due to self-shading occurs", "http://www.wurvoc.org/vocabularies/om-1.8/square_metre_per_square_metre", 0.0, 10.0)
  /**
   * Handed to degr as R_dgrow; the model's death rate comes from degr.R_dbase rather than directly
   * from this constant.
   */
  private val R_dbase = SimVar().apply("cR_dbase", "Base death rate", "http://www.wurvoc.org/vocabularies/om-1.8/reciprocal_day", 0.0, 1.0)
  private val R_dsenbase = SimVar().apply("cR_dsenbase", "Base death rate of senescent material", "http://www.wurvoc.org/vocabularies/om-1.8/reciprocal_day", 0.0, 1.0)
  private val R_dshadbase = SimVar().apply("cR_dshadbase", "Base self-shading death rate", "http://www.wurvoc.org/vocabularies/om-1.8/reciprocal_day", 0.0, 1.0)
  private val R_dwtbase = SimVar().apply("cR_dwtbase", "Base water stress death rate", "http://www.wurvoc.org/vocabularies/om-1.8/reciprocal_day", 0.0, 1.0)
  private val R_ddormbase = SimVar().apply("cR_ddormbase", "Base dormancy death rate", "http://www.wurvoc.org/vocabularies/om-1.8/reciprocal_day", 0.0, 1.0)
  private val W_ungr = SimVar().apply("cW_ungr", "Ungrazable residue", "http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre", 0.0, 200.0)
  private val f_usable = SimVar().apply("cf_usable", "Potential utilisation (not trampled)", "http://www.wurvoc.org/vocabularies/om-1.8/one", 0.0, 1.0)
  private val f_resmax = SimVar().apply("cf_resmax", "Maximum storage capacity fraction", "http://www.wurvoc.org/vocabularies/om-1.8/one", 0.0, 1.0)
  private val f_resmob = SimVar().apply("cf_resmob", "Fraction of reserves that can be mobilised in one day", "http://www.wurvoc.org/vocabularies/om-1.8/reciprocal_day", 0.0, 1.0)

  /**
   * Switch plus parameter set for basal-area development, all placed into ParametersBasal.
   */
  private val grazingEffect = SimVar().apply[Boolean]("cgrazingEffect", "Does grazing have an effect on basal area")
  private val alpha_BA1 = SimVar().apply("calpha_BA1", "Parameter for the effect of grazing on basal area development", "http://www.wurvoc.org/vocabularies/om-1.8/one", 0.0, 1.0)
  private val alpha_BA2 = SimVar().apply("calpha_BA2", "Parameter for the effect of grazing on basal area development", "http://www.wurvoc.org/vocabularies/om-1.8/one", 0.0, 500.0)
  private val alpha_BA3 = SimVar().apply("calpha_BA3", "Parameter for the effect of grazing on basal area development", "http://www.wurvoc.org/vocabularies/om-1.8/one", 0.0, 50.0)
  private val A_Bmin = SimVar().apply("cA_Bmin", "Parameter for basal area development", "http://www.wurvoc.org/vocabularies/om-1.8/one", 0.0, 1.0)
  private val beta_BA = SimVar().apply("cbeta_BA", "Parameter for basal area development", "http://www.wurvoc.org/vocabularies/om-1.8/one", 0.0, 10.0)
  private val gamma_BA = SimVar().apply("cgamma_BA", "Parameter for basal area development", "http://www.wurvoc.org/vocabularies/om-1.8/one", 0.0, 2000.0)
  /**
   * Its value is read once, when the linrange module is built, so a later change has no effect on
   * that instance.
   */
  private val period_BA = SimVar().apply("cperiod_BA", "Number of years influencing BA", "http://www.wurvoc.org/vocabularies/om-1.8/year", 0.0, 2000.0)

  /**
   * Dormancy onset and breaking parameters, all placed into ParametersDorm; the three daylength
   * thresholds are in minutes, like dayLength.
   */
  private val tau_dormmax = SimVar().apply("ctau_dormmax", "Time span to reach full dormancy", "http://www.wurvoc.org/vocabularies/om-1.8/day", 0.0, 365.0)
  private val tau_dayEarly = SimVar().apply("ctau_dayEarly", "Earliest daylength dormancy can set in, depending on crop availabe water", "http://www.wurvoc.org/vocabularies/om-1.8/minute", 0.0, 1000.0)
  private val tau_dayLate = SimVar().apply("ctau_dayLate", "Latest daylength dormancy can set in", "http://www.wurvoc.org/vocabularies/om-1.8/minute", 0.0, 1000.0)
  private val tau_dayRes = SimVar().apply("ctau_dayRes", "Latest daylength reserves can be mobilised", "http://www.wurvoc.org/vocabularies/om-1.8/minute", 0.0, 1000.0)
  private val theta_dorm = SimVar().apply("ctheta_dorm", "Average crop available water threshold for start of dormancy", "http://www.wurvoc.org/vocabularies/om-1.8/millimetre", 0.0, 100.0)
  private val T_soilStart = SimVar().apply("cT_soilStart", "Average soil temperature threshold for breaking of dormancy", "http://www.wurvoc.org/vocabularies/om-1.8/degree_Celsius", 0.0, 20.0)
  private val theta_start = SimVar().apply("ctheta_start", "Average crop available water threshold for breaking of dormancy", "http://www.wurvoc.org/vocabularies/om-1.8/millimetre", 0.0, 100.0)

  /**
   * Registers every c-prefixed parameter; these same variables are handed to the degr and linrange
   * modules that are built lazily below.
   */
  override def createConstants(): Unit = {
    InitDays.addAsConstant()
    L_init.addAsConstant()
    A_Binit.addAsConstant()
    dW_rt_init.addAsConstant()

    WaterLimited.addAsConstant()
    f_PAR.addAsConstant()
    k.addAsConstant()
    e_p.addAsConstant()
    s_sh.addAsConstant()
    f_s_sen.addAsConstant()
    w_leaf.addAsConstant()
    n_tilmax.addAsConstant()
    T_base.addAsConstant()
    T_opt.addAsConstant()
    f_rtmin.addAsConstant()
    f_rtmax.addAsConstant()
    f_retrans.addAsConstant()
    L_cr.addAsConstant()
    R_dbase.addAsConstant()
    R_dsenbase.addAsConstant()
    R_dshadbase.addAsConstant()
    R_dwtbase.addAsConstant()
    R_ddormbase.addAsConstant()
    W_ungr.addAsConstant()
    f_usable.addAsConstant()
    f_resmax.addAsConstant()
    f_resmob.addAsConstant()

    grazingEffect.addAsConstant()
    alpha_BA1.addAsConstant()
    alpha_BA2.addAsConstant()
    alpha_BA3.addAsConstant()
    A_Bmin.addAsConstant()
    beta_BA.addAsConstant()
    gamma_BA.addAsConstant()
    period_BA.addAsConstant()

    tau_dormmax.addAsConstant()
    tau_dayEarly.addAsConstant()
    tau_dayLate.addAsConstant()
    tau_dayRes.addAsConstant()
    theta_dorm.addAsConstant()
    T_soilStart.addAsConstant()
    theta_start.addAsConstant()
  }

  /**
   * Registers the per-step inputs that getInput copies into the Inputs snapshot before each calc
   * call.
   */
  override def createInputs(): Unit = {
    dayLength.addAsInput()
    deltaDayLength.addAsInput()
    globalSolarRadiation.addAsInput()
    tempMin.addAsInput()
    tempMax.addAsInput()
    SoilTemperature.addAsInput()
    PotTran.addAsInput()
    ActTran.addAsInput()

    theta_CA.addAsInput()
    dW_rt_unused.addAsInput()
    W_rt.addAsInput()

    Offtake.addAsInput()
    GFD.addAsInput()
  }

  // rates
  override def createRates(): Unit = {
    // setRates fills ten of these fifteen rates; the five grazing and trampling rates are filled
    // separately by setRatesGr.
    dL_sh.addAsRate()
    dL_shd.addAsRate()
    dL_shgr.addAsRate()
    dL_sen.addAsRate()
    dL_send.addAsRate()
    dL_sengr.addAsRate()

    dW_sh.addAsRate()
    dW_shd.addAsRate()
    dW_shgr.addAsRate()
    dW_sen.addAsRate()
    dW_send.addAsRate()
    dW_sengr.addAsRate()
    dW_tramp.addAsRate()
    dW_res.addAsRate()
    dW_rt.addAsRate()
  }

  // states
  override def createStates(): Unit = {
    // The nine states are read together by getStates and all written back by setStates, both at
    // initialisation and after every step.
    L_sh.addAsState()
    L_sen.addAsState()
    A_B.addAsState()
    W_sh.addAsState()
    W_sen.addAsState()
    W_res.addAsState()
    T_sum.addAsState()
    n_grow.addAsState()
    n_dorm.addAsState()
  }

  // outputs
  override def createOutputs(): Unit = {
    // All set in setOutput after each step; until the first process call they keep whatever the
    // framework gives them.
    f_T.addAsOutput()
    f_wt.addAsOutput()
    f_dorm.addAsOutput()

    LAI_tot.addAsOutput()
    W_tot.addAsOutput()

    f_c.addAsOutput()

    dW_biM.addAsOutput()
    dW_rt_biM.addAsOutput()
  }

  // degradation module
  private lazy val degr = Degradation(true, A_Binit, ParametersDegradation(
    w_stem_init = 0.03.of,
    w_stem = 0.09.of,
    f_retrans = f_retrans,
    frac_inactive_tiller_dem = 0.2.of,
    frac_inactive_tiller_min = 0.4.of,
    n_tilmax_max = n_tilmax,
    n_tilmax_min = 14000.0.of,
    n_tilmax_init = 17000.0.of,
    R_dgrow = R_dbase,
    R_dgrow_min = 0.04.of,
    R_dgrow_max = 0.01.of,
    s_sh_max = s_sh,
    s_sh_min = 0.024.of,
    s_sh_ini = 0.012.of,
    w_leaf_max = w_leaf,
    w_leaf_min = 0.3.of,
    w_leaf_init = 0.5.of
  ))

  // linrange module
  private lazy val linrange = Linrange(
    Initial(
      start_year = startDate,
      InitDays,
      L_init,
      A_Binit,
      dW_rt_init
    ),
    Parameters(
      WaterLimited,
      f_PAR,
      k,
      e_p,
      () => degr.s_sh,
      f_s_sen,
      () => degr.w_leaf,
      () => degr.n_tilmax,
      T_base,
      T_opt,
      f_rtmin,
      f_rtmax,
      f_resmax,
      f_resmob,
      tau_dayRes
    ),
    ParametersBasal(
      GrazingEffect = grazingEffect,
      alpha1 = alpha_BA1,
      alpha2 = alpha_BA2,
      alpha3 = alpha_BA3,
      A_Bmin,
      beta = beta_BA,
      gamma = gamma_BA,
      sl_period_BA = period_BA.value
    ),
    ParametersDorm(
      tau_dormmax,
      tau_dayEarly = tau_dayEarly,
      tau_dayLate = tau_dayLate,
      theta_dorm = theta_dorm,
      T_soilStart = T_soilStart,
      theta_start = theta_start
    ),
    ParametersSG(
      L_cr,
      f_retrans = () => degr.f_retrans,
      R_dbase = () => degr.R_dbase,
      R_dsenbase,
      R_dshadbase,
      R_dwtbase,
      R_ddormbase,
      W_ungr,
      f_usable
    ))

  /**
   * First use of the lazy linrange value, so the model is built here with the constants current at
   * that moment. Its initial states then go through the same setStates path used after each step.
   */
  override def inits(): Unit = {
    // The model supplies the starting values for all nine states; after this the variables hold
    // them for the first getStates call.
    setStates(linrange.initialise())
  }

  /**
   * Builds a fresh snapshot each step, mixing positional and named arguments. Positional ones must
   * stay in the order the Inputs constructor expects. T_sum, n_grow and n_dorm are states but are
   * included here as well.
   */
  private def getInput: Inputs = Inputs(
    currentDate = iVarMap.getCurrentDate,
    globalSolarRadiation,
    tempMin,
    tempMax,
    T_sum,
    dayLength,
    deltaDayLength,
    SoilTemperature,
    PotTranspiration = PotTran,
    ActTranspiration = ActTran,
    theta_CA,
    n_grow,
    n_dorm,
    dW_rt_unused,
    W_rt,
    Offtake,
    GFD
  )

  /**
   * Copies the nine states into locals and packs them into a States snapshot for linrange.calc.
   */
  private def getStates: States = {
    val lSh = L_sh
    val lSen = L_sen
    val aB = A_B
    val wSh = W_sh
    val wSen = W_sen
    val wRes = W_res
    val tSum = T_sum
    val nGrow = n_grow
    val nDorm = n_dorm

    // Arguments are positional, and A_B goes sixth, after W_res, although it is read third;
    // reordering here would silently swap state values.
    States(lSh, lSen, wSh, wSen, wRes, aB, tSum, nGrow, nDorm)
  }

  /**
   * Writes only the ten non-grazing rates from the model's Rates result.
   */
  private def setRates(rates: Rates) {
    dL_sh.value = rates.dL_sh
    dL_shd.value = rates.dL_shd
    dL_sen.value = rates.dL_sen
    dL_send.value = rates.dL_send
    dW_sh.value = rates.dW_sh
    dW_shd.value = rates.dW_shd
    dW_sen.value = rates.dW_sen
    dW_send.value = rates.dW_send
    dW_res.value = rates.dW_res
    dW_rt.value = rates.dW_rt
  }

  /**
   * Writes the five grazing and trampling rates kept apart in RatesGr.
   */
  private def setRatesGr(ratesGr: RatesGr) {
    dL_shgr.value = ratesGr.dL_shgr
    dL_sengr.value = ratesGr.dL_sengr
    dW_shgr.value = ratesGr.dW_shgr
    dW_sengr.value = ratesGr.dW_sengr
    dW_tramp.value = ratesGr.dW_tramp
  }

  /**
   * Writes all nine states at once, so the next getStates call sees the results of this step.
   */
  private def setStates(statesOut: States) {
    L_sh.value = statesOut.L_sh
    L_sen.value = statesOut.L_sen
    W_res.value = statesOut.W_res
    A_B.value = statesOut.A_B

    W_sh.value = statesOut.W_sh
    W_sen.value = statesOut.W_sen
    T_sum.value = statesOut.T_sum
    n_grow.value = statesOut.n_grow
    n_dorm.value = statesOut.n_dorm
  }

  // 61-day history used for the bimonthly differences
  private val biomass: mutable.Queue[Double] = mutable.Queue[Double]().padTo(61, 0.0)
  /**
   * Both history queues start as 61 zeros, and setOutput adds one value and removes one per step,
   * so their length stays 61 between calls.
   */
  private val rootmass: mutable.Queue[Double] = mutable.Queue[Double]().padTo(61, 0.0)

  /**
   * The W_rt parameter shadows the W_rt field; process passes the input value read for this step.
   */
  private def setOutput(outputs: Outputs, W_rt: Double) {
    f_T.value = outputs.f_T
    f_wt.value = outputs.f_wt
    f_dorm.value = outputs.f_dorm

    LAI_tot.value = outputs.LAI_tot
    W_tot.value = outputs.W_tot

    f_c.value = outputs.f_c

    // After this enqueue the queue holds 62 values, and the dequeue below removes the oldest. For
    // the first 61 calls that is one of the padding zeros. From call 62 on it is the value stored
    // 61 calls earlier.
    biomass.enqueue(outputs.W_tot.value)
    // Example: if call 1 stored W_tot = 50 and call 62 has W_tot = 80, the difference is 80 - 50 =
    // 30. On call 1 itself the difference is 50 - 0 = 50.
    val _dW_biM = (outputs.W_tot.value - biomass.dequeue()).of
    // Only a positive difference is kept. Zero or a decline resets the output instead of storing a
    // negative number, even though its declared range allows negatives.
    if (_dW_biM.value > 0.0) dW_biM.value = _dW_biM
    else dW_biM.reset()

    // Same 61-step mechanism as for biomass, using the root mass passed in.
    rootmass.enqueue(W_rt)
    val _dW_rt_biM = (W_rt - rootmass.dequeue()).of
    // Unlike dW_biM, this difference keeps its sign, so falling root mass shows as a negative
    // value.
    dW_rt_biM.value = _dW_rt_biM

  }

  /**
   * One simulation step: snapshot states and inputs, update degr, run the model, then write
   * everything back.
   */
  override def process() {
    val states: States = getStates
    val inputs: Inputs = getInput
    // The model's s_sh, w_leaf, n_tilmax, f_retrans and R_dbase parameters are functions that read
    // degr at call time. Setting degr's basal area before calc means those reads see today's
    // value.
    degr.A_B = states.A_B

    // The model returns all four result groups at once; calc runs outside the try, so its
    // exceptions are not caught here.
    val (rates: Rates, ratesGr: RatesGr, statesOut: States, outputs: Outputs) = linrange.calc(inputs, states)

    // set output ports
    try {
      // Writes happen in sequence. If one throws, the ones after it are skipped and this step's
      // results are only partly stored.
      setRates(rates)
      setRatesGr(ratesGr)
      setStates(statesOut)
      setOutput(outputs, inputs.W_rt)
    } catch {
      // Listed before the general case so out-of-range values get their own log message; both
      // cases only log and let the simulation carry on.
      case e: SimValueOutOfRangeException => Logger.ERROR("SimValue out of range", e, this)
      case e: Exception => Logger.ERROR("Error in Linrange", e, this)
    }
  }

  /**
   * Hands a new instance to the base clone with the given variable map; the new instance has its
   * own empty-history queues and unbuilt lazy modules.
   */
  override def clone(aVarMap: FWSimVarMap): FWSimComponentScala = clone(aVarMap, new LinrangeComponent())

}
