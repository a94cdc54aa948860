package net.briberix.sim.components.soil.soilcn.valueobjects;

import java.util.HashMap;

import net.briberix.sim.model.FWSimComponent;
import net.briberix.sim.model.FWSimValueObject;
import net.briberix.sim.util.FWSimVarMap;
import net.briberix.sim.util.FWSimVariable;

/**
 * Base value object for the inputs of the soil carbon and nitrogen component. The carbon and
 * nitrogen inputs (dead plant matter, N fertiliser, water flux, N demand) are registered by Rates,
 * so this base registers nothing of its own; InputsP adds the phosphorus inputs on top and calls
 * both methods through super. Input keys carry the "i" prefix.
 */
public class Inputs implements FWSimValueObject {

	/**
	 * Registers the base inputs under component name + "." + name; there are none.
	 */
	@Override
	public void createVariables(HashMap<String, FWSimVariable<?>> aFieldMap, FWSimComponent aComponent) {
	}

	/**
	 * Binds the base inputs by the keys of createVariables; there are none.
	 */
	@Override
	public void linkSimVariables(FWSimVarMap aVarMap, FWSimComponent aComponent) {
	}
}
