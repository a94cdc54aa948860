/*
 * Computes daily solar, extraterrestrial, net shortwave, net outgoing longwave and net radiation
 * from sunshine hours, daily maximum and minimum temperature and actual vapour pressure, using the
 * FAO56 daily equations in EquationsFAO56. createVariables declares the site constants, four
 * scalar inputs and five scalar outputs in megajoules per square metre per day. init only warns
 * about latitudes beyond the polar circle. Each process call reads the day of year from
 * CURRENT.DOY, derives the solar geometry, estimates R_s from actual against possible sunshine
 * hours and writes all five outputs once.
 */
package net.briberix.sim.components.radiation.fao56;

import java.util.HashMap;

import net.briberix.sim.components.util.helper.EquationsFAO56;
import net.briberix.sim.model.FWSimComponent;
import net.briberix.sim.util.FWSimVarMap;
import net.briberix.sim.util.FWSimVariable;

import org.jdom2.Element;

public class NetRadiationFromSunHours extends FWSimComponent {
		
	private FWSimVariable<Double> cLatitude;

	private FWSimVariable<Double> cAltitude;

	private FWSimVariable<Double> cAngstromRegressionConstant;

	private FWSimVariable<Double> cAngstromRegressionSlope;

	/**
	 * Only selects the clear-sky formula in process; the Angstrom constant and slope feed the R_s
	 * estimate whatever this flag is.
	 */
	private FWSimVariable<Boolean> cUseAngstromVariables;

	private FWSimVariable<Double> iTMax;

	private FWSimVariable<Double> iTMin;

	/**
	 * Measured sunshine hours n for the day, bounded to 0..24.
	 */
	private FWSimVariable<Double> iSunHours;

	private FWSimVariable<Double> iActualVapourPressure;

	/**
	 * An output, not an input, because process estimates it from sunshine hours.
	 */
	private FWSimVariable<Double> SolarRadiation;

	private FWSimVariable<Double> ExtraterrestrialRadiation;

	private FWSimVariable<Double> NetSolarRadiation;
	
	private FWSimVariable<Double> NetOutgoingLWRadiation;
	
	private FWSimVariable<Double> NetRadiation;
	
	/**
	 * Used by clone to build a copy that shares this component's name, maps, XML element and order
	 * number but works on aVarMap.
	 */
	private NetRadiationFromSunHours(String aName, HashMap<String, FWSimVariable<?>> aFieldMap, HashMap<String, String> aInputMap, Element aSimComponentElement, FWSimVarMap aVarMap, int aOrderNumber) {
		super(aName, aFieldMap, aInputMap,aSimComponentElement, aVarMap, aOrderNumber); 
	}
	
	public NetRadiationFromSunHours() {
		super();
	}

	/* ***********************************************
	 * create variables
	************************************************/
	
