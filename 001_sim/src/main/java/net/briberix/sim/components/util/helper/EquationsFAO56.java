package net.briberix.sim.components.util.helper;

/**
 * Equations of FAO Irrigation and Drainage Paper 56 (Allen et al. 1998), numbered as there.
 * Temperatures in °C, angles in rad, vapour pressures in kPa, radiation in MJ m-2 day-1 (daily)
 * or MJ m-2 h-1 (hourly).
 */
public final class EquationsFAO56
{
	/** Solar constant (MJ m-2 min-1). */
	private static final double cGsc = 0.0820;

	/** Stefan-Boltzmann constant per day (MJ K-4 m-2 day-1). */
	private static final double cSigmaDaily = 4.903E-9;

	/** Stefan-Boltzmann constant per hour (MJ K-4 m-2 h-1). */
	private static final double cSigmaHourly = 2.043E-10;

	/** Albedo of the grass reference crop. */
	private static final double cAlbedo = 0.23;

	/**
	 * Rs/Rso used when Rso is not positive (night, polar night): FAO-56 suggests 0.4 to 0.6 at
	 * night in humid and subhumid climates.
	 */
	private static final double cNightRelativeShortwave = 0.5;

	/**
	 * Static members only.
	 */
	private EquationsFAO56()
	{
	}

	/**
	 * Eq. 11: saturation vapour pressure at temperature T.
	 */
	public static double SaturationVapourPressureAtTemperature(double aT)
	{
		return 0.6108 * Math.exp(17.27 * aT / (aT + 237.3));
	}

	/**
	 * Eq. 12: mean saturation vapour pressure from daily maximum and minimum temperature.
	 */
	public static double MeanSaturatedVapourPressure(double aTMax, double aTMin)
	{
		return (SaturationVapourPressureAtTemperature(aTMax) + SaturationVapourPressureAtTemperature(aTMin)) / 2;
	}

	/**
	 * Eq. 14: actual vapour pressure from dew point temperature.
	 */
	public static double VapourPressureFromDewpoint(double aTDew)
	{
		return SaturationVapourPressureAtTemperature(aTDew);
	}

	/**
	 * Eq. 15, 16 and 7: actual vapour pressure from dry and wet bulb temperature, with the
	 * psychrometer coefficient apsy (°C-1) and the altitude z (m).
	 */
	public static double VapourPressureFromPsychrometricData(double aTDry, double aTWet, double aApsy, double aZ)
	{
		double tP = 101.3 * Math.pow((293 - 0.0065 * aZ) / 293, 5.26);
		return SaturationVapourPressureAtTemperature(aTWet) - aApsy * tP * (aTDry - aTWet);
	}

	/**
	 * Eq. 17: actual vapour pressure from maximum and minimum relative humidity (%).
	 */
	public static double VapourPressureFromRelHumidityMaxMin(double aRHMax, double aRHMin, double aTMax, double aTMin)
	{
		return (SaturationVapourPressureAtTemperature(aTMin) * aRHMax / 100 + SaturationVapourPressureAtTemperature(aTMax) * aRHMin / 100) / 2;
	}

	/**
	 * Eq. 18: actual vapour pressure from maximum relative humidity (%).
	 */
	public static double VapourPressureFromRelHumidityMax(double aRHMax, double aTMin)
	{
		return SaturationVapourPressureAtTemperature(aTMin) * aRHMax / 100;
	}

	/**
	 * Eq. 19: actual vapour pressure from mean relative humidity (%).
	 */
	public static double VapourPressureFromRelHumidityMean(double aRHMean, double aTMax, double aTMin)
	{
		return aRHMean / 100 * MeanSaturatedVapourPressure(aTMax, aTMin);
	}

	/**
	 * Eq. 22: decimal degrees to radians.
	 */
	public static double DecimalDegreesToRadians(double aDegrees)
	{
		return Math.PI / 180 * aDegrees;
	}

	/**
	 * Eq. 23: inverse relative distance Earth-Sun for day of year J.
	 */
	public static double InverseRelativeDistanceEarthSun(int aJ)
	{
		return 1 + 0.033 * Math.cos(2 * Math.PI * aJ / 365);
	}

	/**
	 * Eq. 24: solar declination (rad) for day of year J.
	 */
	public static double SolarDeclination(int aJ)
	{
		return 0.409 * Math.sin(2 * Math.PI * aJ / 365 - 1.39);
	}

	/**
	 * Eq. 25: sunset hour angle (rad). The arccos argument is clamped to [-1, 1], which gives 0
	 * for polar night and pi for polar day.
	 */
	public static double SunsetHourAngle(double aPhi, double aDelta)
	{
		return Math.acos(Math.max(-1, Math.min(1, -Math.tan(aPhi) * Math.tan(aDelta))));
	}

	/**
	 * Eq. 21: daily extraterrestrial radiation (MJ m-2 day-1).
	 */
	public static double ExtraterrestrialRadiation(double aDr, double aOmegaS, double aPhi, double aDelta)
	{
		return 24 * 60 / Math.PI * cGsc * aDr
				* (aOmegaS * Math.sin(aPhi) * Math.sin(aDelta) + Math.cos(aPhi) * Math.cos(aDelta) * Math.sin(aOmegaS));
	}

