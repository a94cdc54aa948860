package net.briberix.sim.components.soil.pedotransfer;

/**
 * Van Genuchten parameters of a soil layer from its clay and silt percentage, bulk density
 * (g/cm3) and organic matter percentage; aIsTopsoil selects the topsoil variant.
 */
public interface VanGenuchtenPedoTransferFunction {

	/**
	 * @return the saturated water content (m3/m3)
	 */
	double ts(double aClayPercentage, double aSiltPercentage, double aBulkDensity, double aOrganicMatterPercentage, boolean aIsTopsoil);

	/**
	 * @return the residual water content (m3/m3)
	 */
	double tr(double aClayPercentage, double aSiltPercentage, double aBulkDensity, double aOrganicMatterPercentage, boolean aIsTopsoil);

	/**
	 * @return the shape parameter m
	 */
	double m(double aClayPercentage, double aSiltPercentage, double aBulkDensity, double aOrganicMatterPercentage, boolean aIsTopsoil);

	/**
	 * @return the shape parameter n
	 */
	double n(double aClayPercentage, double aSiltPercentage, double aBulkDensity, double aOrganicMatterPercentage, boolean aIsTopsoil);

	/**
	 * @return the parameter alpha (1/m)
	 */
	double alpha(double aClayPercentage, double aSiltPercentage, double aBulkDensity, double aOrganicMatterPercentage, boolean aIsTopsoil);

	/**
	 * @return the pore connectivity parameter l
	 */
	double l(double aClayPercentage, double aSiltPercentage, double aBulkDensity, double aOrganicMatterPercentage, boolean aIsTopsoil);

	/**
	 * @return the saturated hydraulic conductivity
	 */
	double Ks(double aClayPercentage, double aSiltPercentage, double aBulkDensity, double aOrganicMatterPercentage, boolean aIsTopsoil);
}
