/*
 * Couples a grazed-vegetation growth model, held in a Linrange object, to the simulation
 * framework. Framework variables are declared for inputs, daily rates, persistent states, derived
 * outputs and configuring constants, and each group is registered in its own create method. inits
 * builds the lazy model and stores its initial states. Each process call snapshots the states,
 * builds Inputs from the current variable values, may replace the offtake with a mowing cut, runs
 * linrange.calc and writes rates, states and outputs back. States written in one step are read as
 * previous values in the next, so every state must pass through both getStates and setStates.
 */
package net.briberix.client.simulation.lap.linrange.v1.component

import java.time.temporal.ChronoUnit

import net.briberix.client.simulation.lap.linrange.v1.{Initial, Inputs, Linrange, Outputs, Parameters, ParametersBasal, ParametersDorm, ParametersSG, Rates, States}
import net.briberix.simulation.model.FWSimComponent
import net.briberix.simulation.model.scala.FWSimComponentScala
import net.briberix.simulation.model.scala.SimVariable._
import net.briberix.simulation.util.FWSimVarMap
import net.briberix.simulation.io.logging.Logger.ERROR
import net.briberix.simulation.exceptions.SimValueOutOfRangeException
import java.lang.Exception
import io.github.karols.units._

/**
 * The create methods register the variables, inits seeds the states, process advances one step,
 * and clone gives an independent copy bound to another variable map.
 */
class LinrangeComponent() extends FWSimComponentScala {

  /** Inputs
   *
   */

  private val dayLength: SimVar[Double] = SimVar(
    "iDayLength", "Daylength",
    "http://www.wurvoc.org/vocabularies/om-1.8/minute",0.0,1440.0)
  /**
   * Reaches the model as dtau_day next to dayLength as tau_day; both are in minutes, the same unit
   * as the daylength constants of the dormancy group.
   */
  private val deltaDayLength: SimVar[Double] = SimVar(
    "iDeltaDayLength", "Daylength change",
    "http://www.wurvoc.org/vocabularies/om-1.8/minute",0.0,200.0)
  /**
   * Reaches the model as I_global, in megajoules per square metre per day.
   */
  private val globalSolarRadiation: SimVar[Double] = SimVar(
    "iGlobalSolarRadiation", "Irradiance",
    "http://www.wurvoc.org/vocabularies/om-1.8/megajoule_per_square_metre_day",0.0,100.0)
  /**
   * tempMin and tempMax share the range -30 to 50 degrees Celsius and reach the model as T_min and
   * T_max.
   */
  private val tempMin: SimVar[Double] = SimVar(
    "iTempMin", "Minimum Temperature",
    "http://www.wurvoc.org/vocabularies/om-1.8/degree_Celsius",-30.0,50.0)
  private val tempMax: SimVar[Double] = SimVar(
    "iTempMax", "Maximum Temperature",
    "http://www.wurvoc.org/vocabularies/om-1.8/degree_Celsius",-30.0,50.0)
  /**
   * Holds one temperature per soil layer as an array with no numeric bounds, unlike the scalar
   * inputs; it is passed to Inputs unchanged.
   */
  private val SoilTemperature: SimVar[Array[Double]] = SimVar(
    "iSoilTemperature", "Soil temperature per layer",
    "http://www.wurvoc.org/vocabularies/om-1.8/degree_Celsius", DA)
  /**
   * Potential and actual transpiration reach the model as E_Cpot and E_Cact.
   */
  private val PotTran: SimVar[Double] = SimVar(
    "iPotTranspiration", "Potential Transpiration",
    "http://www.wurvoc.org/vocabularies/om-1.8/millimetre",0.0,1000.0)
  private val ActTran: SimVar[Double] = SimVar(
    "iActTranspiration", "Actual Transpiration",
    "http://www.wurvoc.org/vocabularies/om-1.8/millimetre",0.0,1000.0)
  /**
   * Reaches the model as theta_CA; the dormancy thresholds theta_dorm and theta_start use the same
   * millimetre unit.
   */
  private val theta_CA: SimVar[Double] = SimVar(
    "iWAC", "Crop Available Water Content",
    "http://www.wurvoc.org/vocabularies/om-1.8/millimetre",0.0,10000.0)
  /**
   * Root mass arrives as an input each step, while this class only reports root growth through the
   * dW_rt rate and never adds it to a root state.
   */
  private val W_rt: SimVar[Double] = SimVar(
    "iW_rt", "Root dry matter",
    "http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre",0.0,1000.0)
  /**
   * Reaches the model as dW_offtake. On a mowing day the mowed amount is put straight into Inputs,
   * so it never passes through this variable or its 0 to 100 range.
   */
  private val Offtake: SimVar[Double] = SimVar(
    "iOfftake", "Offtake (grazing)",
    "http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre_day",0.0,100.0)
  /**
   * Reaches the model as f_green; like Offtake, it is replaced inside Inputs on mowing days
   * without changing this variable.
   */
  private val GFD: SimVar[Double] = SimVar(
    "iGFD", "Green fodder in the diet",
    "http://www.wurvoc.org/vocabularies/om-1.8/one",0.0,1.0)

