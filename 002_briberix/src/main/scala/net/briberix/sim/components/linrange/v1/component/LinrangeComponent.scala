/*
 * Connects a grassland growth model to the simulation framework by declaring typed, range-bounded
 * simulation variables and registering them as constants, inputs, rates, states and outputs. Each
 * step, process reads the current states and inputs, may rewrite the grazing inputs to force a
 * mowing event, and hands both to the Linrange model's calc. It then writes the returned rates,
 * new states and outputs back into the variables. The model object is created lazily from the
 * constants, and inits must run before the first process so that the states hold the model's
 * initial values.
 */
package net.briberix.sim.components.linrange.v1.component

import java.time.temporal.ChronoUnit
import net.briberix.core.logging.Logger
import net.briberix.sim.components.linrange.v1._
import net.briberix.sim.exceptions.SimValueOutOfRangeException
import net.briberix.sim.model._
import net.briberix.sim.model.scala._
import net.briberix.sim.util.FWSimVarMap
import net.briberix.sim.model.scala.SimVariable.SimVar2Any
import net.briberix.sim.model.scala.SimVariable.SimVar2IntU
import net.briberix.sim.model.scala.SimVariable.SimVar2DoubleU
import net.briberix.sim.model.scala.SimVariable.SimVarIntU
import net.briberix.sim.model.scala.SimVariable.SimVarDoubleU

class LinrangeComponent extends FWSimComponentScala {
	/**
	 * Driving inputs for each step. Each SimVar takes the framework variable name, a description,
	 * a unit identifier and, for numbers, a lower and upper bound; the i-prefixed names are the
	 * keys other components supply.
	 */
	private val dayLength = SimVar[Double]("iDayLength", "Daylength","http://www.wurvoc.org/vocabularies/om-1.8/minute", 0.0, 1440.0)
			private val deltaDayLength= SimVar[Double]("iDeltaDayLength", "Daylength change","http://www.wurvoc.org/vocabularies/om-1.8/minute", 0.0, 200.0)
			private val globalSolarRadiation= SimVar[Double]("iGlobalSolarRadiation", "Irradiance","http://www.wurvoc.org/vocabularies/om-1.8/megajoule_per_square_metre_day", 0.0,100.0)
			private val tempMin			= SimVar[Double]("iTempMin", "Minimum Temperature", "http://www.wurvoc.org/vocabularies/om-1.8/degree_Celsius",-30.0,50.0)
			private val tempMax			= SimVar[Double]("iTempMax", "Maximum Temperature", "http://www.wurvoc.org/vocabularies/om-1.8/degree_Celsius",-30.0,50.0)
			// Array input with an empty default and no bounds, so the per-layer values are not
			// range checked here.
			private val SoilTemperature	= SimVar[Array[Double]]("iSoilTemperature","Soil temperature per layer","http://www.wurvoc.org/vocabularies/om-1.8/degree_Celsius", DA)
			private val PotTran			= SimVar[Double]("iPotTranspiration","Potential Transpiration","http://www.wurvoc.org/vocabularies/om-1.8/millimetre", 0.0, 1000.0)
			private val ActTran			= SimVar[Double]("iActTranspiration","Actual Transpiration","http://www.wurvoc.org/vocabularies/om-1.8/millimetre", 0.0, 1000.0)
			private val theta_CA		= SimVar[Double]("iWAC","Crop Available Water Content","http://www.wurvoc.org/vocabularies/om-1.8/millimetre", 0.0, 10000.0)
			private val W_rt			= SimVar[Double]("iW_rt","Root dry matter","http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre", 0.0, 1000.0)
			private val Offtake			= SimVar[Double]("iOfftake","Offtake (grazing)",  "http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre_day", 0.0, 100.0)
			private val GFD				= SimVar[Double]("iGFD","Green fodder in the diet",  "http://www.wurvoc.org/vocabularies/om-1.8/one", 0.0, 1.0)

