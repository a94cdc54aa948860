/*
 * Tracks two energy stores, forage and concentrate, from one simulation step to the next. Each
 * step adds the incoming energy, subtracts the energy consumed and adds the consumption to running
 * totals. Forage also loses a fixed fraction per step, plus anything above an optional capacity,
 * and both losses are summed in ForageDegraded. init sets both stores from their initial
 * constants, and process calls it again when iDoInitialize is true; the iDoEmptyForageStore switch
 * first moves the whole forage store into the degraded total.
 */
package net.briberix.sim.components.experimental.livestock;

import java.util.HashMap;

import net.briberix.sim.model.FWSimComponent;
import net.briberix.sim.util.FWSimVarMap;
import net.briberix.sim.util.FWSimVariable;
import net.briberix.sim.util.FWSimVariable.CONTENT_TYPE;
import net.briberix.sim.util.FWSimVariable.DATA_TYPE;

import org.jdom2.Element;

public class FeedEnergySupply extends FWSimComponent {
	/**
	 * Fraction of the forage store lost each step; process applies it after that step's production
	 * and consumption, so the net change in the same step degrades too.
	 */
	private FWSimVariable<Double> cDegradationFactor;
	private FWSimVariable<Double> cForageInitial;
	/**
	 * Capacity of the forage store; a value of 0 or less turns the cap off in process.
	 */
	private FWSimVariable<Double> cForageMax;
	private FWSimVariable<Double> cConcentrateInitial;

	private FWSimVariable<Boolean> iDoInitialize;
	private FWSimVariable<Boolean> iDoEmptyForageStore;

	private FWSimVariable<Double>  iForageProductionEnergyContent;
	private FWSimVariable<Double>  iConcentrateProductionEnergyContent;
	private FWSimVariable<Double>  sForageStorage;
	private FWSimVariable<Double>  sConcentrateStorage;
	private FWSimVariable<Double>  iForageEnergyConsumption;
	private FWSimVariable<Double>  iConcentrateEnergyConsumption;
	
	private FWSimVariable<Double>  ForageConsumed;
	private FWSimVariable<Double>  ConcentrateConsumed;
	private FWSimVariable<Double>  ForageDegraded;
	
	private FeedEnergySupply(String aName, HashMap<String, FWSimVariable<?>> aFieldMap, HashMap<String, String> aInputMap, Element aSimComponentElement, FWSimVarMap aVarMap, int aOrderNumber) {
		super(aName, aFieldMap, aInputMap, aSimComponentElement, aVarMap, aOrderNumber);
	}
	
	public FeedEnergySupply() {
		super();
	}
	
	@Override
	public HashMap<String, FWSimVariable<?>> createVariables(){
		addVariable(FWSimVariable.createSimVariable("cDegradationFactor" 			, "Fraction of Forage in Storage that degrades per day"	, DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "1", 0d, 1d, 0.001d, this));
		addVariable(FWSimVariable.createSimVariable("cForageInitial" 				, "Forage in Storage initial"			, DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "J", 0d, 100000000d, 0d, this));
		addVariable(FWSimVariable.createSimVariable("cForageMax" 					, "Forage in Storage max"				, DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "J", 0d, 100000000d, 0d, this));
		addVariable(FWSimVariable.createSimVariable("cConcentrateInitial" 			, "Concentrate in Storage initial"		, DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "J", 0d, 10000000d, 0d, this));

		addVariable(FWSimVariable.createSimVariable("iDoInitialize", "Switch to re-initialize the model with initial values.", DATA_TYPE.BOOLEAN, CONTENT_TYPE.input, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, false, this));
		addVariable(FWSimVariable.createSimVariable("iDoEmptyForageStore", "Switch to empty forage store values.", DATA_TYPE.BOOLEAN, CONTENT_TYPE.input, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, false, this));

		addVariable(FWSimVariable.createSimVariable("iForageProductionEnergyContent", "Amount of Forage produced and imported", DATA_TYPE.DOUBLE, CONTENT_TYPE.input, "J", 0d, 100000d, 0d, this));
		addVariable(FWSimVariable.createSimVariable("iConcentrateProductionEnergyContent", "Amount of Forage produced and imported", DATA_TYPE.DOUBLE, CONTENT_TYPE.input, "J", 0d, 100000d, 0d, this));
		addVariable(FWSimVariable.createSimVariable("iForageEnergyConsumption"		, "Amount of Forage consumed today"		, DATA_TYPE.DOUBLE, CONTENT_TYPE.input, "J", 0d, 100000d, null, this));
		addVariable(FWSimVariable.createSimVariable("iConcentrateEnergyConsumption"	, "Amount of Concentrate consumed today"	, DATA_TYPE.DOUBLE, CONTENT_TYPE.input, "J", 0d, 100000d, null, this));

		addVariable(FWSimVariable.createSimVariable("sForageStorage"					, "Amount of Forage available in storage"	, DATA_TYPE.DOUBLE, CONTENT_TYPE.state, "J", 0d, 10000000d, 0d, this));
		addVariable(FWSimVariable.createSimVariable("sConcentrateStorage"			, "Amount of Concentrate available in storage"	, DATA_TYPE.DOUBLE, CONTENT_TYPE.state, "J", 0d, 10000000d, 0d, this));

		addVariable(FWSimVariable.createSimVariable("ForageConsumed"					, "Sum Amount of Forage consumed (sum)"	, DATA_TYPE.DOUBLE, CONTENT_TYPE.out, "J", 0, 100000000, 0d, this));
		addVariable(FWSimVariable.createSimVariable("ConcentrateConsumed"			, "Sum Amount of Concentrate consumed (sum)"	, DATA_TYPE.DOUBLE, CONTENT_TYPE.out, "J", 0, 100000000, 0d, this));
		addVariable(FWSimVariable.createSimVariable("ForageDegraded"			, "Sum Amount of Forage degraded (sum)"	, DATA_TYPE.DOUBLE, CONTENT_TYPE.out, "J", 0, 100000000, 0d, this));

		return iFieldMap;
	}

