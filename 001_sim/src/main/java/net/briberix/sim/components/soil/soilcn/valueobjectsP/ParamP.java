/*
 * Declares the phosphorus parameter set of a soil carbon–nutrient component as eleven constant
 * simulation variables. createVariables registers each one in a field map under a key made of the
 * component's name, a dot and a name that starts with "c". Each entry carries a description, a
 * data type, a constant content type, a unit identifier and three numeric values. linkSimVariables
 * later reads the variables back from a variable map by the same keys into the public fields,
 * whose names drop the "c" prefix. The fields hold real references only after linking, and each
 * key built in one method must match the other exactly.
 */
package net.briberix.sim.components.soil.soilcn.valueobjectsP;

import java.util.HashMap;

import net.briberix.sim.model.FWSimComponent;
import net.briberix.sim.model.FWSimValueObject;
import net.briberix.sim.util.FWSimVarMap;
import net.briberix.sim.util.FWSimVariable;

/**
 * Each public field is a variable reference assigned by linkSimVariables, so until that call runs
 * every field is still null.
 */
public class ParamP implements FWSimValueObject {

	public FWSimVariable<Double>   Pinorgcrit              ;
	public FWSimVariable<Double>   Ligpcmax                ;
	public FWSimVariable<Double>   Ligpcmin                ;
	public FWSimVariable<Double>   Pcsommicro              ;
	public FWSimVariable<Double>   CritinflowP             ;
	public FWSimVariable<Double>   Bactpc                  ;
	public FWSimVariable<Double>   Fungpc                  ;
	/**
	 * This is the only array-valued parameter: its field type is Double[] and its entry is
	 * registered as DOUBLEARRAY.
	 */
	public FWSimVariable<Double[]> RatemicrobupP           ;
	public FWSimVariable<Double>   Minpcact                ;
	public FWSimVariable<Double>   DeadBiomassPCRatio      ;
	public FWSimVariable<Double>   OrganicPToMetabsoilPFraction;
	
