package net.briberix.sim.components.models.lintul5;

/**
 * Stands in for the nutrient routines of the Lintul5 crop model that the first commit lacks
 * (callers: NPKDemand and NFixationRestrictionFactor). Rules the callers' comments and variable
 * descriptions fix are kept as stated there. Rules they leave open follow the published
 * description of the Lintul nutrient routines (J. Wolf, User guide for LINTUL5, Wageningen UR,
 * 2012), marked "[L5]" where used. IOPT: 1 optimal, 2 water limited, 3 water and N limited,
 * 4 water and N, P and K limited. Amounts in g/m², rates in g/m²/d, concentrations in g/g.
 */
public final class LintulFunctions {

	/**
	 * Lower bound of the nutrition indices ([L5]: TINY), so that growth is never stopped outright.
	 */
	private static final double cTINY = 0.001;

	/**
	 * Static members only.
	 */
	private LintulFunctions() {
	}

	/**
	 * Translocatable amounts per organ and their totals, for N, P and K.
	 */
	public record NTRLOCResult(double ATN, double ATNLV, double ATNST, double ATNRT, double ATP, double ATPLV,
			double ATPST, double ATPRT, double ATK, double ATKLV, double ATKST, double ATKRT) {
	}

	/**
	 * Optimal N, P and K concentrations of the shoot (leaves and stems).
	 */
	public record NOPTMResult(double NOPTMR, double POPTMR, double KOPTMR) {
	}

	/**
	 * N, P and K demands of leaves, stems, roots and storage organs, and of leaves, stems and roots
	 * together (..DEMTO).
	 */
	public record NDEMNDResult(double NDEML, double NDEMS, double NDEMR, double NDEMSO, double NDEMTO,
			double PDEML, double PDEMS, double PDEMR, double PDEMSO, double PDEMTO, double KDEML, double KDEMS,
			double KDEMR, double KDEMSO, double KDEMTO) {
	}

	/**
	 * Actual translocation rates to storage organs, uptake rates from soil and N fixation rate.
	 */
	public record NUptakeResult(double RNSO, double RPSO, double RKSO, double NUPTR, double NFIXTR, double PUPTR,
			double KUPTR) {
	}

	/**
	 * Nutrition indices for N, P and K, and the combined index NPKI.
	 */
	public record NNIINDXResult(double NNI, double PNI, double KNI, double NPKI) {
	}

	/**
	 * N, P and K loss rates due to dying stems, roots and leaves.
	 */
	public record RNLDResult(double RNLDST, double RNLDRT, double RNLDLV, double RPLDST, double RPLDRT,
			double RPLDLV, double RKLDST, double RKLDRT, double RKLDLV) {
	}

	/**
	 * Actual N, P and K translocation rates from stems, roots and leaves to storage organs.
	 */
	public record NTRANSResult(double RNTST, double RNTRT, double RNTLV, double RPTST, double RPTRT, double RPTLV,
			double RKTST, double RKTRT, double RKTLV) {
	}

	/**
	 * Actual N, P and K uptake rates of stems, roots and leaves.
	 */
	public record RNUSUBResult(double RNUST, double RNURT, double RNULV, double RPUST, double RPURT, double RPULV,
			double RKUST, double RKURT, double RKULV) {
	}

	/**
	 * Translocatable amounts: what leaves and stems hold above their residual concentration, and for
	 * roots the fraction FNTRT of the leaf plus stem amount (cFNTRT description), capped by what the
	 * roots hold above their own residual concentration ([L5]; this is why RNFRT is passed).
	 */
	public static NTRLOCResult NTRLOC(double aANLV, double aANST, double aANRT, double aWLVG, double aWST,
			double aWRT, double aRNFLV, double aRNFST, double aRNFRT, double aFNTRT, double aAPLV, double aAPST,
			double aAPRT, double aAKLV, double aAKST, double aAKRT, double aRPFLV, double aRPFST, double aRPFRT,
			double aRKFLV, double aRKFST, double aRKFRT) {
		double[] tN = translocatable(aANLV, aANST, aANRT, aWLVG, aWST, aWRT, aRNFLV, aRNFST, aRNFRT, aFNTRT);
		double[] tP = translocatable(aAPLV, aAPST, aAPRT, aWLVG, aWST, aWRT, aRPFLV, aRPFST, aRPFRT, aFNTRT);
		double[] tK = translocatable(aAKLV, aAKST, aAKRT, aWLVG, aWST, aWRT, aRKFLV, aRKFST, aRKFRT, aFNTRT);
		return new NTRLOCResult(tN[0], tN[1], tN[2], tN[3], tP[0], tP[1], tP[2], tP[3], tK[0], tK[1], tK[2], tK[3]);
	}

