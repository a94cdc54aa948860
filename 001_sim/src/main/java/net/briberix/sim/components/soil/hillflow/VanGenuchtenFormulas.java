package net.briberix.sim.components.soil.hillflow;

public final class VanGenuchtenFormulas {
	// generate a permeability k for the generic PTF (van Genuchten/Mualem)
	// from given parameters and a matrix potential h
	public static double genuk(double h, double m, double n, double alpha) {
		double l = 0.5;
		double k = StrictMath.pow((1. + StrictMath.pow(StrictMath.abs(alpha*h),n)),m) - 
				StrictMath.pow(StrictMath.abs(alpha*h),(n-1.));
		// Return before squaring, which would turn a negative bracket positive.
		if(k < 0.)
			return 0.;
		else
			k = StrictMath.pow(k,2.);
		// With l = 0.5 the denominator exponent is 2.5 * m.
		k = k / StrictMath.pow((StrictMath.pow(StrictMath.abs(alpha*h),n)+1.),(m*(l+2.)));
		return k;
	}
	// generate a matrix potential h for the generic PTF (van Genuchten/Mualem)
	// from given parameters and the quasi uniform water content ta
	// ts: saturated water content, ta: quasi uniform water content
	// tr: residual water content, m,n,alpha: vG-Mualem parameter
	public static double genup(double ts, double ta, double tr, double m, double n, double alpha){
		double h;
		// for totally saturated case
		if( ta >= ts){
			h = 0.;
			return h;
		}
		// at or below residual water content
		double tta=ta;
		if( ta <= tr) {
			// Lifting ta just above tr keeps the divisor tta - tr non-zero, so h stays finite.
			tta = tr+0.0001;
		}
		// for values between residual and saturated water content
		h = -StrictMath.pow(StrictMath.pow( (ts-tr)/(tta-tr) ,(1./m)) - 1.,(1./n)) / alpha;
		return h;
	}
	// generate a quasi uniform water content th for the generic PTF (van Genuchten/Mualem)
	// from given parameters and a matrix potential h
	// ts: saturated water content, tr: residual water content
	// m,n,alpha: vG-Mualem parameter
	public static double genuth(double ts,  double h, double tr, double m, double n, double alpha){
		// The sign of h is ignored, and h = 0 gives ts.
		double th = tr + (ts-tr)/StrictMath.pow((1. + StrictMath.pow((StrictMath.abs(h)*alpha),n)),m);
		return th;
	}

}