  /** Rates
   *
   */

  private val dL_sh: SimVar[Double] = SimVar(
    "dLAI", "LAI growth",
    "http://www.wurvoc.org/vocabularies/om-1.8/square_metre_per_square_metre_day",0.0,100.0)
  /**
   * Like every rate here, written from the Rates returned by calc and never read back by this
   * class, so it reports the step rather than feeding the next one.
   */
  private val dL_shd: SimVar[Double] = SimVar(
    "dLAI_d", "LAI death",
    "http://www.wurvoc.org/vocabularies/om-1.8/square_metre_per_square_metre_day",0.0,100.0)
  private val dL_shgr: SimVar[Double] = SimVar(
    "dLAI_gr", "Actual LAI offtake by grazing",
    "http://www.wurvoc.org/vocabularies/om-1.8/square_metre_per_square_metre_day",0.0,100.0)
  /**
   * dL_sen and dL_send allow up to 100000 per day, far wider than the other leaf-area rates, which
   * stop at 100.
   */
  private val dL_sen: SimVar[Double] = SimVar(
    "dLAI_sen", "LAI senescence",
    "http://www.wurvoc.org/vocabularies/om-1.8/square_metre_per_square_metre_day",0.0,100000.0)
  private val dL_send: SimVar[Double] = SimVar(
    "dLAI_send", "LAI litter fall",
    "http://www.wurvoc.org/vocabularies/om-1.8/square_metre_per_square_metre_day",0.0,100000.0)
  private val dL_sengr: SimVar[Double] = SimVar(
    "dLAI_sengr", "Actual senescent LAI offtake by grazing",
    "http://www.wurvoc.org/vocabularies/om-1.8/square_metre_per_square_metre_day",0.0,100.0)
  private val dW_sh: SimVar[Double] = SimVar(
    "dW_sh", "Shoot growth",
    "http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre_day",0.0,100.0)
  private val dW_shd: SimVar[Double] = SimVar(
    "dW_shd", "Shoot death",
    "http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre_day",0.0,100.0)
  private val dW_shgr: SimVar[Double] = SimVar(
    "dW_shgr", "Actual green shoot offtake by grazing",
    "http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre_day",0.0,100.0)
  private val dW_sen: SimVar[Double] = SimVar(
    "dW_sen", "Shoot senescence",
    "http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre_day",0.0,100.0)
  private val dW_send: SimVar[Double] = SimVar(
    "dW_send", "Litter fall",
    "http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre_day",0.0,100.0)
  private val dW_sengr: SimVar[Double] = SimVar(
    "dW_sengr", "Actual senescent shoot offtake by grazing",
    "http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre_day",0.0,100.0)
  /**
   * Trampled biomass has no leaf-area counterpart, unlike the growth, death, grazing and
   * senescence rates.
   */
  private val dW_tramp: SimVar[Double] = SimVar(
    "dW_tramp", "Trampled biomass",
    "http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre_day",0.0,100.0)
  /**
   * The only rate with a negative lower bound, so both filling and drawing down the W_res store
   * stay inside its range.
   */
  private val dW_res: SimVar[Double] = SimVar(
    "dW_res", "Change in reserve mass",
    "http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre_day",-100.0,100.0)
  /**
   * Root growth is reported as a rate even though root mass itself comes in as the W_rt input.
   */
  private val dW_rt: SimVar[Double] = SimVar(
    "dW_rt", "Change in root dry matter",
    "http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre_day",0.0,100.0)

