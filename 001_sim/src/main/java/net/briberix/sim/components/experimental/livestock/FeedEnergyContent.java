/*
 * Computes one energy total per simulation step from up to five feed streams: each stream's amount
 * is multiplied by its own per-gram energy constant, and the products are summed into
 * FeedProductionEnergyContent. createVariables registers the constants, inputs and output under
 * the same names as the fields that process reads and writes. clone builds a copy bound to another
 * variable map.
 */
package net.briberix.sim.components.experimental.livestock;

import java.util.HashMap;

import net.briberix.sim.model.FWSimComponent;
import net.briberix.sim.util.FWSimVarMap;
import net.briberix.sim.util.FWSimVariable;
import net.briberix.sim.util.FWSimVariable.CONTENT_TYPE;
import net.briberix.sim.util.FWSimVariable.DATA_TYPE;

import org.jdom2.Element;

public class FeedEnergyContent extends FWSimComponent {
	/**
	 * Per-gram energy factors, one per feed stream; in process, stream n is multiplied only by
	 * constant n.
	 */
	private FWSimVariable<Double> cFeedEnergyContent1;
	private FWSimVariable<Double> cFeedEnergyContent2;
	private FWSimVariable<Double> cFeedEnergyContent3;
	private FWSimVariable<Double> cFeedEnergyContent4;
	private FWSimVariable<Double> cFeedEnergyContent5;

	/**
	 * Feed amounts for the five streams; in process, streams 2 to 5 add nothing to the total when
	 * their value is null.
	 */
	private FWSimVariable<Double>  iFeedProduction1;
	private FWSimVariable<Double>  iFeedProduction2;
	private FWSimVariable<Double>  iFeedProduction3;
	private FWSimVariable<Double>  iFeedProduction4;
	private FWSimVariable<Double>  iFeedProduction5;

	private FWSimVariable<Double>  FeedProductionEnergyContent;
	
	/**
	 * Called only from clone, so copies take an existing component's configuration instead of
	 * going through createVariables.
	 */
	private FeedEnergyContent(String aName, HashMap<String, FWSimVariable<?>> aFieldMap, HashMap<String, String> aInputMap, Element aSimComponentElement, FWSimVarMap aVarMap, int aOrderNumber) {
		super(aName, aFieldMap, aInputMap, aSimComponentElement, aVarMap, aOrderNumber);
	}
	
	public FeedEnergyContent() {
		super();
	}
	
	@Override
	public HashMap<String, FWSimVariable<?>> createVariables(){
		// The five constants are registered with identical descriptions and settings, so only the
		// trailing digit of the name tells the streams apart.
		addVariable(FWSimVariable.createSimVariable("cFeedEnergyContent1" , "Energy content of Feed - Feed Compartment [J/g]"	, DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "J/g", 0d, 1d, 0.25d, this));
		addVariable(FWSimVariable.createSimVariable("cFeedEnergyContent2" , "Energy content of Feed - Feed Compartment [J/g]"	, DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "J/g", 0d, 1d, 0.25d, this));
		addVariable(FWSimVariable.createSimVariable("cFeedEnergyContent3" , "Energy content of Feed - Feed Compartment [J/g]"	, DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "J/g", 0d, 1d, 0.25d, this));
		addVariable(FWSimVariable.createSimVariable("cFeedEnergyContent4" , "Energy content of Feed - Feed Compartment [J/g]"	, DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "J/g", 0d, 1d, 0.25d, this));
		addVariable(FWSimVariable.createSimVariable("cFeedEnergyContent5" , "Energy content of Feed - Feed Compartment [J/g]"	, DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "J/g", 0d, 1d, 0.25d, this));

		addVariable(FWSimVariable.createSimVariable("iFeedProduction1", "Amount of Feed produced and imported", DATA_TYPE.DOUBLE, CONTENT_TYPE.input, "g", 0d, 100000d, 0d, this));
		addVariable(FWSimVariable.createSimVariable("iFeedProduction2", "Amount of Feed produced and imported", DATA_TYPE.DOUBLE, CONTENT_TYPE.input, "g", 0d, 100000d, 0d, this));
		addVariable(FWSimVariable.createSimVariable("iFeedProduction3", "Amount of Feed produced and imported", DATA_TYPE.DOUBLE, CONTENT_TYPE.input, "g", 0d, 100000d, 0d, this));
		addVariable(FWSimVariable.createSimVariable("iFeedProduction4", "Amount of Feed produced and imported", DATA_TYPE.DOUBLE, CONTENT_TYPE.input, "g", 0d, 100000d, 0d, this));
		addVariable(FWSimVariable.createSimVariable("iFeedProduction5", "Amount of Feed produced and imported", DATA_TYPE.DOUBLE, CONTENT_TYPE.input, "g", 0d, 100000d, 0d, this));

		addVariable(FWSimVariable.createSimVariable("FeedProductionEnergyContent"	, "Sum Amount of Feed consumed (sum)"	, DATA_TYPE.DOUBLE, CONTENT_TYPE.out, "g", 0d, 100000000d, 0d, this));

		// Returns the map that the addVariable calls above filled.
		return iFieldMap;
	}

	/**
	 * Left empty because process recomputes the output from the current inputs each step, so no
	 * state carries over.
	 */
	@Override
	protected void init() {
	}

	@Override
	protected void process() {
		// Example: with iFeedProduction1 = 100 and cFeedEnergyContent1 = 0.25 the first term is
		// 25, and with inputs 2 to 5 null their terms are 0, so the output is 25.
		FeedProductionEnergyContent.setValue(iFeedProduction1.getValue()*cFeedEnergyContent1.getValue() +
				(iFeedProduction2.getValue() != null ? iFeedProduction2.getValue()*cFeedEnergyContent2.getValue() : 0) +
				(iFeedProduction3.getValue() != null ? iFeedProduction3.getValue()*cFeedEnergyContent3.getValue() : 0) +
				(iFeedProduction4.getValue() != null ? iFeedProduction4.getValue()*cFeedEnergyContent4.getValue() : 0) +
				(iFeedProduction5.getValue() != null ? iFeedProduction5.getValue()*cFeedEnergyContent5.getValue() : 0),
				this);
	}

	/**
	 * Ignores both arguments and returns the field map unchanged.
	 */
	@Override
	public HashMap<String, FWSimVariable<?>> fillTestVariables(int aParamIndex, TEST_STATE aDefineOrCheck) {
		return iFieldMap;
	}

	/**
	 * The copy reads and writes through aVarMap while reusing this instance's name, maps, element
	 * and order number.
	 */
	protected FWSimComponent clone(FWSimVarMap aVarMap) {
		return new FeedEnergyContent(iName, iFieldMap, iInputMap, iSimComponentElement, aVarMap, iOrderNumber);
	}

}
