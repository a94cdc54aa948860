package net.briberix.sim.components.experimental.runoff;

import static org.junit.Assert.assertEquals;

import net.briberix.sim.tests.ModulesStandardUnitTest;

import org.junit.Test;

/**
 * Runs solution/runoff/RunoffCurveNumber_ET (CN2 75; rain 8, 60, 0, 45 mm and ET0 3, 2, 5, 4 mm
 * from data/soil/runoff.csv) and checks runoff and retention against the SCS equations.
 */
public class RunoffCurveNumber_ETTest extends ModulesStandardUnitTest {

	/**
	 * Flat, no slope, so CN2 stays 75: CN1 = 75 - 20·25/(25 + exp(2.533 - 0.0636·25)) = 56.863,
	 * S_max = 25.4·(1000/56.863 - 10) = 192.689 mm and day 1 starts at 0.9·S_max = 173.420. Its 8
	 * mm stay below the initial abstraction 0.2·S = 34.684, so no runoff; S becomes 173.420 +
	 * 3·exp(-0.9) - 8 = 166.640. Day 2: (60 - 33.328)²/(60 + 0.8·166.640) = 3.680 mm runs off.
	 * Day 4: S = 113.970, (45 - 22.794)²/(45 + 91.176) = 3.621. Sloped, 8 %: CN3 = 75·exp(0.00673·25)
	 * = 88.742, CN2s = (88.742 - 75)/3·(1 - 2·exp(-13.86·0.08)) + 75 = 76.558, S_max 178.593 and a
	 * first day's S of 160.733.
	 */
	@Test
	public void runoffOnlyAboveInitialAbstraction() throws Exception {
		double[] tRunoff = { 0.0, 3.680, 0.0, 3.621 };
		int[] tDays = { 0 };
		assertSimulation("${_WORKDIR_}/solution/runoff/RunoffCurveNumber_ET.sol.xml", aVarMap -> {
			int tDay = tDays[0]++;
			double tRain = (Double) aVarMap.getValue("weather.Rain");
			double tS = (Double) aVarMap.getValue("Flat.S");
			assertEquals(tRunoff[tDay], (Double) aVarMap.getValue("Flat.Runoff"), 0.0005);
			assertEquals(tRain - tRunoff[tDay], (Double) aVarMap.getValue("Flat.RainAdj"), 0.0005);
			assertEquals(tRain <= 0.2 * tS, tRunoff[tDay] == 0.0);
			if (tDay == 0) {
				assertEquals(173.420, tS, 0.0005);
				assertEquals(25400 / (173.420 + 254), (Double) aVarMap.getValue("Flat.CN"), 0.0005);
				assertEquals(160.733, (Double) aVarMap.getValue("Sloped.S"), 0.0005);
			}
			if (tDay == 1) {
				assertEquals(166.640, tS, 0.0005);
			}
		});
		assertEquals(4, tDays[0]);
	}
}
