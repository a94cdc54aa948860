package net.briberix.sim.components.experimental.amei.lintul5;

import static org.junit.Assert.assertEquals;

import net.briberix.sim.tests.ModulesStandardUnitTest;
import net.briberix.sim.util.FWSimVarMap;

import org.junit.Test;

/**
 * Runs NPKDemand on ten days of data/crop/lintulnpk.csv: sown on day 1 (DVSI 0, TDWI 210, so
 * leaves 68.25, stems 36.75 and roots 105 g/m² at their maximum concentrations: N 4.095, 1.1025,
 * 3.15; P 0.75075, 0.202125, 0.5775), emerged from day 2. Day 2 (DVS 0.2, leaves 100, stems 50,
 * roots 140): maxima N 0.05 (stems, roots 0.025), P 0.0095 (0.00475), K 0.1 (0.05), so the N
 * demands are 0.905, 0.1475 and 0.35 (NDEMTO 1.4025) and the P demands 0.19925, 0.035375 and
 * 0.0875 (PDEMTO 0.322125), against a supply of N 0.7 and P 0.16; K and all later supplies are
 * ample.
 */
public class NPKDemandTest extends ModulesStandardUnitTest {

	private static final String cSolution = "${_WORKDIR_}/solution/slim/slim_single_component/LintulNitrogenDemandFinal.sol.xml";
	private static final String cProject = "${_WORKDIR_}/project/slim/LintulNitrogenDemandIOPT.proj.xml";

	/**
	 * @return the value of a variable of the NPK component as double
	 */
	private static double value(FWSimVarMap aVarMap, String aName) {
		return (Double) aVarMap.getValue("NPK." + aName);
	}

	/**
	 * IOPT 4. Day 2: shoot N (4.095 + 1.1025 + 1.0525/1.4025·0.7) / 150 = 0.0381521, residual 0.5 /
	 * 150, optimal 6.25 / 150, NNI = 0.0348188 / 0.0383333 = 0.908315; shoot P (0.952875 +
	 * 0.234625/0.322125·0.16) / 150 = 0.00712942, residual 0.065 / 150, optimal 1.1875 / 150, PNI
	 * 0.894800 = NPKI; K is fully taken up, KNI 1. On every other day supply covers demand and all
	 * indices are 1. Day 6 (DVS 0.85, past DVSNT): storage organs of 20 g/m² get their demand
	 * 0.0176·20 / 10 = 0.0352 from translocation.
	 */
	@Test
	public void indicesBelowOneOnlyWhereSupplyShort() throws Exception {
		int[] tDay = { 0 };
		assertSimulation(cSolution, aVarMap -> {
			tDay[0]++;
			boolean tShort = tDay[0] == 2;
			assertEquals(tShort ? 0.908315 : 1, value(aVarMap, "NNI"), 1e-6);
			assertEquals(tShort ? 0.894800 : 1, value(aVarMap, "PNI"), 1e-6);
			assertEquals(1, value(aVarMap, "KNI"), 0);
			assertEquals(tShort ? 0.894800 : 1, value(aVarMap, "NPKI"), 1e-6);
			if (tDay[0] == 6) {
				assertEquals(0.0352, value(aVarMap, "rRNSO"), 1e-9);
			}
		});
		assertEquals(10, tDay[0]);
	}

	/**
	 * Day 2 per IOPT: 1 and 2 take up the whole demand (N 1.4025, P 0.322125) whatever the supply,
	 * with all indices 1; 3 limits N to its supply 0.7 (NNI 0.908315) but not P (PNI 1); 4 limits
	 * both (P uptake 0.16, PNI 0.894800).
	 */
	@Test
	public void ioptDecidesWhichNutrientsLimit() throws Exception {
		int[] tChecked = { 0 };
		assertSimulation(cSolution, cProject, aVarMap -> {
			int tIOPT = (Integer) aVarMap.getValue("NPK.cIOPT");
			if (!aVarMap.getValue("CURRENT.DOY").equals(93) || value(aVarMap, "cNFIXF") > 0) {
				return;
			}
			assertEquals(tIOPT < 3 ? 1.4025 : 0.7, value(aVarMap, "rNUPTR"), 1e-9);
			assertEquals(tIOPT < 4 ? 0.322125 : 0.16, value(aVarMap, "rPUPTR"), 1e-9);
			assertEquals(tIOPT < 3 ? 1 : 0.908315, value(aVarMap, "NNI"), 1e-6);
			assertEquals(tIOPT < 4 ? 1 : 0.894800, value(aVarMap, "PNI"), 1e-6);
			tChecked[0]++;
		});
		assertEquals(4, tChecked[0]);
	}

	/**
	 * Day 2, IOPT 3 with half the N demand fixed: fixation 0.70125 plus soil uptake 0.7 (its
	 * supply) go to the organs by their share of NDEMTO: leaves 0.905/1.4025·1.40125 = 0.904194,
	 * stems 0.147368, roots 0.349688. P, unlimited at IOPT 3, leaves fixation out: each organ gets
	 * its demand. No translocation or death yet, so these are the net rates.
	 */
	@Test
	public void uptakeSplitOverOrgansByDemand() throws Exception {
		int[] tChecked = { 0 };
		assertSimulation(cSolution, cProject, aVarMap -> {
			if (!aVarMap.getValue("CURRENT.DOY").equals(93) || value(aVarMap, "cNFIXF") == 0) {
				return;
			}
			assertEquals(0.70125, value(aVarMap, "rNFIXTR"), 1e-9);
			assertEquals(0.904194, value(aVarMap, "rRNLV"), 1e-6);
			assertEquals(0.147368, value(aVarMap, "rRNST"), 1e-6);
			assertEquals(0.349688, value(aVarMap, "rRNRT"), 1e-6);
			assertEquals(0.19925, value(aVarMap, "rRPLV"), 1e-9);
			assertEquals(0.035375, value(aVarMap, "rRPST"), 1e-9);
			assertEquals(0.0875, value(aVarMap, "rRPRT"), 1e-9);
			tChecked[0]++;
		});
		assertEquals(1, tChecked[0]);
	}
}
