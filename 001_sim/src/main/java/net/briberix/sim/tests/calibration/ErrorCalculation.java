/*
 * Every test runs the same ErrorCalculation.sol.xml solution with its own project file through
 * assertSimulation, passing a consumer that inspects the resulting variable map. The consumer
 * checks which simulation was selected and that LeastDifference.ErrorMethod holds the expected
 * method string. It also checks the best error value and, in most tests, one entry of the
 * LeastDifference.ErrorValues array. The closing message appears only if assertSimulation returns
 * without throwing.
 */
package net.briberix.sim.tests.calibration;

import java.util.function.Consumer;

import net.briberix.sim.tests.ModulesStandardUnitTest;
import net.briberix.sim.util.FWSimVarMap;

import org.junit.Assert;
import org.junit.Test;

/**
 * These tests check the error calculation methods used to select the best calibration simulation.
 */
public class ErrorCalculation extends ModulesStandardUnitTest {

	/**
	 * Method EF is expected to pick p1_01__S1_0000010 with a best value near 0.97845; no
	 * ErrorValues entry is checked, so only the winner and its value are pinned.
	 */
	@Test
	public void TestErrorCalculationEF() throws Exception {

		// Solution and project files
		String tProjectName = "${_WORKDIR_}/project/calibration/ErrorCalculationEF.proj.xml";
		// The project file is the only input that changes between tests, and the asserted
		// ErrorMethod string confirms which method each project configured.
		String tSolutionName = "${_WORKDIR_}/solution/calibration/ErrorCalculation.sol.xml";

		Consumer<FWSimVarMap> myAsserts = varmap -> {
			// These two guards turn the consumer into a no-op when selectedsimulations is missing
			// or holds a null value; in that case none of the assertions below run, so they cannot
			// fail the test.
			if (varmap.getSimVariable("selectedsimulations") != null) {
				if (varmap.getSimVariable("selectedsimulations").getValue() != null) {
					Assert.assertEquals(varmap.getSimVariable("selectedsimulations").getStringValue(),
						"p1_01__S1_0000010");
					// These lookups are not guarded: if the LeastDifference variable is missing or
					// its value is null, calling a method on it throws NullPointerException and
					// the test errors.
					Assert.assertEquals(varmap.getSimVariable("LeastDifference.ErrorMethod").getValue().toString(),
						"EF");
					// The value is cast to Double and unboxed, then compared within 1e-7; for
					// example 0.97845400 still passes against 0.9784540697, but 0.9784543 does
					// not.
					Assert.assertEquals(
						((Double) varmap.getSimVariable("LeastDifference.BestErrorValue").getValue()).doubleValue(),
						0.9784540697327594, 0.0000001);
				}
			}
		};

		// Assert
		super.assertSimulation(tSolutionName, tProjectName, myAsserts);
		// Reached only if assertSimulation returns without throwing.
		super.showMessage("finished Test  Error Calculation EF");
	}

	/**
	 * Method index is expected to choose the same simulation as EF and rc (p1_01__S1_0000010),
	 * with a best value of 0.99438317.
	 */
	@Test
	public void TestErrorCalculationIndex() throws Exception {

		// Solution and project files
		String tProjectName = "${_WORKDIR_}/project/calibration/ErrorCalculationIndex.proj.xml";
		String tSolutionName = "${_WORKDIR_}/solution/calibration/ErrorCalculation.sol.xml";

		Consumer<FWSimVarMap> myAsserts = varmap -> {
			if (varmap.getSimVariable("selectedsimulations") != null) {
				if (varmap.getSimVariable("selectedsimulations").getValue() != null) {
					Assert.assertEquals(varmap.getSimVariable("selectedsimulations").getStringValue(),
						"p1_01__S1_0000010");
					Assert.assertEquals(varmap.getSimVariable("LeastDifference.ErrorMethod").getValue().toString(),
						"index");
					Assert.assertEquals(
						((Double) varmap.getSimVariable("LeastDifference.BestErrorValue").getValue()).doubleValue(),
						0.99438317, 0.0000001);
					// The cast throws ClassCastException if the map holds another type; reading
					// index 1 needs at least two entries, and the stored Double is unboxed for the
					// delta comparison.
					Assert.assertEquals(
						((Double[]) varmap.getSimVariable("LeastDifference.ErrorValues").getValue())[1],
						0.5,
						0.0000001);
				}
			}
		};

		// Assert
		super.assertSimulation(tSolutionName, tProjectName, myAsserts);
		super.showMessage("finished Test  Error Calculation Index");
	}

