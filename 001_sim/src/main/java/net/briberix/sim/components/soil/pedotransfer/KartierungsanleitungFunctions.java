/*
 * Classifies a soil by clay and silt percentages into one of 31 texture class codes, then reads
 * hydraulic properties for that code from static tables. getTextureClassIndex turns a code and a
 * bulk density into a position in the 93-entry tables, which hold three consecutive entries per
 * class in Order_Info order. Ks and WaterContent both start from that position, and WaterContent
 * adds organic-matter corrections taken from 31-column tables by class position. CapillaryRise
 * interpolates between rows of a distance table. The shown code only reads the static tables and
 * never writes them.
 */
package net.briberix.sim.components.soil.pedotransfer;

/**
 * Lookup helper for soil texture classes and the associated pedotransfer tables.
 *
 */
public class KartierungsanleitungFunctions implements TextureClassPedoTransferFunction
{
	/**
	 * The order of these 31 codes fixes every table layout: the class at position i owns entries
	 * 3i, 3i+1 and 3i+2 of the 93-entry tables and column i of the 31-column tables. Reordering or
	 * inserting a code therefore shifts all table lookups.
	 */
	private static String[] Order_Info = {"Ls2","Ls3",
										 "Ls4","Lt2","Lt3","Lts","Lu","Sl2","Sl3","Sl4","Slu","Ss",
										 "St2","St3","Su2","Su3","Su4","Tl","Ts2","Ts3","Ts4","Tt",
										 "Tu2","Tu3","Tu4","Uls","Us","Ut2","Ut3","Ut4","Uu"};

	/*****************************************************************
	 * "Tabelle 3" in "Kartierungsanleitung" /
	 * je Texturklasse drei Werte nach Lagerungsdichte (<=1.4, <=1.6, >1.6)
	 *****************************************************************/

	private static int[] sat_hyd_conductivity = new int[] { 53, 23, 10,
			74, 23, 11,
			68, 36, 11,
			33, 13, 6,
			20, 7, 3,
			31, 10, 7,
			45, 16, 6,
			161, 98, 52,
			98, 65, 29 ,
			106, 42, 21,
			60, 28, 13,
			375, 340, 230,
			179, 118, 68,
			114, 42, 24,
			174, 127, 66,
			88, 59, 31,
			58, 38, 17,
			8, 6, 2,
			8, 5, 3,
			15, 11, 8,
			51, 38, 8,
			4, 3, 2,
			8, 3, 2,
			18, 9, 3,
			33, 12, 3,
			49, 20, 7,
			37, 22, 5,
			32, 12, 2,
			41, 12, 3,
			45, 13, 3,
			32, 13, 2} ;

	/*****************************************************************
	 * "Tabelle 1" in "Kartierungsanleitung"
	 *****************************************************************/