	/**
	 * Eq. 28: extraterrestrial radiation of a period from omega1 to omega2 (MJ m-2 per period of
	 * one hour or less). As recommended with Eq. 29 and 30, both angles are first limited to
	 * [-omega_s, omega_s], so the period's night part contributes nothing.
	 */
	public static double ExtraterrestrialRadiationDiurnal(double aDr, double aDelta, double aPhi, double aOmega1, double aOmega2)
	{
		double tOmegaS = SunsetHourAngle(aPhi, aDelta);
		double tOmega2 = Math.max(-tOmegaS, Math.min(tOmegaS, aOmega2));
		double tOmega1 = Math.min(tOmega2, Math.max(-tOmegaS, Math.min(tOmegaS, aOmega1)));
		return 12 * 60 / Math.PI * cGsc * aDr * ((tOmega2 - tOmega1) * Math.sin(aPhi) * Math.sin(aDelta)
				+ Math.cos(aPhi) * Math.cos(aDelta) * (Math.sin(tOmega2) - Math.sin(tOmega1)));
	}

	/**
	 * Eq. 29: solar time angle at the beginning of a period of t1 hours with midpoint angle omega.
	 */
	public static double SolarTimeAngleBeginning(double aT1, double aOmega)
	{
		return aOmega - Math.PI * aT1 / 24;
	}

	/**
	 * Eq. 30: solar time angle at the end of a period of t1 hours with midpoint angle omega.
	 */
	public static double SolarTimeAngleEnd(double aT1, double aOmega)
	{
		return aOmega + Math.PI * aT1 / 24;
	}

	/**
	 * Eq. 31: solar time angle (rad) at the midpoint t (h, local standard time) of a period. Lz is
	 * the longitude of the time zone centre, Lm the local longitude, both in degrees west of
	 * Greenwich as in FAO-56; Sc is the seasonal correction (h).
	 */
	public static double SolarTimeAngleMidpoint(double aT, double aLz, double aLm, double aSc)
	{
		return Math.PI / 12 * ((aT + 0.06667 * (aLz - aLm) + aSc) - 12);
	}

	/**
	 * Eq. 32 and 33: seasonal correction for solar time (h) for day of year J.
	 */
	public static double SeasonalCorrectionSolarTime(int aJ)
	{
		double tB = 2 * Math.PI * (aJ - 81) / 364;
		return 0.1645 * Math.sin(2 * tB) - 0.1255 * Math.cos(tB) - 0.025 * Math.sin(tB);
	}

	/**
	 * Eq. 34: daylight hours from the sunset hour angle.
	 */
	public static double DaylightHours(double aOmegaS)
	{
		return 24 / Math.PI * aOmegaS;
	}

	/**
	 * Eq. 35 (Angstrom): solar radiation from sunshine hours n and daylight hours N. n/N is not
	 * limited to 1.
	 */
	public static double SolarRadiation(double aRa, double aN, double aDaylightHours, double aAs, double aBs)
	{
		return (aAs + aBs * aN / aDaylightHours) * aRa;
	}

	/**
	 * Eq. 36: clear-sky radiation from the Angstrom values.
	 */
	public static double ClearSkyRadiationWithAngstromVariables(double aRa, double aAs, double aBs)
	{
		return (aAs + aBs) * aRa;
	}

	/**
	 * Eq. 37: clear-sky radiation from the altitude z (m).
	 */
	public static double ClearSkyRadiation(double aRa, double aZ)
	{
		return (0.75 + 2E-5 * aZ) * aRa;
	}

	/**
	 * Eq. 38: net shortwave radiation with the grass reference albedo 0.23.
	 */
	public static double NetSolarRadiation(double aRs)
	{
		return (1 - cAlbedo) * aRs;
	}

	/**
	 * Eq. 39: daily net outgoing longwave radiation.
	 */
	public static double NetLongwaveRadiation(double aRs, double aRso, double aEa, double aTMax, double aTMin)
	{
		double tT4 = (Math.pow(aTMax + 273.16, 4) + Math.pow(aTMin + 273.16, 4)) / 2;
		return cSigmaDaily * tT4 * (0.34 - 0.14 * Math.sqrt(aEa)) * (1.35 * RelativeShortwaveRadiation(aRs, aRso) - 0.35);
	}

	/**
	 * Eq. 39 for one hour, with the hourly Stefan-Boltzmann constant and the hourly temperature.
	 */
	public static double NetLongwaveRadiationHourly(double aRs, double aRso, double aEa, double aT)
	{
		return cSigmaHourly * Math.pow(aT + 273.16, 4) * (0.34 - 0.14 * Math.sqrt(aEa)) * (1.35 * RelativeShortwaveRadiation(aRs, aRso) - 0.35);
	}

	/**
	 * Eq. 40: net radiation.
	 */
	public static double NetRadiation(double aRns, double aRnl)
	{
		return aRns - aRnl;
	}

	/**
	 * Rs/Rso limited to 1, or cNightRelativeShortwave when Rso is not positive.
	 */
	private static double RelativeShortwaveRadiation(double aRs, double aRso)
	{
		return aRso > 0 ? Math.min(1, aRs / aRso) : cNightRelativeShortwave;
	}
}
