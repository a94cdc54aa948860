/*
 * Defines starting carbon and nitrogen amounts for surface and belowground litter pools, plus
 * starting fractions and C:N ratios for microbial and soil organic matter pools, as simulation
 * variables bound to typed fields. createVariables registers twenty-four variables in the given
 * map. Each is keyed by the component name, a dot and a name starting with "c". linkSimVariables
 * reads them back from an FWSimVarMap under the same keys into the public fields. The ten surface
 * amounts are single Double values, the eight belowground amounts are Double arrays, and the last
 * six are bounded scalars; all fields stay null until linkSimVariables has run.
 */
package net.briberix.sim.components.soil.soilcn.valueobjects;

import java.util.HashMap;

import net.briberix.sim.model.FWSimComponent;
import net.briberix.sim.model.FWSimValueObject;
import net.briberix.sim.util.FWSimVarMap;
import net.briberix.sim.util.FWSimVariable;

public class InitialStates implements FWSimValueObject {

	/**
	 * Surface litter amounts, one C and one N field per pool, each linked to a scalar DOUBLE
	 * variable bounded 0 to 999999 with default 0.
	 */
	public FWSimVariable<Double> 				CelloseSurfC;
	public FWSimVariable<Double> 				CellosesurfN;
	public FWSimVariable<Double> 				LigncellosesurfC;
	public FWSimVariable<Double> 				LigncellosesurfN;
	public FWSimVariable<Double> 				BranchsurfC;
	public FWSimVariable<Double> 				BranchsurfN;
	public FWSimVariable<Double> 				StemsurfC;
	public FWSimVariable<Double> 				StemsurfN;
	public FWSimVariable<Double> 				MetabsurfC;
	public FWSimVariable<Double> 				MetabsurfN;
	/**
	 * Belowground amounts are DOUBLEARRAY variables created with null bounds and a null default,
	 * so nothing in this class sets their length or values.
	 */
	public FWSimVariable<Double[]>				CellosesoilC;
	public FWSimVariable<Double[]> 				CellosesoilN;
	public FWSimVariable<Double[]>				LigncellosesoilC;
	public FWSimVariable<Double[]> 				LigncellosesoilN;
	public FWSimVariable<Double[]>				RootsoilC;
	public FWSimVariable<Double[]>				RootsoilN;
	public FWSimVariable<Double[]> 				MetabsoilC;
	public FWSimVariable<Double[]> 				MetabsoilN;
	/**
	 * Fractions and C:N ratios for the microbial and soil organic matter pools; their bounds and
	 * defaults are set in createVariables.
	 */
	public FWSimVariable<Double> 				microLabFrac;
	public FWSimVariable<Double> 				microRstFrac;
	public FWSimVariable<Double> 				microLabCN;
	public FWSimVariable<Double> 				microRstCN;
	public FWSimVariable<Double> 				OldSOMCN;
	public FWSimVariable<Double> 				YoungSOMCN;

