package net.briberix.sim.components.soil.n2o;

import static java.lang.StrictMath.*;

public class STICSFunctions {
	/*
	 * Parameters
	 */
	
    //Nitrification, Temperature effect
	public static final double optTemp_nit = 32.5;
	public static final double scaleTemp_nit = 16;
	
	//Denitrification, Temperature effect
	public static final double optTemp_denit = 47;
	public static final double scaleTemp_denit = 25;
	
	//nitrification, PH and water effect
	public static final double pHmin_nit = 4;
	public static final double pHmax_nit = 7.2;
	public static final double hmin_nit = 0.3;
	public static final double hopt_nit = 0.9;
	
	//denitrification, potential rate from organic carbon
	public static final double cmin_p_denit = 1;
	public static final double cmax_p_denit = 6;
	public static final double min_p_denit = 1;
	public static final double max_p_denit = 20;
	
	//denitrification, nitrate and water effect
	public static final double kd_denit = 148;
	public static final double wfpsc_denit = 0.62;
	
	//N2O nitrification ratio
    public static final double ratio_nit = 0.0016;
	
	//N2O denitrification ratio, PH effect
	public static final double r0_ratio_denit = 2.05;
	public static final double pHmin_ratio_denit = 5.6;
	public static final double pHmax_ratio_denit = 9.2;

    public static double PHEffectOnNitrification(double pH, double pHmin, double pHmax)
    {
        // Linear ramp clamped to 0..1. When pHmax is not above pHmin, pH has no effect and the
        // division is skipped. Example: pH 5.6 between 4 and 7.2 gives 0.5.
        return pHmax > pHmin ? max(0.0, min((pH - pHmin) / (pHmax - pHmin), 1.0)) : 1.0;
    }
    
    public static double TemperatureEffect(double soiltemp, double opttemp, double scale)
    {
    	// Bell curve that is 1 at opttemp and exp(-1) ≈ 0.37 one scale away, for example at 16.5
    	// °C for nitrification.
    	return exp(- pow((soiltemp - opttemp) / scale, 2));
    }
    
    public static double WaterEffectOnNitrification(double hur, double wfps, double hucc, double fwpscc, double hmin, double hopt)
    {
        double f_hn = 0;
        // Inputs that would put a zero or negative value into a denominator give 0 instead.
        if (hucc <= 0 || hopt - hmin <= 0 || fwpscc == 1) {
            return f_hn;
        }
        
    	// h is water content relative to field capacity. Below hmin the factor stays 0, and from
    	// hopt up to field capacity it is 1. Above field capacity it falls linearly to 0 as wfps
    	// rises from fwpscc to 1. Example: h 0.6 with hmin 0.3 and hopt 0.9 gives 0.5.
    	double h = hur/hucc;
        if (hmin <= h && h < hopt) {
            // reduced nitrification at low water content
            f_hn = max(0, (h - hmin)/(hopt - hmin));
        } else if (hopt <= h && h < 1) {
            // full nitrification
            f_hn = 1;
        } else if (h >= 1) {
            // reduced nitrification at high water content
            f_hn = max(0, (1 - wfps)/(1 - fwpscc));
        }
        return f_hn;
    }

    public static double WaterEffectOnNitrification(double hur, double hucc, double sat, double hmin, double hopt)
    {
    	return WaterEffectOnNitrification(hur, hur/sat, hucc, hucc/sat, hmin, hopt);
    }
    
    public static double NitrateConcentrationEffectOnDenitrification(double no3, double w, double Kd)
    {
    	// The half-saturation point scales with w, so no3 equal to w × Kd gives 0.5.
    	return no3 / (no3 + w * Kd);
    }
    
    public static double WaterEffectOnDenitrification(double wfps, double wfpsc)
    {
    	// The result is 0 at wfps = wfpsc and 1 at wfps = 1.
    	return pow(max(0, (wfps - wfpsc) / (1 - wfpsc)), 1.74);
    }

    public static double WaterEffectOnDenitrification(double hur, double sat, double wfpsc)
    {
    	return WaterEffectOnDenitrification(hur/sat, wfpsc);
    }
    
