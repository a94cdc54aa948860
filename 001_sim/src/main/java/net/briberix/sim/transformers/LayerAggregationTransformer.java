/*
 * Collapses per-row depth profiles into single values. For each source row it reads a depth array,
 * an optional maximum depth and every numeric array column, then reduces each column to one number
 * by sum, min, max, first, last, center or a thickness-weighted average. getData(aVarMap) fetches
 * the source cache named by iSourceName and delegates to getData(aVarMap, cache), which passes the
 * bound variables to calculateAggregatedData. A mode set on a header variable overrides the method
 * option for that column. Output rows hold the key columns followed by one aggregate per data
 * column, in the source's column order.
 */
package net.briberix.sim.transformers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.briberix.core.FWObservable;
import net.briberix.sim.FWSimSession;
import net.briberix.sim.exceptions.MissingSimResourceException;
import net.briberix.sim.io.interfaces.FWSimInterface;
import net.briberix.sim.io.resources.FWSimResourceCache;
import net.briberix.sim.io.resources.FWSimResourceTransformer;
import net.briberix.sim.util.FWSimVarMap;
import net.briberix.sim.util.FWSimVariable;

import org.jdom2.Element;

public class LayerAggregationTransformer extends FWSimResourceTransformer {
	
	/**
	 * The XML-backed constructor sets these from the variables named depthfieldid,
	 * maxdepthfieldid, method and lowerboundary; the session-only constructor sets them to null.
	 */
	private FWSimVariable<String> depthfield;
	private FWSimVariable<String> maxdepthfield;
	private FWSimVariable<String> method;
	private FWSimVariable<Double> lowerboundary;

	
	/********************************************
	 * Constructor, initializes object and imports model configuration XML element 
	 ********************************************/
	public LayerAggregationTransformer(FWSimSession aSession, Element aResourceElement, Integer aOrderNumber) {
		super(aSession, aResourceElement, aOrderNumber);
		depthfield = (FWSimVariable<String>) getVariable("depthfieldid");
		maxdepthfield = (FWSimVariable<String>) getVariable("maxdepthfieldid");
		method = (FWSimVariable<String>) getVariable("method");
		lowerboundary = (FWSimVariable<Double>) getVariable("lowerboundary");
	}
	
	/********************************************
	 * Constructor with session and order number only
	 ********************************************/
	public LayerAggregationTransformer(FWSimSession aSession, Integer aOrderNumber) {
		super(aSession, aOrderNumber);
		depthfield = null;
		maxdepthfield = null;
		method = null;
		lowerboundary = null;
	}
	
	/********************************************
	 * Constructor without arguments
	 ********************************************/
	public LayerAggregationTransformer() {
		super();
	}


	/********************************************
	 * Create Supported Variables
	 ********************************************/
	@Override
	public HashMap<String, FWSimVariable<?>> createVariables() {
		
		//fields
		addVariable(FWSimVariable.createSimVariable("depthfieldid", "Name of the field (column) in the original resource that contains depth values.", FWSimVariable.DATA_TYPE.CHAR, FWSimVariable.CONTENT_TYPE.constant, "", null, null, "", this));
		addVariable(FWSimVariable.createSimVariable("maxdepthfieldid", "Name of the field (column) in the original resource that contains the value for the maximal depth that should be used for aggregation", FWSimVariable.DATA_TYPE.CHAR, FWSimVariable.CONTENT_TYPE.constant, "", null, null, "", this));
		addVariable(FWSimVariable.createSimVariable("IdField", "", FWSimVariable.DATA_TYPE.CHAR, FWSimVariable.CONTENT_TYPE.constant, "", null, null, "", this));
		//option variables
		addVariable(FWSimVariable.createSimVariable("method", "", FWSimVariable.DATA_TYPE.CHAR, FWSimVariable.CONTENT_TYPE.constant, "", null, null, "sum", this));
		addVariable(FWSimVariable.createSimVariable("lowerboundary", "", FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.constant, "", 0, null, null, this));
		return iFieldMap;
	}

	
	/********************************************
	 * Get Data with value Map.
	 ********************************************/
	@Override
	public FWSimResourceCache getData(FWSimVarMap aVarMap) throws MissingSimResourceException {
		FWSimResourceCache tSourceCache = aVarMap.getCurrentSession().getResourceManager().getResourceCache(iSourceName);
		return getData(aVarMap, tSourceCache);
	}
	