  /**
    * States
    *
    * Care must be taken that every state used here is also set in the setStates function below!
    *
    */

  private val L_sh: SimVar[Double] = SimVar(
    "LAI", "Leaf area index",
    "http://www.wurvoc.org/vocabularies/om-1.8/square_metre_per_square_metre",0.0,20.0)
  private val L_sen: SimVar[Double] = SimVar(
    "LAI_sen", "Senescent leaf area index",
    "http://www.wurvoc.org/vocabularies/om-1.8/square_metre_per_square_metre",0.0,20.0)
  /**
   * A fraction of ground between 0 and 1; its start value comes from cA_Binit through Initial.
   */
  private val A_B: SimVar[Double] = SimVar(
    "BA", "Basal area",
    "http://www.wurvoc.org/vocabularies/om-1.8/square_metre_per_square_metre",0.0,1.0)
  private val W_sh: SimVar[Double] = SimVar(
    "W_sh", "Shoot dry matter",
    "http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre",0.0,1000.0)
  /**
   * W_sen allows up to 10000 grams per square metre, ten times the bound on W_sh.
   */
  private val W_sen: SimVar[Double] = SimVar(
    "W_sen", "Senescent dry matter",
    "http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre",0.0,10000.0)
  private val W_res: SimVar[Double] = SimVar(
    "W_res", "Stored carbohydrates",
    "http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre",0.0,1000.0)
  /**
   * Besides being a state, T_sum is handed back as T_sum_prev in Inputs, so the sum written by
   * setStates in one step is the previous sum of the next.
   */
  private val T_sum: SimVar[Double] = SimVar(
    "T_sum", "Temperature sum",
    "http://www.wurvoc.org/vocabularies/om-1.8/degree_Celsius_day",0.0,10000.0)
  /**
   * n_grow and n_dorm are integer day counters, also returned to the model as n_grow_prev and
   * n_dorm_prev; their declared range stops at 365.
   */
  private val n_grow: SimVar[Int] = SimVar(
    "n_grow", "Growing day counter",
    "http://www.wurvoc.org/vocabularies/om-1.8/day",0,365)
  private val n_dorm: SimVar[Int] = SimVar(
    "n_dorm", "Dormancy day counter",
    "http://www.wurvoc.org/vocabularies/om-1.8/day",0,365)

  /**
    * Other Outputs
    */

  private val f_T: SimVar[Double] = SimVar(
    "f_T", "Temperature reduction factor",
    "http://www.wurvoc.org/vocabularies/om-1.8/one",0.0,1.0)
  /**
   * Outputs such as this one are written only by setOutput, from the third element of the result
   * of calc.
   */
  private val f_wt: SimVar[Double] = SimVar(
    "f_wt", "Water stress reduction factor",
    "http://www.wurvoc.org/vocabularies/om-1.8/one",0.0,1.0)
  private val f_dorm: SimVar[Double] = SimVar(
    "f_dorm", "Dormancy reduction factor",
    "http://www.wurvoc.org/vocabularies/om-1.8/one",0.0,1.0)
  /**
   * Filled from outputs.dW_green, a field with a different name; the range admits negative green
   * growth down to -100.
   */
  private val GrGrowth: SimVar[Double] = SimVar(
    "GrGrowth", "Green Growth",
    "http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre_day",-100.0,1000.0)
  /**
   * LAI_tot and W_tot come ready-made from Outputs; this class does not sum their parts itself.
   */
  private val LAI_tot: SimVar[Double] = SimVar(
    "LAI_tot", "Total LAI (LAI + LAI_sen)",
    "http://www.wurvoc.org/vocabularies/om-1.8/square_metre_per_square_metre",0.0,20.0)
  private val W_tot: SimVar[Double] = SimVar(
    "W_tot", "Total aboveground biomass (W_sh + W_sen)",
    "http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre",0.0,10000.0)
  private val f_c: SimVar[Double] = SimVar(
    "f_c", "Covered soil fraction",
    "http://www.wurvoc.org/vocabularies/om-1.8/one",0.0,1.0)