    public static double PotentialDenitrificationRate(double soc, double cmin, double cmax, double pmindenit, double pmaxdenit)
    {
        // Linear between (cmin, pmindenit) and (cmax, pmaxdenit), and constant outside that range.
        // With the defaults, soc 3.5 gives 10.5.
        return (pmaxdenit - pmindenit) * max(0, min((soc - cmin) / (cmax - cmin), 1)) + pmindenit;
    }

    public static double DenitrificationRate(double vpotdenit, double fno3, double ftd, double fwps)
    {
        return vpotdenit * fno3 * ftd * fwps;
    }

    public static double N2ONitrificationRatio(double wfps, double rationit)
    {
    	// Rises with wfps, starting from rationit at 0. wfps must stay below 1.04, where the
    	// denominator reaches 0. With wfps 0.5 and the default ratio, the result is about 0.00249.
    	return rationit * (1.04 - 0.4 * wfps) / (1.04 - wfps);
	}

    public static double N2ONitrificationRatio(double hur, double sat, double rationit)
    {
    	double wfps = hur/sat;
    	// This writes the formula out again, so keep it in step with the overload above.
    	return rationit * (1.04 - 0.4 * wfps) / (1.04 - wfps);
	}

    public static double PHEffectOnN2ORatio(double pH, double pHMinDen, double pHMaxDen)
    {
    	// The result is 1 at or below pHMinDen and 0 at or above pHMaxDen. With the defaults, pH
    	// 7.4 gives 0.5.
    	return pHMaxDen > pHMinDen ? max(0, min((pHMaxDen - pH) / (pHMaxDen - pHMinDen), 1)) : 1.0;
    }

    public static double WaterEffectOnN2ORatio(double wfps, double wfpsc)
    {
    	// Capped at 1 only from above. It is 1 below wfpsc, 0.5 at 0.81 with wfpsc 0.62, and
    	// negative beyond 1.
    	return min(1, (1 - wfps) / (1 - wfpsc));
    }

    public static double WaterEffectOnN2ORatio(double hur, double sat, double wfpsc)
    {
    	return WaterEffectOnN2ORatio(hur / sat, wfpsc);
    }

    public static double NitrateConcentrationEffectOnN2ORatio(double no3)
    {
    	return no3/(no3 + 1);
	}

    public static double N2ODenitrificationRatio(double r0, double gph, double gw, double gn)
    {
    	// The product is capped at 1 but not limited from below.
    	return min(1, r0 * gph * gw * gn);
    }

    public record volatorg(double Nvolorg, double Nvolatorg){}

	//NH3 exchanges Betwen the soil and the air
	public static double volatorg(double da_1, double hur_2, double amm_1, double P_pH,
                                double P_temperature, double P_NH3ref, double ras, double P_ra,
                                double dpHvol, double Nvolatorg) {
		// particle density g/cm3
		final double rho_s = 2.66;
		final double RoAir = 1.2; //kg/m3;
		final double porosite = 1.0 - da_1/rho_s; //porosity
		final double zs = 0.01; //m
		double w = hur_2 / 20; //volumetric Water Content mg/cm3
		double AAT = Nvolatorg/(14.0*10); //total ammonia
		double H3O;
		eqammo eq;
		double NH3g, NH3surf;
		double FsNH3;
		double cf; // conversion factor of the flux
		double Nvolorg;
		double tempsurf;

		//H3O concentration from the pH
		H3O = pow(10,-P_pH); //H3O in the manure
		tempsurf = P_temperature + 273.16; //K soil temperature is used
		eq = eqammo(tempsurf,AAT,zs,w,H3O,porosite);
		NH3g = eq.NH3g;
		NH3surf = RoAir*NH3g*1e9; //kg/m3 -> ug/m3
		// Flux through two resistances in series. It turns negative, and so does the result, when
		// the surface value is below P_NH3ref.
		FsNH3 = (NH3surf - P_NH3ref)/(ras + P_ra); //volatilisation flux
		cf = 0.006171428571428571;
		FsNH3 = FsNH3*cf;
		// AAT is Nvolatorg / 140, so the flux is capped at the pool in those units and then
		// multiplied by 140 to return to Nvolatorg units before the cap by amm_1.
		FsNH3 = min(AAT,FsNH3);
		FsNH3 = FsNH3*140.0;
		Nvolorg = min(amm_1,FsNH3);

		return Nvolorg;
	}

