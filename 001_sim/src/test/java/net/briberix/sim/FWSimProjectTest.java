/*
 * Tests that a project file drives a session: each project line, or each accepted draw of a random
 * generator, runs as its own simulation with its own values. firstDays installs a step listener
 * that records the named variables per project id, then runs the session; its TreeMap keeps the
 * ids in sorted string order. randomProject writes a temporary generator project, so a test can
 * vary the distribution and the retry limit. The tests cover per-line fertilizer amounts, line
 * selection, seeded and in-range random draws, retries of out-of-range draws, and the error for a
 * line whose resource row is missing.
 */
package net.briberix.sim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.briberix.sim.tests.ModulesStandardUnitTest;

import org.junit.Test;

/**
 * Projects: one simulation per project line or per accepted draw of a generator.
 */
public class FWSimProjectTest extends ModulesStandardUnitTest {

	private static final String cFertilizer = "${_WORKDIR_}/ManagementTemplates/fertilizer/solution/complexFertilizer.sol.xml";
	private static final String cIrrigation = "${_WORKDIR_}/ManagementTemplates/irrigation/solution/simpleAutomaticIrrigation.sol.xml";

	/**
	 * Runs a session and collects, per project id, the values of the named variables on the first
	 * day.
	 */
	private static Map<String, List<Object>> firstDays(FWSimSession aSession, String... aNames) throws Exception {
		Map<String, List<Object>> tValues = new TreeMap<>();
		// computeIfAbsent builds a row only on the first step reported for a project id, so later
		// days of the same simulation leave that row unchanged.
		aSession.setStepListener(tMap -> tValues.computeIfAbsent(tMap.getProjectID(), tId -> {
			List<Object> tRow = new ArrayList<>();
			for (String tName : aNames) {
				tRow.add(tMap.getValue(tName));
			}
			return tRow;
		}));
		aSession.run();
		return tValues;
	}

	/**
	 * @return a temporary project with a RandomSimGenerator drawing the irrigation trigger factor
	 */
	private static String randomProject(String aDistribution, String aAttempts) throws Exception {
		File tFile = File.createTempFile("random", ".proj.xml");
		tFile.deleteOnExit();
		// The generator is asked for 20 sets with seed 1, and the caller's distribution attributes
		// are spliced into the calibration element.
		Files.writeString(tFile.toPath(), "<project name='r'><generator class='net.briberix.sim.control.generators.RandomSimGenerator'>"
				+ "<constant name='cCount' value='20'/><constant name='cRandomSeed' value='1'/><constant name='cMaxAttemptsOutOfRange' value='" + aAttempts + "'/>"
				+ "<calibration name='Irrigation.cIrrigationTriggerFactor' " + aDistribution + "/></generator></project>");
		return tFile.getPath();
	}

	@Test
	public void projectLinesSetTheirOwnValues() throws Exception {
		Map<Integer, Double> tNitrate = new TreeMap<>();
		assertSimulation(cFertilizer, "${_WORKDIR_}/ManagementTemplates/fertilizer/project/complexFertilizer.proj.xml", tMap -> {
			double tApplied = (Double) tMap.getValue("Fertilizer.Nitrate");
			if (tApplied > 0) {
				// The key packs simulation and day: simulation 2 on day 120 gives 2120. merge adds
				// any amounts that land on the same key.
				tNitrate.merge((Integer) tMap.getValue("simulationnumber") * 1000 + (Integer) tMap.getValue("CURRENT.DOY"), tApplied, Double::sum);
			}
		});
		// For example, 1060 means 5.0 applied in simulation 1 on day 60.
		assertEquals(Map.of(1060, 5.0, 1090, 2.0, 2120, 7.5, 3091, 4.0, 3121, 3.0, 3152, 2.5), tNitrate);
	}

	@Test
	public void selectedLinesOnly() throws Exception {
		FWSimSession tSession = FWSimEngine.prepareSession("${_WORKDIR_}/ManagementTemplates/fertilizer/project/complexFertilizer.proj.xml", cFertilizer, null,
				net.briberix.core.service.StringHelper.parseIntegerToArray("1,3", false), FWSimSession.APPLICATION_MODE.CONSOLE);
		assertEquals(List.of("early", "split"), new ArrayList<>(firstDays(tSession, "vclimID").keySet()));
	}

	@Test
	public void randomDrawsStayInRangeAndRepeatWithTheSeed() throws Exception {
		String tProject = "${_WORKDIR_}/ManagementTemplates/irrigation/project/randomIrrigation.proj.xml";
		String[] tNames = { "Irrigation.cIrrigationTriggerFactor", "Irrigation.cIrrigationTriggerDepth", "vclimID" };
		Map<String, List<Object>> tDraws = firstDays(FWSimEngine.prepareSession(tProject, cIrrigation), tNames);
		assertEquals(8, tDraws.size());
		for (List<Object> tDraw : tDraws.values()) {
			assertTrue(tDraw.toString(), (Double) tDraw.get(0) >= 0.3 && (Double) tDraw.get(0) <= 0.7);
			assertTrue(tDraw.toString(), (Double) tDraw.get(1) >= 0.15 && (Double) tDraw.get(1) <= 0.45);
			assertTrue(tDraw.toString(), ((String) tDraw.get(2)).startsWith("RES10_C"));
		}
		// Two simulations of one run must get different draws.
		assertNotEquals(tDraws.get("1"), tDraws.get("2"));
		// A fresh session of the same seeded project must reproduce every draw exactly.
		assertEquals(tDraws, firstDays(FWSimEngine.prepareSession(tProject, cIrrigation), tNames));
	}

	/**
	 * A Normal draw with sigma 1 around 0.5 leaves [0.4, 0.6] most of the time: without retries
	 * those sets are dropped, with retries every set is kept.
	 */
	@Test
	public void outOfRangeDrawsAreRetried() throws Exception {
		String tDistribution = "distribution='Normal' min='0.4' max='0.6' sigma='1'";
		int tWithout = firstDays(FWSimEngine.prepareSession(randomProject(tDistribution, "0"), cIrrigation), "simulationnumber").size();
		// Without retries, some of the 20 sets must be dropped, but not all of them.
		assertTrue(String.valueOf(tWithout), tWithout > 0 && tWithout < 20);
		assertEquals(20, firstDays(FWSimEngine.prepareSession(randomProject(tDistribution, "100"), cIrrigation), "simulationnumber").size());
	}

	@Test
	public void missingResourceRowNamesTheLine() throws Exception {
		File tLines = File.createTempFile("lines", ".csv");
		File tProject = File.createTempFile("missing", ".proj.xml");
		tLines.deleteOnExit();
		tProject.deleteOnExit();
		// The second row names a resource id that the weather data lacks, so the failure is
		// reported for simulation 2, line unknown.
		Files.writeString(tLines.toPath(), "projectid,vclimID\nknown,RES10_C8R11\nunknown,RES99\n");
		Files.writeString(tProject.toPath(), "<project name='m' lines='" + tLines.getPath() + "'/>");
		try {
			runSimulation(cFertilizer, tProject.getPath());
		} catch (Exception aException) {
			assertTrue(aException.getMessage(), aException.getMessage().startsWith("Simulation 2 (project line unknown) failed: Resource weather has no row"));
			// Returning here skips the AssertionError below, which fires only if the run ends
			// without an exception.
			return;
		}
		throw new AssertionError("no error for the missing row");
	}
}
