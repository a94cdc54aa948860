/*
 * Turns a soil's clay and silt percentages, bulk density, organic matter percentage and a topsoil
 * flag into van Genuchten retention-curve parameters through closed regression formulas. It then
 * uses those parameters to give a water content at a given pressure head. Each parameter method is
 * stateless and independent, except that m is derived from n. WaterContent evaluates every
 * parameter from the same inputs and hands them to VanGenuchtenFormulas.genuth. StrictMath makes
 * results bit-identical across platforms, and silt, organic matter and bulk density must be above
 * zero, since they appear as divisors and inside logarithms.
 */
package net.briberix.sim.components.soil.pedotransfer;

import net.briberix.sim.components.soil.hillflow.VanGenuchtenFormulas;

/**
 * HYPRES pedotransfer functions for the van Genuchten parameters.
 *
 */
public class HypresFunctions implements VanGenuchtenPedoTransferFunction, WaterContentPedoTransferFunction{

	/**
	 * Saturated water content is a sum of linear, squared, reciprocal, log and cross terms. Clay
	 * and silt are both divisors here, so a clay of 0 makes the result infinite. The topsoil flag
	 * only subtracts an extra silt term.
	 */
	@Override
	public double ts(double aClayPercentage, double aSiltPercentage, double aBulkDensity, double aOrganicMatterPercentage, boolean aIsTopsoil) {
		return 
		0.7919 
		+ 0.001691 	* aClayPercentage 
		- 0.29619 	* aBulkDensity 
		- 1.491e-6 	* StrictMath.pow(aSiltPercentage, 2d) 
		+ 8.21e-5	* StrictMath.pow(aOrganicMatterPercentage, 2d)
		+ 0.02427	/ aClayPercentage
		+ 0.01113	/ aSiltPercentage
		+ 0.01472 	* StrictMath.log(aSiltPercentage)
		- 7.33e-5	* aOrganicMatterPercentage 	* aClayPercentage
		- 0.000619	* aBulkDensity 	* aClayPercentage
		- 0.001183	* aBulkDensity 	* aOrganicMatterPercentage
		- (aIsTopsoil ? 0.0001664 * aSiltPercentage : 0.0) /* topsoil */
		;
	}

	/**
	 * Residual water content is one of two constants picked by texture alone. It is 0.025 only
	 * when clay is under 18 and sand, taken as 100 minus clay minus silt, exceeds 65. For clay 10
	 * and silt 20, sand is 70, giving 0.025; with silt 30, sand is 60, giving 0.010.
	 */
	@Override
	public double tr(double aClayPercentage, double aSiltPercentage, double aBulkDensity, double aOrganicMatterPercentage, boolean aIsTopsoil) {
		return aClayPercentage < 18 && (100 - aClayPercentage - aSiltPercentage) > 65 ? 0.025 : 0.010;
	}

	/**
	 * Follows n, so any change to n changes m too; for example, n = 2 gives m = 1 - 1/2 = 0.5.
	 */
	@Override
	public double m(double aClayPercentage, double aSiltPercentage, double aBulkDensity, double aOrganicMatterPercentage, boolean aIsTopsoil) {
		return 1 - 1 / n(aClayPercentage, aSiltPercentage, aBulkDensity, aOrganicMatterPercentage,aIsTopsoil);
	}

	@Override
	public double alpha(double aClayPercentage, double aSiltPercentage, double aBulkDensity, double aOrganicMatterPercentage, boolean aIsTopsoil) {
		double tAlpha_star =
		-14.96
		+ 0.03135	* aClayPercentage
		+ 0.0351	* aSiltPercentage 
		+ 0.646		* aOrganicMatterPercentage 
		+ 15.29		* aBulkDensity 
		- (aIsTopsoil ? 0.192 : 0d) /* topsoil */
		- 4.671		* StrictMath.pow(aBulkDensity, 2d) 
		- 0.000781	* StrictMath.pow(aClayPercentage, 2d) 
		- 0.00687	* StrictMath.pow(aOrganicMatterPercentage, 2d)
		+ 0.0449	/ aOrganicMatterPercentage
		+ 0.0663	* StrictMath.log(aSiltPercentage)
		+ 0.1482	* StrictMath.log(aOrganicMatterPercentage)
		- 0.04546	* aBulkDensity * aSiltPercentage
		- 0.4852	* aBulkDensity * aOrganicMatterPercentage
		+ (aIsTopsoil ?  0.00673 * aClayPercentage: 0d) /* topsoil */
		;
		// The regression yields the logarithm of alpha, so exponentiating keeps alpha positive
		// before the factor of 100 is applied.
		return StrictMath.exp(tAlpha_star) * 100;
	}

