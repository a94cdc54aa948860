/*
 * Declares array-valued soil properties and two scalar coefficients for the soil carbon–nitrogen
 * component as constant simulation variables, then binds them to public fields. createVariables
 * registers ten DOUBLEARRAY variables plus the scalars cArea and cSOMStabilisationByTexture, each
 * under the component name, a dot and a c-prefixed name. linkSimVariables fetches the same keys
 * from the variable map. Storage and lookup both go by key, so neither the registration order nor
 * the linking order has to follow the field order.
 */
package net.briberix.sim.components.soil.soilcn.valueobjects;

import java.util.HashMap;

import net.briberix.sim.model.FWSimComponent;
import net.briberix.sim.model.FWSimValueObject;
import net.briberix.sim.util.FWSimVarMap;
import net.briberix.sim.util.FWSimVariable;

/**
 * The fields are null until linkSimVariables has run.
 */
public class ParamSoil implements FWSimValueObject {

	/**
	 * Array fields pair with DATA_TYPE.DOUBLEARRAY at registration, and the two Double fields,
	 * Area and SOMStabilisationByTexture, pair with DATA_TYPE.DOUBLE. A new field has to use the
	 * matching type in both methods.
	 */
	public FWSimVariable<Double[]> BotDepth;
	public FWSimVariable<Double[]> Sand;
	public FWSimVariable<Double[]> Clay;
	public FWSimVariable<Double[]> BulkDensity;
	public FWSimVariable<Double[]> SoilFieldCapacity;
	public FWSimVariable<Double[]> SoilWiltingPoint;
	public FWSimVariable<Double[]> OrganicCarbon;
	public FWSimVariable<Double[]> CarbonInHumus;
	public FWSimVariable<Double[]> Ammonia;
	public FWSimVariable<Double[]> Nitrate;
	public FWSimVariable<Double> Area;
	public FWSimVariable<Double> SOMStabilisationByTexture;
	
