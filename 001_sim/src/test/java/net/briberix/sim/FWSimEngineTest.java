/*
 * Runs the Probe component through the engine on temporary solution files and checks its results
 * from the step listener, which gets each simulation's variables after every daily step. The tests
 * cover input linking, field binding by name prefix, CURRENT.DOY, and how an out-of-range constant
 * is handled: as a warning, as a SimValueOutOfRangeException at check level ERROR, and as a logged
 * error in ModulesStandardRun. A separate JVM process checks the exit status of
 * ModulesStandardRun's main.
 */
package net.briberix.sim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.util.HashMap;

import net.briberix.sim.exceptions.SimValueOutOfRangeException;
import net.briberix.sim.model.FWSimComponent;
import net.briberix.sim.runs.ModulesStandardRun;
import net.briberix.sim.tests.ModulesStandardUnitTest;
import net.briberix.sim.util.FWSimVarMap;
import net.briberix.sim.util.FWSimVariable;
import net.briberix.sim.util.FWSimVariable.CONTENT_TYPE;
import net.briberix.sim.util.FWSimVariable.DATA_TYPE;

import org.jdom2.Element;
import org.junit.Test;

/**
 * The rules the engine rests on: input linking, field binding by prefix, the range check,
 * CURRENT.DOY, and the logged errors of the start.
 */
public class FWSimEngineTest extends ModulesStandardUnitTest {

	/**
	 * Sums its input; its fields bind by exact name (cLimit), with the prefix taken off (Rain for
	 * iRain) and with the prefix put on (sTotal for Total).
	 */
	public static class Probe extends FWSimComponent {
		private FWSimVariable<Double> cLimit;
		/**
		 * bindFields finds no Probe.Rain, so it matches iRain: the prefix of an input is "i",
		 * iRain starts with it followed by an upper-case letter, and "Rain" equals the field name.
		 */
		private FWSimVariable<Double> Rain;
		/**
		 * Total is a state, so its prefix is "s", and "s" + "Total" gives this field's name.
		 */
		private FWSimVariable<Double> sTotal;
		private FWSimVariable<Integer> Doy;

		public Probe() {
		}

		private Probe(String aName, HashMap<String, FWSimVariable<?>> aFieldMap, HashMap<String, String> aInputMap, Element aElement, FWSimVarMap aVarMap, int aOrderNumber) {
			super(aName, aFieldMap, aInputMap, aElement, aVarMap, aOrderNumber);
		}

		@Override
		public HashMap<String, FWSimVariable<?>> createVariables() {
			addVariable(FWSimVariable.createSimVariable("cLimit", "", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "", 0, 10, 1., this));
			addVariable(FWSimVariable.createSimVariable("iRain", "", DATA_TYPE.DOUBLE, CONTENT_TYPE.input, "", null, null, null, this));
			addVariable(FWSimVariable.createSimVariable("Total", "", DATA_TYPE.DOUBLE, CONTENT_TYPE.state, "", 0, 1000, 0., this));
			addVariable(FWSimVariable.createSimVariable("Doy", "", DATA_TYPE.INT, CONTENT_TYPE.out, "", null, null, null, this));
			return iFieldMap;
		}

		@Override
		protected void init() {
			// Sets the total to its default 0. at the start of each simulation, so it matches the
			// test's running sum, which starts at zero.
			sTotal.setDefaultValue();
		}

		@Override
		protected void process() {
			// With cLimit 2, a day with 3 of rain adds 6 to the total.
			sTotal.setValue(sTotal.getValue() + Rain.getValue() * cLimit.getValue(), this);
			// A name containing a dot is not prefixed with the component name, so this reads the
			// simulation's global directly.
			Doy.setValue((Integer) getVariable("CURRENT.DOY").getValue(), this);
		}

		@Override
		protected FWSimComponent clone(FWSimVarMap aVarMap) {
			// The clone shares the field map and input map, and binds only to the new simulation's
			// variable map.
			return new Probe(iName, iFieldMap, iInputMap, iSimComponentElement, aVarMap, iOrderNumber);
		}
	}

	/**
	 * @return the path of a solution running Probe over the weather of January 2000
	 */
	private static String probeSolution(String aLimit) throws Exception {
		File tFile = File.createTempFile("probe", ".sol.xml");
		tFile.deleteOnExit();
		// The component's iRain reads weather.Rain, and aLimit becomes the text value of cLimit.
		Files.writeString(tFile.toPath(), "<solution name='probe' startdate='2000-01-01' enddate='2000-01-31'>"
				+ "<global name='vclimID' value='RES10_C8R11'/>"
				+ "<interface name='w' file='${_WORKDIR_}/data/weather/weather.csv'/>"
				+ "<resource name='weather' interface='w'><field name='vclimID' type='CHAR' key='vclimID'/>"
				+ "<field name='Date' type='DATE' key='CURRENT.DATE'/><field name='Rain'/></resource>"
				+ "<component name='Probe' class='" + Probe.class.getName() + "'><constant name='cLimit' value='" + aLimit + "'/>"
				+ "<input name='iRain' source='weather.Rain'/></component></solution>");
		return tFile.getPath();
	}