  /**
    * Constants
    */

  // Initial Values
  private val InitDays = SimVar[Int]("cInitDays", "Days during which the model is allowed to initialise", "http://www.wurvoc.org/vocabularies/om-1.8/day",0,365)
  /**
   * L_init, A_Binit and dW_rt_init, together with InitDays and startDate, form the Initial object
   * that linrange.initialise works from.
   */
  private val L_init = SimVar[Double]("cL_init", "Initial LAI at start of growing season", "http://www.wurvoc.org/vocabularies/om-1.8/square_metre_per_square_metre",0.0,1.0)
  private val A_Binit = SimVar[Double]("cA_Binit", "Initial basal area", "http://www.wurvoc.org/vocabularies/om-1.8/square_metre_per_square_metre",0.0,1.0)
  private val dW_rt_init = SimVar[Double]("cdW_rt_init", "Initial daily root growth (during InitDays)", "http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre_day",0.0,10.0)

  //Crop
  private val WaterLimited = SimVar[Boolean]("cWaterLimited", "Water limited simulation")
  /**
   * The declared range of 0.3 to 0.7 is narrower than that of the other fraction constants.
   */
  private val f_PAR = SimVar[Double]("cf_PAR", "Fraction of global radiation that is PAR", "http://www.wurvoc.org/vocabularies/om-1.8/one", 0.3, 0.7)
  private val k = SimVar[Double]("ck", "Light extinction coefficient", "http://www.wurvoc.org/vocabularies/om-1.8/one",0.0,2.0)
  private val e_p = SimVar[Double]("ce_p", "Potential radiation use efficiency", "http://www.wurvoc.org/vocabularies/om-1.8/gram_per_megajoule",0.0,10.0)
  private val s_sh = SimVar[Double]("cs_sh", "Specific leaf area of shoot", "http://www.wurvoc.org/vocabularies/om-1.8/square_metre_per_gram",0.0,1.0)
  private val f_s_sen = SimVar[Double]("cf_s_sen", "Specific leaf area of senescent material as fraction of SLA of shoot", "http://www.wurvoc.org/vocabularies/om-1.8/one",0.0,1.0)
  private val w_leaf = SimVar[Double]("cw_leaf", "Leaf width", "http://www.wurvoc.org/vocabularies/om-1.8/centimetre",0.0,5.0)
  /**
   * Both bounds are positive, so a tiller number of zero lies outside the declared range.
   */
  private val n_tilmax = SimVar[Double]("cn_tilmax", "Tiller number per m2 at 100% cover", "http://www.wurvoc.org/vocabularies/om-1.8/reciprocal_square_metre",1000.0, 25000.0)
  private val T_base = SimVar[Double]("cT_base", "Base temperature for growth", "http://www.wurvoc.org/vocabularies/om-1.8/degree_Celsius",0.0,20.0)
  /**
   * The declared ranges of T_base and T_opt overlap between 10 and 20, so the ranges alone do not
   * keep the optimum above the base temperature.
   */
  private val T_opt = SimVar[Double]("cT_opt", "Optimum temperature for growth", "http://www.wurvoc.org/vocabularies/om-1.8/degree_Celsius",10.0,40.0)
  private val f_rtmin = SimVar[Double]("cf_rtmin", "Max fraction of assimilates to go to roots immediately", "http://www.wurvoc.org/vocabularies/om-1.8/one",0.0,1.0)
  /**
   * Declared among the crop constants but passed to ParametersSG, not Parameters, in the model
   * constructor.
   */
  private val f_retrans = SimVar[Double]("cf_retrans", "Fraction of senesced biomass that is retranslocated", "http://www.wurvoc.org/vocabularies/om-1.8/one",0.0,1.0)
  private val L_cr = SimVar[Double]("cL_cr", "Critical LAI beyond which death due to self-shading occurs", "http://www.wurvoc.org/vocabularies/om-1.8/square_metre_per_square_metre",0.0,10.0)
  private val R_dbase = SimVar[Double]("cR_dbase", "Base death rate","http://www.wurvoc.org/vocabularies/om-1.8/reciprocal_day",0.0,1.0)
  private val R_dsenbase = SimVar[Double]("cR_dsenbase", "Base death rate of senescent material","http://www.wurvoc.org/vocabularies/om-1.8/reciprocal_day",0.0,1.0)
  private val R_dshadbase = SimVar[Double]("cR_dshadbase", "Base self-shading death rate","http://www.wurvoc.org/vocabularies/om-1.8/reciprocal_day",0.0,1.0)
  private val R_dwtbase = SimVar[Double]("cR_dwtbase", "Base water stress death rate","http://www.wurvoc.org/vocabularies/om-1.8/reciprocal_day",0.0,1.0)
  private val R_ddormbase = SimVar[Double]("cR_ddormbase", "Base dormancy death rate","http://www.wurvoc.org/vocabularies/om-1.8/reciprocal_day",0.0,1.0)
  /**
   * Also the floor left by the mowing cut: the mowed offtake is the standing shoot plus senescent
   * mass above this value.
   */
  private val W_ungr = SimVar[Double]("cW_ungr", "Ungrazable residue","http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre",0.0,200.0)
  private val f_usable = SimVar[Double]("cf_usable", "Potential utilisation (not trampled)", "http://www.wurvoc.org/vocabularies/om-1.8/one",0.0,1.0)
  private val f_resmax = SimVar[Double]("cf_resmax", "Maximum storage capacity fraction", "http://www.wurvoc.org/vocabularies/om-1.8/one",0.0,1.0)
  private val f_resmob = SimVar[Double]("cf_resmob", "Fraction of reserves that can be mobilised in one day", "http://www.wurvoc.org/vocabularies/om-1.8/reciprocal_day",0.0,1.0)

