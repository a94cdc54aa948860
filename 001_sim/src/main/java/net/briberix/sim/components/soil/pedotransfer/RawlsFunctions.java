/*
 * Computes the same van Genuchten parameters and water content as HypresFunctions, from clay,
 * silt, bulk density, organic matter and a topsoil flag, with identical coefficients and topsoil
 * terms. The formulas use Math instead of StrictMath, so results may differ from HypresFunctions
 * in the last bits on some platforms. Every method is stateless, and m is built on n. WaterContent
 * evaluates all parameters for each call and passes them to VanGenuchtenFormulas.genuth. Inputs
 * used as divisors or inside logarithms must be above zero.
 */
package net.briberix.sim.components.soil.pedotransfer;

import net.briberix.sim.components.soil.hillflow.VanGenuchtenFormulas;

/**
 * Rawls pedotransfer functions for the van Genuchten parameters.
 *
 */
public class RawlsFunctions implements VanGenuchtenPedoTransferFunction, WaterContentPedoTransferFunction{

	/**
	 * Saturated water content. Clay and silt both divide here, so either at 0 yields an infinite
	 * result, and silt at 0 also sends the log to negative infinity. With the topsoil flag set,
	 * 0.0001664 times silt is subtracted.
	 */
	@Override
	public double ts(double aClayPercentage, double aSiltPercentage, double aBulkDensity, double aOrganicMatterPercentage, boolean aIsTopsoil) {
		return 0.7919 
		+ 0.001691 	* aClayPercentage 
		- 0.29619 	* aBulkDensity 
		- 1.491e-6 	* Math.pow(aSiltPercentage, 2d) 
		+ 8.21e-5	* Math.pow(aOrganicMatterPercentage, 2d)
		+ 0.02427	/ aClayPercentage
		+ 0.01113	/ aSiltPercentage
		+ 0.01472 	* Math.log(aSiltPercentage)
		- 7.33e-5	* aOrganicMatterPercentage 	* aClayPercentage
		- 0.000619	* aBulkDensity 	* aClayPercentage
		- 0.001183	* aBulkDensity 	* aOrganicMatterPercentage
		- (aIsTopsoil ? 0.0001664 * aSiltPercentage : 0d); /* topsoil */
	}

	/**
	 * Gives 0.025 only for clay under 18 with more than 65 percent left after clay and silt. Clay
	 * 17 and silt 17 leave 66, giving 0.025, while clay 18 always gives 0.010.
	 */
	@Override
	public double tr(double aClayPercentage, double aSiltPercentage, double aBulkDensity, double aOrganicMatterPercentage, boolean aIsTopsoil) {
		return aClayPercentage < 18 && (100 - aClayPercentage - aSiltPercentage) > 65 ? 0.025 : 0.010;
	}

	/**
	 * For example, n = 1.5 gives m = 1 - 1/1.5 ≈ 0.333.
	 */
	@Override
	public double m(double aClayPercentage, double aSiltPercentage, double aBulkDensity, double aOrganicMatterPercentage, boolean aIsTopsoil) {
		// n here is exp(...) + 1, so it is above 1 and m lies in (0, 1).
		return 1 - 1 / n(aClayPercentage, aSiltPercentage, aBulkDensity, aOrganicMatterPercentage, aIsTopsoil);
	}

	/**
	 * The topsoil flag subtracts 0.192 from the exponent and adds 0.00673 times clay to it.
	 */
	@Override
	public double alpha(double aClayPercentage, double aSiltPercentage, double aBulkDensity, double aOrganicMatterPercentage, boolean aIsTopsoil) {
		// Returns exp of the log-scale estimate, scaled by 100 as in HypresFunctions for heads in
		// metres. Organic matter and silt must be above 0.
		return 100 * Math.exp(
		-14.96
		+ 0.03135	* aClayPercentage
		+ 0.0351	* aSiltPercentage 
		+ 0.646		* aOrganicMatterPercentage 
		+ 15.29		* aBulkDensity 
		- (aIsTopsoil ? 0.192 : 0d) 
		- 4.671		* Math.pow(aBulkDensity, 2d) 
		- 0.000781	* Math.pow(aClayPercentage, 2d) 
		- 0.00687	* Math.pow(aOrganicMatterPercentage, 2d)
		+ 0.0449	/ aOrganicMatterPercentage
		+ 0.0663	* Math.log(aSiltPercentage)
		+ 0.1482	* Math.log(aOrganicMatterPercentage)
		- 0.04546	* aBulkDensity * aSiltPercentage
		- 0.4852	* aBulkDensity * aOrganicMatterPercentage
		+ (aIsTopsoil ?  0.00673 * aClayPercentage: 0d));
	}

