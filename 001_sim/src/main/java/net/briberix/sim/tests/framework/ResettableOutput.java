/*
 * Runs the calibration phenology solution through the shared simulation runner as a JUnit test. It
 * makes no assertions of its own, so its outcome rests on what runSimulation does with that
 * solution.
 */
package net.briberix.sim.tests.framework;

import net.briberix.sim.tests.ModulesStandardUnitTest;

import org.junit.Test;

public class ResettableOutput extends ModulesStandardUnitTest {
	@Test
	public void ResettableOtputTest() throws Exception {
		// ****** configuration ****** //
		showMessage("*** Started test ResettableOtputTest ***"); 
		// The ${_WORKDIR_} token is passed on as written; this method does not expand it.
		String tSolutionFileName = "${_WORKDIR_}/solution/calibration/Phenology.sol.xml";
	
		// *** preparation of test *** //
		runSimulation(tSolutionFileName);
		// *** end test *** //
		showMessage("*** Finished Test ResettableOtputTest *** ");
	}
}