	/**
	 * For method r the best value must be 1.0 within the delta, and p1_01__S1_0000006 is the
	 * expected winner.
	 */
	@Test
	public void TestErrorCalculationR() throws Exception {

		// Solution and project files
		String tProjectName = "${_WORKDIR_}/project/calibration/ErrorCalculationR.proj.xml";
		String tSolutionName = "${_WORKDIR_}/solution/calibration/ErrorCalculation.sol.xml";

		Consumer<FWSimVarMap> myAsserts = varmap -> {
			if (varmap.getSimVariable("selectedsimulations") != null) {
				if (varmap.getSimVariable("selectedsimulations").getValue() != null) {
					Assert.assertEquals(varmap.getSimVariable("selectedsimulations").getStringValue(),
						"p1_01__S1_0000006");
					Assert.assertEquals(varmap.getSimVariable("LeastDifference.ErrorMethod").getValue().toString(),
						"r");
					Assert.assertEquals(
						((Double) varmap.getSimVariable("LeastDifference.BestErrorValue").getValue()).doubleValue(),
						1.0, 0.0000001);
					// Entry 0 must equal -Double.MAX_VALUE. At that magnitude adjacent doubles are
					// far more than 1e-7 apart, so only that exact value passes.
					Assert.assertEquals(
						((Double[]) varmap.getSimVariable("LeastDifference.ErrorValues").getValue())[0],
						-Double.MAX_VALUE,
						0.0000001);
				}
			}
		};

		// Assert
		super.assertSimulation(tSolutionName, tProjectName, myAsserts);
		super.showMessage("finished Test  Error Calculation R");
	}

	/**
	 * Method rc pins only the winner p1_01__S1_0000010 and a best value of about 0.98883; no
	 * ErrorValues entry is read.
	 */
	@Test
	public void TestErrorCalculationRC() throws Exception {

		// Solution and project files
		String tProjectName = "${_WORKDIR_}/project/calibration/ErrorCalculationRC.proj.xml";
		String tSolutionName = "${_WORKDIR_}/solution/calibration/ErrorCalculation.sol.xml";

		Consumer<FWSimVarMap> myAsserts = varmap -> {
			if (varmap.getSimVariable("selectedsimulations") != null) {
				if (varmap.getSimVariable("selectedsimulations").getValue() != null) {
					Assert.assertEquals(varmap.getSimVariable("selectedsimulations").getStringValue(),
						"p1_01__S1_0000010");
					Assert.assertEquals(varmap.getSimVariable("LeastDifference.ErrorMethod").getValue().toString(),
						"rc");
					Assert.assertEquals(
						((Double) varmap.getSimVariable("LeastDifference.BestErrorValue").getValue()).doubleValue(),
						0.988829086294659, 0.0000001);
				}
			}
		};

		// Assert
		super.assertSimulation(tSolutionName, tProjectName, myAsserts);
		super.showMessage("finished Test  Error Calculation RC");
	}

