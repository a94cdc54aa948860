package net.briberix.sim.components.soil.soilcn.valueobjectsP;

import java.util.HashMap;

import net.briberix.sim.components.soil.soilcn.valueobjects.States;
import net.briberix.sim.model.FWSimComponent;
import net.briberix.sim.model.FWSimValueObject;
import net.briberix.sim.util.FWSimVarMap;
import net.briberix.sim.util.FWSimVariable;

/**
 * Adds the phosphorus states to the carbon and nitrogen states of States, which the P calculations
 * also read through this class. Keys are the component name, a dot, "s" and the field name, e.g.
 * "Soil.sPinorgSol", apart from the input "iPinorgSol" of InputsP and the output "PinorgSol" of
 * OutputsP. Pools are in kg/ha like those of States; BypassForP is a fraction (0 to 1), unlike
 * sBypassForNitrogen, which is in percent.
 */
public class StatesP extends States implements FWSimValueObject {

	/** Amount of phosphorus in the metabolic pool of aboveground litter. */
	public FWSimVariable<Double> MetabsurfP;
	/** Amount of phosphorus in the cellulose like pool of the surface litter. */
	public FWSimVariable<Double> CellosesurfP;
	/** Amount of phosphorus in the lignocellulosic pool of the surface litter. */
	public FWSimVariable<Double> LigncellosesurfP;
	/** Amount of phosphorus in the branch pool in surface litter. */
	public FWSimVariable<Double> BranchsurfP;
	/** Amount of phosphorus in the stem pool in surface litter. */
	public FWSimVariable<Double> StemsurfP;
	/** Amount of phosphorus in the metabolic pool of belowground litter. */
	public FWSimVariable<Double[]> MetabsoilP;
	/** Amount of phosphorus in the cellulosic pool of belowground litter. */
	public FWSimVariable<Double[]> CellosesoilP;
	/** Amount of phosphorus in the lignocellulosic pool of belowground litter. */
	public FWSimVariable<Double[]> LigncellosesoilP;
	/** Amount of phosphorus in the coarse root pool. */
	public FWSimVariable<Double[]> RootsoilP;
	/** Amount of phosphorus in the labile microbial biomass pool. */
	public FWSimVariable<Double[]> MicroblabP;
	/** Amount of phosphorus in the resistant microbial biomass pool. */
	public FWSimVariable<Double[]> MicrobrstP;
	/** Amount of phosphorus in the young (slow) soil organic matter pool. */
	public FWSimVariable<Double[]> YoungSOMsoilP;
	/** Amount of phosphorus in the old (passive) soil organic matter pool. */
	public FWSimVariable<Double[]> OldSOMsoilP;
	/** Soluble inorganic phosphorus in the soil. */
	public FWSimVariable<Double[]> PinorgSol;
	/** Amount of organic phosphorus in the soil. */
	public FWSimVariable<Double[]> SoilorgP;
	/** Total plant P uptake by layer. */
	public FWSimVariable<Double[]> TotalPUp;
	/** Fraction of water that does not effectively contribute to mixing cell for phosphorus. */
	public FWSimVariable<Double[]> BypassForP;
	/** Maximum P:C ratio of the microbial biomass. */
	public FWSimVariable<Double> Maxpcact;

