/*
 * Calculates the daily enteric methane of a herd split into six classes: juvenile, subadult and
 * adult animals of each sex. createVariables registers the constants, the head counts, the total
 * energy input and the single output CH4emission. process splits the energy input over the classes
 * in proportion to their live weight (count times weight per animal). It then converts each share
 * with the class's own conversion fraction and a shared factor from J to grams of CH4, and clone
 * makes a copy bound to another variable map.
 */
package net.briberix.sim.components.experimental.livestock;

import java.util.HashMap;

import net.briberix.sim.model.FWSimComponent;
import net.briberix.sim.util.FWSimVarMap;
import net.briberix.sim.util.FWSimVariable;

import org.jdom2.Element;

/**
 * Simple animal based methane emission calculations. The energy consumption
 * of the livestock is distributed over the animal categories by their weight
 * and converted to CH4 with a category specific conversion fraction.
 *
 */
public class MethaneEmission extends FWSimComponent {

	// Constants
	private FWSimVariable<Double> cSpecificMethanEmission,
			cJuvenileFemaleMethanConversionFraction,
			cSubAdultFemaleMethanConversionFraction,
			cAdultFemaleMethanConversionFraction,
			cJuvenileMaleMethanConversionFraction,
			cSubAdultMaleMethanConversionFraction,
			cAdultMaleMethanConversionFraction, cJuvenileFemaleWeight,
			cSubAdultFemaleWeight, cAdultFemaleWeight, cJuvenileMaleWeight,
			cSubAdultMaleWeight, cAdultMaleWeight;

	// Input variables
	// no. of juvenile female livestock
	private FWSimVariable<Double> iJuvenileFemale,
	// no. of subadult female livestock
			iSubAdultFemale,
			// no. of adult female livestock
			iAdultFemale,
			// no. of juvenile male livestock
			iJuvenileMale,
			// no. of subadult male livestock
			iSubAdultMale,
			// no. of adult male livestock
			iAdultMale,
			// total energy consumption of the livestock category
			iEnergyConsumption;

	// Output
	private FWSimVariable<Double> CH4emission;

	/**
	 * Used only by clone, to build a copy that keeps the name, maps, element and order number but
	 * works on a different variable map.
	 */
	private MethaneEmission(String aName,
			HashMap<String, FWSimVariable<?>> aFieldMap,
			HashMap<String, String> aInputMap, Element aSimComponentElement,
			FWSimVarMap aVarMap, int aOrderNumber) {
		super(aName, aFieldMap, aInputMap, aSimComponentElement, aVarMap,
				aOrderNumber);
	}

	/**
	 * No-argument instance; the name, maps and order number are passed on only through the private
	 * constructor.
	 */
	public MethaneEmission() {
	}

