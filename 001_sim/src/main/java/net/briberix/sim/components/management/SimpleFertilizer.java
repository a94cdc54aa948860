/*
 * Turns per-nutrient application schedules into daily output amounts. Each schedule constant is a
 * flat array of alternating day-of-year and amount values. On every process call, updateTables
 * rebuilds five day-keyed maps from these arrays. calculateFertilizerAmount then sets each output
 * to the map's entry for CURRENT.DOY, or to 0 when the day has no entry. No state other than the
 * rebuilt maps carries between steps, and init does nothing.
 */
package net.briberix.sim.components.management;

import java.util.HashMap;
import java.util.TreeMap;

import net.briberix.sim.model.FWSimComponent;
import net.briberix.sim.util.FWSimVarMap;
import net.briberix.sim.util.FWSimVariable;
import net.briberix.sim.util.FWSimVariable.CONTENT_TYPE;
import net.briberix.sim.util.FWSimVariable.DATA_TYPE;

import org.jdom2.Element;

@Deprecated
public class SimpleFertilizer extends FWSimComponent {

	// ********************************************************************************
	//
	// Component-specific variables
	//
	// ********************************************************************************

	private FWSimVariable<Double[]> cNitrateTAB;
	/**
	 * Each table uses the same layout as the nitrate table, for example [120, 5.0, 180, 3.5].
	 */
	private FWSimVariable<Double[]> cAmmoniaTAB;
	private FWSimVariable<Double[]> cPotassiumTAB;
	private FWSimVariable<Double[]> cPhosphorusTAB;
	private FWSimVariable<Double[]> cNitrateAndAmmoniaTAB;


	/**
	 * Outputs that are reset to 0 on every step, then filled from the matching map when the
	 * current day has an entry.
	 */
	private FWSimVariable<Double> Nitrate;
	private FWSimVariable<Double> Ammonia;
	private FWSimVariable<Double> Potassium;
	private FWSimVariable<Double> Phosphorus;
	private FWSimVariable<Double> NitrateAndAmmonia;

	/**
	 * Lookup maps keyed by rounded day number. They are replaced on every process call, so their
	 * contents always mirror the current constants.
	 */
	private TreeMap<Integer, Double> nitratetab = new TreeMap<>();
	private TreeMap<Integer, Double> ammoniatab = new TreeMap<>();
	private TreeMap<Integer, Double> potassiumtab = new TreeMap<>();
	private TreeMap<Integer, Double> phosphorustab = new TreeMap<>();
	private TreeMap<Integer, Double> nitrateandammoniatab = new TreeMap<>();

// ********************************************************************************
//
// Constructor and various instance specific methods
//
// ********************************************************************************
	
	public SimpleFertilizer(String aName, HashMap<String, FWSimVariable<?>> aFieldMap, HashMap<String, String> aInputMap,
			Element aSimComponentElement, FWSimVarMap aVarMap, int aOrderNumber) {
		super(aName, aFieldMap, aInputMap, aSimComponentElement, aVarMap, aOrderNumber);
	}

	public SimpleFertilizer() {
	}