			// Daily rate variables, written only by setRates from the model's Rates result; the
			// d-prefixed names are the published keys.
			private val dL_sh			= SimVar[Double]("dLAI","LAI growth","http://www.wurvoc.org/vocabularies/om-1.8/square_metre_per_square_metre_day", 0.0, 100.0)
			private val dL_shd			= SimVar[Double]("dLAI_d","LAI death","http://www.wurvoc.org/vocabularies/om-1.8/square_metre_per_square_metre_day", 0.0, 100.0)
			private val dL_shgr			= SimVar[Double]("dLAI_gr","Actual LAI offtake by grazing","http://www.wurvoc.org/vocabularies/om-1.8/square_metre_per_square_metre_day", 0.0, 100.0)
			private val dL_sen			= SimVar[Double]("dLAI_sen","LAI senescence","http://www.wurvoc.org/vocabularies/om-1.8/square_metre_per_square_metre_day", 0.0, 100000.0)
			private val dL_send			= SimVar[Double]("dLAI_send","LAI litter fall","http://www.wurvoc.org/vocabularies/om-1.8/square_metre_per_square_metre_day", 0.0, 100000.0)
			private val dL_sengr		= SimVar[Double]("dLAI_sengr","Actual senescent LAI offtake by grazing","http://www.wurvoc.org/vocabularies/om-1.8/square_metre_per_square_metre_day", 0.0, 100.0)
			private val dW_sh			= SimVar[Double]("dW_sh","Shoot growth","http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre_day", 0.0, 100.0)
			private val dW_shd			= SimVar[Double]("dW_shd","Shoot death","http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre_day", 0.0, 100.0)
			private val dW_shgr			= SimVar[Double]("dW_shgr","Actual green shoot offtake by grazing","http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre_day", 0.0, 100.0)
			private val dW_sen			= SimVar[Double]("dW_sen","Shoot senescence","http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre_day", 0.0, 100.0)
			private val dW_send			= SimVar[Double]("dW_send","Litter fall","http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre_day", 0.0, 100.0)
			private val dW_sengr		= SimVar[Double]("dW_sengr","Actual senescent shoot offtake by grazing","http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre_day", 0.0, 100.0)
			private val dW_tramp		= SimVar[Double]("dW_tramp","Trampled biomass","http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre_day", 0.0, 100.0)
			// The only rate whose range allows negative values, so reserves can shrink as well as
			// grow within one step.
			private val dW_res			= SimVar[Double]("dW_res","Change in reserve mass","http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre_day", -100.0, 100.0)
			private val dW_rt			= SimVar[Double]("dW_rt","Change in root dry matter","http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre_day", 0.0, 100.0)

			// State variables carried between steps; getStates reads them before calc and
			// setStates overwrites them with the model's result.
			private val L_sh			= SimVar[Double]("LAI","Leaf area index","http://www.wurvoc.org/vocabularies/om-1.8/square_metre_per_square_metre", 0.0, 20.0)
			private val L_sen			= SimVar[Double]("LAI_sen","Senescent leaf area index","http://www.wurvoc.org/vocabularies/om-1.8/square_metre_per_square_metre", 0.0, 20.0)
			private val A_B				= SimVar[Double]("BA","Basal area","http://www.wurvoc.org/vocabularies/om-1.8/square_metre_per_square_metre", 0.0, 1.0)
			private val W_sh			= SimVar[Double]("W_sh","Shoot dry matter","http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre", 0.0, 1000.0)
			private val W_sen			= SimVar[Double]("W_sen","Senescent dry matter","http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre", 0.0, 10000.0)
			private val W_res			= SimVar[Double]("W_res","Stored carbohydrates","http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre", 0.0, 1000.0)
			private val T_sum			= SimVar[Double]("T_sum","Temperature sum","http://www.wurvoc.org/vocabularies/om-1.8/degree_Celsius_day", 0.0, 10000.0)
			// Integer day counters bounded to 0..365; they reach the model twice, as states and as
			// the previous-day counts inside Inputs.
			private val n_grow			= SimVar[Int]("n_grow","Growing day counter","http://www.wurvoc.org/vocabularies/om-1.8/day", 0, 365)
			private val n_dorm			= SimVar[Int]("n_dorm","Dormancy day counter","http://www.wurvoc.org/vocabularies/om-1.8/day", 0, 365)
			// Diagnostic outputs, written only by setOutput and never read back into the model.
			private val f_T				= SimVar[Double]("f_T","Temperature reduction factor","http://www.wurvoc.org/vocabularies/om-1.8/one", 0.0, 1.0)
			private val f_wt			= SimVar[Double]("f_wt","Water stress reduction factor","http://www.wurvoc.org/vocabularies/om-1.8/one", 0.0, 1.0)
			private val f_dorm			= SimVar[Double]("f_dorm","Dormancy reduction factor","http://www.wurvoc.org/vocabularies/om-1.8/one", 0.0, 1.0)
			// Lower bound of -100 lets the green growth output go negative.
			private val GrGrowth		= SimVar[Double]("GrGrowth","Green Growth","http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre_day", -100.0, 1000.0)
			private val LAI_tot			= SimVar[Double]("LAI_tot","Total LAI (LAI + LAI_sen)","http://www.wurvoc.org/vocabularies/om-1.8/square_metre_per_square_metre", 0.0, 20.0)
			private val W_tot			= SimVar[Double]("W_tot","Total aboveground biomass (W_sh + W_sen)","http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre", 0.0, 10000.0)
			private val f_c				= SimVar[Double]("f_c","Covered soil fraction","http://www.wurvoc.org/vocabularies/om-1.8/one", 0.0, 1.0)

