package net.briberix.sim.components.management;

import static org.junit.Assert.assertEquals;

import java.util.Map;

import net.briberix.sim.tests.ModulesStandardUnitTest;

import org.junit.Test;

/**
 * The fertilizer and irrigation solutions that FertilizerRun and IrrigationRun start.
 */
public class ManagementTemplatesTest extends ModulesStandardUnitTest {

	private static final String[] cNutrients = { "Nitrate", "Ammonia", "Potassium", "Phosphorus", "NitrateAndAmmonia" };

	/**
	 * Checks every day's five outputs: the table amounts on their days of year, 0 on all others.
	 */
	private void assertFertilizer(String aSolution, Map<Integer, double[]> aApplications) throws Exception {
		int[] tApplied = { 0 };
		assertSimulation(aSolution, tMap -> {
			double[] tExpected = aApplications.getOrDefault((Integer) tMap.getValue("CURRENT.DOY"), new double[5]);
			for (int tN = 0; tN < cNutrients.length; tN++) {
				assertEquals(cNutrients[tN], tExpected[tN], (Double) tMap.getValue("Fertilizer." + cNutrients[tN]), 0);
			}
			tApplied[0] += aApplications.containsKey(tMap.getValue("CURRENT.DOY")) ? 1 : 0;
		});
		assertEquals(aApplications.size(), tApplied[0]);
	}

	@Test
	public void complexFertilizer() throws Exception {
		assertFertilizer("${_WORKDIR_}/ManagementTemplates/fertilizer/solution/complexFertilizer.sol.xml",
				Map.of(91, new double[] { 4, 2, 0, 0, 6 }, 100, new double[] { 0, 0, 6, 1.2, 0 }, 121, new double[] { 3, 0, 0, 0, 3 },
						152, new double[] { 2.5, 1.5, 0, 0, 4 }, 200, new double[] { 0, 0, 0, 0.8, 0 }));
	}

	@Test
	public void simpleFertilizerDOY() throws Exception {
		assertFertilizer("${_WORKDIR_}/ManagementTemplates/fertilizer/solution/simpleFertilizerDOY.sol.xml",
				Map.of(105, new double[] { 5, 2.5, 0, 0, 0 }, 150, new double[] { 3.5, 0, 0, 0, 0 }));
	}

	/**
	 * 10 January: water down to 0.2 m is 9 + 0.9 in layer 1 and half of 18 + 1.8 in layer 2, 19.8
	 * mm, below half of the 40 mm capacity, so retained water is topped up: (20 - 9) + (40 - 18) +
	 * (48 - 50) = 31 mm. Days without irrigation pass the rain on.
	 */
	@Test
	public void simpleAutomaticIrrigation() throws Exception {
		int[] tIrrigated = { 0 };
		assertSimulation("${_WORKDIR_}/ManagementTemplates/irrigation/solution/simpleAutomaticIrrigation.sol.xml", tMap -> {
			double tRain = (Double) tMap.getValue("weather.Rain");
			double tApplied = (Double) tMap.getValue("Irrigation.AppliedIrrDepth");
			if (tMap.getValue("CURRENT.DOY").equals(10)) {
				assertEquals(31.0, tApplied, 1e-9);
			}
			if (tMap.getValue("CURRENT.DOY").equals(1)) {
				assertEquals(0.0, tApplied, 0);
			}
			assertEquals(tRain + tApplied, (Double) tMap.getValue("Irrigation.RainAndIrrigation"), 1e-9);
			tIrrigated[0] += tApplied > 0 ? 1 : 0;
		});
		assertEquals(121, tIrrigated[0]);
	}
}
