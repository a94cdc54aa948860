/*
 * Computes a daily actual vapour pressure in kilopascal from whichever kind of humidity
 * measurement the integer constant cCalculationMethod selects, and hands every formula to
 * EquationsFAO56. createVariables registers three constants, eight inputs and one output under the
 * same names as the fields. process reads the method number on each step and writes
 * ActualVapourPressure. clone builds a copy bound to another variable map. A step reads only the
 * inputs that the selected method needs, so the others may stay at their default of zero.
 */
package net.briberix.sim.components.vapourpressure.fao56;

import java.util.HashMap;

import net.briberix.sim.components.util.helper.EquationsFAO56;
import net.briberix.sim.model.FWSimComponent;
import net.briberix.sim.util.FWSimVarMap;
import net.briberix.sim.util.FWSimVariable;

import org.jdom2.Element;

public class Vapourpressure extends FWSimComponent {
	// Constants

		private FWSimVariable<Integer> cCalculationMethod ; // {1: Dewpoint, 2:Wet/Dry
	// bulb, 3: rel. humidity
	// max/min, 4: rel. humidity
	// max, 5: rel. humidity
	// mean}
	private FWSimVariable<Double> cAltitude ; // elevation above
	// sea level
	
	private FWSimVariable<Double> cPsychrometricConstantInstrument ;// psychrometric
	// constant
	// of
	// instrument
	
	// Inputs
	
	private FWSimVariable<Double> iTMax ; // maximum daily temperature
	
	private FWSimVariable<Double> iTMin ; // minimum daily temperature
	
	private FWSimVariable<Double> iTDewpoint ; // dew point temperature
	
	private FWSimVariable<Double> iTDryBulb ; // dry bulb temperature
	
	private FWSimVariable<Double> iTWetBulb ; // wet bulb temperature
	
	private FWSimVariable<Double> iRelHumidityMean ; // mean relative humidity
	
	private FWSimVariable<Double> iRelHumidityMax ; // maximum relative humidity
	
	private FWSimVariable<Double> iRelHumidityMin ; // minimum relative humidity

	// Outputs
	private FWSimVariable<Double> ActualVapourPressure ;

	// Constructors
	private Vapourpressure(String aName, HashMap<String, FWSimVariable<?>> aFieldMap, HashMap<String, String> aInputMap,
			Element aSimComponentElement, FWSimVarMap aVarMap, int aOrderNumber) {
		// Only clone uses this constructor in the code here, so a copy takes this instance's name,
		// field map, input map, configuration element and order number.
		super(aName, aFieldMap, aInputMap, aSimComponentElement, aVarMap, aOrderNumber);
	}

	public Vapourpressure() {
		super();

	}