			// Parameters registered as constants; most are bundled into the model's parameter
			// groups, and cf_rtmin is registered here but not passed to any group below.
			private val InitDays		= SimVar[Int]("cInitDays","Days during which the model is allowed to initialise","http://www.wurvoc.org/vocabularies/om-1.8/day", 0, 365)
			private val L_init			= SimVar[Double]("cL_init","Initial LAI at start of growing season","http://www.wurvoc.org/vocabularies/om-1.8/square_metre_per_square_metre", 0.0, 1.0)
			private val A_Binit			= SimVar[Double]("cA_Binit","Initial basal area","http://www.wurvoc.org/vocabularies/om-1.8/square_metre_per_square_metre", 0.0, 1.0)
			private val dW_rt_init		= SimVar[Double]("cdW_rt_init","Initial daily root growth (during InitDays)","http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre_day", 0.0, 10.0)
			// Boolean constants are declared without unit or bounds.
			private val WaterLimited	= SimVar[Boolean]("cWaterLimited","Water limited simulation")
			private val f_PAR			= SimVar[Double]("cf_PAR","Fraction of global radiation that is PAR","http://www.wurvoc.org/vocabularies/om-1.8/one", 0.3, 0.7)
			private val k				= SimVar[Double]("ck","Light extinction coefficient","http://www.wurvoc.org/vocabularies/om-1.8/one", 0.0, 2.0)
			private val e_p				= SimVar[Double]("ce_p","Potential radiation use efficiency","http://www.wurvoc.org/vocabularies/om-1.8/gram_per_megajoule", 0.0, 10.0)
			private val s_sh			= SimVar[Double]("cs_sh","Specific leaf area of shoot","http://www.wurvoc.org/vocabularies/om-1.8/square_metre_per_gram", 0.0, 1.0)
			private val f_s_sen			= SimVar[Double]("cf_s_sen","Specific leaf area of senescent material as fraction of SLA of shoot","http://www.wurvoc.org/vocabularies/om-1.8/one", 0.0, 1.0)
			private val w_leaf			= SimVar[Double]("cw_leaf","Leaf width","http://www.wurvoc.org/vocabularies/om-1.8/centimetre", 0.0, 5.0)
			private val n_tilmax		= SimVar[Double]("cn_tilmax","Tiller number per m2 at 100% cover","http://www.wurvoc.org/vocabularies/om-1.8/reciprocal_square_metre", 1000.0, 25000.0)
			private val T_base			= SimVar[Double]("cT_base","Base temperature for growth","http://www.wurvoc.org/vocabularies/om-1.8/degree_Celsius", 0.0, 20.0)
			private val T_opt			= SimVar[Double]("cT_opt","Optimum temperature for growth","http://www.wurvoc.org/vocabularies/om-1.8/degree_Celsius", 10.0, 40.0)
			private val f_rtmin			= SimVar[Double]("cf_rtmin","Max fraction of assimilates to go to roots immediately","http://www.wurvoc.org/vocabularies/om-1.8/one", 0.0, 1.0)
			private val f_retrans		= SimVar[Double]("cf_retrans","Fraction of senesced biomass that is retranslocated","http://www.wurvoc.org/vocabularies/om-1.8/one", 0.0, 1.0)
			private val L_cr			= SimVar[Double]("cL_cr","Critical LAI beyond which death due to self-shading occurs","http://www.wurvoc.org/vocabularies/om-1.8/square_metre_per_square_metre", 0.0, 10.0)
			private val R_dbase			= SimVar[Double]("cR_dbase","Base death rate","http://www.wurvoc.org/vocabularies/om-1.8/reciprocal_day", 0.0, 1.0)
			private val R_dsenbase		= SimVar[Double]("cR_dsenbase","Base death rate of senescent material","http://www.wurvoc.org/vocabularies/om-1.8/reciprocal_day", 0.0, 1.0)
			private val R_dshadbase		= SimVar[Double]("cR_dshadbase","Base self-shading death rate","http://www.wurvoc.org/vocabularies/om-1.8/reciprocal_day", 0.0, 1.0)
			private val R_dwtbase		= SimVar[Double]("cR_dwtbase","Base water stress death rate","http://www.wurvoc.org/vocabularies/om-1.8/reciprocal_day", 0.0, 1.0)
			private val R_ddormbase		= SimVar[Double]("cR_ddormbase","Base dormancy death rate","http://www.wurvoc.org/vocabularies/om-1.8/reciprocal_day", 0.0, 1.0)
			private val W_ungr			= SimVar[Double]("cW_ungr","Ungrazable residue","http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre", 0.0, 200.0)
			private val f_usable		= SimVar[Double]("cf_usable","Potential utilisation (not trampled)","http://www.wurvoc.org/vocabularies/om-1.8/one", 0.0, 1.0)
			private val f_resmax		= SimVar[Double]("cf_resmax","Maximum storage capacity fraction","http://www.wurvoc.org/vocabularies/om-1.8/one", 0.0, 1.0)
			private val f_resmob		= SimVar[Double]("cf_resmob","Fraction of reserves that can be mobilised in one day","http://www.wurvoc.org/vocabularies/om-1.8/reciprocal_day", 0.0, 1.0)
			private val grazingEffect	= SimVar[Boolean]("cgrazingEffect","Does grazing have an effect on basal area")
			private val alpha_BA1		= SimVar[Double]("calpha_BA1","Parameter for the effect of grazing on basal area development","http://www.wurvoc.org/vocabularies/om-1.8/one", 0.0, 1.0)
			private val alpha_BA2		= SimVar[Double]("calpha_BA2","Parameter for the effect of grazing on basal area development","http://www.wurvoc.org/vocabularies/om-1.8/one", 0.0, 500.0)
			private val alpha_BA3		= SimVar[Double]("calpha_BA3","Parameter for the effect of grazing on basal area development","http://www.wurvoc.org/vocabularies/om-1.8/one", 0.0, 50.0)
			private val A_Bmin			= SimVar[Double]("cA_Bmin","Parameter for basal area development","http://www.wurvoc.org/vocabularies/om-1.8/one", 0.0, 1.0)
			private val beta_BA			= SimVar[Double]("cbeta_BA","Parameter for basal area development","http://www.wurvoc.org/vocabularies/om-1.8/one", 0.0, 10.0)
			private val gamma_BA		= SimVar[Double]("cgamma_BA","Parameter for basal area development","http://www.wurvoc.org/vocabularies/om-1.8/one", 0.0, 2000.0)
			private val tau_dormmax		= SimVar[Double]("ctau_dormmax","Time span to reach full dormancy","http://www.wurvoc.org/vocabularies/om-1.8/day", 0.0, 365.0)
			private val tau_dayEarly	= SimVar[Double]("ctau_dayEarly","Earliest daylength dormancy can set in, depending on crop availabe water","http://www.wurvoc.org/vocabularies/om-1.8/minute", 0.0, 1000.0)
			private val tau_dayLate		= SimVar[Double]("ctau_dayLate","Latest daylength dormancy can set in","http://www.wurvoc.org/vocabularies/om-1.8/minute", 0.0, 1000.0)
			private val tau_dayStor		= SimVar[Double]("ctau_dayStor","After this daylength no remobilisation of storage? - in progress","http://www.wurvoc.org/vocabularies/om-1.8/minute", 0.0, 1000.0)
			private val theta_dorm		= SimVar[Double]("ctheta_dorm","Average crop available water threshold for start of dormancy","http://www.wurvoc.org/vocabularies/om-1.8/millimetre", 0.0, 100.0)
			private val T_soilStart		= SimVar[Double]("cT_soilStart","Average soil temperature threshold for breaking of dormancy","http://www.wurvoc.org/vocabularies/om-1.8/degree_Celsius", 0.0, 20.0)
			private val theta_start		= SimVar[Double]("ctheta_start","Average crop available water threshold for breaking of dormancy","http://www.wurvoc.org/vocabularies/om-1.8/millimetre", 0.0, 100.0)