    // equilibrium of ammonia between soil water and soil air
	public record eqammo(Double NH3g, Double AAg){}
	public static eqammo eqammo(double tempsurf, double AAT, double zs, double w, double H3O, double porosite)
	{
		//RELATIONS D EQUILIBRE, MILIEU NON ENDOMMAGE
		//tempsurf  Temperature de surface,(K)
		//AAT Ammoniac total
		//H3O Concentration en ions H3O+
		//w   Teneur en eau
		//NH3 Ammoniac dans l'air
		//AAs Ammoniac fixe
		//AAaq Ammoniac aqueux

		double NH3g = 0.0;
		double AAg = 0.0;

		double AAaq = AAT;
		double cf1 = 1 / (1 + H3O /  KaBR(tempsurf));
		double cf2 = KhBR(tempsurf);
		double cf3 = 1 / (zs * 1000 * w);
		// When w exceeds porosite this air-filled term is negative, and AAg comes out negative.
		double cf4 = (porosite - w) * 1000 * zs;

		// Fixed-point iteration of at most 1000 passes, starting with all ammonia aqueous. It also
		// stops after the first pass whenever |AAaq| is below 1e6, because AAaq1 is then under 1.
		for (int i = 0; i < 1000; i++) {
			double AAaq0 = AAaq;
			double CAaq = AAaq * cf3;
			double NH3aq= CAaq * cf1;
			NH3g = NH3aq * cf2;
			AAg = NH3g * cf4;
			double AAs = 0.0; // fixed ammonia in soil is not considered
			AAaq = AAT - AAs - AAg;
			double AAaq1 = 0.000001 * abs(AAaq);
			if ((abs(AAaq - AAaq0) < AAaq1) || (AAaq1 < 1)) break;
		}
		return new eqammo(NH3g, AAg);
	}

    // dissociation constant of ammonium
	public static double KaBR(double T) {
		return exp(-177.953-1843.22/T + 31.4335*log(T) - 0.0544943*T); 
	}

	// Henry constant of ammonia
	public static double KhBR(double T) {
		return exp(160.559-8621.06/T - 25.6767*log(T) + 0.035388*T);
	}

	//initial potential of volatilisation from organic residues
	public static double NvolatorgInitial(double Nminres,double eaures, double trsolvolat){
		//we use the variable eaures : water content of organic residues (%)
		double Nvolatorg = Nminres*(  0.37 + 0.029*(100-eaures)  + 0.117*trsolvolat); //kg N/ha
		return Nvolatorg;
	}

	public static double dpHvol(double pH, double Nminres, double pHvols, double dpHvolmax, double alphapH) {
		double pHfv = pH;
		double dpHvol;
		double dpHvolm;
		double dpHvolmaxd = dpHvolmax; //maximal acidification
		double alpha = alphapH; //proportionality coef.

		//a: Acidification phase during one day.
		dpHvolm = min(dpHvolmaxd,alpha*Nminres);
		// Below pH 7 the full step applies. Between 7 and pHvols it tapers linearly to 0, and at
		// or above pHvols it is 0. If pHvols is 7 or less the taper is never reached, so its
		// division is never by zero. With the defaults, pH 7.8 and Nminres 100 give min(1, 0.5) ×
		// 0.8 / 1.6 = 0.25.
		if(pHfv < 7){
			// d:limit the final value of pH by 7
			dpHvol=dpHvolm;
		}
		else if(pHfv < pHvols){
			// e: daily pH increase due to Nvolorg
			dpHvol=dpHvolm*(pHvols-pHfv)/(pHvols-7);
		}
		else dpHvol=0.0;
		return dpHvol;
	}

	public static double dpHvol(double pH, double Nminres) {
		return dpHvol(pH, Nminres, 8.6, 1, 0.005);
	}

	/*
	 * Return type for calculateVolatilisation function
	 */
	public static record Volatilisation(double volatilisationrate, 
							double phrate, 
							double potentialVolatilisationInitial, // NvolatorgInitial
							double potentialVolatilisation, // Nvolatorg
							double phrate_max) {};

