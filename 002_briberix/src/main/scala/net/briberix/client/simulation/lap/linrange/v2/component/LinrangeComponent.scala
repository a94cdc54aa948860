/*
 * Wraps the Linrange grassland model as a simulation component: SimVars declare the inputs,
 * constants, rates, states and outputs, and the create hooks register them with the framework. A
 * Degradation object and the Linrange model are built lazily from those constants, and Linrange
 * reads several parameters from Degradation through functions. On each step, process copies SimVar
 * values into Inputs and States, runs linrange.calc, and writes the returned rates, states and
 * outputs back. Two 60-entry queues keep past total biomass and root mass, so differences over the
 * last sixty calls can be reported.
 */
package net.briberix.sim.components.linrange.v2.component

import io.github.karols.units._
import io.github.karols.units.SI._
import net.briberix.sim.components.linrange.v2._
import net.briberix.sim.exceptions.SimValueOutOfRangeException
import net.briberix.core.logging.Logger
import net.briberix.sim.model.scala.{FWSimComponentScala, SimVariable}
import net.briberix.sim.util.FWSimVarMap

import scala.collection.mutable

/**
 * The framework calls createConstants, createInputs, createRates, createStates and createOutputs,
 * then inits once, then process each step; every SimVar that getInput, getStates or the lazy model
 * builders read must be registered in one of those hooks.
 */
class LinrangeComponent extends FWSimComponentScala {