	/**
	 * Registers 13 constants, 7 inputs and 1 output through addVariable and returns the inherited
	 * field map. Each call takes the name, description, data type, content type, unit, test
	 * minimum, test maximum, default and owner, in that order. The variable names match the field
	 * names read in process.
	 */
	@Override
	public HashMap<String, FWSimVariable<?>> createVariables() {

		// ***** Constants *****

		// specific CH4 emission coefficient (J -> g CH4)
		addVariable(FWSimVariable.createSimVariable(
				"cSpecificMethanEmission",
				"Conversion from J to CH4",
				FWSimVariable.DATA_TYPE.DOUBLE,
				FWSimVariable.CONTENT_TYPE.constant,
				"g CH4/J",
				// test-min, test-max, default, owner
				0, 1.e-4, 1.8e-05, this));

		// enteric methane production
		// fraction of gross energy in feed converted to methane
		addVariable(FWSimVariable.createSimVariable(
				"cJuvenileFemaleMethanConversionFraction",
				"fraction of gross energy in feed converted to CH4 [animal]",
				FWSimVariable.DATA_TYPE.DOUBLE,
				FWSimVariable.CONTENT_TYPE.constant, "-", 0d, 0.1, 0.045, this));

		// The conversion fractions rise with age, 0.045, 0.055 and 0.065, and the male and female
		// defaults are the same. Their test range stops at 0.1.
		addVariable(FWSimVariable
				.createSimVariable(
						"cSubAdultFemaleMethanConversionFraction",
						"fraction of gross energy in feed converted to CH4 [animal]",
						FWSimVariable.DATA_TYPE.DOUBLE,
						FWSimVariable.CONTENT_TYPE.constant, "-", 0d, 0.1,
						0.055, this));

		addVariable(FWSimVariable
				.createSimVariable(
						"cAdultFemaleMethanConversionFraction",
						"fraction of gross energy in feed converted to CH4 [animal]",
						FWSimVariable.DATA_TYPE.DOUBLE,
						FWSimVariable.CONTENT_TYPE.constant, "-", 0d, 0.1,
						0.065, this));

		addVariable(FWSimVariable
				.createSimVariable(
						"cJuvenileMaleMethanConversionFraction",
						"fraction of gross energy in feed converted to CH4 [animal]",
						FWSimVariable.DATA_TYPE.DOUBLE,
						FWSimVariable.CONTENT_TYPE.constant, "-", 0d, 0.1,
						0.045, this));

		addVariable(FWSimVariable.createSimVariable(
				"cSubAdultMaleMethanConversionFraction",
				"fraction of gross energy in feed converted to CH4 [animal]",
				FWSimVariable.DATA_TYPE.DOUBLE,
				FWSimVariable.CONTENT_TYPE.constant, "-", 0d, 0.1, 0.055, this));

		addVariable(FWSimVariable.createSimVariable(
				"cAdultMaleMethanConversionFraction",
				"fraction of gross energy in feed converted to CH4 [animal]",
				FWSimVariable.DATA_TYPE.DOUBLE,
				FWSimVariable.CONTENT_TYPE.constant, "-", 0d, 0.1, 0.065, this));

		// weight per animal and day
		addVariable(FWSimVariable
				.createSimVariable("cJuvenileFemaleWeight",
						"Weight per Animal and Day Juvenile Female",
						FWSimVariable.DATA_TYPE.DOUBLE,
						FWSimVariable.CONTENT_TYPE.constant, "g/animal", 0d,
						1.e+6, 35000d, this));

		addVariable(FWSimVariable.createSimVariable("cSubAdultFemaleWeight",
				"Weight per Animal and Day SubAdult Female",
				FWSimVariable.DATA_TYPE.DOUBLE,
				FWSimVariable.CONTENT_TYPE.constant, "g/animal", 0d, 1.e+6,
				150000d, this));

		addVariable(FWSimVariable.createSimVariable("cAdultFemaleWeight",
				"Weight per Animal and Day Adult Female",
				FWSimVariable.DATA_TYPE.DOUBLE,
				FWSimVariable.CONTENT_TYPE.constant, "g/animal", 0d, 1.e+6,
				250000d, this));

		// The weight defaults differ by sex, with each male class heavier than the female class of
		// the same age. The weights serve only to share out the energy, so scaling all six by one
		// factor leaves the emission unchanged.
		addVariable(FWSimVariable.createSimVariable("cJuvenileMaleWeight",
				"Weight per Animal and Day Juvenile Male",
				FWSimVariable.DATA_TYPE.DOUBLE,
				FWSimVariable.CONTENT_TYPE.constant, "g/animal", 0d, 1.e+6,
				45000d, this));

		addVariable(FWSimVariable.createSimVariable("cSubAdultMaleWeight",
				"Weight per Animal and Day SubAdult Male",
				FWSimVariable.DATA_TYPE.DOUBLE,
				FWSimVariable.CONTENT_TYPE.constant, "g/animal", 0d, 1.e+6,
				185000d, this));

		addVariable(FWSimVariable.createSimVariable("cAdultMaleWeight",
				"Weight per Animal and Day Adult Male",
				FWSimVariable.DATA_TYPE.DOUBLE,
				FWSimVariable.CONTENT_TYPE.constant, "g/animal", 0d, 1.e+6,
				300000d, this));

		// ***** Inputs *****

		addVariable(FWSimVariable.createSimVariable("iJuvenileFemale",
				"No. of head of livestock", FWSimVariable.DATA_TYPE.DOUBLE,
				FWSimVariable.CONTENT_TYPE.input, "animal", 0d, 1000d, 20d,
				this));
		// All six head counts default to 20 animals and are tested over 0 to 1000. They are
		// doubles, so fractional herd sizes pass through unchanged.
		addVariable(FWSimVariable.createSimVariable("iSubAdultFemale",
				"No. of head of livestock", FWSimVariable.DATA_TYPE.DOUBLE,
				FWSimVariable.CONTENT_TYPE.input, "animal", 0d, 1000d, 20d,
				this));
		addVariable(FWSimVariable.createSimVariable("iAdultFemale",
				"No. of head of livestock", FWSimVariable.DATA_TYPE.DOUBLE,
				FWSimVariable.CONTENT_TYPE.input, "animal", 0d, 1000d, 20d,
				this));
		addVariable(FWSimVariable.createSimVariable("iJuvenileMale",
				"No. of head of livestock", FWSimVariable.DATA_TYPE.DOUBLE,
				FWSimVariable.CONTENT_TYPE.input, "animal", 0d, 1000d, 20d,
				this));
		addVariable(FWSimVariable.createSimVariable("iSubAdultMale",
				"No. of head of livestock", FWSimVariable.DATA_TYPE.DOUBLE,
				FWSimVariable.CONTENT_TYPE.input, "animal", 0d, 1000d, 20d,
				this));
		addVariable(FWSimVariable.createSimVariable("iAdultMale",
				"No. of head of livestock", FWSimVariable.DATA_TYPE.DOUBLE,
				FWSimVariable.CONTENT_TYPE.input, "animal", 0d, 1000d, 20d,
				this));
		// The energy input is the total for the whole herd, not per animal. The default is 20 J,
		// while the test range goes up to 1e8 J.
		addVariable(FWSimVariable.createSimVariable("iEnergyConsumption",
				"Total Energy Consumption of the livestock",
				FWSimVariable.DATA_TYPE.DOUBLE,
				FWSimVariable.CONTENT_TYPE.input, "J", 0d, 1.e+8, 20d, this));

		// ***** Outputs *****

		addVariable(FWSimVariable.createSimVariable(
				"CH4emission",
				"Enteric Fermentation Emission from a livestock category",
				FWSimVariable.DATA_TYPE.DOUBLE,
				FWSimVariable.CONTENT_TYPE.out, "g CH4/d", 0d, 500000d, 0d,
				this));

		// The same map is handed to the private constructor in clone, so copies share these
		// variable definitions.
		return iFieldMap;
	}

