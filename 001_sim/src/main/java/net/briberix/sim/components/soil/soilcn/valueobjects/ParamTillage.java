/*
 * Registers two tillage coefficients as constant simulation variables, each on a 0 to 1 scale with
 * the unit one, and binds them to fields through the same keys.
 */
package net.briberix.sim.components.soil.soilcn.valueobjects;

import java.util.HashMap;

import net.briberix.sim.model.FWSimComponent;
import net.briberix.sim.model.FWSimValueObject;
import net.briberix.sim.util.FWSimVarMap;
import net.briberix.sim.util.FWSimVariable;

public class ParamTillage implements FWSimValueObject {
	 
	
	public FWSimVariable<Double> FracDisturb;  //Fraction of soil distrubed by soil tillage
	public FWSimVariable<Double> MixEff;       //Mixing efficiency of soil by tillage

	
	@Override
	public void createVariables(HashMap<String, FWSimVariable<?>> aFieldMap,
			FWSimComponent aComponent) {
		
		// Unlike ParamN and ParamSoil, the key has no leading c: it is the component name, a dot
		// and the field name itself, for example tillage.FracDisturb. The third value, 1.0, sits
		// at the top of the range, while MixEff's 0.3 lies inside it.
		aFieldMap.put(aComponent.getName() + ".FracDisturb",
				FWSimVariable.createSimVariable("FracDisturb", "Fraction of soil disturbed by soil tillage",
						FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.constant,
						"http://www.wurvoc.org/vocabularies/om-1.8/one",
						0.0, 1.0, 1.0,
						aComponent));


		aFieldMap.put(aComponent.getName() + ".MixEff",
				FWSimVariable.createSimVariable("MixEff", "Mixing efficiency of soil by soil tillage",
						FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.constant,
						"http://www.wurvoc.org/vocabularies/om-1.8/one",
						0.0, 1.0, 0.3,
						aComponent));
	}

	@Override
	public void linkSimVariables(FWSimVarMap aVarMap,
			FWSimComponent aComponent) {
		
		// The lookup string must match the registered key exactly, including the absent c prefix,
		// for the field to refer to this variable.
		FracDisturb = aVarMap.getSimVariable(aComponent.getName() + "."+"FracDisturb");
		
		MixEff = aVarMap.getSimVariable(aComponent.getName() + "."+"MixEff");

	}


}
