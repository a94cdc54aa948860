/*
 * Combines the per-layer root data of two intercropped crops into single outputs for the mixed
 * stand, weighting each crop's values by its area fraction. createVariables registers the
 * constants, inputs and outputs. initVariables allocates the per-layer output arrays with the
 * length of iRootLengthDensity1, and process fills those same arrays in place on each call, so
 * initialisation must run first and the layer count must not change between calls. process also
 * derives the deepest rooted layer and the root depth. It then passes the area-weighted
 * restriction factors to IntercroppingFunctions.BelowgroundAllocationFactors to get each crop's
 * share of below-ground allocation, both overall and per layer.
 */
package net.briberix.sim.components.models.intercropping;

import java.util.HashMap;

import net.briberix.sim.model.FWSimComponent;
import net.briberix.sim.util.FWSimVarMap;
import net.briberix.sim.util.FWSimVariable;

import org.jdom2.Element;

public class BelowgroundAllocationFactor extends FWSimComponent {

	/**
	 * Builds a configured instance; clone uses it to copy the name, field map, inputs and order
	 * number onto a different variable map.
	 */
	protected BelowgroundAllocationFactor(String aName, HashMap<String, FWSimVariable<?>> aFieldMap,
			HashMap<String, String> aInputMap, Element aSimComponentElement, FWSimVarMap aVarMap, int aOrderNumber) {
		super(aName, aFieldMap, aInputMap, aSimComponentElement, aVarMap, aOrderNumber);
	}

	public BelowgroundAllocationFactor() {
		super();
	}

	/**
	 * Area fractions of the two crops, declared as constants in the range 0..1 with default 0;
	 * with the default, a crop adds nothing to any combined output.
	 */
	private FWSimVariable<Double> cAreaFraction1;
	private FWSimVariable<Double> cAreaFraction2;
	/**
	 * Per-layer inputs of each crop. process indexes them up to the length of iRootLengthDensity1,
	 * so each array must be at least that long; the root length pair is read only when both arrays
	 * and both entries are non-null.
	 */
	private FWSimVariable<Double[]> iRootLength1;
	private FWSimVariable<Double[]> iRootLength2;
	private FWSimVariable<Double[]> iRootLengthDensity1;
	private FWSimVariable<Double[]> iRootLengthDensity2;
	private FWSimVariable<Double[]> iRootRestrictionFactor1;
	private FWSimVariable<Double[]> iRootRestrictionFactor2;
	/**
	 * Root depths of each crop; only their sum and their maximum are used.
	 */
	private FWSimVariable<Double> iRootDepth1;
	private FWSimVariable<Double> iRootDepth2;

	/**
	 * Overall below-ground shares: each is a crop's summed weighted restriction factors divided by
	 * the total over both crops and all layers, so the two add to 1 unless that total is 0, in
	 * which case both are 0.
	 */
	private FWSimVariable<Double> Factor1;
	private FWSimVariable<Double> Factor2;

	/**
	 * Per-layer shares; each entry is divided by the grand total and not by that layer's total, so
	 * one layer's two values need not add to 1.
	 */
	private FWSimVariable<Double[]> Factor1PerLayer;
	private FWSimVariable<Double[]> Factor2PerLayer;

	/**
	 * Combined outputs: for each layer, the sum of each crop's value times its area fraction.
	 */
	private FWSimVariable<Double[]> RootLength;
	private FWSimVariable<Double[]> RootLengthDensity;
	private FWSimVariable<Double[]> RootRestrictionFactor;

	private FWSimVariable<Double> RootDepth;
	/**
	 * Deepest layer index, counting from 0, whose combined root length density is positive;
	 * process assigns it only when such a layer exists, and only initVariables resets it.
	 */
	private FWSimVariable<Integer> MaxRootedLayerNumber;

	/**
	 * MaxRootedLayerNumber plus 1 when the two root depths add up to more than 0, otherwise 0.
	 */
	private FWSimVariable<Integer> MD95;

