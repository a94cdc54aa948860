/*
 * Splits one day into equal steps using a plain half-sine radiation curve between sunrise and
 * sunset. Each step gets the temperature at its end, the intensity at its end and the radiation
 * gathered during the step.
 */
package net.briberix.sim.components.util.helper.diurnal;

import java.time.LocalDateTime;

import net.briberix.sim.components.util.helper.AstronomicParametersCalculator;

public class DiurnalWeatherCalculatorSine extends DiurnalWeatherCalculator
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

		// The sine method needs only day length. For example, 12 h puts sunrise at 6 and sunset at
		// 18, with intensity peaking at noon at radiation·π/24.
		double daylength = astro.Daylength();
		
		
		Double[] dtime = new Double[steps];
		Double[] dtemp = new Double[steps];
		Double[] dradiationintensity = new Double[steps];
		Double[] dradiation = new Double[steps];
		
		double delta = 24.0/(double)steps;
		for(int step = 0; step<steps; step++)
		{
			double time=(step+1)*delta;
			double timebefore=step*delta;
			
			dtime[step]=time;
			dtemp[step]=DiurnalWeatherHelper.Temperature(time, pmaxTemp, minTemp, maxTemp, nminTemp, daylength, timeOffset, timeCoefficient);
			dradiationintensity[step]=DiurnalWeatherHelper.RadiationIntensitySine(time, radiation, daylength);
			// Step amounts are differences of a cumulative curve that rises from 0 to the daily
			// radiation, so they always sum to that total.
			dradiation[step]=DiurnalWeatherHelper.RadiationSineFromTo(timebefore, time, radiation, daylength);
		}
		return new DiurnalValues(dtime, dtemp, dradiationintensity, dradiation, doy, daylength, radiation);
	}
}