			// Lazy, so the model is built on first access (inits in the normal order, or process)
			// rather than when the component object is built. This gives startDate and the
			// constant values time to be set first. Constants are grouped into Initial and four
			// parameter sets in the positional order those types expect, so reordering arguments
			// here would silently swap parameters of the same type.
			private lazy val linrange = new Linrange(Initial(startDate, InitDays, L_init, A_Binit, dW_rt_init),
					Parameters(WaterLimited, f_PAR, k, e_p, s_sh, f_s_sen, w_leaf, n_tilmax, T_base, T_opt, f_rtmin, f_resmax, f_resmob, tau_dayStor),
					ParametersBasal(grazingEffect, alpha_BA1, alpha_BA2, alpha_BA3, A_Bmin, beta_BA, gamma_BA),
					ParametersDorm(tau_dormmax, tau_dayEarly, tau_dayLate, theta_dorm, T_soilStart, theta_start),
					ParametersSG(L_cr, f_retrans, R_dbase, R_dsenbase, R_dshadbase, R_dwtbase, R_ddormbase, W_ungr, f_usable)
			)

			// Registers every c-prefixed parameter with the framework as a constant so it can be
			// set from configuration; any constant used in the linrange construction must be
			// registered here.
			def createConstants(){
				InitDays.addAsConstant
				L_init.addAsConstant
				A_Binit.addAsConstant
				dW_rt_init.addAsConstant
				WaterLimited.addAsConstant
				f_PAR.addAsConstant
				k.addAsConstant
				e_p.addAsConstant
				s_sh.addAsConstant
				f_s_sen.addAsConstant
				w_leaf.addAsConstant
				n_tilmax.addAsConstant
				T_base.addAsConstant
				T_opt.addAsConstant
				f_rtmin.addAsConstant
				f_retrans.addAsConstant
				L_cr.addAsConstant
				R_dbase.addAsConstant
				R_dsenbase.addAsConstant
				R_dshadbase.addAsConstant
				R_dwtbase.addAsConstant
				R_ddormbase.addAsConstant
				W_ungr.addAsConstant
				f_usable.addAsConstant
				f_resmax.addAsConstant
				f_resmob.addAsConstant
				grazingEffect.addAsConstant
				alpha_BA1.addAsConstant
				alpha_BA2.addAsConstant
				alpha_BA3.addAsConstant
				A_Bmin.addAsConstant
				beta_BA.addAsConstant
				gamma_BA.addAsConstant
				tau_dormmax.addAsConstant
				tau_dayEarly.addAsConstant
				tau_dayLate.addAsConstant
				tau_dayStor.addAsConstant
				theta_dorm.addAsConstant
				T_soilStart.addAsConstant
				theta_start.addAsConstant
			}
	/**
	 * Registers the externally supplied driving variables; getInput reads all of them each step.
	 */
	def createInputs(){
		globalSolarRadiation.addAsInput
		tempMin.addAsInput
		tempMax.addAsInput
		dayLength.addAsInput
		deltaDayLength.addAsInput
		theta_CA.addAsInput
		W_rt.addAsInput
		Offtake.addAsInput
		GFD.addAsInput
		PotTran.addAsInput
		ActTran.addAsInput
		SoilTemperature.addAsInput
	}
	/**
	 * Registers the daily rate variables so other components can read the rates this component
	 * computes.
	 */
	def createRates(){
		dL_sh.addAsRate
		dL_shd.addAsRate
		dL_shgr.addAsRate
		dL_sen.addAsRate
		dL_send.addAsRate
		dL_sengr.addAsRate
		dW_sh.addAsRate
		dW_shd.addAsRate
		dW_shgr.addAsRate
		dW_sen.addAsRate
		dW_send.addAsRate
		dW_sengr.addAsRate
		dW_tramp.addAsRate
		dW_res.addAsRate
		dW_rt.addAsRate
	}
	/**
	 * Registers the variables that persist between steps; these are the fields of States that
	 * getStates reads and setStates writes.
	 */
	def createStates(){
		L_sh.addAsState
		L_sen.addAsState
		A_B.addAsState
		W_sh.addAsState
		W_sen.addAsState
		W_res.addAsState
		T_sum.addAsState
		n_grow.addAsState
		n_dorm.addAsState
	}
	/**
	 * Registers the derived diagnostics that setOutput fills after each calc.
	 */
	def createOutputs(){
		f_T.addAsOutput
		f_wt.addAsOutput
		f_dorm.addAsOutput
		GrGrowth.addAsOutput
		LAI_tot.addAsOutput
		W_tot.addAsOutput
		f_c.addAsOutput
	}
	/**
	 * Seeds all state variables from the model's initial values; this is the first access to the
	 * lazy model in the normal sequence, so it also builds the model.
	 */
	def inits() {
		setStates(linrange.initialise)
	}

