/*
 * Static helpers for two-crop intercropping: normalising a ragged matrix into weights, and
 * computing light interception by strip-planted canopies. BelowgroundAllocationFactors stacks two
 * per-layer arrays as matrix rows and passes them through calcRowAndColSums and calcWeightsMatrix.
 * The positional array results of those methods are read back with the get accessors. The
 * interception methods build from calcViewFactor through soil and single-crop fractions up to
 * calcInterceptionFractions, which orders the crops by height before splitting the taller crop's
 * leaf area.
 */
package net.briberix.sim.components.models.intercropping;

import org.apache.commons.lang3.ArrayUtils;

public class IntercroppingFunctions {
	/**
	 * Per-layer and overall shares of crop 1 and crop 2, as produced by
	 * BelowgroundAllocationFactors.
	 */
	public record BelowGroundAllocationFactorsResult(Double[] BAF1PerLayer, Double[] BAF2PerLayer, double BAF1, double BAF2) {
	}

	/**
	 * Rows may differ in length, and cells beyond a row's end are skipped. The result is {rowsums,
	 * colsums, {total}}. The sums start as boxed 0.0 from ArrayUtils so that += works, and a null
	 * cell fails on unboxing. Example: {{1,2},{3}} gives rowsums [3,3], colsums [4,2] and total 6.
	 */
	public static Double[][] calcRowAndColSums(Double[][] m) {
		int rows = m.length;
		int cols = 0;
		for (int i=0;i < rows;i++) cols = StrictMath.max(cols,m[i].length);
		Double rowsum[] = ArrayUtils.toObject(new double[rows]);
		Double colsum[] = ArrayUtils.toObject(new double[cols]);
		Double total[] = ArrayUtils.toObject(new double[1]); total[0] = 0.0;
		int r,c;
		for (r=0;r < rows;r++) {
			for (c=0;c < cols;c++) {
				if (c < m[r].length) {
					rowsum[r] += m[r][c];
					colsum[c] += m[r][c];
					total[0] += m[r][c];
				}
			}
		}
		Double[][] sums = new Double[3][];
		sums[0] = rowsum;
		sums[1] = colsum;
		sums[2] = total;
		return sums;
	}

	/**
	 * These accessors fall back to an empty array or 0.0 when the sums array is shorter than
	 * expected.
	 */
	public static Double[] getRowSums(Double[][] sums) {
		if (sums.length > 0) return(sums[0]);
		return(new Double[0]);
	}

	public static Double[] getColSums(Double[][] sums) {
		if (sums.length > 1) return(sums[1]);
		return(new Double[0]);
	}

	public static Double getTotalSum(Double[][] sums) {
		if (sums.length > 2 && sums[2].length > 0) return(sums[2][0]);
		return(0.0);
	}

	/**
	 * Divides every cell, row sum and column sum by the grand total, giving {weights,
	 * {rowweights}, {colweights}}; a total of 0 or less makes them all 0.0. Example: {{1,2},{3}}
	 * yields weights {{1/6,2/6},{3/6}} and row weights [0.5,0.5].
	 */
	public static Double[][][] calcWeightsMatrix(Double[][] m) {
		Double[][] sums = calcRowAndColSums(m);
		Double[] rowsums = getRowSums(sums);
		Double[] colsums = getColSums(sums);
		Double total = getTotalSum(sums);
		int rows = rowsums.length;
		int cols = colsums.length;
		Double weights[][] = new Double[rows][];
		Double rowweights[] = new Double[rows];
		Double colweights[] = new Double[cols];
		int r,c;
		for (r=0;r < rows; r++){
			weights[r] = new Double[m[r].length];
			for (c=0;c < cols; c++){
				// Column weights need only one pass, so they are filled while r is 0.
				if (r == 0) colweights[c] = (total > 0)?colsums[c] / total:0;
				if (c < m[r].length) weights[r][c] = (total > 0)?m[r][c] / total:0;
				// The row weight is set inside the column loop, so a matrix whose rows are all
				// empty leaves it null.
				rowweights[r] = (total > 0)?rowsums[r] / total:0;
			}
		}
		Double[][][] result = new Double[3][][];
		result[0] = weights;
		result[1] = new Double[1][];
		result[1][0] = rowweights;
		result[2] = new Double[1][];
		result[2][0] = colweights;

		return(result);
	}