	@Override
	public String textureClass(double aClayPercentage, double aSiltPercentage)
	{
		// The branches are tested top to bottom and the first match wins. The single & evaluates
		// every operand, but on booleans it gives the same result as &&. For example, clay 20 and
		// silt 35 fails every earlier range and returns "Ls3". Every later branch needs clay at or
		// above a lower bound of at least 0, so negative clay or a NaN input falls through to
		// "undefined". Sand is not an input.
		if (aClayPercentage >= 65) return "Tt";

		else if (45<=aClayPercentage & aClayPercentage < 65 & aSiltPercentage < 15) return "Ts2";
		else if (45<=aClayPercentage & aClayPercentage < 65 & 15<= aSiltPercentage & aSiltPercentage< 30) return "Tl";
		else if (45<=aClayPercentage & aClayPercentage < 65 & aSiltPercentage >= 30) return "Tu2";

		else if (35<=aClayPercentage & aClayPercentage < 45 & 30<= aSiltPercentage & aSiltPercentage< 50) return "Lt3";
		else if (30<=aClayPercentage & aClayPercentage < 45 & 50<= aSiltPercentage & aSiltPercentage< 65) return "Tu3";
		else if (25<=aClayPercentage & aClayPercentage < 35 & aSiltPercentage >= 65) return "Tu4";

		else if (35<=aClayPercentage & aClayPercentage < 45 & 0<= aSiltPercentage & aSiltPercentage< 15) return "Ts3";
		else if (25<=aClayPercentage & aClayPercentage < 45 & 15<= aSiltPercentage & aSiltPercentage< 30) return "Lts";
		else if (25<=aClayPercentage & aClayPercentage < 35 & 0<= aSiltPercentage & aSiltPercentage< 15) return "Ts4";

		else if (25<=aClayPercentage & aClayPercentage < 35 & 30<= aSiltPercentage & aSiltPercentage< 50) return "Lt2";

		else if (17<=aClayPercentage & aClayPercentage < 25 & 15<= aSiltPercentage & aSiltPercentage< 30) return "Ls4";
		else if (17<=aClayPercentage & aClayPercentage < 25 & 30<= aSiltPercentage & aSiltPercentage< 40) return "Ls3";
		else if (17<=aClayPercentage & aClayPercentage < 25 & 40<= aSiltPercentage & aSiltPercentage< 50) return "Ls2";

		else if (17<=aClayPercentage & aClayPercentage < 25 & 0 <= aSiltPercentage & aSiltPercentage< 15) return "St3";
		else if (12<=aClayPercentage & aClayPercentage < 17 & 10<= aSiltPercentage & aSiltPercentage< 40) return "Sl4";
		else if (8<=aClayPercentage & aClayPercentage < 17 & 40 <= aSiltPercentage & aSiltPercentage < 50) return "Slu";
		else if (8<=aClayPercentage & aClayPercentage < 12 & 10 <= aSiltPercentage & aSiltPercentage< 40) return "Sl3";
		else if (5<=aClayPercentage & aClayPercentage < 17 & 0<= aSiltPercentage & aSiltPercentage< 10) return "St2";
		else if (5<=aClayPercentage & aClayPercentage < 8 & 10<= aSiltPercentage & aSiltPercentage< 25) return "Sl2";
		else if (0<=aClayPercentage & aClayPercentage < 5 & 10<= aSiltPercentage & aSiltPercentage< 25) return "Su2";

		else if (0<=aClayPercentage & aClayPercentage < 8 & 25<= aSiltPercentage & aSiltPercentage< 40) return "Su3";
		else if (0<=aClayPercentage & aClayPercentage < 8 & 40<= aSiltPercentage & aSiltPercentage< 50) return "Su4";
		else if (0<=aClayPercentage & aClayPercentage < 5 & 0<= aSiltPercentage & aSiltPercentage< 10) return "Ss";

		else if (17<=aClayPercentage & aClayPercentage < 30 & 50<= aSiltPercentage & aSiltPercentage< 65) return "Lu";
		else if (17<=aClayPercentage & aClayPercentage < 25 & aSiltPercentage >= 65) return "Ut4";
		else if (8<=aClayPercentage & aClayPercentage < 12 & aSiltPercentage >= 65) return "Ut2";
		else if (12<=aClayPercentage & aClayPercentage < 17 & aSiltPercentage >= 65) return "Ut3";
		else if (8<=aClayPercentage & aClayPercentage < 17 & 50<= aSiltPercentage & aSiltPercentage< 65) return "Uls";
		else if (0<=aClayPercentage & aClayPercentage < 8 & 50<= aSiltPercentage & aSiltPercentage< 80) return "Us";
		else if (0<=aClayPercentage & aClayPercentage < 8 & aSiltPercentage >= 80) return "Uu";

	/*****************************************************************
	 * Some mainly hypothetic cases
	 *****************************************************************/
		else return "undefined";
	}

	/**
	 * Maps a code to its row in the 93-entry tables by a linear search of Order_Info, then picks
	 * one of three density columns. For example, "Lu" at position 6 with density 1.5 gives 6*3+1 =
	 * 19. Density 1.4 gives 18 and density 1.7 gives 20.
	 */
	public int getTextureClassIndex(String aTextureClass, double aBulkDensity){

		for (int tI = 0; tI < Order_Info.length; tI++) {
			if (Order_Info[tI].equals(aTextureClass)) {
				// The density bounds are inclusive: exactly 1.4 selects the first column and
				// exactly 1.6 the second.
				return (aBulkDensity<=1.4 ? tI*3+0 : (aBulkDensity<=1.6 ? tI*3+1 : tI*3+2));
			}
		}

		// Codes are matched case-sensitively, so "undefined", null or any unknown code ends here
		// with -1, which is not a valid table position.
		return -1;

	}