	@Override
	public HashMap<String, FWSimVariable<?>> createVariables() {
		addVariable(FWSimVariable.<Double>createSimVariable("cAreaFraction1", "Area fraction covered by crop 1",
				FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.constant,
				"http://www.wurvoc.org/vocabularies/om-1.8/one", 0.0, 1.0, 0.0, this));
		addVariable(FWSimVariable.<Double>createSimVariable("cAreaFraction2", "Area fraction covered by crop 2",
				FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.constant,
				"http://www.wurvoc.org/vocabularies/om-1.8/one", 0.0, 1.0, 0.0, this));

		addVariable(FWSimVariable.<Double[]>createSimVariable("iRootLength1", "Root length per layer of crop 1",
				FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.input,
				"http://www.wurvoc.org/vocabularies/om-1.8/metre", 0.0, null, null, this));
		addVariable(FWSimVariable.<Double[]>createSimVariable("iRootLength2", "Root length per layer of crop 2",
				FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.input,
				"http://www.wurvoc.org/vocabularies/om-1.8/metre", 0.0, null, null, this));

		addVariable(FWSimVariable.<Double[]>createSimVariable("iRootLengthDensity1",
				"Root length density per layer of crop 1", FWSimVariable.DATA_TYPE.DOUBLEARRAY,
				FWSimVariable.CONTENT_TYPE.input, "http://www.wurvoc.org/vocabularies/om-1.8/centimetre_per_cubic_centimetre",
				0.0, null, null, this));
		addVariable(FWSimVariable.<Double[]>createSimVariable("iRootLengthDensity2",
				"Root length density per layer of crop 2", FWSimVariable.DATA_TYPE.DOUBLEARRAY,
				FWSimVariable.CONTENT_TYPE.input, "http://www.wurvoc.org/vocabularies/om-1.8/centimetre_per_cubic_centimetre",
				0.0, null, null, this));

		addVariable(FWSimVariable.<Double[]>createSimVariable("iRootRestrictionFactor1",
				"root restriction factor per layer of crop 1", FWSimVariable.DATA_TYPE.DOUBLEARRAY,
				FWSimVariable.CONTENT_TYPE.input, "http://www.wurvoc.org/vocabularies/om-1.8/one",
				0.0, null, null, this));
		addVariable(FWSimVariable.<Double[]>createSimVariable("iRootRestrictionFactor2",
				"root restriction factor per layer of crop 2", FWSimVariable.DATA_TYPE.DOUBLEARRAY,
				FWSimVariable.CONTENT_TYPE.input, "http://www.wurvoc.org/vocabularies/om-1.8/one",
				0.0, null, null, this));

		addVariable(FWSimVariable.<Double>createSimVariable("iRootDepth1",
				"Root depth of crop 1", FWSimVariable.DATA_TYPE.DOUBLE,
				FWSimVariable.CONTENT_TYPE.input, "http://www.wurvoc.org/vocabularies/om-1.8/metre",
				0.0, null, 0.0, this));
		addVariable(FWSimVariable.<Double>createSimVariable("iRootDepth2",
				"Root depth of crop 2", FWSimVariable.DATA_TYPE.DOUBLE,
				FWSimVariable.CONTENT_TYPE.input, "http://www.wurvoc.org/vocabularies/om-1.8/metre",
				0.0, null, 0.0, this));

		addVariable(FWSimVariable.<Double>createSimVariable("Factor1", "Below ground allocation factor for crop 1",
				FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.out,
				"http://www.wurvoc.org/vocabularies/om-1.8/one", 0.0, 1.0, 0.0, this));
		addVariable(FWSimVariable.<Double>createSimVariable("Factor2", "Below ground allocation factor for crop 2",
				FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.out,
				"http://www.wurvoc.org/vocabularies/om-1.8/one", 0.0, 1.0, 0.0, this));

		addVariable(FWSimVariable.<Double[]>createSimVariable("Factor1PerLayer", "Below ground allocation factor for crop 1 per layer",
				FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.out,
				"http://www.wurvoc.org/vocabularies/om-1.8/one", 0.0, 1.0, null, this));
		addVariable(FWSimVariable.<Double[]>createSimVariable("Factor2PerLayer", "Below ground allocation factor for crop 2 per layer",
				FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.out,
				"http://www.wurvoc.org/vocabularies/om-1.8/one", 0.0, 1.0, null, this));

		addVariable(FWSimVariable.<Double[]>createSimVariable("RootLength", "Root length per layer of both crops",
				FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.out,
				"http://www.wurvoc.org/vocabularies/om-1.8/metre", 0.0, null, null, this));

		addVariable(FWSimVariable.<Double[]>createSimVariable("RootLengthDensity", "Root length density per layer of both crops",
				FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.out,
				"http://www.wurvoc.org/vocabularies/om-1.8/centimetre_per_cubic_centimetre", 0.0, null, null, this));

		addVariable(FWSimVariable.<Double[]>createSimVariable("RootRestrictionFactor", "Averaged root restriction factor per layer of both crops",
				FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.out,
				"http://www.wurvoc.org/vocabularies/om-1.8/one", 0.0, null, null, this));

		addVariable(FWSimVariable.<Double>createSimVariable("RootDepth", "Root depth",
				FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.out,
				"http://www.wurvoc.org/vocabularies/om-1.8/metre", 0.0, null, 0.0, this));
		addVariable(FWSimVariable.<Integer>createSimVariable("MaxRootedLayerNumber",
				"Highest layer number that contains roots (counting from 0)",
				FWSimVariable.DATA_TYPE.INT, FWSimVariable.CONTENT_TYPE.out,
				"", 0, null, 0, this));
		addVariable(FWSimVariable.<Integer>createSimVariable("MD95",
				"Highest layer number that contains roots (counting from 1)",
				FWSimVariable.DATA_TYPE.INT, FWSimVariable.CONTENT_TYPE.out,
				"", 0, null, 0, this));

		return iFieldMap;
	}