	/**
	 * Nothing to reset: process reads only the current inputs and constants, so each step is
	 * computed from scratch.
	 */
	@Override
	protected void init() {
	}

	/**
	 * The result equals cSpecificMethanEmission times the energy input times the weight-weighted
	 * mean of the six conversion fractions. Example: with only 10 adult females and 1e8 J, the
	 * total weight is 2.5e6 g, which gives 40 J/g, and the emission is 0.065 * 1.8e-5 * 2.5e6 * 40
	 * = 117 g. With a single class present, the result does not depend on that class's weight.
	 */
	@Override
	protected void process() {

		// total weight of all animals

		double tTotalWeight = iAdultFemale.getValue()
				* cAdultFemaleWeight.getValue();
		// The summation order of the classes does not matter; the only thing used is the herd's
		// total live weight.
		tTotalWeight += iAdultMale.getValue()
				* cAdultMaleWeight.getValue();
		tTotalWeight += iSubAdultFemale.getValue()
				* cSubAdultFemaleWeight.getValue();
		tTotalWeight += iSubAdultMale.getValue()
				* cSubAdultMaleWeight.getValue();
		tTotalWeight += iJuvenileFemale.getValue()
				* cJuvenileFemaleWeight.getValue();
		tTotalWeight += iJuvenileMale.getValue()
				* cJuvenileMaleWeight.getValue();

		// Energy per gram of live weight. Zero when no category has animals with a positive
		// weight, so the emission is then zero.
		double tEnergyPerWeight = tTotalWeight > 0 ? iEnergyConsumption.getValue()
				/ tTotalWeight : 0d;

		// Each addition below is one class's share of the energy (count times weight times energy
		// per gram), multiplied by that class's conversion fraction and the shared J-to-grams
		// factor.
		double ch4Emission = 0d;

		ch4Emission += cAdultFemaleMethanConversionFraction.getValue()
				* cSpecificMethanEmission.getValue()
				* cAdultFemaleWeight.getValue()
				* iAdultFemale.getValue() * tEnergyPerWeight;

		ch4Emission += cJuvenileFemaleMethanConversionFraction.getValue()
				* cSpecificMethanEmission.getValue()
				* cJuvenileFemaleWeight.getValue()
				* iJuvenileFemale.getValue() * tEnergyPerWeight;

		ch4Emission += cSubAdultFemaleMethanConversionFraction.getValue()
				* cSpecificMethanEmission.getValue()
				* cSubAdultFemaleWeight.getValue()
				* iSubAdultFemale.getValue() * tEnergyPerWeight;

		ch4Emission += cAdultMaleMethanConversionFraction.getValue()
				* cSpecificMethanEmission.getValue()
				* cAdultMaleWeight.getValue()
				* iAdultMale.getValue() * tEnergyPerWeight;

		ch4Emission += cJuvenileMaleMethanConversionFraction.getValue()
				* cSpecificMethanEmission.getValue()
				* cJuvenileMaleWeight.getValue()
				* iJuvenileMale.getValue() * tEnergyPerWeight;

		ch4Emission += cSubAdultMaleMethanConversionFraction.getValue()
				* cSpecificMethanEmission.getValue()
				* cSubAdultMaleWeight.getValue()
				* iSubAdultMale.getValue() * tEnergyPerWeight;

		// The output is overwritten on every call and not added to the previous value.
		CH4emission.setValue(ch4Emission, this);

	}

	/**
	 * Returns the same field map that createVariables filled; neither argument is read.
	 */
	public HashMap<String, FWSimVariable<?>> fillTestVariables(int aParamIndex,
			TEST_STATE aDefineOrCheck) {
		return iFieldMap;
	}

	/**
	 * The copy shares the field map, input map and configuration element with this instance, and
	 * only the variable map is new.
	 */
	@Override
	protected FWSimComponent clone(FWSimVarMap aVarMap) {
		return new MethaneEmission(iName, iFieldMap, iInputMap,
				iSimComponentElement, aVarMap, iOrderNumber);
	}

}
