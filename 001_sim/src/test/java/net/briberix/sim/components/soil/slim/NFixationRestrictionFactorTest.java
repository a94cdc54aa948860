package net.briberix.sim.components.soil.slim;

import static org.junit.Assert.assertEquals;

import net.briberix.sim.tests.ModulesStandardUnitTest;

import org.junit.Test;

/**
 * Runs NFixationRestrictionFactor over layers with bottoms 0.1, 0.3 and 0.6 m, field capacity
 * 0.35, 0.30, 0.25 and wilting point 0.15, 0.12, 0.10, on four days of data/soil/nfixation.csv.
 * iMD95 2 gives the root depth 0.3 m, so the upper two layers count (transpirable capacity 20 +
 * 36 = 56 mm); the third holds 20 g/m² nitrate, which would restrict fixation if it counted.
 */
public class NFixationRestrictionFactorTest extends ModulesStandardUnitTest {

	/**
	 * Restriction 0.5, factor 1 − 0.5·(1 − r), r the smallest of development, water and nitrate
	 * factor. Day 1 (DVS 0.5, rooted layers at field capacity, no nitrate): r 1, factor 1. Day 2
	 * (DVS 1.5): development 0.5, factor 0.75. Day 3 (21 and 36 mm, so 6 + 12 of 56 mm available):
	 * 18/56/0.6 = 0.535714, factor 0.767857. Day 4 (2.66 g nitrate in 95 mm, 0.028 g/l): 1 −
	 * 0.028/0.14 = 0.8, factor 0.9. Restriction 0 gives 1 on every day.
	 */
	@Test
	public void factorFollowsDevelopmentWaterAndNitrate() throws Exception {
		double[] tExpected = { 1, 0.75, 0.767857, 0.9 };
		int[] tDay = { 0 };
		assertSimulation("${_WORKDIR_}/solution/slim/slim_single_component/NFixationRestrictionFactor.sol.xml", aVarMap -> {
			assertEquals(tExpected[tDay[0]++], (Double) aVarMap.getValue("NFix.ActualSymbioticNFixationRestrictionFactor"), 1e-6);
			assertEquals(1, (Double) aVarMap.getValue("NFixNone.ActualSymbioticNFixationRestrictionFactor"), 0);
		});
		assertEquals(4, tDay[0]);
	}
}