	public static Volatilisation calculateVolatilisation(double Nminres, // trans_jour.trsol_volat
			 						   				    double WCManure, //trans_jour.WC
			 						   					boolean isManureFertiliser,
			 						   					boolean isInorganicFertiliser,
			 						   					boolean isTillaged,
			 						   					double temperature,
			 						   					double amm_1,
			 						   					double da_1,
			 						   					double hur_2,
			 						   					double P_pH,
			 						   					double P_NH3ref,
			 						   					double ras,
			 						   					double P_ra,
			 						   					Volatilisation volatilisation_state) {
		double NvolatorgInitial = 0.0;
		double dPH = 0.0;
		double Nvolatorg = 0.0;
		double phrate = 0.0;
		double Nvolorg = 0.0;

		// A manure-only application starts a new pool. An exhausted pool returns zeros, and
		// because its initial value is then 0, the carried state stays inactive until the next
		// manure application. Otherwise the previous day's state carries on.
		if(isManureFertiliser && !isInorganicFertiliser)
		{
			NvolatorgInitial = NvolatorgInitial(Nminres, WCManure, isTillaged ? -1 : 1);
			Nvolatorg = NvolatorgInitial;
			dPH = dpHvol(P_pH, Nminres); //initial pH and the increase of pH cadenced by a dpH due to residu's turover
		}
		else if(volatilisation_state.potentialVolatilisationInitial() > 0 && volatilisation_state.potentialVolatilisation() < 1e-16)
		{
			// this would ensure phrate=0 after all the volatilisable N has been released
			NvolatorgInitial = 0.0;
			dPH = 0.0;
		}
		else
		{
			NvolatorgInitial = volatilisation_state.potentialVolatilisationInitial;
			Nvolatorg = volatilisation_state.potentialVolatilisation;
			dPH = volatilisation_state.phrate_max;
		}

		if(NvolatorgInitial > 0)
		{
			Nvolorg = STICSFunctions.volatorg(da_1, hur_2, amm_1, P_pH, temperature, P_NH3ref, ras, P_ra, dPH, Nvolatorg);
			// The remaining pool is reduced by today's loss and cannot exceed the ammonium left
			// after that loss.
			Nvolatorg = min(Nvolatorg - Nvolorg, amm_1 - Nvolorg);

			// The pH rate scales with the share of the pool still left, so dPH 0.25 with half left
			// gives 0.125.
			phrate = NvolatorgInitial > 0 ? dPH * Nvolatorg / NvolatorgInitial: 0.0;
		}

		// dPH is returned as phrate_max so that the next day's carry-over keeps it.
		return new Volatilisation(Nvolorg, phrate, NvolatorgInitial, Nvolatorg, dPH);
	}

	public record RollingMean(double[] lastvalues, int lastindex, double mean) {};

	//Rolling mean over the last n values
	public static RollingMean calculateRollingMean(double newvalue, RollingMean cache) {

		double[] lastval = cache.lastvalues();
		int n = lastval.length;
		int i = cache.lastindex();
		double mean = cache.mean();

		if(i>=0 && i<n){
			mean = (n*mean - lastval[i] + newvalue)/n;
			lastval[i] = newvalue;
			i = (i+1) % n;
		}

		return new RollingMean(lastval, i, mean);
	}

	/*
	 * Ammonia volatilisation from mineral fertiliser application.
	 */
	public static double calculateVolatilisationInorganic(double anit, //trans_jour.anit_; mineral N applied  mmole.m^(-2).day^(-1)
			double voleng,
			double pH,   //pH;
			double meanuptake, //mean uptake of nitrogen by plants trans_jour.mavabs
			boolean isManure,
			boolean isInorganic,
			double vabs, //trans_ans.Avabs;
			double pHminvol, //paramveg.pHminvolorg
			double pHmaxvol //paramveg.pHmaxvolorg
				)
	{
		double volatrate = 0.0;
		// Applies only to inorganic-only applications; any other case returns 0.
		if(isInorganic && !isManure)
		{
			double fpH = min( max(0.0, (pH - pHminvol) / (pHmaxvol - pHminvol)) , 1.0);

			// Scaled by the clamped pH ramp and by vabs's share of vabs plus meanuptake, which is
			// half when the two are equal.
			volatrate = voleng*vabs/(vabs+meanuptake) * anit * fpH;

		}
		return volatrate;
	}
}
