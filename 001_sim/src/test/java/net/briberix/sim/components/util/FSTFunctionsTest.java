package net.briberix.sim.components.util;

import static org.junit.Assert.assertEquals;

import java.util.TreeMap;

import org.junit.Test;

/**
 * AFGEN interpolates linearly inside its table and keeps the end values outside it.
 */
public class FSTFunctionsTest {

	/**
	 * Table (0, 0.5), (1, 0.8), (2, 0.2): below and at the first x the first y, 0.65 halfway
	 * between the first two points, 0.5 halfway between the last two, the last y at and beyond
	 * the last x.
	 */
	@Test
	public void afgenArraysKeepEndValues() {
		Double[] tX = { 0.0, 1.0, 2.0 };
		Double[] tY = { 0.5, 0.8, 0.2 };
		assertEquals(0.5, FSTFunctions.AFGEN(tX, tY, -1), 0);
		assertEquals(0.5, FSTFunctions.AFGEN(tX, tY, 0), 0);
		assertEquals(0.65, FSTFunctions.AFGEN(tX, tY, 0.5), 1e-12);
		assertEquals(0.5, FSTFunctions.AFGEN(tX, tY, 1.5), 1e-12);
		assertEquals(0.2, FSTFunctions.AFGEN(tX, tY, 2), 1e-12);
		assertEquals(0.2, FSTFunctions.AFGEN(tX, tY, 3), 0);
	}

	/**
	 * The soil temperature table of lingra's Climate: -20 and 3 °C give 0, 8 and 40 °C give 1,
	 * so 5.5 °C gives 0.5, -30 °C 0 and 50 °C 1.
	 */
	@Test
	public void afgenMapKeepsEndValues() {
		TreeMap<Double, Double> tTable = new TreeMap<>();
		tTable.put(-20.0, 0.0);
		tTable.put(3.0, 0.0);
		tTable.put(8.0, 1.0);
		tTable.put(40.0, 1.0);
		assertEquals(0.5, FSTFunctions.AFGEN(tTable, 5.5), 1e-12);
		assertEquals(0.0, FSTFunctions.AFGEN(tTable, -30), 0);
		assertEquals(1.0, FSTFunctions.AFGEN(tTable, 50), 0);
	}
}
