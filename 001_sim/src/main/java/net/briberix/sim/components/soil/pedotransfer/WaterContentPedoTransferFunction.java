package net.briberix.sim.components.soil.pedotransfer;

/**
 * Water content of a soil layer at a pressure head from its clay and silt percentage, bulk
 * density (g/cm3) and organic matter percentage; aIsTopsoil selects the topsoil variant.
 */
public interface WaterContentPedoTransferFunction {

	/**
	 * @param aPsi the pressure head (m, negative; 0 for saturation, -1E20 for the residual
	 *        water content)
	 * @return the volumetric water content (m3/m3)
	 */
	double WaterContent(double aPsi, double aClayPercentage, double aSiltPercentage, double aBulkDensity, double aOrganicMatterPercentage, boolean aIsTopsoil);
}
