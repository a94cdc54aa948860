package net.briberix.sim.components.soil.n2o;

import static org.junit.Assert.assertEquals;

import net.briberix.sim.tests.ModulesStandardUnitTest;

import org.junit.Test;

/**
 * Runs N2OPotentialFromOrganicMatter over layers with bottoms 0.1, 0.3 and 0.5 m and a
 * denitrification depth of 0.2 m.
 */
public class N2OPotentialFromOrganicMatterTest extends ModulesStandardUnitTest {

	/**
	 * The table maps organic carbon 1, 3, 6 % to 2, 10, 16 mg/kg. Layer 1 (OC 0.5 %, below the
	 * table) takes the first rate 2: 2·0.1 m·1.4 = 0.28 g/m². Layer 2 (OC 4.5 %) interpolates 10 +
	 * 1.5/3·6 = 13 over the 0.1 m above 0.2 m: 13·0.1·1.5 = 1.95. Layer 3 starts at 0.3 m, below the
	 * denitrification depth, and adds nothing. Sum 2.23 g/m² on every day.
	 */
	@Test
	public void potentialFromTableOverLayersAboveDepth() throws Exception {
		int[] tDays = { 0 };
		assertSimulation("${_WORKDIR_}/solution/soil/n2o/N2OPotentialFromOrganicMatter.sol.xml", aVarMap -> {
			tDays[0]++;
			assertEquals(2.23, (Double) aVarMap.getValue("N2OPotential.PotentialDenitrificationRate"), 1e-9);
		});
		assertEquals(2, tDays[0]);
	}
}