  //Effect of grazing on basal area
  private val grazingEffect = SimVar[Boolean]("cgrazingEffect", "Does grazing have an effect on basal area")
  /**
   * The alpha_BA constants, with A_Bmin, beta_BA, gamma_BA and grazingEffect, make up
   * ParametersBasal in the constructor order used below.
   */
  private val alpha_BA1 = SimVar[Double]("calpha_BA1", "Parameter for the effect of grazing on basal area development", "http://www.wurvoc.org/vocabularies/om-1.8/one",0.0,1.0)
  private val alpha_BA2 = SimVar[Double]("calpha_BA2", "Parameter for the effect of grazing on basal area development", "http://www.wurvoc.org/vocabularies/om-1.8/one",0.0,500.0)
  private val alpha_BA3 = SimVar[Double]("calpha_BA3", "Parameter for the effect of grazing on basal area development", "http://www.wurvoc.org/vocabularies/om-1.8/one",0.0,50.0)
  private val A_Bmin = SimVar[Double]("cA_Bmin", "Parameter for basal area development", "http://www.wurvoc.org/vocabularies/om-1.8/one",0.0,1.0)
  private val beta_BA = SimVar[Double]("cbeta_BA", "Parameter for basal area development", "http://www.wurvoc.org/vocabularies/om-1.8/one",0.0,10.0)
  private val gamma_BA = SimVar[Double]("cgamma_BA", "Parameter for basal area development", "http://www.wurvoc.org/vocabularies/om-1.8/one",0.0,2000.0)

