package net.briberix.sim.components.vapourpressure.fao56;

import static org.junit.Assert.assertEquals;

import net.briberix.sim.tests.ModulesStandardUnitTest;

import org.junit.Test;

/**
 * Runs solution/weather/Vapourpressure over five days of data/weather/vapourpressure.csv and
 * compares the actual vapour pressure (kPa) with FAO-56: example 4 (psychrometer), example 5
 * (TMin 18 °C, e°(18) = 2.064; TMax 25 °C, e°(25) = 3.168; RH max 82, min 54, mean 68) and
 * Annex 2 Table 2.3 for dew points, all to the rounding of the values printed there.
 */
public class VapourpressureTest extends ModulesStandardUnitTest {

	/** The solution of all four components. */
	private static final String cSolution = "${_WORKDIR_}/solution/weather/Vapourpressure.sol.xml";

	/** Half the last printed digit of FAO-56's two-decimal results. */
	private static final double cRounding = 0.005;

	/**
	 * Method 1: e°(17) = 1.938. Method 2 (example 4, 1200 m, Asmann psychrometer 0.000662): P =
	 * 87.9 kPa, e°(14.5) = 1.651, 1.651 - 0.058·(20.5 - 14.5) = 1.30. Method 3: (2.064·0.82 +
	 * 3.168·0.54)/2 = 1.70. Method 4: 2.064·0.82 = 1.69. Method 5: 0.68·(3.168 + 2.064)/2 = 1.78.
	 */
	@Test
	public void vapourpressureByCalculationMethod() throws Exception {
		assertSimulation(cSolution, aVarMap -> {
			assertEquals(1.938, (Double) aVarMap.getValue("Dewpoint.ActualVapourPressure"), 0.0005);
			assertEquals(1.30, (Double) aVarMap.getValue("Psychrometer.ActualVapourPressure"), cRounding);
			assertEquals(1.70, (Double) aVarMap.getValue("RHMaxMin.ActualVapourPressure"), cRounding);
			assertEquals(1.69, (Double) aVarMap.getValue("RHMax.ActualVapourPressure"), cRounding);
			assertEquals(1.78, (Double) aVarMap.getValue("RHMean.ActualVapourPressure"), cRounding);
		});
	}

	/**
	 * Example 5 from RH max alone: e°(TMin)·RHmax = 2.064·0.82 = 1.69.
	 */
	@Test
	public void fromRelHumidityMax() throws Exception {
		assertSimulation(cSolution, aVarMap -> assertEquals(1.69, (Double) aVarMap.getValue("FromRHMax.ActualVapourPressure"), cRounding));
	}

	/**
	 * Example 5 from RH max and min: 1.70. Humidities or temperatures taken in the wrong pairs
	 * would give (2.064·0.54 + 3.168·0.82)/2 = 1.86.
	 */
	@Test
	public void fromRelHumidityMaxMin() throws Exception {
		assertSimulation(cSolution, aVarMap -> assertEquals(1.70, (Double) aVarMap.getValue("FromRHMaxMin.ActualVapourPressure"), cRounding));
	}

	/**
	 * One source fewer each day: the dew point 17 (1.938); RH max and min (1.70); RH max without
	 * min, which wins over the mean present too (1.69); the mean alone (1.78); nothing, so the dew
	 * point is TMin - K0 = 18 - 2 and e°(16) = 1.818.
	 */
	@Test
	public void fromAnyPicksTheSourcePresent() throws Exception {
		double[] tExpected = { 1.938, 1.70, 1.69, 1.78, 1.818 };
		double[] tRounding = { 0.0005, cRounding, cRounding, cRounding, 0.0005 };
		int[] tDays = { 0 };
		assertSimulation(cSolution, aVarMap -> {
			int tDay = tDays[0]++;
			assertEquals("day " + (tDay + 1), tExpected[tDay], (Double) aVarMap.getValue("FromAny.ActualVapourPressure"), tRounding[tDay]);
		});
		assertEquals(5, tDays[0]);
	}
}
