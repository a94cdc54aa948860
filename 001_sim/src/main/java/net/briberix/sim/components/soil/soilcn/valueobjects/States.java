/*
 * Declares the state variables of a soil carbon and nitrogen component and ties each one to a
 * shared variable registry. createVariables builds one state-type descriptor per variable and puts
 * it in a map, keyed by the component's name, a dot and an "s"-prefixed variable name.
 * linkSimVariables later looks those same keys up in an FWSimVarMap and stores the results in the
 * public fields. Other code then reads and writes the state through those fields. The key strings
 * are the only link between the two methods, so they must stay identical in both. Linking only
 * finds a variable if the map passed to it already holds that key.
 */
package net.briberix.sim.components.soil.soilcn.valueobjects;

import java.util.HashMap;

import net.briberix.sim.model.FWSimComponent;
import net.briberix.sim.model.FWSimValueObject;
import net.briberix.sim.util.FWSimVarMap;
import net.briberix.sim.util.FWSimVariable;

/**
 * Holds only public fields and the two registration methods, with no constructor. Every field
 * stays null until linkSimVariables assigns it, so any access before linking fails. There are 84
 * fields, 84 puts in createVariables and 84 lookups in linkSimVariables, one of each per variable.
 */
public class States implements FWSimValueObject
{

