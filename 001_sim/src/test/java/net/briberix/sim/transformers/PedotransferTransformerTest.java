package net.briberix.sim.transformers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.HashSet;
import java.util.Set;
import java.util.function.Consumer;

import net.briberix.sim.tests.ModulesStandardUnitTest;
import net.briberix.sim.util.FWSimVarMap;

import org.junit.Test;

/**
 * SoilPropertyGenerator.sol.xml: the profiles of data/soil/soilprofiles.csv by the sets hypres
 * (default), rawls, ka (Kartierungsanleitung) and textureclass (KA6Functions).
 */
public class PedotransferTransformerTest extends ModulesStandardUnitTest {

	private static final String cSolution = "${_WORKDIR_}/StandardSolutions/SoilPropertiesFromTexture/solution/SoilPropertyGenerator.sol.xml";

	/**
	 * Values by hand, for the solution alone (P1) and for each project line. Hypres: residual
	 * 0.010 for 18 % clay or more, 0.025 for less clay and more than 65 % sand, times the non-gravel
	 * share (P1: 0, 5, 10 % gravel); P2's topsoil clay (4*0.2 + 6*0.1)/0.3. Rawls gives Hypres'
	 * alpha, l and Ks. KA tables at pF 2.5 for P1 (Ls3 at 2.5 % organic matter,
	 * Ls2 at 1.2 %, Lt2 at 0.5 %): 24+6, 25+3 and 31 %; KA6 has no addition below 2 % organic
	 * matter (25 %) and no conductivity. Ls3 up to 1.4 g/cm3 conducts 74 cm/d.
	 */
	@Test
	public void soilPropertiesPerProfile() throws Exception {
		Set<String> tSoils = new HashSet<>();
		Consumer<FWSimVarMap> tChecks = tVarMap -> {
			String tSoil = (String) tVarMap.getValue("soilID");
			tSoils.add(tSoil);
			if (tSoil.equals("P1")) {
				assertEquals("Ls3;Ls2;Lt2", tVarMap.getValue("hypres.TextureClass"));
				assertArrayEquals(new Double[] { 0.010, 0.0095, 0.009 }, doubles(tVarMap, "hypres.VolumetricWaterContentResidual"));
				assertArrayEquals(new Double[] { 0.30, 0.266, 0.279 }, doubles(tVarMap, "ka.VolumetricWaterContent33"));
				assertArrayEquals(new Double[] { 0.30, 0.2375, 0.279 }, doubles(tVarMap, "textureclass.VolumetricWaterContent33"));
				assertEquals(74 / 8.64E06, ((Double[]) tVarMap.getValue("ka.SaturatedHydraulicConductivity"))[0], 1e-18);
				assertEquals(0.0, ((Double[]) tVarMap.getValue("textureclass.SaturatedHydraulicConductivity"))[0], 0);
				for (String tName : new String[] { "VanGenuchtenAlpha", "VanGenuchtenL", "SaturatedHydraulicConductivity" }) {
					Double[] tRawls = doubles(tVarMap, "rawls." + tName);
					Double[] tHypres = doubles(tVarMap, "hypres." + tName);
					for (int tI = 0; tI < tRawls.length; tI++) {
						assertEquals(tName, tHypres[tI], tRawls[tI], 1e-10 * Math.abs(tHypres[tI]));
					}
				}
			} else if (tSoil.equals("P2")) {
				assertEquals("Ss;Sl2;Su2", tVarMap.getValue("hypres.TextureClass"));
				assertArrayEquals(new Double[] { 0.025, 0.025, 0.02125 }, doubles(tVarMap, "hypres.VolumetricWaterContentResidual"));
				assertEquals(1.4 / 0.3, (Double) tVarMap.getValue("hypres.TopsoilClayPercentage"), 1e-9);
				assertEquals("Ss", tVarMap.getValue("ka.TopsoilTextureClass"));
			} else {
				assertEquals("Tu2;Tu2", tVarMap.getValue("textureclass.TextureClass"));
			}
		};
		assertSimulation(cSolution, tChecks);
		assertSimulation(cSolution, "${_WORKDIR_}/StandardSolutions/SoilPropertiesFromTexture/project/SoilPropertyGenerator.proj.xml", tChecks);
		assertEquals(Set.of("P1", "P2", "P3"), tSoils);
	}

	/**
	 * The Hypres set reports clay 0 % in the first layer and silt 110 % and bulk density 0 in the
	 * second; the Kartierungsanleitung set does not check.
	 */
	@Test
	public void invalidLayersReported() throws Exception {
		PrintStream tOut = System.out;
		ByteArrayOutputStream tLog = new ByteArrayOutputStream();
		System.setOut(new PrintStream(tLog, true));
		try {
			runSimulation("${_WORKDIR_}/StandardSolutions/SoilPropertiesFromTexture/solution/SoilPropertyGeneratorInvalidLayer.sol.xml");
		} finally {
			System.setOut(tOut);
		}
		String tText = tLog.toString();
		assertTrue(tText, tText.contains("hypres: Invalid Clay Percentage of 0.0 for key X1 in layer 0."));
		assertTrue(tText, tText.contains("hypres: Invalid Silt Percentage of 110.0 for key X1 in layer 1."));
		assertTrue(tText, tText.contains("hypres: Invalid Bulkdensity of 0.0 for key X1 in layer 1."));
		assertFalse(tText, tText.contains("ka: Invalid"));
	}

	/**
	 * @return the values of an array variable rounded to 1e-12, so that they compare exactly
	 */
	private static Double[] doubles(FWSimVarMap aVarMap, String aName) {
		Double[] tValues = ((Double[]) aVarMap.getValue(aName)).clone();
		for (int tI = 0; tI < tValues.length; tI++) {
			tValues[tI] = Math.round(tValues[tI] * 1e12) / 1e12;
		}
		return tValues;
	}
}
