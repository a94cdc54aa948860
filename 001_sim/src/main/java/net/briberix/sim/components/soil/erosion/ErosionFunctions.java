package net.briberix.sim.components.soil.erosion;

/**
 * Slope and angle conversions plus erosion formulas. StrictMath keeps the results identical on
 * every platform.
 */
public class ErosionFunctions {
	
	public static double radiantFromDegree(double degree) {
		return degree / 180. * Math.PI;
	}

	public static double degreeFromRadiant(double radiant) {
		return radiant * 180. / Math.PI;
	}

	public static double slopeFromAngleDegree(double degree) {
		return StrictMath.tan(radiantFromDegree(degree));
	}

	public static double slopePercentFromAngleDegree(double degree) {
		return slopeFromAngleDegree(degree) * 100.;
	}

	public static double angleDegreeFromSlope(double slope) {
		return degreeFromRadiant(StrictMath.atan(slope));
	}

	public static double angleDegreeFromSlopePercent(double slopepercent) {
		return angleDegreeFromSlope(slopepercent / 100.);
	}

	/**
	 * sinangle must lie in [-1,1], otherwise asin returns NaN. Values near 1 give very large
	 * slopes.
	 */
	public static double slopeFromSinAngle(double sinangle) {
		return StrictMath.tan(StrictMath.asin(sinangle));
	}

	public static double slopePercentFromSinAngle(double sinangle) {
		return slopeFromSinAngle(sinangle) * 100.;
	}

	/**
	 * Equals slope/sqrt(1+slope²), e.g. a slope of 0.03 gives about 0.02999.
	 */
	public static double sinAngleFromSlope(double slope) {
		return StrictMath.sin(StrictMath.atan(slope));
	}

	public static double sinAngleFromSlopePercent(double slopepercent) {
		return sinAngleFromSlope(slopepercent / 100.);
	}

	/**
	 * Exponent for slope length following Freebairn
	 * 
	 * @param S Sinus of slope angle
	 * @return Exponent
	 */
	public static double mExponent(double S) {
		return 0.6 * (1 - StrictMath.exp(-35.935 * S));
	}

	/**
	 * LS factor following Freebairn
	 * @param L Slope length [m]
	 * @param S Sinus of slope angle
	 * @return LS factor
	 */
	public static double LSfactor(double L, double S) {
		double m = mExponent(S);
		return (65.41 * StrictMath.pow(S, 2) + 4.56 * S + 0.065) * StrictMath.pow(L / 22.1, m);
	}
	
	/**
	 * Soil erosion following Freebairn.
	 * 
	 * @param Q
	 *            Runoff [mm/d]
	 * @param COV
	 *            Cover [0-100 %]
	 * @param K
	 *            Soil erodibility factor
	 * @param P
	 *            Soil conservation practice factor
	 * @param L
	 *            Slope length [m]
	 * @param S
	 *            Sinus of slope angle
	 * @return Erosion [t/ha/d]
	 */
	public static double ErosionFreebairn(double Q, double COV, double K, double P, double L, double S) {
		double LS = LSfactor(L, S);
		double covfactor;
		// Both branches give 1.27 at COV=50. The division by 10 below matches the 0.1 unit factor
		// in ErosionFreebairnAPSIM.
		if ( COV <= 50 ) {
			covfactor = 16.52 - 0.46*COV + 0.0031*StrictMath.pow(COV, 2); 
		}
		else {
			covfactor = -0.0254*COV + 2.54;
		}
		return covfactor * LS * K * P * Q / 10.;
	}
	
	/**
	 * Soil erosion following Rose.
	 *  
	 * @param Q
	 *            Runoff [mm]
	 * @param COV
	 *            Cover fraction [0-100 %]
	 * @param lambda_bare
	 *            Sediment concentration on bare plots [g/l]
	 * @param S
	 *            S Sinus of slope angle
	 * @return Erosion [t/ha/d]
	 */
	public static double ErosionRose(double Q, double COV, double lambda_bare, double S) {
		double cov_ratio = COV / 100.;
		// The exponent takes COV in percent, so full cover scales lambda by exp(-15).
		double lambda = lambda_bare * StrictMath.exp(-0.15 * (COV));
		return 2700 * S * (1 - cov_ratio) * lambda * Q / 100.;
	}
	
	/**
	 * Exponent is the larger of k*LAI and 0.1*(10*residues+0.1). With no residues the floor 0.01
	 * gives an index of about 0.990. LAI 3 and k 0.5 give exp(-1.5), about 0.223.
	 */
	public static double coverIndexFromLAIandResidues(double LAI, double residues, double k) {
		// We only consider 0.1 g/cm2 as a residue cover index of 1.0
		double resid = residues*10;  
		// when LAI!=0, k_dep_min = 0.1
		return StrictMath.exp(-StrictMath.max(k*LAI, 0.1*(resid+0.1)));
	}

	public static double coverFractionFromLAIandResidues(double LAI, double residues, double k) {
		// Clamped to 0..1 for any input. One minus the index, e.g. 0.777 for LAI 3 and k 0.5.
		return StrictMath.max(0., StrictMath.min(1. - coverIndexFromLAIandResidues(LAI, residues, k),1.));
	}

}
