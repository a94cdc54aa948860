package net.briberix.sim.components.util.helper.diurnal;

import java.time.LocalDateTime;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import net.briberix.sim.io.resources.FWSimResourceCache;
import net.briberix.sim.util.FWSimVariable;

public class DiurnalWeatherHelper
{
	/**
	 * Converts degrees to radians. Combined with 15 it gives the hour angle per hour, pi/12.
	 */
	final static double rad = (2 * Math.PI / 360);
	
	public static TreeSet<ComparableWeatherEntry> sortWeather(
			Set<Map.Entry<Object, Object[]>> entrySet,
			FWSimResourceCache cache,
			String dateField,
			String minTempField,
			String maxTempField,
			String radiationField)
	{	
		// A field with no matching output variable keeps column 0. Matching names have the form
		// cacheName.field.
		int datecol = 0;
		int mintempcol = 0;
		int maxtempcol = 0;
		int radiationcol = 0;
		int col = 0;
		for (FWSimVariable<?> tVar : cache.getOutputVariables())
		{
			if (tVar.getName().equals(cache.getName()+"."+dateField)) { datecol = col; }
			else if (tVar.getName().equals(cache.getName()+"."+minTempField)) { mintempcol = col; }
			else if (tVar.getName().equals(cache.getName()+"."+maxTempField)) { maxtempcol = col; }
			else if (tVar.getName().equals(cache.getName()+"."+radiationField)) { radiationcol = col; }
			col++;
		}
		TreeSet<ComparableWeatherEntry> tSortedEntries = new TreeSet<ComparableWeatherEntry>();
		
		for (Map.Entry<Object,Object[]> tEntry : entrySet)
		{
			Object nkey = tEntry.getKey();
			// The casts and unboxing throw if a column holds another type or null.
			LocalDateTime ndate = (LocalDateTime)tEntry.getValue()[datecol];
			double nminTemp = (Double)tEntry.getValue()[mintempcol];
			double nmaxTemp = (Double)tEntry.getValue()[maxtempcol];
			double nradiation = (Double)tEntry.getValue()[radiationcol];
			ComparableWeatherEntry newEntry=new ComparableWeatherEntry(ndate, nminTemp, nmaxTemp, nradiation, nkey);
			// Entries whose dates are equal to one already added are silently dropped.
			tSortedEntries.add(newEntry);
		}
		return tSortedEntries;
	}
	
	/**
	 * Calculate the amount of radiation by daytime the day - method: Sine
	 * 
	 * @param t
	 *            the daytime
	 * @param radiation
	 *            the daily radiation
	 * @param daylength
	 *            the Daylength
	 * @return the radiation for a particular time during the day
	 */
	public static double RadiationIntensitySine(double t, double radiation, double daylength)
	{
		double dydt = Math.PI / daylength;
		double yt = dydt * (t - (12 - daylength / 2));
		// The result is zero outside sunrise to sunset. The half sine integrates to the daily
		// radiation. With daylength 12 the noon peak is radiation*pi/24.
		return ((t > (12 - daylength / 2)) && (t < 12 + daylength / 2)) ? StrictMath.max(
				0, radiation / 2 * dydt * StrictMath.sin(yt)) : 0;
	}
	
	/**
	 * Calculate the amount of irradiation through daytime the day - method: Sine
	 * 
	 * @param t
	 *            the daytime
	 * @param radiation
	 *            the daily radiation
	 * @param daylength
	 *            the Daylength
	 * @return the radiation for a particular time during the day
	 */
	public static double RadiationSine(double t, double radiation, double daylength)
	{
		// Cumulative radiation since sunrise: 0 before sunrise and the full daily total after
		// sunset. With daylength 12, t 12 gives radiation/2.
		if (t<12 - (daylength /2)) return 0;
		if (t>12 + (daylength /2)) return radiation;

		double dydt = Math.PI / daylength;
		double yt = dydt * (t - (12 - daylength /2));
		return (radiation/2) * (1 - StrictMath.cos(yt));
	}

	public static double RadiationSineFromTo(double t1, double t2, double radiation, double daylength)
	{
		// Expects t1 <= t2. Reversed bounds give a negative amount.
		return RadiationSine(t2, radiation, daylength) - RadiationSine(t1, radiation, daylength); 
	}
	
	/**
	 * Calculate the amount of radiation by daytime the day - method: Sinus Beta
	 * 
	 * @param t
	 *            the daytime
	 * @param radiation
	 *            the daily radiation
	 * @param daylength
	 *            the Daylength
	 * @return the radiation for a particular time during the day
	 */
	public static double RadiationIntensitySinBeta(double t, double radiation, double daylength, int doy, double a, double b, double integral)
	{
		// 2*pi*(t-12)/24 is the hour angle, 15 degrees per hour from solar noon.
		return ((t > (12 - daylength / 2)) && (t < 12 + daylength / 2)) ? StrictMath.max(0, radiation/integral*(a+b*StrictMath.cos((2*Math.PI*(t-12))/24))) : 0;
	}

	public static double RadiationSinBeta(double t, double radiation, double daylength, int doy, double a, double b, double integral)
	{
		if (t < ((12 - daylength/2))) return 0;
		if (t > ((12 + daylength/2))) return radiation;

		// Closed-form integral of a + b*cos(hour angle) from sunrise to t. 12/pi is 1/w, with w =
		// pi/12 per hour.
		final double x = rad * 15 * (t - 12);
		final double x0 = rad * 15 * (- daylength/2);
		final double s = (a * (t - 12 + daylength/2) + (12 * b / Math.PI) * (StrictMath.sin(x) - StrictMath.sin(x0)));
		return (radiation / integral) * s;
	}

