package net.briberix.sim.components.radiation.fao56;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import net.briberix.sim.tests.ModulesStandardUnitTest;

import org.junit.Test;

/**
 * Runs the FAO-56 net radiation components on the data of FAO-56 examples 18 (daily) and 19
 * (hourly) and compares with the values printed there.
 */
public class NetRadiationTest extends ModulesStandardUnitTest {

	/**
	 * Example 18, Brussels 6 July (J 187, 50°48' N, 100 m, n 9.25 h, ea 1.409 from RH max/min):
	 * Ra 41.09, Rs = (0.25 + 0.5·9.25/16.1)·Ra = 22.07, Rns 17.00, Rso 30.90, Rnl 3.71, Rn 13.28
	 * MJ m-2 d-1.
	 */
	@Test
	public void sunHoursFAO56Example18() throws Exception {
		int[] tDays = { 0 };
		assertSimulation("${_WORKDIR_}/solution/radiation/NetRadiationFromSunHours.sol.xml", aVarMap -> {
			if (tDays[0]++ == 0) {
				assertEquals(1.409, (Double) aVarMap.getValue("Vapour.ActualVapourPressure"), 0.0005);
				assertEquals(41.09, (Double) aVarMap.getValue("Brussels.ExtraterrestrialRadiation"), 0.005);
				assertEquals(22.07, (Double) aVarMap.getValue("Brussels.SolarRadiation"), 0.005);
				assertEquals(17.00, (Double) aVarMap.getValue("Brussels.NetSolarRadiation"), 0.005);
				assertEquals(3.71, (Double) aVarMap.getValue("Brussels.NetOutgoingLWRadiation"), 0.005);
				assertEquals(13.28, (Double) aVarMap.getValue("Brussels.NetRadiation"), 0.005);
			}
		});
		assertEquals(3, tDays[0]);
	}

	/**
	 * At 70° N the component warns at its start. On 6 July the sun does not set there (the
	 * sunset hour angle is pi), so Ra = 24·60/pi·0.082·dr·pi·sin(70°)·sin(δ) with dr 0.96710,
	 * δ 0.39544: 118.08·0.96710·0.93969·0.38521 = 41.34.
	 */
	@Test
	public void polarLatitudeWarns() throws Exception {
		PrintStream tOut = System.out;
		ByteArrayOutputStream tLog = new ByteArrayOutputStream();
		double[] tRa = new double[1];
		System.setOut(new PrintStream(tLog, true));
		try {
			assertSimulation("${_WORKDIR_}/solution/radiation/NetRadiationFromSunHours.sol.xml", aVarMap -> {
				if (tRa[0] == 0) {
					tRa[0] = (Double) aVarMap.getValue("Polar.ExtraterrestrialRadiation");
				}
			});
		} finally {
			System.setOut(tOut);
		}
		assertTrue(tLog.toString(), tLog.toString().contains("WARN [NetRadiationFromSunHours] Polar on 2001-07-06: Latitude of 70.0 is beyond polar circle"));
		assertTrue(tLog.toString(), !tLog.toString().contains("Brussels on"));
		assertEquals(41.34, tRa[0], 0.005);
	}

	/**
	 * Example 19, N'Diaye 1 October 14:00-15:00 (J 274, Lz 15° W, Lm 16.25° W, Sc 0.189 h, ω
	 * 0.682): Ra 3.543, Rns 0.77·2.450 = 1.887, Rnl 0.137 (Rs/Rso 0.92), Rn 1.749 MJ m-2 h-1. At
	 * 02:00-03:00 the sun is down: Ra and Rns are 0 and the net radiation is a loss.
	 */
	@Test
	public void hourlyFAO56Example19() throws Exception {
		int[] tDays = { 0 };
		assertSimulation("${_WORKDIR_}/solution/radiation/NetRadiationFromSolarRadiationHourly.sol.xml", aVarMap -> {
			tDays[0]++;
			Double[] tRa = (Double[]) aVarMap.getValue("NDiaye.ExtraterrestrialRadiation");
			Double[] tRn = (Double[]) aVarMap.getValue("NDiaye.NetRadiation");
			assertEquals(24, tRn.length);
			assertEquals(3.543, tRa[14], 0.0005);
			assertEquals(1.887, ((Double[]) aVarMap.getValue("NDiaye.NetSolarRadiation"))[14], 0.001);
			assertEquals(0.137, ((Double[]) aVarMap.getValue("NDiaye.NetOutgoingLWRadiation"))[14], 0.0005);
			assertEquals(1.749, tRn[14], 0.0005);
			assertEquals(0.0, tRa[2], 0.0);
			assertEquals(0.0, ((Double[]) aVarMap.getValue("NDiaye.NetSolarRadiation"))[2], 0.0);
			assertTrue(tRn[2] < 0);
		});
		assertEquals(1, tDays[0]);
	}

	/**
	 * N'Diaye 1 October: the sun rises at about 05:59 and sets at about 17:49, so the hours
	 * 05:00-06:00 and 17:00-18:00 are taken as night (Rs/Rso 0.5): Rnl = 2.043E-10·(27.5 +
	 * 273.16)^4·(0.34 - 0.14·√3.4)·(1.35·0.5 - 0.35) = 0.0444 at 05:00, 0.0490 at 17:00 (35 °C).
	 */
	@Test
	public void hourlySunriseAndSunsetAsNight() throws Exception {
		assertSimulation("${_WORKDIR_}/solution/radiation/NetRadiationFromSolarRadiationHourly.sol.xml", aVarMap -> {
			Double[] tRnl = (Double[]) aVarMap.getValue("NDiaye.NetOutgoingLWRadiation");
			assertEquals(0.0444, tRnl[5], 0.0005);
			assertEquals(0.0490, tRnl[17], 0.0005);
		});
	}
}
