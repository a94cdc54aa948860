package net.briberix.sim.tests;

import java.util.function.Consumer;

import net.briberix.sim.FWSimEngine;
import net.briberix.sim.FWSimSession;
import net.briberix.sim.runs.ModulesStandardRun;
import net.briberix.sim.util.FWSimVarMap;

import org.junit.After;
import org.junit.Before;

/**
 * Base of the JUnit tests that run solutions. Before each test the engine is set up for the
 * example work dir, started from 001_sim; unlike ModulesStandardRun, every failure of a run
 * propagates and fails the test.
 */
public abstract class ModulesStandardUnitTest {

	/**
	 * Sets the engine's directories and the log level as ModulesStandardRun.setUp does, with the
	 * output under target.
	 */
	@Before
	public void setUpEngine() {
		ModulesStandardRun.setUp("../briberix_modules/simulation", "../target/test-output", "../briberix_modules/simulation", "../briberix_modules/simulation", "INFO");
	}

	/**
	 * Shuts the engine down after each test.
	 */
	@After
	public void shutDownEngine() {
		FWSimEngine.getInstance().shutDown();
	}

	/**
	 * @param aMessage printed between blank lines
	 */
	public static void showMessage(String aMessage) {
		ModulesStandardRun.showMessage(aMessage);
	}

	/**
	 * @param aSolution the solution file
	 * @throws Exception when the run fails
	 */
	public static void runSimulation(String aSolution) throws Exception {
		runSimulation(aSolution, null);
	}

	/**
	 * @param aSolution the solution file
	 * @param aProject the project file, or null
	 * @throws Exception when the run fails
	 */
	public static void runSimulation(String aSolution, String aProject) throws Exception {
		assertSimulation(aSolution, aProject, tVarMap -> {
		});
	}

	/**
	 * @param aSolution the solution file
	 * @param aAsserts called with the simulation's variables after each daily step
	 * @throws Exception when the run or an assertion fails
	 */
	public static void assertSimulation(String aSolution, Consumer<FWSimVarMap> aAsserts) throws Exception {
		assertSimulation(aSolution, null, aAsserts);
	}

	/**
	 * @param aSolution the solution file
	 * @param aProject the project file, or null
	 * @param aAsserts called with each simulation's variables after each daily step
	 * @throws Exception when the run or an assertion fails
	 */
	public static void assertSimulation(String aSolution, String aProject, Consumer<FWSimVarMap> aAsserts) throws Exception {
		FWSimSession tSession = FWSimEngine.prepareSession(aProject, aSolution);
		tSession.setStepListener(aAsserts);
		tSession.run();
	}
}
