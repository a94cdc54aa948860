/*
 * Computes denitrification for each soil layer and the total across layers. process passes every
 * variable to the static calculateN2O, which walks the layers in depth order. For each layer it
 * derives the thickness and the soil mass per square metre. For layers within the top soil depth
 * it sets temperature, nitrate and water limit factors through N2Ofunctions, and for deeper layers
 * it sets them to zero. It then scales the N2Ofunctions denitrification value by the layer mass.
 * The per-layer output arrays are only written element by element, so init must size them to the
 * SoilDepth length before the first process call.
 */
package net.briberix.sim.components.experimental.n2o;

import java.util.Arrays;
import java.util.HashMap;

import net.briberix.sim.components.soil.n2o.N2Ofunctions;
import net.briberix.sim.model.FWSimComponent;
import net.briberix.sim.util.FWSimVarMap;
import net.briberix.sim.util.FWSimVariable;
import net.briberix.sim.util.FWSimVariable.CONTENT_TYPE;
import net.briberix.sim.util.FWSimVariable.DATA_TYPE;

import org.jdom2.Element;

/**
 * Every layer array is indexed the same way: element i of each input and output belongs to the
 * layer ending at SoilDepth[i].
 */
public class N2Odenit extends FWSimComponent {
	// Constants
	private FWSimVariable<Double> cKm; // constant K (mg N/kg)
	private FWSimVariable<Double> cPotentialDenitrificationRate;
	/**
	 * Holds the cumulative bottom depth of each layer, in increasing order. Its length sets the
	 * number of layers and the size of every per-layer output.
	 */
	private FWSimVariable<Double[]> cSoilDepth;
	private FWSimVariable<Double> cParticleDensity;
	/**
	 * Layers whose bottom depth exceeds this value get zero for all three limit factors.
	 */
	private FWSimVariable<Double> cTopSoilDepth;

	// Inputs
	private FWSimVariable<Double[]> iBulkDensity;
	/**
	 * Each per-layer input needs at least as many elements as SoilDepth, or calculateN2O indexes
	 * past its end.
	 */
	private FWSimVariable<Double[]> iNitrate;
	private FWSimVariable<Double[]> iWaterContent;
	private FWSimVariable<Double[]> iSoilTemperature;

	// Output
	// limits (values from 0 to 1)
	private FWSimVariable<Double[]> TemperatureLimitFactor;
	private FWSimVariable<Double[]> WaterLimitFactor;
	private FWSimVariable<Double[]> NitrateLimitFactor;
	/**
	 * Holds the layer mass multiplied by the value from N2Ofunctions.calculateDenitrification, and
	 * is summed into Denitrification.
	 */
	private FWSimVariable<Double[]> DenitrificationLayers;
	private FWSimVariable<Double> Denitrification;

