package net.briberix.sim.components.util;

import java.util.TreeMap;

import net.briberix.sim.util.FWSimVariable;

/**
 * Static equivalents of the FST (Fortran Simulation Translator) intrinsic functions used by the
 * ported crop models.
 */
public final class FSTFunctions
{
	/**
	 * Static members only.
	 */
	private FSTFunctions()
	{
	}

	/**
	 * Linear interpolation in a table with ascending x values. Outside the table the first or last
	 * y value is returned. Only the length both arrays share is used.
	 */
	public static double AFGEN(Double[] aXTable, Double[] aYTable, double aX)
	{
		int tN = Math.min(aXTable.length, aYTable.length);
		if (aX <= aXTable[0]) return aYTable[0];
		for (int i = 1; i < tN; i++)
		{
			if (aX <= aXTable[i])
				return aYTable[i - 1] + (aYTable[i] - aYTable[i - 1]) * (aX - aXTable[i - 1]) / (aXTable[i] - aXTable[i - 1]);
		}
		return aYTable[tN - 1];
	}

	/**
	 * AFGEN over a sorted map from x to y.
	 */
	public static double AFGEN(TreeMap<Double, Double> aTable, double aX)
	{
		return AFGEN(aTable.keySet().toArray(new Double[0]), aTable.values().toArray(new Double[0]), aX);
	}

	/**
	 * Euler step: the state becomes state + rate * delt.
	 */
	public static void INTGRL(FWSimVariable<Double> aState, FWSimVariable<Double> aRate, double aDelt)
	{
		aState.setValue(aState.getValue() + aRate.getValue() * aDelt, aState.getSource());
	}

	/**
	 * Input switch: y1 if x is negative, otherwise y2.
	 */
	public static double INSW(double aX, double aY1, double aY2)
	{
		return aX < 0 ? aY1 : aY2;
	}

	/**
	 * Returns x, or 1 if x is zero, so that it can be used as a divisor.
	 */
	public static double NOTNUL(double aX)
	{
		return aX != 0 ? aX : 1;
	}
}
