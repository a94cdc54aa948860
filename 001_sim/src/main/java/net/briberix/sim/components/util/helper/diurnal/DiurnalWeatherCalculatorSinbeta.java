/*
 * Splits one day into equal steps and, for each step, fills the temperature at the step's end, the
 * sin-beta radiation intensity and the radiation gathered during the step. Day length and the sun
 * coefficients a and b come from the astronomic calculator and are computed once per call.
 */
package net.briberix.sim.components.util.helper.diurnal;

import java.time.LocalDateTime;

import net.briberix.sim.components.util.helper.AstronomicParametersCalculator;

public class DiurnalWeatherCalculatorSinbeta extends DiurnalWeatherCalculator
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
		// The helpers divide by this area, which scales the curve to the daily radiation.
		double integral = astro.SinBetaArea();
		
		Double[] dtime = new Double[steps];
		Double[] dtemp = new Double[steps];
		Double[] dradiationintensity = new Double[steps];
		Double[] dradiation = new Double[steps];
		
		// With steps=24, delta is 1 h: step 0 covers 0 to 1 h and is stamped 1.0, and the last
		// step ends at 24.0.
		double delta = 24.0/(double)steps;
		for(int step = 0; step<steps; step++)
		{
			double time=(step+1)*delta;
			double timebefore=step*delta;
			
			dtime[step]=time;
			dtemp[step]=DiurnalWeatherHelper.Temperature(time, pmaxTemp, minTemp, maxTemp, nminTemp, daylength, timeOffset, timeCoefficient);
			dradiationintensity[step]=DiurnalWeatherHelper.RadiationIntensitySinBeta(time, radiation, daylength, doy, a, b, integral);
			// The cumulative differences telescope, so the steps sum to the daily radiation when
			// the day is shorter than 24 h.
			dradiation[step]=DiurnalWeatherHelper.RadiationSinBetaFromTo(timebefore, time, radiation, daylength, doy, a, b, integral);
		}
		return new DiurnalValues(dtime, dtemp, dradiationintensity, dradiation, doy, daylength, radiation);
	}
}
