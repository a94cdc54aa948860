/*
 * Computes actual vapour pressure on each step from the best humidity data present. It tests
 * inputs for null in a fixed order of preference and falls back to an estimate from the minimum
 * temperature. The inputs default to null, which lets process tell a missing measurement from a
 * measured zero. A number from 1 to 5 records which branch ran, and method_prev keeps it so that a
 * change of branch between consecutive steps is logged with the simulation date.
 */
package net.briberix.sim.components.vapourpressure.fao56;

import java.util.HashMap;

import net.briberix.core.logging.Logger;
import net.briberix.sim.components.util.helper.EquationsFAO56;
import net.briberix.sim.model.FWSimComponent;
import net.briberix.sim.util.FWSimVarMap;
import net.briberix.sim.util.FWSimVariable;

import org.jdom2.Element;

public class VapourpressureFromAny extends FWSimComponent {
	
// Constants ============================================================================================

	private FWSimVariable<Double> cK_0 ;
	
	
// Componentinputs ======================================================================================
	
	private FWSimVariable<Double> iTMax ;
	private FWSimVariable<Double> iTMin ;
	private FWSimVariable<Double> iRelHumidityMax ;
	private FWSimVariable<Double> iRelHumidityMin ;
	private FWSimVariable<Double> iRelHumidityMean ;
	private FWSimVariable<Double> iTDewpoint ;
	

// Componentoutput ======================================================================================

	private FWSimVariable<Double> ActualVapourPressure ;
	
// Other member variables ===============================================================================
	
	// method used in the previous step, -1 before the first step
	private int method_prev = -1;

// Constructors =========================================================================================
	private VapourpressureFromAny(String aName, HashMap<String, FWSimVariable<?>> aFieldMap, HashMap<String, String> aInputMap,
			Element aSimComponentElement, FWSimVarMap aVarMap, int aOrderNumber) {
		// clone calls this constructor, and the copy starts with method_prev at -1, so its first
		// step logs nothing whatever method the original used last.
		super(aName, aFieldMap, aInputMap, aSimComponentElement, aVarMap, aOrderNumber);
	}

	public VapourpressureFromAny() {}

// Variables ============================================================================================
	
	@Override
	public HashMap<String, FWSimVariable<?>> createVariables() {
	//	Constants ========================================================================================
			                                                                    
		addVariable(FWSimVariable.createSimVariable("cK_0", "Correction for calculation of dew point from minimum temperature in arid climates", FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/degree_Celsius",	0.0, 10.0, 0.0, this));


	//	Componentinput ====================================================================================
		addVariable(FWSimVariable.createSimVariable("iTMax", "maximum daily temperature", FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.input, "http://www.wurvoc.org/vocabularies/om-1.8/degree_Celsius", -100.0, 100.0, null, this));
		
		// The temperature inputs take -100 and 100 as their two limit arguments and the humidity
		// inputs take 0 and 100 percent. cK_0 takes 0 and 10, with a default of 0, so without
		// configuration method 5 uses TMin itself as the dew point.
		addVariable(FWSimVariable.createSimVariable("iTMin", "minimum daily temperature", FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.input, "http://www.wurvoc.org/vocabularies/om-1.8/degree_Celsius", -100.0, 100.0, null, this));
		
		addVariable(FWSimVariable.createSimVariable("iRelHumidityMax", "maximum relative humidity", FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.input, "http://www.wurvoc.org/vocabularies/om-1.8/percent", 0.0, 100.0, null, this));
		
		addVariable(FWSimVariable.createSimVariable("iRelHumidityMin", "minimum relative humidity", FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.input, "http://www.wurvoc.org/vocabularies/om-1.8/percent", 0.0, 100.0, null, this));
		
		addVariable(FWSimVariable.createSimVariable("iRelHumidityMean", "mean relative humidity", FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.input, "http://www.wurvoc.org/vocabularies/om-1.8/percent", 0.0, 100.0, null, this));
		
		addVariable(FWSimVariable.createSimVariable("iTDewpoint", "dew point temperature", FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.input, "http://www.wurvoc.org/vocabularies/om-1.8/degree_Celsius", -100.0, 100.0, null, this));

	//	Componentoutput ====================================================================================
		addVariable(FWSimVariable.createSimVariable("ActualVapourPressure", "actual vapour pressure", FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.out, "http://www.wurvoc.org/vocabularies/om-1.8/kilopascal", null, null, null, this));
		
		
		
		return iFieldMap;
	}

	/**
	 * Nothing is set here; method_prev is initialised only at construction.
	 */
	@Override
	protected void init() {

	}

	@Override
	protected void process() {
	
		// Every branch below overwrites this 0, so after the chain the method number always lies
		// between 1 and 5.
		int method = 0;
		// actual vapour pressure
		if (iTDewpoint.getValue() != null) {
			// A dew point, when present, wins over all humidity inputs, even if they are set too.
			ActualVapourPressure.setValue( EquationsFAO56.VapourPressureFromDewpoint(iTDewpoint.getValue()), this);
			method = 1;
		} else if (iRelHumidityMax.getValue() != null) {
			// Method 2 also needs iRelHumidityMin and iTMax; no branch tests iTMin for null.
			if (iRelHumidityMin.getValue() != null && iTMax.getValue() != null) {
				ActualVapourPressure.setValue( EquationsFAO56.VapourPressureFromRelHumidityMaxMin(iRelHumidityMax.getValue(), 
						iRelHumidityMin.getValue(), iTMax.getValue(), iTMin.getValue()), this);
				method = 2;
			} else {
				// This branch runs when the maximum is present but the minimum or TMax is missing,
				// so a missing TMax alone drops the step to this single-value formula.
				ActualVapourPressure.setValue( EquationsFAO56.VapourPressureFromRelHumidityMax(iRelHumidityMax.getValue(), 
						iTMin.getValue()), this);
				method = 3;
			}
		} else if (iRelHumidityMean.getValue() != null && iTMax.getValue() != null) {
			// Mean humidity is used only when TMax is also present; otherwise the chain ends in
			// the temperature fallback.
			ActualVapourPressure.setValue( EquationsFAO56.VapourPressureFromRelHumidityMean(iRelHumidityMean.getValue(), 
					iTMax.getValue(), iTMin.getValue()), this);
			method = 4;
		} else {
			// Both values are unboxed for the subtraction, so a null TMin or cK_0 throws a
			// NullPointerException. Example: a TMin of 12 and a cK_0 of 2 pass a dew point of 10
			// to the dew-point formula.
			ActualVapourPressure.setValue( EquationsFAO56.VapourPressureFromDewpoint(iTMin.getValue()-cK_0.getValue()), this); // dew point approximated by TMin - K0
			method = 5;
		}
		
		// The -1 test keeps the very first step silent. Example: methods 1, 1, 3 over three steps
		// produce one log entry, on the third step.
		if (method != method_prev && method_prev != -1) {
			// isINFO is tested first, so the date string and message are built only when info
			// logging is on.
			if (Logger.isINFO()) Logger.INFO(iVarMap.getCurrentDateString() + ": Vapour pressure calculation method changed", this);
		}
		method_prev = method;
		
	}


	@Override
	public HashMap<String, FWSimVariable<?>> fillTestVariables(int aParamIndex, TEST_STATE aDefineOrCheck) {
		return iFieldMap;
	}


	@Override
	protected FWSimComponent clone(FWSimVarMap aVarMap) {
		return new VapourpressureFromAny(iName, iFieldMap, iInputMap, iSimComponentElement, aVarMap, iOrderNumber);
	}

}