	@Override
	public void createVariables(HashMap<String, FWSimVariable<?>> aFieldMap, FWSimComponent aComponent) {
		// Keys start with the component name, so two components with the same name writing into
		// one map would overwrite each other's entries, because HashMap.put replaces the value
		// stored for an equal key.
		aFieldMap.put(
				aComponent.getName() + ".cPinorgcrit", 
				FWSimVariable.createSimVariable(
						"cPinorgcrit", 
						"Critical inorganic P content  below which p:c ratio of the slow pool decreases", 
						FWSimVariable.DATA_TYPE.DOUBLE, 
						FWSimVariable.CONTENT_TYPE.constant, 
						"http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare",
						0D, 999999D, 25D, 
						aComponent
				)
			);
		
		aFieldMap.put(
				aComponent.getName() + ".cLigpcmax", 
				FWSimVariable.createSimVariable(
						"cLigpcmax", 
						"maximal p:c ratio of the slow pool (at Ninorgcrit and more)", 
						FWSimVariable.DATA_TYPE.DOUBLE, 
						FWSimVariable.CONTENT_TYPE.constant,  
						"http://www.wurvoc.org/vocabularies/om-1.8/gram_per_gram", 
						0D, 999999D, 0.05d, 
						aComponent
				)
			);
		
		// Its three numbers are 0.005, 0.013 and 0.013, so the last two are the same, unlike the
		// 0-to-999999 pattern used by the entries above.
		aFieldMap.put(
				aComponent.getName() + ".cLigpcmin", 
				FWSimVariable.createSimVariable(
						"cLigpcmin", 
						"minimal p:c ratio of the slow pool", 
						FWSimVariable.DATA_TYPE.DOUBLE, 
						FWSimVariable.CONTENT_TYPE.constant,  
						"http://www.wurvoc.org/vocabularies/om-1.8/gram_per_gram", 
						0.005, 0.013, 0.013, 
						aComponent
				)
			);
		
		aFieldMap.put(
				aComponent.getName() + ".cPcsommicro", 
				FWSimVariable.createSimVariable(
						"cPcsommicro", 
						"P:C ratio of the indigenous microbial biomass", 
						FWSimVariable.DATA_TYPE.DOUBLE, 
						FWSimVariable.CONTENT_TYPE.constant,  
						"http://www.wurvoc.org/vocabularies/om-1.8/gram_per_gram", 
						0.1d, 0.125d, 0.125d, 
						aComponent
				)
			);
		
		aFieldMap.put(
				aComponent.getName() + ".cCritinflowP", 
				FWSimVariable.createSimVariable(
						"cCritinflowP", 
						"Litter quality ratio below which n:c ratio of the microbial biomass responsible of its decomposition decreases", 
						FWSimVariable.DATA_TYPE.DOUBLE, 
						FWSimVariable.CONTENT_TYPE.constant,  
						"http://www.wurvoc.org/vocabularies/om-1.8/gram_per_gram", 
						0.1d, 0.9d, 0.5d, 
						aComponent
				)
			);
		
		aFieldMap.put(
				aComponent.getName() + ".cBactpc", 
				FWSimVariable.createSimVariable(
						"cBactpc", 
						"P:C ratio of the microbial for conditions in favour of a majority of bacteria", 
						FWSimVariable.DATA_TYPE.DOUBLE, 
						FWSimVariable.CONTENT_TYPE.constant,  
						"http://www.wurvoc.org/vocabularies/om-1.8/gram_per_gram", 
						0.125d, 0.2d, 0.2d, 
						aComponent
				)
			);
		
		aFieldMap.put(
				aComponent.getName() + ".cFungpc", 
				FWSimVariable.createSimVariable(
						"cFungpc", 
						"P:C ratio of the microbial for conditions in favour of a majority of fungi", 
						FWSimVariable.DATA_TYPE.DOUBLE, 
						FWSimVariable.CONTENT_TYPE.constant,  
						"http://www.wurvoc.org/vocabularies/om-1.8/gram_per_gram", 
						0.07d, 0.1d, 0.08333, 
						aComponent
				)
			);
		
		// This is the only entry that passes null for all three numeric values, in keeping with
		// its array data type rather than a scalar one.
		aFieldMap.put(
				aComponent.getName() + ".cRatemicrobupP", 
				FWSimVariable.createSimVariable(
						"cRatemicrobupP", 
						"Inorganic nitrogen uptake by microbial biomass", 
						FWSimVariable.DATA_TYPE.DOUBLEARRAY, 
						FWSimVariable.CONTENT_TYPE.constant,  
						"http://www.wurvoc.org/vocabularies/om-1.8/reciprocal_day", 
						null, null, null, 
						aComponent
				)
			);
		
		aFieldMap.put(
				aComponent.getName() + ".cMinpcact", 
				FWSimVariable.createSimVariable(
						"cMinpcact", 
						"", 
						FWSimVariable.DATA_TYPE.DOUBLE, 
						FWSimVariable.CONTENT_TYPE.constant,  
						"http://www.wurvoc.org/vocabularies/om-1.8/one", 
						0D, 999999D, 0.033d, 
						aComponent
				)
			);
		
		aFieldMap.put(
				aComponent.getName() + ".cDeadBiomassPCRatio", 
				FWSimVariable.createSimVariable(
						"cDeadBiomassPCRatio", 
						"P:C ratio of the dead leaves/roots biomass", 
						FWSimVariable.DATA_TYPE.DOUBLE, 
						FWSimVariable.CONTENT_TYPE.constant,  
						"http://www.wurvoc.org/vocabularies/om-1.8/gram_per_gram", 
						0D, 1D, 0.00167d, 
						aComponent
				)
			);
		
		// The key string here must stay identical to the one used for this parameter in
		// linkSimVariables.
		aFieldMap.put(
				aComponent.getName() + ".cOrganicPToMetabsoilPFraction", 
				FWSimVariable.createSimVariable(
						"cOrganicPToMetabsoilPFraction", 
						"Fraction of organic P that goes to first layer of Metabsoil", 
						FWSimVariable.DATA_TYPE.DOUBLE, 
						FWSimVariable.CONTENT_TYPE.constant, 
						"http://www.wurvoc.org/vocabularies/om-1.8/gram_per_gram", 
						0d, 1d, 0.5d, 
						aComponent
				)
			);
	}

	/**
	 * Fills every field from aVarMap and relies on the map holding entries under the exact keys
	 * that createVariables writes. The extra "." concatenation here produces the same strings as
	 * the ".c" prefixes there.
	 */
	@Override
	public void linkSimVariables(FWSimVarMap aVarMap, FWSimComponent aComponent) {
		Pinorgcrit               = aVarMap.getSimVariable(aComponent.getName() + "." + "cPinorgcrit");
		Ligpcmax                 = aVarMap.getSimVariable(aComponent.getName() + "." + "cLigpcmax");
		Ligpcmin                 = aVarMap.getSimVariable(aComponent.getName() + "." + "cLigpcmin");
		Pcsommicro               = aVarMap.getSimVariable(aComponent.getName() + "." + "cPcsommicro");
		CritinflowP              = aVarMap.getSimVariable(aComponent.getName() + "." + "cCritinflowP");
		Bactpc                   = aVarMap.getSimVariable(aComponent.getName() + "." + "cBactpc");
		Fungpc                   = aVarMap.getSimVariable(aComponent.getName() + "." + "cFungpc");
		// The generic lookup result is assigned to a Double[] field here, which matches the
		// DOUBLEARRAY type registered for this key.
		RatemicrobupP            = aVarMap.getSimVariable(aComponent.getName() + "." + "cRatemicrobupP");
		Minpcact                 = aVarMap.getSimVariable(aComponent.getName() + "." + "cMinpcact");
		DeadBiomassPCRatio       = aVarMap.getSimVariable(aComponent.getName() + "." + "cDeadBiomassPCRatio");
		// This is the last link. Adding a parameter needs a field, a put in createVariables and a
		// matching line here, all with the same key.
		OrganicPToMetabsoilPFraction = aVarMap.getSimVariable(aComponent.getName() + "." + "cOrganicPToMetabsoilPFraction");	
	}
}