	public static double RadiationSinBetaFromTo(double t1, double t2, double radiation, double daylength, int doy, double a, double b, double integral)
	{
		return RadiationSinBeta(t2, radiation, daylength, doy, a, b, integral) - RadiationSinBeta(t1, radiation, daylength, doy, a, b, integral); 
	}
	
	
	/**
	 * adjusted value - method: Sinus Beta Effective
	 * 
	 * @param t
	 *            the daytime
	 * @param radiation
	 *            the daily radiation
	 * @param daylength
	 *            the Daylength
	 * @return the radiation for a particular time during the day
	 */
	public static double RadiationIntensitySinBetaEffective(double t, double radiation, double daylength, int doy, double a, double b, double integral)
	{
		double sinbeta = a + b * StrictMath.cos((2*Math.PI*(t - 12))/24);
		// The factor 1 + 0.4*sinbeta weights high sun elevations more strongly.
		return ((t > (12 - daylength / 2)) && (t < 12 + daylength / 2)) ? StrictMath.max(0, radiation/integral*sinbeta*(1 + 0.4 * sinbeta)) : 0;
	}
	
	/**
	 * Calculate the amount of irradiation through daytime the day - method: Sinus Beta Effective
	 * 
	 * @param t
	 *            the daytime
	 * @param radiation
	 *            the daily radiation
	 * @param daylength
	 *            the Daylength
	 * @return the radiation for a particular time during the day
	 */
	public static double RadiationSinBetaEffective(double t, double radiation, double daylength, int doy, double a, double b, double integral)
	{
		if (t<12 - (daylength /2)) return 0;
		if (t>12 + (daylength /2)) return radiation;	
	
		final double w = rad*15;
		final double x = w * (t - 12);
		final double t0 = 12 - (daylength /2);
		final double x0 = w * (t0 - 12);
		
		
		// Integrates sinbeta*(1+0.4*sinbeta). This term is the constant part. The cosine term
		// carries 0.8ab, and the cos² term uses (2x + sin 2x)/(4w).
		final double term1 = (a + 0.4 * StrictMath.pow(a, 2)) * (t - t0);
		final double term2 = ((b + 0.8 * a * b) / w) * ( StrictMath.sin(x) - StrictMath.sin(x0));
		final double term3 = (0.4 * StrictMath.pow(b, 2)/ 4) / w * (((2 * x) + StrictMath.sin(2 * x)) - (2 * x0) - StrictMath.sin(2 * x0));
		
		return (radiation / integral) * (term1 + term2 + term3);
	}
	
	public static double RadiationSinBetaEffectiveFromTo(double t1, double t2, double radiation, double daylength, int doy, double a, double b, double integral)
	{
		return RadiationSinBetaEffective(t2, radiation, daylength, doy, a, b, integral) - RadiationSinBetaEffective(t1, radiation, daylength, doy, a, b, integral); 
	}
	
	/**
	 * Calculate the temperature by daytime on this day 
	 * 
	 * @param t
	 *            the daytime
	 * @return the temperature for a particular time during the day
	 */
	public static double Temperature(double t, double ptmax, double tmin, double tmax, double ntmin, double daylength, double p, double tc)
	{
		//before sunrise: night curve following the previous day's maximum temperature
		if(t < (12 - daylength/2))
		{
			// Adding 24 places the early-morning hour after the previous day's sunset, so the
			// night curve continues from the previous maximum.
			return (TemperatureNight(t + 24, tmin, ptmax, daylength, p, tc));
		}
		else if(t < (12 + p))
		{
			// Rising branch from today's minimum at sunrise to tmax at 12+p.
			return TemperatureDay(t, tmin, tmax, daylength, p);
		}
		else if(t < (12 + daylength/2))
		{
			// The afternoon branch uses the next day's minimum. Both branches equal tmax at 12+p,
			// so the curve stays continuous there.
			return TemperatureDay(t, ntmin, tmax, daylength, p);
		}
		else
		{
			return TemperatureNight(t, ntmin, tmax, daylength, p, tc);
		}
	}
	
	//calculate the Temperature during the Day:
	private static double TemperatureDay(double t, double tmin, double tmax, double daylength, double p)
	{
		// The sine argument is 0 at sunrise, giving tmin, and pi/2 at 12+p, giving tmax.
		return tmin + (tmax - tmin) * StrictMath.sin(Math.PI * ((t - 12) + (0.5 * daylength)) / (daylength + (2 * p)));
	}
	
	//calculate the Temperature during the Night:
	private static double TemperatureNight(double t, double tmin, double tmax, double daylength, double p, double tc)
	{
		double sunset = (12 + (daylength / 2));
		double tsunset = TemperatureDay(sunset, tmin, tmax, daylength, p);
		double nightlength = (24 - daylength);
		// Gives tsunset at sunset and tmin one night length later. Needs daylength below 24 and a
		// nonzero tc, otherwise the denominator is zero.
		return (tmin - tsunset * StrictMath.exp((-1) * nightlength / tc) + (tsunset - tmin) * StrictMath.exp((-1)*(t - sunset) / tc)) / (1 - StrictMath.exp((-1) * nightlength/tc));
	}
}
