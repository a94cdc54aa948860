package net.briberix.sim.components.soil.n2o;

import java.util.function.Function;

/**
 * Static per-layer helpers. soildepth holds each layer's lower boundary in m, in ascending order,
 * and every other array is indexed by the same layer.
 */
public class N2Ofunctions
{
	/**
	 * <p>
	 * Calculates the Denitrification rates for each layer.
	 * </p>
	 * 
	 * <p>
	 * The units to be used:
	 * <ul>
	 * <li>
	 * potentialdenitrificationrate			: mg N kg-1 soil 
	 * i.e g N m-2 layer-1  </li>
	 * <li>
	 * km 									: half-saturation constant, unit of the nitrate concentration</li>
	 * <li>
	 * nitrateamount						: mmol kg-1 day-1</li>
	 * <li>
	 * soildepth							: m</li>
	 * <li>
	 * denitrificationdepth					: m</li>
	 * <li>
	 * bulkdensity							: g cm-3</li>
	 * <li>
	 * watercontent							: mm3 per layer i.e  mm  m-2 layer-1</li>
	 * <li>
	 * soiltemperature						: °C</li>
	 * </ul>
	 * 
	 * </p>
	 * 
	 * @param potentialdenitrificationrate	: mg N kg-1 soil 
	 * 										:i.e g N m-2 layer-1
	 * @param km							: half-saturation constant
	 * @param particledensity				: g cm-3
	 * @param nitrateamount					: mmol kg-1 day-1
	 * @param soildepth						: m
	 * @param denitrificationdepth			: m
	 * @param bulkdensity					: g cm-3
	 * @param watercontent					: mm3 per layer
	 * @param soiltemperature				: °C
	 * @return Denitrification				: mg N kg-1 day-1
	 * 
	 */
    public static Double[] calculateDenitrificationRate(Double potentialdenitrificationrate, 
    													Double km, Double particledensity, Double[] nitrateamount, 
    													Double[] soildepth, Double denitrificationdepth, 
    													Double[] bulkdensity, Double[] watercontent, Double[] soiltemperature)
    {
    	// Spreads one particle density over every layer so the array overload can be used. The
    	// layer count comes from soildepth.
    	Double[] particledensity_array = new Double[soildepth.length];
    	for(int i = 0 ; i < particledensity_array.length; i++)
    	{
    		particledensity_array[i] = particledensity;
    	}
    	
    	return calculateDenitrificationRate(potentialdenitrificationrate, km, particledensity_array,
    	nitrateamount, soildepth, denitrificationdepth, bulkdensity, watercontent, soiltemperature);
    }
    
