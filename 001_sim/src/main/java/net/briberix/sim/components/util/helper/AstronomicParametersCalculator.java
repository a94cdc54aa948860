package net.briberix.sim.components.util.helper;

/**
 * Day length and the daily integrals of the sine of solar elevation, sin(beta) = a + b*cos(hour
 * angle), as used by the diurnal weather calculators.
 */
public final class AstronomicParametersCalculator
{
	/**
	 * Astronomic parameters of one day: Daylength (h); a = sin(lat)*sin(decl) and b =
	 * cos(lat)*cos(decl); SinBetaArea, the daily integral of sin(beta) (h); DSINBE, the daily
	 * integral of sin(beta)*(1 + 0.4*sin(beta)) (s).
	 */
	public record AstroParameters(double Daylength, double a, double b, double SinBetaArea, double DSINBE) {}

	/**
	 * Static members only.
	 */
	private AstronomicParametersCalculator()
	{
	}

	/**
	 * Calculates the parameters for day of year aDoy at latitude aLatitude (degrees). The
	 * declination is -asin(sin(23.45°)*cos(2*pi*(doy+10)/365)). For polar day and night a/b is
	 * clamped to [-1, 1], giving a day length of 24 or 0 hours.
	 */
	public static AstroParameters AstronomicParameters(int aDoy, double aLatitude)
	{
		double tDec = -Math.asin(Math.sin(Math.toRadians(23.45)) * Math.cos(2 * Math.PI * (aDoy + 10) / 365));
		double tLat = Math.toRadians(aLatitude);
		double tA = Math.sin(tLat) * Math.sin(tDec);
		double tB = Math.cos(tLat) * Math.cos(tDec);
		double tRatio = Math.max(-1, Math.min(1, tA / tB));
		double tRoot = Math.sqrt(1 - tRatio * tRatio);
		double tDaylength = 12 + 24 / Math.PI * Math.asin(tRatio);
		double tSinBetaArea = tA * tDaylength + 24 * tB / Math.PI * tRoot;
		double tDSINBE = 3600 * (tDaylength * (tA + 0.4 * (tA * tA + tB * tB / 2)) + 12 * tB * (2 + 1.2 * tA) * tRoot / Math.PI);
		return new AstroParameters(tDaylength, tA, tB, tSinBetaArea, tDSINBE);
	}
}
