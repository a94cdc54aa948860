package net.briberix.sim.util;

import java.time.LocalDateTime;
import java.util.LinkedHashMap;

import net.briberix.core.service.StringHelper;
import net.briberix.sim.FWSimSession;
import net.briberix.sim.util.FWSimVariable.CONTENT_TYPE;
import net.briberix.sim.util.FWSimVariable.DATA_TYPE;

/**
 * The variables of one simulation by qualified name: component variables (component.name),
 * resource fields (resource.field) and globals without a dot (vclimID, simulationnumber,
 * startdate, enddate, CURRENT.DATE, CURRENT.DOY).
 */
public class FWSimVarMap {

	/** Name of the global holding the simulation's date. */
	public static final String cCurrentDate = "CURRENT.DATE";
	/** Name of the global holding the day of year of CURRENT.DATE as Integer. */
	public static final String cCurrentDoy = "CURRENT.DOY";

	private final LinkedHashMap<String, FWSimVariable<?>> iVariables = new LinkedHashMap<>();
	private final FWSimSession iSession;
	private final String iProjectID;

	/**
	 * @param aSession the session that runs the simulation
	 * @param aProjectID the id of the project line, or null
	 */
	public FWSimVarMap(FWSimSession aSession, String aProjectID) {
		iSession = aSession;
		iProjectID = aProjectID;
	}

	/**
	 * @param aQualifiedName owner.name or a global name
	 * @return the variable, or null for an unknown name
	 */
	@SuppressWarnings("rawtypes")
	public FWSimVariable getSimVariable(String aQualifiedName) {
		return iVariables.get(aQualifiedName);
	}

	/**
	 * @param aQualifiedName owner.name or a global name
	 * @return the variable's value, or null for an unknown name
	 */
	public Object getValue(String aQualifiedName) {
		FWSimVariable<?> tVariable = iVariables.get(aQualifiedName);
		return tVariable == null ? null : tVariable.getValue();
	}

	/**
	 * Registers a variable under a name; inputs are registered under their own name with the
	 * variable they read.
	 * 
	 * @param aQualifiedName the name
	 * @param aVariable the variable
	 */
	public void put(String aQualifiedName, FWSimVariable<?> aVariable) {
		iVariables.put(aQualifiedName, aVariable);
	}

	/**
	 * Sets a global, creating it with the given type on first use.
	 * 
	 * @param aName global name
	 * @param aDataType its type
	 * @param aValue the value, converted to the type
	 */
	public void setGlobal(String aName, DATA_TYPE aDataType, Object aValue) {
		FWSimVariable<?> tVariable = iVariables.get(aName);
		if (tVariable == null) {
			tVariable = FWSimVariable.createSimVariable(aName, "", aDataType, CONTENT_TYPE.input, "", null, null, null, this);
			iVariables.put(aName, tVariable);
		}
		FWSimVariable.setValue(aValue, tVariable, this);
	}

	/**
	 * @return the id of the project line of this simulation, or null without project
	 */
	public String getProjectID() {
		return iProjectID;
	}

	/**
	 * @return the session that runs the simulation
	 */
	public FWSimSession getCurrentSession() {
		return iSession;
	}

	/**
	 * @return the simulation's date
	 */
	public LocalDateTime getCurrentDate() {
		return (LocalDateTime) getValue(cCurrentDate);
	}

	/**
	 * @return the simulation's date as ISO text
	 */
	public String getCurrentDateString() {
		return StringHelper.format(getCurrentDate());
	}
}
