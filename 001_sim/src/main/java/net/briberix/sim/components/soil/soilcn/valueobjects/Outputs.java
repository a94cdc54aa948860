package net.briberix.sim.components.soil.soilcn.valueobjects;

import java.util.HashMap;

import net.briberix.sim.model.FWSimComponent;
import net.briberix.sim.model.FWSimValueObject;
import net.briberix.sim.util.FWSimVarMap;
import net.briberix.sim.util.FWSimVariable;

/**
 * Base value object for the outputs of the soil carbon and nitrogen component. The carbon and
 * nitrogen pools are published through States, so this base registers nothing of its own;
 * OutputsP adds the phosphorus outputs on top and calls both methods through super. Output keys
 * have no prefix.
 */
public class Outputs implements FWSimValueObject {

	/**
	 * Registers the base outputs under component name + "." + name; there are none.
	 */
	@Override
	public void createVariables(HashMap<String, FWSimVariable<?>> aFieldMap, FWSimComponent aComponent) {
	}

	/**
	 * Binds the base outputs by the keys of createVariables; there are none.
	 */
	@Override
	public void linkSimVariables(FWSimVarMap aVarMap, FWSimComponent aComponent) {
	}
}