	// Inputs
	//Global
	private val dayLength = SimVar("iDayLength", "Daylength", "http://www.wurvoc.org/vocabularies/om-1.8/minute", 0.0, 24.0 * 60)
	/**
	 * The global inputs up to theta_CA come from other components; dayLength is bounded to 0..1440
	 * minutes, the length of one day.
	 */
	private val deltaDayLength = SimVar("iDeltaDayLength", "Daylength change", "http://www.wurvoc.org/vocabularies/om-1.8/minute", 0.0, 200.0)
	private val globalSolarRadiation = SimVar("iGlobalSolarRadiation", "Irradiance", "http://www.wurvoc.org/vocabularies/om-1.8/megajoule_per_square_metre_day", 0.0, 100.0)
	private val tempMin = SimVar("iTempMin", "Minimum Temperature", "http://www.wurvoc.org/vocabularies/om-1.8/degree_Celsius", -30.0, 50.0)
	private val tempMax = SimVar("iTempMax", "Maximum Temperature", "http://www.wurvoc.org/vocabularies/om-1.8/degree_Celsius", -30.0, 50.0)
	private val SoilTemperature = SimVar("iSoilTemperature", "Soil temperature per layer", "http://www.wurvoc.org/vocabularies/om-1.8/degree_Celsius", DA)
	private val PotTran	= SimVar("iPotTranspiration", "Potential Transpiration", "http://www.wurvoc.org/vocabularies/om-1.8/millimetre" , 0.0, 1000.0)
	private val ActTran	= SimVar("iActTranspiration", "Actual Transpiration", "http://www.wurvoc.org/vocabularies/om-1.8/millimetre" , 0.0, 1000.0)
	private val theta_CA						= SimVar("iWAC", "Crop Available Water Content", "http://www.wurvoc.org/vocabularies/om-1.8/millimetre" , 0.0, 10000.0)
	//Own
	private val dW_rt_unused                = SimVar("idW_rt_unused", "Remnant of biomass partitioned to the roots on the previous day which can not be converted into root growth due to root growth restrictions", "http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre_day", 0.0, 100.0)
	/**
	 * W_rt is read twice per step: once into Inputs for the model, and once by setOutput to track
	 * root mass over sixty calls.
	 */
	private val W_rt											  = SimVar("iW_rt", "Root dry matter", "http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre", 0.0, 1000.0)
	/**
	 * Offtake and GFD are inputs only; Linrange turns them into the grazing rates dW_shgr,
	 * dW_sengr, dL_shgr and dL_sengr.
	 */
	private val Offtake										  = SimVar("iOfftake","Offtake (grazing)","http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre_day",0.0,1000.0)
	private val GFD													= SimVar("iGFD","Green fodder in the diet","http://www.wurvoc.org/vocabularies/om-1.8/one",0.0,1.0)
	// Output
	//Rates
	private val dL_sh											  = SimVar("dLAI", "LAI growth", "http://www.wurvoc.org/vocabularies/om-1.8/square_metre_per_square_metre_day", 0.0, 100.0)
	/**
	 * Like every rate here, this is written only by setRates from the Rates tuple that calc
	 * returns; nothing in this class reads a rate back.
	 */
	private val dL_shd  									  = SimVar("dLAI_d", "LAI death", "http://www.wurvoc.org/vocabularies/om-1.8/square_metre_per_square_metre_day", 0.0, 100.0)
	private val dL_shgr											= SimVar("dLAI_gr","Actual LAI offtake by grazing","http://www.wurvoc.org/vocabularies/om-1.8/square_metre_per_square_metre_day" , 0.0 ,100.0)
	private val dL_sen										  = SimVar("dLAI_sen", "LAI senescence", "http://www.wurvoc.org/vocabularies/om-1.8/square_metre_per_square_metre_day", 0.0, 100000.0)
	private val dL_send									    = SimVar("dLAI_send", "LAI litter fall", "http://www.wurvoc.org/vocabularies/om-1.8/square_metre_per_square_metre_day", 0.0, 100000.0)
	private val dL_sengr									  = SimVar("dLAI_sengr","Actual senescent LAI offtake by grazing","http://www.wurvoc.org/vocabularies/om-1.8/square_metre_per_square_metre_day", 0.0, 100.0)
	private val dW_sh											  = SimVar("dW_sh", "Shoot growth", "http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre_day", 0.0, 100.0)
	private val dW_shd 							        = SimVar("dW_shd", "Shoot death", "http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre_day", 0.0, 100.0)
	private val dW_shgr									    = SimVar("dW_shgr","Actual green shoot offtake by grazing","http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre_day",0.0,100.0)
	private val dW_sen											= SimVar("dW_sen", "Shoot senescence", "http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre_day", 0.0, 100.0)
	private val dW_send									    = SimVar("dW_send", "Litter fall", "http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre_day", 0.0, 100.0)
	private val dW_sengr									  = SimVar("dW_sengr","Actual senescent shoot offtake by grazing","http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre_day",0.0,100.0)
	private val dW_tramp									  = SimVar("dW_tramp","Trampled biomass","http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre_day",0.0,100.0)
	/**
	 * dW_res is the only rate whose range allows negatives (-100..100), because the reserve can be
	 * drawn down as well as filled.
	 */
	private val dW_res										  = SimVar("dW_res", "Change in reserve mass","http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre_day", -100.0,100.0)
	private val dW_rt										    = SimVar("dW_rt", "Change in root dry matter","http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre_day", 0.0,100.0)

