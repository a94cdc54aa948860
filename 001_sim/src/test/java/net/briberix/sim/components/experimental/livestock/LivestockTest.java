package net.briberix.sim.components.experimental.livestock;

import static org.junit.Assert.assertEquals;

import net.briberix.sim.tests.ModulesStandardUnitTest;

import org.junit.Test;

/**
 * Runs solution/livestock/Livestock over three days of data/livestock/feed.csv: grass at 0.2 J/g
 * and hay at 0.25 J/g; a herd of 10 adult females, 1 adult male, 3 subadult females and 4
 * juveniles of each sex.
 */
public class LivestockTest extends ModulesStandardUnitTest {

	/** The solution of all five components. */
	private static final String cSolution = "${_WORKDIR_}/solution/livestock/Livestock.sol.xml";

	/**
	 * Harvest: 50000·0.2 + 20000·0.25 = 15000 J on day 1, nothing on day 2, 30000 on day 3. The
	 * ration is 30000·0.2 + 8000·0.25 = 8000 J every day.
	 */
	@Test
	public void feedEnergyContent() throws Exception {
		double[] tHarvest = { 15000, 0, 30000 };
		int[] tDays = { 0 };
		assertSimulation(cSolution, aVarMap -> {
			assertEquals(tHarvest[tDays[0]++], (Double) aVarMap.getValue("Harvest.FeedProductionEnergyContent"), 1e-9);
			assertEquals(8000, (Double) aVarMap.getValue("Ration.FeedProductionEnergyContent"), 1e-9);
		});
	}

	/**
	 * Store from 20000 J, 1 % degrading a day, at most 40000: 20000 + 15000 - 8000 = 27000, less
	 * 270, 26730; 26730 - 8000 = 18730, less 187.3, 18542.7; 18542.7 + 30000 - 8000 = 40542.7, less
	 * 405.427 = 40137.273, above the maximum, so 137.273 more is lost and 40000 kept. Degraded in
	 * all 270 + 187.3 + 405.427 + 137.273 = 1000; consumed 3·8000.
	 */
	@Test
	public void feedEnergySupply() throws Exception {
		double[] tStore = { 26730, 18542.7, 40000 };
		double[] tDegraded = { 270, 457.3, 1000 };
		int[] tDays = { 0 };
		assertSimulation(cSolution, aVarMap -> {
			int tDay = tDays[0]++;
			assertEquals(tStore[tDay], (Double) aVarMap.getValue("Supply.sForageStorage"), 1e-6);
			assertEquals(tDegraded[tDay], (Double) aVarMap.getValue("Supply.ForageDegraded"), 1e-6);
			assertEquals(8000 * (tDay + 1), (Double) aVarMap.getValue("Supply.ForageConsumed"), 1e-9);
		});
	}

	/**
	 * Live weights: 10·250000 + 1·300000 + 3·150000 + 4·35000 + 4·45000 = 3.57e6 g. Weighted
	 * fractions: 0.065·2.5e6 + 0.065·3e5 + 0.055·4.5e5 + 0.045·1.4e5 + 0.045·1.8e5 = 221150 g. CH4
	 * = 1.8e-5·8000·221150/3.57e6 = 0.0089203.
	 */
	@Test
	public void methaneEmission() throws Exception {
		assertSimulation(cSolution, aVarMap -> assertEquals(0.0089203, (Double) aVarMap.getValue("Methane.CH4emission"), 1e-7));
	}

	/**
	 * 8000 J / 18.1e6 J per kg dry matter · 20.7 g / 1000 = 9.1492e-6 kg.
	 */
	@Test
	public void methaneEmissionLite() throws Exception {
		assertSimulation(cSolution, aVarMap -> assertEquals(9.1492e-6, (Double) aVarMap.getValue("MethaneLite.CH4emission"), 1e-10));
	}

	/**
	 * 10 adult females · 0.5 births · 1500 g · 90/365 days = 1849.315 g produced; 8 juveniles ·
	 * 200 g = 1600 g suckled; 249.315 g exported.
	 */
	@Test
	public void milkProduction() throws Exception {
		assertSimulation(cSolution, aVarMap -> {
			assertEquals(1849.315, (Double) aVarMap.getValue("Milk.MilkProduced"), 0.0005);
			assertEquals(1600, (Double) aVarMap.getValue("Milk.MilkConsumed"), 1e-9);
			assertEquals(249.315, (Double) aVarMap.getValue("Milk.MilkExported"), 0.0005);
		});
	}
}
