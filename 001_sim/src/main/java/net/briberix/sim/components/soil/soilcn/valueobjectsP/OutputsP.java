/*
 * Adds the phosphorus outputs of a soil component to the parent's outputs. The arrays are
 * inorganic P and its rate; the scalars are cumulative mineral-P loss, cumulative dead-plant P and
 * a P balance. createVariables registers each with the out content type under the component name,
 * a dot and the unprefixed name. linkSimVariables binds fields of the same names by rebuilding
 * those keys.
 */
package net.briberix.sim.components.soil.soilcn.valueobjectsP;

import java.util.HashMap;

import net.briberix.sim.components.soil.soilcn.valueobjects.Outputs;
import net.briberix.sim.model.FWSimComponent;
import net.briberix.sim.model.FWSimValueObject;
import net.briberix.sim.util.FWSimVarMap;
import net.briberix.sim.util.FWSimVariable;

public class OutputsP extends Outputs implements
		FWSimValueObject {

	/**
	 * For a component X this field is keyed X.PinorgSol. That key is distinct from the
	 * X.iPinorgSol input key in InputsP, so both can exist in one map.
	 */
	public FWSimVariable<Double[]> PinorgSol;
	/**
	 * The rate is the only variable here whose unit has a time dimension, grams per square metre
	 * per day. The amounts are in grams per square metre.
	 */
	public FWSimVariable<Double[]> PinorgSolRate;
	/**
	 * The cumulative values and the balance all pass null for the first two trailing numbers and
	 * 0.0 for the last. The two array outputs pass null for all three.
	 */
	public FWSimVariable<Double> CummulatedLossMineralP;
	public FWSimVariable<Double> CummulatedDeadPlantP;
	public FWSimVariable<Double> PBalance;

	@Override
	public void createVariables(HashMap<String, FWSimVariable<?>> aFieldMap,
			FWSimComponent aComponent) {
		// Parent outputs are registered first, so HashMap.put would let an equal key here replace
		// a parent entry.
		super.createVariables(aFieldMap, aComponent);
		aFieldMap.put(aComponent.getName() + ".PinorgSol", FWSimVariable
				.createSimVariable("PinorgSol", "inorganic P",
						FWSimVariable.DATA_TYPE.DOUBLEARRAY,
						FWSimVariable.CONTENT_TYPE.out,
						"http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre",
						null, null, null, aComponent));
		aFieldMap.put(aComponent.getName() + ".PinorgSolRate", FWSimVariable
				.createSimVariable("PinorgSolRate", "inorganic P",
						FWSimVariable.DATA_TYPE.DOUBLEARRAY,
						FWSimVariable.CONTENT_TYPE.out,
						"http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre_day",
						null, null, null, aComponent));
		aFieldMap.put(aComponent.getName() + ".CummulatedLossMineralP",
				FWSimVariable.createSimVariable("CummulatedLossMineralP",
						"inorganic P loss due to plant uptake and seeping",
						FWSimVariable.DATA_TYPE.DOUBLE,
						FWSimVariable.CONTENT_TYPE.out,
						"http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre",
						null, null, Double.valueOf(0.0), aComponent));
		aFieldMap.put(aComponent.getName() + ".CummulatedDeadPlantP",
				FWSimVariable.createSimVariable("CummulatedDeadPlantP",
						"inorganic P", FWSimVariable.DATA_TYPE.DOUBLE,
						FWSimVariable.CONTENT_TYPE.out,
						"http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre",
						null, null, Double.valueOf(0.0), aComponent));
		aFieldMap.put(aComponent.getName() + ".PBalance", FWSimVariable
				.createSimVariable("PBalance", "P balance",
						FWSimVariable.DATA_TYPE.DOUBLE,
						FWSimVariable.CONTENT_TYPE.out,
						"http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre",
						null, null, Double.valueOf(0.0), aComponent));
	}

	@Override
	public void linkSimVariables(FWSimVarMap aVarMap, FWSimComponent aComponent) {
		// Parent fields are bound first. Every key below must match createVariables exactly,
		// including the spelling of CummulatedLossMineralP and CummulatedDeadPlantP.
		super.linkSimVariables(aVarMap, aComponent);
		PinorgSol = aVarMap
				.getSimVariable(new StringBuilder(String.valueOf(aComponent
						.getName())).append(".").append("PinorgSol")
						.toString());
		PinorgSolRate = aVarMap
				.getSimVariable(new StringBuilder(String.valueOf(aComponent
						.getName())).append(".").append("PinorgSolRate")
						.toString());
		CummulatedLossMineralP = aVarMap
				.getSimVariable(new StringBuilder(String.valueOf(aComponent
						.getName())).append(".")
						.append("CummulatedLossMineralP").toString());
		CummulatedDeadPlantP = aVarMap
				.getSimVariable(new StringBuilder(String.valueOf(aComponent
						.getName())).append(".")
						.append("CummulatedDeadPlantP").toString());
		PBalance = aVarMap
				.getSimVariable(new StringBuilder(String.valueOf(aComponent
						.getName())).append(".").append("PBalance").toString());
	}
}
