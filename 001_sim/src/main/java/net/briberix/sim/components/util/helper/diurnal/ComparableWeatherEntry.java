/*
 * Holds one weather row (date, min and max temperature, radiation, source key) and orders rows by
 * date alone.
 */
package net.briberix.sim.components.util.helper.diurnal;

import java.time.LocalDateTime;

public class ComparableWeatherEntry implements Comparable<ComparableWeatherEntry>
{
	public LocalDateTime date;
	public Double minTemp;
	public Double maxTemp;
	public Double radiation;
	public Object key;

	public ComparableWeatherEntry(LocalDateTime d, double minT, double maxT, double rad, Object k)
	{
		this.date=d;
		this.minTemp=minT;
		this.maxTemp=maxT;
		this.radiation=rad;
		this.key=k;
	}
	
	@Override
	public int compareTo(ComparableWeatherEntry o)
	{
		// Equal dates compare as 0, so a sorted set keeps only the first row added for that date.
		return this.date.compareTo(o.date);
	}
}