	public static Double[][] getWeightsMatrix(Double[][][] weights) {
		if (weights.length > 0) return(weights[0]);
		return(new Double[0][]);
	}
	public static Double[] getWeightsMatrixRow(Double[][][] weights, int row) {
		if (weights.length > 0 && weights[0].length > row) return(weights[0][row]);
		return(new Double[0]);
	}

	public static Double[] getWeightsRowsum(Double[][][] weights) {
		if (weights.length > 1 && weights[1].length > 0) return(weights[1][0]);
		return(new Double[0]);
	}

	public static Double[] getWeightsColsum(Double[][][] weights) {
		if (weights.length > 2 && weights[2].length > 0) return(weights[2][0]);
		return(new Double[0]);
	}

	/**
	 * r1 and r2 become rows 0 and 1. Each per-layer entry is divided by the total over both
	 * arrays, and BAF1 and BAF2 are the row weights, which sum to 1 when the total is positive.
	 */
	public static BelowGroundAllocationFactorsResult BelowgroundAllocationFactors(Double[] r1, Double[] r2) {
		Double m [][] = {r1, r2};
		Double weights[][][] = calcWeightsMatrix(m);
		Double rowweight[] = getWeightsRowsum(weights);
		return new BelowGroundAllocationFactorsResult(getWeightsMatrixRow(weights,0),getWeightsMatrixRow(weights,1),rowweight[0],rowweight[1]);
	}

	public static double calcViewFactor(double height, double width)
	{
		// Example: a height of 0 gives 1; a height and width both of 1 give sqrt(2) - 1, about
		// 0.414; larger heights approach 0.
		return((width > 0)?(StrictMath.sqrt(StrictMath.pow(height,2) + StrictMath.pow(width,2)) - height) / width:0);
	}

	/**
	 * Blends calcViewFactor(height, width_path) with exp(-k*lai): a view factor of 1 returns 1,
	 * and a view factor of 0 returns exp(-k*lai).
	 */
	public static double calcSoilInterceptionFractionPath(double width_strip, double width_path, double k, double lai, double height)
	{
		double fp_black = calcViewFactor(height,width_path);
		double eLai = StrictMath.exp(-k * lai);
		double s_p = fp_black + (1.0 - fp_black) * eLai;
		return(s_p);
	}

	/**
	 * Mixes exp(-k*lai) with the value for leaf area compressed into the strip share f_strip; a
	 * strip width of 0 or less makes the compressed term exp(0) = 1.
	 */
	public static double calcSoilInterceptionFractionStrip(double width_strip, double width_path, double k, double lai, double height)
	{
		double f_strip = (width_strip > 0)?width_strip/ (width_strip + width_path):0.0;
		double fs_black = calcViewFactor(height,width_strip);
		double eLai = StrictMath.exp(-k * lai);
		double lai_compr = (f_strip != 0)?lai / f_strip:0;
		double eLai_compr = StrictMath.exp(-k * lai_compr);
		double s_s = fs_black * eLai_compr + (1.0 - fs_black) * eLai;
		return(s_s);
	}

	/**
	 * Weights homogeneous interception against interception of leaf area compressed into the
	 * strip, using omega derived from the path and strip soil fractions. With a path width of 0,
	 * f_strip is 1, both soil fractions equal exp(-k*lai), omega is 0 and the result is 1 -
	 * exp(-k*lai).
	 */
	public static double calcInterceptionFractionOneCrop(double width_strip, double width_path, double k, double lai, double height)
	{
		double f_strip = (width_strip > 0)?width_strip / (width_strip + width_path):0.0;
		double eLai = StrictMath.exp(-k * lai);
		double lai_compr = (f_strip != 0.0)?lai / f_strip:0;
		double eLai_compr = StrictMath.exp(-k * lai_compr);
		double f_homog = (1.0 - eLai);
		double f_compr = (1.0 - eLai_compr) * f_strip;
		double s_p = calcSoilInterceptionFractionPath(width_strip,width_path,k,lai,height);
		double s_s = calcSoilInterceptionFractionStrip(width_strip,width_path,k,lai,height);
		// When lai_compr is 0, exp gives exactly 1, and omega is then set to 0 to avoid dividing
		// by zero.
		double omega = (eLai_compr < 1.0)?(s_p-s_s)/(1.0-eLai_compr):0.0;

		return(f_homog * (1.0 - omega) + f_compr * omega);
	}

