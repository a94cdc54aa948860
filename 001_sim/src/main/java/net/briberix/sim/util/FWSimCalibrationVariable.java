package net.briberix.sim.util;

import java.util.Arrays;
import java.util.Map;

import net.briberix.core.service.StringHelper;

/**
 * A variable whose values a simulation generator draws, with the properties of its draw (min, max,
 * mean, sigma, lambda, n, p, distribution, values, frequencies) as given in the project.
 * 
 * @param <T> the Java type of the value
 */
public class FWSimCalibrationVariable<T> extends FWSimVariable<T> {

	/** Property name to its text. */
	private final Map<String, String> iProperties;

	/**
	 * @param aName qualified name of the variable the draws set, e.g. Irrigation.cIrrigationTriggerFactor
	 * @param aDataType its data type
	 * @param aProperties property name to text
	 * @param aSource the generator
	 */
	public FWSimCalibrationVariable(String aName, DATA_TYPE aDataType, Map<String, String> aProperties, Object aSource) {
		super(aName, "", aDataType, CONTENT_TYPE.input, "", null, null, null, aSource);
		iProperties = aProperties;
	}

	/**
	 * @param aProperty a property name
	 * @return true when the project gives it
	 */
	public boolean containsProperty(String aProperty) {
		return iProperties.containsKey(aProperty);
	}

	/**
	 * @param aProperty a property name
	 * @param aControlMap the generator's variables; a property may name one of them instead of
	 *        giving a number
	 * @return the property's text, or the value of the variable it names
	 */
	public Object getPropertyValue(String aProperty, FWSimVarMap aControlMap) {
		String tText = iProperties.get(aProperty);
		if (tText == null) {
			return null;
		}
		if (aProperty.equals("values") || aProperty.equals("frequencies")) {
			String[] tItems = StringHelper.splitList(tText);
			if (aProperty.equals("frequencies") || getDataType() == DATA_TYPE.DOUBLE) {
				return Arrays.stream(tItems).map(Double::valueOf).toArray(Double[]::new);
			}
			return getDataType() == DATA_TYPE.INT ? Arrays.stream(tItems).map(Integer::valueOf).toArray(Integer[]::new) : tItems;
		}
		return aControlMap != null && aControlMap.getSimVariable(tText) != null ? aControlMap.getValue(tText) : tText;
	}

	/**
	 * @return the property as a number, or null when it is not given
	 */
	public Double getDoublePropertyValue(String aProperty, FWSimVarMap aControlMap) {
		Object tValue = getPropertyValue(aProperty, aControlMap);
		return tValue == null ? null : Double.valueOf(tValue.toString());
	}

	/**
	 * @return the property as a whole number, or null when it is not given
	 */
	public Integer getIntegerPropertyValue(String aProperty, FWSimVarMap aControlMap) {
		Double tValue = getDoublePropertyValue(aProperty, aControlMap);
		return tValue == null ? null : (int) Math.round(tValue);
	}

	/**
	 * @return the property as text, or null when it is not given
	 */
	public String getStringPropertyValue(String aProperty, FWSimVarMap aControlMap) {
		Object tValue = getPropertyValue(aProperty, aControlMap);
		return tValue == null ? null : tValue.toString();
	}
}
