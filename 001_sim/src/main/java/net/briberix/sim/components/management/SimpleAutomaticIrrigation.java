/*
 * Decides on each simulation step whether the soil needs irrigating and, if so, how much water to
 * add. process first calls needsIrrigation, which compares the water stored above the trigger
 * depth with a fraction of the retained water holding capacity over that depth. If irrigation is
 * needed, amountToApply refills retained water to capacity in every layer. The result is published
 * as the daily applied depth, a running total, rain plus irrigation, and a runoff switch. init
 * must run before the first process so that the running total starts from its default.
 */
package net.briberix.sim.components.management;

import java.util.HashMap;

import net.briberix.sim.model.FWSimComponent;
import net.briberix.sim.util.FWSimVarMap;
import net.briberix.sim.util.FWSimVariable;
import net.briberix.sim.util.FWSimVariable.CONTENT_TYPE;
import net.briberix.sim.util.FWSimVariable.DATA_TYPE;

import org.jdom2.Element;

public class SimpleAutomaticIrrigation extends FWSimComponent {

	// ________________________________________________________________________________
	//
	// Component-specific variables
	// ________________________________________________________________________________

	private FWSimVariable<Double> cMaxRainWithoutRunoff;
	private FWSimVariable<Double> cIrrigationTriggerFactor;
	private FWSimVariable<Double> cIrrigationTriggerDepth;
	/**
	 * Selects the wilting point weight used in the capacity formula: 1 when true, 0.5 when false.
	 */
	private FWSimVariable<Boolean> cUseLegacyCalculationOfMaxWR;
	/**
	 * Bottom depth of each layer measured from the surface, in metres, so it must increase with
	 * index. The layer and water arrays are read at the same indices, so they need at least this
	 * many entries.
	 */
	private FWSimVariable<Double[]> cSoilLayerDepth;
	private FWSimVariable<Double[]> cSoilWaterFieldCapacity;
	private FWSimVariable<Double[]> cSoilWaterWiltingPoint;
	private FWSimVariable<Double> iRAIN;
	private FWSimVariable<Double[]> iWM;
	private FWSimVariable<Double[]> iWR;
	/**
	 * Rain for the day plus any irrigation, so that later components see the combined water input.
	 */
	private FWSimVariable<Double> RainAndIrrigation;
	/**
	 * Set to false only on irrigation days with low rain. On every other step it goes back to its
	 * default of true.
	 */
	private FWSimVariable<Boolean> CalculateRunoff;

	private FWSimVariable<Double> AppliedIrrDepth;

	/**
	 * Running total across steps. Only init resets it.
	 */
	private FWSimVariable<Double> CumulativeAppliedIrrDepth;

	// ________________________________________________________________________________
	//
	// Constructor and various instance specific methods
	// ________________________________________________________________________________

	public SimpleAutomaticIrrigation(String aName, HashMap<String, FWSimVariable<?>> aFieldMap,
			HashMap<String, String> aInputMap, Element aSimComponentElement, FWSimVarMap aVarMap, int aOrderNumber) {
		super(aName, aFieldMap, aInputMap, aSimComponentElement, aVarMap, aOrderNumber);
	}

	public SimpleAutomaticIrrigation() {
	}