	@Override
	public HashMap<String, FWSimVariable<?>> createVariables() {
		// Each variable is registered with name, description, type, role, unit, minimum, maximum
		// and default, and each name matches its field.
		addVariable(FWSimVariable.createSimVariable("Km", //
				"Constant K", //
				DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "mg N/kg", //
				0.0d, 50.0d, 22.0d, this));
		addVariable(FWSimVariable.createSimVariable("PotentialDenitrificationRate", //
				"Maximum denitrification rate at 20°C", //
				DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "g N/m2", //
				0.1d, 0.4d, 0.2d, this));
		addVariable(FWSimVariable.createSimVariable("SoilDepth", //
				"SoilDepth arry", //
				DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant, "m", //
				0.0d, 3.0d, null, this));
		addVariable(FWSimVariable.createSimVariable("ParticleDensity", //
				"Maximum particle density", //
				DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "g/cm3", //
				0.0d, 3.0d, 2.65d, this));
		addVariable(FWSimVariable.createSimVariable("TopSoilDepth", //
				"Maximum depth of denitrification", //
				DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "m", //
				0.0d, 3.0d, 0.5d, this));
		addVariable(FWSimVariable.createSimVariable("BulkDensity", //
				"BulkDensity of layers", //
				DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.input, "g/cm3", //
				0.0d, 3.0d, null, this));
		addVariable(FWSimVariable.createSimVariable("Nitrate", //
				"NitrateContent", //
				DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.input, "g N/m2", //
				0, 999999, null, this));
		addVariable(FWSimVariable.createSimVariable("WaterContent", //
				"Volumetric WaterContent", //
				DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.input, "1", //
				0.0d, 1.0d, null, this));
		addVariable(FWSimVariable.createSimVariable("SoilTemperature", //
				"SoilTemperatur at layers", //
				DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.input, "°C", //
				-40.0d, 60.0d, null, this));
		addVariable(FWSimVariable.createSimVariable("TemperatureLimitFactor", //
				"Factor limiting denitrification by temperature", //
				DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.out, "1", //
				0.0d, 1.0d, null, this));
		addVariable(FWSimVariable.createSimVariable("WaterLimitFactor", //
				"Factor limiting denitrification by watercontent", //
				DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.out, "1", //
				0.0d, 1.0d, null, this));
		addVariable(FWSimVariable.createSimVariable("NitrateLimitFactor", //
				"Factor limiting denitrification by nitrate content", //
				DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.out, "1", //
				0.0d, 1.0d, null, this));
		addVariable(FWSimVariable.createSimVariable("DenitrificationLayers", //
				"Denitrification per layer", //
				DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.out, "mg/m2", //
				0.0d, 10.0d, null, this));
		addVariable(FWSimVariable.createSimVariable("Denitrification", //
				"Denitrification sum", //
				DATA_TYPE.DOUBLE, CONTENT_TYPE.out, "mg/m2", //
				0.0d, 1.0d, 0.0, this));
		return iFieldMap;
	}

	/**
	 * Nothing carries over between steps; every output is recomputed in each process call. The
	 * per-layer outputs get one 0.0 per layer here, since process writes them element by element.
	 */
	@Override
	protected void init() {
		for (FWSimVariable<Double[]> tOut : Arrays.asList(TemperatureLimitFactor, WaterLimitFactor, NitrateLimitFactor, DenitrificationLayers)) {
			tOut.setValue(new Double[cSoilDepth.getValue().length], this);
			Arrays.fill(tOut.getValue(), 0.0);
		}
	}

	@Override
	protected void process() {
		// Passes in the component's own variables; because calculateN2O is static, it can run on
		// any set of matching variables.
		calculateN2O(//
				cSoilDepth, cTopSoilDepth, cParticleDensity, //
				cKm, cPotentialDenitrificationRate, //
				iSoilTemperature, iNitrate, iWaterContent, iBulkDensity, //
				TemperatureLimitFactor, NitrateLimitFactor, //
				WaterLimitFactor, //
				DenitrificationLayers, Denitrification);
	}

	@Override
	public HashMap<String, FWSimVariable<?>> fillTestVariables(int aParamIndex,
			net.briberix.sim.model.FWSimComponent.TEST_STATE aDefineOrCheck) {
		// No test values are defined, so the map comes back unchanged.
		return iFieldMap;
	}

	@Override
	protected FWSimComponent clone(FWSimVarMap aVarMap) {
		// The copy shares name, field map, input map, XML element and order number, and differs
		// only in the variable map it is bound to.
		return new N2Odenit(iName, iFieldMap, iInputMap, iSimComponentElement, aVarMap, iOrderNumber);
	}

	private N2Odenit(String aName, HashMap<String, FWSimVariable<?>> aFieldMap, HashMap<String, String> aInputMap,
			Element aSimComponentElement, FWSimVarMap aVarMap, int aOrderNumber) {
		super(aName, aFieldMap, aInputMap, aSimComponentElement, aVarMap, aOrderNumber);
	}

	public N2Odenit() {
	}