	/**
	 * One nutrient of NTRLOC: returns {total, leaves, stems, roots}.
	 */
	private static double[] translocatable(double aALV, double aAST, double aART, double aWLVG, double aWST,
			double aWRT, double aRFLV, double aRFST, double aRFRT, double aFNTRT) {
		double tLV = Math.max(0, aALV - aWLVG * aRFLV);
		double tST = Math.max(0, aAST - aWST * aRFST);
		double tRT = Math.min(aFNTRT * (tLV + tST), Math.max(0, aART - aWRT * aRFRT));
		return new double[] { tLV + tST + tRT, tLV, tST, tRT };
	}

	/**
	 * Optimal shoot concentrations: the mass-weighted mean of the leaf and stem maxima times FRNX,
	 * FRPX or FRKX (cFRNX description: "optimal N concentration as fraction of maximal"). A
	 * concentration, as NNINDX sets it against the concentrations NFGMR and NRMR; zero shoot mass
	 * gives 0.
	 */
	public static NOPTMResult NOPTM(double aWLVG, double aWST, double aFRNX, double aNMAXLV, double aNMAXST,
			double aFRPX, double aPMAXLV, double aPMAXST, double aFRKX, double aKMAXLV, double aKMAXST) {
		double tShoot = notNul(aWLVG + aWST);
		return new NOPTMResult(aFRNX * (aNMAXLV * aWLVG + aNMAXST * aWST) / tShoot,
				aFRPX * (aPMAXLV * aWLVG + aPMAXST * aWST) / tShoot,
				aFRKX * (aKMAXLV * aWLVG + aKMAXST * aWST) / tShoot);
	}

	/**
	 * Demands: per organ, maximum concentration times mass minus the amount present, at least 0.
	 * Storage organs fill their gap over the time constant TCNT, TCPT or TCKT ([L5]). ..DEMTO is
	 * the sum of leaves, stems and roots, without storage organs (NDEMTO description).
	 */
	public static NDEMNDResult NDEMND(double aNMAXLV, double aNMAXST, double aNMAXRT, double aNMAXSO, double aWLVG,
			double aWST, double aWRT, double aWSO, double aPMAXLV, double aPMAXST, double aPMAXRT, double aPMAXSO,
			double aKMAXLV, double aKMAXST, double aKMAXRT, double aKMAXSO, double aANLV, double aANST, double aANRT,
			double aANSO, double aTCNT, double aAPLV, double aAPST, double aAPRT, double aAPSO, double aTCPT,
			double aAKLV, double aAKST, double aAKRT, double aAKSO, double aTCKT) {
		double tNL = Math.max(0, aNMAXLV * aWLVG - aANLV);
		double tNS = Math.max(0, aNMAXST * aWST - aANST);
		double tNR = Math.max(0, aNMAXRT * aWRT - aANRT);
		double tPL = Math.max(0, aPMAXLV * aWLVG - aAPLV);
		double tPS = Math.max(0, aPMAXST * aWST - aAPST);
		double tPR = Math.max(0, aPMAXRT * aWRT - aAPRT);
		double tKL = Math.max(0, aKMAXLV * aWLVG - aAKLV);
		double tKS = Math.max(0, aKMAXST * aWST - aAKST);
		double tKR = Math.max(0, aKMAXRT * aWRT - aAKRT);
		return new NDEMNDResult(tNL, tNS, tNR, Math.max(0, aNMAXSO * aWSO - aANSO) / aTCNT, tNL + tNS + tNR,
				tPL, tPS, tPR, Math.max(0, aPMAXSO * aWSO - aAPSO) / aTCPT, tPL + tPS + tPR,
				tKL, tKS, tKR, Math.max(0, aKMAXSO * aWSO - aAKSO) / aTCKT, tKL + tKS + tKR);
	}

