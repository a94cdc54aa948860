package net.briberix.sim.components.models.intercropping;

import static org.junit.Assert.assertEquals;

import net.briberix.sim.tests.ModulesStandardUnitTest;

import org.junit.Test;

/**
 * Runs solution/intercropping/BelowgroundAllocationFactor: crops on 60 % and 40 % of the area,
 * three layers, two days of data/crop/intercropping.csv.
 */
public class BelowgroundAllocationFactorTest extends ModulesStandardUnitTest {

	/**
	 * Day 1: restriction factors 0.8, 0.6, 0.2 and 1.0, 0.5, 0.3 weighted by area give 0.48, 0.36,
	 * 0.12 (sum 0.96) and 0.4, 0.2, 0.12 (sum 0.72), so factor 1 = 0.96/1.68 = 4/7 and factor 2 =
	 * 3/7; layer 1 of crop 1 holds 0.48/1.68. Densities 0.6·1.2 + 0.4·0.8 = 1.04, 0.52 and 0.04: the
	 * third layer is the deepest rooted, MD95 3; root depth is the deeper 0.45. Day 2 crop 2 has no
	 * roots: factor 1 is 1, and the second layer is the deepest rooted.
	 */
	@Test
	public void factorsFromAreaWeightedRestriction() throws Exception {
		int[] tDays = { 0 };
		assertSimulation("${_WORKDIR_}/solution/intercropping/BelowgroundAllocationFactor.sol.xml", aVarMap -> {
			if (tDays[0]++ == 0) {
				assertEquals(4.0 / 7, (Double) aVarMap.getValue("Allocation.Factor1"), 1e-9);
				assertEquals(3.0 / 7, (Double) aVarMap.getValue("Allocation.Factor2"), 1e-9);
				assertEquals(0.48 / 1.68, ((Double[]) aVarMap.getValue("Allocation.Factor1PerLayer"))[0], 1e-9);
				Double[] tDensity = (Double[]) aVarMap.getValue("Allocation.RootLengthDensity");
				assertEquals(1.04, tDensity[0], 1e-9);
				assertEquals(0.04, tDensity[2], 1e-9);
				assertEquals(3, aVarMap.getValue("Allocation.MD95"));
				assertEquals(0.45, (Double) aVarMap.getValue("Allocation.RootDepth"), 0);
			} else {
				assertEquals(1.0, (Double) aVarMap.getValue("Allocation.Factor1"), 1e-9);
				assertEquals(0.0, (Double) aVarMap.getValue("Allocation.Factor2"), 0);
				assertEquals(2, aVarMap.getValue("Allocation.MD95"));
			}
		});
		assertEquals(2, tDays[0]);
	}
}