	/**
	 * MAE selects p1_01__S1_0000004 with a best value of 0.6. The MSE and RMSE tests expect the
	 * same simulation.
	 */
	@Test
	public void TestErrorCalculationMAE() throws Exception {

		// Solution and project files
		String tProjectName = "${_WORKDIR_}/project/calibration/ErrorCalculationMAE.proj.xml";
		String tSolutionName = "${_WORKDIR_}/solution/calibration/ErrorCalculation.sol.xml";

		Consumer<FWSimVarMap> myAsserts = varmap -> {
			if (varmap.getSimVariable("selectedsimulations") != null) {
				if (varmap.getSimVariable("selectedsimulations").getValue() != null) {
					Assert.assertEquals(varmap.getSimVariable("selectedsimulations").getStringValue(),
						"p1_01__S1_0000004");
					Assert.assertEquals(varmap.getSimVariable("LeastDifference.ErrorMethod").getValue().toString(),
						"MAE");
					Assert.assertEquals(
						((Double) varmap.getSimVariable("LeastDifference.BestErrorValue").getValue()).doubleValue(),
						0.6, 0.0000001);
				}
			}
		};

		// Assert
		super.assertSimulation(tSolutionName, tProjectName, myAsserts);
		super.showMessage("finished Test  Error Calculation MAE");
	}

	/**
	 * Bias expects p1_01__S1_0000008 and a best value of -0.02, while entry 8 holds about
	 * -0.36667, a larger magnitude than the best value.
	 */
	@Test
	public void TestErrorCalculationBias() throws Exception {

		// Solution and project files
		String tProjectName = "${_WORKDIR_}/project/calibration/ErrorCalculationBias.proj.xml";
		String tSolutionName = "${_WORKDIR_}/solution/calibration/ErrorCalculation.sol.xml";

		Consumer<FWSimVarMap> myAsserts = varmap -> {
			if (varmap.getSimVariable("selectedsimulations") != null) {
				if (varmap.getSimVariable("selectedsimulations").getValue() != null) {
					Assert.assertEquals(varmap.getSimVariable("selectedsimulations").getStringValue(),
						"p1_01__S1_0000008");
					Assert.assertEquals(varmap.getSimVariable("LeastDifference.ErrorMethod").getValue().toString(),
						"Bias");
					Assert.assertEquals(
						((Double) varmap.getSimVariable("LeastDifference.BestErrorValue").getValue()).doubleValue(),
						-0.02, 0.0000001);
					// Index 8 is the highest position any test here reads, so ErrorValues must
					// have at least nine entries or this line throws
					// ArrayIndexOutOfBoundsException.
					Assert.assertEquals(
						((Double[]) varmap.getSimVariable("LeastDifference.ErrorValues").getValue())[8],
						-0.366666666666666,
						0.0000001);
				}
			}
		};

		// Assert
		super.assertSimulation(tSolutionName, tProjectName, myAsserts);
		super.showMessage("finished Test  Error Calculation Bias");
	}

	/**
	 * SignedBias expects the same winner as r (p1_01__S1_0000006) but a best value of -1006.5,
	 * while entry 8 is about -3.2429.
	 */
	@Test
	public void TestErrorCalculationSignedBias() throws Exception {

		// Solution and project files
		String tProjectName = "${_WORKDIR_}/project/calibration/ErrorCalculationSignedBias.proj.xml";
		String tSolutionName = "${_WORKDIR_}/solution/calibration/ErrorCalculation.sol.xml";

		Consumer<FWSimVarMap> myAsserts = varmap -> {
			if (varmap.getSimVariable("selectedsimulations") != null) {
				if (varmap.getSimVariable("selectedsimulations").getValue() != null) {
					Assert.assertEquals(varmap.getSimVariable("selectedsimulations").getStringValue(),
						"p1_01__S1_0000006");
					Assert.assertEquals(varmap.getSimVariable("LeastDifference.ErrorMethod").getValue().toString(),
						"SignedBias");
					Assert.assertEquals(
						((Double) varmap.getSimVariable("LeastDifference.BestErrorValue").getValue()).doubleValue(),
						-1006.5, 0.0000001);
					Assert.assertEquals(
						((Double[]) varmap.getSimVariable("LeastDifference.ErrorValues").getValue())[8],
						-3.242857143,
						0.0000001);
				}
			}
		};

		// Assert
		super.assertSimulation(tSolutionName, tProjectName, myAsserts);
		super.showMessage("finished Test  Error Calculation SignedBias");
	}