	protected void init() {
		initVariables();
	}

	/**
	 * Resets the scalar outputs to their defaults and replaces the per-layer output arrays with
	 * fresh arrays of null entries. process writes RootLength, RootLengthDensity and
	 * RootRestrictionFactor by index into these arrays, so without this call those writes would
	 * fail.
	 */
	protected void initVariables() {
		int layers = iRootLengthDensity1.getValue().length;
		Factor1.setDefaultValue();
		Factor2.setDefaultValue();
		Factor1PerLayer.setValue(new Double[layers], this);
		Factor2PerLayer.setValue(new Double[layers], this);
		RootLength.setValue(new Double[layers], this);
		RootLengthDensity.setValue(new Double[layers], this);
		RootRestrictionFactor.setValue(new Double[layers], this);
		RootDepth.setDefaultValue();
		MaxRootedLayerNumber.setDefaultValue();
	}

	protected void process() {

		// The layer count comes from crop 1's density array, and every other per-layer input is
		// indexed with it.
		int layers = iRootLengthDensity1.getValue().length;

		// Per-crop weighted values for this call; rrf1 and rrf2 are later used to build the
		// allocation factors.
		Double rl1[] = new Double[layers];
		Double rl2[] = new Double[layers];

		Double rld1[] = new Double[layers];
		Double rld2[] = new Double[layers];

		Double rrf1[] = new Double[layers];
		Double rrf2[] = new Double[layers];

		for (int i = 0; i < layers; i++) {

			// Root length is optional: a layer is skipped when either array or either entry is
			// null, which leaves that RootLength entry unchanged (null after initVariables).
			if (iRootLength1.getValue() != null && iRootLength2.getValue() != null &&
					iRootLength1.getValue()[i] != null && iRootLength2.getValue()[i] != null) {
				rl1[i] = cAreaFraction1.getValue() * iRootLength1.getValue()[i];
				rl2[i] = cAreaFraction2.getValue() * iRootLength2.getValue()[i];
				RootLength.getValue()[i] = rl1[i] + rl2[i];
			}

			// Example: fractions 0.6 and 0.4 with densities 2.0 and 1.0 give 1.2 + 0.4 = 1.6.
			rld1[i] = cAreaFraction1.getValue() * iRootLengthDensity1.getValue()[i];
			rld2[i] = cAreaFraction2.getValue() * iRootLengthDensity2.getValue()[i];
			RootLengthDensity.getValue()[i] = rld1[i] + rld2[i];

			// When the two fractions add to 1, this sum is the area-weighted mean of the two
			// restriction factors.
			rrf1[i] = iRootRestrictionFactor1.getValue()[i] * cAreaFraction1.getValue();
			rrf2[i] = iRootRestrictionFactor2.getValue()[i] * cAreaFraction2.getValue();
			RootRestrictionFactor.getValue()[i] = rrf1[i] + rrf2[i];

			// The loop runs upward, so the last positive layer is the one kept. For example,
			// densities [1.6, 0.3, 0, 0] leave 1, and MD95 then becomes 2.
			if (RootLengthDensity.getValue()[i] > 0) {
				MaxRootedLayerNumber.setValue(i, this);
			}
		}

		// MD95 becomes 0 when neither crop has root depth, whatever the densities are.
		if (iRootDepth1.getValue() + iRootDepth2.getValue() > 0) {
			MD95.setValue(MaxRootedLayerNumber.getValue() + 1, this);
		} else {
			MD95.setValue(0, this);
		}
		// The combined root depth is the deeper crop's depth, not a weighted value.
		RootDepth.setValue(StrictMath.max(iRootDepth1.getValue(), iRootDepth2.getValue()), this);

		// Example: rrf1 [0.4, 0.2] and rrf2 [0.1, 0.3] total 1.0. This gives Factor1 0.6, Factor2
		// 0.4, Factor1PerLayer [0.4, 0.2] and Factor2PerLayer [0.1, 0.3].
		IntercroppingFunctions.BelowGroundAllocationFactorsResult factors = IntercroppingFunctions.BelowgroundAllocationFactors(rrf1, rrf2);
		Factor1.setValue(factors.BAF1(), this);
		Factor2.setValue(factors.BAF2(), this);

		// These replace the arrays allocated in initVariables with new ones built by
		// calcWeightsMatrix.
		Factor1PerLayer.setValue(factors.BAF1PerLayer(), this);
		Factor2PerLayer.setValue(factors.BAF2PerLayer(), this);
	}

	/**
	 * Defines no test values and returns the field map unchanged.
	 */
	public HashMap<String, FWSimVariable<?>> fillTestVariables(int aParamIndex, TEST_STATE aDefineOrCheck) {
		return iFieldMap;
	}

	protected FWSimComponent clone(FWSimVarMap aVarMap) {
		return new BelowgroundAllocationFactor(iName, iFieldMap, iInputMap, iSimComponentElement, aVarMap, iOrderNumber);
	}
}