	//States
	private val L_sh 											  = SimVar("LAI", "Leaf area index", "http://www.wurvoc.org/vocabularies/om-1.8/square_metre_per_square_metre", 0.0, 20.0)
	/**
	 * States are first set by inits from Linrange.initialise and then by each process call;
	 * getStates reads them at the start of the next call, which is how they carry over from one
	 * day to the next.
	 */
	private val L_sen											  = SimVar("LAI_sen", "Senescent leaf area index", "http://www.wurvoc.org/vocabularies/om-1.8/square_metre_per_square_metre", 0.0,20.0)
	private val A_B	 									        = SimVar("BA", "Basal area","http://www.wurvoc.org/vocabularies/om-1.8/square_metre_per_square_metre", 0.0, 1.0)
	private val W_sh											  = SimVar("W_sh", "Shoot dry matter", "http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre", 0.0, 1000.0)
	private val W_sen 										  = SimVar("W_sen", "Senescent dry matter", "http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre", 0.0, 10000.0)
	private val W_res											  = SimVar("W_res", "Stored carbohydrates", "http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre", 0.0, 1000.0)
	private val T_sum											  = SimVar("T_sum", "Temperature sum","http://www.wurvoc.org/vocabularies/om-1.8/degree_Celsius_day", 0.0, 10000.0)
	/**
	 * n_grow and n_dorm are integer day counters (0..365); getInput reads them with SimVar2IntU,
	 * as it does for T_sum and the other states that Inputs also needs.
	 */
	private val n_grow										  = SimVar("n_grow","Growing day counter", "http://www.wurvoc.org/vocabularies/om-1.8/day", 0, 365)
	private val n_dorm											= SimVar("n_dorm","Dormancy day counter", "http://www.wurvoc.org/vocabularies/om-1.8/day", 0, 365)

	//Outputs
	private val f_T													= SimVar("f_T","Temperature reduction factor","http://www.wurvoc.org/vocabularies/om-1.8/one",0.0,1.0)
	/**
	 * The outputs f_T through f_c are copied straight from the Outputs value in setOutput, with no
	 * further computation.
	 */
	private val f_wt												= SimVar("f_wt","Water stress reduction factor","http://www.wurvoc.org/vocabularies/om-1.8/one",0.0,1.0)
	private val f_dorm											= SimVar("f_dorm","Dormancy reduction factor","http://www.wurvoc.org/vocabularies/om-1.8/one",0.0,1.0)
	private val LAI_tot											= SimVar("LAI_tot","Total LAI (LAI + LAI_sen)", "http://www.wurvoc.org/vocabularies/om-1.8/square_metre_per_square_metre", 0.0, 20.0)
	private val W_tot 											= SimVar("W_tot","Total aboveground biomass (W_sh + W_sen)", "http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre", 0.0, 10000.0)
	private val f_c													= SimVar("f_c","Covered soil fraction", "http://www.wurvoc.org/vocabularies/om-1.8/one", 0.0, 1.0)

	/**
	 * dW_biM holds W_tot minus the W_tot of sixty calls earlier, but only when that difference is
	 * positive; otherwise setOutput resets it.
	 */
	private val dW_biM											= SimVar("dW_biM", "Bimonthly production difference", "http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre", -10000.0, 10000.0)
	/**
	 * Unlike dW_biM, this root difference is stored whatever its sign.
	 */
	private val dW_rt_biM   								= SimVar("dW_rt_biM", "Bimonthly root production difference", "http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre", -10000.0, 10000.0)