	/**
	 * Requires crop 1 to be at least as tall as crop 2, height_2 to be non-negative and lai_1 to
	 * be positive, and returns null otherwise. The result is {interception of crop 1, interception
	 * of crop 2}.
	 */
	public static Double[] calcInterceptionFractionsSorted(double width_1, double space_1, double k_1, double lai_1, double height_1,
													double width_2, double space_2, double k_2, double lai_2, double height_2)
	{
		if (height_1 < height_2 || height_2 < 0 || lai_1 <= 0) return(null);

		double f_1 = width_1 / (width_1 + space_1 + width_2 + space_2);
		double f_2 = width_2 / (width_1 + space_1 + width_2 + space_2);
		double delta_height = height_1 - height_2;
		// Crop 1's leaf area is split at crop 2's height. Example: heights 2 and 0.5 with lai_1 of
		// 4 give 3 above and 1 below; a height_1 of 0 puts all of it below.
		double lai_1_upper = (height_1 > 0)?(1.0 - height_2 / height_1) * lai_1:0.0;
		double lai_1_lower = (height_1 > 0)?height_2 / height_1 * lai_1:lai_1;
		double lai_1_lower_compr = (f_1 != 0.0)?lai_1_lower / f_1:0.0;
		double lai_2_compr = (f_2 != 0.0)?lai_2 / f_2:0.0;
		// The upper part is treated as a single crop of height delta_height, whose path spans
		// everything outside crop 1's strip.
		double s_s_1_upper = calcSoilInterceptionFractionStrip(width_1,width_2 + space_1 + space_2,k_1,lai_1_upper,delta_height);
		double s_p_1_upper = calcSoilInterceptionFractionPath(width_1,width_2 + space_1 + space_2,k_1,lai_1_upper,delta_height);
		double F_1_upper = calcInterceptionFractionOneCrop(width_1,width_2 + space_1 + space_2,k_1,lai_1_upper,delta_height);
		// Light that reaches below the upper part over crop 1's strip feeds the lower part, and
		// light passing through the path feeds crop 2; each is compressed into its own width
		// share.
		double F_1_lower = s_s_1_upper * (1.0 - StrictMath.exp(-k_1 * lai_1_lower_compr)) * f_1;
		double F_1 = F_1_upper + F_1_lower;
		double F_2 = s_p_1_upper * (1.0 - StrictMath.exp(-k_2 * lai_2_compr)) * f_2;

		Double[] fractions = {F_1,F_2};

		return(fractions);
	}

	public static Double[] calcInterceptionFractions(double width_1, double space_1, double k_1, double lai_1, double height_1,
			double width_2, double space_2, double k_2, double lai_2, double height_2)
	{
		// Equal heights take the else branch, so crop 2 is then treated as the taller crop and its
		// lai must be positive.
		if (height_1 > height_2) {
			return(calcInterceptionFractionsSorted(width_1,space_1,k_1,lai_1,height_1,width_2,space_2,k_2,lai_2,height_2));
		} else {
			Double[] fractions = calcInterceptionFractionsSorted(width_2,space_2,k_2,lai_2,height_2,width_1,space_1,k_1,lai_1,height_1);
			if (fractions != null && fractions.length == 2) {
				// fractions are swapped back because the crops were passed to calcInterceptionFractionsSorted in reverse order
				Double val_0 = fractions[0],val_1 = fractions[1];
				Double[] swapped = {val_1,val_0};
				return(swapped);
			} else return(null);
		}
	}
}
