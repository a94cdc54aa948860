/*
 * Expands daily weather rows (date, minimum and maximum temperature, radiation) into sub-daily
 * values by passing each day, together with its neighbours, to a diurnal calculator chosen by the
 * RadiationCurve option. The constructor that reads the XML element binds the option fields to
 * variables registered in createVariables. getData(aVarMap) fetches the source cache named by
 * iSourceName and passes it to getData(aVarMap, cache), which unpacks the option values into
 * calculateDiurnalValues. That method groups the source rows by every key except the date, walks
 * each group in sorted order with a one-day look-ahead, and stores one merged row per source key
 * in a new transformed cache.
 */
package net.briberix.sim.transformers;

import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import net.briberix.core.FWObservable;
import net.briberix.sim.FWSimSession;
import net.briberix.sim.components.util.helper.diurnal.ComparableWeatherEntry;
import net.briberix.sim.components.util.helper.diurnal.DiurnalWeatherCalculator;
import net.briberix.sim.components.util.helper.diurnal.DiurnalWeatherCalculatorSinbeta;
import net.briberix.sim.components.util.helper.diurnal.DiurnalWeatherCalculatorSinbetaEffective;
import net.briberix.sim.components.util.helper.diurnal.DiurnalWeatherCalculatorSine;
import net.briberix.sim.components.util.helper.diurnal.DiurnalWeatherHelper;
import net.briberix.sim.exceptions.MissingSimResourceException;
import net.briberix.sim.io.interfaces.FWSimInterface;
import net.briberix.sim.io.resources.FWSimResourceCache;
import net.briberix.sim.io.resources.FWSimResourceTransformer;
import net.briberix.sim.util.FWSimVarMap;
import net.briberix.sim.util.FWSimVariable;

import org.jdom2.Element;

public class DiurnalSineWeatherTransformer extends FWSimResourceTransformer {
	
	/**
	 * Only the XML-backed constructor assigns these fields; the other two constructors leave them
	 * null. The four *Field variables hold source column names, and the rest hold calculation
	 * options.
	 */
	private FWSimVariable<String> DateField;
	private FWSimVariable<String> MinTempField;
	private FWSimVariable<String> MaxTempField;
	private FWSimVariable<String> RadiationField;
	private FWSimVariable<Integer> Steps;
	private FWSimVariable<Double> Latitude;
	private FWSimVariable<Double> MaxTempTimeOffset;
	private FWSimVariable<Double> NocturnalTimeCoefficient;
	private FWSimVariable<String> RadiationCurve;


	
	/********************************************
	 * Constructor, initializes object and imports model configuration XML element 
	 ********************************************/
	public DiurnalSineWeatherTransformer(FWSimSession aSession, Element aResourceElement, Integer aOrderNumber) {
		super(aSession, aResourceElement, aOrderNumber);
		// These casts are unchecked, so each name must match a variable registered in
		// createVariables with the data type declared there.
		DateField = (FWSimVariable<String>) getVariable("DateField");
		MinTempField = (FWSimVariable<String>) getVariable("MinTempField");
		MaxTempField = (FWSimVariable<String>) getVariable("MaxTempField");
		RadiationField = (FWSimVariable<String>) getVariable("RadiationField");
		Steps = (FWSimVariable<Integer>) getVariable("Steps");
		Latitude = (FWSimVariable<Double>) getVariable("Latitude");
		MaxTempTimeOffset = (FWSimVariable<Double>) getVariable("MaxTempTimeOffset");
		NocturnalTimeCoefficient = (FWSimVariable<Double>) getVariable("NocturnalTimeCoefficient");
		RadiationCurve = (FWSimVariable<String>) getVariable("RadiationCurve");
	}
	
	/********************************************
	 * Constructor with session and order number only
	 ********************************************/
	public DiurnalSineWeatherTransformer(FWSimSession aSession, Integer aOrderNumber) {
		super(aSession, aOrderNumber);		
	}
	
	/********************************************
	 * Constructor without arguments
	 ********************************************/
	public DiurnalSineWeatherTransformer() {
		super();
	}