	/**
	 * MRE selects p1_01__S1_0000007, the winner it shares with RMAE, RRMSE and SMAPE; its expected
	 * best value is negative, about -0.000447.
	 */
	@Test
	public void TestErrorCalculationMRE() throws Exception {

		// Solution and project files
		String tProjectName = "${_WORKDIR_}/project/calibration/ErrorCalculationMRE.proj.xml";
		String tSolutionName = "${_WORKDIR_}/solution/calibration/ErrorCalculation.sol.xml";

		Consumer<FWSimVarMap> myAsserts = varmap -> {
			if (varmap.getSimVariable("selectedsimulations") != null) {
				if (varmap.getSimVariable("selectedsimulations").getValue() != null) {
					Assert.assertEquals(varmap.getSimVariable("selectedsimulations").getStringValue(),
						"p1_01__S1_0000007");
					Assert.assertEquals(varmap.getSimVariable("LeastDifference.ErrorMethod").getValue().toString(),
						"MRE");
					// The absolute delta is coarse next to this small value: anything from about
					// -0.000447319 to -0.000447119 passes.
					Assert.assertEquals(
						((Double) varmap.getSimVariable("LeastDifference.BestErrorValue").getValue()).doubleValue(),
						-0.000447219357000938, 0.0000001);
					Assert.assertEquals(
						((Double[]) varmap.getSimVariable("LeastDifference.ErrorValues").getValue())[8],
						-0.261111111111111,
						0.0000001);
				}
			}
		};

		// Assert
		super.assertSimulation(tSolutionName, tProjectName, myAsserts);
		super.showMessage("finished Test  Error Calculation MRE");
	}

	/**
	 * MSE shares the winner p1_01__S1_0000004 and the best value 0.6 with MAE.
	 */
	@Test
	public void TestErrorCalculationMSE() throws Exception {

		// Solution and project files
		String tProjectName = "${_WORKDIR_}/project/calibration/ErrorCalculationMSE.proj.xml";
		String tSolutionName = "${_WORKDIR_}/solution/calibration/ErrorCalculation.sol.xml";

		Consumer<FWSimVarMap> myAsserts = varmap -> {
			if (varmap.getSimVariable("selectedsimulations") != null) {
				if (varmap.getSimVariable("selectedsimulations").getValue() != null) {
					Assert.assertEquals(varmap.getSimVariable("selectedsimulations").getStringValue(),
						"p1_01__S1_0000004");
					Assert.assertEquals(varmap.getSimVariable("LeastDifference.ErrorMethod").getValue().toString(),
						"MSE");
					Assert.assertEquals(
						((Double) varmap.getSimVariable("LeastDifference.BestErrorValue").getValue()).doubleValue(),
						0.6, 0.0000001);
					// Entry 8 is 0.62333…; its square root, about 0.78951, is what the RMSE test
					// expects at the same index.
					Assert.assertEquals(
						((Double[]) varmap.getSimVariable("LeastDifference.ErrorValues").getValue())[8],
						0.623333333333333,
						0.0000001);
				}
			}
		};

		// Assert
		super.assertSimulation(tSolutionName, tProjectName, myAsserts);
		super.showMessage("finished Test  Error Calculation MSE");
	}