	@Override
	public double n(double aClayPercentage, double aSiltPercentage, double aBulkDensity, double aOrganicMatterPercentage, boolean aIsTopsoil) {
		// Returns exp(n*) + 1. Bulk density must be above 0, being both a
		// divisor and inside log.
		return Math.exp(
		-25.23
		- 0.02195	* aClayPercentage
		+ 0.0074	* aSiltPercentage
		- 0.1940	* aOrganicMatterPercentage 
		+ 45.50		* aBulkDensity
		- 7.24		* Math.pow(aBulkDensity, 2d)
		+ 0.0003658	* Math.pow(aClayPercentage,2d)
		+ 0.002885	* Math.pow(aOrganicMatterPercentage, 2d)
		- 12.81		/ aBulkDensity
		- 0.1524	/ aSiltPercentage
		- 0.01958	/ aOrganicMatterPercentage
		- 0.2876	* Math.log(aSiltPercentage)
		- 0.0709	* Math.log(aOrganicMatterPercentage)
		- 44.6		* Math.log(aBulkDensity)
		- 0.02264	* aBulkDensity * aClayPercentage
		+ 0.0896	* aBulkDensity * aOrganicMatterPercentage
		+ (aIsTopsoil ?  0.00718 * aClayPercentage: 0d)) + 1;
	}

	@Override
	public double l(double aClayPercentage, double aSiltPercentage, double aBulkDensity, double aOrganicMatterPercentage, boolean aIsTopsoil) {
		// The organic matter term is squared here. The value goes through the bounded transform
		// used in HypresFunctions, 10(e^x - 1)/(1 + e^x).
		double l_star =
			0.0202
			+ 0.0006193* Math.pow(aClayPercentage,2d)
			- 0.001136	* Math.pow(aOrganicMatterPercentage, 2d)
			- 0.2316	* Math.log(aOrganicMatterPercentage)
			- 0.03544	* aBulkDensity * aClayPercentage
			+ 0.00283	* aBulkDensity * aSiltPercentage
			+ 0.0488	* aBulkDensity * aOrganicMatterPercentage;
		// For l* = 0 this yields 0, and as l* grows large it approaches 10, so l stays between -10
		// and 10.
		return (10 * Math.exp(l_star) - 10) / (1 + Math.exp(l_star));
	}

	/**
	 * The topsoil constant alone multiplies Ks by e^0.93, about 2.53, before the clay and silt
	 * topsoil terms apply.
	 */
	@Override
	public double Ks(double aClayPercentage, double aSiltPercentage, double aBulkDensity, double aOrganicMatterPercentage, boolean aIsTopsoil) {
		// The topsoil constant 0.93 is added here. As in HypresFunctions, exp of the log-scale
		// value is divided by 24 * 3600 and by 100.
		return Math.exp(
			7.755
			+ 0.0352	* aSiltPercentage 
			+ (aIsTopsoil ?  0.93 : 0d) 
			- 0.967		* Math.pow(aBulkDensity, 2d)
			- 0.000484	* Math.pow(aClayPercentage, 2d) 
			- 0.000322	* Math.pow(aSiltPercentage, 2d)
			+ 0.001		/ aSiltPercentage
			- 0.0748	/ aOrganicMatterPercentage
			- 0.643		* Math.log(aSiltPercentage)
			- 0.01398	* aBulkDensity * aClayPercentage
			- 0.1673	* aBulkDensity * aOrganicMatterPercentage
			+ (aIsTopsoil ?  0.02986 * aClayPercentage -0.03305 * aSiltPercentage : 0d)) / 24 / 3600 / 100; /* topsoil */
	}

	/**
	 * Builds the curve afresh on each call and computes n twice, directly and inside m, so every
	 * pressure head repeats all the regressions.
	 */
	@Override
	public double WaterContent(double aPsi, double aClayPercentage, double aSiltPercentage, double aBulkDensity, double aOrganicMatterPercentage, boolean aIsTopsoil) {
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
