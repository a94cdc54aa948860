/*
 * Adds the phosphorus inputs of a soil component to the parent's inputs: inorganic P, organic P
 * fertilizer, and P from dead roots, leaves and stems. createVariables registers each input under
 * the component name, a dot and an i-prefixed name, using the input content type and grams per
 * square metre. linkSimVariables looks each one up by the same key and stores it in a field whose
 * name drops the prefix.
 */
package net.briberix.sim.components.soil.soilcn.valueobjectsP;

import java.util.HashMap;

import net.briberix.sim.components.soil.soilcn.valueobjects.Inputs;
import net.briberix.sim.model.FWSimComponent;
import net.briberix.sim.model.FWSimValueObject;
import net.briberix.sim.util.FWSimVarMap;
import net.briberix.sim.util.FWSimVariable;

public class InputsP extends Inputs implements
		FWSimValueObject {

	/**
	 * Inorganic P and dead-root P are arrays declared DOUBLEARRAY; the other three inputs are
	 * scalars declared DOUBLE.
	 */
	public FWSimVariable<Double[]> PinorgSol;
	public FWSimVariable<Double> FertilizerOrganicP;
	public FWSimVariable<Double[]> DeadRootsP;
	public FWSimVariable<Double> DeadLeavesP;
	public FWSimVariable<Double> DeadStemsP;

	@Override
	public void createVariables(HashMap<String, FWSimVariable<?>> aFieldMap,
			FWSimComponent aComponent) {
		// Parent inputs are registered first, so a matching key here would replace the parent's
		// entry in the HashMap.
		super.createVariables(aFieldMap, aComponent);
		aFieldMap.put(aComponent.getName() + ".iPinorgSol", FWSimVariable
				.createSimVariable("iPinorgSol", "inorganic P",
						FWSimVariable.DATA_TYPE.DOUBLEARRAY,
						FWSimVariable.CONTENT_TYPE.input,
						"http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre",
						null, null, null, aComponent));
		// The organic fertilizer passes null, null and 0.0 as its trailing numbers, while dead
		// leaves and stems below pass 0.0, 100000000.0 and null. The two array inputs pass null
		// for all three.
		aFieldMap.put(aComponent.getName() + ".iFertilizerOrganicP",
				FWSimVariable.createSimVariable("iFertilizerOrganicP",
						"organic P fertilizer", FWSimVariable.DATA_TYPE.DOUBLE,
						FWSimVariable.CONTENT_TYPE.input,
						"http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre",
						null, null, Double.valueOf(0.0), aComponent));
		aFieldMap
				.put(aComponent.getName() + ".iDeadRootsP",
						FWSimVariable
								.createSimVariable(
										"iDeadRootsP",
										"Dead roots phosphorus rate",
										FWSimVariable.DATA_TYPE.DOUBLEARRAY,
										FWSimVariable.CONTENT_TYPE.input,
										"http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre",
										null, null, null, aComponent));
		aFieldMap.put(aComponent.getName() + ".iDeadLeavesP", FWSimVariable
				.createSimVariable("iDeadLeavesP",
						"Dead leaves phosphorus rate",
						FWSimVariable.DATA_TYPE.DOUBLE,
						FWSimVariable.CONTENT_TYPE.input,
						"http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre",
						Double.valueOf(0.0), Double.valueOf(100000000.0), null,
						aComponent));
		aFieldMap.put(aComponent.getName() + ".iDeadStemsP", FWSimVariable
				.createSimVariable("iDeadStemsP",
						"Dead stems phosphorus rate",
						FWSimVariable.DATA_TYPE.DOUBLE,
						FWSimVariable.CONTENT_TYPE.input,
						"http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre",
						Double.valueOf(0.0), Double.valueOf(100000000.0), null,
						aComponent));
	}

	@Override
	public void linkSimVariables(FWSimVarMap aVarMap, FWSimComponent aComponent) {
		// Parent fields are linked first. Each lookup key must equal its key in createVariables;
		// for example, for a component named X, the field PinorgSol is read from X.iPinorgSol.
		super.linkSimVariables(aVarMap, aComponent);
		PinorgSol = aVarMap
				.getSimVariable(new StringBuilder(String.valueOf(aComponent
						.getName())).append(".").append("iPinorgSol")
						.toString());
		FertilizerOrganicP = aVarMap
				.getSimVariable(new StringBuilder(String.valueOf(aComponent
						.getName())).append(".").append("iFertilizerOrganicP")
						.toString());
		DeadRootsP = aVarMap
				.getSimVariable(new StringBuilder(String.valueOf(aComponent
						.getName())).append(".").append("iDeadRootsP")
						.toString());
		DeadLeavesP = aVarMap
				.getSimVariable(new StringBuilder(String.valueOf(aComponent
						.getName())).append(".").append("iDeadLeavesP")
						.toString());
		DeadStemsP = aVarMap
				.getSimVariable(new StringBuilder(String.valueOf(aComponent
						.getName())).append(".").append("iDeadStemsP")
						.toString());
	}
}