	// Constants
	//Init
	private val InitDays										= SimVar("cInitDays", "Days during which the model is allowed to initialise", "http://www.wurvoc.org/vocabularies/om-1.8/day", 0, 365)
	/**
	 * InitDays, L_init, A_Binit and dW_rt_init go into Initial together with startDate; A_Binit is
	 * also handed to Degradation.
	 */
	private val L_init											= SimVar("cL_init", "Initial LAI at start of growing season", "http://www.wurvoc.org/vocabularies/om-1.8/square_metre_per_square_metre", 0.0, 1.0)
	private val A_Binit											= SimVar("cA_Binit", "Initial basal area", "http://www.wurvoc.org/vocabularies/om-1.8/square_metre_per_square_metre", 0.0, 1.0)
	private val dW_rt_init									= SimVar("cdW_rt_init", "Initial daily root growth (during InitDays)", "http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre_day", 0.0, 10.0)
	//Parameter
	private val WaterLimited                = SimVar[Boolean]("cWaterLimited", "Water limited simulation")
	//Boolean for the water limitation switch (so the model can also be run without water limitation)
	private val f_PAR												= SimVar("cf_PAR", "Fraction of global radiation that is PAR", "http://www.wurvoc.org/vocabularies/om-1.8/one", 0.30, 0.70)
	private val k														= SimVar("ck", "Light extinction coefficient", "http://www.wurvoc.org/vocabularies/om-1.8/one", 0.0, 2.0)
	private val e_p													= SimVar("ce_p", "Potential radiation use efficiency", "http://www.wurvoc.org/vocabularies/om-1.8/gram_per_megajoule", 0.0, 10.0)
	/**
	 * s_sh, w_leaf, n_tilmax, f_retrans and R_dbase are not passed to Linrange directly; they go
	 * into ParametersDegradation, and Linrange reads the Degradation values through functions.
	 */
	private val s_sh												= SimVar("cs_sh", "Specific leaf area of shoot", "http://www.wurvoc.org/vocabularies/om-1.8/square_metre_per_gram", 0.0, 1.0)
	private val f_s_sen											= SimVar("cf_s_sen", "Specific leaf area of senescent material as fraction of SLA of shoot", "http://www.wurvoc.org/vocabularies/om-1.8/one", 0.0, 1.0)
	private val w_leaf											= SimVar("cw_leaf", "Leaf width", "http://www.wurvoc.org/vocabularies/om-1.8/centimetre", 0.0, 5.0)
	private val n_tilmax										= SimVar("cn_tilmax", "Tiller number per m2 at 100% cover", "http://www.wurvoc.org/vocabularies/om-1.8/reciprocal_square_metre", 1000.0, 25000.0)
	private val T_base 											= SimVar("cT_base", "Base temperature for growth", "http://www.wurvoc.org/vocabularies/om-1.8/degree_Celsius", 0.0, 20.0)
	private val T_opt 											= SimVar("cT_opt", "Optimum temperature for growth", "http://www.wurvoc.org/vocabularies/om-1.8/degree_Celsius", 10.0, 40.0)
	private val f_rtmin											= SimVar("cf_rtmin", "Minimum fraction of non-shoot assimilates to go to storage directly", "http://www.wurvoc.org/vocabularies/om-1.8/one", 0.0, 1.0)
	private val f_rtmax											= SimVar("cf_rtmax", "Maximal fraction of non-shoot assimilates to go to storage directly", "http://www.wurvoc.org/vocabularies/om-1.8/one", 0.0, 1.0)
	private val f_retrans										= SimVar("cf_retrans", "Fraction of senesced biomass that is retranslocated", "http://www.wurvoc.org/vocabularies/om-1.8/one", 0.0, 1.0)
	private val L_cr												= SimVar("cL_cr", "Critical LAI beyond which death due to self-shading occurs", "http://www.wurvoc.org/vocabularies/om-1.8/square_metre_per_square_metre", 0.0, 10.0)
	private val R_dbase											= SimVar("cR_dbase", "Base death rate", "http://www.wurvoc.org/vocabularies/om-1.8/reciprocal_day", 0.0, 1.0)
	/**
	 * R_dsenbase and R_dshadbase reach Linrange directly through ParametersSG, while Degradation
	 * gets its own fixed values of 0.04 and 0.01 per day under the same names.
	 */
	private val R_dsenbase									= SimVar("cR_dsenbase", "Base death rate of senescent material", "http://www.wurvoc.org/vocabularies/om-1.8/reciprocal_day", 0.0, 1.0)
	private val R_dshadbase									= SimVar("cR_dshadbase", "Base self-shading death rate", "http://www.wurvoc.org/vocabularies/om-1.8/reciprocal_day", 0.0, 1.0)
	private val R_dwtbase										= SimVar("cR_dwtbase", "Base water stress death rate", "http://www.wurvoc.org/vocabularies/om-1.8/reciprocal_day", 0.0, 1.0)
	private val R_ddormbase									= SimVar("cR_ddormbase", "Base dormancy death rate", "http://www.wurvoc.org/vocabularies/om-1.8/reciprocal_day", 0.0, 1.0)
	private val W_ungr											= SimVar("cW_ungr", "Ungrazable residue", "http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre", 0.0, 200.0)
	private val f_usable										= SimVar("cf_usable", "Potential utilisation (not trampled)", "http://www.wurvoc.org/vocabularies/om-1.8/one", 0.0, 1.0)
	private val f_resmax										= SimVar("cf_resmax", "Maximum storage capacity fraction", "http://www.wurvoc.org/vocabularies/om-1.8/one", 0.0, 1.0)
	private val f_resmob										= SimVar("cf_resmob", "Fraction of reserves that can be mobilised in one day", "http://www.wurvoc.org/vocabularies/om-1.8/reciprocal_day", 0.0, 1.0)
	/**
	 * grazingEffect and alpha_BA1..gamma_BA fill ParametersBasal; period_BA is passed there as a
	 * plain value, so its value is read when linrange is built.
	 */
	private val grazingEffect               = SimVar[Boolean]("cgrazingEffect", "Does grazing have an effect on basal area")
	private val alpha_BA1										= SimVar("calpha_BA1", "Parameter for the effect of grazing on basal area development", "http://www.wurvoc.org/vocabularies/om-1.8/one", 0.0, 1.0)
	private val alpha_BA2										= SimVar("calpha_BA2", "Parameter for the effect of grazing on basal area development", "http://www.wurvoc.org/vocabularies/om-1.8/one", 0.0, 500.0)
	private val alpha_BA3										= SimVar("calpha_BA3", "Parameter for the effect of grazing on basal area development", "http://www.wurvoc.org/vocabularies/om-1.8/one", 0.0, 50.0)
	private val A_Bmin											= SimVar("cA_Bmin", "Parameter for basal area development", "http://www.wurvoc.org/vocabularies/om-1.8/one", 0.0, 1.0)
	private val beta_BA											= SimVar("cbeta_BA", "Parameter for basal area development", "http://www.wurvoc.org/vocabularies/om-1.8/one", 0.0, 10.0)
	private val gamma_BA										= SimVar("cgamma_BA", "Parameter for basal area development", "http://www.wurvoc.org/vocabularies/om-1.8/one", 0.0, 2000.0)
	private val period_BA										= SimVar("cperiod_BA", "Number of years influencing BA", "http://www.wurvoc.org/vocabularies/om-1.8/year", 0.0, 2000.0)
	/**
	 * The tau_, theta_ and T_soilStart constants below fill ParametersDorm, except tau_dayStor,
	 * which goes into Parameters.
	 */
	private val tau_dormmax									= SimVar("ctau_dormmax", "Time span to reach full dormancy", "http://www.wurvoc.org/vocabularies/om-1.8/day", 0.0, 365.0)
	private val tau_dayEarly								= SimVar("ctau_dayEarly", "Earliest daylength dormancy can set in, depending on crop availabe water", "http://www.wurvoc.org/vocabularies/om-1.8/minute", 0.0, 1000.0)
	private val tau_dayLate									= SimVar("ctau_dayLate", "Latest daylength dormancy can set in", "http://www.wurvoc.org/vocabularies/om-1.8/minute", 0.0, 1000.0)
	private val tau_dayStor									= SimVar("ctau_dayStor", "After this daylength no remobilisation of storage? - in progress", "http://www.wurvoc.org/vocabularies/om-1.8/minute", 0.0, 1000.0)
	private val theta_dorm									= SimVar("ctheta_dorm", "Average crop available water threshold for start of dormancy", "http://www.wurvoc.org/vocabularies/om-1.8/millimetre", 0.0, 100.0)
	private val T_soilStart 								= SimVar("cT_soilStart", "Average soil temperature threshold for breaking of dormancy", "http://www.wurvoc.org/vocabularies/om-1.8/degree_Celsius", 0.0, 20.0)
	private val theta_start									= SimVar("ctheta_start", "Average crop available water threshold for breaking of dormancy", "http://www.wurvoc.org/vocabularies/om-1.8/millimetre", 0.0, 100.0)

