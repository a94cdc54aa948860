package net.briberix.sim.components.soil.runoff;

/**
 * SCS curve number equations with slope adjustment and the plant evapotranspiration method for
 * the daily retention parameter (as in SWAT). Rain, evapotranspiration and retention in mm.
 */
public final class CNEquations
{
	/**
	 * Static members only.
	 */
	private CNEquations()
	{
	}

	/**
	 * Slope-adjusted CN2: (CN3 - CN2)/3 * (1 - 2*exp(-13.86*slope)) + CN2, with slope in m/m.
	 * A null slope (percent) leaves CN2 unchanged.
	 */
	public static double CN2slope(double aCN2, Double aSlopePercent)
	{
		if (aSlopePercent == null) return aCN2;
		return (CN3(aCN2) - aCN2) / 3 * (1 - 2 * Math.exp(-13.86 * aSlopePercent / 100)) + aCN2;
	}

	/**
	 * Maximum retention, the retention of the dry-condition curve number CN1 derived from aCN.
	 */
	public static double S_max(double aCN)
	{
		double tCN1 = aCN - 20 * (100 - aCN) / (100 - aCN + Math.exp(2.533 - 0.0636 * (100 - aCN)));
		return S(tCN1);
	}

	/**
	 * SCS runoff: (R - 0.2 S)^2 / (R + 0.8 S) when R exceeds 0.2 S, else 0.
	 */
	public static double Q_surf(double aRain, double aS)
	{
		return aRain > 0.2 * aS ? Math.pow(aRain - 0.2 * aS, 2) / (aRain + 0.8 * aS) : 0;
	}

	/**
	 * Curve number of the retention aS: 25400 / (S + 254).
	 */
	public static double CN(double aS)
	{
		return 25400 / (aS + 254);
	}

	/**
	 * Daily retention update: S_prev + ET0*exp(-cncoef*S_prev/S_max) - rain + runoff, limited to
	 * S_max from above and to the retention of the wet-condition CN3 (from aCN2s) from below.
	 */
	public static double S_ET(double aS_max, double aS_prev, double aET0, double aCNcoef, double aCN2s, double aRain, double aQ_surf)
	{
		double tS = aS_prev + aET0 * Math.exp(-aCNcoef * aS_prev / aS_max) - aRain + aQ_surf;
		return Math.max(S(CN3(aCN2s)), Math.min(aS_max, tS));
	}

	/**
	 * Wet-condition curve number: CN2 * exp(0.00673 * (100 - CN2)).
	 */
	private static double CN3(double aCN2)
	{
		return aCN2 * Math.exp(0.00673 * (100 - aCN2));
	}

	/**
	 * Retention of a curve number: 25.4 * (1000/CN - 10).
	 */
	private static double S(double aCN)
	{
		return 25.4 * (1000 / aCN - 10);
	}
}
