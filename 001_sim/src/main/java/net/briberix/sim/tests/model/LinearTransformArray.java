/*
 * Checks an array transform. Every entry of ArrayTransform.Array must equal data.Result, and
 * entries not exempted by the OnlyX/OnlyY flags must also equal the original entry times Factor
 * plus Offset, within 1e-12.
 */
package net.briberix.sim.tests.model;

import java.util.function.Consumer;

import net.briberix.sim.tests.ModulesStandardUnitTest;
import net.briberix.sim.util.FWSimVarMap;

import org.junit.Assert;
import org.junit.Test;

public class LinearTransformArray extends ModulesStandardUnitTest {
	
	@Test
	public void testCompareArrayTransform() throws Exception{
		String tSolutionFileName = "${_WORKDIR_}/solution/util/LinearTransformArray.sol.xml";
		Consumer<FWSimVarMap> myAsserts = (varmap) -> {
			Double f = (Double) varmap.getSimVariable("data.Factor").getValue();
			Double o = (Double) varmap.getSimVariable("data.Offset").getValue();
			Boolean yonly = (Boolean) varmap.getSimVariable("data.OnlyY").getValue();
			Boolean xonly = (Boolean) varmap.getSimVariable("data.OnlyX").getValue();
			Double[] orig = (Double[])varmap.getSimVariable("data.Array").getValue();
			Double[] transf = (Double[]) varmap.getSimVariable("ArrayTransform.Array").getValue();
			Double[] compare = (Double[]) varmap.getSimVariable("data.Result").getValue();
			// compare.length bounds the loop, so transf and orig must be at least that long.
			for (int i = 0;i < compare.length;i++){
				Assert.assertEquals(compare[i],transf[i],1e-12);
				// The formula check is skipped for even indices when OnlyY is set and for odd
				// indices when OnlyX is set. With Factor 2, Offset 1 and an original of 3, a
				// checked entry must be 7.
				if (!((i%2==0 && yonly) || (i%2==1 && xonly))){
					Assert.assertEquals(orig[i]*f + o,transf[i],1e-12);
				}
			}

		};

		assertSimulation(tSolutionFileName, myAsserts);
		
		showMessage("finished " + "comparison Array Transform");

	}

	
}
