package net.briberix.sim.components.experimental.livestock;

import java.util.HashMap;

import net.briberix.sim.model.FWSimComponent;
import net.briberix.sim.util.FWSimVarMap;
import net.briberix.sim.util.FWSimVariable;

import org.jdom2.Element;

/**
 * Simple animal based methane emission calculations based on a linear model
 * of the consumed dry matter.
 *
 */
public class MethaneEmissionLite extends FWSimComponent {

	// Input 

	// total energy consumption of the livestock category in J/d
	private FWSimVariable<Double> iEnergyConsumption;

	// Output
	private FWSimVariable<Double> CH4emission;

	/**
	 * Used only by clone, to build a copy bound to another variable map.
	 */
	private MethaneEmissionLite(String aName,
			HashMap<String, FWSimVariable<?>> aFieldMap,
			HashMap<String, String> aInputMap, Element aSimComponentElement,
			FWSimVarMap aVarMap, int aOrderNumber) {
		super(aName, aFieldMap, aInputMap, aSimComponentElement, aVarMap,
				aOrderNumber);
	}

	public MethaneEmissionLite() {
	}

	@Override
	public HashMap<String, FWSimVariable<?>> createVariables() {

		addVariable(FWSimVariable.createSimVariable("iEnergyConsumption",
				"Total Energy Consumption of the livestock",
				FWSimVariable.DATA_TYPE.DOUBLE,
				FWSimVariable.CONTENT_TYPE.input, "J", 0d, 1.e+8, 20d, this));

		addVariable(FWSimVariable.createSimVariable(
				"CH4emission",
				"Enteric Fermentation Emission from a livestock category",
				FWSimVariable.DATA_TYPE.DOUBLE,
				FWSimVariable.CONTENT_TYPE.out, "kg CH4/d", 0d, 500000d, 0d,
				this));

		return iFieldMap;
	}

	@Override
	protected void init() {
	}

	/**
	 * The output is proportional to the input, by a factor of 20.7 / 18.1e6 / 1000, about 1.14e-9.
	 * Example: an input of 1e8 J gives about 5.525 kg for tDryMatterConsumed and about 0.1144 kg
	 * for the emission.
	 */
	@Override
	protected void process() {
		
		// dry matter consumed, with an energy content of 18.1 MJ/kg dry matter
		double tDryMatterConsumed = iEnergyConsumption.getValue() / 18.1e6;
		// linear factor 20.7 per kg of consumed dry matter
		double ch4Emission = 20.7 * tDryMatterConsumed / 1000;
		
		CH4emission.setValue(ch4Emission, this);

	}

	public HashMap<String, FWSimVariable<?>> fillTestVariables(int aParamIndex,
			TEST_STATE aDefineOrCheck) {
		return iFieldMap;
	}

	@Override
	protected FWSimComponent clone(FWSimVarMap aVarMap) {
		return new MethaneEmissionLite(iName, iFieldMap, iInputMap,
				iSimComponentElement, aVarMap, iOrderNumber);
	}

}
