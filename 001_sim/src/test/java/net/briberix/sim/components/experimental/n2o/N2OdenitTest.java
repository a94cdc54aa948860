package net.briberix.sim.components.experimental.n2o;

import static org.junit.Assert.assertEquals;

import net.briberix.sim.tests.ModulesStandardUnitTest;

import org.junit.Test;

/**
 * Runs N2Odenit over layers with bottoms 0.1, 0.3 and 0.6 m, TopSoilDepth 0.3 m, Km 22,
 * potential rate 0.2 and particle density 2.65, on two days of data/soil/n2odenit.csv.
 */
public class N2OdenitTest extends ModulesStandardUnitTest {

	/**
	 * Day 1. Layer 1 (0.1 m, bulk density 1.4, 140 kg): temperature 8 °C gives exp(-3·0.449 -
	 * 0.668) = 0.133320, nitrate 2/(22+2) = 0.083333, water 0.40/(1-1.4/2.65) = 0.848 WFPS gives
	 * ((0.848-0.62)/0.38)^1.74 = 0.411134; 140·0.2·product = 0.127896. Layer 2 (0.2 m, 1.5, 300
	 * kg): exp((12-20)·0.072) = 0.562142, 1/23 = 0.043478, 0.35/0.433962 = 0.80652 WFPS gives
	 * 0.289898; 300·0.2·product = 0.425124. Layer 3 ends at 0.6 m, below TopSoilDepth, so its
	 * factors and denitrification are 0 although its inputs would give some. Sum 0.553020. On day 2
	 * layer 1 holds 0.25, WFPS 0.53 below 0.62, so it gives none and the sum is layer 2's 0.425124.
	 */
	@Test
	public void layersSummedAndNoneBelowTopSoilDepth() throws Exception {
		int[] tDays = { 0 };
		assertSimulation("${_WORKDIR_}/solution/soil/n2o/N2Odenit.sol.xml", aVarMap -> {
			Double[] tLayers = (Double[]) aVarMap.getValue("N2Odenit.DenitrificationLayers");
			if (tDays[0]++ == 0) {
				assertEquals(0.127896, tLayers[0], 1e-6);
				assertEquals(0.425124, tLayers[1], 1e-6);
				assertEquals(0.553020, (Double) aVarMap.getValue("N2Odenit.Denitrification"), 1e-6);
			} else {
				assertEquals(0.0, tLayers[0], 0.0);
				assertEquals(0.425124, (Double) aVarMap.getValue("N2Odenit.Denitrification"), 1e-6);
			}
			assertEquals(0.0, tLayers[2], 0.0);
			assertEquals(0.0, ((Double[]) aVarMap.getValue("N2Odenit.TemperatureLimitFactor"))[2], 0.0);
		});
		assertEquals(2, tDays[0]);
	}
}
