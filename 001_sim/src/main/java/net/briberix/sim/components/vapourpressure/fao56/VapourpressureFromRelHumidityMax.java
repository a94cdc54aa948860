/*
 * Converts maximum relative humidity and minimum daily temperature into actual vapour pressure on
 * every step through EquationsFAO56, with no choice of method and no state kept between steps.
 */
package net.briberix.sim.components.vapourpressure.fao56;

import java.util.HashMap;

import net.briberix.sim.components.util.helper.EquationsFAO56;
import net.briberix.sim.model.FWSimComponent;
import net.briberix.sim.util.FWSimVarMap;
import net.briberix.sim.util.FWSimVariable;

import org.jdom2.Element;

public class VapourpressureFromRelHumidityMax extends FWSimComponent {
	private FWSimVariable<Double> iTMin ; // minimum daily temperature
	private FWSimVariable<Double> iRelHumidityMax ; // maximum relative
	// humidity

	// Outputs
	private FWSimVariable<Double> ActualVapourPressure ;

	// Constructors
	private VapourpressureFromRelHumidityMax(String aName, HashMap<String, FWSimVariable<?>> aFieldMap, HashMap<String, String> aInputMap,
			Element aSimComponentElement, FWSimVarMap aVarMap, int aOrderNumber) {
		// clone supplies this instance's name, maps, element and order number together with a new
		// variable map.
		super(aName, aFieldMap, aInputMap, aSimComponentElement, aVarMap, aOrderNumber);
	}

	public VapourpressureFromRelHumidityMax() {
		super();
	}

	/**
	 * Both inputs and the output default to zero, whereas VapourpressureFromAny leaves its inputs
	 * null so it can detect missing data.
	 */
	@Override
	public HashMap<String, FWSimVariable<?>> createVariables() {
		
		// Inputs
		addVariable(FWSimVariable.createSimVariable("iTMin", "minimum daily temperature", FWSimVariable.DATA_TYPE.DOUBLE,
				FWSimVariable.CONTENT_TYPE.input, "http://www.wurvoc.org/vocabularies/om-1.8/degree_Celsius", null, null, 0., this));
		addVariable(FWSimVariable.createSimVariable("iRelHumidityMax", "maximum relative humidity", FWSimVariable.DATA_TYPE.DOUBLE,
				FWSimVariable.CONTENT_TYPE.input, "http://www.wurvoc.org/vocabularies/om-1.8/percent", null, null, 0., this));

		// Outputs
		addVariable(FWSimVariable.createSimVariable("ActualVapourPressure", "actual vapour pressure", FWSimVariable.DATA_TYPE.DOUBLE,
				FWSimVariable.CONTENT_TYPE.out, "http://www.wurvoc.org/vocabularies/om-1.8/kilopascal", null, null, 0., this));

		return iFieldMap;
	}

	/**
	 * Empty, because nothing carries over between steps.
	 */
	@Override
	protected void init() {

	}

	@Override
	protected void process() {

		// Unlike the matching branch of VapourpressureFromAny, nothing here is tested for null;
		// the call runs with whatever the two inputs hold.
		ActualVapourPressure.setValue( EquationsFAO56.VapourPressureFromRelHumidityMax(iRelHumidityMax
				.getValue(), iTMin.getValue()), this);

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
		return new VapourpressureFromRelHumidityMax(iName, iFieldMap, iInputMap, iSimComponentElement, aVarMap, iOrderNumber);
	}

}