	@Override
	public double n(double aClayPercentage, double aSiltPercentage, double aBulkDensity, double aOrganicMatterPercentage, boolean aIsTopsoil) {
		double n_star = 
		-25.23
		- 0.02195	* aClayPercentage
		+ 0.0074	* aSiltPercentage
		- 0.1940	* aOrganicMatterPercentage 
		+ 45.50		* aBulkDensity
		- 7.24		* StrictMath.pow(aBulkDensity, 2d)
		+ 0.0003658	* StrictMath.pow(aClayPercentage,2d)
		+ 0.002885	* StrictMath.pow(aOrganicMatterPercentage, 2d)
		- 12.81		/ aBulkDensity
		- 0.1524	/ aSiltPercentage
		- 0.01958	/ aOrganicMatterPercentage
		- 0.2876	* StrictMath.log(aSiltPercentage)
		- 0.0709	* StrictMath.log(aOrganicMatterPercentage)
		- 44.6		* StrictMath.log(aBulkDensity)
		- 0.02264	* aBulkDensity * aClayPercentage
		+ 0.0896	* aBulkDensity * aOrganicMatterPercentage
		+ (aIsTopsoil ?  0.00718 * aClayPercentage: 0d) /* topsoil */
		;
		// Adding 1 to the exponential keeps n strictly above 1, which keeps m between 0 and 1.
		return StrictMath.exp(n_star) + 1;
	}

	@Override
	public double l(double aClayPercentage, double aSiltPercentage, double aBulkDensity, double aOrganicMatterPercentage, boolean aIsTopsoil) {
		double l_star =
			0.0202
			+ 0.0006193* StrictMath.pow(aClayPercentage,2d)
			- 0.001136	* StrictMath.pow(aOrganicMatterPercentage, 2d)
			- 0.2316	* StrictMath.log(aOrganicMatterPercentage)
			- 0.03544	* aBulkDensity * aClayPercentage
			+ 0.00283	* aBulkDensity * aSiltPercentage
			+ 0.0488	* aBulkDensity * aOrganicMatterPercentage
			;
		return (10 * StrictMath.exp(l_star)-10)/(1+StrictMath.exp(l_star));
	}

	@Override
	public double Ks(double aClayPercentage, double aSiltPercentage, double aBulkDensity, double aOrganicMatterPercentage, boolean aIsTopsoil) {
		double K_sat_star = 
			7.755
			+ 0.0352	* aSiltPercentage 
			+ (aIsTopsoil ?  0.93 : 0d) /* topsoil */
			- 0.967		* StrictMath.pow(aBulkDensity, 2d)
			- 0.000484	* StrictMath.pow(aClayPercentage, 2d) 
			- 0.000322	* StrictMath.pow(aSiltPercentage, 2d)
			+ 0.001		/ aSiltPercentage
			- 0.0748	/ aOrganicMatterPercentage
			- 0.643		* StrictMath.log(aSiltPercentage)
			- 0.01398	* aBulkDensity * aClayPercentage
			- 0.1673	* aBulkDensity * aOrganicMatterPercentage
			+ (aIsTopsoil ?  0.02986 * aClayPercentage -0.03305 * aSiltPercentage : 0d) /* topsoil */
			;
		// Exponentiates the log-scale estimate and divides by 24 * 3600 * 100 = 8,640,000. The
		// constant term alone, e^7.755 ≈ 2333, would become about 2.7e-4.
		return StrictMath.exp(K_sat_star) / 24 / 3600 / 100;
	}

	@Override
	public double WaterContent(double aPsi, double aClayPercentage, double aSiltPercentage, double aBulkDensity, double aOrganicMatterPercentage, boolean aIsTopsoil) {
		// Every parameter is recomputed from the same inputs on each call, so n is evaluated
		// twice: once directly and once inside m.
		return VanGenuchtenFormulas.genuth(
			ts(aClayPercentage, aSiltPercentage, aBulkDensity, aOrganicMatterPercentage, aIsTopsoil),
			aPsi, 
			tr(aClayPercentage, aSiltPercentage, aBulkDensity, aOrganicMatterPercentage, aIsTopsoil),
			m(aClayPercentage, aSiltPercentage, aBulkDensity, aOrganicMatterPercentage, aIsTopsoil),
			n(aClayPercentage, aSiltPercentage, aBulkDensity, aOrganicMatterPercentage, aIsTopsoil),
			alpha(aClayPercentage, aSiltPercentage, aBulkDensity, aOrganicMatterPercentage, aIsTopsoil)
			);
	}

}