	/**
	 * Degradation is built with doDeg = false; its positional
	 * ParametersDegradation mixes registered constants with literal numbers, and the inline
	 * comments name each slot, so changing the order of the arguments would silently mix up the
	 * fields.
	 */
	private lazy val degr = new Degradation(doDeg = false,
		A_Binit,
		ParametersDegradation(
		//degr_limit
		0.03.of[SquareMeterPerSquareMeter],
		//f_change
		0.09.of[one],
		//f_retrans
		f_retrans,
		//L_senbase
		0.2.of[SquareMeterPerSquareMeter],
		//L_shbase
		0.4.of[SquareMeterPerSquareMeter],
		//n_tilmax
		n_tilmax,
		//n_tilmin
		14000.0.of[ReciprocalSquareMeter],
		//n_tilbase
		17000.0.of[ReciprocalSquareMeter],
		//R_dbase
		R_dbase,
		//R_dsenbase
		0.04.of[ReciprocalDay],
		//R_dshadbase
		0.01.of[ReciprocalDay],
		//s_sh
		s_sh,
		//s_senmin
		0.024.of[SquareMeterPerGram],
		//s_senbase
		0.012.of[SquareMeterPerGram],
		//w_leaf
		w_leaf,
		//w_leafmin
		0.3.of[Centimeter],
		//w_leafbase
		0.5.of[Centimeter]
		)
	)