	/**
	 * Uptake and translocation rates. Nothing before emergence ([L5]). Storage organs get the
	 * smaller of demand and supply ("actual N translocation"). Fixation covers the share NFIXF of
	 * NDEMTO (cNFIXF description), the soil the rest. Soil supply limits uptake only where IOPT
	 * says so ([L5]): N from IOPT 3 on (by NMINT), P and K at IOPT 4 (by PMINT, KMINT); otherwise
	 * uptake equals demand. NLIMIT (0 or 1) scales all uptake and fixation rates.
	 */
	public static NUptakeResult NUptake(boolean aEMERG, int aIOPT, double aNLIMIT, double aNFIXF, double aNMINT,
			double aPMINT, double aKMINT, double aNDEMSO, double aPDEMSO, double aKDEMSO, double aNSUPSO,
			double aPSUPSO, double aKSUPSO, double aNDEMTO, double aPDEMTO, double aKDEMTO) {
		if (!aEMERG) return new NUptakeResult(0, 0, 0, 0, 0, 0, 0);
		double tNSoil = (1 - aNFIXF) * aNDEMTO;
		if (aIOPT >= 3) tNSoil = Math.min(tNSoil, aNMINT);
		double tP = aIOPT >= 4 ? Math.min(aPDEMTO, aPMINT) : aPDEMTO;
		double tK = aIOPT >= 4 ? Math.min(aKDEMTO, aKMINT) : aKDEMTO;
		return new NUptakeResult(Math.min(aNDEMSO, aNSUPSO), Math.min(aPDEMSO, aPSUPSO), Math.min(aKDEMSO, aKSUPSO),
				Math.max(0, tNSoil) * aNLIMIT, Math.max(0, aNFIXF * aNDEMTO) * aNLIMIT, Math.max(0, tP) * aNLIMIT,
				Math.max(0, tK) * aNLIMIT);
	}

	/**
	 * Nutrition indices ([L5]): (actual − residual) / (optimal − residual) shoot concentration,
	 * limited to [0.001, 1]; NPKI is the smallest of the three (law of the minimum). Indices are 1
	 * before emergence, all three for IOPT 1 and 2, PNI and KNI for IOPT 3. EMERG alone marks
	 * emergence: a day-of-year comparison of DAY with DAYEM fails for crops that emerge before a
	 * year's end, so DAY and DAYEM are not used.
	 */
	public static NNIINDXResult NNINDX(double aDAY, double aDAYEM, boolean aEMERG, int aIOPT, double aNFGMR,
			double aNRMR, double aNOPTMR, double aPFGMR, double aPRMR, double aPOPTMR, double aKFGMR, double aKRMR,
			double aKOPTMR) {
		if (!aEMERG || aIOPT < 3) return new NNIINDXResult(1, 1, 1, 1);
		double tNNI = index(aNFGMR, aNRMR, aNOPTMR);
		double tPNI = aIOPT >= 4 ? index(aPFGMR, aPRMR, aPOPTMR) : 1;
		double tKNI = aIOPT >= 4 ? index(aKFGMR, aKRMR, aKOPTMR) : 1;
		return new NNIINDXResult(tNNI, tPNI, tKNI, Math.min(tNNI, Math.min(tPNI, tKNI)));
	}

	/**
	 * One nutrition index, limited to [0.001, 1].
	 */
	private static double index(double aActual, double aResidual, double aOptimal) {
		return Math.max(cTINY, Math.min(1, (aActual - aResidual) / notNul(aOptimal - aResidual)));
	}

	/**
	 * Loss rates with dying organs: residual concentration times death rate (leaves DLV, roots DRRT,
	 * stems DRST), as dying tissue has given up all but its residual content.
	 */
	public static RNLDResult RNLD(double aRNFLV, double aDLV, double aRNFRT, double aRPFLV, double aRPFRT,
			double aRKFLV, double aRKFRT, double aRNFST, double aRPFST, double aRKFST, double aDRRT, double aDRST) {
		return new RNLDResult(aRNFST * aDRST, aRNFRT * aDRRT, aRNFLV * aDLV, aRPFST * aDRST, aRPFRT * aDRRT,
				aRPFLV * aDLV, aRKFST * aDRST, aRKFRT * aDRRT, aRKFLV * aDLV);
	}