	/********************************************
	 * Create Supported Variables
	 ********************************************/
	@Override
	public HashMap<String, FWSimVariable<?>> createVariables() {
		//fields
		addVariable(FWSimVariable.createSimVariable("DateField", "", FWSimVariable.DATA_TYPE.CHAR, FWSimVariable.CONTENT_TYPE.constant, "", null, null, "", this));
		// The column-name variables default to empty strings; their values name the source columns
		// that DiurnalWeatherHelper.sortWeather reads.
		addVariable(FWSimVariable.createSimVariable("MinTempField", "", FWSimVariable.DATA_TYPE.CHAR, FWSimVariable.CONTENT_TYPE.constant, "", null, null, "", this));
		addVariable(FWSimVariable.createSimVariable("MaxTempField", "", FWSimVariable.DATA_TYPE.CHAR, FWSimVariable.CONTENT_TYPE.constant, "", null, null, "", this));
		addVariable(FWSimVariable.createSimVariable("RadiationField", "", FWSimVariable.DATA_TYPE.CHAR, FWSimVariable.CONTENT_TYPE.constant, "", null, null, "", this));
		//option variables
		addVariable(FWSimVariable.createSimVariable("Latitude", "", FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/degree", null, null, 0.0, this));
		// Defaults used when the configuration gives no value: 24 steps, latitude 0.0, a 1.5 hour
		// maximum-temperature offset, a nocturnal coefficient of 4.0 and the SinBeta radiation
		// curve.
		addVariable(FWSimVariable.createSimVariable("Steps", "", FWSimVariable.DATA_TYPE.INT, FWSimVariable.CONTENT_TYPE.constant, "", null, null, 24, this));
		addVariable(FWSimVariable.createSimVariable("MaxTempTimeOffset", "", FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/hour", null, null, 1.5, this));
		addVariable(FWSimVariable.createSimVariable("NocturnalTimeCoefficient", "", FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/hour", null, null, 4.0, this));
		addVariable(FWSimVariable.createSimVariable("RadiationCurve", "", FWSimVariable.DATA_TYPE.CHAR, FWSimVariable.CONTENT_TYPE.constant, "", null, null, "SinBeta", this));
		return iFieldMap;
	}

	
	/********************************************
	 * Get Data with value Map.
	 ********************************************/
	@Override
	public FWSimResourceCache getData(FWSimVarMap aVarMap) throws MissingSimResourceException {
		// Looks up the upstream cache through the session's resource manager by the inherited
		// source name, so both getData overloads end in calculateDiurnalValues.
		FWSimResourceCache tSourceCache = aVarMap.getCurrentSession().getResourceManager().getResourceCache(iSourceName);
		return getData(aVarMap, tSourceCache);
	}
	
	
	/********************************************
	 * Merge Keys and Values into a single array to be added to cache.
	 ********************************************/
	protected Object[] MergeKeysAndValues(int aKeyFieldCount, Object aKeys, DiurnalWeatherCalculator.DiurnalValues aValues) {
		// Row layout is the key columns first, then dtime, dtemp, dradiationintensity, dradiation,
		// doy, daylength and radiation at offsets 0 to 6 after them.
		Object[] tValue = new Object[8 + aKeyFieldCount];				
		// With more than one key field the key is read as a List and copied element by element;
		// with one key field the key object itself fills slot 0.
		if (aKeyFieldCount > 1){
			for (int tI = 0; tI < aKeyFieldCount; tI++) {
				tValue[tI] = ((List<?>) aKeys).get(tI);
			}
		} else {
			tValue[0] = aKeys;
		}
		tValue[0 + aKeyFieldCount] = aValues.dtime();
		tValue[1 + aKeyFieldCount] = aValues.dtemp();
		tValue[2 + aKeyFieldCount] = aValues.dradiationintensity();
		tValue[3 + aKeyFieldCount] = aValues.dradiation();
		tValue[4 + aKeyFieldCount] = aValues.doy();
		tValue[5 + aKeyFieldCount] = aValues.daylength();
		tValue[6 + aKeyFieldCount] = aValues.radiation();
		
		return tValue;
	}
	
	/********************************************
	 * Generate Data.
	 * @throws MissingSimResourceException 
	 ********************************************/
	@SuppressWarnings("unchecked")
	@Override
	public FWSimResourceCache getData(FWSimVarMap aVarMap, FWSimResourceCache aResourceCache) throws MissingSimResourceException {
		return calculateDiurnalValues(Steps.getValue(), Latitude.getValue(), MaxTempTimeOffset.getValue(), NocturnalTimeCoefficient.getValue(), RadiationCurve.getValue(), DateField.getValue(), MinTempField.getValue(), MaxTempField.getValue(), RadiationField.getValue(), aVarMap.getProjectID(), aResourceCache);
	}

	public FWSimResourceCache calculateDiurnalValues(int aSteps, double aLatitude, double aTimeOffset, double timeCoefficient, String radiationCurve, String aDateField, String aMinTempField, String aMaxTempField, String aRadiationField, String aProjectID, FWSimResourceCache aCache) throws MissingSimResourceException{
		//store calculated values on secondary cache
		DiurnalWeatherCalculator WeatherCalculator;
		// A step count below 1 is raised to 1, so the calculator is never asked for zero or
		// negative steps.
		if (aSteps < 1) {
			aSteps = 1;
		}
		// Only the exact, case-sensitive strings SinBeta and SinBetaEffective select their
		// calculators; any other value, including a misspelling, falls back to the plain sine
		// calculator.
		if (radiationCurve.equals("SinBeta")) {
			WeatherCalculator = new DiurnalWeatherCalculatorSinbeta();
		} else if (radiationCurve.equals("SinBetaEffective")) {
			WeatherCalculator = new DiurnalWeatherCalculatorSinbetaEffective();
		} else {
			WeatherCalculator = new DiurnalWeatherCalculatorSine();
		}

		HashMap<Object, Object[]> tDiurnalDataMap = new HashMap<Object, Object[]>();
		// Each key column takes one slot at the front of every output row.
		int tKeyFieldCount = iKeyMap.size();
		
		// extract values
		LinkedHashMap<String, String> tSecondaryCacheKeys = new LinkedHashMap<String, String>(iKeyMap);
		// Drops the key whose mapped column is this transformer's date field (transformer name, a
		// dot, then DateField). splitCache then groups rows by the remaining keys, so that, for
		// example, keys for location and date give one group per location holding that location's
		// days.
		for (Map.Entry<String, String> tKeyEntry: iKeyMap.entrySet()) {
			if (tKeyEntry.getValue().equals(getName() + "." + aDateField)) {
				tSecondaryCacheKeys.remove(tKeyEntry.getKey());
			}
		}
		LinkedList<HashMap<Object, Object[]>> tSplitMap = aCache.splitCache(tSecondaryCacheKeys);
		for (HashMap<Object, Object[]> tResourceDataMap : tSplitMap) {

			// Sliding-window state: pmaxTemp belongs to the day before the current one, the plain
			// variables to the current day, and the n-prefixed variables to the entry just read,
			// which acts as the following day.
			Object key = null;
			Object nkey = null;
			LocalDateTime date = null;
			LocalDateTime ndate = null;
			double pmaxTemp = 0, 
				minTemp = 0, 
				maxTemp = 0, 
				radiation = 0, 
				nminTemp = 0, 
				nmaxTemp = 0, 
				nradiation = 0;
			int day = 0;


			// The day walk treats ComparableWeatherEntry's ordering as chronological; because the
			// result is a TreeSet, entries that compare equal keep only one copy.
			TreeSet<ComparableWeatherEntry> tSortedEntries = DiurnalWeatherHelper.sortWeather(tResourceDataMap.entrySet(), aCache, aDateField, aMinTempField, aMaxTempField, aRadiationField);
			for (ComparableWeatherEntry entry : tSortedEntries) { 
				day++;
				// Each pass shifts the window by one day: the current day's maximum becomes the
				// previous maximum, the last entry read becomes current, and the new entry becomes
				// the look-ahead.
				pmaxTemp = maxTemp;
				key = nkey;
				date = ndate;
				minTemp = nminTemp;
				maxTemp = nmaxTemp;
				radiation = nradiation;
				nkey = entry.key;
				ndate = entry.date;
				nminTemp = entry.minTemp;
				nmaxTemp = entry.maxTemp;
				nradiation = entry.radiation;
				
				// The first entry has no previous day, so the current day is set to the entry
				// itself. Its maximum then becomes pmaxTemp on the next pass, which means the
				// first day uses its own maximum as the previous-day maximum.
				if (day == 1) {
					key = nkey;
					date = ndate;
					minTemp = nminTemp;
					maxTemp = nmaxTemp;
					radiation = nradiation;
				}
				
				// From the second entry on, the current day is the one read on the pass before, so
				// a day is calculated only once the next day's minimum is known. Example with days
				// A, B, C: pass 2 computes A with pmax A.max and next min B.min, and pass 3
				// computes B with pmax A.max and next min C.min.
				if (day > 1) {
					//do calculations and add to cache	
					DiurnalWeatherCalculator.DiurnalValues tValues = WeatherCalculator.CalculateDiurnalValues(aLatitude, date, aSteps, pmaxTemp, minTemp, maxTemp, nminTemp, radiation, aTimeOffset, timeCoefficient);
					Object[] tEntry = MergeKeysAndValues(tKeyFieldCount, key, tValues);
					// Rows are keyed by the day's source key, giving one output row per source
					// key.
					tDiurnalDataMap.put(key, tEntry);
				}
			}
			//last day
			DiurnalWeatherCalculator.DiurnalValues tValues = WeatherCalculator.CalculateDiurnalValues(aLatitude, ndate, aSteps, maxTemp, nminTemp, nmaxTemp, nminTemp, nradiation, aTimeOffset, timeCoefficient);
			Object[] tEntry = MergeKeysAndValues(tKeyFieldCount, nkey, tValues);
			tDiurnalDataMap.put(nkey, tEntry);
			
		}
		// The result keeps the source cache's unique ID and the full key map, including the date
		// key, and is typed TRANSFORMED.
		FWSimResourceCache tNewCache = new FWSimResourceCache(aCache.getCurrentSession(), iKeyMap, this, aCache.getUniqueID(), FWSimInterface.INTERFACE_TYPE.TRANSFORMED);
		tNewCache.setCacheMap(tDiurnalDataMap);
		return tNewCache;
	}

	/********************************************
	 * Update fields variables when something changes (besides the variables itself)
	 ********************************************/
	@Override
	public void updateFields(FWObservable aObservable) {
	}
		
}
