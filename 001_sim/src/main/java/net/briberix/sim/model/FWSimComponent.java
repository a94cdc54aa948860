package net.briberix.sim.model;

import java.lang.reflect.Field;
import java.util.HashMap;

import net.briberix.core.logging.Logger;
import net.briberix.sim.check.FWCheckHelper;
import net.briberix.sim.util.FWSimVarMap;
import net.briberix.sim.util.FWSimVariable;

import org.jdom2.Element;

/**
 * Base of all simulation components. The engine makes a component by its public no-arg
 * constructor, names it, lets it create its variables, configures them from the solution, then
 * clones it once per simulation, binds the clone's variable fields, initialises it and processes
 * it once a day.
 */
public abstract class FWSimComponent {

	/**
	 * Whether fillTestVariables defines test values or checks them.
	 */
	public enum TEST_STATE {
		DEFINE, CHECK
	}

	/** Name of the component in the solution; its variables are named iName.variable. */
	protected String iName;
	/** The component's variables by qualified name, shared by all clones. */
	protected HashMap<String, FWSimVariable<?>> iFieldMap = new HashMap<>();
	/** Input name to the qualified name of the variable it reads. */
	protected HashMap<String, String> iInputMap = new HashMap<>();
	/** The component's element of the solution. */
	protected Element iSimComponentElement;
	/** The variables of the simulation this clone belongs to. */
	protected FWSimVarMap iVarMap;
	/** Position of the component in the solution; components are processed in this order. */
	protected int iOrderNumber;

	/**
	 * Used by the engine, which configures the component afterwards.
	 */
	public FWSimComponent() {
	}

	/**
	 * Used by clone: the copy shares everything but the variable map.
	 */
	public FWSimComponent(String aName, HashMap<String, FWSimVariable<?>> aFieldMap, HashMap<String, String> aInputMap, Element aSimComponentElement, FWSimVarMap aVarMap, int aOrderNumber) {
		iName = aName;
		iFieldMap = aFieldMap;
		iInputMap = aInputMap;
		iSimComponentElement = aSimComponentElement;
		iVarMap = aVarMap;
		iOrderNumber = aOrderNumber;
	}

	/**
	 * Registers every variable with addVariable.
	 * 
	 * @return the field map
	 */
	public abstract HashMap<String, FWSimVariable<?>> createVariables();

	/**
	 * Sets initial states and outputs; runs once per simulation before the first process.
	 */
	protected abstract void init();

	/**
	 * One daily step.
	 */
	protected abstract void process();

	/**
	 * @param aVarMap the variables of one simulation
	 * @return a copy of this component bound to aVarMap
	 */
	protected abstract FWSimComponent clone(FWSimVarMap aVarMap);

	/**
	 * Hook for test values; the default defines none.
	 * 
	 * @param aParamIndex index of the parameter set
	 * @param aDefineOrCheck define or check
	 * @return the field map
	 */
	public HashMap<String, FWSimVariable<?>> fillTestVariables(int aParamIndex, TEST_STATE aDefineOrCheck) {
		return iFieldMap;
	}

	/**
	 * Restarts the component; the default does nothing.
	 */
	protected void reInitialize() {
	}

	/**
	 * Names the component and sets its solution element and order before createVariables.
	 * 
	 * @param aName name in the solution
	 * @param aElement the component's element
	 * @param aOrderNumber position in the solution
	 */
	public void configure(String aName, Element aElement, int aOrderNumber) {
		iName = aName;
		iSimComponentElement = aElement;
		iOrderNumber = aOrderNumber;
	}

	/**
	 * Clones the component for one simulation, binds its variable fields and initialises it.
	 * 
	 * @param aVarMap the variables of the simulation
	 * @return the initialised clone
	 */
	public FWSimComponent startSimulation(FWSimVarMap aVarMap) {
		FWSimComponent tClone = clone(aVarMap);
		tClone.bindFields();
		tClone.init();
		return tClone;
	}

	/**
	 * Runs one daily step.
	 */
	public void processStep() {
		process();
	}

	/**
	 * Assigns each FWSimVariable field of the class and its superclasses the variable of this
	 * simulation whose name equals the field name; failing that, the name with its content-type
	 * prefix (c, i, s, r, p) taken off or put on.
	 */
	protected void bindFields() {
		for (Class<?> tClass = getClass(); tClass != FWSimComponent.class && tClass != null; tClass = tClass.getSuperclass()) {
			for (Field tField : tClass.getDeclaredFields()) {
				if (tField.getType() != FWSimVariable.class) {
					continue;
				}
				FWSimVariable<?> tVariable = findVariable(tField.getName());
				if (tVariable != null) {
					try {
						tField.setAccessible(true);
						tField.set(this, tVariable);
					} catch (IllegalAccessException aException) {
						Logger.ERROR("Cannot bind field " + tField.getName() + " of " + iName, aException, this);
					}
				}
			}
		}
	}

	/**
	 * @return the variable of this simulation that a field of that name binds to, or null
	 */
	private FWSimVariable<?> findVariable(String aFieldName) {
		FWSimVariable<?> tExact = iFieldMap.get(iName + "." + aFieldName);
		if (tExact != null) {
			return iVarMap.getSimVariable(iName + "." + aFieldName);
		}
		for (FWSimVariable<?> tVariable : iFieldMap.values()) {
			String tName = tVariable.getFieldName();
			String tPrefix = tVariable.getContentType().name().substring(0, 1);
			boolean tPrefixed = tName.length() > 1 && tName.startsWith(tPrefix) && Character.isUpperCase(tName.charAt(1));
			if ((tPrefixed && tName.substring(1).equals(aFieldName)) || (tPrefix + tName).equals(aFieldName)) {
				return iVarMap.getSimVariable(iName + "." + tName);
			}
		}
		return null;
	}

	/**
	 * Registers a variable under iName.name.
	 * 
	 * @param aVariable the variable
	 */
	protected void addVariable(FWSimVariable<?> aVariable) {
		aVariable.setName(iName + "." + aVariable.getFieldName());
		iFieldMap.put(aVariable.getName(), aVariable);
	}

	/**
	 * @param aName a variable of this component, or a global name with a dot such as CURRENT.DOY
	 * @return the variable of the current simulation, or null
	 */
	@SuppressWarnings("unchecked")
	public <T> FWSimVariable<T> getVariable(String aName) {
		String tName = aName.contains(".") ? aName : iName + "." + aName;
		return iVarMap != null ? iVarMap.getSimVariable(tName) : (FWSimVariable<T>) iFieldMap.get(tName);
	}

	/**
	 * @return the component's name in the solution
	 */
	public String getName() {
		return iName;
	}

	/**
	 * @return the input map: input name to the variable it reads
	 */
	public HashMap<String, String> getInputMap() {
		return iInputMap;
	}

	/**
	 * @return the variables by qualified name
	 */
	public HashMap<String, FWSimVariable<?>> getFieldMap() {
		return iFieldMap;
	}

	/**
	 * Reports a failed check as a warning with the simulation date, when the check level asks for
	 * checks.
	 * 
	 * @param aFailCondition true when the check fails
	 * @param aMessage what failed
	 */
	protected void checkCondition(boolean aFailCondition, String aMessage) {
		if (aFailCondition && isConditionCheck()) {
			Logger.WARN(iName + (iVarMap != null ? " on " + iVarMap.getCurrentDateString() : "") + ": " + aMessage, this);
		}
	}

	/**
	 * @return true when the check level asks for checks
	 */
	protected boolean isConditionCheck() {
		return FWCheckHelper.getCheckLevel() != FWCheckHelper.CHECK_LEVEL.NONE;
	}
}
