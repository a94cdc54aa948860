/*
 * Contract for spreading one day's weather over equal time steps, with each subclass choosing its
 * own radiation curve.
 */
package net.briberix.sim.components.util.helper.diurnal;

import java.time.LocalDateTime;

public abstract class DiurnalWeatherCalculator
{
	public abstract DiurnalValues CalculateDiurnalValues(
			double latitude,
			LocalDateTime date,
			int steps,
			double pmaxTemp,
			double minTemp,
			double maxTemp,
			double nminTemp,
			double radiation,
			double timeOffset,
			double timeCoefficient);

	/**
	 * Four parallel arrays with one entry per step, plus day of year, day length and the daily
	 * radiation passed in.
	 */
	public record DiurnalValues(Double[] dtime, 
								Double[] dtemp, 
								Double[] dradiationintensity, 
								Double[] dradiation, 
								int doy, 
								double daylength, 
								double radiation)
	{}
}