  //Dormancy
  private val tau_dormmax = SimVar[Double]("ctau_dormmax", "Time span to reach full dormancy", "http://www.wurvoc.org/vocabularies/om-1.8/day",0.0,365.0)
  private val tau_dayEarly = SimVar[Double]("ctau_dayEarly", "Earliest daylength dormancy can set in, depending on crop availabe water", "http://www.wurvoc.org/vocabularies/om-1.8/minute",0.0,1000.0)
  private val tau_dayLate = SimVar[Double]("ctau_dayLate", "Latest daylength dormancy can set in", "http://www.wurvoc.org/vocabularies/om-1.8/minute",0.0,1000.0)
  /**
   * Passed in Parameters rather than ParametersDorm, although it is declared with the dormancy
   * constants.
   */
  private val tau_dayStor = SimVar[Double]("ctau_dayStor", "After this daylength no remobilisation of storage? - in progress", "http://www.wurvoc.org/vocabularies/om-1.8/minute",0.0,1000.0)
  private val theta_dorm = SimVar[Double]("ctheta_dorm", "Average crop available water threshold for start of dormancy", "http://www.wurvoc.org/vocabularies/om-1.8/millimetre",0.0,100.0)
  /**
   * The thresholds for breaking dormancy sit beside those for its onset, and all of them go into
   * ParametersDorm.
   */
  private val T_soilStart = SimVar[Double]("cT_soilStart", "Average soil temperature threshold for breaking of dormancy", "http://www.wurvoc.org/vocabularies/om-1.8/degree_Celsius",0.0,20.0)
  private val theta_start = SimVar[Double]("ctheta_start", "Average crop available water threshold for breaking of dormancy", "http://www.wurvoc.org/vocabularies/om-1.8/millimetre",0.0,100.0)

  /**
   * Built on first access, which happens in inits through linrange.initialise; the same object
   * then serves every process call and the mowing check. The constants are split into five groups
   * whose argument order must match their constructors.
   */
  private lazy val linrange: Linrange = new Linrange(
    new Initial(startDate, InitDays, L_init, A_Binit, dW_rt_init),
    new Parameters(WaterLimited, f_PAR, k, e_p, s_sh, f_s_sen, w_leaf, n_tilmax, T_base, T_opt, f_rtmin,
      f_resmax, f_resmob, tau_dayStor),
    new ParametersBasal(grazingEffect, alpha_BA1, alpha_BA2, alpha_BA3, A_Bmin, beta_BA, gamma_BA),
    new ParametersDorm(tau_dormmax, tau_dayEarly, tau_dayLate, theta_dorm, T_soilStart, theta_start),
    new ParametersSG(L_cr, f_retrans, R_dbase, R_dsenbase, R_dshadbase, R_dwtbase, R_ddormbase, W_ungr, f_usable))

  /**
    * Set the constants for Briberix GUI
    */

  override def createConstants(): Unit = {
    // Registers all 40 constants declared above, in an order that groups them the same way as the
    // model constructor.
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
    tau_dormmax.addAsConstant()
    tau_dayEarly.addAsConstant()
    tau_dayLate.addAsConstant()
    tau_dayStor.addAsConstant()
    theta_dorm.addAsConstant()
    T_soilStart.addAsConstant()
    theta_start.addAsConstant()
  }

  /**
    * Set the inputs for Briberix GUI
    */

  override def createInputs(): Unit = {
    // Registers all twelve inputs; Offtake and GFD stay registered even though a mowing day
    // overrides their values inside Inputs.
    globalSolarRadiation.addAsInput()
    tempMin.addAsInput()
    tempMax.addAsInput()
    dayLength.addAsInput()
    deltaDayLength.addAsInput()
    theta_CA.addAsInput()
    W_rt.addAsInput()
    Offtake.addAsInput()
    GFD.addAsInput()
    PotTran.addAsInput()
    ActTran.addAsInput()
    SoilTemperature.addAsInput()
  }