	@Override
	public void createVariables(HashMap<String,FWSimVariable<?>> aFieldMap,
			FWSimComponent aComponent) {

		// Every array entry passes null for the three numeric values, so none of the ten arrays
		// gets a range or third value from this class. HashMap.put keeps only the last variable
		// stored per key, so each c-name must be unique within one component.
		aFieldMap.put(aComponent.getName() + ".cBotDepth",
				FWSimVariable.createSimVariable("cBotDepth", "Bottom depth of each layer", FWSimVariable.DATA_TYPE.DOUBLEARRAY,
						FWSimVariable.CONTENT_TYPE.constant,
						"http://www.wurvoc.org/vocabularies/om-1.8/metre",
						null,null,null,
						aComponent));

		aFieldMap.put(aComponent.getName() + ".cSand",
				FWSimVariable.createSimVariable("cSand", "Part of silt in soil", FWSimVariable.DATA_TYPE.DOUBLEARRAY,
						FWSimVariable.CONTENT_TYPE.constant,
						"http://www.wurvoc.org/vocabularies/om-1.8/gram_per_hectogram",
						null, null, null,
						aComponent));

		aFieldMap.put(aComponent.getName() + ".cClay",
				FWSimVariable.createSimVariable("cClay", "Part of clay in soil", FWSimVariable.DATA_TYPE.DOUBLEARRAY,
						FWSimVariable.CONTENT_TYPE.constant,
						"http://www.wurvoc.org/vocabularies/om-1.8/gram_per_hectogram",
						null, null, null ,
						aComponent));
		
		aFieldMap.put(aComponent.getName() + ".cBulkDensity",
				FWSimVariable.createSimVariable("cBulkDensity", "Bulk density of soil", FWSimVariable.DATA_TYPE.DOUBLEARRAY,
						FWSimVariable.CONTENT_TYPE.constant,
						"http://www.wurvoc.org/vocabularies/om-1.8/gram_per_cubic_centimetre",
						null, null, null ,
						aComponent));
		
		aFieldMap.put(aComponent.getName() + ".cSoilFieldCapacity",
				FWSimVariable.createSimVariable("cSoilFieldCapacity", "Field Capacity", FWSimVariable.DATA_TYPE.DOUBLEARRAY,
						FWSimVariable.CONTENT_TYPE.constant,
						"http://www.wurvoc.org/vocabularies/om-1.8/cubic_metre_per_cubic_metre",
						null, null, null ,
						aComponent));
		
		aFieldMap.put(aComponent.getName() + ".cSoilWiltingPoint",
				FWSimVariable.createSimVariable("cSoilWiltingPoint", "Wilting Point", FWSimVariable.DATA_TYPE.DOUBLEARRAY,
						FWSimVariable.CONTENT_TYPE.constant,
						"http://www.wurvoc.org/vocabularies/om-1.8/cubic_metre_per_cubic_metre",
						null, null, null ,
						aComponent));
	
		// cCarbonInHumus is registered before cOrganicCarbon even though the fields are declared
		// the other way round. Entries are stored by name, so this ordering has no effect.
		aFieldMap.put(aComponent.getName() + ".cCarbonInHumus",
				FWSimVariable.createSimVariable("cCarbonInHumus", "Carbon in humus", FWSimVariable.DATA_TYPE.DOUBLEARRAY,
						FWSimVariable.CONTENT_TYPE.constant,
						"http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare",
						null, null, null ,
						aComponent));
		
	
		aFieldMap.put(aComponent.getName() + ".cOrganicCarbon",
				FWSimVariable.createSimVariable("cOrganicCarbon", "Part of clay in soil", FWSimVariable.DATA_TYPE.DOUBLEARRAY,
						FWSimVariable.CONTENT_TYPE.constant,
						"http://www.wurvoc.org/vocabularies/om-1.8/gram_per_hectogram",
						null, null, null ,
						aComponent));
		
		aFieldMap.put(aComponent.getName() + ".cAmmonia",
				FWSimVariable.createSimVariable("cAmmonia", "Part of amonia in soil", FWSimVariable.DATA_TYPE.DOUBLEARRAY,
						FWSimVariable.CONTENT_TYPE.constant,
						"http://wurvoc.org/vocabularies/om-1.8/miligram_per_kilogram",
						null, null, null ,
						aComponent));
		
		aFieldMap.put(aComponent.getName() + ".cNitrate",
				FWSimVariable.createSimVariable("cNitrate", "Part of nitrate in soil", FWSimVariable.DATA_TYPE.DOUBLEARRAY,
						FWSimVariable.CONTENT_TYPE.constant,
						"http://wurvoc.org/vocabularies/om-1.8/miligram_per_kilogram",
						null, null, null ,
						aComponent));
		
		// Only the two scalar entries carry numbers. cArea spans 0.0 to 1.0E8 with 1.0 as its
		// third value, in square metres, and cSOMStabilisationByTexture spans 0.0 to 1.0 with
		// 0.75.
		aFieldMap.put(aComponent.getName() + ".cArea",
				FWSimVariable.createSimVariable("cArea", "Area", FWSimVariable.DATA_TYPE.DOUBLE,
						FWSimVariable.CONTENT_TYPE.constant,
						"http://www.wurvoc.org/vocabularies/om-1.8/square_metre",
						0.0,1.0E8,1.0,
						aComponent));
		
		aFieldMap.put(aComponent.getName() + ".cSOMStabilisationByTexture",
				FWSimVariable.createSimVariable("cSOMStabilisationByTexture",
						"SOM stabilisation by texture coefficient",
						FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.constant,
						"http://www.wurvoc.org/vocabularies/om-1.8/one", 0.0, 1.0, 0.75, aComponent));
		
	}

	@Override
	public void linkSimVariables(FWSimVarMap aVarMap,
			FWSimComponent aComponent) {
		
		// Keys are rebuilt from the component name on every lookup, so a component named soil asks
		// for soil.cBotDepth here. Each field name is the key suffix without its leading c.
		BotDepth = aVarMap.getSimVariable(aComponent.getName() + "."+"cBotDepth");
		
		Sand = aVarMap.getSimVariable(aComponent.getName() + "."+"cSand");
		
		Clay = aVarMap.getSimVariable(aComponent.getName() + "."+"cClay");
		
		BulkDensity = aVarMap.getSimVariable(aComponent.getName() + "."+"cBulkDensity");
		
		SoilFieldCapacity = aVarMap.getSimVariable(aComponent.getName() + "."+"cSoilFieldCapacity");
		
		SoilWiltingPoint = aVarMap.getSimVariable(aComponent.getName() + "."+"cSoilWiltingPoint");
		
		OrganicCarbon = aVarMap.getSimVariable(aComponent.getName() + "."+"cOrganicCarbon");
		
		CarbonInHumus = aVarMap.getSimVariable(aComponent.getName() + "."+"cCarbonInHumus");
		
		Ammonia = aVarMap.getSimVariable(aComponent.getName() + "."+"cAmmonia");
		
		Nitrate = aVarMap.getSimVariable(aComponent.getName() + "."+"cNitrate");
		
		// Area and SOMStabilisationByTexture receive scalar variables, while the ten lookups
		// before them receive arrays.
		Area = aVarMap.getSimVariable(aComponent.getName() + "."+"cArea");
		
		SOMStabilisationByTexture = aVarMap.getSimVariable(aComponent.getName()
				+ "." + "cSOMStabilisationByTexture");

	 
	}

}