	/**
	 * The defaults set here decide behaviour when nothing is configured: method 1, altitude 0
	 * metres, instrument constant 0.0008, and zero for every input and for the output.
	 */
	@Override
	public HashMap<String, FWSimVariable<?>> createVariables() {
		// Constants
		addVariable(FWSimVariable.createSimVariable("cCalculationMethod", "calculation method",
				FWSimVariable.DATA_TYPE.INT, FWSimVariable.CONTENT_TYPE.constant, "", null, null,
				1, this));
		// Only method 2 reads cAltitude and cPsychrometricConstantInstrument, together with the
		// wet and dry bulb temperatures.
		addVariable(FWSimVariable.createSimVariable("cAltitude", "elevation above sea level",
				FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/metre", null, null, 0.0, this));
		addVariable(FWSimVariable.createSimVariable("cPsychrometricConstantInstrument", 
				"psychrometric constant of instrument", FWSimVariable.DATA_TYPE.DOUBLE, 
				FWSimVariable.CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", 
				null, null, 0.0008, this));

		// Inputs
		addVariable(FWSimVariable.createSimVariable("iTMax", "maximum daily temperature", FWSimVariable.DATA_TYPE.DOUBLE,
				FWSimVariable.CONTENT_TYPE.input, "http://www.wurvoc.org/vocabularies/om-1.8/degree_Celsius", null, null, 0., this));
		// The temperatures feed the methods differently: methods 3 and 5 read iTMax, methods 3, 4
		// and 5 read iTMin, and only method 1 reads iTDewpoint.
		addVariable(FWSimVariable.createSimVariable("iTMin", "minimum daily temperature", FWSimVariable.DATA_TYPE.DOUBLE,
				FWSimVariable.CONTENT_TYPE.input, "http://www.wurvoc.org/vocabularies/om-1.8/degree_Celsius", null, null, 0., this));
		addVariable(FWSimVariable.createSimVariable("iTDewpoint", "dew point temperature", FWSimVariable.DATA_TYPE.DOUBLE,
				FWSimVariable.CONTENT_TYPE.input, "http://www.wurvoc.org/vocabularies/om-1.8/degree_Celsius", null, null, 0., this));
		addVariable(FWSimVariable.createSimVariable("iTDryBulb", "dry bulb temperature", FWSimVariable.DATA_TYPE.DOUBLE,
				FWSimVariable.CONTENT_TYPE.input, "http://www.wurvoc.org/vocabularies/om-1.8/degree_Celsius", null, null, 0., this));
		addVariable(FWSimVariable.createSimVariable("iTWetBulb", "wet bulb temperature", FWSimVariable.DATA_TYPE.DOUBLE,
				FWSimVariable.CONTENT_TYPE.input, "http://www.wurvoc.org/vocabularies/om-1.8/degree_Celsius", null, null, 0., this));
		// The humidity inputs are in percent: only method 5 reads iRelHumidityMean, methods 3 and
		// 4 read iRelHumidityMax, and only method 3 reads iRelHumidityMin.
		addVariable(FWSimVariable.createSimVariable("iRelHumidityMean", "mean relative humidity", FWSimVariable.DATA_TYPE.DOUBLE,
				FWSimVariable.CONTENT_TYPE.input, "http://www.wurvoc.org/vocabularies/om-1.8/percent", null, null, 0., this));
		addVariable(FWSimVariable.createSimVariable("iRelHumidityMax", "maximum relative humidity", FWSimVariable.DATA_TYPE.DOUBLE,
				FWSimVariable.CONTENT_TYPE.input, "http://www.wurvoc.org/vocabularies/om-1.8/percent", null, null, 0., this));
		addVariable(FWSimVariable.createSimVariable("iRelHumidityMin", "minimum relative humidity", FWSimVariable.DATA_TYPE.DOUBLE,
				FWSimVariable.CONTENT_TYPE.input, "http://www.wurvoc.org/vocabularies/om-1.8/percent", null, null, 0., this));

		// Outputs
		addVariable(FWSimVariable.createSimVariable("ActualVapourPressure", "actual vapour pressure", FWSimVariable.DATA_TYPE.DOUBLE,
				FWSimVariable.CONTENT_TYPE.out, "http://www.wurvoc.org/vocabularies/om-1.8/kilopascal", null, null, 0., this));

		return iFieldMap;
	}

	/**
	 * Nothing needs preparing before the first step, because the component keeps no state between
	 * steps.
	 */
	@Override
	protected void init() {

	}

	@Override
	protected void process() {
		// The Integer value is unboxed here, so a null constant throws a NullPointerException
		// before any branch runs. A number outside 1 to 5 matches no branch, so
		// ActualVapourPressure keeps whatever it held before. Example: with cm set to 4, the step
		// reads only iRelHumidityMax and iTMin.
		int cm = cCalculationMethod.getValue();

		// Dew Temperature
		if (cm == 1)
			ActualVapourPressure.setValue( EquationsFAO56.VapourPressureFromDewpoint(iTDewpoint.getValue()), this);
		// wet and dry bulb
		else if (cm == 2)
			ActualVapourPressure.setValue( EquationsFAO56.VapourPressureFromPsychrometricData(iTDryBulb.getValue(),
					iTWetBulb.getValue(), cPsychrometricConstantInstrument.getValue(),
					cAltitude.getValue()), this);
		// relative humidity range
		else if (cm == 3)
			ActualVapourPressure.setValue( EquationsFAO56.VapourPressureFromRelHumidityMaxMin(
					iRelHumidityMax.getValue(), iRelHumidityMin.getValue(), iTMax.getValue(),
					iTMin.getValue()), this);
		// relative humidity max only
		else if (cm == 4)
			ActualVapourPressure.setValue( EquationsFAO56.VapourPressureFromRelHumidityMax(iRelHumidityMax
					.getValue(), iTMin.getValue()), this);
		// relative humidity mean only
		else if (cm == 5)
			ActualVapourPressure.setValue( EquationsFAO56.VapourPressureFromRelHumidityMean(iRelHumidityMean
					.getValue(), iTMax.getValue(), iTMin.getValue()), this);
	}

	/**
	 * Defines no test values and ignores both arguments, so the field map comes back as it stands.
	 */
	@Override
	public HashMap<String, FWSimVariable<?>> fillTestVariables(int aParamIndex, TEST_STATE aDefineOrCheck) {

		return iFieldMap;
	}

	@Override
	protected FWSimComponent clone(FWSimVarMap aVarMap) {
		// Only the variable map differs from this instance; the name, both maps, the element and
		// the order number are passed on as they are.
		return new Vapourpressure(iName, iFieldMap, iInputMap, iSimComponentElement, aVarMap, iOrderNumber);
	}

}
