/*
 * Tests a rule-based transformer on soil texture data. The first test reads original values under
 * texture and transformed values under texture_transformed. It checks each against a stored
 * expectation under the result prefix: four scalar averages and sums for each side, then per-layer
 * field capacity, saturation and bulk density, plus a saturation-minus-field-capacity array. The
 * other two tests run the same solution with a project file, or a chained solution, and make no
 * assertions of their own, so only a thrown exception can fail them.
 */
package net.briberix.sim.tests.model;

import java.util.function.Consumer;

import net.briberix.sim.tests.ModulesStandardUnitTest;
import net.briberix.sim.util.FWSimVarMap;

import org.junit.Assert;
import org.junit.Test;

public class RuleBasedTransformer extends ModulesStandardUnitTest {
	
	@Test
	public void testCompareRuleBasedTransformer() throws Exception{
		String tSolutionFileName = "${_WORKDIR_}/solution/util/RuleBasedTransformer.sol.xml";
		Consumer<FWSimVarMap> myAsserts = (varmap) -> {
			// All locals are declared up front and assigned below. Names starting with orig_ hold
			// values from the untransformed texture source, and plain names hold values from
			// texture_transformed.
			double orig_fc_avg;
			double fc_avg;
			double orig_sat_avg;
			double sat_avg;
			double orig_fc_sum;
			double fc_sum;
			double orig_sat_sum;
			double sat_sum;
			Double[] SoilDepth; 
			Double[] bulkdensity;
			Double[] orig_soilwater_fc;
			Double[] soilwater_fc;
			Double[] orig_soilwater_sat;  
			Double[] soilwater_sat;
			Double[] sat_minus_fc;

			Double[] bulkdensityResult;
			Double[] orig_soilwater_fcResult;
			Double[] soilwater_fcResult;
			Double[] orig_soilwater_satResult;
			Double[] soilwater_satResult;

			double orig_sat_avgResult;
			double sat_avgResult;
			double orig_sat_sumResult;
			double sat_sumResult; 
			double orig_fc_avgResult;
			double fc_avgResult;
			double orig_fc_sumResult;
			double fc_sumResult; 
			// Each scalar is paired with its result counterpart and checked within 1e-9. The order
			// alternates original and transformed, covering averages and sums of field capacity
			// and saturation.
			orig_fc_avg =(double) varmap.getSimVariable("texture.fc_avg").getValue();
			orig_fc_avgResult =(double) varmap.getSimVariable("result.orig_fc_avg").getValue();
			Assert.assertEquals(orig_fc_avgResult,orig_fc_avg, 1e-9);
			fc_avg =(double) varmap.getSimVariable("texture_transformed.fc_avg").getValue();	
			fc_avgResult =(double) varmap.getSimVariable("result.fc_avg").getValue();
			Assert.assertEquals(fc_avgResult,fc_avg, 1e-9);
			orig_sat_avg =(double) varmap.getSimVariable("texture.sat_avg").getValue();	
			orig_sat_avgResult =(double) varmap.getSimVariable("result.orig_sat_avg").getValue();
			Assert.assertEquals(orig_sat_avgResult,orig_sat_avg, 1e-9);
			sat_avg =(double) varmap.getSimVariable("texture_transformed.sat_avg").getValue();   
			sat_avgResult =(double) varmap.getSimVariable("result.sat_avg").getValue();
			Assert.assertEquals(sat_avgResult,sat_avg, 1e-9);
			orig_fc_sum =(double) varmap.getSimVariable("texture.fc_sum").getValue(); 
			orig_fc_sumResult =(double) varmap.getSimVariable("result.orig_fc_sum").getValue();
			Assert.assertEquals(orig_fc_sumResult,orig_fc_sum, 1e-9);
			fc_sum =(double) varmap.getSimVariable("texture_transformed.fc_sum").getValue();
			fc_sumResult =(double) varmap.getSimVariable("result.fc_sum").getValue();
			Assert.assertEquals(fc_sumResult,fc_sum, 1e-9);
			orig_sat_sum =(double) varmap.getSimVariable("texture.sat_sum").getValue();   
			orig_sat_sumResult =(double) varmap.getSimVariable("result.orig_sat_sum").getValue();
			Assert.assertEquals(orig_sat_sumResult,orig_sat_sum, 1e-9);
			sat_sum =(double) varmap.getSimVariable("texture_transformed.sat_sum").getValue(); 
			sat_sumResult =(double) varmap.getSimVariable("result.sat_sum").getValue();
			Assert.assertEquals(sat_sumResult,sat_sum, 1e-9);

			// The depth array is read only for its length, which sets how many layers the loop
			// below checks. Every other array read here must have at least that many entries.
			SoilDepth =(Double[]) varmap.getSimVariable("texture.depth").getValue();     

			orig_soilwater_fc =(Double[]) varmap.getSimVariable("texture.soilwater_fc").getValue(); 	
			orig_soilwater_fcResult = (Double[]) varmap.getSimVariable("result.orig_soilwater_fc").getValue();	     	
			soilwater_fc =(Double[]) varmap.getSimVariable("texture_transformed.soilwater_fc").getValue();		     
			soilwater_fcResult = (Double[]) varmap.getSimVariable("result.soilwater_fc").getValue();

			orig_soilwater_sat =(Double[]) varmap.getSimVariable("texture.soilwater_sat").getValue();
			orig_soilwater_satResult = (Double[]) varmap.getSimVariable("result.orig_soilwater_sat").getValue();   	
			soilwater_sat =(Double[]) varmap.getSimVariable("texture_transformed.soilwater_sat").getValue(); 	
			soilwater_satResult =(Double[]) varmap.getSimVariable("result.soilwater_sat").getValue();     

			// Bulk density is checked only on the transformed side; no original counterpart is
			// read.
			bulkdensity =(Double[]) varmap.getSimVariable("texture_transformed.bulkdensity").getValue();
			bulkdensityResult = (Double[]) varmap.getSimVariable("result.bulkdensity").getValue();

			sat_minus_fc =(Double[]) varmap.getSimVariable("texture_transformed.sat_minus_fc").getValue();
			for (int i = 0; i<SoilDepth.length;i++) {

				Assert.assertEquals(orig_soilwater_fcResult[i],orig_soilwater_fc[i], 1e-9);
				Assert.assertEquals(soilwater_fcResult[i],soilwater_fc[i], 1e-9);
				Assert.assertEquals(orig_soilwater_satResult[i],orig_soilwater_sat[i], 1e-9);
				Assert.assertEquals(soilwater_satResult[i],soilwater_sat[i], 1e-9);
				Assert.assertEquals(bulkdensityResult[i],bulkdensity[i], 1e-9);
				// The expected difference comes from the original arrays, not the transformed
				// ones. With an original saturation of 0.45 and field capacity of 0.30, the entry
				// must be 0.15 within 1e-9.
				Assert.assertEquals(orig_soilwater_sat[i]-orig_soilwater_fc[i],sat_minus_fc[i], 1e-9);
			}
		};

		assertSimulation(tSolutionFileName, myAsserts);

		showMessage("finished " + "Test RuleBasedtransformer");

	}
	
	/**
	 * Runs the same solution together with the project file and makes no variable checks.
	 */
	@Test
	public void testCompareRuleBasedTransformerProject() throws Exception{
		String tSolutionFileName = "${_WORKDIR_}/solution/util/RuleBasedTransformer.sol.xml";
		String tProjectFileName = "${_WORKDIR_}/project/util/RuleBasedTransformer.proj.xml";

		runSimulation(tSolutionFileName, tProjectFileName);
	
		showMessage("finished " + "Test RuleBasedtransformer");

	}
	
	/**
	 * Runs the chained transformer solution alone and shares the finishing message with the other
	 * two tests.
	 */
	@Test
	public void testCompareRuleBasedChainedTransformer() throws Exception{
		String tSolutionFileName = "${_WORKDIR_}/solution/util/RuleBasedTransformerChained.sol.xml";

		runSimulation(tSolutionFileName);
	
		showMessage("finished " + "Test RuleBasedtransformer");

	}
	
	
	
}
