/*
 * Declares five run settings of a soil component as simulation variables and binds them to typed
 * fields. createVariables builds each variable with a name, description, data type, content type,
 * unit URI, bounds and default, and stores it in the given map. The key is the component name, a
 * dot and the variable name. linkSimVariables then fetches the variables from an FWSimVarMap by
 * the same keys into the public fields, which stay null until it runs.
 */
package net.briberix.sim.components.soil.soilcn.valueobjects;

import java.util.HashMap;

import net.briberix.sim.model.FWSimComponent;
import net.briberix.sim.model.FWSimValueObject;
import net.briberix.sim.util.FWSimVarMap;
import net.briberix.sim.util.FWSimVariable;

public class Auxiliary implements FWSimValueObject {

	public FWSimVariable<String> 		WaterEffectSwitch;
	public FWSimVariable<String>		OrganicMatter_InitialSplitting;
	public FWSimVariable<Integer>		Watactype;
	public FWSimVariable<Double>		TimeDiv;
	public FWSimVariable<Boolean>		iDoInitialize;
		
	public void createVariables(HashMap<String, FWSimVariable<?>> aFieldMap, FWSimComponent aComponent) {
		// For a component named "soil" this key is "soil.cWaterEffectSwitch"; the name prefix
		// keeps equally named variables of differently named components apart in one map.
		aFieldMap.put(aComponent.getName()+".cWaterEffectSwitch", FWSimVariable.createSimVariable("cWaterEffectSwitch", "", FWSimVariable.DATA_TYPE.CHAR, FWSimVariable.CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, "On", aComponent));		
		aFieldMap.put(aComponent.getName()+".cOrganicMatter_InitialSplitting", FWSimVariable.createSimVariable("cOrganicMatter_InitialSplitting", "", FWSimVariable.DATA_TYPE.CHAR, FWSimVariable.CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, "FromTexture", aComponent));		
		// Bounds are null here, so no range is set for cWatactype; its default is 2.
		aFieldMap.put(aComponent.getName()+".cWatactype", FWSimVariable.createSimVariable("cWatactype", "1 or 2 ; 2 => the Paul formalism is choosen (Paul et al, 2000)", FWSimVariable.DATA_TYPE.INT, FWSimVariable.CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, 2, aComponent));
		// This is the only privat setting here, bounded 0 to 999999 with default 1.
		aFieldMap.put(aComponent.getName()+".cTimeDiv", FWSimVariable.createSimVariable("cTimeDiv", "Time step divider", FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.privat, "http://www.wurvoc.org/vocabularies/om-1.8/one", 0., 999999., 1., aComponent));		
		// Unlike the other four, its key carries no "c" prefix and it is an input rather than a
		// constant or privat value, defaulting to false.
		aFieldMap.put(aComponent.getName()+".iDoInitialize", FWSimVariable.createSimVariable("iDoInitialize", "When true resets whole component to initial states", FWSimVariable.DATA_TYPE.BOOLEAN, FWSimVariable.CONTENT_TYPE.input, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, false, aComponent));		
	}
	
	public void linkSimVariables(FWSimVarMap aVarMap, FWSimComponent aComponent) {
		// Each key must equal the one put in createVariables; renaming one side alone points the
		// field at a different key.
		WaterEffectSwitch = aVarMap.getSimVariable(aComponent.getName()+".cWaterEffectSwitch");
		OrganicMatter_InitialSplitting = aVarMap.getSimVariable(aComponent.getName()+".cOrganicMatter_InitialSplitting");
		Watactype = aVarMap.getSimVariable(aComponent.getName()+".cWatactype");
		TimeDiv = aVarMap.getSimVariable(aComponent.getName()+".cTimeDiv");
		iDoInitialize = aVarMap.getSimVariable(aComponent.getName()+".iDoInitialize");
	}

}