	@Test
	public void inputsFieldsAndDayOfYear() throws Exception {
		// Uses a one-element array because the lambda cannot assign to a local variable.
		double[] tSum = { 0 };
		assertSimulation(probeSolution("2"), tMap -> {
			tSum[0] += 2 * (Double) tMap.getValue("weather.Rain");
			// The listener runs after each step, so Total must equal the running sum of 2 × Rain.
			assertEquals(tSum[0], (Double) tMap.getValue("Probe.Total"), 1e-9);
			assertEquals(((LocalDateTime) tMap.getValue("CURRENT.DATE")).getDayOfYear(), tMap.getValue("Probe.Doy"));
			assertEquals(tMap.getValue("CURRENT.DOY"), tMap.getValue("Probe.Doy"));
		});
		// Confirms that at least one day had rain, so the equality checks compared nonzero totals.
		assertTrue(tSum[0] > 0);
	}

	@Test
	public void outOfRangeIsLoggedAndKeptByDefault() throws Exception {
		PrintStream tOut = System.out;
		ByteArrayOutputStream tLog = new ByteArrayOutputStream();
		// The warning is expected on standard output; the finally block restores it even when the
		// run fails.
		System.setOut(new PrintStream(tLog));
		double[] tSum = { 0 };
		try {
			assertSimulation(probeSolution("11"), tMap -> {
				tSum[0] += 11 * (Double) tMap.getValue("weather.Rain");
				assertEquals(tSum[0], (Double) tMap.getValue("Probe.Total"), 1e-9);
			});
		} finally {
			System.setOut(tOut);
		}
		// 11 is stored as the Double 11.0, while the bounds were given as the ints 0 and 10, which
		// gives this text.
		assertTrue(tLog.toString(), tLog.toString().contains("WARN [Probe] Value 11.0 of Probe.cLimit is outside its range [0, 10]"));
		assertTrue(tLog.toString(), tLog.toString().contains("Finished 1 simulation(s) of probe"));
	}

	@Test(expected = SimValueOutOfRangeException.class)
	public void constantOutOfRangeThrowsAtLevelError() throws Exception {
		// At ERROR, checkRange throws instead of logging.
		ModulesStandardRun.setCheckLevel("ERROR");
		runSimulation(probeSolution("11"));
	}

	@Test
	public void startLogsErrorsNamingTheirCause() throws Exception {
		File tTransformer = File.createTempFile("transformer", ".sol.xml");
		tTransformer.deleteOnExit();
		Files.writeString(tTransformer.toPath(), "<solution name='agg' startdate='2000-01-01' enddate='2000-01-31'><transformer name='agg' class='"
				+ "net.briberix.sim.transformers.LayerAggregationTransformer' source='soil'><constant name='lowerboundary' value='-1'/></transformer></solution>");
		PrintStream tErr = System.err;
		ByteArrayOutputStream tLog = new ByteArrayOutputStream();
		System.setErr(new PrintStream(tLog));
		try {
			// ModulesStandardRun logs the failure to standard error instead of throwing; the
			// message shows ${_WORKDIR_} replaced by the work dir passed to setUp.
			ModulesStandardRun.runSimulation("${_WORKDIR_}/missing.sol.xml");
			for (String tSolution : new String[] { probeSolution("11"), tTransformer.getPath() }) {
				// Repeats the per-test engine setup and raises the check level before each of the
				// two runs.
				setUpEngine();
				ModulesStandardRun.setCheckLevel("ERROR");
				ModulesStandardRun.runSimulation(tSolution);
			}
		} finally {
			System.setErr(tErr);
		}
		assertTrue(tLog.toString(), tLog.toString().contains("Solution file not found: ../briberix_modules/simulation/missing.sol.xml"));
		assertTrue(tLog.toString(), tLog.toString().contains("Value 11.0 of Probe.cLimit is outside its range [0, 10]"));
		// The transformer's lowerboundary has a minimum of 0 and no maximum.
		assertTrue(tLog.toString(), tLog.toString().contains("Value -1.0 of agg.lowerboundary is outside its range [0, null]"));
	}

	/**
	 * ModulesStandardRun started as a program exits with status 0 after a run and 1 after a failed
	 * one.
	 */
	@Test
	public void mainExitsWithStatusOneWhenTheRunFails() throws Exception {
		// Uses the same Java installation and class path as the test JVM.
		String tJava = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		for (String tSolution : new String[] { probeSolution("2"), "${_WORKDIR_}/missing.sol.xml" }) {
			Process tProcess = new ProcessBuilder(tJava, "-cp", System.getProperty("java.class.path"), ModulesStandardRun.class.getName(), tSolution)
				.inheritIO().start();
			// The solution path is used as the failure message; only the missing file should give
			// status 1.
			assertEquals(tSolution, tSolution.contains("missing") ? 1 : 0, tProcess.waitFor());
		}
	}
}
