/*
 * Builds the same per-step arrays as the sin-beta calculator but uses the effective curve, which
 * weights each intensity by (1 + 0.4 sin beta) so high-sun hours get a larger share. Day length
 * and the coefficients a and b are computed once for the date and latitude.
 */
package net.briberix.sim.components.util.helper.diurnal;

import java.time.LocalDateTime;

import net.briberix.sim.components.util.helper.AstronomicParametersCalculator;

public class DiurnalWeatherCalculatorSinbetaEffective extends DiurnalWeatherCalculator
{
	@Override
	public DiurnalValues CalculateDiurnalValues(
				 double latitude,
				 LocalDateTime date,
				 int steps,
				 double pmaxTemp,
				 double minTemp,
				 double maxTemp,
				 double nminTemp,
				 double radiation,
				 double timeOffset,
				 double timeCoefficient)
	{
		int doy = date.getDayOfYear();
		
		AstronomicParametersCalculator.AstroParameters astro = AstronomicParametersCalculator.AstronomicParameters(doy,latitude);

		double daylength = astro.Daylength();
		double a = astro.a();
		double b = astro.b();
		// Both effective helpers divide by this value, so it sets the scale of the intensities and
		// the per-step amounts alike.
		double integral = astro.DSINBE()/3600;
		
		Double[] dtime = new Double[steps];
		Double[] dtemp = new Double[steps];
		Double[] dradiationintensity = new Double[steps];
		Double[] dradiation = new Double[steps];
		
		// With steps=48, delta is 0.5 h, so step 3 spans 1.5 to 2.0 h.
		double delta = 24.0/(double)steps;
		for(int step = 0; step<steps; step++)
		{
			double time=(step+1)*delta;
			double timebefore=step*delta;
			
			dtime[step]=time;
			dtemp[step]=DiurnalWeatherHelper.Temperature(time, pmaxTemp, minTemp, maxTemp, nminTemp, daylength, timeOffset, timeCoefficient);
			dradiationintensity[step]=DiurnalWeatherHelper.RadiationIntensitySinBetaEffective(time, radiation, daylength, doy, a, b, integral);
			// Step amounts are differences of one cumulative curve, so they add up to the daily
			// radiation when the day is shorter than 24 h.
			dradiation[step]=DiurnalWeatherHelper.RadiationSinBetaEffectiveFromTo(timebefore, time, radiation, daylength, doy, a, b, integral);
		}
		return new DiurnalValues(dtime, dtemp, dradiationintensity, dradiation, doy, daylength, radiation);
	}
}
