package net.briberix.sim.transformers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import net.briberix.sim.tests.ModulesStandardUnitTest;

import org.junit.Test;

/**
 * DiurnalSineWeather.sol.xml over a year of daily weather: sine and sinbeta in 24 steps,
 * sinbetaeffective in 48.
 */
public class DiurnalSineWeatherTransformerTest extends ModulesStandardUnitTest {

	private static final String[] cCurves = { "sine", "sinbeta", "sinbetaeffective" };
	private static final int[] cSteps = { 24, 24, 48 };

	/**
	 * Each curve gives its number of values a day, whose radiation adds up to the day's radiation.
	 * A day's temperatures run from the previous day's maximum in the night before sunrise to the
	 * next day's minimum after sunset, so they stay between min(minimum, next minimum) and
	 * max(previous maximum, maximum). By hand: the sine curve puts R/2 * sin(pi/daylength) into the
	 * hour before noon, and the temperature at 12 h plus MaxTempTimeOffset (13.5 h, step 27 of
	 * 48) is the maximum.
	 */
	@Test
	public void valuesWithinEachDay() throws Exception {
		List<double[]> tWeather = new ArrayList<>();
		List<Double[][]> tTemperatures = new ArrayList<>();
		assertSimulation("${_WORKDIR_}/solution/util/DiurnalSineWeather.sol.xml", tVarMap -> {
			double tRadiation = (Double) tVarMap.getValue("weather.Radiation");
			Double[][] tDay = new Double[cCurves.length][];
			for (int tC = 0; tC < cCurves.length; tC++) {
				Double[] tHourly = (Double[]) tVarMap.getValue(cCurves[tC] + ".Radiation");
				tDay[tC] = (Double[]) tVarMap.getValue(cCurves[tC] + ".Temperature");
				assertEquals(cSteps[tC], tHourly.length);
				assertEquals(cSteps[tC], tDay[tC].length);
				assertEquals(24.0, ((Double[]) tVarMap.getValue(cCurves[tC] + ".Hour"))[cSteps[tC] - 1], 0);
				double tSum = 0;
				for (Double tValue : tHourly) {
					tSum += tValue;
				}
				assertEquals(cCurves[tC], tRadiation, tSum, 1e-6);
			}
			double tDaylength = (Double) tVarMap.getValue("sine.Daylength");
			assertEquals(tRadiation / 2 * Math.sin(Math.PI / tDaylength), ((Double[]) tVarMap.getValue("sine.Radiation"))[11], 1e-6);
			assertEquals((Double) tVarMap.getValue("weather.TempMax"), tDay[2][26], 1e-9);
			tWeather.add(new double[] { (Double) tVarMap.getValue("weather.TempMin"), (Double) tVarMap.getValue("weather.TempMax") });
			tTemperatures.add(tDay);
		});
		assertEquals(366, tWeather.size());
		for (int tD = 0; tD < tWeather.size(); tD++) {
			double tLow = Math.min(tWeather.get(tD)[0], tWeather.get(Math.min(tD + 1, tWeather.size() - 1))[0]);
			double tHigh = Math.max(tWeather.get(Math.max(tD - 1, 0))[1], tWeather.get(tD)[1]);
			for (Double[] tCurve : tTemperatures.get(tD)) {
				for (Double tValue : tCurve) {
					assertTrue("day " + tD + ": " + tValue, tValue >= tLow - 1e-9 && tValue <= tHigh + 1e-9);
				}
			}
		}
	}
}
