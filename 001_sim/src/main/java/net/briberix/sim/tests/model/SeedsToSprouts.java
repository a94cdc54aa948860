/*
 * Checks that, once maturity is reached, the cumulated biomass moved from seeds equals seed weight
 * times the configured fraction, for both roots and leaves.
 */
package net.briberix.sim.tests.model;

import java.util.function.Consumer;

import net.briberix.sim.tests.ModulesStandardUnitTest;
import net.briberix.sim.util.FWSimVarMap;

import org.junit.Assert;
import org.junit.Test;

public class SeedsToSprouts extends ModulesStandardUnitTest {
	
	@Test
	public void testSeedsToSprouts() throws Exception{
		String tSolutionFileName = "${_WORKDIR_}/solution/other/SeedsToSprouts.sol.xml";
		Consumer<FWSimVarMap> myAsserts = (varmap) -> { 
			// When IsMature is false the consumer makes no assertions, so a run that never matures
			// passes these checks.
			if ((boolean) varmap.getSimVariable("MaturityCheck.IsMature").getValue()) {
				double cumlv = (double) varmap.getSimVariable("SeedsToSprouts.CumulatedSeedsToRootsBiomass").getValue();
				// maxlv is SeedWeight times TotalFractionRoots and is compared with the roots
				// total held in cumlv. With a weight of 0.04 and a fraction of 0.5, that total
				// must be 0.02.
				double maxlv = (double) varmap.getSimVariable("seeds.SeedWeight").getValue() * (double) varmap.getSimVariable("seeds.TotalFractionRoots").getValue();
				double cumrt = (double) varmap.getSimVariable("SeedsToSprouts.CumulatedSeedsToLeavesBiomass").getValue();
				double maxrt = (double) varmap.getSimVariable("seeds.SeedWeight").getValue() * (double) varmap.getSimVariable("seeds.TotalFractionLeaves").getValue();
				Assert.assertEquals(cumlv,maxlv,1e-16);
				Assert.assertEquals(cumrt,maxrt,1e-16);
			}

		};

		assertSimulation(tSolutionFileName, myAsserts);
		
		showMessage("finished " + "comparison Test Seeds to Sprouts");

	}


}