  /**
    * Set the rates for Briberix GUI
    */

  override def createRates(): Unit = {
    // Registers the fifteen rates that setRates fills one to one.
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

  /**
    * Set the states for Briberix GUI
    */

  override def createStates(): Unit = {
    // Registers the nine states; the same nine must appear in getStates and setStates, or a state
    // would not carry over between steps.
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

  override def createOutputs(): Unit = {
    // Registers the seven outputs that setOutput fills.
    f_T.addAsOutput()
    f_wt.addAsOutput()
    f_dorm.addAsOutput()
    GrGrowth.addAsOutput()
    LAI_tot.addAsOutput()
    W_tot.addAsOutput()
    f_c.addAsOutput()
  }

  override def inits(): Unit = {
    // Touching linrange here builds the model; the states from initialise become the values that
    // the first process call reads through getStates.
    setStates(linrange.initialise)
  }

  private def getInput: Inputs = {
    // Pairs each variable with a named Inputs parameter. T_sum, n_grow and n_dorm are read from
    // the state variables before this step's setStates, so they still hold the previous step's
    // values, matching the _prev parameter names.
    new Inputs(iVarMap.getCurrentDate,
      I_global = globalSolarRadiation,
      T_min = tempMin,
      T_max = tempMax,
      T_sum_prev = T_sum,
      tau_day = dayLength,
      dtau_day = deltaDayLength,
      SoilTemperature = SoilTemperature,
      E_Cpot = PotTran,
      E_Cact = ActTran,
      theta_CA = theta_CA,
      n_grow_prev = n_grow,
      n_dorm_prev = n_dorm,
      W_rt = W_rt,
      dW_offtake = Offtake,
      f_green = GFD)
  }

  private def getStates: States = {
    // A snapshot of the nine states taken before calc; both the mowing check and calc receive this
    // same object.
    new States(L_sh = L_sh,
      L_sen = L_sen,
      A_B = A_B,
      W_sh = W_sh,
      W_sen = W_sen,
      W_res = W_res,
      T_sum = T_sum,
      n_grow = n_grow,
      n_dorm = n_dorm
    )
  }

  private def setRates(rates: Rates): Unit = {
    // Copies each rate field onto its variable; process calls this inside its try block, so a
    // failing write is logged and the writes after it in that step are skipped.
    dL_sh.value_=(rates.dL_sh)
    dL_shd.value_=(rates.dL_shd)
    dL_shgr.value_=(rates.dL_shgr)
    dL_sen.value_=(rates.dL_sen)
    dL_send.value_=(rates.dL_send)
    dL_sengr.value_=(rates.dL_sengr)
    dW_sh.value_=(rates.dW_sh)
    dW_shd.value_=(rates.dW_shd)
    dW_shgr.value_=(rates.dW_shgr)
    dW_sen.value_=(rates.dW_sen)
    dW_send.value_=(rates.dW_send)
    dW_sengr.value_=(rates.dW_sengr)
    dW_tramp.value_=(rates.dW_tramp)
    dW_res.value_=(rates.dW_res)
    dW_rt.value_=(rates.dW_rt)
  }

  private def setStates(statesOut: States): Unit = {
    // Shared by inits and process. If an assignment fails during process, the states after it keep
    // the values of the step before.
    L_sh.value_=(statesOut.L_sh)
    L_sen.value_=(statesOut.L_sen)
    W_res.value_=(statesOut.W_res)
    A_B.value_=(statesOut.A_B)
    W_sh.value_=(statesOut.W_sh)
    W_sen.value_=(statesOut.W_sen)
    T_sum.value_=(statesOut.T_sum)
    n_grow.value_=(statesOut.n_grow)
    n_dorm.value_=(statesOut.n_dorm)
  }

  private def setOutput(outputs: Outputs): Unit = {
    // Copies the model outputs onto their variables; runs last in process, so it is skipped
    // whenever a rate or state write has failed.
    f_T.value_=(outputs.f_T)
    f_wt.value_=(outputs.f_wt)
    f_dorm.value_=(outputs.f_dorm)
    GrGrowth.value_=(outputs.dW_green)
    LAI_tot.value_=(outputs.LAI_tot)
    W_tot.value_=(outputs.W_tot)
    f_c.value_=(outputs.f_c)
  }

  /**
    * Snyman mow is an additional function to determine when and how much to cut.
    * If it is July 31st and more than 730 days have been simulated, cut the above ground biomass down to the
    * ungrazable residue and set the green fraction of the offtake accordingly.
    * @param inputs_in Inputs object as used by the equation form of linrange
    * @param states current states
    * @return Adjusted input object (adjusted for offtake if appropriate)
    */
  private def SnymanMow(inputs_in: Inputs, states: States): Inputs = {
    // Counts the start date itself as day 1. For a run starting at the beginning of a non-leap
    // year, month 7 day 31 falls on run day 212 and then 577, so neither mows; the third one, on
    // run day 942, does.
    val runDay = ChronoUnit.DAYS.between(startDate, iVarMap.getCurrentDate()) + 1L
    // All three checks must hold: month 7, day 31 and more than 730 run days, so at least two
    // years of days must have passed before the first cut.
    if (iVarMap.getCurrentDate().getMonthValue() == 7 && iVarMap.getCurrentDate().getDayOfMonth() == 31 && runDay > 730L){
      // Removes everything above the ungrazable residue. With W_sh 300, W_sen 200, W_ungr 100 and
      // a step of 1, the offtake is 400, and rate times step equals the excess.
      val dW_offtake = (states.W_sh + states.W_sen - linrange.paramSG.W_ungr) / linrange.param.step
      // The green share of the standing mass; with the numbers above, 300 / 500 gives 0.6.
      val f_green = (states.W_sh / (states.W_sh + states.W_sen))
      // Copies every field of the incoming Inputs by position and replaces only the last two, so
      // this argument order must follow the Inputs constructor.
      new Inputs(
        inputs_in.date,
        inputs_in.I_global,
        inputs_in.T_min,
        inputs_in.T_max,
        inputs_in.T_sum_prev,
        inputs_in.tau_day,
        inputs_in.dtau_day,
        inputs_in.SoilTemperature,
        inputs_in.E_Cpot,
        inputs_in.E_Cact,
        inputs_in.theta_CA,
        inputs_in.n_grow_prev,
        inputs_in.n_dorm_prev,
        inputs_in.W_rt,
        dW_offtake,
        f_green)
    } else {
      // On every other day the inputs pass through untouched, keeping the Offtake and GFD values.
      inputs_in
    }
  }

  override def process(): Unit = {
    // States are read first, so the mowing check and calc both see the values left by the previous
    // step or by inits.
    val states = getStates

    Offtake.value()
    val input = SnymanMow(getInput, states)

    // calc returns rates, new states and outputs as one triple, which the match splits before any
    // variable is written.
    linrange.calc(input, states) match {
      case (rates, statesOut, output) =>
        // Only the writes back into the variables are guarded; an exception raised inside calc is
        // not caught here.
        try {
          setRates(rates)
          setStates(statesOut)
          setOutput(output)
        } catch {
          // Out-of-range values are matched before the general case, so they are logged with their
          // own message instead of the generic one.
          case e: SimValueOutOfRangeException =>
            ERROR("SimValue out of range", e, this)
          // Any other exception from the writes is logged under a model error message, and process
          // then returns normally.
          case e:Exception =>
            ERROR("Error in Linrange", e, this)
        }
    }
  }


  /**
   * The copy is a new component whose own model object is built lazily again when its inits runs.
   */
  override def clone(aVarMap: FWSimVarMap): FWSimComponent = clone(aVarMap, new LinrangeComponent())

}