	/**
	 * Built lazily, so construction waits until first access, which happens in inits, after the
	 * framework has registered and loaded the constants. Some parameters are passed as functions
	 * (degr.s_sh _, () => degr.w_leaf, () => degr.n_tilmax, degr.f_retrans _, degr.R_dbase _), so
	 * Linrange gets the Degradation values at each call instead of a copy taken once.
	 */
	private lazy val linrange = new Linrange(
		Initial(startDate,
			InitDays,
			L_init,
			A_Binit,
			dW_rt_init),
		Parameters(
			WaterLimited,
			f_PAR,
			k,
			e_p,
			//s_sh
			degr.s_sh _,
			f_s_sen,
			//w_leaf
			() => degr.w_leaf,
			//n_tilmax
			() => degr.n_tilmax,
			T_base,
			T_opt,
			f_rtmin,
			f_rtmax,
			f_resmax,
			f_resmob,
			tau_dayStor
		), ParametersBasal (
			grazingEffect,
			alpha_BA1,
			alpha_BA2,
			alpha_BA3,
			A_Bmin,
			beta_BA,
			gamma_BA,
			period_BA.value
		),
		ParametersDorm(
			tau_dormmax,
			tau_dayEarly,
			tau_dayLate,
			theta_dorm,
			T_soilStart,
			theta_start),
		net.briberix.sim.components.linrange.v2.ParametersSG(
			L_cr,
			//f_retrans
			degr.f_retrans _,
			//R_dbase
			degr.R_dbase _,
			R_dsenbase,
			R_dshadbase,
			R_dwtbase,
			R_ddormbase,
			W_ungr,
			f_usable))

	// Last 60 daily values, used for the bimonthly differences
	private val biomass  = mutable.Queue[Double]().padTo(60, 0.0)
	/**
	 * Both queues start with 60 zeros. setOutput adds one value and removes one on every call, so
	 * the length stays at 60 and the removed value is the one from sixty calls before. During the
	 * first sixty calls the removed value is a padding zero, so the difference equals the current
	 * value.
	 */
	private val rootmass = mutable.Queue[Double]().padTo(60, 0.0)

	/**
	 * Every constant used by degr or linrange is registered here, including the two Boolean
	 * switches WaterLimited and grazingEffect.
	 */
	override protected def createConstants(): Unit = {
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
		tau_dayStor.addAsConstant()
		theta_dorm.addAsConstant()
		T_soilStart.addAsConstant()
		theta_start.addAsConstant()
	}