	/**
	 * Resets only the two stores; ForageConsumed, ConcentrateConsumed and ForageDegraded keep
	 * their accumulated values.
	 */
	@Override
	protected void init() {
		sForageStorage.setValue(cForageInitial.getValue(), this);
		sConcentrateStorage.setValue(cConcentrateInitial.getValue(), this);
	}

	@Override
	protected void process() {
		// Emptying runs before re-initialization, so when both switches are true the emptied
		// forage is counted as degraded and the store is then refilled from cForageInitial.
		if(iDoEmptyForageStore.getValue()) {
			ForageDegraded.setValue(ForageDegraded.getValue() + sForageStorage.getValue(), this);
			sForageStorage.setValue(0d, this);
		}	
		
		if(iDoInitialize.getValue()) {
			init();
		}

		// When the production input is null the store is left unchanged here, yet this step's
		// consumption is still added to ForageConsumed below.
		if(iForageProductionEnergyContent.getValue() != null) {
			sForageStorage.setValue(sForageStorage.getValue() + iForageProductionEnergyContent.getValue() - iForageEnergyConsumption.getValue(), this);
		}

		// Example: a store of 1000 with production 200 and consumption 150 gives 1050; with a
		// factor of 0.001, 1.05 goes to ForageDegraded and the store becomes 1048.95.
		ForageDegraded.setValue(ForageDegraded.getValue() + sForageStorage.getValue()*cDegradationFactor.getValue(), this);
		sForageStorage.setValue(sForageStorage.getValue()*(1-cDegradationFactor.getValue()), this);
		// storage above the capacity is counted as degraded
		if( cForageMax.getValue() > 0 &&  cForageMax.getValue() < sForageStorage.getValue()) {
			// Continuing the example with cForageMax at 1000, the excess of 48.95 is added to
			// ForageDegraded and the store is set to 1000.
			ForageDegraded.setValue(ForageDegraded.getValue() + sForageStorage.getValue() - cForageMax.getValue(), this);
			sForageStorage.setValue(cForageMax.getValue(), this);
		}

		ForageConsumed.setValue(ForageConsumed.getValue() + iForageEnergyConsumption.getValue(), this);
		
		
		// Concentrate follows the same production and consumption rule as forage but has no
		// degradation and no capacity limit.
		if(iConcentrateProductionEnergyContent.getValue() != null) {
			sConcentrateStorage.setValue(sConcentrateStorage.getValue() + iConcentrateProductionEnergyContent.getValue() - iConcentrateEnergyConsumption.getValue(), this);
		}


		ConcentrateConsumed.setValue(ConcentrateConsumed.getValue() + iConcentrateEnergyConsumption.getValue(), this);
	}

	/**
	 * Ignores both arguments and returns the field map unchanged, so no test values are defined or
	 * checked.
	 */
	@Override
	public HashMap<String, FWSimVariable<?>> fillTestVariables(int aParamIndex, TEST_STATE aDefineOrCheck) {
		return iFieldMap;
	}

	/**
	 * The copy reads and writes through aVarMap while sharing this instance's name, field and
	 * input maps, element and order number.
	 */
	protected FWSimComponent clone(FWSimVarMap aVarMap) {
		return new FeedEnergySupply(iName, iFieldMap, iInputMap, iSimComponentElement, aVarMap, iOrderNumber);
	}

}
