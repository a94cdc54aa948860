/*
 * Computes the milk balance of a herd: milk produced by adult females, milk drunk by juveniles,
 * and the difference as exported milk. createVariables registers four constants, four inputs and
 * three outputs. init zeroes the outputs, and process can call init first when iDoInitialize is
 * true. All three outputs are then recomputed from the current inputs, and the export must be
 * computed last because it reads the two values just written.
 */
package net.briberix.sim.components.experimental.livestock;

import java.util.HashMap;

import net.briberix.sim.model.FWSimComponent;
import net.briberix.sim.util.FWSimVarMap;
import net.briberix.sim.util.FWSimVariable;

import org.jdom2.Element;

public class MilkProduction extends FWSimComponent {

	// Parameter
	// Amount of Milk per Animal and Day
	private FWSimVariable<Double> cMilkOfftake;

	// Fraction of birth per AdultFemale
	private FWSimVariable<Double> cParturition;

	// Days giving Milk
	private FWSimVariable<Integer> cMilkingDays;

	// Amount of milk sucked per calve or lamb
	private FWSimVariable<Double> cJuvenileConsumptionOfftake;

	// ***** Input variables *****
	// re-initialize
	private FWSimVariable<Boolean> iDoInitialize;

	// no. of Male juvenile
	private FWSimVariable<Double> iJuvenileMale;

	// no. of Female juvenile
	private FWSimVariable<Double> iJuvenileFemale;

	// no. of adult female livestock
	private FWSimVariable<Double> iAdultFemale;

	// ***** Output variables *****
	// Sum of milk produced
	private FWSimVariable<Double> MilkProduced;

	// Sum of milk consumed
	private FWSimVariable<Double> MilkConsumed;

	// Sum of milk exported
	private FWSimVariable<Double> MilkExported;

	/**
	 * Used only by clone, so a copy keeps this component's configuration but uses another variable
	 * map.
	 */
	private MilkProduction(String aName,
			HashMap<String, FWSimVariable<?>> aFieldMap,
			HashMap<String, String> aInputMap, Element aSimComponentElement,
			FWSimVarMap aVarMap, int aOrderNumber) {
		super(aName, aFieldMap, aInputMap, aSimComponentElement, aVarMap,
				aOrderNumber);
	}

	public MilkProduction() {
	}