	/**
	 * Splits RNSO, RPSO and RKSO over stems, roots and leaves in proportion to each organ's
	 * translocatable amount from NTRLOC (NPKDemand comment); a zero total gives 0.
	 */
	public static NTRANSResult NTRANS(double aRNSO, double aATNLV, double aATNST, double aATNRT, double aATN,
			double aRPSO, double aATPLV, double aATPST, double aATPRT, double aATP, double aRKSO, double aATKLV,
			double aATKST, double aATKRT, double aATK) {
		double tN = aRNSO / notNul(aATN);
		double tP = aRPSO / notNul(aATP);
		double tK = aRKSO / notNul(aATK);
		return new NTRANSResult(tN * aATNST, tN * aATNRT, tN * aATNLV, tP * aATPST, tP * aATPRT, tP * aATPLV,
				tK * aATKST, tK * aATKRT, tK * aATKLV);
	}

	/**
	 * Splits today's uptake over the organs by their share of ..DEMTO (NPKDemand comment): N gets
	 * NUPTR + NFIXTR, P and K leave out fixation. Nothing before emergence ([L5]); DAY and DAYEM are
	 * not used, as in NNINDX.
	 */
	public static RNUSUBResult RNUSUB(double aDAY, double aDAYEM, boolean aEMERG, double aNDEML, double aNDEMS,
			double aNDEMR, double aNUPTR, double aPDEML, double aPDEMS, double aPDEMR, double aPUPTR, double aKDEML,
			double aKDEMS, double aKDEMR, double aKUPTR, double aNFIXTR, double aNDEMTO, double aPDEMTO,
			double aKDEMTO) {
		if (!aEMERG) return new RNUSUBResult(0, 0, 0, 0, 0, 0, 0, 0, 0);
		double tN = (aNUPTR + aNFIXTR) / notNul(aNDEMTO);
		double tP = aPUPTR / notNul(aPDEMTO);
		double tK = aKUPTR / notNul(aKDEMTO);
		return new RNUSUBResult(tN * aNDEMS, tN * aNDEMR, tN * aNDEML, tP * aPDEMS, tP * aPDEMR, tP * aPDEML,
				tK * aKDEMS, tK * aKDEMR, tK * aKDEML);
	}

	/**
	 * Factor on the fixed share of N uptake: 1 − restriction·(1 − r), so 1 for restriction 0 and r
	 * for restriction 1 (cSymbioticNFixationRestrictionFactor description). r is the smallest of
	 * three factors, each an assumption from the legume literature, not from Lintul5:
	 * development, 1 up to DVS 1 and falling linearly to 0 at DVS 2, as fixation declines during
	 * seed filling; water, the fraction of transpirable water in the rooted layers over 0.6, at most
	 * 1 (fixation responds to drought from about that fraction on, Serraj et al. 1999); nitrate,
	 * falling linearly from 1 at no nitrate to 0 at 10 mmol/l nitrate-N in the rooted soil water
	 * (Streeter 1988: a few mM inhibit nodulation and fixation). Layer depths are bottom depths in
	 * m; a layer is rooted when its top lies above rootDepth, and the first layer always is.
	 */
	public static double calculateNFixationFraction(double aRestriction, double aDVS, double aRootDepth,
			Double[] aLayerDepth, Double[] aFieldCapacity, Double[] aWiltingPoint, Double[] aTotalWater,
			Double[] aAvailNitrate) {
		double tAvailable = 0, tCapacity = 0, tWater = 0, tNitrate = 0;
		for (int i = 0; i < aLayerDepth.length && (i == 0 || aLayerDepth[i - 1] < aRootDepth); i++) {
			double tThickness = 1000 * (aLayerDepth[i] - (i == 0 ? 0 : aLayerDepth[i - 1]));
			tAvailable += Math.max(0, aTotalWater[i] - aWiltingPoint[i] * tThickness);
			tCapacity += (aFieldCapacity[i] - aWiltingPoint[i]) * tThickness;
			tWater += aTotalWater[i];
			tNitrate += aAvailNitrate[i];
		}
		double tDevelopment = Math.max(0, Math.min(1, 2 - aDVS));
		double tDrought = Math.min(1, tAvailable / notNul(tCapacity) / 0.6);
		// g N per m² over mm of water is g N/l; 10 mmol/l of N is 0.14 g/l
		double tNitrateFactor = Math.max(0, 1 - tNitrate / notNul(tWater) / 0.14);
		double tR = Math.min(tDevelopment, Math.min(tDrought, tNitrateFactor));
		return 1 - aRestriction * (1 - tR);
	}

	/**
	 * FST NOTNUL: the argument, or 1 if it is 0.
	 */
	private static double notNul(double aX) {
		return aX != 0 ? aX : 1;
	}
}
