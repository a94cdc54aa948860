/*
 * Checks that the averaged field-capacity and saturation values computed under the soilavg prefix
 * match precomputed values under the texture prefix, within 1e-9. Three tests share this pattern.
 * The first runs the solution alone. The second pairs the same solution with a project file. The
 * third uses a max-depth solution and compares against the _md variants.
 */
package net.briberix.sim.tests.model;

import java.util.function.Consumer;

import net.briberix.sim.tests.ModulesStandardUnitTest;
import net.briberix.sim.util.FWSimVarMap;

import org.junit.Assert;
import org.junit.Test;

public class LayerAggregation extends ModulesStandardUnitTest {
	
	@Test
	public void testLayerAggregationSolution() throws Exception{
		String tSolutionFileName = "${_WORKDIR_}/solution/util/LayerAggregation.sol.xml";
		// The texture values sit in the expected slot and the soilavg values in the actual slot of
		// each assertEquals.
		Consumer<FWSimVarMap> myAsserts = (varmap) -> {
			double fc_pre =(double) varmap.getSimVariable("texture.fc_avg").getValue();
			double fc_sim =(double) varmap.getSimVariable("soilavg.soilwater_fc").getValue();
			Assert.assertEquals(fc_pre,fc_sim, 1e-9);
			double sat_pre =(double) varmap.getSimVariable("texture.sat_avg").getValue();
			double sat_sim =(double) varmap.getSimVariable("soilavg.soilwater_sat").getValue();
			Assert.assertEquals(sat_pre,sat_sim, 1e-9);
			
		};

		assertSimulation(tSolutionFileName, myAsserts);
		
		showMessage("Finished layer aggregation solution.");

	}
	
	
	/**
	 * Makes the same assertions as the solution-only test, but also passes the project file
	 * through the three-argument assertSimulation overload.
	 */
	@Test
	public void testLayerAggregationt() throws Exception{
		String tSolutionFileName = "${_WORKDIR_}/solution/util/LayerAggregation.sol.xml";
		String tProjectFileName = "${_WORKDIR_}/project/util/LayerAggregation.proj.xml";
		Consumer<FWSimVarMap> myAsserts = (varmap) -> {
			double fc_pre =(double) varmap.getSimVariable("texture.fc_avg").getValue();
			double fc_sim =(double) varmap.getSimVariable("soilavg.soilwater_fc").getValue();
			Assert.assertEquals(fc_pre,fc_sim, 1e-9);
			double sat_pre =(double) varmap.getSimVariable("texture.sat_avg").getValue();
			double sat_sim =(double) varmap.getSimVariable("soilavg.soilwater_sat").getValue();
			Assert.assertEquals(sat_pre,sat_sim, 1e-9);
			
		};


		assertSimulation(tSolutionFileName, tProjectFileName, myAsserts);
		
		showMessage("Finished layer aggregation over whole profile.");

	}
	
	
	/**
	 * Reuses the project file of the previous test but swaps in the max-depth solution. The
	 * expected side switches to fc_avg_md and sat_avg_md, while the computed side still reads
	 * soilwater_fc and soilwater_sat.
	 */
	@Test
	public void testLayerAggregationMaxDepth() throws Exception{
		String tSolutionFileName = "${_WORKDIR_}/solution/util/LayerAggregationMaxDepth.sol.xml";
		String tProjectFileName = "${_WORKDIR_}/project/util/LayerAggregation.proj.xml";
		Consumer<FWSimVarMap> myAsserts = (varmap) -> {
			double fc_pre =(double) varmap.getSimVariable("texture.fc_avg_md").getValue();
			double fc_sim =(double) varmap.getSimVariable("soilavg.soilwater_fc").getValue();
			Assert.assertEquals(fc_pre,fc_sim, 1e-9);
			double sat_pre =(double) varmap.getSimVariable("texture.sat_avg_md").getValue();
			double sat_sim =(double) varmap.getSimVariable("soilavg.soilwater_sat").getValue();
			Assert.assertEquals(sat_pre,sat_sim, 1e-9);
			
		};


		assertSimulation(tSolutionFileName, tProjectFileName, myAsserts);
		
		showMessage("Finished layer aggregation up to given maxdepth.");

	}
	
	
    
}
