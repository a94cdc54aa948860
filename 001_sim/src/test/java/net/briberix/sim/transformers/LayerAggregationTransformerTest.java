package net.briberix.sim.transformers;

import static org.junit.Assert.assertEquals;

import net.briberix.sim.tests.ModulesStandardUnitTest;

import org.junit.Test;

/**
 * The aggregation modes and the method over six layers with bottoms 0.1, 0.2, 0.3, 0.5, 0.7 and
 * 1.0 m, values 3, 1, 4, 6, 5, 9 and a max depth of 0.8 m.
 */
public class LayerAggregationTransformerTest extends ModulesStandardUnitTest {

	/**
	 * Min, max and last use the five layers whose bottom is within 0.8 m (so 9 is left out), center
	 * the deepest layer with its bottom within 0.4 m (4), sum the layer fractions above 0.8 m
	 * (3+1+4+6+5 + 9*0.1/0.3 = 22), avg the thickness-weighted mean (0.3+0.1+0.4+1.2+1.0+0.9 = 3.9
	 * over 0.8 m = 4.875); the field without a mode takes the method, last.
	 */
	@Test
	public void modesAndMethod() throws Exception {
		int[] tDays = { 0 };
		assertSimulation("${_WORKDIR_}/solution/util/LayerAggregationMethods.sol.xml", tVarMap -> {
			assertEquals(22.0, (Double) tVarMap.getValue("agg.sum"), 1e-9);
			assertEquals(1.0, (Double) tVarMap.getValue("agg.min"), 0);
			assertEquals(6.0, (Double) tVarMap.getValue("agg.max"), 0);
			assertEquals(3.0, (Double) tVarMap.getValue("agg.first"), 0);
			assertEquals(5.0, (Double) tVarMap.getValue("agg.last"), 0);
			assertEquals(4.0, (Double) tVarMap.getValue("agg.center"), 0);
			assertEquals(4.875, (Double) tVarMap.getValue("agg.avg"), 1e-9);
			assertEquals(5.0, (Double) tVarMap.getValue("agg.bymethod"), 0);
			tDays[0]++;
		});
		assertEquals(1, tDays[0]);
	}
}
