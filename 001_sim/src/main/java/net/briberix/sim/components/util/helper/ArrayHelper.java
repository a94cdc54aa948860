package net.briberix.sim.components.util.helper;

/**
 * Depth-weighted averaging and resampling of layered soil arrays. Every depth array holds the
 * lower boundary of each layer, measured from the surface; the first layer starts at 0.
 */
public final class ArrayHelper
{
	/**
	 * Static members only.
	 */
	private ArrayHelper()
	{
	}

	/**
	 * Thickness-weighted mean of the layer values from the surface to aMaxDepth. If the profile
	 * is shallower than aMaxDepth, the mean is over the profile.
	 */
	public static double averageOfLayerProportions(Double[] aValues, Double[] aLayerBottoms, double aMaxDepth)
	{
		double tSum = 0;
		for (int i = 0; i < aLayerBottoms.length; i++)
			tSum += aValues[i] * overlap(top(aLayerBottoms, i), aLayerBottoms[i], 0, aMaxDepth);
		return tSum / Math.min(aMaxDepth, aLayerBottoms[aLayerBottoms.length - 1]);
	}

	/**
	 * Resamples intensive values (e.g. volume fractions): each target layer gets the
	 * overlap-weighted mean of the source values over its thickness. Parts of a target layer
	 * that no source layer covers count as 0.
	 */
	public static Double[] resampleLayerProportions(Double[] aSourceBottoms, Double[] aTargetBottoms, Double[] aValues)
	{
		Double[] tResult = new Double[aTargetBottoms.length];
		for (int j = 0; j < aTargetBottoms.length; j++)
		{
			double tTop = top(aTargetBottoms, j);
			double tSum = 0;
			for (int i = 0; i < aSourceBottoms.length; i++)
				tSum += aValues[i] * overlap(top(aSourceBottoms, i), aSourceBottoms[i], tTop, aTargetBottoms[j]);
			tResult[j] = tSum / (aTargetBottoms[j] - tTop);
		}
		return tResult;
	}

	/**
	 * Resamples extensive amounts, conserving mass: each source amount is split over the target
	 * layers in proportion to overlap / source thickness. Amounts below the deepest target layer
	 * are dropped.
	 */
	public static Double[] resampleLayerAmounts(Double[] aSourceBottoms, Double[] aTargetBottoms, Double[] aAmounts)
	{
		Double[] tResult = new Double[aTargetBottoms.length];
		for (int j = 0; j < aTargetBottoms.length; j++)
		{
			double tTop = top(aTargetBottoms, j);
			double tSum = 0;
			for (int i = 0; i < aSourceBottoms.length; i++)
			{
				double tSourceTop = top(aSourceBottoms, i);
				tSum += aAmounts[i] * overlap(tSourceTop, aSourceBottoms[i], tTop, aTargetBottoms[j]) / (aSourceBottoms[i] - tSourceTop);
			}
			tResult[j] = tSum;
		}
		return tResult;
	}

	/**
	 * Upper boundary of layer aIndex: 0 for the first layer, else the bottom of the layer above.
	 */
	private static double top(Double[] aBottoms, int aIndex)
	{
		return aIndex == 0 ? 0 : aBottoms[aIndex - 1];
	}

	/**
	 * Length of the overlap of the intervals [aTop1, aBottom1] and [aTop2, aBottom2].
	 */
	private static double overlap(double aTop1, double aBottom1, double aTop2, double aBottom2)
	{
		return Math.max(0, Math.min(aBottom1, aBottom2) - Math.max(aTop1, aTop2));
	}
}