	/**
	 * The order of puts does not matter because the map is keyed, but every key must be distinct,
	 * since HashMap.put replaces an earlier entry with the same key and one variable would be
	 * lost.
	 */
	public void createVariables(HashMap<String, FWSimVariable<?>> aFieldMap, FWSimComponent aComponent) {
		// For a component named "soilcn" this key is "soilcn.cLigncellosesurfN", the exact string
		// linkSimVariables looks up for LigncellosesurfN.
		aFieldMap.put(aComponent.getName()+".cLigncellosesurfN", FWSimVariable.createSimVariable("cLigncellosesurfN", 				"initial Amount of nitrogen in the lignocellulosic pool of the surface litter", FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare", 0., 999999., 0., aComponent));		
		aFieldMap.put(aComponent.getName()+".cLigncellosesurfC", FWSimVariable.createSimVariable("cLigncellosesurfC",				"initial Amount of carbon in the lignocellulosic pool of the surface litter", FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare", 0., 999999., 0., aComponent));		
		aFieldMap.put(aComponent.getName()+".cCellosesurfN", FWSimVariable.createSimVariable("cCellosesurfN", 					"initial Amount of nitrogen in the cellulose like pool of the surface litter", FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare", 0., 999999., 0., aComponent));		
		// The key spells "cCelloseSurfC" with a capital S, while its N partner is "cCellosesurfN";
		// linkSimVariables uses the same spellings, so both sides must change together.
		aFieldMap.put(aComponent.getName()+".cCelloseSurfC", FWSimVariable.createSimVariable("cCelloseSurfC", 					"initial Amount of carbon in the cellulose like pool of the surface litter", FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare", 0., 999999., 0., aComponent));		
		// Branch and stem pools, C and N alike, are created as privat content, while the other
		// surface pools are constant; their bounds and default are the same.
		aFieldMap.put(aComponent.getName()+".cBranchsurfC", FWSimVariable.createSimVariable("cBranchsurfC", 					"initial Amount of carbon in the ranch pool in surface litter", FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.privat, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare", 0., 999999., 0., aComponent));		
		aFieldMap.put(aComponent.getName()+".cBranchsurfN", FWSimVariable.createSimVariable("cBranchsurfN", 					"initial Amount of nitrogen in the ranch pool in surface litter", FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.privat, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare", 0., 999999., 0., aComponent));		
		aFieldMap.put(aComponent.getName()+".cStemsurfC", FWSimVariable.createSimVariable("cStemsurfC", 					"initial Amount of carbon in the stem pool in surface litter", FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.privat, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare", 0., 999999., 0., aComponent));		
		aFieldMap.put(aComponent.getName()+".cStemsurfN", FWSimVariable.createSimVariable("cStemsurfN", 					"initial Amount of nitrogen in the stem pool in surface litter", FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.privat, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare", 0., 999999., 0., aComponent));		
		aFieldMap.put(aComponent.getName()+".cMetabsurfC", FWSimVariable.createSimVariable("cMetabsurfC", 					"initial Amount of carbon in the metabolic pool of aboveground litter", FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare", 0., 999999., 0., aComponent));		
		aFieldMap.put(aComponent.getName()+".cMetabsurfN", FWSimVariable.createSimVariable("cMetabsurfN", 					"initial Amount of nitrogen in the metabolic pool of aboveground litter", FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare", 0., 999999., 0., aComponent));		
		// From here the eight belowground pools use DOUBLEARRAY with null min, max and default,
		// unlike the scalar surface pools above, which default to 0.
		aFieldMap.put(aComponent.getName()+".cCellosesoilC", FWSimVariable.createSimVariable("cCellosesoilC", 				"initial Amount of carbon in the cellulosic pool of belowground litter", FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare", null, null, null, aComponent));		
		aFieldMap.put(aComponent.getName()+".cCellosesoilN", FWSimVariable.createSimVariable("cCellosesoilN",				"initial Amount of nitrogen in the cellulosic pool of belowground litter", FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare", null, null, null, aComponent));		
		aFieldMap.put(aComponent.getName()+".cLigncellosesoilC", FWSimVariable.createSimVariable("cLigncellosesoilC", 			"initial Amount of carbon in the lignocellulosic pool of belowgroung litter", FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare", null, null, null, aComponent));		
		aFieldMap.put(aComponent.getName()+".cLigncellosesoilN", FWSimVariable.createSimVariable("cLigncellosesoilN", 			"initial Amount of nitrogen in the lignocellulosic pool of belowgroung litter", FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare", null, null, null, aComponent));		
		aFieldMap.put(aComponent.getName()+".cRootsoilC", FWSimVariable.createSimVariable("cRootsoilC", 					"initial Amount of carbon in the root pool in belowground litter", FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare", null, null, null, aComponent));		
		aFieldMap.put(aComponent.getName()+".cRootsoilN", FWSimVariable.createSimVariable("cRootsoilN", 					"initial Amount of nitrogen in the root pool in belowground litter", FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare", null, null, null, aComponent));		
		aFieldMap.put(aComponent.getName()+".cMetabsoilC", FWSimVariable.createSimVariable("cMetabsoilC", 					"initial Amount of carbon in the metabolic pool of belowground litter", FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare", null, null, null, aComponent));		
		aFieldMap.put(aComponent.getName()+".cMetabsoilN", FWSimVariable.createSimVariable("cMetabsoilN", 					"initial Amount of nitrogen in the metabolic pool of belowground litter", FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare", null, null, null, aComponent));		
		// The labile and resistant fractions share the range 0 to 0.1 and the default 0.015, so by
		// default the two together come to 0.03.
		aFieldMap.put(aComponent.getName()+".cmicroLabFrac", FWSimVariable.createSimVariable("cmicroLabFrac", 				"Labile microbs fraction in initial soil organic carbon", FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", 0., 0.1, 0.015, aComponent));		
		aFieldMap.put(aComponent.getName()+".cmicroRstFrac", FWSimVariable.createSimVariable("cmicroRstFrac", 				"Resistant microbs fraction in initial soil organic carbon", FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", 0., 0.1, 0.015, aComponent));		
		// Both microbial C:N ratios range from 0 to 20 with default 8.
		aFieldMap.put(aComponent.getName()+".cmicroLabCN", FWSimVariable.createSimVariable("cmicroLabCN", 					"CN ratio in the initial labile microbs pool", FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", 0., 20., 8., aComponent));		
		aFieldMap.put(aComponent.getName()+".cmicroRstCN", FWSimVariable.createSimVariable("cmicroRstCN", 					"CN ratio in the initial resistant microbs pool", FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", 0., 20., 8., aComponent));		
		// The soil organic matter ratios range from 0 to 30; the old pool defaults to 10 and the
		// young pool to 12.
		aFieldMap.put(aComponent.getName()+".cOldSOMCN", FWSimVariable.createSimVariable("cOldSOMCN", 						"CN ratio in the initial old soil organic matter pool", FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", 0., 30., 10., aComponent));		
		aFieldMap.put(aComponent.getName()+".cYoungSOMCN", FWSimVariable.createSimVariable("cYoungSOMCN", 					"CN ratio in the initial young soil organic matter pool", FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", 0., 30., 12., aComponent));		
	}	
	
	/**
	 * Each lookup joins the component name, a dot and the key name, which gives the same string as
	 * the matching put in createVariables. Each field's declared type follows the data type given
	 * there: Double for DOUBLE and Double[] for DOUBLEARRAY.
	 */
	public void linkSimVariables(FWSimVarMap aVarMap, FWSimComponent aComponent) {
		CelloseSurfC = aVarMap.getSimVariable(aComponent.getName() + "." + "cCelloseSurfC");
		CellosesurfN = aVarMap.getSimVariable(aComponent.getName() + "." + "cCellosesurfN");
		LigncellosesurfC = aVarMap.getSimVariable(aComponent.getName() + "." + "cLigncellosesurfC");
		LigncellosesurfN = aVarMap.getSimVariable(aComponent.getName() + "." + "cLigncellosesurfN");
		BranchsurfC = aVarMap.getSimVariable(aComponent.getName() + "." + "cBranchsurfC");
		BranchsurfN = aVarMap.getSimVariable(aComponent.getName() + "." + "cBranchsurfN");
		StemsurfC = aVarMap.getSimVariable(aComponent.getName() + "." + "cStemsurfC");
		StemsurfN = aVarMap.getSimVariable(aComponent.getName() + "." + "cStemsurfN");
		MetabsurfC = aVarMap.getSimVariable(aComponent.getName() + "." + "cMetabsurfC");
		MetabsurfN = aVarMap.getSimVariable(aComponent.getName() + "." + "cMetabsurfN");
		// These six array fields and the two below take DOUBLEARRAY variables, which start without
		// a default value.
		CellosesoilC = aVarMap.getSimVariable(aComponent.getName() + "." + "cCellosesoilC");
		CellosesoilN = aVarMap.getSimVariable(aComponent.getName() + "." + "cCellosesoilN");
		LigncellosesoilC = aVarMap.getSimVariable(aComponent.getName() + "." + "cLigncellosesoilC");
		LigncellosesoilN = aVarMap.getSimVariable(aComponent.getName() + "." + "cLigncellosesoilN");
		RootsoilC = aVarMap.getSimVariable(aComponent.getName() + "." + "cRootsoilC");
		RootsoilN = aVarMap.getSimVariable(aComponent.getName() + "." + "cRootsoilN");
		MetabsoilC = aVarMap.getSimVariable(aComponent.getName() + "." + "cMetabsoilC");
		MetabsoilN = aVarMap.getSimVariable(aComponent.getName() + "." + "cMetabsoilN");
		// Here the keys begin with "cmicro" and "cOld"/"cYoung", and each field name is its key
		// without the leading "c".
		microLabFrac = aVarMap.getSimVariable(aComponent.getName() + "." + "cmicroLabFrac");
		microRstFrac = aVarMap.getSimVariable(aComponent.getName() + "." + "cmicroRstFrac");
		microLabCN = aVarMap.getSimVariable(aComponent.getName() + "." + "cmicroLabCN");
		microRstCN = aVarMap.getSimVariable(aComponent.getName() + "." + "cmicroRstCN");
		OldSOMCN = aVarMap.getSimVariable(aComponent.getName() + "." + "cOldSOMCN");
		YoungSOMCN = aVarMap.getSimVariable(aComponent.getName() + "." + "cYoungSOMCN");
	}

}
