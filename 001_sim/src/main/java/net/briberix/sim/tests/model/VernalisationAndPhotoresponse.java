/*
 * Runs the vernalisation and photoresponse solution through the inherited runSimulation with no
 * variable checks, so only a thrown exception fails it.
 */
package net.briberix.sim.tests.model;

import net.briberix.sim.tests.ModulesStandardUnitTest;

import org.junit.Test;

public class VernalisationAndPhotoresponse extends ModulesStandardUnitTest {
	
	@Test
	public void testVernAndPhoto() throws Exception{
		String tSolutionFileName = "${_WORKDIR_}/solution/other/VernalisationAndPhotoresponse.sol.xml";
		
		runSimulation(tSolutionFileName);
		
		showMessage("finished " + "VernalisationAndPhotoresponse");

	}

}