	/**
	 * RMAE selects p1_01__S1_0000007 with a best value of about 0.00064662.
	 */
	@Test
	public void TestErrorCalculationRMAE() throws Exception {

		// Solution and project files
		String tProjectName = "${_WORKDIR_}/project/calibration/ErrorCalculationRMAE.proj.xml";
		String tSolutionName = "${_WORKDIR_}/solution/calibration/ErrorCalculation.sol.xml";

		Consumer<FWSimVarMap> myAsserts = varmap -> {
			if (varmap.getSimVariable("selectedsimulations") != null) {
				if (varmap.getSimVariable("selectedsimulations").getValue() != null) {
					Assert.assertEquals(varmap.getSimVariable("selectedsimulations").getStringValue(),
						"p1_01__S1_0000007");
					Assert.assertEquals(varmap.getSimVariable("LeastDifference.ErrorMethod").getValue().toString(),
						"RMAE");
					Assert.assertEquals(
						((Double) varmap.getSimVariable("LeastDifference.BestErrorValue").getValue()).doubleValue(),
						0.000646621151617089, 0.0000001);
					// The delta is 1e300 because near 1.8e307 adjacent doubles are roughly 1e291
					// apart; a delta of 1e-7 would therefore demand an exact bit match.
					Assert.assertEquals(
						((Double[]) varmap.getSimVariable("LeastDifference.ErrorValues").getValue())[0],
						1.79769313486231E307,
						1e300);
				}
			}
		};

		// Assert
		super.assertSimulation(tSolutionName, tProjectName, myAsserts);
		super.showMessage("finished Test  Error Calculation RMA");
	}

	/**
	 * RMSE expects the same winner as MAE and MSE. Its best value 0.774596669… is the square root
	 * of the 0.6 those tests expect.
	 */
	@Test
	public void TestErrorCalculationRMSE() throws Exception {

		// Solution and project files
		String tProjectName = "${_WORKDIR_}/project/calibration/ErrorCalculationRMSE.proj.xml";
		String tSolutionName = "${_WORKDIR_}/solution/calibration/ErrorCalculation.sol.xml";

		Consumer<FWSimVarMap> myAsserts = varmap -> {
			if (varmap.getSimVariable("selectedsimulations") != null) {
				if (varmap.getSimVariable("selectedsimulations").getValue() != null) {
					Assert.assertEquals(varmap.getSimVariable("selectedsimulations").getStringValue(),
						"p1_01__S1_0000004");
					Assert.assertEquals(varmap.getSimVariable("LeastDifference.ErrorMethod").getValue().toString(),
						"RMSE");
					Assert.assertEquals(
						((Double) varmap.getSimVariable("LeastDifference.BestErrorValue").getValue()).doubleValue(),
						0.774596669241483, 0.0000001);
					// 0.7895146188 squared is about 0.62333, which matches entry 8 in the MSE
					// test.
					Assert.assertEquals(
						((Double[]) varmap.getSimVariable("LeastDifference.ErrorValues").getValue())[8],
						0.7895146188218,
						0.0000001);
				}
			}
		};

		// Assert
		super.assertSimulation(tSolutionName, tProjectName, myAsserts);
		super.showMessage("finished Test  Error Calculation RMSE");
	}

	/**
	 * RRMSE selects p1_01__S1_0000007 with a best value of about 0.00084681.
	 */
	@Test
	public void TestErrorCalculationRRMSE() throws Exception {

		// Solution and project files
		String tProjectName = "${_WORKDIR_}/project/calibration/ErrorCalculationRRMSE.proj.xml";
		String tSolutionName = "${_WORKDIR_}/solution/calibration/ErrorCalculation.sol.xml";

		Consumer<FWSimVarMap> myAsserts = varmap -> {
			if (varmap.getSimVariable("selectedsimulations") != null) {
				if (varmap.getSimVariable("selectedsimulations").getValue() != null) {
					Assert.assertEquals(varmap.getSimVariable("selectedsimulations").getStringValue(),
						"p1_01__S1_0000007");
					Assert.assertEquals(varmap.getSimVariable("LeastDifference.ErrorMethod").getValue().toString(),
						"RRMSE");
					Assert.assertEquals(
						((Double) varmap.getSimVariable("LeastDifference.BestErrorValue").getValue()).doubleValue(),
						0.000846811853104246, 0.0000001);
					// Entry 1 must be Double.MAX_VALUE itself; as in the r test's
					// -Double.MAX_VALUE check, the tiny delta accepts no other value.
					Assert.assertEquals(
						((Double[]) varmap.getSimVariable("LeastDifference.ErrorValues").getValue())[1],
						Double.MAX_VALUE,
						0.0000001);
				}
			}
		};

		// Assert
		super.assertSimulation(tSolutionName, tProjectName, myAsserts);
		super.showMessage("finished Test  Error Calculation RRMSE");
	}

