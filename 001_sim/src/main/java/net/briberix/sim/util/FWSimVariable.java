package net.briberix.sim.util;

import java.util.Arrays;

import net.briberix.core.logging.Logger;
import net.briberix.core.service.StringHelper;
import net.briberix.sim.check.FWCheckHelper;
import net.briberix.sim.exceptions.SimFieldTypeException;
import net.briberix.sim.exceptions.SimValueOutOfRangeException;

/**
 * One named value of a simulation: a constant, input, state, rate or output of a component, a
 * field of a resource or a global such as CURRENT.DATE. It holds its value by reference, checks
 * set values against its bounds and remembers its default.
 * 
 * @param <T> the Java type of the value, fixed by the data type
 */
public class FWSimVariable<T> {

	/**
	 * Data types and the Java type of their values: DOUBLE Double, DOUBLEARRAY Double[], INT
	 * Integer, INTARRAY Integer[], CHAR String, BOOLEAN Boolean, DATE LocalDateTime.
	 */
	public static enum DATA_TYPE {
		DOUBLE, DOUBLEARRAY, INT, INTARRAY, CHAR, BOOLEAN, DATE
	}

	/**
	 * Roles of a variable; the name prefix c, i, s or r follows the first four.
	 */
	public static enum CONTENT_TYPE {
		constant, input, state, rate, out, privat
	}

	/**
	 * How a resource transformer aggregates a field.
	 */
	public static enum MODE_TYPE {
		sum, min, max, first, last, center, avg
	}

	/** Short name as registered, e.g. cNitrateTAB. */
	private final String iFieldName;
	/** Qualified name owner.field, set when the variable is registered. */
	private String iName;
	/** Name of the data column behind a resource variable; the field name otherwise. */
	private String iInternalName;
	private final String iDescription;
	private final DATA_TYPE iDataType;
	private final CONTENT_TYPE iContentType;
	private final String iUnit;
	private final Number iMin;
	private final Number iMax;
	private T iDefault;
	private T iValue;
	private final Object iSource;
	private MODE_TYPE iModeType;

	/**
	 * Use createSimVariable; subclasses pass the same arguments.
	 */
	protected FWSimVariable(String aName, String aDescription, DATA_TYPE aDataType, CONTENT_TYPE aContentType, String aUnit, Number aMin, Number aMax, T aDefault, Object aSource) {
		iFieldName = aName;
		iName = aName;
		iInternalName = aName;
		iDescription = aDescription;
		iDataType = aDataType;
		iContentType = aContentType;
		iUnit = aUnit;
		iMin = aMin;
		iMax = aMax;
		iDefault = aDefault;
		iValue = copyOf(aDefault);
		iSource = aSource;
	}

	/**
	 * Creates a variable. Its value starts at the default, which is not range checked.
	 * 
	 * @param aName short name; its prefix follows the content type
	 * @param aDescription free text
	 * @param aDataType data type
	 * @param aContentType role
	 * @param aUnit free text, often an ontology URI
	 * @param aMin inclusive lower bound or null
	 * @param aMax inclusive upper bound or null
	 * @param aDefault initial value
	 * @param aSource the owner
	 * @return the new variable
	 */
	public static <T> FWSimVariable<T> createSimVariable(String aName, String aDescription, DATA_TYPE aDataType, CONTENT_TYPE aContentType, String aUnit, Number aMin, Number aMax, T aDefault, Object aSource) {
		return new FWSimVariable<T>(aName, aDescription, aDataType, aContentType, aUnit, aMin, aMax, aDefault, aSource);
	}

	/**
	 * Sets a value of unknown static type, converted to the variable's data type first.
	 * 
	 * @param aValue the value, a Number, text or a value of the data type
	 * @param aVariable the variable
	 * @param aSource the one setting the value
	 */
	@SuppressWarnings("unchecked")
	public static void setValue(Object aValue, FWSimVariable<?> aVariable, Object aSource) {
		((FWSimVariable<Object>) aVariable).setValue(aVariable.convert(aValue), aSource);
	}

	/**
	 * @return a new variable with the same definition and a copy of this one's value
	 */
	public FWSimVariable<T> copy() {
		FWSimVariable<T> tCopy = new FWSimVariable<T>(iFieldName, iDescription, iDataType, iContentType, iUnit, iMin, iMax, iDefault, iSource);
		tCopy.iName = iName;
		tCopy.iInternalName = iInternalName;
		tCopy.iModeType = iModeType;
		tCopy.iValue = copyOf(iValue);
		return tCopy;
	}

	/**
	 * @return the stored value itself, not a copy; arrays may be written in place
	 */
	public T getValue() {
		return iValue;
	}

	/**
	 * Stores the value after the range check that the check level asks for.
	 * 
	 * @param aValue the new value
	 * @param aSource the one setting the value
	 */
	public void setValue(T aValue, Object aSource) {
		if (aValue instanceof Object[]) {
			for (Object tElement : (Object[]) aValue) {
				checkRange(tElement);
			}
		} else {
			checkRange(aValue);
		}
		iValue = aValue;
	}

	/**
	 * Writes one element of the existing array value.
	 * 
	 * @param aIndex index into the array
	 * @param aValue the element
	 * @param aSource the one setting the value
	 */
	public void setArrayValue(int aIndex, Object aValue, Object aSource) {
		if (!(iValue instanceof Object[]) || aIndex < 0 || aIndex >= ((Object[]) iValue).length) {
			throw new SimFieldTypeException("Index " + aIndex + " is outside the array of " + iName);
		}
		checkRange(aValue);
		Object[] tArray = (Object[]) iValue;
		tArray[aIndex] = iDataType == DATA_TYPE.INTARRAY ? (Object) ((Number) aValue).intValue()
				: iDataType == DATA_TYPE.DOUBLEARRAY && aValue instanceof Number ? (Object) ((Number) aValue).doubleValue() : aValue;
	}

