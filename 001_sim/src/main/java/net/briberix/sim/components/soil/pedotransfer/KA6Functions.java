/*
 * Assigns a texture-class code from clay and silt percentages, and reads water content for such a
 * class from tabulated data held in the shared KaDataContainer. Before the lookup, the organic
 * matter percentage is reduced to a band index, which the container uses to pick a humus add-on.
 * WaterContent goes straight to the table lookup rather than through fitted curve parameters. The
 * class holds no state of its own.
 */
package net.briberix.sim.components.soil.pedotransfer;

public class KA6Functions implements TextureClassPedoTransferFunction {
	
	public KA6Functions() {}

	/**
	 * Rules are tried top to bottom, and the first matching range wins. Lower bounds are inclusive
	 * and upper bounds exclusive. For clay 20 and silt 35, the Ls4 test fails on silt, then Ls3
	 * (clay 17 to 25, silt 30 to 40) matches. Combinations covered by no rule, such as clay 40 and
	 * silt 70, return "undefined".
	 */
	@Override
	public String textureClass(double aClayPercentage, double aSiltPercentage) {
		if(aClayPercentage >= 65)								return "Tt";
		if(45 <= aClayPercentage && aClayPercentage < 65 && aSiltPercentage < 15)	return "Ts2";
		if(45 <= aClayPercentage && aClayPercentage < 65 && 15 <= aSiltPercentage && aSiltPercentage < 30)	return "Tl";
		if(45 <= aClayPercentage && aClayPercentage < 65 && aSiltPercentage >= 30 )	return "Tu2";
		if(35 <= aClayPercentage && aClayPercentage < 45 && 30 <= aSiltPercentage && aSiltPercentage < 50 )	return "Lt3";
		if(30 <= aClayPercentage && aClayPercentage < 45 && 50 <= aSiltPercentage && aSiltPercentage < 65 )	return "Tu3";
		if(25 <= aClayPercentage && aClayPercentage < 35 && aSiltPercentage >= 65 )				return "Tu4";
		if(35 <= aClayPercentage && aClayPercentage < 45 && 0 <= aSiltPercentage && aSiltPercentage < 15 )	return "Ts3";
		if(25 <= aClayPercentage && aClayPercentage < 45 && 15 <= aSiltPercentage && aSiltPercentage < 30 )	return "Lts";
		if(25 <= aClayPercentage && aClayPercentage < 35 && 0 <= aSiltPercentage && aSiltPercentage < 15 )	return "Ts4";
		if(25 <= aClayPercentage && aClayPercentage < 35 && 30 <= aSiltPercentage && aSiltPercentage < 50 )	return "Lt2";
		if(17 <= aClayPercentage && aClayPercentage < 25 && 15 <= aSiltPercentage && aSiltPercentage < 30 )	return "Ls4";
		if(17 <= aClayPercentage && aClayPercentage < 25 && 30 <= aSiltPercentage && aSiltPercentage < 40 )	return "Ls3";
		if(17 <= aClayPercentage && aClayPercentage < 25 && 40 <= aSiltPercentage && aSiltPercentage < 50 )	return "Ls2";
		if(17 <= aClayPercentage && aClayPercentage < 25 && 0 <= aSiltPercentage && aSiltPercentage < 15 )	return "St3";
		if(12 <= aClayPercentage && aClayPercentage < 17 && 10 <= aSiltPercentage && aSiltPercentage < 40 )	return "Sl4";
		if( 8 <= aClayPercentage && aClayPercentage < 17 && 40 <= aSiltPercentage && aSiltPercentage < 50 )	return "Slu";
		if( 8 <= aClayPercentage && aClayPercentage < 12 && 10 <= aSiltPercentage && aSiltPercentage < 40 )	return "Sl3";
		if( 5 <= aClayPercentage && aClayPercentage < 17 && 0 <= aSiltPercentage && aSiltPercentage < 10 )	return "St2";
		if( 5 <= aClayPercentage && aClayPercentage <  8 && 10 <= aSiltPercentage && aSiltPercentage < 25 )	return "Sl2";
		if( 0 <= aClayPercentage && aClayPercentage <  5 && 10 <= aSiltPercentage && aSiltPercentage < 25 )	return "Su2";
		if( 0 <= aClayPercentage && aClayPercentage <  8 && 25 <= aSiltPercentage && aSiltPercentage < 40 )	return "Su3";
		if( 0 <= aClayPercentage && aClayPercentage <  8 && 40 <= aSiltPercentage && aSiltPercentage < 50 )	return "Su4";
		if( 0 <= aClayPercentage && aClayPercentage <  5 && 0 <= aSiltPercentage && aSiltPercentage < 10 )	return "Ss";
		if(17 <= aClayPercentage && aClayPercentage < 30 && 50 <= aSiltPercentage && aSiltPercentage < 65 )	return "Lu";
		if(17 <= aClayPercentage && aClayPercentage < 25 && aSiltPercentage >= 65 )				return "Ut4";
		if( 8 <= aClayPercentage && aClayPercentage < 12 && aSiltPercentage >= 65 )				return "Ut2";
		if(12 <= aClayPercentage && aClayPercentage < 17 && aSiltPercentage >= 65 )				return "Ut3";
		if( 8 <= aClayPercentage && aClayPercentage < 17 && 50 <= aSiltPercentage && aSiltPercentage < 65 )	return "Uls";
		if( 0 <= aClayPercentage && aClayPercentage <  8 && 50 <= aSiltPercentage && aSiltPercentage < 80 )	return "Us";
		if( 0 <= aClayPercentage && aClayPercentage <  8 && 80 <= aSiltPercentage )				return "Uu";
		return "undefined";
	}