	/*****************************************************************
	 * Nfk, FC[pF], SAT
	 * Table 2, page 11, KA
	 *****************************************************************/
	private static int[] Saturated = new int[] {
		42,42,42,41,41,41,42,42,42,42,42,42,43,43,43,42,42,42,42,42,
		42,41,41,41,41,41,41,41,41,41,42,42,42,42,42,42,42,42,42,40,
		40,40,42,42,42,41,41,41,42,42,42,44,44,44,42,42,42,42,42,42,
		41,41,41,44,44,44,44,44,44,43,43,43,42,42,42,42,42,42,42,42,
		42,42,42,42,42,42,42,43,43,43,43,43,43};

		/**
		 * Holds 93 entries per texture class and density, indexed like Saturated. WaterContent
		 * reads it when the truncated tenfold suction is 18.
		 */
		private static int[] FieldCapacity18 = new int[] {
			34,34,34,33,33,33,31,31,31,35,35,35,38,38,38,36,36,36,35,35,
			35,25,25,25,27,27,27,29,29,29,32,32,32,29,29,29,19,19,19,21,
			21,21,29,29,29,23,23,23,31,31,31,40,40,40,38,38,38,36,36,36,
			32,32,32,41,41,41,40,40,40,38,38,38,37,37,37,35,35,35,35,35,
			35,37,37,37,37,37,37,37,37,37,37,37,37};

		/**
		 * Read by WaterContent when the truncated tenfold suction is 25, with the same 93-entry
		 * layout.
		 */
		private static int[] FieldCapacity25 = new int[] {
			25,25,25,24,24,24,23,23,23,31,31,31,34,34,34,31,31,31,29,29,
			29,17,17,17,20,20,20,23,23,23,26,26,26,20,20,20,12,12,12,14,
			14,14,24,24,24,13,13,13,23,23,23,37,37,37,37,37,37,34,34,34,
			30,30,30,39,39,39,39,39,39,35,35,35,33,33,33,30,30,30,29,29,
			29,31,31,31,32,32,32,33,33,33,32,32,32};

		/**
		 * Shared by the suction cases 42 and 60 of WaterContent, where the FieldCapacity addon is
		 * added and the Nfk addon is subtracted.
		 */
		private static int[] WiltingPoint = new int[] {
			18,18,18,16,16,16,16,16,16,22,22,22,26,26,26,22,22,22,18,18,
			18,7,7,7,9,9,9,12,12,12,12,12,12,8,8,8,4,4,4,6,6,6,15,
			15,15,4,4,4,9,9,9,27,27,27,25,25,25,23,23,23,19,19,
			19,18,18,18,9,9,9,25,25,25,20,20,20,13,13,13,10,10,
			10,12,12,12,13,13,13,16,16,16,11,11,11};

		/**
		 * Despite the 35 in its name, this table is read by WaterContent in case 33.
		 */
		private static int[] FieldCapacity35 = new int[] {
		19,19,19,18,18,18,17,17,17,24,24,24,28,28,28,24,24,24,
		20,20,20,9,9,9,12,12,12,15,15,15,16,16,16,11,11,11,
		6,6,6,8,8,8,18,18,18,6,6,6,12,12,12,33,33,33,31,31,
		31,29,29,29,25,25,25,34,34,34,34,34,34,31,31,31,27,27,
		27,18,18,18,16,16,16,18,18,18,19,19,19,22,22,22,19,19,
		19};

