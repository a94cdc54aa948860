package net.briberix.sim.control.generators;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.briberix.sim.FWSimSession;
import net.briberix.sim.control.FWSimulationControlCache;
import net.briberix.sim.util.FWSimCalibrationVariable;
import net.briberix.sim.util.FWSimVarMap;
import net.briberix.sim.util.FWSimVariable;

import org.jdom2.Element;

/**
 * Base of the simulation generators a project names. The generator's constants come from the
 * generator element, its calibration variables from its calibration children (name, type and the
 * properties of the draw). Each set of values the generator accepts becomes a simulation of the
 * session.
 */
public abstract class DefaultSimulationGenerator {

	/** The generator's own variables by qualified name. */
	protected HashMap<String, FWSimVariable<?>> iFieldMap;
	/** The calibration variables by name, in project order, which fixes the order of the draws. */
	protected Map<String, FWSimCalibrationVariable<?>> iCals = new LinkedHashMap<>();
	/** The values of the simulation being generated: the calibration variables and simulationnumber. */
	protected FWSimVarMap iControlMap;
	protected final FWSimSession iSession;
	private final String iName;

	/**
	 * @param aGeneratorElement the generator element of the project
	 * @param aSession the session the simulations are added to
	 * @param aFieldMap the map the variables are registered in
	 * @param aContentType the content type of the generated values
	 */
	public DefaultSimulationGenerator(Element aGeneratorElement, FWSimSession aSession, HashMap<String, FWSimVariable<?>> aFieldMap, FWSimVariable.CONTENT_TYPE aContentType) {
		iSession = aSession;
		iFieldMap = aFieldMap;
		iName = aGeneratorElement.getAttributeValue("name", "generator");
		iControlMap = new FWSimVarMap(aSession, null);
		iControlMap.setGlobal("simulationnumber", FWSimVariable.DATA_TYPE.INT, 0);
		for (Element tCalibration : aGeneratorElement.getChildren("calibration")) {
			Map<String, String> tProperties = new HashMap<>();
			tCalibration.getAttributes().forEach(tA -> tProperties.put(tA.getName(), tA.getValue()));
			String tName = tProperties.remove("name");
			FWSimCalibrationVariable<?> tCal = new FWSimCalibrationVariable<>(tName, FWSimVariable.DATA_TYPE.valueOf(tProperties.getOrDefault("type", "DOUBLE")), tProperties, this);
			iCals.put(tName, tCal);
			iControlMap.put(tName, tCal);
		}
	}

	/**
	 * Registers the generator's own variables; subclasses add theirs first.
	 * 
	 * @return the field map
	 */
	public HashMap<String, FWSimVariable<?>> createVariables() {
		return iFieldMap;
	}

	/**
	 * Runs after the constants are set; the default does nothing.
	 */
	public void init() {
	}

	/**
	 * Adds simulations through addSimulation.
	 * 
	 * @param aCache the control cache
	 * @param aResultSet rows to generate from, or null
	 * @throws SQLException when the rows cannot be read
	 */
	public abstract void generate(FWSimulationControlCache aCache, ResultSet aResultSet) throws SQLException;

	/**
	 * Registers a variable under the generator's name.
	 * 
	 * @param aVariable the variable
	 */
	protected void addVariable(FWSimVariable<?> aVariable) {
		aVariable.setName(iName + "." + aVariable.getFieldName());
		iFieldMap.put(aVariable.getName(), aVariable);
	}

	/**
	 * @param aName short name of a variable of the generator
	 * @return the variable, or null
	 */
	@SuppressWarnings("rawtypes")
	public FWSimVariable getVariable(String aName) {
		return iFieldMap.get(iName + "." + aName);
	}

	/**
	 * @return the generator's name
	 */
	public String getName() {
		return iName;
	}

	/**
	 * Adds a simulation with the current values of the calibration variables.
	 * 
	 * @param aControlMap the control values
	 * @return true, the session accepts every complete set
	 */
	protected boolean addSimulation(FWSimVarMap aControlMap) {
		Map<String, Object> tSettings = new LinkedHashMap<>();
		for (String tName : iCals.keySet()) {
			tSettings.put(tName, aControlMap.getValue(tName));
		}
		iSession.addSimulation(String.valueOf(aControlMap.getValue("simulationnumber")), tSettings);
		return true;
	}
}