	public static void calculateN2O(//
			FWSimVariable<Double[]> cSoilDepth, //
			FWSimVariable<Double> cTopSoilDepth, //
			FWSimVariable<Double> cParticleDensity, //
			FWSimVariable<Double> cKm, //
			FWSimVariable<Double> cPotentialDenitrificationRate, //
			FWSimVariable<Double[]> iSoilTemperature, //
			FWSimVariable<Double[]> iNitrate, //
			FWSimVariable<Double[]> iWaterContent, //
			FWSimVariable<Double[]> iBulkDensity, //
			FWSimVariable<Double[]> TemperatureLimitFactor, //
			FWSimVariable<Double[]> NitrateLimitFactor, //
			FWSimVariable<Double[]> WaterLimitFactor, //
			FWSimVariable<Double[]> DenitrificationLayers, //
			FWSimVariable<Double> Denitrification) {
		for (int i = 0; i < cSoilDepth.getValue().length; i++) {
			// Layer 0 runs from the surface down to SoilDepth[0]; each later layer is the
			// difference of consecutive depths, so depths 0.1 and 0.3 give 0.2 m.
			double tSoilLayerHeight = i == 0 ? (cSoilDepth.getValue()[0])
					: (cSoilDepth.getValue()[i] - cSoilDepth.getValue()[i - 1]);// in m
			// Gives the soil mass under one square metre: 0.2 m at bulk density 1.4 g/cm3 gives
			// 0.2*100*10000*1.4/1000 = 280 kg.
			double tSoilWeightKg = tSoilLayerHeight * // m
					100 * 10000.0 * // m2 are converted in kg
					iBulkDensity.getValue()[i] / 1000;// g/cm3 is converted in kg/(m2)
			// The test uses the layer's bottom depth, so with TopSoilDepth 0.5 a layer from 0.4 to
			// 0.6 m is excluded entirely, even though part of it lies above.
			if (cSoilDepth.getValue()[i] > cTopSoilDepth.getValue()) {
				// calculateN2O is static and has no component of its own, so each write passes
				// SoilDepth's source as the owner.
				TemperatureLimitFactor.setArrayValue(i, 0.0, cSoilDepth.getSource());
				NitrateLimitFactor.setArrayValue(i, 0.0, cSoilDepth.getSource());
				WaterLimitFactor.setArrayValue(i, 0.0, cSoilDepth.getSource());
			} else {
				TemperatureLimitFactor.setArrayValue(i,
						N2Ofunctions.calculateTemperatureLimitFactor(iSoilTemperature.getValue()[i]),
						cSoilDepth.getSource());
				NitrateLimitFactor.setArrayValue(i,
						N2Ofunctions.calculateNitrateLimitFactor(cKm.getValue(), iNitrate.getValue()[i]),
						cSoilDepth.getSource());
				WaterLimitFactor.setArrayValue(i,
						N2Ofunctions.calculateWaterLimitFactor(cParticleDensity.getValue(),
								iWaterContent.getValue()[i],
								iBulkDensity.getValue()[i]),// in g/cm3
						cSoilDepth.getSource());
			}
			// Reads back the three factors just written for this layer, so those writes must
			// happen first.
			DenitrificationLayers.setArrayValue(i,
					// mg/kg * g/m2 = g/m2 * 1000mg/1000g = mg/m2
					tSoilWeightKg * //
							N2Ofunctions.calculateDenitrification(cPotentialDenitrificationRate.getValue(), //
									TemperatureLimitFactor.getValue()[i], //
									NitrateLimitFactor.getValue()[i], //
									WaterLimitFactor.getValue()[i]),
					cSoilDepth.getSource());
		}
		// Adds every layer, including those below TopSoilDepth, after unboxing each Double.
		Denitrification
				.setValue(Arrays.stream(DenitrificationLayers.getValue()).mapToDouble(Double::valueOf).sum(),
						cSoilDepth.getSource());
	}
}