	/**
	 * SMAPE also selects p1_01__S1_0000007, with a best value of about 0.00032318. It is the only
	 * test here that reads entry 4.
	 */
	@Test
	public void TestErrorCalculationSMAPE() throws Exception {

		// Solution and project files
		String tProjectName = "${_WORKDIR_}/project/calibration/ErrorCalculationSMAPE.proj.xml";
		String tSolutionName = "${_WORKDIR_}/solution/calibration/ErrorCalculation.sol.xml";

		Consumer<FWSimVarMap> myAsserts = varmap -> {
			if (varmap.getSimVariable("selectedsimulations") != null) {
				if (varmap.getSimVariable("selectedsimulations").getValue() != null) {
					Assert.assertEquals(varmap.getSimVariable("selectedsimulations").getStringValue(),
						"p1_01__S1_0000007");
					Assert.assertEquals(varmap.getSimVariable("LeastDifference.ErrorMethod").getValue().toString(),
						"SMAPE");
					Assert.assertEquals(
						((Double) varmap.getSimVariable("LeastDifference.BestErrorValue").getValue()).doubleValue(),
						0.000323181037279639, 0.0000001);
					// Even values this small are compared with the absolute delta 1e-7, which
					// allows about one part in ten thousand of the expected 0.000999.
					Assert.assertEquals(
						((Double[]) varmap.getSimVariable("LeastDifference.ErrorValues").getValue())[4],
						0.000999000999000999,
						0.0000001);
				}
			}
		};

		// Assert
		super.assertSimulation(tSolutionName, tProjectName, myAsserts);
		super.showMessage("finished Test  Error Calculation SMAPE");
	}

	/**
	 * With method NONE both the best value and entry 8 are expected to be 0.0, and the selection
	 * is still p1_01__S1_0000010, the same winner as EF, index and rc.
	 */
	@Test
	public void TestErrorCalculationNONE() throws Exception {

		// Solution and project files
		String tProjectName = "${_WORKDIR_}/project/calibration/ErrorCalculationNone.proj.xml";
		String tSolutionName = "${_WORKDIR_}/solution/calibration/ErrorCalculation.sol.xml";

		Consumer<FWSimVarMap> myAsserts = varmap -> {
			if (varmap.getSimVariable("selectedsimulations") != null) {
				// The same guard as in the other tests: a missing or null selectedsimulations
				// skips every check below, including the NONE method string.
				if (varmap.getSimVariable("selectedsimulations").getValue() != null) {
					Assert.assertEquals(varmap.getSimVariable("selectedsimulations").getStringValue(),
						"p1_01__S1_0000010");
					Assert.assertEquals(varmap.getSimVariable("LeastDifference.ErrorMethod").getValue().toString(),
						"NONE");
					Assert.assertEquals(
						((Double) varmap.getSimVariable("LeastDifference.BestErrorValue").getValue()).doubleValue(),
						0.0, 0.0000001);
					Assert.assertEquals(
						((Double[]) varmap.getSimVariable("LeastDifference.ErrorValues").getValue())[8],
						0.0,
						0.0000001);
				}
			}
		};

		// Assert
		super.assertSimulation(tSolutionName, tProjectName, myAsserts);
		super.showMessage("finished Test  Error Calculation NONE");
	}
}
