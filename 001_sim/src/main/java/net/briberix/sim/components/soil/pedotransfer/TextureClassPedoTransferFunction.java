package net.briberix.sim.components.soil.pedotransfer;

/**
 * Pedotransfer by texture class: the class from clay and silt percentage, then the soil values
 * of the class for a bulk density (g/cm3) and organic matter percentage; aIsTopsoil selects the
 * topsoil variant.
 */
public interface TextureClassPedoTransferFunction {

	/**
	 * @return the texture class of the clay and silt percentage
	 */
	String textureClass(double aClayPercentage, double aSiltPercentage);

	/**
	 * @return the residual water content (m3/m3)
	 */
	double tr(String aTextureClass, double aBulkDensity, double aOrganicMatterPercentage, boolean aIsTopsoil);

	/**
	 * @return the van Genuchten parameter alpha
	 */
	double alpha(String aTextureClass, double aBulkDensity, double aOrganicMatterPercentage, boolean aIsTopsoil);

	/**
	 * @return the van Genuchten shape parameter m
	 */
	double m(String aTextureClass, double aBulkDensity, double aOrganicMatterPercentage, boolean aIsTopsoil);

	/**
	 * @return the van Genuchten shape parameter n
	 */
	double n(String aTextureClass, double aBulkDensity, double aOrganicMatterPercentage, boolean aIsTopsoil);

	/**
	 * @return the pore connectivity parameter l
	 */
	double l(String aTextureClass, double aBulkDensity, double aOrganicMatterPercentage, boolean aIsTopsoil);

	/**
	 * @return the saturated hydraulic conductivity
	 */
	double Ks(String aTextureClass, double aBulkDensity, double aOrganicMatterPercentage, boolean aIsTopsoil);

	/**
	 * @param aPsi the suction as pF (0 for saturation, 1.8, 2.5, 4.2, ...)
	 * @return the volumetric water content (m3/m3)
	 */
	double WaterContent(double aPsi, String aTextureClass, double aBulkDensity, double aOrganicMatterPercentage, boolean aIsTopsoil);
}
