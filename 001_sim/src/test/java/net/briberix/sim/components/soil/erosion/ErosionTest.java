package net.briberix.sim.components.soil.erosion;

import static org.junit.Assert.assertEquals;

import net.briberix.sim.tests.ModulesStandardUnitTest;

import org.junit.Test;

/**
 * Runs the three erosion solutions over three days of data/soil/erosion.csv (runoff 10, 5, 0 mm)
 * and checks the daily soil loss against values worked out by hand from the equations.
 */
public class ErosionTest extends ModulesStandardUnitTest {

	/**
	 * Freebairn with K 0.3, P 10, L 11.05 m, slope 1 %, cover extinction 0.5. S = sin(atan(0.01))
	 * = 0.0099995, m = 0.6(1-exp(-35.935 S)) = 0.181114, LS = (65.41 S² + 4.56 S + 0.065)·0.5^m =
	 * 0.117138·0.882021 = 0.103318. Day 1, LAI 1: cover 1-exp(-0.5) = 0.393469, COV 39.35 ≤ 50 so
	 * the factor is 16.52 - 0.46 COV + 0.0031 COV² = 3.219772 and the loss 3.219772·LS·0.3·10·10/10
	 * = 0.997984. Day 2, LAI 3: cover 1-exp(-1.5) = 0.776870, COV above 50 so the factor is 2.54 -
	 * 0.0254 COV = 0.566751 and the loss 0.566751·LS·3·5/10 = 0.0878335. Day 3 has no runoff and so
	 * no loss.
	 */
	@Test
	public void freebairnLossFromRunoffCoverAndSlope() throws Exception {
		double[] tCover = { 0.393469, 0.776870, 0.632121 };
		double[] tLoss = { 0.997984, 0.0878335, 0.0 };
		int[] tDays = { 0 };
		assertSimulation("${_WORKDIR_}/solution/soil/erosion/ErosionFreebairn.sol.xml", aVarMap -> {
			int tDay = tDays[0]++;
			assertEquals(tCover[tDay], (Double) aVarMap.getValue("Erosion.CoverFraction"), 1e-6);
			assertEquals(tLoss[tDay], (Double) aVarMap.getValue("Erosion.Erosion"), 1e-6);
		});
		assertEquals(3, tDays[0]);
	}

	/**
	 * APSIM variant with K 0.4, P 1, slope 3 %, slope length 22.1 m: LS = 1·(65.41·0.03² +
	 * 4.56·0.03 + 0.065) = 0.260669. Day 1, cover 20 %: sediment concentration 16.52 - 9.2 + 1.24 =
	 * 8.56, loss 8.56·0.1·LS·0.4·10 = 0.892531 t/ha, 0.892531·0.01/1.3 = 0.00686562 cm = 0.0686562 mm and
	 * 0.892531·100/10 = 8.92531 g/L. Day 2, cover 60 %: 2.54 - 0.0254·60 = 1.016, loss
	 * 1.016·0.1·LS·0.4·5 = 0.0529679. Day 3 without runoff: loss and concentration 0.
	 */
	@Test
	public void freebairnAPSIMLossFromRunoffCoverAndSlope() throws Exception {
		double[] tLoss = { 0.892531, 0.0529679, 0.0 };
		int[] tDays = { 0 };
		assertSimulation("${_WORKDIR_}/solution/soil/erosion/ErosionFreebairnAPSIM.sol.xml", aVarMap -> {
			int tDay = tDays[0]++;
			assertEquals(tLoss[tDay], (Double) aVarMap.getValue("Erosion.SoilLoss"), 1e-6);
			if (tDay == 0) {
				assertEquals(0.0686562, (Double) aVarMap.getValue("Erosion.mmSoilLoss"), 1e-7);
				assertEquals(8.92531, (Double) aVarMap.getValue("Erosion.SedmentConc"), 1e-5);
			}
			if (tDay == 2) {
				assertEquals(0.0, (Double) aVarMap.getValue("Erosion.SedmentConc"), 0.0);
			}
		});
		assertEquals(3, tDays[0]);
	}

	/**
	 * Rose on day 1 (runoff 10 mm, cover 0.2, slope 3 %): 2700·0.03·(1-0.2)·10/100 = 6.48 times
	 * lambda, with exp(-0.15·20) = 0.0497871. The combined efficiency 0.7 puts all into bed load:
	 * lambda 0.0348510, loss 0.225834 t/ha, 22.5834 g/m² over 10 L/m² = 2.25834 g/L. With the
	 * combined values negative the separate ones apply: bed 0.72 gives 0.232287 and suspended 0.08
	 * gives 0.0258096, so the loss is 0.258096 and the suspended concentration 0.258096 g/L.
	 */
	@Test
	public void roseCombinedAndSeparateEntrainment() throws Exception {
		int[] tDays = { 0 };
		assertSimulation("${_WORKDIR_}/solution/soil/erosion/ErosionRoseAPSIM.sol.xml", aVarMap -> {
			if (tDays[0]++ == 0) {
				assertEquals(0.225834, (Double) aVarMap.getValue("RoseCombined.SoilLoss"), 1e-6);
				assertEquals(2.25834, (Double) aVarMap.getValue("RoseCombined.SedmentConc"), 1e-5);
				assertEquals(0.258096, (Double) aVarMap.getValue("RoseSeparate.SoilLoss"), 1e-6);
				assertEquals(0.258096, (Double) aVarMap.getValue("RoseSeparate.SedmentConcSusp"), 1e-6);
			}
		});
		assertEquals(3, tDays[0]);
	}
}