	/********************************************
	 * Generate Data.
	 * @throws MissingSimResourceException 
	 ********************************************/
	@SuppressWarnings("unchecked")
	@Override
	public FWSimResourceCache getData(FWSimVarMap aVarMap, FWSimResourceCache aResourceCache) throws MissingSimResourceException {
		return calculateAggregatedData(depthfield, maxdepthfield, method, aVarMap.getProjectID(), aResourceCache);
	}

	/**
	 * Receives the variable objects rather than their values, and reads lowerboundary from the
	 * field directly.
	 */
	public FWSimResourceCache calculateAggregatedData(FWSimVariable<String> aDepthField, FWSimVariable<String> aMaxdepthField, FWSimVariable<String> aMethod, String aProjectID, FWSimResourceCache aCache) throws MissingSimResourceException{
		//store calculated values on secondary cache
		FWSimResourceCache tNewCache = new FWSimResourceCache(aCache.getCurrentSession(), iKeyMap, this, aCache.getUniqueID(), FWSimInterface.INTERFACE_TYPE.TRANSFORMED);
		HashMap<Object, Object[]> tResourceDataMap = aCache.getCache();
		HashMap<Object, Object[]> tDaylengthDataMap = new HashMap<Object, Object[]>();
		tNewCache.setCacheMap(tDaylengthDataMap);
		
		Double[] depth = new Double[0];
		// Column names in the cache carry the cache name and a dot as a prefix, so the configured
		// field names are qualified the same way before matching.
		String maxdepthName = aMaxdepthField.getValue() != null ? 
				aCache.getName() + "." + aMaxdepthField.getValue()  
				: aCache.getName() + ".";
		String depthfieldName = aCache.getName() + "." + aDepthField.getValue();
		// Maps each header variable's internal name to its mode type as text, or to null when it
		// has none; a non-null mode later replaces the method option for that column.
		HashMap<String, String> allmodes = new HashMap<String, String>();
		for (Map.Entry<String, FWSimVariable<?>> tHeaderEntry : this.iHeaderVariables.entrySet()) {
			FWSimVariable.MODE_TYPE mode = tHeaderEntry.getValue().getModeType();
			if (mode != null){
				allmodes.put(tHeaderEntry.getValue().getInternalName(), mode.toString());
			}else{
				allmodes.put(tHeaderEntry.getValue().getInternalName(), null);
			}
		}
		
		for (Map.Entry<Object, Object[]> tEntry : tResourceDataMap.entrySet()) {
			Object key = tEntry.getKey();
			int z= 0;
			double maxdepth = 0;
			ArrayList<Double[]> datafields = new ArrayList<Double[]>();
			ArrayList<String> modes = new ArrayList<String>();
			// Walks the output variables in step with the row's array positions through z, so the
			// variable order must match the value layout. Non-string array columns other than the
			// depth column become data profiles, while scalars and string arrays are skipped.
			for (FWSimVariable<?> tVar : aCache.getOutputVariables()) {
				if (tVar.getName().equals(maxdepthName)){
						maxdepth = (double) tEntry.getValue()[z];
				} else if (tVar.getName().equals(depthfieldName)){
					depth = (Double[]) tEntry.getValue()[z];
				} else if (tVar.isArray() && !tVar.isString()) {
					Double[] dataset = (Double[]) tEntry.getValue()[z];
					datafields.add(dataset);
					modes.add(allmodes.getOrDefault(tVar.getInternalName(), null));
				}
				z++;
			}
			Object[] modearray = modes.toArray();
			// With no maximum-depth column, aggregation reaches down to lowerboundary if it is
			// set, and otherwise to the last depth value.
			if ((aMaxdepthField.getValue() == null || aMaxdepthField.getValue().equals("")) && depth.length > 0){//no maxdepth specified
				maxdepth = lowerboundary.getValue() != null ? (double) lowerboundary.getValue() : depth[depth.length -1];
			}
			Object[] tValue = new Object[datafields.size()];
			int ctr = 0;
			for (Double[] data : datafields){			
				double avg = 0;
				double sum = 0;	
				double tsum = 0;
				double prevdepth = 0;
				Double min = Double.POSITIVE_INFINITY;
				Double max = Double.NEGATIVE_INFINITY;
				double first = 0;
				double last = 0;
				double center = 0;
				Double[] realdepth = depth.clone();
				// Statistics are computed only when the profile has one value per depth, at least
				// one layer and a positive maximum depth. Otherwise the column keeps its initial
				// values: 0 for sum, avg, first, last and center, positive infinity for min and
				// negative infinity for max.
				if (depth.length == data.length && depth.length > 0 && maxdepth > 0) {
					// with a lower boundary below the last depth, each layer ends at the next depth value
					boolean haslb = lowerboundary.getValue() != null && 
									(double) lowerboundary.getValue() >= depth[depth.length-1];
					// When lowerboundary lies at or below the last depth, depths are read as layer
					// tops: each layer's bottom is the next depth, and the last layer ends at
					// lowerboundary. Otherwise depths are layer bottoms. realdepth[i+1] still
					// holds the original depth when it is read, because the loop overwrites only
					// index i.
					for (int i=0; i < depth.length; i++) {
						if (haslb) {
							if (i == depth.length - 1) {
								realdepth[i] = (double) lowerboundary.getValue();
							} else {
								realdepth[i] = realdepth[i+1];
							}
						} else {
							realdepth[i] = depth[i];
						}
						first = data[0];
						if (realdepth[i] <= maxdepth) {
							last = data[i];
							min = StrictMath.min(min, data[i]);
							max = StrictMath.max(max, data[i]);
						}
						// center ends up as the value of the deepest layer whose bottom lies
						// within half the maximum depth.
						if (realdepth[i] <= maxdepth / 2) {
							center = data[i];
						}
						// rest is how much of maxdepth remains below the previous bottom, so
						// min(thick, rest) clips each layer at maxdepth. sum weights each value by
						// its clipped thickness, while tsum adds each value times the fraction of
						// its layer inside maxdepth. Example: bottoms 10, 30, 60, data 1, 2, 3 and
						// maxdepth 40 give sum 10+40+30=80, tsum 1+2+1=4, avg 80/40=2, min 1, max
						// 2, last 2 and center 1.
						double rest = StrictMath.max(maxdepth - prevdepth, 0);
						double thick = realdepth[i] - prevdepth;
						prevdepth = realdepth[i];
						sum += data[i] * StrictMath.min(thick,rest); 
						tsum += data[i] * StrictMath.min(thick, rest) / thick; 
					}
					// Divides by the aggregated thickness, which is maxdepth, or the last bottom
					// when the profile is shallower than maxdepth.
					avg = sum / StrictMath.min(maxdepth, realdepth[depth.length -1]);
				}
				// modearray shares its index with datafields, so ctr picks the mode belonging to
				// this column.
				String  m = (String) modearray[ctr];
				String actmethod = aMethod.getValue();
				if (m != null) {
					actmethod = m;
				}
				
				// Method names match case-insensitively; sum returns tsum rather than the
				// thickness-weighted sum, and any unrecognised name returns the average.
				if (actmethod.equalsIgnoreCase("sum")) {
					tValue[ctr] = tsum;
				} else if (actmethod.equalsIgnoreCase("min")) {
					tValue[ctr] = min;
				} else if (actmethod.equalsIgnoreCase("max")) {
					tValue[ctr] = max;
				} else if (actmethod.equalsIgnoreCase("first")) {
					tValue[ctr] = first;
				} else if (actmethod.equalsIgnoreCase("last")) {
					tValue[ctr] = last;
				} else if (actmethod.equalsIgnoreCase("center")) {
					tValue[ctr] = center;
				} else { //avg
					tValue[ctr] = avg;
				}
				ctr++;
			}
			// The source key is reused as the output row's key.
			tDaylengthDataMap.put(key, MergeKeysAndValues(iKeyMap.size(), key, tValue));
		}
		return tNewCache;
	}

	/********************************************
	 * Update fields variables when something changes (besides the variables itself)
	 ********************************************/
	@Override
	public void updateFields(FWObservable aObservable) {
	}
	
	/********************************************
	 * Merge Keys and Values into a single array to be added to cache.
	 ********************************************/
	protected Object[] MergeKeysAndValues(int aKeyFieldCount, Object aKeys, Object[] aValues) {
		// With several key fields the key must be a List whose elements fill the first slots; with
		// one key field the key object fills slot 0. The aggregates follow in column order.
		Object[] tValue = new Object[aValues.length + aKeyFieldCount];				
		if (aKeyFieldCount > 1){
			for (int tI = 0; tI < aKeyFieldCount; tI++) {
				tValue[tI] = ((List<?>) aKeys).get(tI);
			}
		} else {
			tValue[0] = aKeys;
		}
		for (int i=0; i < aValues.length; i++) {
			tValue[i + aKeyFieldCount] = aValues[i];
		}
				
		return tValue;
	}

		
}
