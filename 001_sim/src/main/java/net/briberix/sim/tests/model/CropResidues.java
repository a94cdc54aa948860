/*
 * Runs the crop residues solution and compares three outputs of the CropResidues component with
 * matching values under the reference prefix, each within an absolute tolerance of 1e-10. The
 * checks sit in a consumer of the variable map, which is handed with the solution path to the
 * inherited assertSimulation.
 */
package net.briberix.sim.tests.model;

import java.util.function.Consumer;

import net.briberix.sim.tests.ModulesStandardUnitTest;
import net.briberix.sim.util.FWSimVarMap;

import org.junit.Assert;
import org.junit.Test;

public class CropResidues extends ModulesStandardUnitTest {
	
	@Test
	public void runCropResidues() throws Exception{
		String tSolutionFileName = "${_WORKDIR_}/solution/other/CropResidues.sol.xml";
		Consumer<FWSimVarMap> myAsserts = (varmap) -> {
			double rDeadAboveGroundBiomassRate =(double) varmap.getSimVariable("reference.DeadAboveGroundBiomassRate").getValue();
			double cDeadAboveGroundBiomassRate =(double) varmap.getSimVariable("CropResidues.DeadAboveGroundBiomassRate").getValue();
			Assert.assertEquals(rDeadAboveGroundBiomassRate,cDeadAboveGroundBiomassRate, 1e-10);
			// Only layer index 20 of the two per-layer arrays is compared, so both arrays must
			// hold at least 21 entries or the lookup throws.
			Double[] rDeadRootsKRatePerLayer =(Double[]) varmap.getSimVariable("reference.DeadRootsKRatePerLayer").getValue();
			Double[] cDeadRootsKRatePerLayer =(Double[]) varmap.getSimVariable("CropResidues.DeadRootsKRatePerLayer").getValue();
			Assert.assertEquals(rDeadRootsKRatePerLayer[20],cDeadRootsKRatePerLayer[20], 1e-10);
			double rYield =(double) varmap.getSimVariable("reference.Yield").getValue();
			double cYield =(double) varmap.getSimVariable("CropResidues.Yield").getValue();
			Assert.assertEquals(rYield,cYield, 1e-10);

		};

		assertSimulation(tSolutionFileName, myAsserts);
		
		showMessage("finished " + "CropResidues Test");

	}
	
    
}
