/*
 * Derives soil hydraulic properties for every entry of a source resource cache and returns them as
 * a new transformed cache. createVariables registers the configuration: the function set, the
 * topsoil and interflow depths, the source column names and an optional fixed array of layer
 * depths. The main constructor binds those variables to fields, and getData resolves the source
 * cache and hands everything to calculatePedoTransfer. That method maps header and source columns
 * to indexes and picks the pedotransfer implementations from the configured name. It then
 * completes missing inputs and computes per-layer arrays, plus single topsoil and interflow-zone
 * values from depth-averaged inputs. Computed columns are written only where the header declares
 * them, and every other header column is copied from the source row.
 */
package net.briberix.sim.transformers;

import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

import net.briberix.core.FWObservable;
import net.briberix.core.logging.Logger;
import net.briberix.core.service.StringHelper;
import net.briberix.sim.FWSimSession;
import net.briberix.sim.components.soil.hillflow.VanGenuchtenFormulas;
import net.briberix.sim.components.soil.pedotransfer.HypresFunctions;
import net.briberix.sim.components.soil.pedotransfer.KA6Functions;
import net.briberix.sim.components.soil.pedotransfer.KartierungsanleitungFunctions;
import net.briberix.sim.components.soil.pedotransfer.RawlsFunctions;
import net.briberix.sim.components.soil.pedotransfer.TextureClassPedoTransferFunction;
import net.briberix.sim.components.soil.pedotransfer.VanGenuchtenPedoTransferFunction;
import net.briberix.sim.components.soil.pedotransfer.WaterContentPedoTransferFunction;
import net.briberix.sim.components.util.helper.ArrayHelper;
import net.briberix.sim.exceptions.MissingSimResourceException;
import net.briberix.sim.io.interfaces.FWSimInterface;
import net.briberix.sim.io.resources.FWSimResourceCache;
import net.briberix.sim.io.resources.FWSimResourceTransformer;
import net.briberix.sim.util.FWSimVarMap;
import net.briberix.sim.util.FWSimVariable;
import net.briberix.sim.util.FWSimVariable.CONTENT_TYPE;
import net.briberix.sim.util.FWSimVariable.DATA_TYPE;

import org.jdom2.Element;

/**
 * Keeps its configuration as FWSimVariable fields; the header layout (iHeaderVariables), key map,
 * source name and field map used below are inherited from FWSimResourceTransformer.
 */
public class PedotransferTransformer extends FWSimResourceTransformer {

	/**
	 * Name of the function set. It is compared exactly with "Rawls", "Kartierungsanleitung" and
	 * "TextureClass", and any other value or null selects Hypres together with KA6 texture
	 * classes.
	 */
	private FWSimVariable<String> iPedotransferFunction;
	/**
	 * Depth in metres. Layers whose depth value is less than or equal to it are flagged as
	 * topsoil, a positive value enables the single-value Topsoil columns, and the value sets the
	 * topsoil weight in the interflow blend.
	 */
	private FWSimVariable<Double> iTopsoilDepth;
	/**
	 * Depth of the interflow zone in metres; a positive value enables the Interflow columns, whose
	 * inputs are averaged down to this depth.
	 */
	private FWSimVariable<Double> iInterflowDepth;
	/**
	 * Source column that holds each entry's per-layer depth array; it is read only when
	 * iDepthArray has no value.
	 */
	private FWSimVariable<String> iDepthFieldID;
	/**
	 * Optional fixed layer depths. When set, the same array object is used for every entry in
	 * place of the per-entry depth column.
	 */
	private FWSimVariable<Double[]> iDepthArray;
	/**
	 * Source column names for the soil inputs. A name that is not among the source cache's output
	 * variables marks that input as absent, and an absent bulk density is replaced by 1.4 in every
	 * layer.
	 */
	private FWSimVariable<String> iBulkDensityFieldID;
	/**
	 * Absent gravel and organic columns are replaced by zero in every layer.
	 */
	private FWSimVariable<String> iGravelPercentageFieldID;
	private FWSimVariable<String> iOrganicPercentageFieldID;
	/**
	 * At least two of the clay, silt and sand columns must be present. A missing silt or clay
	 * column is derived as 100 minus the other two.
	 */
	private FWSimVariable<String> iClayPercentageFieldID;
	private FWSimVariable<String> iSiltPercentageID;
	private FWSimVariable<String> iSandPercentageID;
	
	/**
	 * Builds from the resource element through the superclass, then binds each field to the
	 * variable of the same name that createVariables registers. The first three fields are
	 * assigned only when StringHelper.isEmpty reports the looked-up variable as non-empty, and
	 * otherwise they stay null. calculatePedoTransfer calls getValue on all three.
	 */
	public PedotransferTransformer(FWSimSession aSession, Element aResourceElement, Integer aOrderNumber) {
		super(aSession, aResourceElement, aOrderNumber);

		if (!StringHelper.isEmpty(getVariable("pedotransferfunction")))
			iPedotransferFunction = getVariable("pedotransferfunction");
		if (!StringHelper.isEmpty(getVariable("topsoildepth")))
			iTopsoilDepth = getVariable("topsoildepth");
		if (!StringHelper.isEmpty(getVariable("interflowdepth")))
			iInterflowDepth = getVariable("interflowdepth");
		iDepthFieldID = getVariable("depthfieldid");
		iBulkDensityFieldID = getVariable("bulkdensityfieldid");
		iGravelPercentageFieldID = getVariable("gravelpercentagefieldid");
		iOrganicPercentageFieldID = getVariable("organicpercentagefieldid");
		iClayPercentageFieldID = getVariable("claypercentagefieldid");
		iSiltPercentageID = getVariable("siltpercentagefieldid");
		iSandPercentageID = getVariable("sandpercentagefieldid");
		iDepthArray = getVariable("depth");
	}
	
	/**
	 * Leaves every variable field null, while calculatePedoTransfer reads those fields directly.
	 */
	public PedotransferTransformer(FWSimSession aSession, Integer aOrderNumber) {
		super(aSession, aOrderNumber);
	}

	/**
	 * No-argument form; like the session-only constructor, it assigns no fields.
	 */
	public PedotransferTransformer() {}
	
	/**
	 * Registers eleven constant variables with their defaults and returns the inherited field map
	 * that addVariable fills. The defaults are function "Hypres", topsoil depth 0.03 m within
	 * 0.0001..5, interflow depth 0.03 m within 0..5, and source column names matching the input
	 * names. No fixed depth array is set.
	 */
	public HashMap<String, FWSimVariable<?>> createVariables() {
		addVariable(FWSimVariable.createSimVariable("pedotransferfunction", "Choose from existing functions: default 'Hypres'", DATA_TYPE.CHAR, CONTENT_TYPE.constant, "", null,null,"Hypres",this));
		addVariable(FWSimVariable.createSimVariable("topsoildepth", "topsoil depth in m, default 0.3", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "m", 0.0001, 5, 0.03, this));
		addVariable(FWSimVariable.createSimVariable("interflowdepth", "interflow zone depth in m, default 0.3", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "m", 0d, 5, 0.03, this));
		addVariable(FWSimVariable.createSimVariable("depthfieldid", "by default 'depth'", DATA_TYPE.CHAR, CONTENT_TYPE.constant, "", null,null,"depth",this));
		addVariable(FWSimVariable.createSimVariable("bulkdensityfieldid", "by default 'BulkDensity'", DATA_TYPE.CHAR, CONTENT_TYPE.constant, "", null,null,"BulkDensity",this));
		addVariable(FWSimVariable.createSimVariable("gravelpercentagefieldid", "by default 'GravelPercentage'", DATA_TYPE.CHAR, CONTENT_TYPE.constant, "", null,null,"GravelPercentage",this));
		addVariable(FWSimVariable.createSimVariable("organicpercentagefieldid", "by default 'OrganicPercentage'", DATA_TYPE.CHAR, CONTENT_TYPE.constant, "", null,null,"OrganicPercentage",this));
		addVariable(FWSimVariable.createSimVariable("claypercentagefieldid", "by default 'ClayPercentage'", DATA_TYPE.CHAR, CONTENT_TYPE.constant, "", null,null,"ClayPercentage",this));
		addVariable(FWSimVariable.createSimVariable("siltpercentagefieldid", "by default 'SiltPercentage'", DATA_TYPE.CHAR, CONTENT_TYPE.constant, "", null,null,"SiltPercentage",this));
		addVariable(FWSimVariable.createSimVariable("sandpercentagefieldid", "by default 'SandPercentage'", DATA_TYPE.CHAR, CONTENT_TYPE.constant, "", null,null,"SandPercentage",this));
		// A null default leaves iDepthArray without a value, so each entry's own depth column is
		// used unless a fixed array is configured.
		addVariable(FWSimVariable.createSimVariable("depth", "by default 'depth'", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant, "", null,null,null,this));
		
		return iFieldMap;
	}
	
	/**
	 * Looks up the source cache named by the inherited iSourceName in the current session's
	 * resource manager and delegates to the two-argument form.
	 */
	public FWSimResourceCache getData(FWSimVarMap aVarMap)
			throws MissingSimResourceException {
		FWSimResourceCache tSourceCache = aVarMap.getCurrentSession().getResourceManager().getResourceCache(iSourceName);
		return this.getData(aVarMap, tSourceCache);
	}
	
	/**
	 * Runs the transformation on the given cache, passing all configuration fields and the project
	 * ID taken from the variable map.
	 */
	public FWSimResourceCache getData(FWSimVarMap aVarMap,FWSimResourceCache aResourceCache) throws MissingSimResourceException {

		return calculatePedoTransfer(iPedotransferFunction, iTopsoilDepth, iInterflowDepth, iDepthFieldID, iGravelPercentageFieldID, iBulkDensityFieldID, iOrganicPercentageFieldID, iSandPercentageID, iSiltPercentageID, iClayPercentageFieldID, iDepthArray, aVarMap.getProjectID(), aResourceCache);
	}              