	@Override
	public HashMap<String, FWSimVariable<?>> createVariables() {
		addVariable(FWSimVariable.createSimVariable("cLatitude", "latitude", FWSimVariable.DATA_TYPE.DOUBLE, 
				FWSimVariable.CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/degree", -90d, 90d, 0d, this));
		addVariable(FWSimVariable.createSimVariable("cAltitude", "elevation above sea level", FWSimVariable.DATA_TYPE.DOUBLE, 
				FWSimVariable.CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/metre", null, null, 0d, this));
		addVariable(FWSimVariable.createSimVariable("cAngstromRegressionConstant", "Angstrom equation regression constant", FWSimVariable.DATA_TYPE.DOUBLE, 
				FWSimVariable.CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, 0.25d, this));
		addVariable(FWSimVariable.createSimVariable("cAngstromRegressionSlope", "Angstrom equation regression slope", FWSimVariable.DATA_TYPE.DOUBLE, 
				FWSimVariable.CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, 0.5d, this));
		addVariable(FWSimVariable.createSimVariable("cUseAngstromVariables", "use measured Angstrom variables if true, else use default ones", FWSimVariable.DATA_TYPE.BOOLEAN, 
				FWSimVariable.CONTENT_TYPE.constant, "", null, null, false, this));
		
		// The scalar daily inputs default to 0; only sunshine hours carry bounds.
		addVariable(FWSimVariable.createSimVariable("iTMax", "maximum daily temperature", FWSimVariable.DATA_TYPE.DOUBLE, 
				FWSimVariable.CONTENT_TYPE.input, "http://www.wurvoc.org/vocabularies/om-1.8/degree_Celsius", null, null, 0d, this));
		addVariable(FWSimVariable.createSimVariable("iTMin", "minimum daily temperature", FWSimVariable.DATA_TYPE.DOUBLE, 
				FWSimVariable.CONTENT_TYPE.input, "http://www.wurvoc.org/vocabularies/om-1.8/degree_Celsius", null, null, 0d, this));
		addVariable(FWSimVariable.createSimVariable("iSunHours", "actual duration of sunshine", FWSimVariable.DATA_TYPE.DOUBLE, 
				FWSimVariable.CONTENT_TYPE.input, "http://www.wurvoc.org/vocabularies/om-1.8/hour", 0d, 24d, 0d, this));
		addVariable(FWSimVariable.createSimVariable("iActualVapourPressure", "actual vapour pressure", FWSimVariable.DATA_TYPE.DOUBLE, 
				FWSimVariable.CONTENT_TYPE.input, "http://www.wurvoc.org/vocabularies/om-1.8/kilopascal", null, null, 0d, this));
		
		// Outputs are daily totals in megajoules per square metre per day.
		addVariable(FWSimVariable.createSimVariable("SolarRadiation", "solar or shortwave radiation", FWSimVariable.DATA_TYPE.DOUBLE, 
				FWSimVariable.CONTENT_TYPE.out, "http://www.wurvoc.org/vocabularies/om-1.8/megajoule_per_square_metre_day", null, null, 0d, this));	
		addVariable(FWSimVariable.createSimVariable("ExtraterrestrialRadiation", "extraterrestrial radiation", FWSimVariable.DATA_TYPE.DOUBLE, 
				FWSimVariable.CONTENT_TYPE.out, "http://www.wurvoc.org/vocabularies/om-1.8/megajoule_per_square_metre_day", null, null, 0d, this));
		addVariable(FWSimVariable.createSimVariable("NetSolarRadiation", "net solar or shortwave radiation", FWSimVariable.DATA_TYPE.DOUBLE, 
				FWSimVariable.CONTENT_TYPE.out, "http://www.wurvoc.org/vocabularies/om-1.8/megajoule_per_square_metre_day", null, null, 0d, this));
		addVariable(FWSimVariable.createSimVariable("NetOutgoingLWRadiation", "net outgoing longwaveRadiation", FWSimVariable.DATA_TYPE.DOUBLE, 
				FWSimVariable.CONTENT_TYPE.out, "http://www.wurvoc.org/vocabularies/om-1.8/megajoule_per_square_metre_day", null, null, 0d, this));
		addVariable(FWSimVariable.createSimVariable("NetRadiation", "net radiation", FWSimVariable.DATA_TYPE.DOUBLE, 
				FWSimVariable.CONTENT_TYPE.out, "http://www.wurvoc.org/vocabularies/om-1.8/megajoule_per_square_metre_day", null, null, 0d, this));

		return iFieldMap;
	}
	
	protected void init() {
		// checkCondition gets the case that warrants the message as its first argument, as in
		// process below; e.g. a latitude of 70 or -70 is flagged, while 66 is not.
		checkCondition(StrictMath.abs(cLatitude.getValue()) > 66.56,
				"Latitude of " + cLatitude.getValue() + " is beyond polar circle (+/-66.56 degree). Daylength calculations might be inaccurate!");
	}

	protected void process() {
		int J = (Integer) getVariable("CURRENT.DOY").getValue();
		double latitude = cLatitude.getValue();
		double z = cAltitude.getValue();
		double a_s = cAngstromRegressionConstant.getValue();
		double b_s = cAngstromRegressionSlope.getValue();
		boolean useAngstrom = cUseAngstromVariables.getValue();
		double n = iSunHours.getValue();
		double T_max = iTMax.getValue();
		double T_min = iTMin.getValue();
		double e_a = iActualVapourPressure.getValue();
		
		// FAO56: saturation vapour pressure found from daily max and min
		// temperatures
		double e_s = EquationsFAO56.MeanSaturatedVapourPressure(T_max, T_min);
		// Caps e_a at saturation and reports it; e.g. an e_a of 2.5 kPa against an e_s of 2.1
		// continues as 2.1.
		if (e_a > e_s) {
			checkCondition(true, "Actual vapour pressure e_a:" + e_a + " is bigger than mean saturated vapour pressure e_s:" + e_s + ". Setting e_a to e_s.");
			e_a = e_s;
		}
		// FAO56: decimal degree latitude into radians
		double phi = EquationsFAO56.DecimalDegreesToRadians(latitude);
		// FAO56: inverse relative distance earth-sun (dr)
		double d_r = EquationsFAO56.InverseRelativeDistanceEarthSun(J);
		// FAO56: solar declination in radians
		double delta = EquationsFAO56.SolarDeclination(J);
		// FAO56: sunset hour angle
		double omega_s = EquationsFAO56.SunsetHourAngle(phi, delta);

		// FAO56: Extraterrestrial radiation (R_a)
		double R_a = EquationsFAO56.ExtraterrestrialRadiation(d_r, omega_s, phi, delta);

		// FAO56: clear sky radiation (R_so)
		double R_so = 0;
		if (useAngstrom)
			R_so = EquationsFAO56.ClearSkyRadiationWithAngstromVariables(R_a, a_s, b_s);
		else
			R_so = EquationsFAO56.ClearSkyRadiation(R_a, z);		

		// FAO56: daylight hours (N)
		double N = EquationsFAO56.DaylightHours(omega_s);
		// FAO56: solar radiation (R_s)
		double R_s = EquationsFAO56.SolarRadiation(R_a, n,N, a_s, b_s);
		// FAO56: net solar radiation (R_ns)
		double R_ns = EquationsFAO56.NetSolarRadiation(R_s);
		// FAO56: net outgoing longwave radiation (R_nl)
		double R_nl = EquationsFAO56.NetLongwaveRadiation(R_s, R_so, e_a, T_max, T_min);
		// FAO56: net radiation (R_n)
		double R_n = EquationsFAO56.NetRadiation(R_ns, R_nl);
		
		// All five outputs are overwritten on each call with this day's values.
		ExtraterrestrialRadiation.setValue(R_a, this);
		SolarRadiation.setValue(R_s, this);
		NetSolarRadiation.setValue(R_ns, this);
		NetOutgoingLWRadiation.setValue(R_nl, this);
		NetRadiation.setValue(R_n, this);

	}
	
	/* ***********************************************
	 * TestComp methods.
	************************************************/
	
	public HashMap<String, FWSimVariable<?>> fillTestVariables(int aParamIndex, TEST_STATE aDefineOrCheck) {
		// Defines and checks no test values; returns the declared variables unchanged.
		return iFieldMap;
	}
	
	
	@Override
	protected FWSimComponent clone(FWSimVarMap aVarMap) {
		// The copy keeps this component's declared variable map and binds to aVarMap.
		return new NetRadiationFromSunHours(iName, iFieldMap, iInputMap,iSimComponentElement, aVarMap, iOrderNumber);
	}
}