	@Override
	public HashMap<String, FWSimVariable<?>> createVariables() {

		addVariable(FWSimVariable.createSimVariable("cNitrateTAB", "table with effective applications of nitrate as function of day number (DOY)",
				DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre_day", null, null, null, this));
		addVariable(FWSimVariable.createSimVariable("cAmmoniaTAB", "table with effective applications of ammonia as function of day number (DOY)",
				DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre_day", null, null, null, this));
		addVariable(FWSimVariable.createSimVariable("cPotassiumTAB", "table with effective applications of ammonia as function of day number (DOY)",
				DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre_day", null, null, null, this));
		addVariable(FWSimVariable.createSimVariable("cPhosphorusTAB", "table with effective applications of Phosphorus as function of day number (DOY)",
				DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre_day", null, null, null, this));
		addVariable(FWSimVariable.createSimVariable("cNitrateAndAmmoniaTAB", "table with effective applications of nitrate and ammonia as function of day number (DOY)",
				DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre_day", null, null, null, this));
			
		addVariable(FWSimVariable.createSimVariable("Nitrate", "daily applied nitrate", DATA_TYPE.DOUBLE,
				CONTENT_TYPE.out, "http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre_day", null, null, 0., this));
		
		addVariable(FWSimVariable.createSimVariable("Ammonia", "daily applied ammonia", DATA_TYPE.DOUBLE,
				CONTENT_TYPE.out, "http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre_day", null, null, 0., this));

		addVariable(FWSimVariable.createSimVariable("Potassium", "daily applied Potassium", DATA_TYPE.DOUBLE,
				CONTENT_TYPE.out, "http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre_day", null, null, 0., this));
		
		addVariable(FWSimVariable.createSimVariable("Phosphorus", "daily applied Phosphorus", DATA_TYPE.DOUBLE,
				CONTENT_TYPE.out, "http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre_day", null, null, 0., this));
		
		addVariable(FWSimVariable.createSimVariable("NitrateAndAmmonia", "daily applied nitrate and ammonia", DATA_TYPE.DOUBLE,
				CONTENT_TYPE.out, "http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre_day", null, null, 0., this));

		return iFieldMap;
	}


	// --------------------------------------------------------------------------------
	// As soon as the auxiliary, standard and record variables have
	// been read from the database or created by the configuration
	// file reader, it is possible to initialise the corresponding
	// items related to this component in the input/output map.
	// --------------------------------------------------------------------------------

	@Override
	protected void init() {
	
	}

	// --------------------------------------------------------------------------------
	// During simulation, the following method must decide what to do.
	// --------------------------------------------------------------------------------

	protected void process() {
		// The tables must be rebuilt before the lookup, because calculateFertilizerAmount reads
		// only the maps.
		updateTables();
		calculateFertilizerAmount();
	}

	// Tables are flat arrays of (DOY, amount) pairs
	private void updateTables() {
		Double[] tN = cNitrateTAB.getValue();
		Double[] tA = cAmmoniaTAB.getValue();
		Double[] tK = cPotassiumTAB.getValue();
		Double[] tP = cPhosphorusTAB.getValue();
		Double[] tNA = cNitrateAndAmmoniaTAB.getValue();

		// Fresh maps ensure that days removed from a table do not keep amounts from an earlier
		// step.
		nitratetab = new TreeMap<>();
		ammoniatab = new TreeMap<>();
		potassiumtab = new TreeMap<>();
		phosphorustab = new TreeMap<>();
		nitrateandammoniatab = new TreeMap<>();

		// A null table leaves its map empty, so that nutrient's output stays 0 every day.
		if (cNitrateTAB.getValue() != null) {
			for (int i = 0; i < tN.length; i++) {
				// Rounds the day value to the nearest integer, so 120.4 becomes key 120. The
				// example array [120, 5.0, 180, 3.5] yields {120=5.0, 180=3.5}.
				Integer key = (int) StrictMath.round(tN[i]);
				// This increment plus the loop's own increment steps through the array two
				// elements at a time. An odd-length array makes the final value read run past the
				// end and throw ArrayIndexOutOfBoundsException.
				i++;
				Double val = tN[i];
				// If a day appears twice, the later pair overwrites the earlier one.
				nitratetab.put(key, val);
			}
		}
		// Parses the ammonia table in the same pairwise way as the nitrate table.
		if (cAmmoniaTAB.getValue() != null) {
			for (int i = 0; i < tA.length; i++) {
				Integer key = (int) StrictMath.round(tA[i]);
				i++;
				Double val = tA[i];
				ammoniatab.put(key, val);
			}
		}

		// Parses the potassium table in the same pairwise way.
		if (cPotassiumTAB.getValue() != null) {
			for (int i = 0; i < tK.length; i++) {
				Integer key = (int) StrictMath.round(tK[i]);
				i++;
				Double val = tK[i];
				potassiumtab.put(key, val);
			}
		}

		// Parses the phosphorus table in the same pairwise way.
		if (cPhosphorusTAB.getValue() != null) {
			for (int i = 0; i < tP.length; i++) {
				Integer key = (int) StrictMath.round(tP[i]);
				i++;
				Double val = tP[i];
				phosphorustab.put(key, val);
			}
		}

		// Parses the combined nitrate and ammonia table in the same pairwise way.
		if (cNitrateAndAmmoniaTAB.getValue() != null) {
			for (int i = 0; i < tNA.length; i++) {
				Integer key = (int) StrictMath.round(tNA[i]);
				i++;
				Double val = tNA[i];
				nitrateandammoniatab.put(key, val);
			}
		}

	}

	private void calculateFertilizerAmount(){

		// The value of CURRENT.DOY is cast to Integer, so it must hold an Integer for the map
		// lookups to match the integer keys.
		int day = (Integer) getVariable("CURRENT.DOY").getValue();
		// All outputs are zeroed first, so any day without a scheduled entry reports no
		// application.
		Nitrate.setValue(0., this);
		Ammonia.setValue(0., this);
		Potassium.setValue(0., this);
		Phosphorus.setValue(0., this);
		NitrateAndAmmonia.setValue(0., this);


		// Each nutrient is looked up independently, so different nutrients may be applied on
		// different days.
		if (nitratetab.containsKey(day))
			Nitrate.setValue( nitratetab.get( day ), this);
		if (ammoniatab.containsKey(day))
			Ammonia.setValue(ammoniatab.get(day), this);
		if (potassiumtab.containsKey(day))
			Potassium.setValue(potassiumtab.get(day), this);
		if (phosphorustab.containsKey(day))
			Phosphorus.setValue(phosphorustab.get(day), this);
		if (nitrateandammoniatab.containsKey(day))
			NitrateAndAmmonia.setValue(nitrateandammoniatab.get(day), this);
	}

// ********************************************************************************
//
// Testing methods
//
// ********************************************************************************

	@Override
	public HashMap<String, FWSimVariable<?>> fillTestVariables(int aParamIndex, TEST_STATE aDefineOrCheck) {
		// Returns the variable map without setting any test values.
		return iFieldMap;
	}
	
	protected FWSimComponent clone(FWSimVarMap aVarMap){
		// The copy keeps this component's name, maps, element and order number, but is bound to
		// the given variable map.
		return new SimpleFertilizer(iName, iFieldMap, iInputMap, iSimComponentElement, aVarMap, iOrderNumber) ;
	}
}