	/**
	 * Restores the declared default.
	 */
	public void setDefaultValue() {
		iValue = copyOf(iDefault);
	}

	/**
	 * Same as setDefaultValue.
	 */
	public void reset() {
		setDefaultValue();
	}

	/**
	 * @return the declared default
	 */
	public T getDefault() {
		return iDefault;
	}

	/**
	 * Changes the default, then resets the variable to it.
	 * 
	 * @param aDefault the new default
	 */
	public void changeDefaultValue(T aDefault) {
		iDefault = aDefault;
		reset();
	}

	/**
	 * @return the value as text, arrays separated by semicolons, empty for null
	 */
	public String getStringValue() {
		return StringHelper.format(iValue);
	}

	/**
	 * @return the owner given at creation
	 */
	public Object getSource() {
		return iSource;
	}

	/**
	 * @return the qualified name owner.field
	 */
	public String getName() {
		return iName;
	}

	/**
	 * @param aName the qualified name under which the variable is registered
	 */
	public void setName(String aName) {
		iName = aName;
	}

	/**
	 * @return the short name without owner
	 */
	public String getFieldName() {
		return iFieldName;
	}

	/**
	 * @return the name of the data column behind the variable, equal for a resource field and the
	 *         transformer field made from it
	 */
	public String getInternalName() {
		return iInternalName;
	}

	/**
	 * @param aInternalName name of the data column behind the variable
	 */
	public void setInternalName(String aInternalName) {
		iInternalName = aInternalName;
	}

	/**
	 * @return the aggregation mode, or null
	 */
	public MODE_TYPE getModeType() {
		return iModeType;
	}

	/**
	 * @param aModeType the aggregation mode, or null
	 */
	public void setModeType(MODE_TYPE aModeType) {
		iModeType = aModeType;
	}

	/**
	 * @return the data type
	 */
	public DATA_TYPE getDataType() {
		return iDataType;
	}

	/**
	 * @return the role
	 */
	public CONTENT_TYPE getContentType() {
		return iContentType;
	}

	/**
	 * @return true for array data types
	 */
	public boolean isArray() {
		return iDataType == DATA_TYPE.DOUBLEARRAY || iDataType == DATA_TYPE.INTARRAY;
	}

	/**
	 * @return true for text
	 */
	public boolean isString() {
		return iDataType == DATA_TYPE.CHAR;
	}

	/**
	 * Converts text, numbers or values of another type to this variable's data type. Arrays are
	 * given as text separated by commas or semicolons.
	 * 
	 * @param aValue the value to convert, may be null
	 * @return the converted value, null for null or empty text
	 */
	public Object convert(Object aValue) {
		if (aValue == null || (aValue instanceof String && ((String) aValue).isBlank() && iDataType != DATA_TYPE.CHAR)) {
			return null;
		}
		switch (iDataType) {
		case DOUBLE:
			return aValue instanceof Number ? ((Number) aValue).doubleValue() : Double.valueOf(aValue.toString().trim());
		case INT:
			return aValue instanceof Number ? ((Number) aValue).intValue() : (int) Math.round(Double.parseDouble(aValue.toString().trim()));
		case BOOLEAN:
			return StringHelper.parseBoolean(aValue);
		case DATE:
			return StringHelper.parseDate(aValue, null);
		case CHAR:
			return StringHelper.format(aValue);
		case DOUBLEARRAY:
			return aValue instanceof Object[] ? Arrays.stream((Object[]) aValue).map(tV -> tV == null ? null : ((Number) tV).doubleValue()).toArray(Double[]::new)
					: Arrays.stream(StringHelper.splitList(aValue.toString())).map(Double::valueOf).toArray(Double[]::new);
		default:
			return aValue instanceof Object[] ? Arrays.stream((Object[]) aValue).map(tV -> tV == null ? null : ((Number) tV).intValue()).toArray(Integer[]::new)
					: Arrays.stream(StringHelper.splitList(aValue.toString())).map(tV -> (int) Math.round(Double.parseDouble(tV))).toArray(Integer[]::new);
		}
	}

	/**
	 * Checks a number against the bounds: the check level decides whether a value outside them
	 * throws, is logged or passes.
	 */
	private void checkRange(Object aValue) {
		if (!(aValue instanceof Number) || FWCheckHelper.getCheckLevel() == FWCheckHelper.CHECK_LEVEL.NONE) {
			return;
		}
		double tValue = ((Number) aValue).doubleValue();
		if ((iMin != null && tValue < iMin.doubleValue()) || (iMax != null && tValue > iMax.doubleValue())) {
			String tMessage = "Value " + aValue + " of " + iName + " is outside its range [" + iMin + ", " + iMax + "]";
			if (FWCheckHelper.getCheckLevel() == FWCheckHelper.CHECK_LEVEL.ERROR) {
				throw new SimValueOutOfRangeException(tMessage);
			}
			Logger.WARN(tMessage, iSource);
		}
	}

	/**
	 * @return a copy of an array value, the value itself otherwise
	 */
	@SuppressWarnings("unchecked")
	private static <V> V copyOf(V aValue) {
		return aValue instanceof Object[] ? (V) ((Object[]) aValue).clone() : aValue;
	}

	/**
	 * @return the value as text
	 */
	@Override
	public String toString() {
		return getStringValue();
	}
}
