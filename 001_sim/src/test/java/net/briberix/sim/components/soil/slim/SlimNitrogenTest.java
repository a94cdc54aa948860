package net.briberix.sim.components.soil.slim;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import net.briberix.sim.runs.ModulesStandardRun;
import net.briberix.sim.tests.ModulesStandardUnitTest;
import net.briberix.sim.util.FWSimVarMap;
import net.briberix.sim.util.FWSimVariable;

import org.junit.Test;

/**
 * Runs SlimNitrogenFinal: three 10 cm layers over ten days of January 2000, with fertiliser on
 * day 3, a crop taking up N on days 3 to 6, 9 and 10, and re-initialisation on day 7, whose
 * inputs equal those of day 1.
 */
public class SlimNitrogenTest extends ModulesStandardUnitTest {

	/** The solution that Run_SlimNitrogen runs. */
	private static final String cSolution = "${_WORKDIR_}/solution/slim/slim_single_component/SlimNitrogenFinal.sol.xml";

	/**
	 * Day 1, layer 0 by hand: 2 mg/kg NH4 at 1.5 g/cm³ over 0.1 m gives 300 mg/m²; 10 mg/kg NO3
	 * gives 1500. Nitrification at 5 °C: (0.32·300 − 0.1363·300^1.5/10) · exp(7000·(1/293 −
	 * 1/278)) = 25.17644 · 0.275527 = 6.93678, so NH4 0.293063 and NO3 1.506937 g/m². Days 1 to 3
	 * bring (0 + 3.4 + 5.9) mm · 5 g/m³ of rain N and 3 + 2 g/m² of fertiliser. The N balance
	 * closes every day.
	 */
	@Test
	public void dailyNitrogenByHand() throws Exception {
		int[] tDays = { 0 };
		assertSimulation(cSolution, tVarMap -> {
			tDays[0]++;
			int tDoy = (Integer) tVarMap.getValue("CURRENT.DOY");
			assertEquals("balance on day " + tDoy, 0.0, value(tVarMap, "MineralNBalance"), 1e-9);
			if (tDoy == 1) {
				assertEquals(0.293063, array(tVarMap, "Ammonium")[0], 1e-6);
				assertEquals(1.506937, array(tVarMap, "Nitrate")[0], 1e-6);
				assertEquals(0.0, value(tVarMap, "NUptake"), 0.0);
			}
			if (tDoy == 3) {
				assertEquals(0.0465, value(tVarMap, "CummulatedRainN"), 1e-12);
				assertEquals(5.0, value(tVarMap, "CummulatedFertilizerN"), 1e-12);
				// The roots can take more than the demand, so the demand is met.
				assertEquals(0.15, value(tVarMap, "NUptake"), 1e-12);
				assertTrue(value(tVarMap, "NitrateLossSeepage") > 0.0);
			}
		});
		assertEquals(10, tDays[0]);
	}

	/**
	 * Day 7 re-initialises before its step: pools restart from the constants and the cumulated
	 * outputs from zero, so its outputs equal those of day 1.
	 */
	@Test
	public void reInitializeRestartsFromConstants() throws Exception {
		Map<String, Double[]> tDay1 = new HashMap<>();
		assertSimulation(cSolution, tVarMap -> {
			int tDoy = (Integer) tVarMap.getValue("CURRENT.DOY");
			if (tDoy == 1) {
				tDay1.put("Ammonium", array(tVarMap, "Ammonium").clone());
				tDay1.put("Nitrate", array(tVarMap, "Nitrate").clone());
			}
			if (tDoy == 6) {
				assertEquals(5.0, value(tVarMap, "CummulatedFertilizerN"), 1e-12);
			}
			if (tDoy == 7) {
				assertArrayEquals(tDay1.get("Ammonium"), array(tVarMap, "Ammonium"));
				assertArrayEquals(tDay1.get("Nitrate"), array(tVarMap, "Nitrate"));
				assertEquals(0.0, value(tVarMap, "CummulatedFertilizerN"), 0.0);
				assertEquals(0.0, value(tVarMap, "CummulatedUptakeN"), 0.0);
			}
		});
	}

	/**
	 * Output errors of a layer are logged and skip the rest of that layer's outputs; the run goes
	 * on. After day 1 the Ammonium array is cut to two entries, so layer 2 meets a
	 * SimFieldTypeException on days 2 to 6 and its Nitrate output keeps the day-1 value. After day
	 * 6 Ammonium is replaced by a variable bounded to 0.4 g/m², which the re-initialisation of day
	 * 7 picks up: at check level ERROR layer 2 (0.45 g/m² at the start) meets a
	 * SimValueOutOfRangeException and its outputs stay at the zeros of the initialisation.
	 */
	@Test
	@SuppressWarnings("unchecked")
	public void outputErrorsAreCaught() throws Exception {
		ModulesStandardRun.setCheckLevel("ERROR");
		int[] tDays = { 0 };
		double[] tNitrate2 = { 0.0 };
		assertSimulation(cSolution, tVarMap -> {
			tDays[0]++;
			int tDoy = (Integer) tVarMap.getValue("CURRENT.DOY");
			Double[] tAmmonium = array(tVarMap, "Ammonium");
			if (tDoy == 1) {
				tNitrate2[0] = array(tVarMap, "Nitrate")[2];
				tVarMap.getSimVariable("SlimN.Ammonium").setValue(new Double[] { tAmmonium[0], tAmmonium[1] }, null);
			} else if (tDoy <= 6) {
				assertEquals(2, tAmmonium.length);
				assertEquals(tNitrate2[0], array(tVarMap, "Nitrate")[2], 0.0);
				assertTrue(array(tVarMap, "Nitrate")[1] != 0.0);
			} else {
				assertEquals(0.0, tAmmonium[2], 0.0);
				assertEquals(0.0, array(tVarMap, "Nitrate")[2], 0.0);
				assertTrue(tAmmonium[0] > 0.0 && value(tVarMap, "NH4inProfile") > tAmmonium[0] + tAmmonium[1] + 0.4);
			}
			if (tDoy == 6) {
				FWSimVariable<Double[]> tBounded = FWSimVariable.createSimVariable("Ammonium", "", FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.out, "", 0.0, 0.4, null, null);
				tBounded.setName("SlimN.Ammonium");
				tVarMap.put("SlimN.Ammonium", tBounded);
			}
		});
		assertEquals(10, tDays[0]);
	}

	/**
	 * @return the value of a scalar output of SlimN
	 */
	private static double value(FWSimVarMap aVarMap, String aName) {
		return (Double) aVarMap.getValue("SlimN." + aName);
	}

	/**
	 * @return the array of a per-layer output of SlimN
	 */
	private static Double[] array(FWSimVarMap aVarMap, String aName) {
		return (Double[]) aVarMap.getValue("SlimN." + aName);
	}
}
