package net.briberix.sim.model;

import java.util.HashMap;

import net.briberix.sim.util.FWSimVarMap;
import net.briberix.sim.util.FWSimVariable;

/**
 * A group of variables that a component creates and links as one, e.g. its rates or states.
 */
public interface FWSimValueObject {

	/**
	 * Puts the group's variables into the component's field map under component.name.
	 * 
	 * @param aFieldMap the component's field map
	 * @param aComponent the owner
	 */
	void createVariables(HashMap<String, FWSimVariable<?>> aFieldMap, FWSimComponent aComponent);

	/**
	 * Points the group's fields at the variables of one simulation.
	 * 
	 * @param aVarMap the variables of the simulation
	 * @param aComponent the owner
	 */
	void linkSimVariables(FWSimVarMap aVarMap, FWSimComponent aComponent);
}
