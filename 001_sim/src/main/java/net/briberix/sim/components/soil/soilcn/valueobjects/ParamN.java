/*
 * Declares the nitrogen parameters of the soil carbon–nitrogen component as constant simulation
 * variables and binds them to typed fields. createVariables registers each parameter in the
 * component's field map under the key formed by the component name, a dot and a name starting with
 * "c". linkSimVariables looks up those same keys in an FWSimVarMap, so every key string has to
 * match character for character between the two methods. Eleven parameters are scalar doubles and
 * one, Ratemicrobup, is an array.
 */
package net.briberix.sim.components.soil.soilcn.valueobjects;

import java.util.HashMap;

import net.briberix.sim.model.FWSimComponent;
import net.briberix.sim.model.FWSimValueObject;
import net.briberix.sim.util.FWSimVarMap;
import net.briberix.sim.util.FWSimVariable;

/**
 * Every field stays null until linkSimVariables assigns it, so reading a parameter before linking
 * sees null.
 */
public class ParamN implements FWSimValueObject {
	
	public FWSimVariable<Double> Ninorgcrit;
	public FWSimVariable<Double> Ligncmax;
	public FWSimVariable<Double> Ligncmin;
 	public FWSimVariable<Double> Ncsommicro;
	public FWSimVariable<Double> Critinflow;
	public FWSimVariable<Double> Bactnc;
	public FWSimVariable<Double> Fungnc;
	/**
	 * The type argument here is Double[], which pairs with DATA_TYPE.DOUBLEARRAY at registration,
	 * just as each Double field pairs with DATA_TYPE.DOUBLE; a new parameter needs the matching
	 * type in both methods.
	 */
	public FWSimVariable<Double[]> Ratemicrobup;
 	public FWSimVariable<Double> Minncact;
	public FWSimVariable<Double> DeadBiomassNCRatio;
	public FWSimVariable<Double> FracNH4Volat;
	public FWSimVariable<Double> OrganicNToMetabsoilNFraction;	
	