	/**
	 * Builds the step's Inputs from the current date and the variable values, converted
	 * implicitly. T_sum, n_grow and n_dorm are states, passed here as the previous-day values the
	 * model reads. Argument order must match Inputs, because SnymanMow copies fields by these
	 * positions and replaces only the last two, the offtake and green-fodder values.
	 */
	private def getInput: Inputs = Inputs(iVarMap.getCurrentDate, globalSolarRadiation, tempMin, tempMax, T_sum, dayLength, deltaDayLength, SoilTemperature, PotTran,  ActTran, theta_CA, n_grow, n_dorm, W_rt, Offtake, GFD)
	/**
	 * Arguments are positional: W_sh and W_sen come before W_res and A_B here, unlike the order
	 * used in setStates, so this order must follow the States definition and not the variable
	 * list.
	 */
	private def getStates: States = States(L_sh, L_sen, W_sh, W_sen, W_res, A_B, T_sum, n_grow, n_dorm)
	/**
	 * Copies every computed rate into its framework variable; if one assignment throws, the rates
	 * assigned before it keep their new values and the rest keep the previous step's.
	 */
	private def setRates(rates: Rates) {
			dL_sh.value = rates.dL_sh
			dL_shd.value = rates.dL_shd
			dL_shgr.value = rates.dL_shgr
			dL_sen.value = rates.dL_sen
			dL_send.value = rates.dL_send
			dL_sengr.value = rates.dL_sengr
			dW_sh.value = rates.dW_sh
			dW_shd.value = rates.dW_shd
			dW_shgr.value = rates.dW_shgr
			dW_sen.value = rates.dW_sen
			dW_send.value = rates.dW_send
			dW_sengr.value = rates.dW_sengr
			dW_tramp.value = rates.dW_tramp
			dW_res.value = rates.dW_res
			dW_rt.value =rates.dW_rt
	}
	/**
	 * Writes the model's new states back, field by field by name; it is used both for the initial
	 * values in inits and after each calc.
	 */
	private def setStates(statesOut: States) = {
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
	private def setOutput(outputs: Outputs) {
			f_T.value = outputs.f_T
			f_wt.value = outputs.f_wt
			f_dorm.value = outputs.f_dorm
			// The framework name GrGrowth is filled from the model's dW_green output.
			GrGrowth.value = outputs.dW_green
			LAI_tot.value = outputs.LAI_tot
			W_tot.value = outputs.W_tot
			f_c.value = outputs.f_c
	}

	// On 31 July after the second simulated year, all grazable biomass is taken off as mowing
	private def SnymanMow(inputs_in: Inputs, states: States): Inputs = {
			// Adding 1 makes the start date run day 1, so a run that starts on the first of a year
			// reaches run day 366 on the first day of year two.
			val runDay = ChronoUnit.DAYS.between(startDate,iVarMap.getCurrentDate) + 1
			// The run-day threshold of 730 makes the first qualifying mowing day fall in the third
			// simulated year. Starting on the first of a non-leap year, that day in year two is
			// run day 577 and is skipped, while in year three it is run day 942 and is mowed.
			val inputs = if (iVarMap.getCurrentDate.getMonthValue() == 7 && iVarMap.getCurrentDate.getDayOfMonth() == 31 && runDay > 365*2) {
				// Sets the offtake rate to remove all aboveground biomass above the ungrazable
				// residue within one model step. For example, W_sh 150, W_sen 50, W_ungr 40 and
				// step 1 give 160 g per square metre per day.
				val dW_offtake = (states.W_sh + states.W_sen - linrange.paramSG.W_ungr) / linrange.param.step
						// The green share of the standing biomass is used as the diet's
						// green-fodder fraction. With the numbers above it is 150 / 200 = 0.75, so
						// the offtake is split by the sward's actual composition.
						val f_green = states.W_sh / (states.W_sh + states.W_sen)
						// Copies every input unchanged except the last two, which replace the
						// Offtake and GFD inputs read from the framework for this step only.
						Inputs(inputs_in.date, inputs_in.I_global, inputs_in.T_min, inputs_in.T_max, inputs_in.T_sum_prev, inputs_in.tau_day, inputs_in.dtau_day, inputs_in.SoilTemperature, inputs_in.E_Cpot, inputs_in.E_Cact, inputs_in.theta_CA, inputs_in.n_grow_prev, inputs_in.n_dorm_prev,
							inputs_in.W_rt, dW_offtake, f_green)
			} else inputs_in
			return inputs
	}

	def process() {
		// States are read before the inputs are built, so the mowing offtake is sized from the
		// biomass at the start of the step.
		val states = getStates
				val offtake = Offtake.value
				// On a mowing day this replaces the supplied grazing inputs; on every other day
				// the inputs pass through unchanged.
				val inputs = SnymanMow(getInput, states)
				// calc returns rates, next states and outputs together; it runs outside the try,
				// so an exception from the model itself is not caught here.
				val (rates, statesOut, outputs) = linrange.calc(inputs, states)

				// The writes run in order, rates, then states, then outputs. If one write fails,
				// the step stops there: the error is logged, the rest of that step's values are
				// not written, and the simulation goes on.
				try {
							setRates(rates)
							setStates(statesOut)
							setOutput(outputs)
				}catch {
				// Range violations and other exceptions are logged with different messages but
				// handled the same way, without rethrowing.
				case e: SimValueOutOfRangeException => Logger.ERROR("SimValue out of range", e, this)
				case e: Exception=>Logger.ERROR("Error in Linrange", e, this)
				}
	}

	/**
	 * Gives the framework a new, independent component of this type bound to the given variable
	 * map, with its own lazily built model.
	 */
	def clone(aVarMap: FWSimVarMap): FWSimComponent = clone(aVarMap, new LinrangeComponent())
}
