/*
 * Runs the re-sow solution and compares the state of the ReSowManagement component with expected
 * values under the compare prefix. The HasStarted, DoSow and HasSown flags are checked, followed
 * by SowingDOY, DroughtDays and SowingAttempts.
 */
package net.briberix.sim.tests.model;

import java.util.function.Consumer;

import net.briberix.sim.tests.ModulesStandardUnitTest;
import net.briberix.sim.util.FWSimVarMap;

import org.junit.Assert;
import org.junit.Test;

public class ReSowManagment extends ModulesStandardUnitTest {
	
	@Test
	public void testReSowManagement() throws Exception{
		String tSolutionFileName = "${_WORKDIR_}/solution/other/ReSowManagement.sol.xml";
		Consumer<FWSimVarMap> myAsserts = (varmap) -> {  
			// These calls use the object overload of assertEquals, so values are compared with
			// equals and no tolerance. The ReSowManagement value sits in the expected slot and the
			// compare value in the actual slot.
			Assert.assertEquals((Boolean) varmap.getSimVariable("ReSowManagement.HasStarted").getValue(),(Boolean) varmap.getSimVariable("compare.HasStarted").getValue());
			Assert.assertEquals((Boolean) varmap.getSimVariable("ReSowManagement.DoSow").getValue(),(Boolean) varmap.getSimVariable("compare.DoSow").getValue());
			Assert.assertEquals((Boolean) varmap.getSimVariable("ReSowManagement.HasSown").getValue(),(Boolean) varmap.getSimVariable("compare.HasSown").getValue());
			Assert.assertEquals((Boolean) varmap.getSimVariable("ReSowManagement.HasSown").getValue(),(Boolean) varmap.getSimVariable("compare.HasSown").getValue());

			// Integer values are also compared by equals, so a day of year or count that is off by
			// one fails the test.
			Assert.assertEquals((Integer) varmap.getSimVariable("ReSowManagement.SowingDOY").getValue(),(Integer) varmap.getSimVariable("compare.SowingDOY").getValue());
			Assert.assertEquals((Integer) varmap.getSimVariable("ReSowManagement.DroughtDays").getValue(),(Integer) varmap.getSimVariable("compare.DroughtDays").getValue());
			Assert.assertEquals((Integer) varmap.getSimVariable("ReSowManagement.SowingAttempts").getValue(),(Integer) varmap.getSimVariable("compare.SowingAttempts").getValue());


		};

		assertSimulation(tSolutionFileName, myAsserts);
		
		showMessage("finished " + "Test ReSowManagement");

	}
	
	
    
}