		/*****************************************************************
		 * Effects of organic material: "Tabelle 6" in KA
		 * row: 0-1, 1-2, 2-4, 4-8, 8-15 % organic material
		 *****************************************************************/
		private static int[][] Saturated_Organic_Addon = new int[][]{
			new int[31],
			new int[]{2,1,1,2,1,1,2,0,1,2,2,0,0,1,0,1,2,1,1,2,
				2,1,1,2,1,2,2,2,2,2,2},
			new int[]{3,2,2,3,2,2,3,1,2,2,3,-1,0,2,0,1,3,2,2,3,
				3,2,2,2,3,3,3,4,4,4,3},
			new int[]{4,3,3,5,4,5,6,2,3,3,4,-2,1,3,-1,2,4,3,3,4,
				4,4,3,3,4,4,5,6,6,6,5},
			new int[]{5,4,3,6,7,6,7,3,4,4,6,-3,1,4,-2,2,6,7,7,5,
				5,8,7,6,6,8,8,8,8,7,9}
			};

		/**
		 * Row 0 is a default-zero int[31], so organic matter up to 1% changes nothing. Rows are
		 * picked by getOrganicLevelIndex and columns by class position. WaterContent subtracts the
		 * value only in the wilting cases.
		 */
		private static int[][] Nfk_Organic_Addon = new int[][]{
			new int[31],
			new int[]{1,1,2,3,2,3,3,2,1,2,1,1,3,2,2,1,1,2,2,2,
				2,2,1,2,3,3,1,1,1,2,1},
			new int[]{3,3,4,5,4,5,5,3,3,4,2,3,4,4,3,3,2,4,4,5,
				4,4,3,4,5,4,2,1,1,3,2},
			new int[]{5,5,6,8,8,7,7,4,4,5,4,4,5,6,4,3,3,6,6,7,
				7,5,5,7,6,4,3,2,2,4,3},
			new int[]{8,8,8,10,11,9,8,6,6,6,6,5,7,9,6,4,4,8,8,9,
				9,7,8,9,8,7,4,4,4,6,4}
			};

		/**
		 * Added in every field capacity case and in both wilting cases of WaterContent. It uses
		 * the same row and column scheme as the other addon tables, with an all-zero row 0.
		 */
		private static int[][] FieldCapacity_Organic_Addon = new int[][]{
			new int[31],
			new int[]{3,3,4,5,5,3,6,3,3,3,2,3,5,2,3,2,2,5,6,5,
				4,5,5,6,5,4,2,2,2,4,2},
			new int[]{6,6,6,8,6,7,7,6,5,7,5,6,7,5,6,6,4,6,7,6,
				6,6,6,8,8,7,4,4,3,6,4},
			new int[]{11,11,12,13,12,13,13,9,9,11,8,9,11,10,9,8,8,11,12,12,
				11,9,10,11,11,10,7,7,8,9,8},
			new int[]{14,14,15,15,15,15,14,13,12,14,11,12,15,14,13,11,11,13,14,
				14,14,11,13,14,15,15,10,12,12,13,11}
		};

