/*
 * Computes daily surface runoff with the SCS curve number method and carries a retention value
 * between steps, updated from evapotranspiration. init derives the slope-adjusted CN2 and its
 * maximum retention through CNEquations, then seeds the stored retention at 90% of that maximum.
 * Each process call first uses the stored retention to compute runoff and to report S, CN and the
 * rain left after runoff. Only then does it replace the stored value with the result of
 * CNEquations.S_ET for the next call, so init must run before the first process call.
 */
package net.briberix.sim.components.experimental.runoff;

import java.util.HashMap;

import net.briberix.sim.components.soil.runoff.CNEquations;
import net.briberix.sim.model.FWSimComponent;
import net.briberix.sim.util.FWSimVarMap;
import net.briberix.sim.util.FWSimVariable;
import net.briberix.sim.util.FWSimVariable.CONTENT_TYPE;
import net.briberix.sim.util.FWSimVariable.DATA_TYPE;

import org.jdom2.Element;

/**
 * <p>
 * Soil runoff model based on SCS Curve Number calculation supplemented by a
 * daily evapotranspiration correction
 * </p>
 *
 **/

public class RunoffCurveNumber_ET extends FWSimComponent {
	// constants
	private FWSimVariable<Double> cSlope;

	// inputs
	private FWSimVariable<Double> iCN2;
	private FWSimVariable<Double> iCNcoef;
	private FWSimVariable<Double> iRain;
	private FWSimVariable<Double> iET0;

	// outputs
	private FWSimVariable<Double> S;
	private FWSimVariable<Double> CN;
	private FWSimVariable<Double> Runoff;
	private FWSimVariable<Double> RainAdj;

	// private state
	private FWSimVariable<Double> pS_ET;

	@Override
	public HashMap<String, FWSimVariable<?>> createVariables() {
		// pS_ET has no range or default; it holds the retention passed from one process call to
		// the next and is first set in init.
		addVariable(FWSimVariable.createSimVariable("pS_ET", "", DATA_TYPE.DOUBLE, CONTENT_TYPE.privat, "", null, null,
				null, this));
		addVariable(FWSimVariable.createSimVariable("cSlope", "Slope (leave out to disable slope correction)",
				DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/percent", 0, 100.0, null,
				this));
		addVariable(FWSimVariable.createSimVariable("iCN2", "Curve Number for average moisture", DATA_TYPE.DOUBLE,
				CONTENT_TYPE.input, "http://www.wurvoc.org/vocabularies/om-1.8/one", 30.0, 100.0, null, this));
		addVariable(
				FWSimVariable.createSimVariable("iCNcoef", "Plant ET Curve Number Coefficient", DATA_TYPE.DOUBLE,
						CONTENT_TYPE.input, "http://www.wurvoc.org/vocabularies/om-1.8/one", 0.5, 2.0, 1.0, this));
		addVariable(FWSimVariable.createSimVariable("iRain", "Rainfall", DATA_TYPE.DOUBLE, CONTENT_TYPE.input,
				"http://www.wurvoc.org/vocabularies/om-1.8/millimetre", 0, 1000.0, null, this));
		addVariable(FWSimVariable.createSimVariable("iET0", "Reference evapotranspiration", DATA_TYPE.DOUBLE,
				CONTENT_TYPE.input, "http://www.wurvoc.org/vocabularies/om-1.8/millimetre", 0, 1000.0, null, this));

		addVariable(FWSimVariable.createSimVariable("S", "Retention parameter", DATA_TYPE.DOUBLE, CONTENT_TYPE.out,
				"http://www.wurvoc.org/vocabularies/om-1.8/one", 0.0, 10000.0, null, this));

		addVariable(FWSimVariable.createSimVariable("CN", "Curve number after slope and ET adjustment", DATA_TYPE.DOUBLE,
				CONTENT_TYPE.out, "http://www.wurvoc.org/vocabularies/om-1.8/one", 0.0, 100.0, null, this));

		addVariable(FWSimVariable.createSimVariable("Runoff", "Runoff", DATA_TYPE.DOUBLE, CONTENT_TYPE.out,
				"http://www.wurvoc.org/vocabularies/om-1.8/millimetre", 0.0, 1000.0, null, this));
		addVariable(FWSimVariable.createSimVariable("RainAdj", "Adjusted rain (i.e. minus runoff)", DATA_TYPE.DOUBLE,
				CONTENT_TYPE.out, "http://www.wurvoc.org/vocabularies/om-1.8/millimetre", 0.0, 1000.0, null, this));
		return iFieldMap;
	}

	@Override
	protected void init() {
		double CN2s = CNEquations.CN2slope(iCN2.getValue(), cSlope.getValue());
		double S_max = CNEquations.S_max(CN2s);
		// The starting retention is 90% of the maximum, so an S_max of 100 gives 90.
		pS_ET.setValue(0.9 * S_max, this);
	}

	@Override
	protected void process() {
		// base Curve Number method (before ET)
		double Q_surf = CNEquations.Q_surf(iRain.getValue(), pS_ET.getValue());
		// S reports the retention before this step's evapotranspiration update, so S, CN and
		// Runoff all describe the same state.
		S.setValue(pS_ET.getValue(), this);
		CN.setValue(CNEquations.CN(S.getValue()), this);
		Runoff.setValue(Q_surf, this);
		// The rain not lost to runoff: 20 mm of rain with 5 mm of runoff gives 15 mm.
		RainAdj.setValue(iRain.getValue() - Q_surf, this);
		// Calculate S for ET reduction
		double CN2s = CNEquations.CN2slope(iCN2.getValue(), cSlope.getValue());
		double S_max = CNEquations.S_max(CN2s);
		// Combines the maximum retention, the retention just used, ET0, the plant coefficient, the
		// slope-adjusted CN2, rain and this step's runoff into the next retention.
		double S_ET = CNEquations.S_ET(S_max, S.getValue(), iET0.getValue(), iCNcoef.getValue(), CN2s, iRain.getValue(),
				Q_surf);
		// This value is stored for the next call only; writing it before the outputs above would
		// make them use the next step's retention.
		pS_ET.setValue(S_ET, this);
	}

	private RunoffCurveNumber_ET(String aName, HashMap<String, FWSimVariable<?>> aFieldMap,
			HashMap<String, String> aInputMap, Element aSimComponentElement, FWSimVarMap aVarMap, int aOrderNumber) {
		super(aName, aFieldMap, aInputMap, aSimComponentElement, aVarMap, aOrderNumber);
	}

	public RunoffCurveNumber_ET() {
	}

	@Override
	public HashMap<String, FWSimVariable<?>> fillTestVariables(int aParamIndex,
			net.briberix.sim.model.FWSimComponent.TEST_STATE aDefineOrCheck) {
		// No test values are defined, so the map comes back unchanged.
		return iFieldMap;
	}

	@Override
	protected FWSimComponent clone(FWSimVarMap aVarMap) {
		// The copy shares name, field map, input map, XML element and order number, and is bound
		// to the given variable map.
		return new RunoffCurveNumber_ET(iName, iFieldMap, iInputMap, iSimComponentElement, aVarMap, iOrderNumber);
	}

}