	/**
	 * Builds the transformed cache one source row at a time. It reads the inputs, completes
	 * missing ones, computes per-layer values and then the topsoil and interflow aggregates, and
	 * writes them into a new row shaped like the header. It returns null when the source lacks two
	 * of sand, silt and clay, which drops rows already built. An empty source cache yields an
	 * empty result without any checks.
	 */
	private FWSimResourceCache calculatePedoTransfer(
			final FWSimVariable<String> aPedotransferFunction,
			final FWSimVariable<Double> aTopsoilDepth,
			final FWSimVariable<Double> aInterflowDepth,
			final FWSimVariable<String> aDepthFieldID,
			final FWSimVariable<String> aGravelFieldID,
			final FWSimVariable<String> aBulkFieldID,
			final FWSimVariable<String> aOrganicFieldID,
			final FWSimVariable<String> aSandFieldID,
			final FWSimVariable<String> aSiltFieldID,
			final FWSimVariable<String> aClayFieldID,
			final FWSimVariable<Double[]> aDepthArray, 
			final String aProjectID, final FWSimResourceCache aResourceCache) {

	// Maps each header field name to its position. The later entrySet loop over the same map must
	// see the same order, so that these indexes match the slots of tNewArray.
	Map<String, Integer> tDestIndexMap 	= new HashMap<String, Integer>();
	int i=0;
	for (FWSimVariable<?> tVar  : iHeaderVariables.values() ){
		tDestIndexMap.put(tVar.getFieldName(), i++);
	}
	
	i=0;
	Map<String, Integer> tSourceIndexMap = new HashMap<String, Integer>();
	// Maps each source field name to its position in a source row, so inputs can be read by
	// configured column name; a name that is not present yields null.
	for (FWSimVariable<?> tVar  : aResourceCache.getOutputVariables() ){
		tSourceIndexMap.put(tVar.getFieldName(), i++);
	}
	
	// Holds up to three strategy objects, and a null one disables its branch below. Every
	// computation block tests them in the same order: van Genuchten first, then water content,
	// then texture class.
	VanGenuchtenPedoTransferFunction iVanGenuchtenPedoTransferFunction = null;
	WaterContentPedoTransferFunction iWaterContentPedoTransferFunction = null;
	TextureClassPedoTransferFunction iTextureClassPedoTransferFunction = null;
	// Rawls serves as both the van Genuchten and the water-content function through the cast. The
	// texture-class slot stays null, so the per-layer TextureClass column keeps its empty strings.
	if (iPedotransferFunction.getValue() != null && iPedotransferFunction.getValue().equals("Rawls")) {
		iVanGenuchtenPedoTransferFunction = new RawlsFunctions();
		iWaterContentPedoTransferFunction = (WaterContentPedoTransferFunction) iVanGenuchtenPedoTransferFunction;
	} else if (iPedotransferFunction.getValue() != null && iPedotransferFunction.getValue().equals("Kartierungsanleitung")) {
		// Both texture-based names set only the texture-class slot, so all hydraulic values come
		// from class-based methods; the two names differ only in the implementing class.
		iTextureClassPedoTransferFunction = new KartierungsanleitungFunctions();
	} else if (iPedotransferFunction.getValue() != null && iPedotransferFunction.getValue().equals("TextureClass")) {
		iTextureClassPedoTransferFunction = new KA6Functions();
	} else {
		// default: Hypres together with texture classes
		iTextureClassPedoTransferFunction = new KA6Functions();
		// Hypres, like Rawls, fills both the van Genuchten and the water-content role. This branch
		// is taken for null, for "Hypres" and for any unrecognised name, including other
		// spellings, since equals is case-sensitive.
		iVanGenuchtenPedoTransferFunction = new HypresFunctions();
		iWaterContentPedoTransferFunction = (WaterContentPedoTransferFunction) iVanGenuchtenPedoTransferFunction;
	}
	
	// The result shares the source's session and unique ID and uses the inherited key map. It is
	// constructed with this transformer and the TRANSFORMED interface type.
	FWSimResourceCache tNewCache = new FWSimResourceCache(aResourceCache
			.getCurrentSession(), iKeyMap, this, aResourceCache
			.getUniqueID(), FWSimInterface.INTERFACE_TYPE.TRANSFORMED);

	// Rows are Object arrays keyed by entry key. The new map is handed to the result cache while
	// still empty, and the loop below fills that same map object.
	HashMap<Object, Object[]> tOrigFieldMap = aResourceCache.getCache();
	HashMap<Object, Object[]> tNewFieldMap = new HashMap<Object, Object[]>();
	tNewCache.setCacheMap(tNewFieldMap);
	// Presence flags are computed once from the source columns rather than per row, so every row
	// is treated the same way.
	boolean tHasBulkDensity = tSourceIndexMap.get(iBulkDensityFieldID.getValue()) != null;
	boolean tHasGravelPercentage = tSourceIndexMap.get(iGravelPercentageFieldID.getValue()) != null;
	boolean tHasOrganicPercentage =  tSourceIndexMap.get(iOrganicPercentageFieldID.getValue()) != null;

	
	// Texture inputs are checked the same way; two of the three are enough, because the third is
	// derived per row below.
	boolean tHasSandPercentage =  tSourceIndexMap.get(iSandPercentageID.getValue()) != null;
	boolean tHasSiltPercentage =  tSourceIndexMap.get(iSiltPercentageID.getValue()) != null;
	boolean tHasClayPercentage =  tSourceIndexMap.get(iClayPercentageFieldID.getValue()) != null;


	// remove both returns each output column's header index and takes that column out of
	// tDestIndexMap. After this block the map holds only the header columns that are copied
	// through from the source. A null index means the header does not declare that output, so the
	// value is computed but never written.
	Integer tColTextureClass = tDestIndexMap.remove("TextureClass");

	Integer tColVanGenuchtenAlpha = tDestIndexMap.remove("VanGenuchtenAlpha");
	Integer tColVanGenuchtenL = tDestIndexMap.remove("VanGenuchtenL");
	Integer tColVanGenuchtenM = tDestIndexMap.remove("VanGenuchtenM");
	Integer tColVanGenuchtenN = tDestIndexMap.remove("VanGenuchtenN");
	Integer tColKs = tDestIndexMap.remove("SaturatedHydraulicConductivity");
	Integer tColVolumetricWaterContent0 = tDestIndexMap.remove("VolumetricWaterContent0");
	Integer tColVolumetricWaterContent6 = tDestIndexMap.remove("VolumetricWaterContent6");
	Integer tColVolumetricWaterContent33 = tDestIndexMap.remove("VolumetricWaterContent33");
	Integer tColVolumetricWaterContent200 = tDestIndexMap.remove("VolumetricWaterContent200");
	Integer tColVolumetricWaterContent1500 = tDestIndexMap.remove("VolumetricWaterContent1500");
	Integer tColVolumetricWaterContent3100 = tDestIndexMap.remove("VolumetricWaterContent3100");
	Integer tColVolumetricWaterContentResidual = tDestIndexMap.remove("VolumetricWaterContentResidual");
	Integer tColVolumetricWaterContent6to1500 = tDestIndexMap.remove("VolumetricWaterContent6to1500");
	Integer tColVolumetricWaterContent33to1500 = tDestIndexMap.remove("VolumetricWaterContent33to1500");
	Integer tColVolumetricWaterContent33Plus1500Half = tDestIndexMap.remove("VolumetricWaterContent33Plus1500Half");
	
	// Topsoil outputs are single values per row, not per-layer arrays.
	Integer tColTopsoilTextureClass = tDestIndexMap.remove("TopsoilTextureClass");

	Integer tColTopsoilVanGenuchtenAlpha = tDestIndexMap.remove("TopsoilVanGenuchtenAlpha");
	Integer tColTopsoilVanGenuchtenL = tDestIndexMap.remove("TopsoilVanGenuchtenL");
	Integer tColTopsoilVanGenuchtenM = tDestIndexMap.remove("TopsoilVanGenuchtenM");
	Integer tColTopsoilVanGenuchtenN = tDestIndexMap.remove("TopsoilVanGenuchtenN");
	Integer tColTopsoilKs = tDestIndexMap.remove("TopsoilSaturatedHydraulicConductivity");
	Integer tColTopsoilVolumetricWaterContent0 = tDestIndexMap.remove("TopsoilVolumetricWaterContent0");
	Integer tColTopsoilVolumetricWaterContent6 = tDestIndexMap.remove("TopsoilVolumetricWaterContent6");
	Integer tColTopsoilVolumetricWaterContent33 = tDestIndexMap.remove("TopsoilVolumetricWaterContent33");
	Integer tColTopsoilVolumetricWaterContent200 = tDestIndexMap.remove("TopsoilVolumetricWaterContent200");
	Integer tColTopsoilVolumetricWaterContent1500 = tDestIndexMap.remove("TopsoilVolumetricWaterContent1500");
	Integer tColTopsoilVolumetricWaterContent3100 = tDestIndexMap.remove("TopsoilVolumetricWaterContent3100");
	Integer tColTopsoilVolumetricWaterContentResidual = tDestIndexMap.remove("TopsoilVolumetricWaterContentResidual");
	Integer tColTopsoilVolumetricWaterContent6to1500 = tDestIndexMap.remove("TopsoilVolumetricWaterContent6to1500");
	Integer tColTopsoilVolumetricWaterContent33to1500 = tDestIndexMap.remove("TopsoilVolumetricWaterContent33to1500");
	Integer tColTopsoilVolumetricWaterContent33Plus1500Half = tDestIndexMap.remove("TopsoilVolumetricWaterContent33Plus1500Half");
	
	
	// Depth-averaged topsoil inputs, also written as single values.
	Integer tColTopsoilClayPercentage = tDestIndexMap.remove("TopsoilClayPercentage");
	Integer tColTopsoilSiltPercentage = tDestIndexMap.remove("TopsoilSiltPercentage");
	Integer tColTopsoilSandPercentage = tDestIndexMap.remove("TopsoilSandPercentage");
	Integer tColTopsoilBulkDensity = tDestIndexMap.remove("TopsoilBulkDensity");
	Integer tColTopsoilGravelPercentage = tDestIndexMap.remove("TopsoilGravelPercentage");
	Integer tColTopsoilOrganicPercentage = tDestIndexMap.remove("TopsoilOrganicPercentage");

	// Interflow outputs mirror the topsoil set but are averaged down to the interflow depth.
	Integer tColInterflowTextureClass = tDestIndexMap.remove("InterflowTextureClass");

	Integer tColInterflowVanGenuchtenAlpha = tDestIndexMap.remove("InterflowVanGenuchtenAlpha");
	Integer tColInterflowVanGenuchtenL = tDestIndexMap.remove("InterflowVanGenuchtenL");
	Integer tColInterflowVanGenuchtenM = tDestIndexMap.remove("InterflowVanGenuchtenM");
	Integer tColInterflowVanGenuchtenN = tDestIndexMap.remove("InterflowVanGenuchtenN");
	Integer tColInterflowKs = tDestIndexMap.remove("InterflowSaturatedHydraulicConductivity");
	Integer tColInterflowVolumetricWaterContent0 = tDestIndexMap.remove("InterflowVolumetricWaterContent0");
	Integer tColInterflowVolumetricWaterContent6 = tDestIndexMap.remove("InterflowVolumetricWaterContent6");
	Integer tColInterflowVolumetricWaterContent33 = tDestIndexMap.remove("InterflowVolumetricWaterContent33");
	Integer tColInterflowVolumetricWaterContent200 = tDestIndexMap.remove("InterflowVolumetricWaterContent200");
	Integer tColInterflowVolumetricWaterContent1500 = tDestIndexMap.remove("InterflowVolumetricWaterContent1500");
	Integer tColInterflowVolumetricWaterContent3100 = tDestIndexMap.remove("InterflowVolumetricWaterContent3100");
	Integer tColInterflowVolumetricWaterContentResidual = tDestIndexMap.remove("InterflowVolumetricWaterContentResidual");
	Integer tColInterflowVolumetricWaterContent6to1500 = tDestIndexMap.remove("InterflowVolumetricWaterContent6to1500");
	Integer tColInterflowVolumetricWaterContent33to1500 = tDestIndexMap.remove("InterflowVolumetricWaterContent33to1500");
	Integer tColInterflowVolumetricWaterContent33Plus1500Half = tDestIndexMap.remove("InterflowVolumetricWaterContent33Plus1500Half");
	
	
	Integer tColInterflowClayPercentage = tDestIndexMap.remove("InterflowClayPercentage");
	Integer tColInterflowSiltPercentage = tDestIndexMap.remove("InterflowSiltPercentage");
	Integer tColInterflowSandPercentage = tDestIndexMap.remove("InterflowSandPercentage");
	Integer tColInterflowBulkDensity = tDestIndexMap.remove("InterflowBulkDensity");
	Integer tColInterflowGravelPercentage = tDestIndexMap.remove("InterflowGravelPercentage");
	Integer tColInterflowOrganicPercentage = tDestIndexMap.remove("InterflowOrganicPercentage");
	
	
	
	// Produces one output row per source row, keeping the source key unchanged.
	for (Entry<Object, Object[]> tEntry : tOrigFieldMap.entrySet()) {
		Double[] tLayerDepthArray = null;
		// A configured fixed depth array takes precedence. Otherwise the column named by
		// depthfieldid must exist in the source, because its looked-up index is unboxed directly.
		if (iDepthArray.getValue() != null) {			
			tLayerDepthArray = iDepthArray.getValue();
		} else {
			tLayerDepthArray = (Double[]) tEntry.getValue()[tSourceIndexMap.get(aDepthFieldID.getValue())];
		}
		// Each input is the per-layer Double array stored in the source cell, or null when the
		// column is absent; the null inputs are replaced further down.
		Double[] tBulkDensity = tHasBulkDensity ? (Double[]) tEntry.getValue()[tSourceIndexMap.get(aBulkFieldID.getValue())] : null;
		Double[] tGravelPercentage = tHasGravelPercentage ? (Double[]) tEntry.getValue()[tSourceIndexMap.get(aGravelFieldID.getValue())] : null;
		Double[] tOrganicPercentage = tHasOrganicPercentage ? (Double[]) tEntry.getValue()[tSourceIndexMap.get(aOrganicFieldID.getValue())] : null;
		Double[] tSandPercentage = tHasSandPercentage ? (Double[]) tEntry.getValue()[tSourceIndexMap.get(aSandFieldID.getValue())] : null;
		Double[] tSiltPercentage = tHasSiltPercentage ? (Double[]) tEntry.getValue()[tSourceIndexMap.get(aSiltFieldID.getValue())] : null;
		Double[] tClayPercentage = tHasClayPercentage ? (Double[]) tEntry.getValue()[tSourceIndexMap.get(aClayFieldID.getValue())] : null;

		// The depth array sets the layer count, which sizes every per-layer output. Input arrays
		// need at least this many entries, since the layer loop indexes them up to it.
		int tCountOfLayers = tLayerDepthArray.length;

		// Completes the texture inputs so that clay and silt, the two values every function set
		// receives, are both available.
		if (!tHasSiltPercentage || !tHasClayPercentage) {
			if (!tHasSiltPercentage && tHasClayPercentage && tHasSandPercentage) {
				// Cloning sand gives an array of the right length, whose entries are then
				// overwritten. For example, clay 20 and sand 45 give silt 100 - 20 - 45 = 35. The
				// result is not clamped, so inputs summing above 100 give a negative value.
				tSiltPercentage = tSandPercentage.clone();
				for (int tJ = 0; tJ < tClayPercentage.length; tJ++) {
					tSiltPercentage[tJ] = 100 - tClayPercentage[tJ] - tSandPercentage[tJ]; 
				}
			} else if (!tHasClayPercentage && tHasSiltPercentage && tHasSandPercentage) {
				// Same derivation for clay: silt 35 and sand 45 give clay 100 - 35 - 45 = 20.
				tClayPercentage = tSandPercentage.clone();
				for (int tJ = 0; tJ < tClayPercentage.length; tJ++) {
					tClayPercentage[tJ] = 100 - tSiltPercentage[tJ] - tSandPercentage[tJ]; 
				}
			} else {
				// Reached when silt or clay is missing and the other two are not both present; a
				// missing sand column alone never gets here. The error is logged and null is
				// returned for the whole transformation.
				String tString = "Error in PedotransferTransformer: Minimum input fields two of SandPercentage, SiltPercentage or ClayPercentage not found"; 
				Logger.ERROR(tString, new MissingSimResourceException(tString), this);
				return null;
			}
		}
		// Fill templates. Every output array is a clone of one of these, so each column gets its
		// own array instead of all columns writing into one shared array.
		String[] emptyarray = new String[tCountOfLayers];
		for (int j=0; j<tCountOfLayers; j++) emptyarray[j]="";
		Double[] zeroarray = new Double[tCountOfLayers];
		for (int j=0; j<tCountOfLayers; j++) {
			zeroarray[j]=0.;
		}
		// A missing bulk density becomes 1.4 in every layer.
		if (!tHasBulkDensity) {
			tBulkDensity = zeroarray.clone();
			for (int tI = 0; tI < zeroarray.length; tI++) {
				tBulkDensity[tI] = 1.4d; 
			}
		}
		// A missing gravel column gives a gravel factor of 1 below, meaning no reduction, and a
		// missing organic column gives 0 in every layer.
		if (!tHasGravelPercentage) tGravelPercentage = zeroarray.clone();
		if (!tHasOrganicPercentage) tOrganicPercentage = zeroarray.clone();

		// Validation runs only for a null name, "Hypres" or "Rawls"; other names skip it,
		// including unrecognised ones that still fall back to Hypres. Each checkCondition call
		// receives true for a value out of range. When the organic column is absent, the organic
		// condition is true for every layer, because the fill value is 0.
		if (
				iPedotransferFunction.getValue() == null ||
				iPedotransferFunction.getValue().equals("Hypres") ||
				iPedotransferFunction.getValue().equals("Rawls")) {
			
			// Iterates over the clay array's length and reads silt, organic content and bulk
			// density at the same index.
			for (int tJ = 0; tJ < tClayPercentage.length; tJ++) {
				checkCondition(tClayPercentage[tJ] <= 0d || tClayPercentage[tJ] >= 100d, "Invalid Clay Percentage of " + tClayPercentage[tJ] + " for key " + tEntry.getKey() + " in layer " + tJ + ". Value must be bigger than 0 and smaller than 100, otherwise NaN are produced by Hypres/Rawls functions.");
				checkCondition(tSiltPercentage[tJ] <= 0d || tSiltPercentage[tJ] >= 100d, "Invalid Silt Percentage of " + tSiltPercentage[tJ] + " for key " + tEntry.getKey() + " in layer " + tJ + ". Value must be bigger than 0 and smaller than 100, otherwise NaN are produced by Hypres/Rawls functions.");
				checkCondition(tOrganicPercentage[tJ] <= 0d, 	"Invalid Organic Matter Percentage of " + tOrganicPercentage[tJ] + " for key " + tEntry.getKey() + " in layer " + tJ + ". Value must be bigger than 0, otherwise NaN are produced by Hypres/Rawls functions.");
				checkCondition(tBulkDensity[tJ] <= 0d, 			"Invalid Bulkdensity of " + tBulkDensity[tJ] + " for key " + tEntry.getKey() + " in layer " + tJ + ". Value must be bigger than 0, otherwise NaN are produced by Hypres/Rawls functions.");
			}
		}
		// A row sized to the header. It is stored in the result map at once and filled in place by
		// the writes below, since the map holds the array reference.
		Object[] tNewArray = new Object[iHeaderVariables.size()];
		tNewFieldMap.put(tEntry.getKey(), tNewArray);

		// Per-layer outputs start at 0, or at "" for strings, so any value the chosen function set
		// does not compute is written as zero.
		Double[] VanGenuchtenAlpha  			= zeroarray.clone();
		Double[] VanGenuchtenL 					= zeroarray.clone();
		Double[] VanGenuchtenM 					= zeroarray.clone();
		Double[] VanGenuchtenN 					= zeroarray.clone();
		Double[] SaturatedHydraulicConductivity = zeroarray.clone();
		String[] TextureClass					= emptyarray.clone();
		Double[] VolumetricWaterContent0 		= zeroarray.clone();
		Double[] VolumetricWaterContent6 		= zeroarray.clone();
		Double[] VolumetricWaterContent33 		= zeroarray.clone();
		Double[] VolumetricWaterContent200 		= zeroarray.clone();
		Double[] VolumetricWaterContent1500 		= zeroarray.clone();
		Double[] VolumetricWaterContent3100 		= zeroarray.clone();
		Double[] VolumetricWaterContentResidual = zeroarray.clone();
		Double[] VolumetricWaterContent6to1500 	= zeroarray.clone();
		Double[] VolumetricWaterContent33to1500 	= zeroarray.clone();
		Double[] VolumetricWaterContent33Plus1500Half = zeroarray.clone();

		
		// Topsoil and interflow values keep these zero or empty defaults when their depth is not
		// positive or no branch assigns them.
		String TopsoilTextureClass  					  = "";
		Double TopsoilVanGenuchtenAlpha  			  = 0d;
		Double TopsoilVanGenuchtenL 					  = 0d;
		Double TopsoilVanGenuchtenM 					  = 0d;
		Double TopsoilVanGenuchtenN 					  = 0d;
		Double TopsoilSaturatedHydraulicConductivity = 0d;
		Double TopsoilVolumetricWaterContent0 		  = 0d;
		Double TopsoilVolumetricWaterContent6 		  = 0d;
		Double TopsoilVolumetricWaterContent33 		  = 0d;
		Double TopsoilVolumetricWaterContent200 		  = 0d;
		Double TopsoilVolumetricWaterContent1500 		  = 0d;
		Double TopsoilVolumetricWaterContent3100 		  = 0d;
		Double TopsoilVolumetricWaterContentResidual = 0d;
		Double TopsoilVolumetricWaterContent6to1500 	  = 0d;
		Double TopsoilVolumetricWaterContent33to1500 	  = 0d;
		Double TopsoilVolumetricWaterContent33Plus1500Half 		  = 0d;

		Double TopsoilClayPercentage = 0d;
		Double TopsoilSiltPercentage = 0d;
		Double TopsoilSandPercentage = 0d;
		Double TopsoilBulkDensity = 0d;
		Double TopsoilGravelPercentage = 0d;
		Double TopsoilOrganicPercentage = 0d;
		
		String InterflowTextureClass  					  = "";
		Double InterflowVanGenuchtenAlpha  			  = 0d;
		Double InterflowVanGenuchtenL 					  = 0d;
		Double InterflowVanGenuchtenM 					  = 0d;
		Double InterflowVanGenuchtenN 					  = 0d;
		Double InterflowSaturatedHydraulicConductivity  = 0d;
		Double InterflowVolumetricWaterContent0 		  = 0d;
		Double InterflowVolumetricWaterContent6 		  = 0d;
		Double InterflowVolumetricWaterContent33 		  = 0d;
		Double InterflowVolumetricWaterContent200 		  = 0d;
		Double InterflowVolumetricWaterContent1500 		  = 0d;
		Double InterflowVolumetricWaterContent3100 		  = 0d;
		Double InterflowVolumetricWaterContentResidual = 0d;
		Double InterflowVolumetricWaterContent6to1500 	  = 0d;
		Double InterflowVolumetricWaterContent33to1500 	  = 0d;
		Double InterflowVolumetricWaterContent33Plus1500Half 	  = 0d;

		Double InterflowClayPercentage = 0d;
		Double InterflowSiltPercentage = 0d;
		Double InterflowSandPercentage = 0d;
		Double InterflowBulkDensity = 0d;
		Double InterflowGravelPercentage = 0d;
		Double InterflowOrganicPercentage = 0d;


		// Copies every header column not claimed as a computed output. tColumnNumb advances for
		// every header entry either way, so it always equals the header position used in
		// tDestIndexMap.
		int tColumnNumb = 0;		
		for (Entry<String, FWSimVariable<?>> tHeaderEntry : iHeaderVariables .entrySet()) {
			if (tDestIndexMap.values().contains(tColumnNumb) )  {
		
				String tName = tHeaderEntry.getKey();
				// Header names carry the new cache's name and a separator as a prefix, and
				// removing the first match yields the source field name. Every copied header
				// column must exist in the source under that name, and the cell object is placed
				// in the new row as is.
				String tOldName = tName.replaceFirst(tNewCache.getName() + ".", "");				
				Integer tOldIndex = tSourceIndexMap.get(tOldName);
				tNewArray[tColumnNumb++] = tEntry.getValue()[tOldIndex];
			} else {
				tColumnNumb++;
			}
		}
				
		// Computes values per layer. The branch order gives the van Genuchten function precedence,
		// so for Hypres and Rawls the water-content branch is not entered.
		for (int tI = 0; tI < tLayerDepthArray.length; tI++) {
			double depth = tLayerDepthArray[tI];
			// The test is inclusive. With a topsoil depth of 0.3 and layer depths 0.1, 0.3 and
			// 0.6, the first two layers use the topsoil variants.
			boolean tIsTopsoil = depth <= iTopsoilDepth.getValue();
			
			// Water contents are scaled by the non-gravel fraction: 25 % gravel gives (100 - 25) /
			// 100 = 0.75. The van Genuchten parameters and Ks are not scaled.
			double tGravelFactor = (100. - tGravelPercentage[tI]) / 100.0;
			if (iVanGenuchtenPedoTransferFunction != null) {
				VanGenuchtenAlpha[tI] = iVanGenuchtenPedoTransferFunction.alpha(tClayPercentage[tI], tSiltPercentage[tI], tBulkDensity[tI], tOrganicPercentage[tI], tIsTopsoil);
				VanGenuchtenL[tI] = iVanGenuchtenPedoTransferFunction.l(tClayPercentage[tI], tSiltPercentage[tI], tBulkDensity[tI], tOrganicPercentage[tI], tIsTopsoil);
				VanGenuchtenM[tI] = iVanGenuchtenPedoTransferFunction.m(tClayPercentage[tI], tSiltPercentage[tI], tBulkDensity[tI], tOrganicPercentage[tI], tIsTopsoil);
				VanGenuchtenN[tI] = iVanGenuchtenPedoTransferFunction.n(tClayPercentage[tI], tSiltPercentage[tI], tBulkDensity[tI], tOrganicPercentage[tI], tIsTopsoil);
				SaturatedHydraulicConductivity[tI] = iVanGenuchtenPedoTransferFunction.Ks(tClayPercentage[tI], tSiltPercentage[tI], tBulkDensity[tI], tOrganicPercentage[tI], tIsTopsoil);
				
				// The saturated and residual contents feed the 0 and residual columns directly and
				// appear in every genuth call.
				Double tTs = iVanGenuchtenPedoTransferFunction.ts(tClayPercentage[tI], tSiltPercentage[tI], tBulkDensity[tI], tOrganicPercentage[tI], tIsTopsoil);
				Double tTr = iVanGenuchtenPedoTransferFunction.tr(tClayPercentage[tI], tSiltPercentage[tI], tBulkDensity[tI], tOrganicPercentage[tI], tIsTopsoil);
				
				// For example, ts 0.45 with factor 0.75 gives 0.3375.
				VolumetricWaterContent0[tI] = tGravelFactor * tTs;
				// Every pressure point uses this layer's ts, tr, m, n and alpha. m and n are
				// passed to genuth separately, each as computed by the function set.
				VolumetricWaterContent6[tI] = tGravelFactor * VanGenuchtenFormulas.genuth(tTs,-0.63, tTr , VanGenuchtenM[tI], VanGenuchtenN[tI], VanGenuchtenAlpha[tI]);
				VolumetricWaterContent33[tI] = tGravelFactor * VanGenuchtenFormulas.genuth(tTs,-3.3, tTr , VanGenuchtenM[tI], VanGenuchtenN[tI], VanGenuchtenAlpha[tI]);
				VolumetricWaterContent200[tI] = tGravelFactor * VanGenuchtenFormulas.genuth(tTs,-20d, tTr , VanGenuchtenM[tI], VanGenuchtenN[tI], VanGenuchtenAlpha[tI]);
				VolumetricWaterContent1500[tI] = tGravelFactor * VanGenuchtenFormulas.genuth(tTs,-158.0, tTr , VanGenuchtenM[tI], VanGenuchtenN[tI], VanGenuchtenAlpha[tI]);
				VolumetricWaterContent3100[tI] = tGravelFactor * VanGenuchtenFormulas.genuth(tTs,-310.0, tTr , VanGenuchtenM[tI], VanGenuchtenN[tI], VanGenuchtenAlpha[tI]);
				VolumetricWaterContentResidual[tI] = tGravelFactor * tTr;
				// The derived columns use values already scaled for gravel. For example, 0.30 at
				// the 6 point and 0.12 at the 1500 point give 0.18 for the difference and 0.21 for
				// the half-sum.
				VolumetricWaterContent6to1500[tI] = VolumetricWaterContent6[tI] - VolumetricWaterContent1500[tI];
				VolumetricWaterContent33to1500[tI] = VolumetricWaterContent33[tI] - VolumetricWaterContent1500[tI];
				VolumetricWaterContent33Plus1500Half[tI] = (VolumetricWaterContent33[tI] + VolumetricWaterContent1500[tI])/2.0;
			} else if (iWaterContentPedoTransferFunction != null) {
				// Calls WaterContent directly with the same pressure arguments as the van
				// Genuchten branch, and gets the residual column by passing -1E20. No van
				// Genuchten parameters or Ks are set here, so they stay 0.
				VolumetricWaterContent0[tI] = tGravelFactor * iWaterContentPedoTransferFunction.WaterContent(0,tClayPercentage[tI], tSiltPercentage[tI], tBulkDensity[tI], tOrganicPercentage[tI], tIsTopsoil );
				VolumetricWaterContent6[tI] = tGravelFactor * iWaterContentPedoTransferFunction.WaterContent(-0.63,tClayPercentage[tI], tSiltPercentage[tI], tBulkDensity[tI], tOrganicPercentage[tI], tIsTopsoil) ;
				VolumetricWaterContent33[tI] = tGravelFactor * iWaterContentPedoTransferFunction.WaterContent(-3.3,tClayPercentage[tI], tSiltPercentage[tI], tBulkDensity[tI], tOrganicPercentage[tI], tIsTopsoil);
				VolumetricWaterContent200[tI] = tGravelFactor * iWaterContentPedoTransferFunction.WaterContent(-20.,tClayPercentage[tI], tSiltPercentage[tI], tBulkDensity[tI], tOrganicPercentage[tI], tIsTopsoil) ;
				VolumetricWaterContent1500[tI] = tGravelFactor * iWaterContentPedoTransferFunction.WaterContent(-158.0,tClayPercentage[tI], tSiltPercentage[tI], tBulkDensity[tI], tOrganicPercentage[tI], tIsTopsoil) ;
				VolumetricWaterContent3100[tI] = tGravelFactor * iWaterContentPedoTransferFunction.WaterContent(-310.0,tClayPercentage[tI], tSiltPercentage[tI], tBulkDensity[tI], tOrganicPercentage[tI], tIsTopsoil) ;
				VolumetricWaterContentResidual[tI] = tGravelFactor * iWaterContentPedoTransferFunction.WaterContent(-1E20,tClayPercentage[tI], tSiltPercentage[tI], tBulkDensity[tI], tOrganicPercentage[tI], tIsTopsoil);
				VolumetricWaterContent6to1500[tI] = VolumetricWaterContent6[tI] - VolumetricWaterContent1500[tI];
				VolumetricWaterContent33to1500[tI] = VolumetricWaterContent33[tI] - VolumetricWaterContent1500[tI];
				VolumetricWaterContent33Plus1500Half[tI] = (VolumetricWaterContent33[tI] + VolumetricWaterContent1500[tI])/2.0;
			} else if (iTextureClassPedoTransferFunction != null) {
				// The class is derived from clay and silt only, and bulk density, organic content
				// and the topsoil flag are passed alongside it to each class-based method.
				String tTextureClass = iTextureClassPedoTransferFunction.textureClass(tClayPercentage[tI], tSiltPercentage[tI]);  
				
				VanGenuchtenAlpha[tI] = iTextureClassPedoTransferFunction.alpha(tTextureClass, tBulkDensity[tI], tOrganicPercentage[tI], tIsTopsoil);
				VanGenuchtenL[tI] = iTextureClassPedoTransferFunction.l(tTextureClass, tBulkDensity[tI], tOrganicPercentage[tI],tIsTopsoil);
				VanGenuchtenM[tI] = iTextureClassPedoTransferFunction.m(tTextureClass, tBulkDensity[tI], tOrganicPercentage[tI],tIsTopsoil);
				VanGenuchtenN[tI] = iTextureClassPedoTransferFunction.n(tTextureClass, tBulkDensity[tI], tOrganicPercentage[tI],tIsTopsoil);
				SaturatedHydraulicConductivity[tI] = iTextureClassPedoTransferFunction.Ks(tTextureClass, tBulkDensity[tI], tOrganicPercentage[tI],tIsTopsoil);
				// WaterContent takes its own set of arguments here (0, 1.8, 2.5, 4.2), not the
				// pressure arguments of the other branches. The 200, 3100 and residual columns are
				// not computed in this branch and stay 0.
				VolumetricWaterContent0[tI] = tGravelFactor *iTextureClassPedoTransferFunction.WaterContent(0,tTextureClass, tBulkDensity[tI], tOrganicPercentage[tI],tIsTopsoil) ;
				VolumetricWaterContent6[tI] = tGravelFactor *iTextureClassPedoTransferFunction.WaterContent(1.8,tTextureClass, tBulkDensity[tI], tOrganicPercentage[tI],tIsTopsoil );
				VolumetricWaterContent33[tI] = tGravelFactor *iTextureClassPedoTransferFunction.WaterContent(2.5,tTextureClass, tBulkDensity[tI], tOrganicPercentage[tI],tIsTopsoil );
				VolumetricWaterContent1500[tI]  =tGravelFactor * iTextureClassPedoTransferFunction.WaterContent(4.2,tTextureClass, tBulkDensity[tI], tOrganicPercentage[tI],tIsTopsoil );
				VolumetricWaterContent6to1500[tI] = VolumetricWaterContent6[tI] -  VolumetricWaterContent1500[tI];
				VolumetricWaterContent33to1500[tI] = VolumetricWaterContent33[tI] -  VolumetricWaterContent1500[tI];
				VolumetricWaterContent33Plus1500Half[tI] = (VolumetricWaterContent33[tI] +  VolumetricWaterContent1500[tI])/2.0;
			}
			
			// This runs independently of the branch above. In the default set, the texture class
			// column therefore comes from KA6Functions while all hydraulic values come
			// from Hypres.
			if (iTextureClassPedoTransferFunction != null) {
				// The class is computed again here and not reused, because in the default set the
				// branch above is the van Genuchten one and never classifies.
				String tTextureClass = iTextureClassPedoTransferFunction.textureClass(tClayPercentage[tI], tSiltPercentage[tI]);  
				TextureClass[tI] = tTextureClass;
			}
		
			
		}
		
		// Averages the inputs down to the topsoil depth with
		// ArrayHelper.averageOfLayerProportions, then passes them through the same function set
		// with the topsoil flag forced to true.
		if (iTopsoilDepth.getValue() > 0.0) {
			double tTopSoilDepth = iTopsoilDepth.getValue();

			double clay = ArrayHelper.averageOfLayerProportions(tClayPercentage, tLayerDepthArray, tTopSoilDepth);
			double silt = ArrayHelper.averageOfLayerProportions(tSiltPercentage, tLayerDepthArray, tTopSoilDepth);
			double organic = ArrayHelper.averageOfLayerProportions(tOrganicPercentage, tLayerDepthArray, tTopSoilDepth);
			double gravel = ArrayHelper.averageOfLayerProportions(tGravelPercentage, tLayerDepthArray, tTopSoilDepth);
			double bd = ArrayHelper.averageOfLayerProportions(tBulkDensity, tLayerDepthArray, tTopSoilDepth);
			double tGravelFactor = (100. - gravel) / 100.0;
			boolean tIsTopsoil = true;
			
			TopsoilClayPercentage = clay;
			TopsoilSiltPercentage = silt;
			// Sand is derived and clamped at 0: clay 30 and silt 75 would give -5, which is stored
			// as 0.
			TopsoilSandPercentage = StrictMath.max(0.0,100-silt-clay);
			TopsoilOrganicPercentage = organic;
			TopsoilGravelPercentage = gravel;
			TopsoilBulkDensity = bd;

			
			// Follows the same sequence as the per-layer van Genuchten branch, applied to the
			// averaged inputs. TopsoilTextureClass stays empty here even when a texture function
			// exists, because only the texture-only branch below sets it.
			if (iVanGenuchtenPedoTransferFunction != null) {
				TopsoilVanGenuchtenAlpha = iVanGenuchtenPedoTransferFunction.alpha(clay, silt, bd, organic, tIsTopsoil);
				TopsoilVanGenuchtenL = iVanGenuchtenPedoTransferFunction.l(clay, silt, bd, organic, tIsTopsoil);
				TopsoilVanGenuchtenM = iVanGenuchtenPedoTransferFunction.m(clay, silt, bd, organic, tIsTopsoil);
				TopsoilVanGenuchtenN = iVanGenuchtenPedoTransferFunction.n(clay, silt, bd, organic, tIsTopsoil);
				TopsoilSaturatedHydraulicConductivity = iVanGenuchtenPedoTransferFunction.Ks(clay, silt, bd, organic, tIsTopsoil);
				
				Double tTs = iVanGenuchtenPedoTransferFunction.ts(clay, silt, bd, organic, tIsTopsoil);
				Double tTr = iVanGenuchtenPedoTransferFunction.tr(clay, silt, bd, organic, tIsTopsoil);
				
				TopsoilVolumetricWaterContent0 = tGravelFactor * tTs;
				TopsoilVolumetricWaterContent6 = tGravelFactor *VanGenuchtenFormulas.genuth(tTs,-0.63, tTr , TopsoilVanGenuchtenM, TopsoilVanGenuchtenN, TopsoilVanGenuchtenAlpha);
				TopsoilVolumetricWaterContent33 = tGravelFactor *VanGenuchtenFormulas.genuth(tTs,-3.3, tTr , TopsoilVanGenuchtenM, TopsoilVanGenuchtenN, TopsoilVanGenuchtenAlpha);
				TopsoilVolumetricWaterContent200 = tGravelFactor *VanGenuchtenFormulas.genuth(tTs,-20.0, tTr , TopsoilVanGenuchtenM, TopsoilVanGenuchtenN, TopsoilVanGenuchtenAlpha);
				TopsoilVolumetricWaterContent1500 = tGravelFactor *VanGenuchtenFormulas.genuth(tTs,-158.0, tTr , TopsoilVanGenuchtenM, TopsoilVanGenuchtenN, TopsoilVanGenuchtenAlpha);
				TopsoilVolumetricWaterContent3100 = tGravelFactor *VanGenuchtenFormulas.genuth(tTs,-310.0, tTr , TopsoilVanGenuchtenM, TopsoilVanGenuchtenN, TopsoilVanGenuchtenAlpha);
				TopsoilVolumetricWaterContentResidual = tGravelFactor *tTr;
				TopsoilVolumetricWaterContent6to1500 = TopsoilVolumetricWaterContent6 - TopsoilVolumetricWaterContent1500;
				TopsoilVolumetricWaterContent33to1500 = TopsoilVolumetricWaterContent33 - TopsoilVolumetricWaterContent1500;
				TopsoilVolumetricWaterContent33to1500 = TopsoilVolumetricWaterContent33 - TopsoilVolumetricWaterContent1500;
				TopsoilVolumetricWaterContent33Plus1500Half = (TopsoilVolumetricWaterContent33 + TopsoilVolumetricWaterContent1500)/2.0;

			} else if (iWaterContentPedoTransferFunction != null) {
				// The residual again uses the -1E20 argument, and the topsoil van Genuchten values
				// and Ks stay 0 in this branch.
				TopsoilVolumetricWaterContent0 = tGravelFactor *iWaterContentPedoTransferFunction.WaterContent(0.,clay, silt, bd, organic, tIsTopsoil);
				TopsoilVolumetricWaterContent6 = tGravelFactor *iWaterContentPedoTransferFunction.WaterContent(-0.63,clay, silt, bd, organic, tIsTopsoil );
				TopsoilVolumetricWaterContent33 = tGravelFactor *iWaterContentPedoTransferFunction.WaterContent(-3.3,clay, silt, bd, organic, tIsTopsoil );
				TopsoilVolumetricWaterContent200 = tGravelFactor *iWaterContentPedoTransferFunction.WaterContent(-20.,clay, silt, bd, organic, tIsTopsoil );
				TopsoilVolumetricWaterContent1500 = tGravelFactor *iWaterContentPedoTransferFunction.WaterContent(-158.0,clay, silt, bd, organic, tIsTopsoil );
				TopsoilVolumetricWaterContent3100 = tGravelFactor *iWaterContentPedoTransferFunction.WaterContent(-310,clay, silt, bd, organic, tIsTopsoil );
				TopsoilVolumetricWaterContentResidual = tGravelFactor *iWaterContentPedoTransferFunction.WaterContent(-1E20,clay, silt, bd, organic, tIsTopsoil );
				TopsoilVolumetricWaterContent6to1500 = TopsoilVolumetricWaterContent6 - TopsoilVolumetricWaterContent1500;
				TopsoilVolumetricWaterContent33to1500 = TopsoilVolumetricWaterContent33 - TopsoilVolumetricWaterContent1500;
				TopsoilVolumetricWaterContent33Plus1500Half = (TopsoilVolumetricWaterContent33 + TopsoilVolumetricWaterContent1500)/2.0;
			} else if (iTextureClassPedoTransferFunction != null) {
				String tTextureClass = iTextureClassPedoTransferFunction.textureClass(clay, silt);  
				
				// This is the only branch that sets TopsoilTextureClass.
				TopsoilTextureClass = tTextureClass;

				TopsoilVanGenuchtenAlpha = iTextureClassPedoTransferFunction.alpha(tTextureClass, bd, organic, tIsTopsoil);
				TopsoilVanGenuchtenL = iTextureClassPedoTransferFunction.l(tTextureClass, bd, organic,tIsTopsoil);
				TopsoilVanGenuchtenM = iTextureClassPedoTransferFunction.m(tTextureClass, bd, organic,tIsTopsoil);
				TopsoilVanGenuchtenN = iTextureClassPedoTransferFunction.n(tTextureClass, bd, organic,tIsTopsoil);
				TopsoilSaturatedHydraulicConductivity = iTextureClassPedoTransferFunction.Ks(tTextureClass, bd, organic,tIsTopsoil);
				// Uses the same argument set as the per-layer texture branch; the topsoil 200,
				// 3100 and residual values stay 0.
				TopsoilVolumetricWaterContent0 = tGravelFactor *iTextureClassPedoTransferFunction.WaterContent(0,tTextureClass, bd, organic,tIsTopsoil) ;
				TopsoilVolumetricWaterContent6 = tGravelFactor *iTextureClassPedoTransferFunction.WaterContent(1.8,tTextureClass, bd, organic,tIsTopsoil );
				TopsoilVolumetricWaterContent33 = tGravelFactor *iTextureClassPedoTransferFunction.WaterContent(2.5,tTextureClass, bd, organic,tIsTopsoil );
				TopsoilVolumetricWaterContent1500  =tGravelFactor * iTextureClassPedoTransferFunction.WaterContent(4.2,tTextureClass, bd, organic,tIsTopsoil );
				TopsoilVolumetricWaterContent6to1500 = TopsoilVolumetricWaterContent6 -  TopsoilVolumetricWaterContent1500;
				TopsoilVolumetricWaterContent33to1500 = TopsoilVolumetricWaterContent33 -  TopsoilVolumetricWaterContent1500;
				TopsoilVolumetricWaterContent33Plus1500Half = (TopsoilVolumetricWaterContent33 + TopsoilVolumetricWaterContent1500)/2.0;
			}
		}

		// Averages the inputs down to the interflow depth. Each function's topsoil and subsoil
		// results are then blended by the share of the zone that lies within the topsoil.
		if (iInterflowDepth.getValue() > 0.0) {
			double tInterflowDepth = iInterflowDepth.getValue();
			double tTopSoilDepth = iTopsoilDepth.getValue();

			double clay = ArrayHelper.averageOfLayerProportions(tClayPercentage, tLayerDepthArray, tInterflowDepth);
			double silt = ArrayHelper.averageOfLayerProportions(tSiltPercentage, tLayerDepthArray, tInterflowDepth);
			double organic = ArrayHelper.averageOfLayerProportions(tOrganicPercentage, tLayerDepthArray, tInterflowDepth);
			double gravel = ArrayHelper.averageOfLayerProportions(tGravelPercentage, tLayerDepthArray, tInterflowDepth);
			double bd = ArrayHelper.averageOfLayerProportions(tBulkDensity, tLayerDepthArray, tInterflowDepth);
			double tGravelFactor = (100. - gravel) / 100.0;
			
			
			InterflowClayPercentage = clay;
			InterflowSiltPercentage = silt;
			InterflowSandPercentage = StrictMath.max(0.0,100-silt-clay);
			InterflowOrganicPercentage = organic;
			InterflowGravelPercentage = gravel;
			InterflowBulkDensity = bd;

			// weight of the topsoil parameters within the interflow zone
			double topsoilpart = StrictMath.min(1.0, tTopSoilDepth / tInterflowDepth); 
			
			if (iVanGenuchtenPedoTransferFunction != null) {

				// Each parameter is blended linearly. With weight 0.5, a topsoil alpha of 0.02 and
				// a subsoil alpha of 0.04 give 0.02 * 0.5 + 0.04 * 0.5 = 0.03.
				double alpha = iVanGenuchtenPedoTransferFunction.alpha(clay, silt, bd, organic, true) * topsoilpart
						+ iVanGenuchtenPedoTransferFunction.alpha(clay, silt, bd, organic, false) * (1.0-topsoilpart);
				
				double l = iVanGenuchtenPedoTransferFunction.l(clay, silt, bd, organic, true) * topsoilpart
						+ iVanGenuchtenPedoTransferFunction.l(clay, silt, bd, organic, false) * (1.0-topsoilpart);
				
				double m = iVanGenuchtenPedoTransferFunction.m(clay, silt, bd, organic, true) * topsoilpart 
						+ iVanGenuchtenPedoTransferFunction.m(clay, silt, bd, organic, false) * (1.0-topsoilpart);
				
				double n = iVanGenuchtenPedoTransferFunction.n(clay, silt, bd, organic, true) * topsoilpart
						+ iVanGenuchtenPedoTransferFunction.n(clay, silt, bd, organic, false) * (1.0-topsoilpart);
				
				double ks = iVanGenuchtenPedoTransferFunction.Ks(clay, silt, bd, organic, true) * topsoilpart
						+ iVanGenuchtenPedoTransferFunction.Ks(clay, silt, bd, organic, false) * (1.0-topsoilpart);
				
				InterflowVanGenuchtenAlpha = alpha;
				InterflowVanGenuchtenL = l;
				InterflowVanGenuchtenM = m;
				InterflowVanGenuchtenN = n;
				InterflowSaturatedHydraulicConductivity = ks;
				// ts and tr are blended the same way. genuth below then runs once with the blended
				// parameters, instead of blending two separately evaluated water-content curves.
				Double tTs = iVanGenuchtenPedoTransferFunction.ts(clay, silt, bd, organic, true) * topsoilpart
						+ iVanGenuchtenPedoTransferFunction.ts(clay, silt, bd, organic, false) * (1.0-topsoilpart);
				Double tTr = iVanGenuchtenPedoTransferFunction.tr(clay, silt, bd, organic, true) * topsoilpart
						+ iVanGenuchtenPedoTransferFunction.tr(clay, silt, bd, organic, false) * (1.0-topsoilpart);
				
				// The gravel factor here comes from the gravel percentage averaged over the
				// interflow depth, not the topsoil depth.
				InterflowVolumetricWaterContent0 = tGravelFactor * tTs;
				InterflowVolumetricWaterContent6 = tGravelFactor *VanGenuchtenFormulas.genuth(tTs,-0.63, tTr , InterflowVanGenuchtenM, InterflowVanGenuchtenN, InterflowVanGenuchtenAlpha);
				InterflowVolumetricWaterContent33 = tGravelFactor *VanGenuchtenFormulas.genuth(tTs,-3.3, tTr , InterflowVanGenuchtenM, InterflowVanGenuchtenN, InterflowVanGenuchtenAlpha);
				InterflowVolumetricWaterContent200 = tGravelFactor *VanGenuchtenFormulas.genuth(tTs,-20.0, tTr , InterflowVanGenuchtenM, InterflowVanGenuchtenN, InterflowVanGenuchtenAlpha);
				InterflowVolumetricWaterContent1500 = tGravelFactor *VanGenuchtenFormulas.genuth(tTs,-158.0, tTr , InterflowVanGenuchtenM, InterflowVanGenuchtenN, InterflowVanGenuchtenAlpha);
				InterflowVolumetricWaterContent3100 = tGravelFactor *VanGenuchtenFormulas.genuth(tTs,-310.0, tTr , InterflowVanGenuchtenM, InterflowVanGenuchtenN, InterflowVanGenuchtenAlpha);
				InterflowVolumetricWaterContentResidual = tGravelFactor *tTr;
				InterflowVolumetricWaterContent6to1500 = InterflowVolumetricWaterContent6 - InterflowVolumetricWaterContent1500;
				InterflowVolumetricWaterContent33to1500 = InterflowVolumetricWaterContent33 - InterflowVolumetricWaterContent1500;
				InterflowVolumetricWaterContent33to1500 = InterflowVolumetricWaterContent33 - InterflowVolumetricWaterContent1500;
				InterflowVolumetricWaterContent33Plus1500Half = (InterflowVolumetricWaterContent33 + InterflowVolumetricWaterContent1500)/2.0;

			} else if (iWaterContentPedoTransferFunction != null) {
				// Unlike the van Genuchten branch, this one blends the water contents themselves
				// at each pressure argument and then scales them by the gravel factor.
				double wc0 = iWaterContentPedoTransferFunction.WaterContent(0.,clay, silt, bd, organic, true) * topsoilpart 
						+ iWaterContentPedoTransferFunction.WaterContent(0., clay, silt, bd, organic, false) * (1.0-topsoilpart);
				double wc6 = iWaterContentPedoTransferFunction.WaterContent(-0.63,clay, silt, bd, organic, true) * topsoilpart
						+ iWaterContentPedoTransferFunction.WaterContent(-0.63, clay, silt, bd, organic, false) * (1.0-topsoilpart) ;
				double wc33 = iWaterContentPedoTransferFunction.WaterContent(-3.3,clay, silt, bd, organic, true) * topsoilpart 
						+ iWaterContentPedoTransferFunction.WaterContent(-3.3, clay, silt, bd, organic, false) * (1.0-topsoilpart);
				double wc200 = iWaterContentPedoTransferFunction.WaterContent(-20.0,clay, silt, bd, organic, true) * topsoilpart 
						+ iWaterContentPedoTransferFunction.WaterContent(-20.0, clay, silt, bd, organic, false) * (1.0-topsoilpart);
				double wc1500 = iWaterContentPedoTransferFunction.WaterContent(-158.0,clay, silt, bd, organic, true) * topsoilpart 
						+ iWaterContentPedoTransferFunction.WaterContent(-158.0, clay, silt, bd, organic, false) * (1.0-topsoilpart);
				double wc3100 = iWaterContentPedoTransferFunction.WaterContent(-310,clay, silt, bd, organic, true) * topsoilpart 
						+ iWaterContentPedoTransferFunction.WaterContent(-310, clay, silt, bd, organic, false) * (1.0-topsoilpart);
				double wcres = iWaterContentPedoTransferFunction.WaterContent(-1E20,clay, silt, bd, organic, true) * topsoilpart 
						+ iWaterContentPedoTransferFunction.WaterContent(-1E20, clay, silt, bd, organic, false) * (1.0-topsoilpart);
	
				InterflowVolumetricWaterContent0 = tGravelFactor * wc0;
				InterflowVolumetricWaterContent6 = tGravelFactor * wc6;
				InterflowVolumetricWaterContent33 = tGravelFactor * wc33;
				InterflowVolumetricWaterContent200 = tGravelFactor * wc200;
				InterflowVolumetricWaterContent1500 = tGravelFactor * wc1500;
				InterflowVolumetricWaterContent3100 = tGravelFactor * wc3100;
				InterflowVolumetricWaterContentResidual = tGravelFactor * wcres;
				InterflowVolumetricWaterContent6to1500 = InterflowVolumetricWaterContent6 - InterflowVolumetricWaterContent1500;
				InterflowVolumetricWaterContent33to1500 = InterflowVolumetricWaterContent33 - InterflowVolumetricWaterContent1500;
				InterflowVolumetricWaterContent33Plus1500Half = (InterflowVolumetricWaterContent33 + InterflowVolumetricWaterContent1500)/2.0;

			} else if (iTextureClassPedoTransferFunction != null) {
				// One class, taken from the averaged clay and silt, serves both the topsoil and
				// the subsoil calls; only the flag differs.
				String tTextureClass = iTextureClassPedoTransferFunction.textureClass(clay, silt);  
				double alpha = iTextureClassPedoTransferFunction.alpha(tTextureClass, bd, organic, true) * topsoilpart 
						+ iTextureClassPedoTransferFunction.alpha(tTextureClass, bd, organic, false) * (1.0-topsoilpart);
				double l = iTextureClassPedoTransferFunction.l(tTextureClass, bd, organic,true) * topsoilpart 
						+ iTextureClassPedoTransferFunction.l(tTextureClass, bd, organic,false) * (1.0-topsoilpart);
				double m = iTextureClassPedoTransferFunction.m(tTextureClass, bd, organic,true) * topsoilpart 
						+ iTextureClassPedoTransferFunction.m(tTextureClass, bd, organic,false) * (1.0-topsoilpart);
				double n = iTextureClassPedoTransferFunction.n(tTextureClass, bd, organic,true) * topsoilpart 
						+ iTextureClassPedoTransferFunction.n(tTextureClass, bd, organic,false) * (1.0-topsoilpart);
				double ks = iTextureClassPedoTransferFunction.Ks(tTextureClass, bd, organic,true) * topsoilpart 
						+ iTextureClassPedoTransferFunction.Ks(tTextureClass, bd, organic,false) * (1.0-topsoilpart);
				
				// This is the only branch that sets InterflowTextureClass.
				InterflowTextureClass = tTextureClass;
				
				InterflowVanGenuchtenAlpha = alpha;
				InterflowVanGenuchtenL = l;
				InterflowVanGenuchtenM = m;
				InterflowVanGenuchtenN = n;
				InterflowSaturatedHydraulicConductivity = ks;
				
				double wc0 = iTextureClassPedoTransferFunction.WaterContent(0,tTextureClass, bd, organic,true) * topsoilpart 
						+ iTextureClassPedoTransferFunction.WaterContent(0,tTextureClass, bd, organic,false) * (1.0-topsoilpart);
				double wc6 = iTextureClassPedoTransferFunction.WaterContent(1.8,tTextureClass, bd, organic,true) * topsoilpart 
						+ iTextureClassPedoTransferFunction.WaterContent(1.8,tTextureClass, bd, organic,false) * (1.0-topsoilpart);
				double wc33 = iTextureClassPedoTransferFunction.WaterContent(2.5,tTextureClass, bd, organic,true) * topsoilpart 
						+ iTextureClassPedoTransferFunction.WaterContent(2.5,tTextureClass, bd, organic,false) * (1.0-topsoilpart);
				double wc1500 = iTextureClassPedoTransferFunction.WaterContent(4.2,tTextureClass, bd, organic,true) * topsoilpart 
						+ iTextureClassPedoTransferFunction.WaterContent(4.2,tTextureClass, bd, organic,false) * (1.0-topsoilpart);

				// The interflow 200, 3100 and residual values are not computed in this branch and
				// stay 0.
				InterflowVolumetricWaterContent0 = tGravelFactor * wc0;
				InterflowVolumetricWaterContent6 = tGravelFactor * wc6;
				InterflowVolumetricWaterContent33 = tGravelFactor * wc33;
				InterflowVolumetricWaterContent1500 = tGravelFactor * wc1500;
				InterflowVolumetricWaterContent6to1500 = InterflowVolumetricWaterContent6 - InterflowVolumetricWaterContent1500;
				InterflowVolumetricWaterContent33to1500 = InterflowVolumetricWaterContent33 - InterflowVolumetricWaterContent1500;
				InterflowVolumetricWaterContent33Plus1500Half = (InterflowVolumetricWaterContent33 + InterflowVolumetricWaterContent1500)/2.0;
			}
		}

		
		// Writes each computed output only at an index the header declares. Every per-layer column
		// receives its own array, cloned from the templates above.
		if (tColTextureClass!=null)		tNewArray[ tColTextureClass                    ] = TextureClass;				
		
		if (tColVanGenuchtenAlpha!=null) 	tNewArray[ tColVanGenuchtenAlpha               ] = VanGenuchtenAlpha;
		if (tColVanGenuchtenL!=null) 	tNewArray[ tColVanGenuchtenL               ] = VanGenuchtenL;
		if (tColVanGenuchtenM!=null) 	tNewArray[ tColVanGenuchtenM               ] = VanGenuchtenM;
		if (tColVanGenuchtenN!=null) 	tNewArray[ tColVanGenuchtenN               ] = VanGenuchtenN;
		if (tColKs!=null) 	tNewArray[ tColKs ] = SaturatedHydraulicConductivity;
		if (tColVolumetricWaterContent0!=null) 	tNewArray[ tColVolumetricWaterContent0			  ] = VolumetricWaterContent0;
		if (tColVolumetricWaterContent6!=null) 	tNewArray[ tColVolumetricWaterContent6			  ] = VolumetricWaterContent6 		  ;
		if (tColVolumetricWaterContent33!=null) 	tNewArray[ tColVolumetricWaterContent33			  ] = VolumetricWaterContent33 		  ;
		if (tColVolumetricWaterContent200!=null) 	tNewArray[ tColVolumetricWaterContent200			  ] = VolumetricWaterContent200 		  ;
		if (tColVolumetricWaterContent1500!=null) 	tNewArray[ tColVolumetricWaterContent1500			  ] = VolumetricWaterContent1500 		  ;
		if (tColVolumetricWaterContent3100!=null) 	tNewArray[ tColVolumetricWaterContent3100			  ] = VolumetricWaterContent3100 		  ;
		if (tColVolumetricWaterContentResidual!=null) 	tNewArray[ tColVolumetricWaterContentResidual	  ] = VolumetricWaterContentResidual ;
		if (tColVolumetricWaterContent6to1500!=null) 	tNewArray[ tColVolumetricWaterContent6to1500		  ] = VolumetricWaterContent6to1500	 ;
		if (tColVolumetricWaterContent33to1500!=null) 	tNewArray[ tColVolumetricWaterContent33to1500		  ] = VolumetricWaterContent33to1500	 ;
		if (tColVolumetricWaterContent33Plus1500Half!=null) 	tNewArray[ tColVolumetricWaterContent33Plus1500Half		  ] = VolumetricWaterContent33Plus1500Half	 ;


		// Topsoil values go into the row as single Double or String objects.
		if (tColTopsoilTextureClass!=null)		tNewArray[ tColTopsoilTextureClass                    ] = TopsoilTextureClass;				
		
		if (tColTopsoilVanGenuchtenAlpha!=null) 	tNewArray[ tColTopsoilVanGenuchtenAlpha               ] = TopsoilVanGenuchtenAlpha;
		if (tColTopsoilVanGenuchtenL!=null) 	tNewArray[ tColTopsoilVanGenuchtenL               ] = TopsoilVanGenuchtenL;
		if (tColTopsoilVanGenuchtenM!=null) 	tNewArray[ tColTopsoilVanGenuchtenM               ] = TopsoilVanGenuchtenM;
		if (tColTopsoilVanGenuchtenN!=null) 	tNewArray[ tColTopsoilVanGenuchtenN               ] = TopsoilVanGenuchtenN;
		if (tColTopsoilKs!=null) 	tNewArray[ tColTopsoilKs ] = TopsoilSaturatedHydraulicConductivity;
		if (tColTopsoilVolumetricWaterContent0!=null) 	tNewArray[ tColTopsoilVolumetricWaterContent0			  ] = TopsoilVolumetricWaterContent0;
		if (tColTopsoilVolumetricWaterContent6!=null) 	tNewArray[ tColTopsoilVolumetricWaterContent6			  ] = TopsoilVolumetricWaterContent6 		  ;
		if (tColTopsoilVolumetricWaterContent33!=null) 	tNewArray[ tColTopsoilVolumetricWaterContent33			  ] = TopsoilVolumetricWaterContent33 		  ;
		if (tColTopsoilVolumetricWaterContent200!=null) 	tNewArray[ tColTopsoilVolumetricWaterContent200			  ] = TopsoilVolumetricWaterContent200 		  ;
		if (tColTopsoilVolumetricWaterContent1500!=null) 	tNewArray[ tColTopsoilVolumetricWaterContent1500			  ] = TopsoilVolumetricWaterContent1500 		  ;
		if (tColTopsoilVolumetricWaterContent3100!=null) 	tNewArray[ tColTopsoilVolumetricWaterContent3100			  ] = TopsoilVolumetricWaterContent3100 		  ;
		if (tColTopsoilVolumetricWaterContentResidual!=null) 	tNewArray[ tColTopsoilVolumetricWaterContentResidual	  ] = TopsoilVolumetricWaterContentResidual ;
		if (tColTopsoilVolumetricWaterContent6to1500!=null) 	tNewArray[ tColTopsoilVolumetricWaterContent6to1500		  ] = TopsoilVolumetricWaterContent6to1500	 ;
		if (tColTopsoilVolumetricWaterContent33to1500!=null) 	tNewArray[ tColTopsoilVolumetricWaterContent33to1500		  ] = TopsoilVolumetricWaterContent33to1500	 ;
		if (tColTopsoilVolumetricWaterContent33Plus1500Half!=null) 	tNewArray[ tColTopsoilVolumetricWaterContent33Plus1500Half		  ] = TopsoilVolumetricWaterContent33Plus1500Half	 ;
		
		// Writes the averaged topsoil inputs, with sand as the clamped remainder computed above.
		if (tColTopsoilClayPercentage!=null) 	tNewArray[ tColTopsoilClayPercentage			  ] = TopsoilClayPercentage			  ;
		if (tColTopsoilSiltPercentage!=null) 	tNewArray[ tColTopsoilSiltPercentage			  ] = TopsoilSiltPercentage			  ;
		if (tColTopsoilSandPercentage!=null) 	tNewArray[ tColTopsoilSandPercentage			  ] = TopsoilSandPercentage			  ;
		if (tColTopsoilBulkDensity!=null) 	tNewArray[ tColTopsoilBulkDensity			  ] = TopsoilBulkDensity			  ;
		if (tColTopsoilGravelPercentage!=null) 	tNewArray[ tColTopsoilGravelPercentage			  ] = TopsoilGravelPercentage			  ;
		if (tColTopsoilOrganicPercentage!=null) 	tNewArray[ tColTopsoilOrganicPercentage			  ] = TopsoilOrganicPercentage			  ;
		
		
		
		
		// Interflow values are written the same way as the topsoil values.
		if (tColInterflowTextureClass!=null)		tNewArray[ tColInterflowTextureClass                    ] = InterflowTextureClass;				
		
		if (tColInterflowVanGenuchtenAlpha!=null) 	tNewArray[ tColInterflowVanGenuchtenAlpha               ] = InterflowVanGenuchtenAlpha;
		if (tColInterflowVanGenuchtenL!=null) 	tNewArray[ tColInterflowVanGenuchtenL               ] = InterflowVanGenuchtenL;
		if (tColInterflowVanGenuchtenM!=null) 	tNewArray[ tColInterflowVanGenuchtenM               ] = InterflowVanGenuchtenM;
		if (tColInterflowVanGenuchtenN!=null) 	tNewArray[ tColInterflowVanGenuchtenN               ] = InterflowVanGenuchtenN;
		if (tColInterflowKs!=null) 	tNewArray[ tColInterflowKs ] = InterflowSaturatedHydraulicConductivity;
		if (tColInterflowVolumetricWaterContent0!=null) 	tNewArray[ tColInterflowVolumetricWaterContent0			  ] = InterflowVolumetricWaterContent0;
		if (tColInterflowVolumetricWaterContent6!=null) 	tNewArray[ tColInterflowVolumetricWaterContent6			  ] = InterflowVolumetricWaterContent6 		  ;
		if (tColInterflowVolumetricWaterContent33!=null) 	tNewArray[ tColInterflowVolumetricWaterContent33			  ] = InterflowVolumetricWaterContent33 		  ;
		if (tColInterflowVolumetricWaterContent200!=null) 	tNewArray[ tColInterflowVolumetricWaterContent200			  ] = InterflowVolumetricWaterContent200 		  ;
		if (tColInterflowVolumetricWaterContent1500!=null) 	tNewArray[ tColInterflowVolumetricWaterContent1500			  ] = InterflowVolumetricWaterContent1500 		  ;
		if (tColInterflowVolumetricWaterContent3100!=null) 	tNewArray[ tColInterflowVolumetricWaterContent3100			  ] = InterflowVolumetricWaterContent3100 		  ;
		if (tColInterflowVolumetricWaterContentResidual!=null) 	tNewArray[ tColInterflowVolumetricWaterContentResidual	  ] = InterflowVolumetricWaterContentResidual ;
		if (tColInterflowVolumetricWaterContent6to1500!=null) 	tNewArray[ tColInterflowVolumetricWaterContent6to1500		  ] = InterflowVolumetricWaterContent6to1500	 ;
		if (tColInterflowVolumetricWaterContent33to1500!=null) 	tNewArray[ tColInterflowVolumetricWaterContent33to1500		  ] = InterflowVolumetricWaterContent33to1500	 ;
		if (tColInterflowVolumetricWaterContent33Plus1500Half!=null) 	tNewArray[ tColInterflowVolumetricWaterContent33Plus1500Half		  ] = InterflowVolumetricWaterContent33Plus1500Half	 ;

		// Writes the averaged interflow inputs, with sand as the clamped remainder.
		if (tColInterflowClayPercentage!=null) 	tNewArray[ tColInterflowClayPercentage			  ] = InterflowClayPercentage			  ;
		if (tColInterflowSiltPercentage!=null) 	tNewArray[ tColInterflowSiltPercentage			  ] = InterflowSiltPercentage			  ;
		if (tColInterflowSandPercentage!=null) 	tNewArray[ tColInterflowSandPercentage			  ] = InterflowSandPercentage			  ;
		if (tColInterflowBulkDensity!=null) 	tNewArray[ tColInterflowBulkDensity			  ] = InterflowBulkDensity			  ;
		if (tColInterflowGravelPercentage!=null) 	tNewArray[ tColInterflowGravelPercentage			  ] = InterflowGravelPercentage			  ;
		if (tColInterflowOrganicPercentage!=null) 	tNewArray[ tColInterflowOrganicPercentage			  ] = InterflowOrganicPercentage			  ;
		
		
	}
	// Reached after every source row is processed; the rows sit in tNewFieldMap, which was
	// attached to this cache before the loop.
	return tNewCache;
}

public void updateFields(FWObservable aObservable) {
 
} 
}