		/**
		 * Has 20 rows of 31 class columns. Given how CapillaryRise interpolates, row k holds the
		 * value at distance (k+1)/10, so row 0 is 0.1 and row 19 is 2.0. The columns follow
		 * Order_Info positions, not the 93-entry indices.
		 */
		private static double[][] CapillaryRise = new double[][]{
			{0.055,0.055,0.055,0.055,0.055,0.055,0.055,0.055,0.055,0.055,
			0.055,0.055,0.055,0.055,0.055,0.055,0.055,0.015,0.055,0.055,
			0.055,0.015,0.015,0.055,0.055,0.055,0.055,0.055,0.055,0.055,
			0.055},
			{0.055,0.055,0.055,0.055,0.055,0.055,0.055,0.055,0.055,0.055,
			0.055,0.055,0.055,0.055,0.055,0.055,0.055,0.015,0.055,0.055,
			0.055,0.015,0.015,0.055,0.055,0.055,0.055,0.055,0.055,0.055,
			0.055},
			{0.055,0.055,0.055,0.050,0.050,0.050,0.055,0.055,0.055,0.055,
			0.055,0.055,0.055,0.055,0.055,0.055,0.055,0.007,0.055,0.055,
			0.055,0.007,0.007,0.050,0.055,0.055,0.055,0.055,0.055,0.055,
			0.055},
			{0.050,0.050,0.050,0.025,0.025,0.025,0.055,0.055,0.055,0.055,
			0.055,0.055,0.055,0.055,0.055,0.055,0.055,0.004,0.040,0.040,
			0.040,0.004,0.004,0.025,0.040,0.055,0.055,0.055,0.055,0.055,
			0.055},
			{0.035,0.035,0.035,0.012,0.012,0.012,0.055,0.055,0.055,0.055,
			0.055,0.030,0.055,0.055,0.055,0.055,0.055,0.003,0.020,0.020,
			0.020,0.003,0.003,0.012,0.020,0.046,0.055,0.055,0.055,0.055,
			0.055},
			{0.020,0.020,0.020,0.007,0.007,0.007,0.045,0.045,0.050,0.050,
			0.055,0.010,0.045,0.030,0.055,0.050,0.055,0.003,0.010,0.010,
			0.010,0.003,0.003,0.007,0.010,0.032,0.055,0.055,0.055,0.055,
			0.055},
			{0.013,0.013,0.013,0.005,0.005,0.005,0.035,0.025,0.035,0.035,
			0.055,0.005,0.025,0.020,0.055,0.035,0.055,0.002,0.007,0.007,
			0.007,0.002,0.002,0.005,0.007,0.023,0.055,0.055,0.055,0.055,
			0.055},
			{0.008,0.008,0.008,0.003,0.003,0.003,0.025,0.015,0.020,0.020,
			0.050,0.002,0.015,0.010,0.050,0.020,0.050,0.002,0.005,0.005,
			0.005,0.002,0.002,0.003,0.005,0.017,0.055,0.045,0.045,0.045,
			0.055},
			{0.005,0.005,0.005,0.002,0.002,0.002,0.020,0.007,0.015,0.015,
			0.030,0.0005,0.007,0.009,0.030,0.015,0.030,0.001,0.003,0.003,
			0.003,0.001,0.001,0.002,0.003,0.013,0.050,0.030,0.030,0.030,
			0.050},
			{0.003,0.003,0.003,0.002,0.002,0.002,0.015,0.004,0.008,0.008,
			0.020,0.000,0.004,0.004,0.020,0.008,0.020,0.001,0.002,0.002,
			0.002,0.001,0.001,0.002,0.002,0.010,0.035,0.025,0.025,0.025,
			0.035},
			{0.0025,0.0025,0.0025,0.001,0.001,0.001,0.011,0.002,0.005,0.005,
			0.015,0.000,0.002,0.003,0.015,0.005,0.015,0.001,0.0015,0.0015,
			0.0015,0.001,0.001,0.001,0.0015,0.008,0.027,0.020,0.020,0.020,
			0.027},
			{0.002,0.002,0.002,0.0005,0.0005,0.0005,0.008,0.001,0.003,0.003,
			0.010,0.000,0.001,0.002,0.010,0.003,0.010,0.0005,0.001,0.001,
			0.001,0.0005,0.0005,0.0005,0.001,0.006,0.020,0.015,0.015,0.015,
			0.020},
			{0.0015,0.0015,0.0015,0.000,0.000,0.000,0.006,0.0007,0.002,0.002,
			0.0075,0.000,0.0007,0.001,0.0075,0.002,0.0075,0.000,0.0008,0.0008,
			0.0008,0.000,0.000,0.000,0.0008,0.005,0.015,0.010,0.010,0.010,
			0.015},
			{0.0008,0.0008,0.0008,0.000,0.000,0.000,0.004,0.0005,0.001,0.001,
			0.005,0.000,0.0005,0.0005,0.005,0.001,0.005,0.000,0.0005,0.0005,
			0.0005,0.000,0.000,0.000,0.0005,0.004,0.010,0.007,0.007,0.007,
			0.010},
			{0.000,0.000,0.000,0.000,0.000,0.000,0.003,0.000,0.0008,0.0008,
			0.004,0.000,0.000,0.000,0.004,0.0008,0.004,0.000,0.000,0.000,
			0.000,0.000,0.000,0.000,0.000,0.003,0.008,0.006,0.006,0.006,
			0.008},
			{0.000,0.000,0.000,0.000,0.000,0.000,0.0025,0.000,0.0005,0.0005,
			0.003,0.000,0.000,0.000,0.003,0.0005,0.003,0.000,0.000,0.000,
			0.000,0.000,0.000,0.000,0.000,0.0025,0.006,0.005,0.005,0.005,
			0.006},
			{0.000,0.000,0.000,0.000,0.000,0.000,0.002,0.000,0.0002,0.0002,
			0.002,0.000,0.000,0.000,0.002,0.0002,0.002,0.000,0.000,0.000,
			0.000,0.000,0.000,0.000,0.000,0.002,0.005,0.003,0.003,0.003,
			0.005},
			{0.000,0.000,0.000,0.000,0.000,0.000,0.0015,0.000,0.000,0.000,
			0.001,0.000,0.000,0.000,0.001,0.000,0.001,0.000,0.000,0.000,
			0.000,0.000,0.000,0.000,0.000,0.0018,0.004,0.002,0.002,0.002,
			0.004},
			{0.000,0.000,0.000,0.000,0.000,0.000,0.001,0.000,0.000,0.000,
			0.000,0.000,0.000,0.000,0.000,0.000,0.000,0.000,0.000,0.000,
			0.000,0.000,0.000,0.000,0.000,0.0014,0.003,0.0015,0.0015,0.0015,
			0.003},
			{0.000,0.000,0.000,0.000,0.000,0.000,0.0005,0.000,0.000,0.000,
			0.000,0.000,0.000,0.000,0.000,0.000,0.000,0.000,0.000,0.000,
			0.000,0.000,0.000,0.000,0.000,0.001,0.002,0.001,0.001,0.001,
			0.002},
		};
		/**
		 * Returns the capillary rise depending on:<br>
		 * @param aDistanceToRiseInSoil distance to rise in soil
		 * @param aTextureClassIndex texture class index
		 * @return capillary rise, linearly interpolated between the table rows
		 */
		public double CapillaryRise (double aDistanceToRiseInSoil,
									int aTextureClassIndex)
		{
			// A distance of exactly 2 is answered from the last row directly, because the general
			// path would compute tUpperLevel 20 and read one row past the table.
			if (aDistanceToRiseInSoil > 2 ) return 0;
			else if (aDistanceToRiseInSoil == 2) return CapillaryRise[19][aTextureClassIndex];

			// Truncating ten times the distance finds the bracketing rows. Distances must be at
			// least 0.1; below that tUpperLevel is 0 and row tUpperLevel-1 lies outside the table.
			int tUpperLevel = (int)(aDistanceToRiseInSoil*10);
			double tDistanceToUpperLevelFraction = aDistanceToRiseInSoil*10 - tUpperLevel;

			// Weights run from row tUpperLevel-1 at fraction 0 toward row tUpperLevel. For
			// example, distance 0.55 for Lu (column 6) gives tUpperLevel 5 and a fraction of about
			// 0.5, so the result is 0.055*0.5 + 0.045*0.5 = 0.05.
			return CapillaryRise[tUpperLevel-1][aTextureClassIndex]*(1-tDistanceToUpperLevelFraction)
			+ 	   CapillaryRise[tUpperLevel][aTextureClassIndex]*(tDistanceToUpperLevelFraction);
		}