	/**
	 * Maps organic matter to six bands with inclusive upper limits of 1, 2, 4, 8 and 15 percent,
	 * and anything above 15 gives 5. For example, 3 percent gives 2, and exactly 4 percent also
	 * gives 2.
	 */
	private static final int getOrganicLevelIndex(double aOrganicMatterPercentage) {
		if(aOrganicMatterPercentage <= 1) return 0;
		if(aOrganicMatterPercentage <= 2) return 1;
		if(aOrganicMatterPercentage <= 4) return 2;
		if(aOrganicMatterPercentage <= 8) return 3;
		if(aOrganicMatterPercentage <= 15) return 4;
		return 5;
	}

	@Override
	public double tr(String aTextureClass, double aBulkDensity, double aOrganicMatterPercentage, boolean aIsTopsoil) {
		return 0d;
	}

	@Override
	public double alpha(String aTextureClass, double aBulkDensity, double aOrganicMatterPercentage, boolean aIsTopsoil) {
		return 0d;
	}

	@Override
	public double m(String aTextureClass, double aBulkDensity, double aOrganicMatterPercentage, boolean aIsTopsoil) {
		return 0d;
	}

	@Override
	public double n(String aTextureClass, double aBulkDensity, double aOrganicMatterPercentage, boolean aIsTopsoil) {
		return 0d;
	}

	@Override
	public double l(String aTextureClass, double aBulkDensity, double aOrganicMatterPercentage, boolean aIsTopsoil) {
		return 0d;
	}

	@Override
	public double Ks(String aTextureClass, double aBulkDensity, double aOrganicMatterPercentage, boolean aIsTopsoil) {
		return 0d;
	}

	/**
	 * The texture class becomes part of the table key, so it should be a code produced by
	 * textureClass. Only band indexes above 1, meaning organic matter above 2 percent, get a humus
	 * add-on in the container. A result of -1 signals that no row exists for that class and
	 * pressure head.
	 */
	@Override
	public double WaterContent(double aPsi, String aTextureClass, double aBulkDensity, double aOrganicMatterPercentage, boolean aIsTopsoil) {
		int tOrganicAddonIndex = getOrganicLevelIndex(aOrganicMatterPercentage);
		return KaDataContainer.getInstance().getWaterContent(aPsi, aTextureClass, aBulkDensity, tOrganicAddonIndex, aIsTopsoil);
	}

}
