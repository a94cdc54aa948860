package net.briberix.sim.components.util.helper;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Argument orders of EquationsFAO56 that the solutions' FAO-56 examples do not reach.
 */
public class EquationsFAO56Test {

	/**
	 * The daily Ra takes (dr, omega_s, phi, delta), the hourly one (dr, delta, phi, omega1,
	 * omega2). Over 24 hours from -pi to pi the hourly values, cut at sunrise and sunset, add up to
	 * the daily one: 41.09 MJ m-2 for Brussels (50.8° N) on day 187 (FAO-56 example 18).
	 */
	@Test
	public void hourlyExtraterrestrialRadiationAddsUpToDaily() {
		double tPhi = EquationsFAO56.DecimalDegreesToRadians(50.8);
		double tDr = EquationsFAO56.InverseRelativeDistanceEarthSun(187);
		double tDelta = EquationsFAO56.SolarDeclination(187);
		double tDaily = EquationsFAO56.ExtraterrestrialRadiation(tDr, EquationsFAO56.SunsetHourAngle(tPhi, tDelta), tPhi, tDelta);
		double tSum = 0;
		for (int tH = 0; tH < 24; tH++) {
			double tOmega = Math.PI / 12 * (tH + 0.5 - 12);
			tSum += EquationsFAO56.ExtraterrestrialRadiationDiurnal(tDr, tDelta, tPhi, EquationsFAO56.SolarTimeAngleBeginning(1, tOmega),
					EquationsFAO56.SolarTimeAngleEnd(1, tOmega));
		}
		assertEquals(41.09, tDaily, 0.005);
		assertEquals(tDaily, tSum, 1e-9);
	}

	/**
	 * Clear-sky radiation from the Angstrom values (Ra, as, bs): (0.25 + 0.5)·40 = 30; with Ra and
	 * as swapped it would be 10.125.
	 */
	@Test
	public void clearSkyRadiationWithAngstromVariables() {
		assertEquals(30, EquationsFAO56.ClearSkyRadiationWithAngstromVariables(40, 0.25, 0.5), 1e-12);
	}
}
