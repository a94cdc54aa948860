package net.briberix.sim.io.resources;

import java.util.HashMap;
import java.util.LinkedHashMap;

import net.briberix.core.FWObservable;
import net.briberix.core.logging.Logger;
import net.briberix.sim.FWSimSession;
import net.briberix.sim.check.FWCheckHelper;
import net.briberix.sim.exceptions.MissingSimResourceException;
import net.briberix.sim.util.FWSimVarMap;
import net.briberix.sim.util.FWSimVariable;

import org.jdom2.Element;

/**
 * Base of the resource transformers: a transformer named in a solution reads the cache of its
 * source resource and makes a new cache from it, whose fields are the transformer's field
 * children (its header variables).
 */
public abstract class FWSimResourceTransformer {

	/** The transformer's constants by qualified name. */
	protected HashMap<String, FWSimVariable<?>> iFieldMap = new HashMap<>();
	/** Name of the source resource. */
	protected String iSourceName;
	/** Key id (the variable that selects rows) to the qualified key field name. */
	protected LinkedHashMap<String, String> iKeyMap = new LinkedHashMap<>();
	/** The fields of the made cache by qualified name, in row order. */
	protected LinkedHashMap<String, FWSimVariable<?>> iHeaderVariables = new LinkedHashMap<>();
	protected FWSimSession iSession;
	protected Integer iOrderNumber;
	private String iName;

	/**
	 * Makes an unconfigured transformer.
	 */
	public FWSimResourceTransformer() {
	}

	/**
	 * Leaves all variable fields unset.
	 * 
	 * @param aSession the session
	 * @param aOrderNumber position in the solution
	 */
	public FWSimResourceTransformer(FWSimSession aSession, Integer aOrderNumber) {
		iSession = aSession;
		iOrderNumber = aOrderNumber;
	}

	/**
	 * Creates the variables and sets them from the element before returning, so that the subclass
	 * can read them right away: the name, the source, the constants and the field children with
	 * their keys.
	 * 
	 * @param aSession the session
	 * @param aResourceElement the transformer element of the solution
	 * @param aOrderNumber position in the solution
	 */
	public FWSimResourceTransformer(FWSimSession aSession, Element aResourceElement, Integer aOrderNumber) {
		this(aSession, aOrderNumber);
		iName = aResourceElement.getAttributeValue("name");
		iSourceName = aResourceElement.getAttributeValue("source");
		createVariables();
		FWSimSession.setConstants(aResourceElement, iFieldMap, iName);
		iHeaderVariables = FWSimResourceCache.createFieldVariables(iName, aResourceElement, iKeyMap, this);
	}

	/**
	 * Registers every constant with addVariable.
	 * 
	 * @return the field map
	 */
	public abstract HashMap<String, FWSimVariable<?>> createVariables();

	/**
	 * Makes the transformed cache from the session's source cache.
	 * 
	 * @param aVarMap the variables of a simulation
	 * @return the new cache
	 * @throws MissingSimResourceException when the source is missing
	 */
	public abstract FWSimResourceCache getData(FWSimVarMap aVarMap) throws MissingSimResourceException;

	/**
	 * Makes the transformed cache from the given source cache.
	 * 
	 * @param aVarMap the variables of a simulation
	 * @param aResourceCache the source cache
	 * @return the new cache
	 * @throws MissingSimResourceException when data is missing
	 */
	public abstract FWSimResourceCache getData(FWSimVarMap aVarMap, FWSimResourceCache aResourceCache) throws MissingSimResourceException;

	/**
	 * Update fields variables when something changes (besides the variables itself).
	 * 
	 * @param aObservable what changed
	 */
	public abstract void updateFields(FWObservable aObservable);

	/**
	 * Registers a variable under name.field.
	 * 
	 * @param aVariable the variable
	 */
	protected void addVariable(FWSimVariable<?> aVariable) {
		aVariable.setName(iName + "." + aVariable.getFieldName());
		iFieldMap.put(aVariable.getName(), aVariable);
	}

	/**
	 * @param aName short name of a constant
	 * @return the configured variable, or null
	 */
	@SuppressWarnings("rawtypes")
	public FWSimVariable getVariable(String aName) {
		return iFieldMap.get(iName + "." + aName);
	}

	/**
	 * @return the transformer's name, which its cache and fields take
	 */
	public String getName() {
		return iName;
	}

	/**
	 * @return the fields of the made cache by qualified name
	 */
	public LinkedHashMap<String, FWSimVariable<?>> getHeaderVariables() {
		return iHeaderVariables;
	}

	/**
	 * Reports an invalid case as a warning when the check level asks for checks.
	 * 
	 * @param aFailCondition true for the invalid case
	 * @param aMessage what is invalid
	 */
	protected void checkCondition(boolean aFailCondition, String aMessage) {
		if (aFailCondition && FWCheckHelper.getCheckLevel() != FWCheckHelper.CHECK_LEVEL.NONE) {
			Logger.WARN(iName + ": " + aMessage, this);
		}
	}
}
