/*
 * Converts maximum and minimum relative humidity, together with maximum and minimum daily
 * temperature, into actual vapour pressure on each step through a single EquationsFAO56 call.
 * createVariables registers four inputs and one output whose names match the fields, and clone
 * creates a copy bound to another variable map.
 */
package net.briberix.sim.components.vapourpressure.fao56;

import java.util.HashMap;

import net.briberix.sim.components.util.helper.EquationsFAO56;
import net.briberix.sim.model.FWSimComponent;
import net.briberix.sim.util.FWSimVarMap;
import net.briberix.sim.util.FWSimVariable;

import org.jdom2.Element;

public class VapourpressureFromRelHumidityMaxMin extends FWSimComponent {
	private FWSimVariable<Double> iTMax ; // maximum daily temperature
	private FWSimVariable<Double> iTMin ; // minimum daily temperature
	private FWSimVariable<Double> iRelHumidityMax ; // maximum relative humidity
	private FWSimVariable<Double> iRelHumidityMin ; // minimum relative humidity
	
	// Outputs
	private FWSimVariable<Double> ActualVapourPressure ;


	// Constructors
	private VapourpressureFromRelHumidityMaxMin(String aName, HashMap<String, FWSimVariable<?>> aFieldMap, HashMap<String, String> aInputMap,
			Element aSimComponentElement, FWSimVarMap aVarMap, int aOrderNumber) {
		// clone calls this constructor, passing the current name, maps, configuration element and
		// order number along with the new variable map.
		super(aName, aFieldMap, aInputMap, aSimComponentElement, aVarMap, aOrderNumber);
	}

	public VapourpressureFromRelHumidityMaxMin() {
		super();
	}

	/**
	 * Every input and the output default to zero, so no null checks are made before the
	 * calculation, unlike VapourpressureFromAny.
	 */
	@Override
	public HashMap<String, FWSimVariable<?>> createVariables() {
		// Inputs
		addVariable(FWSimVariable.createSimVariable("iTMax", "maximum daily temperature", FWSimVariable.DATA_TYPE.DOUBLE,
				FWSimVariable.CONTENT_TYPE.input, "http://www.wurvoc.org/vocabularies/om-1.8/degree_Celsius", null, null, 0., this));
		addVariable(FWSimVariable.createSimVariable("iTMin", "minimum daily temperature", FWSimVariable.DATA_TYPE.DOUBLE,
				FWSimVariable.CONTENT_TYPE.input, "http://www.wurvoc.org/vocabularies/om-1.8/degree_Celsius", null, null, 0., this));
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
	 * No state needs setting up, because each step depends only on the current inputs.
	 */
	@Override
	protected void init() {

	}

	@Override
	protected void process() {

		// The humidity arguments come before the temperatures, with maximum before minimum in both
		// pairs. The same call is method 3 of Vapourpressure and method 2 of
		// VapourpressureFromAny, where it is chosen by a condition instead of always running.
		ActualVapourPressure.setValue( EquationsFAO56.VapourPressureFromRelHumidityMaxMin(
				iRelHumidityMax.getValue(), iRelHumidityMin.getValue(), iTMax.getValue(),
				iTMin.getValue()), this);

	}	
	

	/**
	 * Ignores both arguments and returns the field map unchanged.
	 */
	@Override
	public HashMap<String, FWSimVariable<?>> fillTestVariables(int aParamIndex, TEST_STATE aDefineOrCheck) {

		return iFieldMap;
	}

	@Override
	protected FWSimComponent clone(FWSimVarMap aVarMap) {
		return new VapourpressureFromRelHumidityMaxMin(iName, iFieldMap, iInputMap, iSimComponentElement, aVarMap, iOrderNumber);
	}

}