	/**
	 * dW_rt_unused, W_rt, Offtake and GFD are registered as inputs even though they concern this
	 * crop, so their values must come from outside this component.
	 */
	override protected def createInputs(): Unit = {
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

	/**
	 * All fifteen rates are registered here and are set only by setRates.
	 */
	override protected def createRates(): Unit = {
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
	 * T_sum, n_grow and n_dorm are states, yet getInput also reads them into Inputs, so calc sees
	 * their values from the previous step in both arguments.
	 */
	override protected def createStates(): Unit = {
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

	/**
	 * dW_biM and dW_rt_biM are outputs as well, but setOutput derives them from the queues rather
	 * than taking them from Outputs.
	 */
	override protected def createOutputs(): Unit = {
		f_T.addAsOutput()
		f_wt.addAsOutput()
		f_dorm.addAsOutput()
		LAI_tot.addAsOutput()
		W_tot.addAsOutput()
		f_c.addAsOutput()
		dW_biM.addAsOutput()
		dW_rt_biM.addAsOutput()
	}

	/**
	 * This is the first access to linrange (and through it degr), so both objects are created
	 * here; the States returned by initialise become the starting values of the state SimVars.
	 */
	override protected def inits() = {
		setStates(linrange.initialise)
	}

	/**
	 * Inputs takes positional arguments, so this order must match its constructor; SoilTemperature
	 * is per layer and is read with SimVar2Any instead of as one double.
	 */
	private def getInput = {
		Inputs(
			iVarMap.getCurrentDate,
			SimVariable.SimVar2DoubleU(globalSolarRadiation),
			SimVariable.SimVar2DoubleU(tempMin),
			SimVariable.SimVar2DoubleU(tempMax),
			SimVariable.SimVar2DoubleU(T_sum),
			SimVariable.SimVar2DoubleU(dayLength),
			SimVariable.SimVar2DoubleU(deltaDayLength),
			SimVariable.SimVar2Any(SoilTemperature),
			SimVariable.SimVar2DoubleU(PotTran),
			SimVariable.SimVar2DoubleU(ActTran),
			SimVariable.SimVar2DoubleU(theta_CA),
			SimVariable.SimVar2IntU(n_grow),
			SimVariable.SimVar2IntU(n_dorm),
			SimVariable.SimVar2DoubleU(dW_rt_unused),
			SimVariable.SimVar2DoubleU(W_rt),
			SimVariable.SimVar2DoubleU(Offtake),
			SimVariable.SimVar2DoubleU(GFD)
		)
	}

	/**
	 * Named arguments keep each SimVar tied to its States field, whatever the field order.
	 */
	private def getStates = {
		States(
			L_sh = SimVariable.SimVar2DoubleU(L_sh),
			L_sen = SimVariable.SimVar2DoubleU(L_sen),
			A_B = SimVariable.SimVar2DoubleU(A_B),
			W_sh = SimVariable.SimVar2DoubleU(W_sh),
			W_sen = SimVariable.SimVar2DoubleU(W_sen),
			W_res = SimVariable.SimVar2DoubleU(W_res),
			T_sum = SimVariable.SimVar2DoubleU(T_sum),
			n_grow = SimVariable.SimVar2IntU(n_grow),
			n_dorm = SimVariable.SimVar2IntU(n_dorm))
	}

	/**
	 * Each assignment stands alone, so the order of these lines does not matter; a value outside a
	 * SimVar's range makes process log an error, and the rates after it in that step are not
	 * written.
	 */
	private def setRates(rates: Rates) = {
		dL_sh.value 								= rates.dL_sh
		dL_shd.value								= rates.dL_shd
		dL_shgr.value								= rates.dL_shgr
		dL_sen.value								= rates.dL_sen
		dL_send.value								= rates.dL_send
		dL_sengr.value							= rates.dL_sengr
		dW_sh.value									= rates.dW_sh
		dW_shd.value								= rates.dW_shd
		dW_shgr.value								= rates.dW_shgr
		dW_sen.value								= rates.dW_sen
		dW_send.value								= rates.dW_send
		dW_sengr.value						  = rates.dW_sengr
		dW_tramp.value							= rates.dW_tramp
		dW_res.value								= rates.dW_res
		dW_rt.value                 = rates.dW_rt
	}

	/**
	 * The assignment order differs from the declaration order, which is harmless because no
	 * assignment reads another state.
	 */
	private def setStates(statesOut: States) = {
		L_sh.value 									= statesOut.L_sh
		L_sen.value									= statesOut.L_sen
		W_res.value 								= statesOut.W_res
		A_B.value										= statesOut.A_B
		W_sh.value									= statesOut.W_sh
		W_sen.value									= statesOut.W_sen
		T_sum.value									= statesOut.T_sum
		n_grow.value                = statesOut.n_grow
		n_dorm.value                = statesOut.n_dorm
	}

	/**
	 * The W_rt parameter shadows the W_rt field; process passes inputs.W_rt, the root mass read at
	 * the start of this step.
	 */
	private def setOutput(outputs: Outputs, W_rt: DoubleU[GramPerSquareMeter]) = {
		f_T.value 									=	outputs.f_T
		f_wt.value 									=	outputs.f_wt
		f_dorm.value								=	outputs.f_dorm
		LAI_tot.value 							=	outputs.LAI_tot
		W_tot.value									=	outputs.W_tot
		f_c.value										=	outputs.f_c

		// Adding before removing means the removed value is sixty calls old. For example, if W_tot
		// was 150 sixty calls ago and is 120 now, dWBiM is -30 and dW_biM is reset; on the very
		// first call, with W_tot at 150, the removed padding zero gives 150.
		biomass.enqueue(outputs.W_tot.value)
		val dWBiM = (outputs.W_tot.value - biomass.dequeue()).of[GramPerSquareMeter]
		if (dWBiM.value > 0.0) {
			dW_biM.value = dWBiM
		} else {
			// A zero or negative biomass difference is never stored; the SimVar is reset instead.
			dW_biM.reset()
		}

		rootmass.enqueue(W_rt.value)
		val dWRtBiM = (W_rt.value - rootmass.dequeue()).of[GramPerSquareMeter]
		// The same enqueue-then-dequeue pattern gives root mass now minus root mass sixty calls
		// earlier, with negative values kept.
		dW_rt_biM.value = dWRtBiM
	}

	/**
	 * States and inputs are read before calc, so the whole step uses a consistent snapshot even
	 * though setStates later overwrites the state SimVars.
	 */
	override protected def process() = {

		val states = getStates
		val inputs = getInput
		
		// calc is outside the try block, so an exception thrown inside the model propagates out of
		// process; only the write-back step below is guarded.
		linrange.calc(inputs, states) match {
			case (rates, statesOut, outputs) => {
				// A failure while writing is logged and not rethrown, so the simulation goes on;
				// any writes made before the failing one stay in place, and the rest of that step
				// is skipped.
				try {
					setRates(rates)
					setStates(statesOut)
					setOutput(outputs, inputs.W_rt)
				}	catch {
					// The range exception is matched before the general Exception case; in the
					// reverse order the general case would catch it first.
					case sv: SimValueOutOfRangeException => Logger.ERROR("SimValue out of range", sv, this)
					case e: Exception => Logger.ERROR("Error in Linrange", e, this)
				}
			}
		}
	}

	/**
	 * Creates a fresh LinrangeComponent for the new variable map, so its lazy models and 60-entry
	 * queues start empty instead of being shared with this instance.
	 */
	override def clone(aVarMap: FWSimVarMap): FWSimComponentScala = clone(aVarMap, new LinrangeComponent())
}