	/**
	 * Registers the base states, then the P states. PUptake sets sMaxpcact before reading it, so
	 * it has no default; the soil arrays get neither range nor default, as in States.
	 */
	@Override
	public void createVariables(HashMap<String, FWSimVariable<?>> aFieldMap, FWSimComponent aComponent) {
		super.createVariables(aFieldMap, aComponent);
		aFieldMap.put(aComponent.getName() + "." + "sMetabsurfP", FWSimVariable.createSimVariable("sMetabsurfP", "Amount of phosphorus in the metabolic pool of aboveground litter", FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.state, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare", 0.0, 999999.0, 0.0, aComponent));
		aFieldMap.put(aComponent.getName() + "." + "sCellosesurfP", FWSimVariable.createSimVariable("sCellosesurfP", "Amount of phosphorus in the cellulose like pool of the surface litter", FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.state, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare", 0.0, 999999.0, 0.0, aComponent));
		aFieldMap.put(aComponent.getName() + "." + "sLigncellosesurfP", FWSimVariable.createSimVariable("sLigncellosesurfP", "Amount of phosphorus in the lignocellulosic pool of the surface litter", FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.state, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare", 0.0, 999999.0, 0.0, aComponent));
		aFieldMap.put(aComponent.getName() + "." + "sBranchsurfP", FWSimVariable.createSimVariable("sBranchsurfP", "Amount of phosphorus in the branch pool in surface litter", FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.state, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare", 0.0, 999999.0, 0.0, aComponent));
		aFieldMap.put(aComponent.getName() + "." + "sStemsurfP", FWSimVariable.createSimVariable("sStemsurfP", "Amount of phosphorus in the stem pool in surface litter", FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.state, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare", 0.0, 999999.0, 0.0, aComponent));
		aFieldMap.put(aComponent.getName() + "." + "sMetabsoilP", FWSimVariable.createSimVariable("sMetabsoilP", "Amount of phosphorus in the metabolic pool of belowground litter", FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.state, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare", null, null, null, aComponent));
		aFieldMap.put(aComponent.getName() + "." + "sCellosesoilP", FWSimVariable.createSimVariable("sCellosesoilP", "Amount of phosphorus in the cellulosic pool of belowground litter", FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.state, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare", null, null, null, aComponent));
		aFieldMap.put(aComponent.getName() + "." + "sLigncellosesoilP", FWSimVariable.createSimVariable("sLigncellosesoilP", "Amount of phosphorus in the lignocellulosic pool of belowground litter", FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.state, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare", null, null, null, aComponent));
		aFieldMap.put(aComponent.getName() + "." + "sRootsoilP", FWSimVariable.createSimVariable("sRootsoilP", "Amount of phosphorus in the coarse root pool", FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.state, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare", null, null, null, aComponent));
		aFieldMap.put(aComponent.getName() + "." + "sMicroblabP", FWSimVariable.createSimVariable("sMicroblabP", "Amount of phosphorus in the labile microbial biomass pool", FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.state, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare", null, null, null, aComponent));
		aFieldMap.put(aComponent.getName() + "." + "sMicrobrstP", FWSimVariable.createSimVariable("sMicrobrstP", "Amount of phosphorus in the resistant microbial biomass pool", FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.state, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare", null, null, null, aComponent));
		aFieldMap.put(aComponent.getName() + "." + "sYoungSOMsoilP", FWSimVariable.createSimVariable("sYoungSOMsoilP", "Amount of phosphorus in the young (slow) soil organic matter pool", FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.state, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare", null, null, null, aComponent));
		aFieldMap.put(aComponent.getName() + "." + "sOldSOMsoilP", FWSimVariable.createSimVariable("sOldSOMsoilP", "Amount of phosphorus in the old (passive) soil organic matter pool", FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.state, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare", null, null, null, aComponent));
		aFieldMap.put(aComponent.getName() + "." + "sPinorgSol", FWSimVariable.createSimVariable("sPinorgSol", "Soluble inorganic phosphorus in the soil", FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.state, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare", null, null, null, aComponent));
		aFieldMap.put(aComponent.getName() + "." + "sSoilorgP", FWSimVariable.createSimVariable("sSoilorgP", "Amount of organic phosphorus in the soil", FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.state, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare", null, null, null, aComponent));
		aFieldMap.put(aComponent.getName() + "." + "sTotalPUp", FWSimVariable.createSimVariable("sTotalPUp", "total plant P uptake by layer", FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.state, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare", null, null, null, aComponent));
		aFieldMap.put(aComponent.getName() + "." + "sBypassForP", FWSimVariable.createSimVariable("sBypassForP", "fraction of water that does not effectively contribute to mixing cell for phosphorus", FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.state, "http://www.wurvoc.org/vocabularies/om-1.8/one", 0.0, 1.0, null, aComponent));
		aFieldMap.put(aComponent.getName() + "." + "sMaxpcact", FWSimVariable.createSimVariable("sMaxpcact", "Maximum P:C ratio of the microbial biomass", FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.state, "http://www.wurvoc.org/vocabularies/om-1.8/gram_per_gram", 0.0, 1.0, null, aComponent));
	}

	/**
	 * Binds the base states, then the P states, by the keys of createVariables.
	 */
	@Override
	public void linkSimVariables(FWSimVarMap aVarMap, FWSimComponent aComponent) {
		super.linkSimVariables(aVarMap, aComponent);
		MetabsurfP = aVarMap.getSimVariable(aComponent.getName() + "." + "sMetabsurfP");
		CellosesurfP = aVarMap.getSimVariable(aComponent.getName() + "." + "sCellosesurfP");
		LigncellosesurfP = aVarMap.getSimVariable(aComponent.getName() + "." + "sLigncellosesurfP");
		BranchsurfP = aVarMap.getSimVariable(aComponent.getName() + "." + "sBranchsurfP");
		StemsurfP = aVarMap.getSimVariable(aComponent.getName() + "." + "sStemsurfP");
		MetabsoilP = aVarMap.getSimVariable(aComponent.getName() + "." + "sMetabsoilP");
		CellosesoilP = aVarMap.getSimVariable(aComponent.getName() + "." + "sCellosesoilP");
		LigncellosesoilP = aVarMap.getSimVariable(aComponent.getName() + "." + "sLigncellosesoilP");
		RootsoilP = aVarMap.getSimVariable(aComponent.getName() + "." + "sRootsoilP");
		MicroblabP = aVarMap.getSimVariable(aComponent.getName() + "." + "sMicroblabP");
		MicrobrstP = aVarMap.getSimVariable(aComponent.getName() + "." + "sMicrobrstP");
		YoungSOMsoilP = aVarMap.getSimVariable(aComponent.getName() + "." + "sYoungSOMsoilP");
		OldSOMsoilP = aVarMap.getSimVariable(aComponent.getName() + "." + "sOldSOMsoilP");
		PinorgSol = aVarMap.getSimVariable(aComponent.getName() + "." + "sPinorgSol");
		SoilorgP = aVarMap.getSimVariable(aComponent.getName() + "." + "sSoilorgP");
		TotalPUp = aVarMap.getSimVariable(aComponent.getName() + "." + "sTotalPUp");
		BypassForP = aVarMap.getSimVariable(aComponent.getName() + "." + "sBypassForP");
		Maxpcact = aVarMap.getSimVariable(aComponent.getName() + "." + "sMaxpcact");
	}
}
