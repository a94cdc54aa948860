/*
 * Checks, as a JUnit test, that a simulation built from a solution file and a project file yields
 * the expected minimum temperature for each of three climate IDs. The check is handed to
 * assertSimulation as a Consumer over an FWSimVarMap. Each call reads weather.TempMin and vclimID
 * and compares the temperature with the table entry for that ID.
 */
package net.briberix.sim.tests.framework;

import java.util.HashMap;
import java.util.function.Consumer;

import net.briberix.sim.tests.ModulesStandardUnitTest;
import net.briberix.sim.util.FWSimVarMap;

import org.junit.Test;

public class UpdateData extends ModulesStandardUnitTest {
	@Test
	public void UpdateDataTest() throws Exception {
		// ****** configuration ****** //
		showMessage("*** Started test Update Data from reused files ***");
		String tSolutionFileName = "${_WORKDIR_}/solution/framework/UpdateData.sol.xml";
		String tProjectFileName = "${_WORKDIR_}/project/framework/UpdateData.proj.xml";
	
		HashMap<String, Double> expectedTmin = new HashMap<>(3);
		expectedTmin.put("RES10_C18R11", -0.6);
		expectedTmin.put("RES10_C28R11", -2.6);
		expectedTmin.put("RES10_C8R11", -0.7);
				
		Consumer<FWSimVarMap> myAsserts = varmap -> { 
			double actual = (double) varmap.getSimVariable("weather.TempMin").getValue();
			String climId = (String) varmap.getSimVariable("vclimID").getValue(); 
			// If an ID is missing from the table, get returns null and unboxing it to double
			// throws NullPointerException.
			double expected = expectedTmin.get(climId);
			// A tolerance of 1e-16 is below one ulp for values near 1, so this is in effect an
			// exact match.
			org.junit.Assert.assertEquals(expected, actual, 1e-16);
		};	
		assertSimulation(tSolutionFileName,tProjectFileName,myAsserts);
	
		showMessage("*** Finished Test Update Data ***"); 
	}
}