		/**
		 * Upper bounds are inclusive: 1.0 gives 0, 1.5 gives 1, 15 gives 4, and anything above 15
		 * gives 5. Levels 0 to 4 match the rows of the organic addon tables.
		 */
		private static final int getOrganicLevelIndex(double aOrganicMatterPercentage) {
			if (aOrganicMatterPercentage <= 1) return 0;
			if (aOrganicMatterPercentage <= 2) return 1;
			if (aOrganicMatterPercentage <= 4) return 2;
			if (aOrganicMatterPercentage <= 8) return 3;
			if (aOrganicMatterPercentage <= 15) return 4;

			return 5;
		}


		@Override
		public double tr(String aTextureClass, double aBulkDensity, double aOrganicMatterPercentage, boolean aIsTopsoil) {
			return 0;
		}

		@Override
		public double alpha(String aTextureClass, double aBulkDensity, double aOrganicMatterPercentage, boolean aIsTopsoil) {
			return 0;
		}

		@Override
		public double m(String aTextureClass, double aBulkDensity, double aOrganicMatterPercentage, boolean aIsTopsoil) {
			return 0;
		}

		@Override
		public double n(String aTextureClass, double aBulkDensity, double aOrganicMatterPercentage, boolean aIsTopsoil) {
			return 0;
		}