	/**
	 * Each field is a typed handle to a shared variable, not a value. SoilTemp is registered under
	 * "sSoilTemp" as a double array in degrees Celsius. Its three trailing numeric arguments are
	 * all null, so no range or starting value is given here.
	 */
	public FWSimVariable<Double[]> SoilTemp; 
	/**
	 * Soil water content is a double array in cubic metre per cubic metre. Like the other
	 * per-layer arrays, it gets no range or starting value at registration.
	 */
	public FWSimVariable<Double[]> SoilWC; 
	/**
	 * Unlike the soil water array, litter water content is a single Double. Its registration
	 * passes 0.0, 10000.0 and 0.0 as the trailing numeric arguments.
	 */
	public FWSimVariable<Double> LittWC; 
	/**
	 * Silt and clay are double arrays in gram per gram. Finesoil's description names it as
	 * Clay+Silt, but nothing in this class computes that sum; whatever fills these arrays must
	 * keep them consistent.
	 */
	public FWSimVariable<Double[]> Silt; 
	public FWSimVariable<Double[]> Clay; 
	/**
	 * The field name starts lowercase while its key is "sCurrentDay". Its unit is a plain text
	 * label ("day in the year") rather than a vocabulary identifier, and it is registered as an
	 * INT with the values 0, 366 and 0.
	 */
	public FWSimVariable<Integer> currentDay; 
	/**
	 * The only integer state that counts layers. It is registered with 1, 999 and 1, so its lowest
	 * value and start are both a single layer.
	 */
	public FWSimVariable<Integer> NumLayers; 
	/**
	 * Layer thickness and the bottom depth of each layer are both double arrays in metres. No code
	 * here checks that bottom depths equal cumulative thicknesses.
	 */
	public FWSimVariable<Double[]> LayThick; 
	public FWSimVariable<Double[]> BotDepth; 
	/**
	 * The key drops the underscore: this field links to "sRootLengthDensityPlant1", not
	 * "sRootLengthDensity_Plant1". Searching the key by the field name will miss it. The same
	 * holds for the Plant2 field below.
	 */
	public FWSimVariable<Double[]> RootLengthDensity_Plant1; 
	public FWSimVariable<Double[]> RootLengthDensity_Plant2; 
	/**
	 * The only Boolean state. Its registration passes null for the first two trailing arguments
	 * and true for the third, where the numeric variables pass their starting value.
	 */
	public FWSimVariable<Boolean> CascadingIsUsed; 
	/**
	 * A per-layer double array in percent. Its description text is carried into the registry
	 * exactly as written.
	 */
	public FWSimVariable<Double[]> BypassForNitrogen; 
	/**
	 * Maximum and minimum observed field water content are separate arrays in cubic metre per
	 * cubic metre. Nothing in this class enforces that the maximum stays above the minimum.
	 */
	public FWSimVariable<Double[]> MaxFWC; 
	public FWSimVariable<Double[]> MinFWC; 
	/**
	 * Per-layer plant nitrogen uptake, in kilogram per hectare, with no bounds given.
	 */
	public FWSimVariable<Double[]> TotalNUp; 
	/**
	 * A scalar ratio registered with 0.0, 1.0 and 0.05. In every non-null triple in this class the
	 * third value lies between the first two, as 0.05 does here.
	 */
	public FWSimVariable<Double> Maxncact; 
	/**
	 * These two keys keep the underscore ("sNDemandByLayer_Plant1"), unlike the root length
	 * density keys above. Key spelling must be copied exactly rather than derived from a naming
	 * rule.
	 */
	public FWSimVariable<Double[]> NDemandByLayer_Plant1; 
	public FWSimVariable<Double[]> NDemandByLayer_Plant2; 
	public FWSimVariable<Double[]> Finesoil; 
	/**
	 * The key for this lowercase field is "sstabtext": the prefix "s" followed by the field name
	 * unchanged, giving a double "s".
	 */
	public FWSimVariable<Double[]> stabtext; 
	/**
	 * Per-layer dimensionless array. Like the texture and fine-soil arrays, it is registered
	 * without bounds.
	 */
	public FWSimVariable<Double[]> Yfact; 
	/**
	 * The shoot and root lignin fractions are separate scalars. Both are registered with 0.0, 1.0
	 * and 0.3, so they start equal.
	 */
	public FWSimVariable<Double> Lignfcts; 
	public FWSimVariable<Double> Lignfctr; 
	/**
	 * An Integer registered with 0, 1 and 0, so its range admits only the two values 0 and 1,
	 * starting at 0.
	 */
	public FWSimVariable<Integer> LitterCutback; 
	/**
	 * The carbon pools begin here. The total, labile and resistant microbial carbon are each
	 * per-layer double arrays in kilogram per hectare.
	 */
	public FWSimVariable<Double[]> MicrobsoilC; 
	public FWSimVariable<Double[]> MicroblabC; 
	public FWSimVariable<Double[]> MicrobrstC; 
	/**
	 * Total soil carbon is an array held per layer, unlike TotalSoilC further down, which is a
	 * single Double.
	 */
	public FWSimVariable<Double[]> SoilC; 
	public FWSimVariable<Double[]> YoungSOMsoilC; 
	public FWSimVariable<Double[]> OldSOMsoilC; 
	/**
	 * Surface pools are scalars; the matching soil pools below are arrays. StructsurfC has an
	 * all-null triple. The cellulose and lignocellulose surface pools pass 0.0 and 999999.0 with a
	 * null third value. The branch and stem pools pass 0.0, 999999.0 and 0.0.
	 */
	public FWSimVariable<Double> StructsurfC; 
	public FWSimVariable<Double> CellosesurfC; 
	public FWSimVariable<Double> LigncellosesurfC; 
	public FWSimVariable<Double> BranchsurfC; 
	public FWSimVariable<Double> StemsurfC; 
	/**
	 * The belowground litter pools are per-layer arrays. As on the surface, only the cellulosic
	 * and lignocellulosic ones receive the 0.0 to 999999.0 pair, and neither gets a starting
	 * value.
	 */
	public FWSimVariable<Double[]> StructsoilC; 
	public FWSimVariable<Double[]> CellosesoilC; 
	public FWSimVariable<Double[]> LigncellosesoilC; 
	public FWSimVariable<Double[]> RootsoilC; 
	/**
	 * Total and metabolic carbon of the aboveground litter are scalars with an all-null triple.
	 * The belowground counterparts that follow are arrays.
	 */
	public FWSimVariable<Double> LittersurfC; 
	public FWSimVariable<Double> MetabsurfC; 
	public FWSimVariable<Double[]> LittersoilC; 
	public FWSimVariable<Double[]> MetabsoilC; 
	/**
	 * The litter and system carbon totals are scalars registered with 0.0, 999999.0 and 0.0. This
	 * class keeps them as separate state and does not derive them from the pools.
	 */
	public FWSimVariable<Double> LitterC; 
	public FWSimVariable<Double> TotalC; 
	/**
	 * The nitrogen block mirrors the carbon block name for name. Each mirrored variable uses the
	 * same Java type, data type and trailing triple as its carbon counterpart. Keep the two blocks
	 * in step when adding a pool.
	 */
	public FWSimVariable<Double[]> MicrobsoilN; 
	public FWSimVariable<Double[]> MicroblabN; 
	public FWSimVariable<Double[]> MicrobrstN; 
	public FWSimVariable<Double[]> SoilN; 
	/**
	 * Inorganic nitrogen has no carbon counterpart. It is a per-layer array in kilogram per
	 * hectare.
	 */
	public FWSimVariable<Double[]> Ninorg; 
	public FWSimVariable<Double[]> YoungSOMsoilN; 
	public FWSimVariable<Double[]> OldSOMsoilN; 
	public FWSimVariable<Double> StructsurfN; 
	public FWSimVariable<Double> CellosesurfN; 
	public FWSimVariable<Double> LigncellosesurfN; 
	public FWSimVariable<Double> BranchsurfN; 
	public FWSimVariable<Double> StemsurfN; 
	public FWSimVariable<Double[]> StructsoilN; 
	public FWSimVariable<Double[]> CellosesoilN; 
	public FWSimVariable<Double[]> LigncellosesoilN; 
	public FWSimVariable<Double[]> RootsoilN; 
	public FWSimVariable<Double> LittersurfN; 
	public FWSimVariable<Double> MetabsurfN; 
	public FWSimVariable<Double[]> LittersoilN; 
	public FWSimVariable<Double[]> MetabsoilN; 
	public FWSimVariable<Double> LitterN; 
	public FWSimVariable<Double> TotalN; 
	/**
	 * Total organic nitrogen is a scalar registered with 0.0, 999999.0 and 0.0. SoilorgN on the
	 * next line is its per-layer array form. Neither has a carbon counterpart in this class.
	 */
	public FWSimVariable<Double> TotalorgN; 
	public FWSimVariable<Double[]> SoilorgN; 
	/**
	 * Per-layer C:N ratio in gram per gram, with no bounds. Nothing here guards against a zero
	 * nitrogen value behind the ratio.
	 */
	public FWSimVariable<Double[]> CNSoil; 
	/**
	 * Tempact, Watactsoil, Nitract and Textact are per-layer dimensionless factors, while
	 * Watactsurf is a scalar. Of these, only the two water factors get the 0.0 to 1.0 pair at
	 * registration.
	 */
	public FWSimVariable<Double[]> Tempact; 
	public FWSimVariable<Double[]> Watactsoil; 
	public FWSimVariable<Double> Watactsurf; 
	public FWSimVariable<Double[]> Nitract; 
	/**
	 * A single scalar ratio in gram per gram with an all-null triple, so it has no registered
	 * bound or start.
	 */
	public FWSimVariable<Double> NCfluxratio; 
	/**
	 * Scalar soil totals for nitrogen and carbon, each registered with 0.0, 999999.0 and 0.0.
	 */
	public FWSimVariable<Double> TotalSoilN; 
	public FWSimVariable<Double> TotalSoilC; 
	/**
	 * The four "Before" scalars share the 0.0, 999999.0, 0.0 triple. Their descriptions present
	 * them as values held from the beginning of a day, so whatever sets them must run before the
	 * day's updates.
	 */
	public FWSimVariable<Double> TotalSoilNBefore; 
	public FWSimVariable<Double> TotalSoilCBefore; 
	public FWSimVariable<Double> TotalNBefore; 
	public FWSimVariable<Double> TotalCBefore; 
	/**
	 * A scalar carbon-loss total, registered with the same triple as the other system totals.
	 */
	public FWSimVariable<Double> TotalCarbonLosses; 
	/**
	 * The last field declared, and the last one registered and linked, under "sTextact".
	 */
	public FWSimVariable<Double[]> Textact; 
	/**
	 * Fills aFieldMap with one descriptor per variable. Each key is aComponent.getName(), a dot
	 * and the "s"-prefixed name, so two components with different names never share entries. Puts
	 * into a HashMap replace any earlier entry with the same key: calling this again, or for a
	 * second component with the same name on the same map, overwrites the descriptors instead of
	 * adding new ones. The method does not touch the fields; only linkSimVariables does.
	 */
	public void createVariables(HashMap<String, FWSimVariable<?>> aFieldMap, FWSimComponent aComponent)
	{

			// Arguments in each call: the variable name, a description, a data type,
			// CONTENT_TYPE.state, a unit identifier, three trailing values and the owning
			// component. The variable name repeats the key suffix, so the two must be edited
			// together.
			aFieldMap.put(aComponent.getName() + "." + "sSoilTemp",FWSimVariable.createSimVariable("sSoilTemp", "Soil temperature", FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.state, "http://www.wurvoc.org/vocabularies/om-1.8/degree_Celsius", null, null, null, aComponent)); 
			aFieldMap.put(aComponent.getName() + "." + "sSoilWC",FWSimVariable.createSimVariable("sSoilWC", "Soil water content", FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.state, "http://www.wurvoc.org/vocabularies/om-1.8/cubic_metre_per_cubic_metre", null, null, null, aComponent)); 
			// The first registration with a non-null trailing triple (0.0, 10000.0, 0.0). The
			// Double literals match the DOUBLE data type used for this scalar.
			aFieldMap.put(aComponent.getName() + "." + "sLittWC",FWSimVariable.createSimVariable("sLittWC", "Litter water content", FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.state, "http://www.wurvoc.org/vocabularies/om-1.8/cubic_metre_per_cubic_metre", 0.0, 10000.0, 0.0, aComponent)); 
			aFieldMap.put(aComponent.getName() + "." + "sSilt",FWSimVariable.createSimVariable("sSilt", "Part of silt in soil", FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.state, "http://www.wurvoc.org/vocabularies/om-1.8/gram_per_gram", null, null, null, aComponent)); 
			aFieldMap.put(aComponent.getName() + "." + "sClay",FWSimVariable.createSimVariable("sClay", "Part of clay in soil", FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.state, "http://www.wurvoc.org/vocabularies/om-1.8/gram_per_gram", null, null, null, aComponent)); 
			// Unlike the other registrations, the unit here is descriptive text. The trailing
			// values are int literals (0, 366, 0), matching the INT data type.
			aFieldMap.put(aComponent.getName() + "." + "sCurrentDay", FWSimVariable.createSimVariable("sCurrentDay", "Current day in the simulation", FWSimVariable.DATA_TYPE.INT, FWSimVariable.CONTENT_TYPE.state, "day in the year", 0, 366, 0, aComponent)); 
			// int literals 1, 999 and 1 for the layer count. The start of 1 is also the lowest
			// value the range admits.
			aFieldMap.put(aComponent.getName() + "." + "sNumLayers", FWSimVariable.createSimVariable("sNumLayers", "Number of Soil Layers", FWSimVariable.DATA_TYPE.INT, FWSimVariable.CONTENT_TYPE.state, "http://www.wurvoc.org/vocabularies/om-1.8/one", 1, 999, 1, aComponent)); 
			aFieldMap.put(aComponent.getName() + "." + "sLayThick",FWSimVariable.createSimVariable("sLayThick", "Layer Thickness", FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.state, "http://www.wurvoc.org/vocabularies/om-1.8/metre", null, null, null, aComponent)); 
			aFieldMap.put(aComponent.getName() + "." + "sBotDepth",FWSimVariable.createSimVariable("sBotDepth", "Bottom depth of each layer", FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.state, "http://www.wurvoc.org/vocabularies/om-1.8/metre", null, null, null, aComponent)); 
			// The registered name has no underscore. linkSimVariables must use this exact string,
			// even though the field it fills is named RootLengthDensity_Plant1.
			aFieldMap.put(aComponent.getName() + "." + "sRootLengthDensityPlant1",FWSimVariable.createSimVariable("sRootLengthDensityPlant1", "Plant1 root length density by layer", FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.state, "http://www.wurvoc.org/vocabularies/om-1.8/metre_per_cubic_metre", null, null, null, aComponent)); 
			aFieldMap.put(aComponent.getName() + "." + "sRootLengthDensityPlant2",FWSimVariable.createSimVariable("sRootLengthDensityPlant2", "Plant2 root length density by layer", FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.state, "http://www.wurvoc.org/vocabularies/om-1.8/metre_per_cubic_metre", null, null, null, aComponent)); 
			// Boolean state: the range slots are null and true fills the third slot. The flag
			// therefore starts enabled unless something else overwrites it.
			aFieldMap.put(aComponent.getName() + "." + "sCascadingIsUsed",FWSimVariable.createSimVariable("sCascadingIsUsed", "CascadingIsUsed", FWSimVariable.DATA_TYPE.BOOLEAN, FWSimVariable.CONTENT_TYPE.state, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, true, aComponent)); 
			aFieldMap.put(aComponent.getName() + "." + "sBypassForNitrogen",FWSimVariable.createSimVariable("sBypassForNitrogen", "a percentage of water that does not effectively contributes to mixing cell for ni + trate", FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.state, "http://www.wurvoc.org/vocabularies/om-1.8/percent", null, null, null, aComponent)); 
			aFieldMap.put(aComponent.getName() + "." + "sMaxFWC",FWSimVariable.createSimVariable("sMaxFWC", "Maximum observed field water content", FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.state, "http://www.wurvoc.org/vocabularies/om-1.8/cubic_metre_per_cubic_metre", null, null, null, aComponent)); 
			aFieldMap.put(aComponent.getName() + "." + "sMinFWC",FWSimVariable.createSimVariable("sMinFWC", "Minimum observed field water content", FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.state, "http://www.wurvoc.org/vocabularies/om-1.8/cubic_metre_per_cubic_metre", null, null, null, aComponent)); 
			aFieldMap.put(aComponent.getName() + "." + "sTotalNUp",FWSimVariable.createSimVariable("sTotalNUp", "total plant N uptake by layer", FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.state, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare", null, null, null, aComponent)); 
			// Double literals 0.0, 1.0 and 0.05 for a DOUBLE scalar. The third value lies inside
			// the 0.0 to 1.0 range.
			aFieldMap.put(aComponent.getName() + "." + "sMaxncact", FWSimVariable.createSimVariable("sMaxncact", "Maximum N:C ratio of the microbial biomass", FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.state, "http://www.wurvoc.org/vocabularies/om-1.8/gram_per_gram", 0.0, 1.0, 0.05, aComponent)); 
			aFieldMap.put(aComponent.getName() + "." + "sNDemandByLayer_Plant1",FWSimVariable.createSimVariable("sNDemandByLayer_Plant1", "N demand by soil layer and by infra-day time step for plant 1", FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.state, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare", null, null, null, aComponent)); 
			aFieldMap.put(aComponent.getName() + "." + "sNDemandByLayer_Plant2",FWSimVariable.createSimVariable("sNDemandByLayer_Plant2", "N demand by soil layer and by infra-day time step for plant 2", FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.state, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare", null, null, null, aComponent)); 
			aFieldMap.put(aComponent.getName() + "." + "sFinesoil",FWSimVariable.createSimVariable("sFinesoil", "Part of fine soil (Clay+Silt)", FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.state, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, null, aComponent)); 
			// The key and registered name both start with a single "s" prefix, followed by the
			// lowercase name, matching the lookup in linkSimVariables.
			aFieldMap.put(aComponent.getName() + "." + "sstabtext",FWSimVariable.createSimVariable("sstabtext", "simple factor which drives texture effect on decomposition", FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.state, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, null, aComponent)); 
			aFieldMap.put(aComponent.getName() + "." + "sYfact",FWSimVariable.createSimVariable("sYfact", "Microbial efficiency", FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.state, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, null, aComponent)); 
			aFieldMap.put(aComponent.getName() + "." + "sLignfcts", FWSimVariable.createSimVariable("sLignfcts", "Lignin fraction of shoot compartment", FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.state, "http://www.wurvoc.org/vocabularies/om-1.8/one", 0.0, 1.0, 0.3, aComponent)); 
			aFieldMap.put(aComponent.getName() + "." + "sLignfctr", FWSimVariable.createSimVariable("sLignfctr", "Lignin fraction of root compartment", FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.state, "http://www.wurvoc.org/vocabularies/om-1.8/one", 0.0, 1.0, 0.3, aComponent)); 
			// INT registration with 0, 1 and 0, the narrowest integer range in this class.
			aFieldMap.put(aComponent.getName() + "." + "sLitterCutback", FWSimVariable.createSimVariable("sLitterCutback", "indicator for CalcCFlow in the CutBackDecomp strategy", FWSimVariable.DATA_TYPE.INT, FWSimVariable.CONTENT_TYPE.state, "http://www.wurvoc.org/vocabularies/om-1.8/one", 0, 1, 0, aComponent)); 
			// From here the registrations follow the field order: carbon pools first, then
			// nitrogen pools, then factors and totals.
			aFieldMap.put(aComponent.getName() + "." + "sMicrobsoilC",FWSimVariable.createSimVariable("sMicrobsoilC", "Total carbon in the microbial biomass pool", FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.state, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare", null, null, null, aComponent)); 
			aFieldMap.put(aComponent.getName() + "." + "sMicroblabC",FWSimVariable.createSimVariable("sMicroblabC", "Amount of carbon in the labile microbial biomass pool", FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.state, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare", null, null, null, aComponent)); 
			aFieldMap.put(aComponent.getName() + "." + "sMicrobrstC",FWSimVariable.createSimVariable("sMicrobrstC", "Amount of carbon in the resistant microbial biomass pool", FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.state, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare", null, null, null, aComponent)); 
			aFieldMap.put(aComponent.getName() + "." + "sSoilC",FWSimVariable.createSimVariable("sSoilC", "Total carbon in the soil", FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.state, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare", null, null, null, aComponent)); 
			aFieldMap.put(aComponent.getName() + "." + "sYoungSOMsoilC",FWSimVariable.createSimVariable("sYoungSOMsoilC", "Amount of carbon in the young SOM (slow", FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.state, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare", null, null, null, aComponent)); 
			aFieldMap.put(aComponent.getName() + "." + "sOldSOMsoilC",FWSimVariable.createSimVariable("sOldSOMsoilC", "Amount of carbon in the old SOM (passive", FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.state, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare", null, null, null, aComponent)); 
			aFieldMap.put(aComponent.getName() + "." + "sStructsurfC", FWSimVariable.createSimVariable("sStructsurfC", "Amount of carbon in the structural pool of the surface litter", FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.state, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare", null, null, null, aComponent)); 
			// Bounds without a start: 0.0 and 999999.0 with null as the third value. Any starting
			// value must come from outside this class.
			aFieldMap.put(aComponent.getName() + "." + "sCellosesurfC", FWSimVariable.createSimVariable("sCellosesurfC", "Amount of carbon in the cellulose like pool of the surface litter", FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.state, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare", 0.0, 999999.0, null, aComponent)); 
			aFieldMap.put(aComponent.getName() + "." + "sLigncellosesurfC", FWSimVariable.createSimVariable("sLigncellosesurfC", "Amount of carbon in the lignocellulosic pool of the surface litter", FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.state, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare", 0.0, 999999.0, null, aComponent)); 
			// The branch and stem surface pools differ from the cellulose pools above only in
			// getting 0.0 as the third value.
			aFieldMap.put(aComponent.getName() + "." + "sBranchsurfC", FWSimVariable.createSimVariable("sBranchsurfC", "Amount of carbon in the ranch pool in surface litter", FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.state, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare", 0.0, 999999.0, 0.0, aComponent)); 
			aFieldMap.put(aComponent.getName() + "." + "sStemsurfC", FWSimVariable.createSimVariable("sStemsurfC", "Amount of carbon in the stem pool in surface litter", FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.state, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare", 0.0, 999999.0, 0.0, aComponent)); 
			aFieldMap.put(aComponent.getName() + "." + "sStructsoilC",FWSimVariable.createSimVariable("sStructsoilC", "Amount of carbon in the structural pool of belowground litter", FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.state, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare", null, null, null, aComponent)); 
			aFieldMap.put(aComponent.getName() + "." + "sCellosesoilC",FWSimVariable.createSimVariable("sCellosesoilC", "Amount of carbon in the cellulosic pool of belowground litter", FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.state, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare", 0.0, 999999.0, null, aComponent)); 
			aFieldMap.put(aComponent.getName() + "." + "sLigncellosesoilC",FWSimVariable.createSimVariable("sLigncellosesoilC", "Amount of carbon in the lignocellulosic pool of belowgroung litter", FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.state, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare", 0.0, 999999.0, null, aComponent)); 
			aFieldMap.put(aComponent.getName() + "." + "sRootsoilC",FWSimVariable.createSimVariable("sRootsoilC", "Amount of carbon in the root pool in belowground litter", FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.state, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare", null, null, null, aComponent)); 
			aFieldMap.put(aComponent.getName() + "." + "sLittersurfC", FWSimVariable.createSimVariable("sLittersurfC", "Total carbon in the aboveground litter", FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.state, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare", null, null, null, aComponent)); 
			aFieldMap.put(aComponent.getName() + "." + "sMetabsurfC", FWSimVariable.createSimVariable("sMetabsurfC", "Amount of carbon in the metabolic pool of aboveground litter", FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.state, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare", null, null, null, aComponent)); 
			aFieldMap.put(aComponent.getName() + "." + "sLittersoilC",FWSimVariable.createSimVariable("sLittersoilC", "Total carbon in the belowground litter", FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.state, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare", null, null, null, aComponent)); 
			aFieldMap.put(aComponent.getName() + "." + "sMetabsoilC",FWSimVariable.createSimVariable("sMetabsoilC", "Amount of carbon in the metabolic pool of belowground litter", FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.state, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare", null, null, null, aComponent)); 
			// The litter and system totals use the same 0.0, 999999.0, 0.0 triple as the branch
			// and stem pools.
			aFieldMap.put(aComponent.getName() + "." + "sLitterC", FWSimVariable.createSimVariable("sLitterC", "Total carbon in the litter pool", FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.state, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare", 0.0, 999999.0, 0.0, aComponent)); 
			aFieldMap.put(aComponent.getName() + "." + "sTotalC", FWSimVariable.createSimVariable("sTotalC", "Total carbon in the system", FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.state, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare", 0.0, 999999.0, 0.0, aComponent)); 
			// The nitrogen registrations repeat the carbon pattern one-for-one, with the same data
			// types and trailing triples, so the two halves can be compared line by line.
			aFieldMap.put(aComponent.getName() + "." + "sMicrobsoilN",FWSimVariable.createSimVariable("sMicrobsoilN", "Total nitrogen in the microbial biomass pool", FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.state, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare", null, null, null, aComponent)); 
			aFieldMap.put(aComponent.getName() + "." + "sMicroblabN",FWSimVariable.createSimVariable("sMicroblabN", "Amount of nitrogen in the labile microbial biomass pool", FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.state, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare", null, null, null, aComponent)); 
			aFieldMap.put(aComponent.getName() + "." + "sMicrobrstN",FWSimVariable.createSimVariable("sMicrobrstN", "Amount of nitrogen in the resistant microbial biomass pool", FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.state, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare", null, null, null, aComponent)); 
			aFieldMap.put(aComponent.getName() + "." + "sSoilN",FWSimVariable.createSimVariable("sSoilN", "Total nitrogen in the soil", FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.state, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare", null, null, null, aComponent)); 
			// Inorganic nitrogen is registered like the other per-layer pools, with an all-null
			// triple.
			aFieldMap.put(aComponent.getName() + "." + "sNinorg",FWSimVariable.createSimVariable("sNinorg", "Total inorganic nitrogen in the soil", FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.state, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare", null, null, null, aComponent)); 
			aFieldMap.put(aComponent.getName() + "." + "sYoungSOMsoilN",FWSimVariable.createSimVariable("sYoungSOMsoilN", "Amount of nitrogen in the young SOM (slow", FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.state, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare", null, null, null, aComponent)); 
			aFieldMap.put(aComponent.getName() + "." + "sOldSOMsoilN",FWSimVariable.createSimVariable("sOldSOMsoilN", "Amount of nitrogen in the old SOM pool in soil (Passive", FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.state, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare", null, null, null, aComponent)); 
			aFieldMap.put(aComponent.getName() + "." + "sStructsurfN", FWSimVariable.createSimVariable("sStructsurfN", "Amount of nitrogen in the structural pool of the surface litter", FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.state, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare", null, null, null, aComponent)); 
			aFieldMap.put(aComponent.getName() + "." + "sCellosesurfN", FWSimVariable.createSimVariable("sCellosesurfN", "Amount of nitrogen in the cellulose like pool of the surface litter", FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.state, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare", 0.0, 999999.0, null, aComponent)); 
			aFieldMap.put(aComponent.getName() + "." + "sLigncellosesurfN", FWSimVariable.createSimVariable("sLigncellosesurfN", "Amount of nitrogen in the lignocellulosic pool of the surface litter", FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.state, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare", 0.0, 999999.0, null, aComponent)); 
			aFieldMap.put(aComponent.getName() + "." + "sBranchsurfN", FWSimVariable.createSimVariable("sBranchsurfN", "Amount of nitrogen in the ranch pool in surface litter", FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.state, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare", 0.0, 999999.0, 0.0, aComponent)); 
			aFieldMap.put(aComponent.getName() + "." + "sStemsurfN", FWSimVariable.createSimVariable("sStemsurfN", "Amount of nitrogen in the stem pool in surface litter", FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.state, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare", 0.0, 999999.0, 0.0, aComponent)); 
			aFieldMap.put(aComponent.getName() + "." + "sStructsoilN",FWSimVariable.createSimVariable("sStructsoilN", "Amount of nitrogen in the structural pool of belowground litter", FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.state, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare", null, null, null, aComponent)); 
			aFieldMap.put(aComponent.getName() + "." + "sCellosesoilN",FWSimVariable.createSimVariable("sCellosesoilN", "Amount of nitrogen in the cellulosic pool of belowground litter", FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.state, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare", 0.0, 999999.0, null, aComponent)); 
			aFieldMap.put(aComponent.getName() + "." + "sLigncellosesoilN",FWSimVariable.createSimVariable("sLigncellosesoilN", "Amount of nitrogen in the lignocellulosic pool of belowgroung litter", FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.state, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare", 0.0, 999999.0, null, aComponent)); 
			aFieldMap.put(aComponent.getName() + "." + "sRootsoilN",FWSimVariable.createSimVariable("sRootsoilN", "Amount of nitrogen in the root pool in belowground litter", FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.state, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare", null, null, null, aComponent)); 
			aFieldMap.put(aComponent.getName() + "." + "sLittersurfN", FWSimVariable.createSimVariable("sLittersurfN", "Total nitrogen in the aboveground litter", FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.state, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare", null, null, null, aComponent)); 
			aFieldMap.put(aComponent.getName() + "." + "sMetabsurfN", FWSimVariable.createSimVariable("sMetabsurfN", "Amount of nitrogen in the metabolic pool of aboveground litter", FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.state, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare", null, null, null, aComponent)); 
			aFieldMap.put(aComponent.getName() + "." + "sLittersoilN",FWSimVariable.createSimVariable("sLittersoilN", "Total nitrogen in the belowground litter", FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.state, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare", null, null, null, aComponent)); 
			aFieldMap.put(aComponent.getName() + "." + "sMetabsoilN",FWSimVariable.createSimVariable("sMetabsoilN", "Amount of nitrogen in the metabolic pool of belowground litter", FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.state, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare", null, null, null, aComponent)); 
			aFieldMap.put(aComponent.getName() + "." + "sLitterN", FWSimVariable.createSimVariable("sLitterN", "Total nitrogen in the litter pool", FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.state, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare", 0.0, 999999.0, 0.0, aComponent)); 
			aFieldMap.put(aComponent.getName() + "." + "sTotalN", FWSimVariable.createSimVariable("sTotalN", "Total nitrogen in the system", FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.state, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare", 0.0, 999999.0, 0.0, aComponent)); 
			// TotalorgN gets the 0.0, 999999.0, 0.0 triple, while the per-layer SoilorgN below is
			// unbounded like the other arrays.
			aFieldMap.put(aComponent.getName() + "." + "sTotalorgN", FWSimVariable.createSimVariable("sTotalorgN", "Total organic nitrogen in the system", FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.state, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare", 0.0, 999999.0, 0.0, aComponent)); 
			aFieldMap.put(aComponent.getName() + "." + "sSoilorgN",FWSimVariable.createSimVariable("sSoilorgN", "Amount of organic nitrogen in the soil", FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.state, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare", null, null, null, aComponent)); 
			aFieldMap.put(aComponent.getName() + "." + "sCNSoil",FWSimVariable.createSimVariable("sCNSoil", "C:N ratio of soil", FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.state, "http://www.wurvoc.org/vocabularies/om-1.8/gram_per_gram", null, null, null, aComponent)); 
			aFieldMap.put(aComponent.getName() + "." + "sTempact",FWSimVariable.createSimVariable("sTempact", "Temperature factor affecting decomposition", FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.state, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, null, aComponent)); 
			// Only array registration with non-null bounds besides the cellulosic soil pools. It
			// passes 0.0 and 1.0 but no start.
			aFieldMap.put(aComponent.getName() + "." + "sWatactsoil",FWSimVariable.createSimVariable("sWatactsoil", "Water factor affecting belowground decomposition", FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.state, "http://www.wurvoc.org/vocabularies/om-1.8/one", 0.0, 1.0, null, aComponent)); 
			// The scalar surface water factor is the only one here registered with a start at the
			// top of its range: 0.0, 1.0 and 1.0.
			aFieldMap.put(aComponent.getName() + "." + "sWatactsurf", FWSimVariable.createSimVariable("sWatactsurf", "Water factor affecting aboveground decomposition", FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.state, "http://www.wurvoc.org/vocabularies/om-1.8/one", 0.0, 1.0, 1.0, aComponent)); 
			aFieldMap.put(aComponent.getName() + "." + "sNitract",FWSimVariable.createSimVariable("sNitract", "Nitrogen factor affecting decomposition", FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.state, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, null, aComponent)); 
			aFieldMap.put(aComponent.getName() + "." + "sNCfluxratio", FWSimVariable.createSimVariable("sNCfluxratio", "N:C ratio of the litter decomposition flow", FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.state, "http://www.wurvoc.org/vocabularies/om-1.8/gram_per_gram", null, null, null, aComponent)); 
			aFieldMap.put(aComponent.getName() + "." + "sTotalSoilN", FWSimVariable.createSimVariable("sTotalSoilN", "Total N in soil", FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.state, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare", 0.0, 999999.0, 0.0, aComponent)); 
			aFieldMap.put(aComponent.getName() + "." + "sTotalSoilC", FWSimVariable.createSimVariable("sTotalSoilC", "Total C in soil", FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.state, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare", 0.0, 999999.0, 0.0, aComponent)); 
			// The "Before" registrations take the same triple as the live totals, so live and
			// stored totals start out equal at 0.0.
			aFieldMap.put(aComponent.getName() + "." + "sTotalNBefore", FWSimVariable.createSimVariable("sTotalNBefore", "Total N in the system at begin of day", FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.state, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare", 0.0, 999999.0, 0.0, aComponent)); 
			aFieldMap.put(aComponent.getName() + "." + "sTotalCBefore", FWSimVariable.createSimVariable("sTotalCBefore", "Total C in the system at begin of day", FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.state, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare", 0.0, 999999.0, 0.0, aComponent)); 
			aFieldMap.put(aComponent.getName() + "." + "sTotalSoilNBefore", FWSimVariable.createSimVariable("sTotalSoilNBefore", "Notice: presently it has total n in the system at begin of day (same as sTotalCBefore, not only N in soil) - will be corrected in future", FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.state, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare", 0.0, 999999.0, 0.0, aComponent)); 
			aFieldMap.put(aComponent.getName() + "." + "sTotalSoilCBefore", FWSimVariable.createSimVariable("sTotalSoilCBefore", "Notice: presently it has total C in the system at begin of day (same as sTotalCBefore, not only C in soil) - will be corrected in future version", FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.state, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare", 0.0, 999999.0, 0.0, aComponent)); 
			aFieldMap.put(aComponent.getName() + "." + "sTotalCarbonLosses",FWSimVariable.createSimVariable("sTotalCarbonLosses", "losses of the system", FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.state, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare", 0.0, 999999.0, 0.0, aComponent)); 
			// Final registration. Afterwards aFieldMap holds 84 entries for this component.
			aFieldMap.put(aComponent.getName() + "." + "sTextact",FWSimVariable.createSimVariable("sTextact", "Texture factor on decomposition (stabilization", FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.state, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, null, aComponent)); 
		}
	
	/**
	 * Assigns every field from aVarMap using keys built exactly as createVariables builds them. A
	 * key absent from aVarMap leaves its field with whatever getSimVariable returns for a missing
	 * name. Calling this again reassigns all fields, so handles held elsewhere from an earlier
	 * link are not updated.
	 */
	public void linkSimVariables(FWSimVarMap aVarMap, FWSimComponent aComponent)
	{

			// The cast to FWSimVariable<Double[]> only checks the raw class at runtime. A key
			// registered with another data type would pass here and fail later, with a
			// ClassCastException, where the value is read as Double[].
			SoilTemp=(FWSimVariable<Double[]>)aVarMap.getSimVariable(aComponent.getName() + "." + "sSoilTemp"); 
			SoilWC=(FWSimVariable<Double[]>)aVarMap.getSimVariable(aComponent.getName() + "." + "sSoilWC"); 
			LittWC=(FWSimVariable<Double>)aVarMap.getSimVariable(aComponent.getName() + "." + "sLittWC"); 
			Silt=(FWSimVariable<Double[]>)aVarMap.getSimVariable(aComponent.getName() + "." + "sSilt"); 
			Clay=(FWSimVariable<Double[]>)aVarMap.getSimVariable(aComponent.getName() + "." + "sClay"); 
			// The lowercase field is filled from "sCurrentDay". The key spelling follows the
			// registration, not the field name.
			currentDay=(FWSimVariable<Integer>)aVarMap.getSimVariable(aComponent.getName() + "." + "sCurrentDay"); 
			NumLayers=(FWSimVariable<Integer>)aVarMap.getSimVariable(aComponent.getName() + "." + "sNumLayers"); 
			LayThick=(FWSimVariable<Double[]>)aVarMap.getSimVariable(aComponent.getName() + "." + "sLayThick"); 
			BotDepth=(FWSimVariable<Double[]>)aVarMap.getSimVariable(aComponent.getName() + "." + "sBotDepth"); 
			// Must read "sRootLengthDensityPlant1" without an underscore to match its
			// registration. Adding one would link a different, unregistered name.
			RootLengthDensity_Plant1=(FWSimVariable<Double[]>)aVarMap.getSimVariable(aComponent.getName() + "." + "sRootLengthDensityPlant1"); 
			RootLengthDensity_Plant2=(FWSimVariable<Double[]>)aVarMap.getSimVariable(aComponent.getName() + "." + "sRootLengthDensityPlant2"); 
			CascadingIsUsed=(FWSimVariable<Boolean>)aVarMap.getSimVariable(aComponent.getName() + "." + "sCascadingIsUsed"); 
			BypassForNitrogen=(FWSimVariable<Double[]>)aVarMap.getSimVariable(aComponent.getName() + "." + "sBypassForNitrogen"); 
			MaxFWC=(FWSimVariable<Double[]>)aVarMap.getSimVariable(aComponent.getName() + "." + "sMaxFWC"); 
			MinFWC=(FWSimVariable<Double[]>)aVarMap.getSimVariable(aComponent.getName() + "." + "sMinFWC"); 
			TotalNUp=(FWSimVariable<Double[]>)aVarMap.getSimVariable(aComponent.getName() + "." + "sTotalNUp"); 
			Maxncact=(FWSimVariable<Double>)aVarMap.getSimVariable(aComponent.getName() + "." + "sMaxncact"); 
			// Here the underscore is part of the key, matching the registration of
			// "sNDemandByLayer_Plant1".
			NDemandByLayer_Plant1=(FWSimVariable<Double[]>)aVarMap.getSimVariable(aComponent.getName() + "." + "sNDemandByLayer_Plant1"); 
			NDemandByLayer_Plant2=(FWSimVariable<Double[]>)aVarMap.getSimVariable(aComponent.getName() + "." + "sNDemandByLayer_Plant2"); 
			Finesoil=(FWSimVariable<Double[]>)aVarMap.getSimVariable(aComponent.getName() + "." + "sFinesoil"); 
			// The key is "sstabtext", exactly as registered; changing the case of either side
			// breaks the match.
			stabtext=(FWSimVariable<Double[]>)aVarMap.getSimVariable(aComponent.getName() + "." + "sstabtext"); 
			Yfact=(FWSimVariable<Double[]>)aVarMap.getSimVariable(aComponent.getName() + "." + "sYfact"); 
			Lignfcts=(FWSimVariable<Double>)aVarMap.getSimVariable(aComponent.getName() + "." + "sLignfcts"); 
			Lignfctr=(FWSimVariable<Double>)aVarMap.getSimVariable(aComponent.getName() + "." + "sLignfctr"); 
			LitterCutback=(FWSimVariable<Integer>)aVarMap.getSimVariable(aComponent.getName() + "." + "sLitterCutback"); 
			MicrobsoilC=(FWSimVariable<Double[]>)aVarMap.getSimVariable(aComponent.getName() + "." + "sMicrobsoilC"); 
			MicroblabC=(FWSimVariable<Double[]>)aVarMap.getSimVariable(aComponent.getName() + "." + "sMicroblabC"); 
			MicrobrstC=(FWSimVariable<Double[]>)aVarMap.getSimVariable(aComponent.getName() + "." + "sMicrobrstC"); 
			SoilC=(FWSimVariable<Double[]>)aVarMap.getSimVariable(aComponent.getName() + "." + "sSoilC"); 
			YoungSOMsoilC=(FWSimVariable<Double[]>)aVarMap.getSimVariable(aComponent.getName() + "." + "sYoungSOMsoilC"); 
			OldSOMsoilC=(FWSimVariable<Double[]>)aVarMap.getSimVariable(aComponent.getName() + "." + "sOldSOMsoilC"); 
			// Scalar pools are cast to FWSimVariable<Double>. This matches their DOUBLE
			// registration, and the casts must change together with it.
			StructsurfC=(FWSimVariable<Double>)aVarMap.getSimVariable(aComponent.getName() + "." + "sStructsurfC"); 
			CellosesurfC=(FWSimVariable<Double>)aVarMap.getSimVariable(aComponent.getName() + "." + "sCellosesurfC"); 
			LigncellosesurfC=(FWSimVariable<Double>)aVarMap.getSimVariable(aComponent.getName() + "." + "sLigncellosesurfC"); 
			BranchsurfC=(FWSimVariable<Double>)aVarMap.getSimVariable(aComponent.getName() + "." + "sBranchsurfC"); 
			StemsurfC=(FWSimVariable<Double>)aVarMap.getSimVariable(aComponent.getName() + "." + "sStemsurfC"); 
			StructsoilC=(FWSimVariable<Double[]>)aVarMap.getSimVariable(aComponent.getName() + "." + "sStructsoilC"); 
			CellosesoilC=(FWSimVariable<Double[]>)aVarMap.getSimVariable(aComponent.getName() + "." + "sCellosesoilC"); 
			LigncellosesoilC=(FWSimVariable<Double[]>)aVarMap.getSimVariable(aComponent.getName() + "." + "sLigncellosesoilC"); 
			RootsoilC=(FWSimVariable<Double[]>)aVarMap.getSimVariable(aComponent.getName() + "." + "sRootsoilC"); 
			LittersurfC=(FWSimVariable<Double>)aVarMap.getSimVariable(aComponent.getName() + "." + "sLittersurfC"); 
			MetabsurfC=(FWSimVariable<Double>)aVarMap.getSimVariable(aComponent.getName() + "." + "sMetabsurfC"); 
			LittersoilC=(FWSimVariable<Double[]>)aVarMap.getSimVariable(aComponent.getName() + "." + "sLittersoilC"); 
			MetabsoilC=(FWSimVariable<Double[]>)aVarMap.getSimVariable(aComponent.getName() + "." + "sMetabsoilC"); 
			LitterC=(FWSimVariable<Double>)aVarMap.getSimVariable(aComponent.getName() + "." + "sLitterC"); 
			TotalC=(FWSimVariable<Double>)aVarMap.getSimVariable(aComponent.getName() + "." + "sTotalC"); 
			// The nitrogen lookups mirror the carbon lookups above in the same order and with the
			// same generic types.
			MicrobsoilN=(FWSimVariable<Double[]>)aVarMap.getSimVariable(aComponent.getName() + "." + "sMicrobsoilN"); 
			MicroblabN=(FWSimVariable<Double[]>)aVarMap.getSimVariable(aComponent.getName() + "." + "sMicroblabN"); 
			MicrobrstN=(FWSimVariable<Double[]>)aVarMap.getSimVariable(aComponent.getName() + "." + "sMicrobrstN"); 
			SoilN=(FWSimVariable<Double[]>)aVarMap.getSimVariable(aComponent.getName() + "." + "sSoilN"); 
			Ninorg=(FWSimVariable<Double[]>)aVarMap.getSimVariable(aComponent.getName() + "." + "sNinorg"); 
			YoungSOMsoilN=(FWSimVariable<Double[]>)aVarMap.getSimVariable(aComponent.getName() + "." + "sYoungSOMsoilN"); 
			OldSOMsoilN=(FWSimVariable<Double[]>)aVarMap.getSimVariable(aComponent.getName() + "." + "sOldSOMsoilN"); 
			StructsurfN=(FWSimVariable<Double>)aVarMap.getSimVariable(aComponent.getName() + "." + "sStructsurfN"); 
			CellosesurfN=(FWSimVariable<Double>)aVarMap.getSimVariable(aComponent.getName() + "." + "sCellosesurfN"); 
			LigncellosesurfN=(FWSimVariable<Double>)aVarMap.getSimVariable(aComponent.getName() + "." + "sLigncellosesurfN"); 
			BranchsurfN=(FWSimVariable<Double>)aVarMap.getSimVariable(aComponent.getName() + "." + "sBranchsurfN"); 
			StemsurfN=(FWSimVariable<Double>)aVarMap.getSimVariable(aComponent.getName() + "." + "sStemsurfN"); 
			StructsoilN=(FWSimVariable<Double[]>)aVarMap.getSimVariable(aComponent.getName() + "." + "sStructsoilN"); 
			CellosesoilN=(FWSimVariable<Double[]>)aVarMap.getSimVariable(aComponent.getName() + "." + "sCellosesoilN"); 
			LigncellosesoilN=(FWSimVariable<Double[]>)aVarMap.getSimVariable(aComponent.getName() + "." + "sLigncellosesoilN"); 
			RootsoilN=(FWSimVariable<Double[]>)aVarMap.getSimVariable(aComponent.getName() + "." + "sRootsoilN"); 
			LittersurfN=(FWSimVariable<Double>)aVarMap.getSimVariable(aComponent.getName() + "." + "sLittersurfN"); 
			MetabsurfN=(FWSimVariable<Double>)aVarMap.getSimVariable(aComponent.getName() + "." + "sMetabsurfN"); 
			LittersoilN=(FWSimVariable<Double[]>)aVarMap.getSimVariable(aComponent.getName() + "." + "sLittersoilN"); 
			MetabsoilN=(FWSimVariable<Double[]>)aVarMap.getSimVariable(aComponent.getName() + "." + "sMetabsoilN"); 
			LitterN=(FWSimVariable<Double>)aVarMap.getSimVariable(aComponent.getName() + "." + "sLitterN"); 
			TotalN=(FWSimVariable<Double>)aVarMap.getSimVariable(aComponent.getName() + "." + "sTotalN"); 
			TotalorgN=(FWSimVariable<Double>)aVarMap.getSimVariable(aComponent.getName() + "." + "sTotalorgN"); 
			SoilorgN=(FWSimVariable<Double[]>)aVarMap.getSimVariable(aComponent.getName() + "." + "sSoilorgN"); 
			CNSoil=(FWSimVariable<Double[]>)aVarMap.getSimVariable(aComponent.getName() + "." + "sCNSoil"); 
			Tempact=(FWSimVariable<Double[]>)aVarMap.getSimVariable(aComponent.getName() + "." + "sTempact"); 
			Watactsoil=(FWSimVariable<Double[]>)aVarMap.getSimVariable(aComponent.getName() + "." + "sWatactsoil"); 
			Watactsurf=(FWSimVariable<Double>)aVarMap.getSimVariable(aComponent.getName() + "." + "sWatactsurf"); 
			Nitract=(FWSimVariable<Double[]>)aVarMap.getSimVariable(aComponent.getName() + "." + "sNitract"); 
			NCfluxratio=(FWSimVariable<Double>)aVarMap.getSimVariable(aComponent.getName() + "." + "sNCfluxratio"); 
			// The extra space before the literal lies outside the string, so the key is still
			// component name, dot and "sTotalSoilN".
			TotalSoilN=(FWSimVariable<Double>)aVarMap.getSimVariable(aComponent.getName() + "." +  "sTotalSoilN"); 
			TotalSoilC=(FWSimVariable<Double>)aVarMap.getSimVariable(aComponent.getName() + "." + "sTotalSoilC"); 
			TotalNBefore=(FWSimVariable<Double>)aVarMap.getSimVariable(aComponent.getName() + "." + "sTotalNBefore"); 
			TotalCBefore=(FWSimVariable<Double>)aVarMap.getSimVariable(aComponent.getName() + "." + "sTotalCBefore"); 
			TotalSoilNBefore=(FWSimVariable<Double>)aVarMap.getSimVariable(aComponent.getName() + "." + "sTotalSoilNBefore"); 
			TotalSoilCBefore=(FWSimVariable<Double>)aVarMap.getSimVariable(aComponent.getName() + "." + "sTotalSoilCBefore"); 
			// As on the TotalSoilN line, the whitespace is outside the literal and the key is
			// unchanged.
			TotalCarbonLosses=(FWSimVariable<Double>)aVarMap.getSimVariable(aComponent.getName() + "." +  "sTotalCarbonLosses"); 
			// Last lookup; after it all 84 fields are assigned from aVarMap.
			Textact=(FWSimVariable<Double[]>)aVarMap.getSimVariable(aComponent.getName() + "." + "sTextact"); 
		}
	}