	/**
	 * Arguments to createSimVariable are the name, description, data type, content type, unit,
	 * test minimum, test maximum, default and owner.
	 */
	@Override
	public HashMap<String, FWSimVariable<?>> createVariables() {

		// ***** Constants *****

		addVariable(FWSimVariable.createSimVariable("cMilkOfftake",
				"Amount of Milk per Animal and Day",
				FWSimVariable.DATA_TYPE.DOUBLE,
				FWSimVariable.CONTENT_TYPE.constant, "g/day/animal", 0d, 10000d,
				1500d, this));

		addVariable(FWSimVariable.createSimVariable("cParturition",
				"Fraction of Birth per AdultFemale",
				FWSimVariable.DATA_TYPE.DOUBLE,
				FWSimVariable.CONTENT_TYPE.constant, "1", 0d, 1d, 0.5d, this));

		// An integer between 0 and 365, so the factor cMilkingDays / 365 in process stays between
		// 0 and 1.
		addVariable(FWSimVariable.createSimVariable("cMilkingDays",
				"Amount of days one animal gives milk",
				FWSimVariable.DATA_TYPE.INT,
				FWSimVariable.CONTENT_TYPE.constant, "d", 0, 365, 90, this));

		// Multiplied directly by the number of juveniles in process, with no scaling by days.
		addVariable(FWSimVariable.createSimVariable(
				"cJuvenileConsumptionOfftake", "Amount of Milk sum",
				FWSimVariable.DATA_TYPE.DOUBLE,
				FWSimVariable.CONTENT_TYPE.constant, "g", 0d, 10000d, 800d,
				this));

		// ***** Inputs *****
		addVariable(FWSimVariable
				.createSimVariable(
						"iDoInitialize",
						"Switch to re-initialize the model with initial values.",
						FWSimVariable.DATA_TYPE.BOOLEAN,
						FWSimVariable.CONTENT_TYPE.input,
						"http://www.wurvoc.org/vocabularies/om-1.8/one", null,
						null, false, this));

		// The juvenile counts get no default value, unlike iAdultFemale's default of 20.5.
		addVariable(FWSimVariable.createSimVariable("iJuvenileMale",
				"Number of Animals Juvenile Male",
				FWSimVariable.DATA_TYPE.DOUBLE,
				FWSimVariable.CONTENT_TYPE.input, "animal", 0d, 10000d, null,
				this));

		addVariable(FWSimVariable.createSimVariable("iJuvenileFemale",
				"Number of Animals Juvenile Female",
				FWSimVariable.DATA_TYPE.DOUBLE,
				FWSimVariable.CONTENT_TYPE.input, "animal", 0d, 10000d, null,
				this));

		addVariable(FWSimVariable.createSimVariable("iAdultFemale",
				"Number of Animals Adult Female",
				FWSimVariable.DATA_TYPE.DOUBLE,
				FWSimVariable.CONTENT_TYPE.input, "animal", 0d, 10000d, 20.5d,
				this));

		// ***** Outputs *****

		addVariable(FWSimVariable.createSimVariable("MilkProduced",
				"Sum of milk produced", FWSimVariable.DATA_TYPE.DOUBLE,
				FWSimVariable.CONTENT_TYPE.out, "g", 0d, 1e7, 0d, this));

		addVariable(FWSimVariable.createSimVariable("MilkConsumed",
				"Sum of milk consumed", FWSimVariable.DATA_TYPE.DOUBLE,
				FWSimVariable.CONTENT_TYPE.out, "g", 0d, 1e7, 0d, this));

		addVariable(FWSimVariable.createSimVariable("MilkExported",
				"Sum of milk exported", FWSimVariable.DATA_TYPE.DOUBLE,
				FWSimVariable.CONTENT_TYPE.out, "g", 0d, 1e7, 0d, this));

		return iFieldMap;
	}

	@Override
	protected void init() {
		// Zeroes all three outputs; called from process when the re-initialize switch is on.
		MilkProduced.setValue(0d, this);
		MilkConsumed.setValue(0d, this);
		MilkExported.setValue(0d, this);
	}

	@Override
	protected void process() {

		// Runs before the outputs are recomputed, so when the switch is true the outputs are
		// zeroed and then set again below.
		if (iDoInitialize.getValue().booleanValue()) {
			init();
		}
		// The offtake is averaged over the year by the milking-day fraction. Example with the
		// defaults: 20.5 * 0.5 * 1500 * 90 / 365 ≈ 3791.1 g. The integer cMilkingDays is promoted
		// to double, so no fraction is lost.
		MilkProduced
				.setValue(
						iAdultFemale.getValue()
								.doubleValue()
								* cParturition.getValue()
										.doubleValue()
								* cMilkOfftake.getValue()
										.doubleValue()
								* cMilkingDays.getValue()
										.intValue() / 365d, this);

		// Both juvenile sexes drink the same amount; for 2 juveniles the default gives 2 * 800 =
		// 1600 g.
		MilkConsumed.setValue(
				(iJuvenileFemale.getValue().doubleValue() + iJuvenileMale.getValue().doubleValue())
						* cJuvenileConsumptionOfftake.getValue()
								.doubleValue(), this);

		// Reads the two values set just above, so it must come after them. The result is not
		// clamped and turns negative when the juveniles drink more than is produced; with the
		// figures above, about 3791.1 - 1600 = 2191.1 g.
		MilkExported.setValue(MilkProduced.getValue().doubleValue()
				- MilkConsumed.getValue().doubleValue(), this);
	}

	/**
	 * Returns the field map unchanged and reads neither argument.
	 */
	public HashMap<String, FWSimVariable<?>> fillTestVariables(int aParamIndex,
			TEST_STATE aDefineOrCheck) {
		return iFieldMap;
	}

	/**
	 * The copy shares the name, maps, element and order number, and only the variable map differs.
	 */
	@Override
	protected FWSimComponent clone(FWSimVarMap aVarMap) {
		return new MilkProduction(iName, iFieldMap, iInputMap,
				iSimComponentElement, aVarMap, iOrderNumber);
	}
}