		@Override
		public double l(String aTextureClass, double aBulkDensity, double aOrganicMatterPercentage, boolean aIsTopsoil) {
			return 0;
		}

		/**
		 * Looks up the class and density entry and divides it by 8.64E06. For example, "Ss" at
		 * density 1.3 is position 33, which reads 375 and returns about 4.34E-05. Organic matter
		 * and the topsoil flag do not enter the result.
		 */
		@Override
		public double Ks(String aTextureClass, double aBulkDensity, double aOrganicMatterPercentage, boolean aIsTopsoil) {
			return sat_hyd_conductivity[getTextureClassIndex(aTextureClass, aBulkDensity)] / 8.64E06;
		}

		@Override
		public double WaterContent(double aPsi, String aTextureClass, double aBulkDensity, double aOrganicMatterPercentage, boolean aIsTopsoil) {
			// Only the truncated tenfold suction selects a case, so any aPsi from 1.8 up to but
			// not including 1.9 behaves as 1.8.
			int tPsi = (int)(aPsi*10);
			int tOrganicAddonIndex = getOrganicLevelIndex(aOrganicMatterPercentage);
			// The addon tables have one column per class, so the code below divides this
			// density-specific index by 3 to get back to the class position; for example, 19
			// becomes 6.
			int tTextureClassIndex = getTextureClassIndex(aTextureClass,aBulkDensity);

			switch(tPsi) {
				// Saturated content is the table value plus its organic addon, converted from
				// percent to a fraction. For example, Lu at density 1.5 with 3% organic matter
				// gives (42 + 3)/100 = 0.45.
				case 0: return (Saturated[tTextureClassIndex] +
									Saturated_Organic_Addon[tOrganicAddonIndex][tTextureClassIndex/3])/100.;
				case 18: return (FieldCapacity18[tTextureClassIndex] +
									FieldCapacity_Organic_Addon[tOrganicAddonIndex][tTextureClassIndex/3])/100.;
				case 25: return (FieldCapacity25[tTextureClassIndex] +
									FieldCapacity_Organic_Addon[tOrganicAddonIndex][tTextureClassIndex/3])/100.;
				// Case 33 draws on the FieldCapacity35 table and the same field capacity addon as
				// the other field capacity cases.
				case 33: return (FieldCapacity35[tTextureClassIndex] +
									FieldCapacity_Organic_Addon[tOrganicAddonIndex][tTextureClassIndex/3])/100.;
				// The Nfk addon is subtracted from the field capacity addon, so organic matter
				// raises this value only by their difference. For example, Lu at density 1.5 with
				// 3% organic matter gives (18 + 7 - 5)/100 = 0.20.
				case 42: return (WiltingPoint[tTextureClassIndex] + FieldCapacity_Organic_Addon[tOrganicAddonIndex][tTextureClassIndex/3]
									- Nfk_Organic_Addon[tOrganicAddonIndex][tTextureClassIndex/3])/100.;
				// Suction 60 returns exactly the same value as case 42.
				case 60: return (WiltingPoint[tTextureClassIndex] + FieldCapacity_Organic_Addon[tOrganicAddonIndex][tTextureClassIndex/3]
									- Nfk_Organic_Addon[tOrganicAddonIndex][tTextureClassIndex/3])/100.;
			}

			// Any suction whose truncated tenfold value matches none of the six cases yields 0.
			return 0;
		}
}
