package net.briberix.sim.components.soil.ampsom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import net.briberix.sim.tests.ModulesStandardUnitTest;
import net.briberix.sim.util.FWSimVarMap;

import org.junit.Test;

/**
 * Runs AMPSom over two layers (bottoms 0.1 and 0.3 m) for three days of data/soil/ampsom.csv.
 * Every flux of the rate equations moves carbon or nitrogen between pools of a layer, CO2 and
 * mineral N included, so what the solver adds to a layer over a day is that layer's inputs.
 */
public class AMPSomTest extends ModulesStandardUnitTest {

	/** The carbon pools, both isotopes, with CO2. */
	private static final String[] cCarbonPools = { "sC12Pom", "sC14Pom", "sC12Dom", "sC14Dom", "sC12Microbes", "sC14Microbes", "sC12Necromass", "sC14Necromass", "sC12MaomDom", "sC14MaomDom", "sC12MaomNecromass",
			"sC14MaomNecromass", "sC12Co2", "sC14Co2" };
	/** The nitrogen pools with mineral N. */
	private static final String[] cNitrogenPools = { "sNPom", "sNDom", "sNMicrobes", "sNNecromass", "sNMaomDom", "sNMaomNecromass", "sNMin" };

	/**
	 * Daily inputs, layer 1 then 2: dead roots C 2, 1; rhizodeposits C 1, 0.5; DOM flow C 0.2, -0.2;
	 * litter C 1 + 4 spread over 0.2 m, which the resampling onto the layers splits 0.1/0.2 and
	 * 0.1/0.2: C 5.7 and 3.8 per day. N: 0.1 + 0.05 + 0.02 + 0.1 + 0.25/2 = 0.395 and 0.05 + 0.02 -
	 * 0.02 + 0.125 = 0.175. Starting totals: C 2460 and 2128, N 227.25 and 197.8. Without
	 * bioturbation (AMPSom) each layer gains exactly its inputs. The free sorption surface starts at
	 * 0.07·(20+30)/100·bulk density·thickness·1e6 = 4550 and 9800 and changes only by what the two
	 * MAOM pools take or give, so surface plus MAOM 12C stays 6350 and 11400. The rhizosphere
	 * fraction resampled from the 1 cm grid gives layer 1 the mean of cells 1-10 and layer 2 of
	 * cells 11-30 of (β^(d-1)-β^d)·const, so their ratio is ((1-β^10)/10)/((β^10-β^30)/20) =
	 * 4.674349 for β 0.8932318. With bioturbation (AMPSomBioturbation) matter moves between the
	 * layers, but the profile gains only the inputs, 9.5 per day.
	 */
	@Test
	public void poolsGainTheirInputsAndBioturbationOnlyMoves() throws Exception {
		int[] tDays = { 0 };
		assertSimulation("${_WORKDIR_}/solution/soil/ampsom/AMPSom.sol.xml", aVarMap -> {
			int tDay = ++tDays[0];
			assertEquals(2460 + 5.7 * tDay, sum(aVarMap, "AMPSom", cCarbonPools, 0), 1e-9);
			assertEquals(2128 + 3.8 * tDay, sum(aVarMap, "AMPSom", cCarbonPools, 1), 1e-9);
			assertEquals(227.25 + 0.395 * tDay, sum(aVarMap, "AMPSom", cNitrogenPools, 0), 1e-9);
			assertEquals(197.8 + 0.175 * tDay, sum(aVarMap, "AMPSom", cNitrogenPools, 1), 1e-9);
			assertEquals(6350, sum(aVarMap, "AMPSom", new String[] { "sSurf", "sC12MaomDom", "sC12MaomNecromass" }, 0), 1e-9);
			assertEquals(11400, sum(aVarMap, "AMPSom", new String[] { "sSurf", "sC12MaomDom", "sC12MaomNecromass" }, 1), 1e-9);
			Double[] tRhizosphere = (Double[]) aVarMap.getValue("AMPSom.RhizosphereVolumeFraction");
			assertEquals(4.674349, tRhizosphere[0] / tRhizosphere[1], 1e-6);
			assertTrue(((Double[]) aVarMap.getValue("AMPSom.sC12Co2"))[0] > 0);
			double tTop = sum(aVarMap, "AMPSomBioturbation", cCarbonPools, 0);
			assertEquals(2460 + 2128 + 9.5 * tDay, tTop + sum(aVarMap, "AMPSomBioturbation", cCarbonPools, 1), 1e-9);
			assertTrue(Math.abs(tTop - (2460 + 5.7 * tDay)) > 1e-3);
		});
		assertEquals(3, tDays[0]);
	}

	/**
	 * @return the sum of the named per-layer variables of a component in one layer
	 */
	private static double sum(FWSimVarMap aVarMap, String aComponent, String[] aPools, int aLayer) {
		double tSum = 0;
		for (String tPool : aPools) {
			tSum += ((Double[]) aVarMap.getValue(aComponent + "." + tPool))[aLayer];
		}
		return tSum;
	}
}