    /**
     * <p>
     * Calculates the Denitrification rates for each layer.
     * </p>
     * 
     * <p>
     * The units to be used:
     * <ul>
     * <li>
     * potentialdenitrificationrate			: mg N kg-1  soil 
     * i.e g N m-2 layer-1 </li>
     * <li>
     * km 									: half-saturation constant, unit of the nitrate concentration</li>
     * <li>
     * nitrateamount						: mmol kg-1</li>
     * <li>
     * soildepth							: m</li>
     * <li>
     * denitrificationdepth					: m</li>
     * <li>
     * bulkdensity							: g cm-3</li>
     * <li>
     * watercontent							: mm3 per layer  
     * i.e mm3 mm-3 m-2 layer-1</li>
     * <li>
     * soiltemperature						: °C</li>
     * </ul>
     * 
     * </p>
     * 
     * @param potentialdenitrificationrate	: mg N kg-1 soil 
     * 										: i.e g N m-2 layer-1
     * @param km							: half-saturation constant
     * @param particledensity				: g cm-3
     * @param nitrateamount					: mmol kg-1
     * @param soildepth						: m
     * @param denitrificationdepth			: m
     * @param bulkdensity					: g cm-3
     * @param watercontent					: mm3 per layer i.e mm3 mm-3 m-2 layer-1
     * @param soiltemperature				: °C
     * @return Denitrification				: mg N kg-1
     */
    public static Double[] calculateDenitrificationRate(Double potentialdenitrificationrate, 
    													Double km, Double[] particledensity, Double[] nitrateamount, 
    													Double[] soildepth, Double denitrificationdepth, 
    													Double[] bulkdensity, Double[] watercontent, Double[] soiltemperature)
    {
    	Double[] denitrificationrate = new Double[soildepth.length];
    	double kg_g = 1e-3;
        double cm3_m3 = 1e6;
        double thickness;
        double layerthickness;
        double soilweight;
        double volumetricwater;
        double waterlimit;
        double temperaturelimit;
        double nitrateconcentration;
        double nitratelimit;
        double denitrification;
        
    	for(int i=0; i<soildepth.length; i++)
    	{
    		// This is the thickness that lies above denitrificationdepth. The first layer is
    		// always taken at its full depth; deeper layers are clipped, and fall to 0 once their
    		// top lies below that depth. Example: boundaries 0.1, 0.3 and 0.5 with depth 0.2 give
    		// 0.1, 0.1 and 0.
    		thickness = (i == 0) ? soildepth[i] : 
    			Math.max(0.0, Math.min(denitrificationdepth - soildepth[i-1], soildepth[i] - soildepth[i-1]));
    		//only layers above denitrification depth are considered
    		if(thickness > 0.0)
    		{
    			// The whole layer, since its weight and water cover all of it.
    			layerthickness = (i == 0) ? soildepth[i] : soildepth[i] - soildepth[i-1];
				// m × g cm-3 × 1e6 cm3 m-3 × 1e-3 kg g-1 gives kg of soil per m2, so 0.1 m at 1.4
				// g cm-3 is 140 kg m-2.
				soilweight = layerthickness * bulkdensity[i] * cm3_m3 * kg_g;
    			//water content of the layer divided by the layer thickness in mm
    			volumetricwater = (watercontent[i]) / (1000 * layerthickness);
    			// Example: 30 mm of water in a 0.1 m layer gives volumetricwater 0.3.
    			waterlimit = calculateWaterLimitFactor(particledensity[i], volumetricwater, bulkdensity[i]);
    			temperaturelimit = calculateTemperatureLimitFactor(soiltemperature[i]);
    			//nitrateconcentration (mg N kg-1 soil) in the layer
    			nitrateconcentration = (nitrateamount[i] * 1000) / soilweight;
    			// Example: nitrateamount 1.4 over 140 kg of soil gives a concentration of 10.
    			nitratelimit = calculateNitrateLimitFactor(km, nitrateconcentration);
    			// The potential is shared out by the part of denitrificationdepth each layer
    			// covers, so 0.1 m of 0.2 m takes half.
    			denitrification = calculateDenitrification(potentialdenitrificationrate * (thickness/denitrificationdepth),
														   temperaturelimit, nitratelimit, 
														   waterlimit);
    			//maximum denitrification value is nitrate amount per layer.
    			denitrificationrate[i] =  Math.min(nitrateamount[i], denitrification);
    		}
    		else
    		{
    			// Layers below the depth get 0 rather than staying null.
    			denitrificationrate[i] = 0.0;
    		}

    	}
    	return denitrificationrate;
    }



    /**
     * <p>
     * Calculates the Denitrification rate.
     * </p>
     * 
     * @param PotentialDenitrificationRate: mg N kg-1. i.e g N m-2 layer-1
     * @param TemperatureLimitFactor		: 0 - 1
     * @param NitrateLimitFactor			: 0 - 1
     * @param WaterLimitFactor				: 0 - 1
     * @return Denitrification				: mg N kg-1
     */
    
    public static double calculateDenitrification(Double PotentialDenitrificationRate, 
    											  Double TemperatureLimitFactor,
    											  Double NitrateLimitFactor,
    											  Double WaterLimitFactor)
    {
    	return PotentialDenitrificationRate * NitrateLimitFactor * WaterLimitFactor * TemperatureLimitFactor;
    }