	@Override
	public void createVariables(HashMap<String, FWSimVariable<?>> aFieldMap,
			FWSimComponent aComponent) {
 
		// Each entry is built the same way: short name, description, data type, constant content
		// type, unit reference, three numeric values and the owning component. In every scalar
		// entry the third value lies inside the range of the first two, inclusive; for example
		// 0.0, 999999.0, 0.0 here, and 0.07, 0.1, 0.08333 for cFungnc. Because HashMap.put
		// replaces any earlier value under the same key, each c-name must stay unique within one
		// component.
		aFieldMap.put(aComponent.getName() + ".cNinorgcrit",
				FWSimVariable.createSimVariable("cNinorgcrit", "Critical inorganic nitrogen content "
						+ " below which n:c ratio of the slow pool decreases", FWSimVariable.DATA_TYPE.DOUBLE,
						FWSimVariable.CONTENT_TYPE.constant,
						"http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare",
						0.0, 999999.0, 0.0,
						aComponent));
		
		aFieldMap.put(aComponent.getName() + ".cLigncmax",
				FWSimVariable.createSimVariable("cLigncmax", "maximal n:c ratio of the slow pool (at Ninorgcrit and more)", FWSimVariable.DATA_TYPE.DOUBLE,
						FWSimVariable.CONTENT_TYPE.constant,
						"http://www.wurvoc.org/vocabularies/om-1.8/gram_per_gram",
						0.0, 999999.0, 0.0 ,
						aComponent));
		
		// Unlike the open 0 to 999999 range of cNinorgcrit and cLigncmax, this entry has a narrow
		// band from 0.005 to 0.013, with its third value at the upper end.
		aFieldMap.put(aComponent.getName() + ".cLigncmin",
				FWSimVariable.createSimVariable("cLigncmin", "minimal n:c ratio of the slow pool", FWSimVariable.DATA_TYPE.DOUBLE,
						FWSimVariable.CONTENT_TYPE.constant,
						"http://www.wurvoc.org/vocabularies/om-1.8/gram_per_gram",
						0.005, 0.013, 0.013 ,
						aComponent));
		
		aFieldMap.put(aComponent.getName() + ".cNcsommicro",
				FWSimVariable.createSimVariable("cNcsommicro", "N:C ratio of the indigenous microbial biomass", FWSimVariable.DATA_TYPE.DOUBLE,
						FWSimVariable.CONTENT_TYPE.constant,
						"http://www.wurvoc.org/vocabularies/om-1.8/gram_per_gram",
						0.100, 0.125,0.125,
						aComponent));
		
		aFieldMap.put(aComponent.getName() + ".cCritinflow",
				FWSimVariable.createSimVariable("cCritinflow", "Litter quality ratio below which n:c ratio of the microbial biomass responsible of its decomposition decreases", FWSimVariable.DATA_TYPE.DOUBLE,
						FWSimVariable.CONTENT_TYPE.constant,
						"http://www.wurvoc.org/vocabularies/om-1.8/gram_per_gram",
						0.1,0.9,0.5,
						aComponent));
		
		// The bacterial band, 0.125 to 0.2, and the fungal band below it, 0.07 to 0.1, do not
		// overlap. Each third value lies inside its own band: 0.2 at the top of the bacterial one
		// and 0.08333 within the fungal one.
		aFieldMap.put(aComponent.getName() + ".cBactnc"  ,
				FWSimVariable.createSimVariable("cBactnc" ,"N:C ratio of the microbial for conditions in favour of a majority of bacteria", FWSimVariable.DATA_TYPE.DOUBLE,
						FWSimVariable.CONTENT_TYPE.constant,
						"http://www.wurvoc.org/vocabularies/om-1.8/gram_per_gram",
						0.125,0.2,0.2,
						aComponent));
		
		aFieldMap.put(aComponent.getName() + ".cFungnc"  ,
				FWSimVariable.createSimVariable("cFungnc" ,"N:C ratio of the microbial for conditions in favour of a majority of fungi", FWSimVariable.DATA_TYPE.DOUBLE,
						FWSimVariable.CONTENT_TYPE.constant,
						"http://www.wurvoc.org/vocabularies/om-1.8/gram_per_gram",
						0.07,0.1,0.08333,
						aComponent));
		
		// The array parameter passes null for all three numeric values, as every DOUBLEARRAY entry
		// here does, so this registration supplies no range or third value for it.
		aFieldMap.put(aComponent.getName() + ".cRatemicrobup"  ,
				FWSimVariable.createSimVariable("cRatemicrobup" , "Inorganic nitrogen uptake by microbial biomass"  , FWSimVariable.DATA_TYPE.DOUBLEARRAY,
						FWSimVariable.CONTENT_TYPE.constant,
						"http://www.wurvoc.org/vocabularies/om-1.8/reciprocal_day",
						null, null, null,
						aComponent));
		
		aFieldMap.put(aComponent.getName() + ".cMinncact",
				FWSimVariable.createSimVariable("cMinncact", "", FWSimVariable.DATA_TYPE.DOUBLE,
						FWSimVariable.CONTENT_TYPE.constant,
						"http://www.wurvoc.org/vocabularies/om-1.8/one",
						0.0, 999999.0, 0.0 ,
						aComponent));

		aFieldMap.put(aComponent.getName() + ".cDeadBiomassNCRatio",
				FWSimVariable.createSimVariable("cDeadBiomassNCRatio", "N:C ratio of the dead leaves/roots biomass", FWSimVariable.DATA_TYPE.DOUBLE,
						FWSimVariable.CONTENT_TYPE.constant,
						"http://www.wurvoc.org/vocabularies/om-1.8/gram_per_gram",
						0.0, 1.0, 0.05 ,
						aComponent));

		aFieldMap.put(aComponent.getName() + ".cFracNH4Volat",
				FWSimVariable.createSimVariable("cFracNH4Volat",
						"Fraction of NH4 fertilization lost by volatilization",
						FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.constant,
						"http://www.wurvoc.org/vocabularies/om-1.8/one", 0.0, 0.9, 0.2, aComponent));
		
		aFieldMap.put(aComponent.getName() + ".cOrganicNToMetabsoilNFraction"  ,
				FWSimVariable.createSimVariable("cOrganicNToMetabsoilNFraction" ,"Fraction of organic C that goes to first layer of Metabsoil", FWSimVariable.DATA_TYPE.DOUBLE,
						FWSimVariable.CONTENT_TYPE.constant,
						"http://www.wurvoc.org/vocabularies/om-1.8/gram_per_gram",
						0.0,1.0,0.5,
						aComponent));
		
	
	}

	@Override
	public void linkSimVariables(FWSimVarMap aVarMap,
			FWSimComponent aComponent) {
		
		// Each lookup rebuilds the registration key from the current component name, so for a
		// component named soil this line asks for soil.cNinorgcrit. The field names are the key
		// suffixes without the leading c.
		Ninorgcrit = aVarMap.getSimVariable(aComponent.getName() + "."+"cNinorgcrit");
		
		Ligncmax = aVarMap.getSimVariable(aComponent.getName() + "."+"cLigncmax");
	
		Ligncmin = aVarMap.getSimVariable(aComponent.getName() + "."+"cLigncmin");
		
		Ncsommicro = aVarMap.getSimVariable(aComponent.getName() + "."+"cNcsommicro");
		
		Critinflow = aVarMap.getSimVariable(aComponent.getName() + "."+"cCritinflow");
		 
		Bactnc = aVarMap.getSimVariable(aComponent.getName() + "."+"cBactnc");
		
		Fungnc = aVarMap.getSimVariable(aComponent.getName() + "."+"cFungnc");

		// Assigned to the Double[] field, so this lookup must return the array variable registered
		// under cRatemicrobup.
		Ratemicrobup = aVarMap.getSimVariable(aComponent.getName() + "."+"cRatemicrobup");
		
		Minncact = aVarMap.getSimVariable(aComponent.getName() + "."+"cMinncact");
 
		// This lookup is split across lines, but the concatenation still yields the
		// name.cDeadBiomassNCRatio form used by the single-line lookups.
		DeadBiomassNCRatio = aVarMap.getSimVariable(aComponent.getName()
				+ "." + "cDeadBiomassNCRatio");

		FracNH4Volat = aVarMap.getSimVariable(aComponent.getName()
				+ "." + "cFracNH4Volat");
		
		OrganicNToMetabsoilNFraction = aVarMap.getSimVariable(aComponent.getName() + "."+"cOrganicNToMetabsoilNFraction");

	 
	}

}