	@Override
	public HashMap<String, FWSimVariable<?>> createVariables() {
		// The default of true selects the legacy capacity formula, so wp_factor is 1.
		addVariable(FWSimVariable.createSimVariable("cUseLegacyCalculationOfMaxWR",
				"If true, then the maximum of WR will be the difference of field capacity"
						+ " and wilting point. If false, then it's the difference"
						+ " of field capacity and half wilting point.",
				DATA_TYPE.BOOLEAN, CONTENT_TYPE.constant, "", null, null, true, this));

		addVariable(FWSimVariable.createSimVariable("cMaxRainWithoutRunoff",
				"maximum precipitation at which no runoff is calculated", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant,
				"http://www.wurvoc.org/vocabularies/om-1.8/millimetre_per_day", null, null, 0., this));
		addVariable(FWSimVariable.createSimVariable("cIrrigationTriggerFactor",
				"fraction of total plant available water in a given depth of soil below which irrigation is applied",
				DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null,
				0., this));
		addVariable(FWSimVariable.createSimVariable("cIrrigationTriggerDepth",
				"depth to sum plant available water to, to determine if irrigation is required", DATA_TYPE.DOUBLE,
				CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/metre", null, null, 0., this));
		addVariable(FWSimVariable.createSimVariable("cSoilLayerDepth", "depth of soil layers", DATA_TYPE.DOUBLEARRAY,
				CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/metre", null, null, null, this));
		addVariable(FWSimVariable.createSimVariable("cSoilWaterFieldCapacity", "field capacity per layer",
				DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant,
				"http://www.wurvoc.org/vocabularies/om-1.8/cubic_metre_per_cubic_metre", null, null, null, this));
		addVariable(FWSimVariable.createSimVariable("cSoilWaterWiltingPoint", "wilting point per layer",
				DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant,
				"http://www.wurvoc.org/vocabularies/om-1.8/cubic_metre_per_cubic_metre", null, null, null, this));

		addVariable(FWSimVariable.createSimVariable("iRAIN", "precipitation", DATA_TYPE.DOUBLE, CONTENT_TYPE.input,
				"http://www.wurvoc.org/vocabularies/om-1.8/millimetre_per_day", null, null, 0., this));
		addVariable(FWSimVariable.createSimVariable("iWM", "mobile water per layer", DATA_TYPE.DOUBLEARRAY,
				CONTENT_TYPE.input, "http://www.wurvoc.org/vocabularies/om-1.8/millimetre", null, null, null, this));
		addVariable(FWSimVariable.createSimVariable("iWR", "retained water per layer", DATA_TYPE.DOUBLEARRAY,
				CONTENT_TYPE.input, "http://www.wurvoc.org/vocabularies/om-1.8/millimetre", null, null, null, this));

		addVariable(FWSimVariable.createSimVariable("RainAndIrrigation", "precipitation + irrigation",
				DATA_TYPE.DOUBLE, CONTENT_TYPE.out, "http://www.wurvoc.org/vocabularies/om-1.8/millimetre_per_day", null,
				null, 0., this));
		// The default of true is what setDefaultValue restores in process.
		addVariable(
				FWSimVariable.createSimVariable("CalculateRunoff", "", DATA_TYPE.BOOLEAN, CONTENT_TYPE.out, "", null,
						null, true, this));

		addVariable(FWSimVariable.createSimVariable("AppliedIrrDepth", "daily applied depth of irrigation",
				DATA_TYPE.DOUBLE, CONTENT_TYPE.out, "http://www.wurvoc.org/vocabularies/om-1.8/millimetre_per_day",
				null, null, 0., this));

		addVariable(FWSimVariable.createSimVariable("CumulativeAppliedIrrDepth", "cumulative applied depth of irrigation",
				DATA_TYPE.DOUBLE, CONTENT_TYPE.out, "http://www.wurvoc.org/vocabularies/om-1.8/millimetre", 
				null, null, 0., this));

		return iFieldMap;
	}

	// ________________________________________________________________________________
	//
	// Standard simulation methods
	// ________________________________________________________________________________

	@Override
	protected void init() {
		initValues();
	}

	private void initValues() {
		// Resets the total to its default of 0, so each run accumulates from zero.
		CumulativeAppliedIrrDepth.setDefaultValue();
	}

	@Override
	protected void process() {
		// The decision and the amount are computed separately. The amount covers all layers, not
		// only those above the trigger depth.
		if (needsIrrigation()) {
			double irrigationAmount = amountToApply();
			AppliedIrrDepth.setValue(irrigationAmount, this);

			// Update the Cumulative Applied Irrigation depth
			CumulativeAppliedIrrDepth.setValue(CumulativeAppliedIrrDepth.getValue() + AppliedIrrDepth.getValue(),this);
			
			// On irrigation days the amount is added to the day's rain.
			RainAndIrrigation.setValue(iRAIN.getValue() + irrigationAmount, this);
			// Runoff is switched off only when irrigating and rain is at most
			// cMaxRainWithoutRunoff. Otherwise CalculateRunoff is restored to its default.
			if (iRAIN.getValue() <= cMaxRainWithoutRunoff.getValue()) {
				CalculateRunoff.setValue(false, this);
			} else {
				CalculateRunoff.setDefaultValue();
			}
		} else {
			// Without this reset, the previous day's amount would remain on days without
			// irrigation. The cumulative total is left unchanged.
			AppliedIrrDepth.setValue(0., this);
			RainAndIrrigation.setValue(iRAIN.getValue(), this);
			CalculateRunoff.setDefaultValue();
		}
	}

	/**
	 * Walks the layers from the surface down to cIrrigationTriggerDepth. Whole layers are added
	 * first, and then the proportional share of the layer that contains the trigger depth.
	 * Example: with depths [0.2, 0.5, 1.0] and a trigger of 0.3, the loop takes layer 0 and stops
	 * at i=1 because 0.5 >= 0.3. It then adds 0.1 of layer 1's 0.3 m thickness.
	 */
	private boolean needsIrrigation() {
		boolean irrigate = false;

		int i = 0;
		double meterToMillimeter = 1000.;
		double cumulativeWRH = 0.;
		double cumulativeAvailableWater = 0.;

		// For calculating maximum retained water, we have two options if the old
		// calculation or since the half-wilting point has a more or less constant
		// relation to the wilting point a new one
		double wp_factor = cUseLegacyCalculationOfMaxWR.getValue() ? 1. : 0.5;

		// For each layer whose depth is less than the trigger depth,
		// add its mobile and retained water and its retained water holding capacity
		// to the cumulative values
		while (i < cSoilLayerDepth.getValue().length && cSoilLayerDepth.getValue()[i] < cIrrigationTriggerDepth.getValue()) {
			// The first layer runs from the surface to its depth. Each later layer spans the gap
			// to the previous depth.
			double layerThickness = 0.;
			if (i == 0) {
				layerThickness = cSoilLayerDepth.getValue()[0];
			} else {
				layerThickness = cSoilLayerDepth.getValue()[i] - cSoilLayerDepth.getValue()[i - 1];
			}
			// Converts the volumetric fraction to mm. Example: FC 0.3 and WP 0.1 with factor 0.5
			// give 0.25; over a 0.2 m layer that is 0.25 * 0.2 * 1000 = 50 mm.
			cumulativeWRH += (cSoilWaterFieldCapacity.getValue()[i]
					- wp_factor * cSoilWaterWiltingPoint.getValue()[i]) * layerThickness * meterToMillimeter;
			// iWM and iWR are already in mm, so they are summed without scaling.
			cumulativeAvailableWater += iWM.getValue()[i] + iWR.getValue()[i];
			i++;
		}

		// Add last layer if necessary
		if (i < cSoilLayerDepth.getValue().length) {

			double layerFraction = 0.;
			double layerThickness = 0.;
			// A trigger depth shallower than the first layer's bottom means only the top fraction
			// of layer 0 counts.
			if (i == 0) {
				layerThickness = cSoilLayerDepth.getValue()[0];
				layerFraction = cIrrigationTriggerDepth.getValue();
			} else {
				layerThickness = cSoilLayerDepth.getValue()[i] - cSoilLayerDepth.getValue()[i - 1];
				layerFraction = cIrrigationTriggerDepth.getValue() - cSoilLayerDepth.getValue()[i - 1];
			}
			// Two equal consecutive depths give zero thickness. This check prevents division by
			// zero in the water share.
			if (layerThickness > 0.) {
				cumulativeAvailableWater += (iWM.getValue()[i] + iWR.getValue()[i]) * layerFraction / layerThickness;
				cumulativeWRH += (cSoilWaterFieldCapacity.getValue()[i]
						- wp_factor * cSoilWaterWiltingPoint.getValue()[i]) * layerFraction * meterToMillimeter;

			}

		}

		// The comparison is strict, so water exactly at the threshold does not trigger irrigation.
		// Example: factor 0.5 with capacity 60 mm gives a threshold of 30 mm; 29 mm irrigates and
		// 30 mm does not.
		if (cumulativeAvailableWater < cIrrigationTriggerFactor.getValue() * cumulativeWRH) {
			irrigate = true;
		} else {
			irrigate = false;
		}

		return irrigate;

	}

	/**
	 * Sums each layer's capacity in mm minus its retained water iWR; mobile water iWM is not
	 * subtracted. A layer holding more retained water than its capacity contributes a negative
	 * term.
	 */
	private double amountToApply() {
		// Initialise returned value
		double amount = 0.;
		double meterToMillimeter = 1000.;

		// For calculating maximum retained water, we have two options if the old
		// calculation or since the half-wilting point has a more or less constant
		// relation to the wilting point a new one
		double wp_factor = cUseLegacyCalculationOfMaxWR.getValue() ? 1. : 0.5;

		// For every layer, add the amount needed to fill the retained water
		// up to its maximum
		for (int i = 0; i < cSoilLayerDepth.getValue().length; i++) {

			double layerThickness = 0.;
			if (i == 0) {
				layerThickness = cSoilLayerDepth.getValue()[0];
			} else {
				layerThickness = cSoilLayerDepth.getValue()[i] - cSoilLayerDepth.getValue()[i - 1];
			}

			// Example: a layer with 50 mm capacity holding 30 mm of retained water adds 20 mm.
			amount += (cSoilWaterFieldCapacity.getValue()[i]
					- wp_factor * cSoilWaterWiltingPoint.getValue()[i])
					* layerThickness * meterToMillimeter - iWR.getValue()[i];
		}

		return amount;
	}

	// ________________________________________________________________________________
	//
	// Testing methods
	// ________________________________________________________________________________

	@Override
	public HashMap<String, FWSimVariable<?>> fillTestVariables(int aParamIndex, TEST_STATE aDefineOrCheck) {
		// Returns the variable map without setting any test values.
		return iFieldMap;
	}

	protected FWSimComponent clone(FWSimVarMap aVarMap) {
		// The copy shares the name, field map, input map, element and order number, but is bound
		// to the given variable map.
		return new SimpleAutomaticIrrigation(iName, iFieldMap, iInputMap, iSimComponentElement, aVarMap, iOrderNumber);
	}
}