    /**
     * <p>
     * Calculates the Water limit factor.
     * </p>
     * 
     * @param particleDensity			: g cm-3
     * @param volumetricWaterContent	: cm3 cm-3 layer-1
     * @param bulkdDensity				: g cm-3
     * @return WaterLimitFactor			: 0 - 1
     */
    public static Double calculateWaterLimitFactor(Double particleDensity, Double volumetricWaterContent, Double bulkdDensity)
    {
    	//percentage of particle space  which is filled with water.
    	double tWFPS = volumetricWaterContent/ (1-bulkdDensity/particleDensity);
    	// Below 0.62 water-filled pore space the factor is 0. It reaches 1 at 1 and exceeds 1
    	// above that. Example: bulk density 1.3, particle density 2.6 and water 0.4 give WFPS 0.8
    	// and a factor of about 0.27.
    	Double WaterLimitFactor = 0.0;
    	if(tWFPS >= 0.62)
    	{
    		WaterLimitFactor = Math.pow((tWFPS-0.62)/(1-0.62), 1.74);
    	}
    	return WaterLimitFactor;
    }

    /**
     * <p>
     * Calculates the Nitrate limit factor.
     * </p>
     * 
     * @param km				: half-saturation constant, mg N kg-1
     * @param nitrateConcentration	: mg N kg-1
     * @return Nitrate limit factor	: 0 - 1
     */
    public static Double calculateNitrateLimitFactor(Double km, Double nitrateConcentration)
    {
    	// The result is 0 without nitrate, 0.5 when the concentration equals km, and approaches 1
    	// above that.
    	Double NitrateLimitFactor = nitrateConcentration/ (km + nitrateConcentration);
    	return NitrateLimitFactor;
    }

    /**
     * <p>
     * Calculates the temperature limit factor
     * </p>
     * 
     * @param soilTemperature	: °C
     * @return					: temperature limit factor
     */
    public static Double calculateTemperatureLimitFactor(Double soilTemperature)
    {
    	// The factor is 1 at 20 °C and exceeds 1 above that, for example 2.05 at 30 °C. At 11 °C
    	// the upper branch gives 0.523, while the lower branch gives 0.513 just below 11 °C, so
    	// the curve steps slightly there.
    	Double TemperatureLimitFactor = (soilTemperature < 11) ? 
                						Math.exp((soilTemperature - 11) * 0.449 - 0.668) : 
                						Math.exp((soilTemperature - 20) * 0.072);
        return TemperatureLimitFactor;
    }


	// sums the potential denitrification of all layers above the denitrification depth
	public static Double calculatePotentialDenitrificationRate(Double[] organiccarbon, Double[] bulkdensity,
														Double[] soildepth, double denitrificationdepth,
														Function <Double, Double> denitfunction)
	{
		double potential = 0.0;
    	for(int i=0; i<soildepth.length; i++)
    	{
    		// Uses the same thickness rule as calculateDenitrificationRate, so both cover the same
    		// layers.
    		double thickness = (i == 0) ? soildepth[i] : 
    			Math.max(0.0, Math.min(denitrificationdepth - soildepth[i-1], soildepth[i] - soildepth[i-1]));
    		if(thickness > 0.0)
    		{
    			double potential_mg_kg = denitfunction.apply(organiccarbon[i]);
    			// mg kg-1 × m × g cm-3 gives g m-2 directly, because the kg-per-m2 factor of 1000
    			// and the mg-to-g factor of 1/1000 cancel. For example, 10 mg kg-1 over 0.1 m at
    			// 1.4 g cm-3 is 1.4 g m-2.
    			double potential_g_m2_layer = potential_mg_kg * thickness * bulkdensity[i];
    			potential += potential_g_m2_layer;
    		}
    	}
    	return potential;
	}


}
