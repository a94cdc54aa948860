package net.briberix.sim.components.experimental.amei.lintul5;

import java.util.HashMap;

import net.briberix.sim.components.models.lintul5.LintulFunctions;
import net.briberix.sim.components.util.FSTFunctions;
import net.briberix.sim.model.FWSimComponent;
import net.briberix.sim.util.FWSimVarMap;
import net.briberix.sim.util.FWSimVariable;

import org.jdom2.Element;

/**
 * General class to calculate the N, P and K demand of a crop.
 * 
 */
public class NPKDemand extends FWSimComponent {

	/**
	 * Creates the component with the given fields and variable map
	 * 
	 * @param aName
	 * @param aFieldMap
	 * @param aInputMap
	 * @param aSimComponentElement
	 * @param aVarMap
	 * @param aOrderNumber
	 */
	public NPKDemand(String aName,
			HashMap<String, FWSimVariable<?>> aFieldMap,
			HashMap<String, String> aInputMap, Element aSimComponentElement,
			FWSimVarMap aVarMap, int aOrderNumber) {
		// Passes all arguments to the superclass unchanged.
		super(aName, aFieldMap, aInputMap, aSimComponentElement, aVarMap,
				aOrderNumber);
	}

	public NPKDemand() {
		super();
	}

	private FWSimVariable<Double> DVSI;
	private FWSimVariable<Double> DVSNLT;
	private FWSimVariable<Double> DVSNT;
	private FWSimVariable<Double> FNTRT;
	private FWSimVariable<Double> FRKX;
	private FWSimVariable<Double> FRNX;
	private FWSimVariable<Double> FRPX;
	private FWSimVariable<Double> KMAXSO;
	private FWSimVariable<Double> LRKR;
	private FWSimVariable<Double> LRNR;
	private FWSimVariable<Double> LRPR;
	private FWSimVariable<Double> LSKR;
	private FWSimVariable<Double> LSNR;
	private FWSimVariable<Double> LSPR;
	private FWSimVariable<Double> NFIXF;
	private FWSimVariable<Double> NMAXSO;
	private FWSimVariable<Double> PMAXSO;
	private FWSimVariable<Double> RKFLV;
	private FWSimVariable<Double> RKFRT;
	private FWSimVariable<Double> RKFST;
	private FWSimVariable<Double> RNFLV;
	private FWSimVariable<Double> RNFRT;
	private FWSimVariable<Double> RNFST;
	private FWSimVariable<Double> RPFLV;
	private FWSimVariable<Double> RPFRT;
	private FWSimVariable<Double> RPFST;
	private FWSimVariable<Double> TCKT;
	private FWSimVariable<Double> TCNT;
	private FWSimVariable<Double> TCPT;
	private FWSimVariable<Double> TDWI;
	private FWSimVariable<Integer> IOPT;
	private FWSimVariable<Double[]> cRootsPartitioningTableDVS;
	private FWSimVariable<Double[]> cRootsPartitioningTableFraction;
	private FWSimVariable<Double[]> cStemsPartitioningTableDVS;
	private FWSimVariable<Double[]> cStemsPartitioningTableFraction;
	private FWSimVariable<Double[]> cLeavesPartitioningTableDVS;
	private FWSimVariable<Double[]> cLeavesPartitioningTableFraction;
	private FWSimVariable<Double[]> cNMaxTableDVS;
	private FWSimVariable<Double[]> cNMaxTableConcentration;
	private FWSimVariable<Double[]> cPMaxTableDVS;
	private FWSimVariable<Double[]> cPMaxTableConcentration;
	private FWSimVariable<Double[]> cKMaxTableDVS;
	private FWSimVariable<Double[]> cKMaxTableConcentration;
	private FWSimVariable<Double> TRANRF; // water stress reduction factor
	private FWSimVariable<Integer> IDEMERG; // day of emergence
	private FWSimVariable<Boolean> EMERG; // has emerged
	private FWSimVariable<Double> DVS; // crop development stage
	private FWSimVariable<Double> WLVG; // weight of living leaves
	private FWSimVariable<Double> WRT; // weight of roots
	private FWSimVariable<Double> WSO; // weight of storage organs
	private FWSimVariable<Double> WST; // weight of stems
	private FWSimVariable<Double> DLV; // decrease in leaf mass by senescence
	private FWSimVariable<Double> DRRT; // death root rate
	private FWSimVariable<Double> DRST; // death stem rate
	private FWSimVariable<Boolean> DoSow; // sowing
	private FWSimVariable<Boolean> DoHarvest; // harvesting
	private FWSimVariable<Double> KMINT; // total K directly available from
											// soil and added
	private FWSimVariable<Double> NMINT; // total mineral N directly available
											// from soil and added
	private FWSimVariable<Double> PMINT; // total P directly available from
											// soil and added
	private FWSimVariable<Double> NPKI; // nutrient nutrition index
	private FWSimVariable<Double> NNI; // nitrogen nutrition index
	private FWSimVariable<Double> PNI; // phosphorus nutrition index
	private FWSimVariable<Double> KNI; // potassium nutrition index
	private FWSimVariable<Boolean> WithCrop; // is crop present?
	private FWSimVariable<Double> NDEML; // N demand of leaves
	private FWSimVariable<Double> NDEMS; // N demand of stems
	private FWSimVariable<Double> NDEMR; // N demand of roots
	private FWSimVariable<Double> NDEMSO; // N demand of storage organs
	private FWSimVariable<Double> NDEMTO; // N demand of plant
	private FWSimVariable<Double> NDEMTOLimit;
	private FWSimVariable<Double> PDEML; // P demand of leaves
	private FWSimVariable<Double> PDEMS; // P demand of stems
	private FWSimVariable<Double> PDEMR; // P demand of roots
	private FWSimVariable<Double> PDEMSO; // P demand of storage organs
	private FWSimVariable<Double> PDEMTO; // P demand of plant
	private FWSimVariable<Double> PDEMTOLimit;
	private FWSimVariable<Double> KDEML; // K demand of leaves
	private FWSimVariable<Double> KDEMS; // K demand of stems
	private FWSimVariable<Double> KDEMR; // K demand of roots
	private FWSimVariable<Double> KDEMSO; // K demand of storage organs
	private FWSimVariable<Double> KDEMTO; // K demand of plant
	private FWSimVariable<Double> KDEMTOLimit; // K demand of plant, limited
												// by NLIMIT
	private FWSimVariable<Double> NLIMIT; // starting value: 0 nutrient uptake
											// limiting factor (-) at low
											// moisture conditions in the
											// rooted soil layer prior to
											// anthesis.
	private FWSimVariable<Double> AKLV; // amount of K in living leaves
	private FWSimVariable<Double> AKRT; // amount of K in living roots
	private FWSimVariable<Double> AKSO; // amount of K in storage organs
	private FWSimVariable<Double> AKST; // amount of K in living stems
	private FWSimVariable<Double> ANLV; // amount of N in living leaves
	private FWSimVariable<Double> ANRT; // amount of N in living roots
	private FWSimVariable<Double> ANSO; // amount of N in storage organs
	private FWSimVariable<Double> ANST; // amount of N in living stems
	private FWSimVariable<Double> APLV; // amount of P in living leaves
	private FWSimVariable<Double> APRT; // amount of P in living roots
	private FWSimVariable<Double> APSO; // amount of P in storage organs
	private FWSimVariable<Double> APST; // amount of P in living stems
	private FWSimVariable<Double> KLOSST; // amount of K in dead crop organs
	private FWSimVariable<Double> KLIVT; // amount of K in living crop organs
	private FWSimVariable<Double> KLOSSL; // amount of K in dead leaves
	private FWSimVariable<Double> KLOSSR; // amount of K in dead roots
	private FWSimVariable<Double> KLOSSS; // amount of K in dead stems
	private FWSimVariable<Double> KROOT; // total K in living and dead roots
	private FWSimVariable<Double> KUPTT; // total K uptake by crop from soil
	private FWSimVariable<Double> NLIVT; // amount of N in living crop organs
	private FWSimVariable<Double> NLOSSL; // amount of N in dead leaves
	private FWSimVariable<Double> NLOSSR; // amount of N in dead roots
	private FWSimVariable<Double> NLOSSS; // amount of N in dead stemS
	private FWSimVariable<Double> NROOT; // total N in living and dead roots
	private FWSimVariable<Double> NUPTT; // total N uptake by crop from soil
	private FWSimVariable<Double> PLIVT; // amount of P in living crop organs
	private FWSimVariable<Double> PLOSSL; // amount of P in dead leaves
	private FWSimVariable<Double> PLOSSR; // amount of P in dead roots
	private FWSimVariable<Double> PLOSSS; // amount of P in dead stems
	private FWSimVariable<Double> PROOT; // total P in living and dead roots
	private FWSimVariable<Double> PUPTT; // total P uptake by crop from soil
	private FWSimVariable<Double> NFIXTT; // total N uptake by crop from
											// biological fixation
	private FWSimVariable<Double> NLOSST;
	private FWSimVariable<Double> PLOSST;
	private FWSimVariable<Double> KUPTR; // daily K uptake rate by the crop
	private FWSimVariable<Double> NFIXTR; // N uptake rate by crop from
											// biological fixation
	private FWSimVariable<Double> NUPTR; // daily N uptake rate by the crop
	private FWSimVariable<Double> PUPTR; // daily P uptake rate by the crop
	private FWSimVariable<Double> RKLDLV; // K losses due to death of leaves
	private FWSimVariable<Double> RKLDRT; // K losses due to death of roots
	private FWSimVariable<Double> RKLDST; // K losses due to death of stems
	private FWSimVariable<Double> RKLV; // rate of change of K amount in the
										// leaves
	private FWSimVariable<Double> RKRT; // rate of change of K amount in the
										// roots
	private FWSimVariable<Double> RKSO; // rate of change of K amount in the
										// storage organs
	private FWSimVariable<Double> RKST; // rate of change of K amount in the
										// stems
	private FWSimVariable<Double> RNLDLV; // N losses due to death of leaves
	private FWSimVariable<Double> RNLDRT; // N losses due to death of roots
	private FWSimVariable<Double> RNLDST; // N losses due to death of stems
	private FWSimVariable<Double> RNLV; // rate of change of N amount in the
										// leaves
	private FWSimVariable<Double> RNRT; // rate of change of N amount in the
										// roots
	private FWSimVariable<Double> RNSO; // actual N translocation to storage
										// organs
	private FWSimVariable<Double> RNST; // rate of change of N amount in the
										// stems
	private FWSimVariable<Double> RPLDLV; // P losses due to death of leaves
	private FWSimVariable<Double> RPLDRT; // P losses due to death of roots
	private FWSimVariable<Double> RPLDST; // P losses due to death of stems
	private FWSimVariable<Double> RPLV; // rate of change of P amount in the
										// leaves
	private FWSimVariable<Double> RPRT; // rate of change of P amount in the
										// roots
	private FWSimVariable<Double> RPSO; // actual P translocation to storage
										// organs
	private FWSimVariable<Double> RPST; // rate of change of P amount in the
										// stems

	final double DELT = 1.;

	/**
	 * Registers every variable of the component and returns the field map. The name prefix follows
	 * the content type passed: c for constant, i for input, s for state, r for rate, and none for
	 * out. The three values before `this` are read as lower bound, upper bound and default, as in
	 * cIOPT with 1, 4 and 4.
	 */
	@Override
	public HashMap<String, FWSimVariable<?>> createVariables() {

		/*
		 * MODEL PARAMETERS
		 */
		addVariable(FWSimVariable.createSimVariable("cDVSI",
				"initial development stage of crop (from 0 to 2)",
				FWSimVariable.DATA_TYPE.DOUBLE,
				FWSimVariable.CONTENT_TYPE.constant,
				"http://www.wurvoc.org/vocabularies/om-1.8/one",
				0., null, 0., this));
		// DVSNLT (1.3) lies above DVSNT (0.8). Between the two, uptake and translocation to
		// storage organs are both active. From DVSNLT on, NLIMIT is 0.
		addVariable(FWSimVariable.createSimVariable("cDVSNLT",
				"DVS stage above which no N, P and K uptakes by the crop do occur",
				FWSimVariable.DATA_TYPE.DOUBLE,
				FWSimVariable.CONTENT_TYPE.constant,
				"http://www.wurvoc.org/vocabularies/om-1.8/one",
				0., null, 1.3, this));
		// Below this stage the supply to storage organs is 0.
		addVariable(FWSimVariable.createSimVariable("cDVSNT",
				"DVS stage above which N, P and K translocations to storage organs occur -",
				FWSimVariable.DATA_TYPE.DOUBLE,
				FWSimVariable.CONTENT_TYPE.constant,
				"http://www.wurvoc.org/vocabularies/om-1.8/one",
				0., null, 0.8, this));
		// Passed to NTRLOC with the residual concentrations.
		addVariable(FWSimVariable.createSimVariable(
				"cFNTRT",
				"N-P-K translocations from roots as a fraction of resp. total N-P-K amounts translocated from leaves and stems",
				FWSimVariable.DATA_TYPE.DOUBLE,
				FWSimVariable.CONTENT_TYPE.constant,
				"http://www.wurvoc.org/vocabularies/om-1.8/one",
				null, null, 0.15, this));
		// A value of 1 makes the optimum concentration equal to the maximum. The N and P factors
		// below behave the same way.
		addVariable(FWSimVariable.createSimVariable(
				"cFRKX",
				"optimal K concentration as fraction of maximal K concentration",
				FWSimVariable.DATA_TYPE.DOUBLE,
				FWSimVariable.CONTENT_TYPE.constant,
				"http://www.wurvoc.org/vocabularies/om-1.8/one",
				null, null, 1., this));
		addVariable(FWSimVariable.createSimVariable(
				"cFRNX",
				"optimal N concentration as fraction of maximal N concentration",
				FWSimVariable.DATA_TYPE.DOUBLE,
				FWSimVariable.CONTENT_TYPE.constant,
				"http://www.wurvoc.org/vocabularies/om-1.8/one",
				null, null, 1., this));
		addVariable(FWSimVariable.createSimVariable(
				"cFRPX",
				"optimal P concentration as fraction of maximal P concentration",
				FWSimVariable.DATA_TYPE.DOUBLE,
				FWSimVariable.CONTENT_TYPE.constant,
				"http://www.wurvoc.org/vocabularies/om-1.8/one",
				null, null, 1., this));
		addVariable(FWSimVariable.createSimVariable("cKMAXSO",
				"maximal K concentration in storage organs",
				FWSimVariable.DATA_TYPE.DOUBLE,
				FWSimVariable.CONTENT_TYPE.constant,
				"http://www.wurvoc.org/vocabularies/om-1.8/gram_per_gram", 0., null, 4.8E-3, this));
		addVariable(FWSimVariable.createSimVariable(
				"cLRKR",
				"maximum K concentration in roots as fraction of maximum K concentration in leaves",
				FWSimVariable.DATA_TYPE.DOUBLE,
				FWSimVariable.CONTENT_TYPE.constant,
				"http://www.wurvoc.org/vocabularies/om-1.8/one",
				null, null, 0.5, this));
		addVariable(FWSimVariable.createSimVariable(
				"cLRNR",
				"maximum N concentration in roots as fraction of maximum N concentration in leaves",
				FWSimVariable.DATA_TYPE.DOUBLE,
				FWSimVariable.CONTENT_TYPE.constant,
				"http://www.wurvoc.org/vocabularies/om-1.8/one",
				null, null, 0.5, this));
		addVariable(FWSimVariable.createSimVariable(
				"cLRPR",
				"maximum P concentration in roots as fraction of maximum P concentration in leaves",
				FWSimVariable.DATA_TYPE.DOUBLE,
				FWSimVariable.CONTENT_TYPE.constant,
				"http://www.wurvoc.org/vocabularies/om-1.8/one",
				null, null, 0.5, this));
		addVariable(FWSimVariable.createSimVariable(
				"cLSKR",
				"maximum K concentration in stems as fraction of maximum K concentration in leaves",
				FWSimVariable.DATA_TYPE.DOUBLE,
				FWSimVariable.CONTENT_TYPE.constant,
				"http://www.wurvoc.org/vocabularies/om-1.8/one",
				null, null, 0.5, this));
		addVariable(FWSimVariable.createSimVariable(
				"cLSNR",
				"maximum N concentration in stems as fraction of maximum N concentration in leaves",
				FWSimVariable.DATA_TYPE.DOUBLE,
				FWSimVariable.CONTENT_TYPE.constant,
				"http://www.wurvoc.org/vocabularies/om-1.8/one",
				null, null, 0.5, this));
		addVariable(FWSimVariable.createSimVariable(
				"cLSPR",
				"maximum P concentration in stems as fraction of maximum P concentration in leaves",
				FWSimVariable.DATA_TYPE.DOUBLE,
				FWSimVariable.CONTENT_TYPE.constant,
				"http://www.wurvoc.org/vocabularies/om-1.8/one",
				null, null, 0.5, this));
		// Bounded to [0, 1]. The default 0 passes no fixed share to NUptake.
		addVariable(FWSimVariable.createSimVariable("cNFIXF",
				"fraction of crop N uptake by biological fixation",
				FWSimVariable.DATA_TYPE.DOUBLE,
				FWSimVariable.CONTENT_TYPE.constant,
				"http://www.wurvoc.org/vocabularies/om-1.8/one",
				0., 1., 0., this));
		addVariable(FWSimVariable.createSimVariable("cNMAXSO",
				"maximal N concentration in storage organs",
				FWSimVariable.DATA_TYPE.DOUBLE,
				FWSimVariable.CONTENT_TYPE.constant,
				"http://www.wurvoc.org/vocabularies/om-1.8/gram_per_gram", 0., null, 17.6E-3, this));
		addVariable(FWSimVariable.createSimVariable("cPMAXSO",
				"maximal P concentration in storage organs",
				FWSimVariable.DATA_TYPE.DOUBLE,
				FWSimVariable.CONTENT_TYPE.constant,
				"http://www.wurvoc.org/vocabularies/om-1.8/gram_per_gram", 0., null, 2.6E-3, this));
		addVariable(FWSimVariable.createSimVariable("cRKFLV",
				"residual K concentration in leaves",
				FWSimVariable.DATA_TYPE.DOUBLE,
				FWSimVariable.CONTENT_TYPE.constant,
				"http://www.wurvoc.org/vocabularies/om-1.8/gram_per_gram", 0., null, 9.0E-3, this));
		addVariable(FWSimVariable.createSimVariable("cRKFRT",
				"residual K concentration in roots",
				FWSimVariable.DATA_TYPE.DOUBLE,
				FWSimVariable.CONTENT_TYPE.constant,
				"http://www.wurvoc.org/vocabularies/om-1.8/gram_per_gram", 0., null, 5.0E-3, this));
		addVariable(FWSimVariable.createSimVariable("cRKFST",
				"residual K concentration in stems",
				FWSimVariable.DATA_TYPE.DOUBLE,
				FWSimVariable.CONTENT_TYPE.constant,
				"http://www.wurvoc.org/vocabularies/om-1.8/gram_per_gram", 0., null, 5.0E-3, this));
		addVariable(FWSimVariable.createSimVariable("cRNFLV",
				"residual N concentration in leaves",
				FWSimVariable.DATA_TYPE.DOUBLE,
				FWSimVariable.CONTENT_TYPE.constant,
				"http://www.wurvoc.org/vocabularies/om-1.8/gram_per_gram", 0., null, 4.0E-3, this));
		addVariable(FWSimVariable.createSimVariable("cRNFRT",
				"residual N concentration in roots",
				FWSimVariable.DATA_TYPE.DOUBLE,
				FWSimVariable.CONTENT_TYPE.constant,
				"http://www.wurvoc.org/vocabularies/om-1.8/gram_per_gram", 0., null, 2.0E-3, this));
		addVariable(FWSimVariable.createSimVariable("cRNFST",
				"residual N concentration in stems",
				FWSimVariable.DATA_TYPE.DOUBLE,
				FWSimVariable.CONTENT_TYPE.constant,
				"http://www.wurvoc.org/vocabularies/om-1.8/gram_per_gram", 0., null, 2.0E-3, this));
		addVariable(FWSimVariable.createSimVariable("cRPFLV",
				"residual P concentration in leaves",
				FWSimVariable.DATA_TYPE.DOUBLE,
				FWSimVariable.CONTENT_TYPE.constant,
				"http://www.wurvoc.org/vocabularies/om-1.8/gram_per_gram", 0., null, 5E-4, this));
		addVariable(FWSimVariable.createSimVariable("cRPFRT",
				"residual P concentration in roots",
				FWSimVariable.DATA_TYPE.DOUBLE,
				FWSimVariable.CONTENT_TYPE.constant,
				"http://www.wurvoc.org/vocabularies/om-1.8/gram_per_gram", 0., null, 3E-4, this));
		addVariable(FWSimVariable.createSimVariable("cRPFST",
				"residual P concentration in stems",
				FWSimVariable.DATA_TYPE.DOUBLE,
				FWSimVariable.CONTENT_TYPE.constant,
				"http://www.wurvoc.org/vocabularies/om-1.8/gram_per_gram", 0., null, 3E-4, this));
		// The lower bound 0 admits a value that is later used as a divisor. The same applies to
		// cTCNT and cTCPT.
		addVariable(FWSimVariable.createSimVariable("cTCKT",
				"time constant for K translocation to storage organs",
				FWSimVariable.DATA_TYPE.DOUBLE,
				FWSimVariable.CONTENT_TYPE.constant,
				"http://www.wurvoc.org/vocabularies/om-1.8/day",
				0., null, 10., this));
		addVariable(FWSimVariable.createSimVariable("cTCNT",
				"time constant for N translocation to storage organs",
				FWSimVariable.DATA_TYPE.DOUBLE,
				FWSimVariable.CONTENT_TYPE.constant,
				"http://www.wurvoc.org/vocabularies/om-1.8/day",
				0., null, 10., this));
		addVariable(FWSimVariable.createSimVariable("cTCPT",
				"time constant for P translocation to storage organs",
				FWSimVariable.DATA_TYPE.DOUBLE,
				FWSimVariable.CONTENT_TYPE.constant,
				"http://www.wurvoc.org/vocabularies/om-1.8/day",
				0., null, 10., this));
		// Read only on the sowing step, as the total initial crop mass to partition.
		addVariable(FWSimVariable.createSimVariable("cTDWI", "Initial total crop dry weight",
				FWSimVariable.DATA_TYPE.DOUBLE,
				FWSimVariable.CONTENT_TYPE.constant, "", null, null, 210., this));
		// Passed to NUptake and NNINDX. Bounded 1 to 4.
		addVariable(FWSimVariable.createSimVariable(
				"cIOPT",
				"indicates optimal (=1), water limited (=2),  water and N limited (=3) and water and N, P and K limited run (=4)",
				FWSimVariable.DATA_TYPE.INT,
				FWSimVariable.CONTENT_TYPE.constant,
				"http://www.wurvoc.org/vocabularies/om-1.8/one",
				1, 4, 4, this));

		// Each DVS table pairs with the fraction table of the same organ. The two must have equal
		// length, with DVS values in ascending order for AFGEN. Roots have 10 pairs, stems 8 and
		// leaves 7.
		addVariable(FWSimVariable.createSimVariable("cRootsPartitioningTableDVS",
				"DVS for fraction of total dry matter to roots (c.f. FRTB)",
				FWSimVariable.DATA_TYPE.DOUBLEARRAY,
				FWSimVariable.CONTENT_TYPE.constant,
				"http://www.wurvoc.org/vocabularies/om-1.8/one",
				null, null, new Double[] { 0., 0.1, 0.2, 0.35, 0.4, 0.5, 0.7,
						0.9, 1.2, 2.0 }, this));
		addVariable(FWSimVariable.createSimVariable(
				"cRootsPartitioningTableFraction",
				"Fraction of total dry matter to roots as function of DVS (c.f. FRTB)",
				FWSimVariable.DATA_TYPE.DOUBLEARRAY,
				FWSimVariable.CONTENT_TYPE.constant,
				"http://www.wurvoc.org/vocabularies/om-1.8/one",
				null, null, new Double[] { 0.5, 0.5, 0.4, 0.22, 0.17, 0.13,
						0.07, 0.03, 0.00, 0.00 }, this));
		addVariable(FWSimVariable.createSimVariable("cStemsPartitioningTableDVS",
				"DVS for fraction of above-ground dry matter to stems (c.f. FSTB)",
				FWSimVariable.DATA_TYPE.DOUBLEARRAY,
				FWSimVariable.CONTENT_TYPE.constant,
				"http://www.wurvoc.org/vocabularies/om-1.8/one",
				null, null, new Double[] { 0., 0.1, 0.25, 0.5, 0.646, 0.95,
						1.00, 2.0 }, this));
		addVariable(FWSimVariable.createSimVariable(
				"cStemsPartitioningTableFraction",
				"Fraction of above-ground dry matter to stems as function of DVS (c.f. FSTB)",
				FWSimVariable.DATA_TYPE.DOUBLEARRAY,
				FWSimVariable.CONTENT_TYPE.constant,
				"http://www.wurvoc.org/vocabularies/om-1.8/one",
				null, null, new Double[] { 0.35, 0.35, 0.3, 0.5, 0.7, 1., 0.00,
						0.00 }, this));
		addVariable(FWSimVariable.createSimVariable("cLeavesPartitioningTableDVS",
				"DVS for fraction of above-ground dry matter to leaves (c.f. FLTB)",
				FWSimVariable.DATA_TYPE.DOUBLEARRAY,
				FWSimVariable.CONTENT_TYPE.constant,
				"http://www.wurvoc.org/vocabularies/om-1.8/one",
				null, null, new Double[] { 0., .1, 0.25, 0.5, 0.646, 0.95, 2.0 }, this));
		addVariable(FWSimVariable.createSimVariable(
				"cLeavesPartitioningTableFraction",
				"Fraction of above-ground dry matter to leaves as function of DVS (c.f. FLTB)",
				FWSimVariable.DATA_TYPE.DOUBLEARRAY,
				FWSimVariable.CONTENT_TYPE.constant,
				"http://www.wurvoc.org/vocabularies/om-1.8/one",
				null, null, new Double[] { 0.65, 0.65, 0.7, 0.5, 0.3, 0., 0. }, this));
		// Only leaf maxima are tabulated. Stem and root maxima are this value times cLSNR and
		// cLRNR. At DVS 0.7 the N maximum is 0.03 for leaves and 0.015 for stems and roots. The
		// table runs to 2.1, beyond DVS 2.0.
		addVariable(FWSimVariable.createSimVariable("cNMaxTableDVS",
				"DVS for maximum N concentration in leaves (c.f. NMXLV)",
				FWSimVariable.DATA_TYPE.DOUBLEARRAY,
				FWSimVariable.CONTENT_TYPE.constant,
				"http://www.wurvoc.org/vocabularies/om-1.8/one",
				null, null, new Double[] { 0., .4, 0.7, 1.0, 2.0, 2.1 }, this));
		addVariable(FWSimVariable.createSimVariable(
				"cNMaxTableConcentration",
				"Maximum N concentration in leaves as function of DVS (c.f. NMXLV)",
				FWSimVariable.DATA_TYPE.DOUBLEARRAY,
				FWSimVariable.CONTENT_TYPE.constant,
				"http://www.wurvoc.org/vocabularies/om-1.8/gram_per_gram", null, null, new Double[] { 0.06,
						4e-2, 3e-2, 2.e-2, 1.4e-2, 1.7e-2 }, this));
		addVariable(FWSimVariable.createSimVariable("cPMaxTableDVS",
				"DVS for maximum P concentration in leaves (c.f. PMXLV)",
				FWSimVariable.DATA_TYPE.DOUBLEARRAY,
				FWSimVariable.CONTENT_TYPE.constant,
				"http://www.wurvoc.org/vocabularies/om-1.8/one",
				null, null, new Double[] { 0., .4, 0.7, 1.0, 2.0, 2.1 }, this));
		addVariable(FWSimVariable.createSimVariable(
				"cPMaxTableConcentration",
				"Maximum P concentration in leaves as function of DVS (c.f. PMXLV)",
				FWSimVariable.DATA_TYPE.DOUBLEARRAY,
				FWSimVariable.CONTENT_TYPE.constant,
				"http://www.wurvoc.org/vocabularies/om-1.8/gram_per_gram", null, null, new Double[] {
						1.1e-2, 0.8e-2, 0.6e-2, 0.4e-2, 0.27e-2, 0.27E-2 }, this));
		addVariable(FWSimVariable.createSimVariable("cKMaxTableDVS",
				"DVS for maximum K concentration in leaves (c.f. KMXLV)",
				FWSimVariable.DATA_TYPE.DOUBLEARRAY,
				FWSimVariable.CONTENT_TYPE.constant,
				"http://www.wurvoc.org/vocabularies/om-1.8/one",
				null, null, new Double[] { 0., .4, 0.7, 1.0, 2.0, 2.1 }, this));
		addVariable(FWSimVariable.createSimVariable(
				"cKMaxTableConcentration",
				"Maximum K concentration in leaves as function of DVS (c.f. KMXLV)",
				FWSimVariable.DATA_TYPE.DOUBLEARRAY,
				FWSimVariable.CONTENT_TYPE.constant,
				"http://www.wurvoc.org/vocabularies/om-1.8/gram_per_gram", null, null, new Double[] { 0.12,
						8e-2, 6e-2, 4.e-2, 2.8e-2, 2.8e-2 }, this));

		/*
		 * INPUT VARIABLES FOR CROP MODEL
		 */
		addVariable(FWSimVariable.createSimVariable("iTRANRF", "water stress reduction factor",
				FWSimVariable.DATA_TYPE.DOUBLE,
				FWSimVariable.CONTENT_TYPE.input,
				"http://www.wurvoc.org/vocabularies/om-1.8/one", null,
				null, 1., this));
		// Read as DAYEM on every crop step.
		addVariable(FWSimVariable.createSimVariable("iIDEMERG", "Day of emergence",
				FWSimVariable.DATA_TYPE.INT,
				FWSimVariable.CONTENT_TYPE.input,
				"http://www.wurvoc.org/vocabularies/om-1.8/one", null,
				null, 0, this));
		addVariable(FWSimVariable.createSimVariable("iEMERG", "has emerged",
				FWSimVariable.DATA_TYPE.BOOLEAN,
				FWSimVariable.CONTENT_TYPE.input,
				"http://www.wurvoc.org/vocabularies/om-1.8/one", null,
				null, false, this));
		// Current development stage, read on every crop step. cDVSI is used only on sowing.
		addVariable(FWSimVariable.createSimVariable("iDVS", "initial development stage of crop (from 0 to 2)",
				FWSimVariable.DATA_TYPE.DOUBLE,
				FWSimVariable.CONTENT_TYPE.input,
				"http://www.wurvoc.org/vocabularies/om-1.8/one", null,
				null, 0., this));
		addVariable(FWSimVariable.createSimVariable("iWLVG", "weight of living leaves",
				FWSimVariable.DATA_TYPE.DOUBLE,
				FWSimVariable.CONTENT_TYPE.input,
				"http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre",
				null, null, 0., this));
		addVariable(FWSimVariable.createSimVariable("iWRT", "weight of roots",
				FWSimVariable.DATA_TYPE.DOUBLE,
				FWSimVariable.CONTENT_TYPE.input,
				"http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre",
				null, null, 0., this));
		addVariable(FWSimVariable.createSimVariable("iWSO", "weight of storage organs",
				FWSimVariable.DATA_TYPE.DOUBLE,
				FWSimVariable.CONTENT_TYPE.input,
				"http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre",
				null, null, 0., this));
		addVariable(FWSimVariable.createSimVariable("iWST", "weight of stems",
				FWSimVariable.DATA_TYPE.DOUBLE,
				FWSimVariable.CONTENT_TYPE.input,
				"http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre",
				null, null, 0., this));
		addVariable(FWSimVariable.createSimVariable("iDLV", "decrease in leaf mass by senescence",
				FWSimVariable.DATA_TYPE.DOUBLE,
				FWSimVariable.CONTENT_TYPE.input,
				"http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre_day",
				null, null, 0., this));
		addVariable(FWSimVariable.createSimVariable("iDRRT", "deat root rate",
				FWSimVariable.DATA_TYPE.DOUBLE,
				FWSimVariable.CONTENT_TYPE.input,
				"http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre_day",
				null, null, 0., this));
		addVariable(FWSimVariable.createSimVariable("iDRST", "dead stem rate",
				FWSimVariable.DATA_TYPE.DOUBLE,
				FWSimVariable.CONTENT_TYPE.input,
				"http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre_day",
				null, null, 0., this));
		addVariable(FWSimVariable.createSimVariable("iDoSow", "sowing",
				FWSimVariable.DATA_TYPE.BOOLEAN,
				FWSimVariable.CONTENT_TYPE.input,
				"http://www.wurvoc.org/vocabularies/om-1.8/one", null,
				null, false, this));
		addVariable(FWSimVariable.createSimVariable("iDoHarvest", "harvesting",
				FWSimVariable.DATA_TYPE.BOOLEAN,
				FWSimVariable.CONTENT_TYPE.input,
				"http://www.wurvoc.org/vocabularies/om-1.8/one", null,
				null, false, this));
		addVariable(FWSimVariable.createSimVariable(
				"iKMINT",
				"total K directly available from soil and fertiliser",
				FWSimVariable.DATA_TYPE.DOUBLE,
				FWSimVariable.CONTENT_TYPE.input,
				"http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre",
				null, null, 0., this));
		addVariable(FWSimVariable.createSimVariable(
				"iNMINT",
				"total mineral N directly available from soil and fertiliser",
				FWSimVariable.DATA_TYPE.DOUBLE,
				FWSimVariable.CONTENT_TYPE.input,
				"http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre",
				null, null, 0., this));
		addVariable(FWSimVariable.createSimVariable(
				"iPMINT",
				"total P directly available from soil and fertiliser",
				FWSimVariable.DATA_TYPE.DOUBLE,
				FWSimVariable.CONTENT_TYPE.input,
				"http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre",
				null, null, 0., this));

		/*
		 * OUTPUT VARIABLES FOR LINKING WITH NITROGEN
		 */

		addVariable(FWSimVariable.createSimVariable("NNI", "nitrogen nutrition index",
				FWSimVariable.DATA_TYPE.DOUBLE,
				FWSimVariable.CONTENT_TYPE.out,
				"http://www.wurvoc.org/vocabularies/om-1.8/one", null,
				null, 1., this));
		// The nutrition indices default to 1, and init() restores that value on harvest.
		addVariable(FWSimVariable.createSimVariable("PNI", "phosphorus nutrition index",
				FWSimVariable.DATA_TYPE.DOUBLE,
				FWSimVariable.CONTENT_TYPE.out,
				"http://www.wurvoc.org/vocabularies/om-1.8/one", null,
				null, 1., this));
		addVariable(FWSimVariable.createSimVariable("KNI", "potassium nutrition index",
				FWSimVariable.DATA_TYPE.DOUBLE,
				FWSimVariable.CONTENT_TYPE.out,
				"http://www.wurvoc.org/vocabularies/om-1.8/one", null,
				null, 1., this));
		addVariable(FWSimVariable.createSimVariable("NPKI", "NPK nutrition index",
				FWSimVariable.DATA_TYPE.DOUBLE,
				FWSimVariable.CONTENT_TYPE.out,
				"http://www.wurvoc.org/vocabularies/om-1.8/one", null,
				null, 1., this));
		// Set true by sowing and false by harvest. It gates the whole crop block.
		addVariable(FWSimVariable.createSimVariable("WithCrop", "crop is present",
				FWSimVariable.DATA_TYPE.BOOLEAN,
				FWSimVariable.CONTENT_TYPE.out,
				"http://www.wurvoc.org/vocabularies/om-1.8/one", null,
				null, false, this));
		addVariable(FWSimVariable.createSimVariable("NDEML", "N demand of leaves",
				FWSimVariable.DATA_TYPE.DOUBLE,
				FWSimVariable.CONTENT_TYPE.out,
				"http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre",
				null, null, 0., this));
		addVariable(FWSimVariable.createSimVariable("NDEMS", "N demand of stems",
				FWSimVariable.DATA_TYPE.DOUBLE,
				FWSimVariable.CONTENT_TYPE.out,
				"http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre",
				null, null, 0., this));
		addVariable(FWSimVariable.createSimVariable("NDEMR", "N demand of roots",
				FWSimVariable.DATA_TYPE.DOUBLE,
				FWSimVariable.CONTENT_TYPE.out,
				"http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre",
				null, null, 0., this));
		addVariable(FWSimVariable.createSimVariable("NDEMSO", "N demand of storage organs",
				FWSimVariable.DATA_TYPE.DOUBLE,
				FWSimVariable.CONTENT_TYPE.out,
				"http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre",
				null, null, 0., this));
		addVariable(FWSimVariable.createSimVariable("NDEMTO", "N demand of leaves, stems and roots",
				FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.out,
				"http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre", null, null, 0., this));
		// Equals NDEMTO times NLIMIT, so it is either NDEMTO or 0.
		addVariable(FWSimVariable.createSimVariable(
				"NDEMTOLimit",
				"N demand of leaves, stems and roots, limited by nutrient uptake limiting factor (NLIMIT)",
				FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.out,
				"http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre", null, null, 0., this));
		addVariable(FWSimVariable.createSimVariable("PDEML", "P demand of leaves",
				FWSimVariable.DATA_TYPE.DOUBLE,
				FWSimVariable.CONTENT_TYPE.out,
				"http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre",
				null, null, 0., this));
		addVariable(FWSimVariable.createSimVariable("PDEMS", "P demand of stems",
				FWSimVariable.DATA_TYPE.DOUBLE,
				FWSimVariable.CONTENT_TYPE.out,
				"http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre",
				null, null, 0., this));
		addVariable(FWSimVariable.createSimVariable("PDEMR", "P demand of roots",
				FWSimVariable.DATA_TYPE.DOUBLE,
				FWSimVariable.CONTENT_TYPE.out,
				"http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre",
				null, null, 0., this));
		addVariable(FWSimVariable.createSimVariable("PDEMSO", "P demand of storage organs",
				FWSimVariable.DATA_TYPE.DOUBLE,
				FWSimVariable.CONTENT_TYPE.out,
				"http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre",
				null, null, 0., this));
		addVariable(FWSimVariable.createSimVariable("PDEMTO", "P demand of leaves, stems and roots",
				FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.out,
				"http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre", null, null, 0., this));
		addVariable(FWSimVariable.createSimVariable(
				"PDEMTOLimit",
				"P demand of leaves, stems and roots, limited by nutrient uptake limiting factor (NLIMIT)",
				FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.out,
				"http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre", null, null, 0., this));
		addVariable(FWSimVariable.createSimVariable("KDEML", "K demand of leaves",
				FWSimVariable.DATA_TYPE.DOUBLE,
				FWSimVariable.CONTENT_TYPE.out,
				"http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre",
				null, null, 0., this));
		addVariable(FWSimVariable.createSimVariable("KDEMS", "K demand of stems",
				FWSimVariable.DATA_TYPE.DOUBLE,
				FWSimVariable.CONTENT_TYPE.out,
				"http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre",
				null, null, 0., this));
		addVariable(FWSimVariable.createSimVariable("KDEMR", "K demand of roots",
				FWSimVariable.DATA_TYPE.DOUBLE,
				FWSimVariable.CONTENT_TYPE.out,
				"http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre",
				null, null, 0., this));
		addVariable(FWSimVariable.createSimVariable("KDEMSO", "K demand of storage organs",
				FWSimVariable.DATA_TYPE.DOUBLE,
				FWSimVariable.CONTENT_TYPE.out,
				"http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre",
				null, null, 0., this));
		addVariable(FWSimVariable.createSimVariable("KDEMTO", "K demand of leaves, stems and roots",
				FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.out,
				"http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre", null, null, 0., this));
		addVariable(FWSimVariable.createSimVariable(
				"KDEMTOLimit",
				"K demand of leaves, stems and roots, limited by nutrient uptake limiting factor (NLIMIT)",
				FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.out,
				"http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre", null, null, 0., this));
		// Default 0. The first crop step overwrites it with 0 or 1.
		addVariable(FWSimVariable.createSimVariable(
				"NLIMIT",
				"Nutrient uptake limiting factor (-) at low moisture conditions in the rooted soil layer before anthesis.",
				FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.out,
				"http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, 0., this));

		/*
		 * STATE VARIABLES (INTERNAL)
		 */

		addVariable(FWSimVariable.createSimVariable("sAKLV", "amount of K in living leaves",
				FWSimVariable.DATA_TYPE.DOUBLE,
				FWSimVariable.CONTENT_TYPE.state,
				"http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre",
				0., null, 0., this));
		// Nutrient states are bounded below by 0 and default to 0.
		addVariable(FWSimVariable.createSimVariable("sAKRT", "amount of K in living roots",
				FWSimVariable.DATA_TYPE.DOUBLE,
				FWSimVariable.CONTENT_TYPE.state,
				"http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre",
				0., null, 0., this));
		addVariable(FWSimVariable.createSimVariable("sAKSO", "amount of K in storage organs",
				FWSimVariable.DATA_TYPE.DOUBLE,
				FWSimVariable.CONTENT_TYPE.state,
				"http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre",
				0., null, 0., this));
		addVariable(FWSimVariable.createSimVariable("sAKST", "amount of K in living stems",
				FWSimVariable.DATA_TYPE.DOUBLE,
				FWSimVariable.CONTENT_TYPE.state,
				"http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre",
				0., null, 0., this));
		addVariable(FWSimVariable.createSimVariable("sANLV", "amount of N in living leaves",
				FWSimVariable.DATA_TYPE.DOUBLE,
				FWSimVariable.CONTENT_TYPE.state,
				"http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre",
				0., null, 0., this));
		addVariable(FWSimVariable.createSimVariable("sANRT", "amount of N in living roots",
				FWSimVariable.DATA_TYPE.DOUBLE,
				FWSimVariable.CONTENT_TYPE.state,
				"http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre",
				0., null, 0., this));
		addVariable(FWSimVariable.createSimVariable("sANSO", "amount of N in storage organs",
				FWSimVariable.DATA_TYPE.DOUBLE,
				FWSimVariable.CONTENT_TYPE.state,
				"http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre",
				0., null, 0., this));
		addVariable(FWSimVariable.createSimVariable("sANST", "amount of N in living stems",
				FWSimVariable.DATA_TYPE.DOUBLE,
				FWSimVariable.CONTENT_TYPE.state,
				"http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre",
				0., null, 0., this));
		addVariable(FWSimVariable.createSimVariable("sAPLV", "amount of P in living leaves",
				FWSimVariable.DATA_TYPE.DOUBLE,
				FWSimVariable.CONTENT_TYPE.state,
				"http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre",
				0., null, 0., this));
		addVariable(FWSimVariable.createSimVariable("sAPRT", "amount of P in living roots",
				FWSimVariable.DATA_TYPE.DOUBLE,
				FWSimVariable.CONTENT_TYPE.state,
				"http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre",
				0., null, 0., this));
		addVariable(FWSimVariable.createSimVariable("sAPSO", "amount of P in storage organs",
				FWSimVariable.DATA_TYPE.DOUBLE,
				FWSimVariable.CONTENT_TYPE.state,
				"http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre",
				0., null, 0., this));
		addVariable(FWSimVariable.createSimVariable("sAPST", "amount of P in living stems",
				FWSimVariable.DATA_TYPE.DOUBLE,
				FWSimVariable.CONTENT_TYPE.state,
				"http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre",
				0., null, 0., this));
		addVariable(FWSimVariable.createSimVariable("sKLOSST", "amount of K in dead crop organs",
				FWSimVariable.DATA_TYPE.DOUBLE,
				FWSimVariable.CONTENT_TYPE.state,
				"http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre",
				0., null, 0., this));
		addVariable(FWSimVariable.createSimVariable("sKLIVT", "amount of K in living crop organs",
				FWSimVariable.DATA_TYPE.DOUBLE,
				FWSimVariable.CONTENT_TYPE.state,
				"http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre",
				0., null, 0., this));
		addVariable(FWSimVariable.createSimVariable("sKLOSSL", "amount of K in dead leaves",
				FWSimVariable.DATA_TYPE.DOUBLE,
				FWSimVariable.CONTENT_TYPE.state,
				"http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre",
				0., null, 0., this));
		addVariable(FWSimVariable.createSimVariable("sKLOSSR", "amount of K in dead roots",
				FWSimVariable.DATA_TYPE.DOUBLE,
				FWSimVariable.CONTENT_TYPE.state,
				"http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre",
				0., null, 0., this));
		addVariable(FWSimVariable.createSimVariable("sKLOSSS", "amount of K in dead stems",
				FWSimVariable.DATA_TYPE.DOUBLE,
				FWSimVariable.CONTENT_TYPE.state,
				"http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre",
				0., null, 0., this));
		addVariable(FWSimVariable.createSimVariable("sKROOT", "total K in living and dead roots",
				FWSimVariable.DATA_TYPE.DOUBLE,
				FWSimVariable.CONTENT_TYPE.state,
				"http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre",
				0., null, 0., this));
		addVariable(FWSimVariable.createSimVariable("sKUPTT", "total K uptake by crop from soil",
				FWSimVariable.DATA_TYPE.DOUBLE,
				FWSimVariable.CONTENT_TYPE.state,
				"http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre",
				0., null, 0., this));
		addVariable(FWSimVariable.createSimVariable("sNLIVT", "amount of N in living crop organs",
				FWSimVariable.DATA_TYPE.DOUBLE,
				FWSimVariable.CONTENT_TYPE.state,
				"http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre",
				0., null, 0., this));
		addVariable(FWSimVariable.createSimVariable("sNLOSSL", "amount of N in dead leaves",
				FWSimVariable.DATA_TYPE.DOUBLE,
				FWSimVariable.CONTENT_TYPE.state,
				"http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre",
				0., null, 0., this));
		addVariable(FWSimVariable.createSimVariable("sNLOSSR", "amount of N in dead roots",
				FWSimVariable.DATA_TYPE.DOUBLE,
				FWSimVariable.CONTENT_TYPE.state,
				"http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre",
				0., null, 0., this));
		addVariable(FWSimVariable.createSimVariable("sNLOSSS", "amount of N in dead stems",
				FWSimVariable.DATA_TYPE.DOUBLE,
				FWSimVariable.CONTENT_TYPE.state,
				"http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre",
				0., null, 0., this));
		addVariable(FWSimVariable.createSimVariable("sNROOT", "total N in living and dead roots",
				FWSimVariable.DATA_TYPE.DOUBLE,
				FWSimVariable.CONTENT_TYPE.state,
				"http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre",
				0., null, 0., this));
		addVariable(FWSimVariable.createSimVariable("sNUPTT", "total N uptake by crop from soil",
				FWSimVariable.DATA_TYPE.DOUBLE,
				FWSimVariable.CONTENT_TYPE.state,
				"http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre",
				0., null, 0., this));
		addVariable(FWSimVariable.createSimVariable("sPLIVT", "amount of P in living crop organs",
				FWSimVariable.DATA_TYPE.DOUBLE,
				FWSimVariable.CONTENT_TYPE.state,
				"http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre",
				0., null, 0., this));
		addVariable(FWSimVariable.createSimVariable("sPLOSSL", "amount of P in dead leaves",
				FWSimVariable.DATA_TYPE.DOUBLE,
				FWSimVariable.CONTENT_TYPE.state,
				"http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre",
				0., null, 0., this));
		addVariable(FWSimVariable.createSimVariable("sPLOSSR", "amount of P in dead roots",
				FWSimVariable.DATA_TYPE.DOUBLE,
				FWSimVariable.CONTENT_TYPE.state,
				"http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre",
				0., null, 0., this));
		addVariable(FWSimVariable.createSimVariable("sPLOSSS", "amount of P in dead stems",
				FWSimVariable.DATA_TYPE.DOUBLE,
				FWSimVariable.CONTENT_TYPE.state,
				"http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre",
				0., null, 0., this));
		addVariable(FWSimVariable.createSimVariable("sPROOT", "total P in living and dead roots",
				FWSimVariable.DATA_TYPE.DOUBLE,
				FWSimVariable.CONTENT_TYPE.state,
				"http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre",
				0., null, 0., this));
		addVariable(FWSimVariable.createSimVariable("sPUPTT", "total P uptake by crop from soil",
				FWSimVariable.DATA_TYPE.DOUBLE,
				FWSimVariable.CONTENT_TYPE.state,
				"http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre",
				0., null, 0., this));
		addVariable(FWSimVariable.createSimVariable(
				"sNFIXTT",
				"total N uptake by crop from biological fixation",
				FWSimVariable.DATA_TYPE.DOUBLE,
				FWSimVariable.CONTENT_TYPE.state,
				"http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre",
				0., null, 0., this));
		// Rebuilt on every crop step as the sum of leaf, root and stem losses.
		addVariable(FWSimVariable.createSimVariable("sNLOSST", "amount of N in dead crop organs",
				FWSimVariable.DATA_TYPE.DOUBLE,
				FWSimVariable.CONTENT_TYPE.state,
				"http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre",
				0., null, 0., this));
		addVariable(FWSimVariable.createSimVariable("sPLOSST", "amount of P in dead crop organs",
				FWSimVariable.DATA_TYPE.DOUBLE,
				FWSimVariable.CONTENT_TYPE.state,
				"http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre",
				0., null, 0., this));

		/*
		 * RATES
		 */
		addVariable(FWSimVariable.createSimVariable("rKUPTR", "daily K uptake rate by the crop",
				FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.rate,
				"http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre_day", null, null, 0., this));
		// Rates default to 0. A crop step started by sowing after init() therefore integrates zero
		// rates first.
		addVariable(FWSimVariable.createSimVariable(
				"rNFIXTR",
				"N uptake rate by crop from biological fixation",
				FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.rate,
				"http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre_day", null, null, 0., this));
		addVariable(FWSimVariable.createSimVariable("rNUPTR", "daily N uptake rate by the crop",
				FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.rate,
				"http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre_day", null, null, 0., this));
		addVariable(FWSimVariable.createSimVariable("rPUPTR", "daily P uptake rate by the crop",
				FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.rate,
				"http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre_day", null, null, 0., this));
		addVariable(FWSimVariable.createSimVariable("rRKLDLV", "K losses due to death of leaves",
				FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.rate,
				"http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre_day", null, null, 0., this));
		addVariable(FWSimVariable.createSimVariable("rRKLDRT", "K losses due to death of roots",
				FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.rate,
				"http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre_day", null, null, 0., this));
		addVariable(FWSimVariable.createSimVariable("rRKLDST", "K losses due to death of stems",
				FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.rate,
				"http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre_day", null, null, 0., this));
		addVariable(FWSimVariable.createSimVariable("rRKLV", "rate of change of K amount in the leaves",
				FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.rate,
				"http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre_day", null, null, 0., this));
		addVariable(FWSimVariable.createSimVariable("rRKRT", "rate of change of K amount in the roots",
				FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.rate,
				"http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre_day", null, null, 0., this));
		addVariable(FWSimVariable.createSimVariable("rRKSO",
				"rate of change of K amount in the storage organs",
				FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.rate,
				"http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre_day", null, null, 0., this));
		addVariable(FWSimVariable.createSimVariable("rRKST", "rate of change of K amount in the stems",
				FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.rate,
				"http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre_day", null, null, 0., this));
		addVariable(FWSimVariable.createSimVariable("rRNLDLV", "N losses due to death of leaves",
				FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.rate,
				"http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre_day", null, null, 0., this));
		addVariable(FWSimVariable.createSimVariable("rRNLDRT", "N losses due to death of roots",
				FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.rate,
				"http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre_day", null, null, 0., this));
		addVariable(FWSimVariable.createSimVariable("rRNLDST", "N losses due to death of stems",
				FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.rate,
				"http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre_day", null, null, 0., this));
		addVariable(FWSimVariable.createSimVariable("rRNLV", "rate of change of N amount in the leaves",
				FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.rate,
				"http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre_day", null, null, 0., this));
		addVariable(FWSimVariable.createSimVariable("rRNRT", "rate of change of N amount in the roots",
				FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.rate,
				"http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre_day", null, null,
				0., this));
		addVariable(FWSimVariable.createSimVariable("rRNSO",
				"actual N translocation to storage organs",
				FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.rate,
				"http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre_day", null, null, 0., this));
		addVariable(FWSimVariable.createSimVariable("rRNST", "rate of change of N amount in the stems",
				FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.rate,
				"http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre_day", null, null, 0., this));
		addVariable(FWSimVariable.createSimVariable("rRPLDLV", "P losses due to death of leaves",
				FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.rate,
				"http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre_day", null, null, 0., this));
		addVariable(FWSimVariable.createSimVariable("rRPLDRT", "P losses due to death of roots",
				FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.rate,
				"http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre_day", null, null, 0., this));
		addVariable(FWSimVariable.createSimVariable("rRPLDST", "P losses due to death of stems",
				FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.rate,
				"http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre_day", null, null, 0., this));
		addVariable(FWSimVariable.createSimVariable("rRPLV", "rate of change of P amount in the leaves",
				FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.rate,
				"http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre_day", null, null, 0., this));
		addVariable(FWSimVariable.createSimVariable("rRPRT", "rate of change of P amount in the roots",
				FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.rate,
				"http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre_day", null, null, 0., this));
		addVariable(FWSimVariable.createSimVariable("rRPSO",
				"actual P translocation to storage organs",
				FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.rate,
				"http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre_day", null, null, 0., this));
		addVariable(FWSimVariable.createSimVariable("rRPST", "rate of change of P amount in the stems",
				FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.rate,
				"http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre_day", null, null, 0., this));

		return iFieldMap;
	}

	/**
	 * Set initial values
	 */
	@Override
	protected void init() {
		// Resets outputs, states and rates to their declared defaults: 1 for the four nutrition
		// indices and 0 for demands, amounts and rates. WithCrop is not set here.
		NPKI.setDefaultValue();
		NNI.setDefaultValue();
		PNI.setDefaultValue();
		KNI.setDefaultValue();
		NDEML.setDefaultValue();
		NDEMS.setDefaultValue();
		NDEMR.setDefaultValue();
		NDEMSO.setDefaultValue();
		NDEMTO.setDefaultValue();
		PDEML.setDefaultValue();
		PDEMS.setDefaultValue();
		PDEMR.setDefaultValue();
		PDEMSO.setDefaultValue();
		PDEMTO.setDefaultValue();
		KDEML.setDefaultValue();
		KDEMS.setDefaultValue();
		KDEMR.setDefaultValue();
		KDEMSO.setDefaultValue();
		KDEMTO.setDefaultValue();
		NDEMTOLimit.setDefaultValue();
		PDEMTOLimit.setDefaultValue();
		KDEMTOLimit.setDefaultValue();
		NLIMIT.setDefaultValue();
		AKLV.setDefaultValue();
		AKRT.setDefaultValue();
		AKSO.setDefaultValue();
		AKST.setDefaultValue();
		ANLV.setDefaultValue();
		ANRT.setDefaultValue();
		ANSO.setDefaultValue();
		ANST.setDefaultValue();
		APLV.setDefaultValue();
		APRT.setDefaultValue();
		APSO.setDefaultValue();
		APST.setDefaultValue();
		KLOSST.setDefaultValue();
		KLIVT.setDefaultValue();
		KLOSSL.setDefaultValue();
		KLOSSR.setDefaultValue();
		KLOSSS.setDefaultValue();
		KROOT.setDefaultValue();
		KUPTT.setDefaultValue();
		NLIVT.setDefaultValue();
		NLOSSL.setDefaultValue();
		NLOSSR.setDefaultValue();
		NLOSSS.setDefaultValue();
		NROOT.setDefaultValue();
		NUPTT.setDefaultValue();
		PLIVT.setDefaultValue();
		PLOSSL.setDefaultValue();
		PLOSSR.setDefaultValue();
		PLOSSS.setDefaultValue();
		PROOT.setDefaultValue();
		PUPTT.setDefaultValue();
		NFIXTT.setDefaultValue();
		NLOSST.setDefaultValue();
		PLOSST.setDefaultValue();
		KUPTR.setDefaultValue();
		NFIXTR.setDefaultValue();
		NUPTR.setDefaultValue();
		PUPTR.setDefaultValue();
		RKLDLV.setDefaultValue();
		RKLDRT.setDefaultValue();
		RKLDST.setDefaultValue();
		RKLV.setDefaultValue();
		RKRT.setDefaultValue();
		RKSO.setDefaultValue();
		RKST.setDefaultValue();
		RNLDLV.setDefaultValue();
		RNLDRT.setDefaultValue();
		RNLDST.setDefaultValue();
		RNLV.setDefaultValue();
		RNRT.setDefaultValue();
		RNSO.setDefaultValue();
		RNST.setDefaultValue();
		RPLDLV.setDefaultValue();
		RPLDRT.setDefaultValue();
		RPLDST.setDefaultValue();
		RPLV.setDefaultValue();
		RPRT.setDefaultValue();
		RPSO.setDefaultValue();
		RPST.setDefaultValue();

	}

	/**
	 * One daily step, in a fixed order. A sowing step sets the initial organ amounts and a harvest
	 * step clears everything. While a crop is present, the states are first advanced with the
	 * rates stored by the previous call, and only then are today's demands, uptakes and new rates
	 * computed and stored. Moving the integration below the rate calculation would change which
	 * day's rates each state receives.
	 */
	@Override
	protected void process() {
		// Sowing step. The initial organ masses come only from TDWI and DVSI through the
		// partitioning tables, not from the WLVG, WST and WRT inputs. With the defaults (DVSI 0,
		// TDWI 210), the root fraction 0.5 gives WRTI 105 and TAGB 105.
		if ((Boolean)this.DoSow.getValue()) { // start simulation
			double TDW = TDWI.getValue(); // initial total crop
			// weight
			// INITIAL FRACTIONS PARTITIONED TO ROOTS AND TOTAL ABOVE GROUND
			// PLANT PARTS:

			// FRACTION OF CROP ROOTS:
			double WRTI = FSTFunctions.AFGEN(
					(Double[]) this.cRootsPartitioningTableDVS.getValue(),
					(Double[]) this.cRootsPartitioningTableFraction.getValue(),
					DVSI.getValue().doubleValue())
					* TDW;
			// FRACTION OF ABOVE GROUND CROP PARTS
			double TAGB = TDW - WRTI;
			// Leaf and stem fractions are both fractions of TAGB. In the default tables they sum
			// to 1 up to DVS 0.95. Above that, part of TAGB is assigned to neither organ and gets
			// no initial nutrients. At DVSI 2.0 all three fractions are 0, so every organ amount
			// starts at 0. Storage organs get no initial mass here.
			double WLVGI = FSTFunctions.AFGEN(
					(Double[]) this.cLeavesPartitioningTableDVS.getValue(),
					(Double[]) this.cLeavesPartitioningTableFraction.getValue(),
					DVSI.getValue().doubleValue())
					* TAGB;
			// With the defaults, WLVGI is 0.65 × 105 = 68.25 and WSTI is 0.35 × 105 = 36.75.
			double WSTI = FSTFunctions.AFGEN(
					(Double[]) this.cStemsPartitioningTableDVS.getValue(),
					(Double[]) this.cStemsPartitioningTableFraction.getValue(),
					DVSI.getValue().doubleValue())
					* TAGB;

			// INITIAL NITROGEN AMOUNTS

			double NMAXLVI = FSTFunctions.AFGEN(
					(Double[]) this.cNMaxTableDVS.getValue(),
					(Double[]) this.cNMaxTableConcentration.getValue(),
					DVSI.getValue().doubleValue()); // initial
			// maximum N concentration leaves
			double NMAXSTI = (Double) this.LSNR.getValue() * NMAXLVI; // initial
			// maximum N concentration stems
			double NMAXRTI = (Double) this.LRNR.getValue() * NMAXLVI; // initial
			// maximum N concentration roots
			double ANLVI = NMAXLVI * WLVGI; // N amount leaves //
			// Initial amounts are set at the maximum concentration for DVSI, with stems and roots
			// scaled from leaves by LSNR and LRNR. With the defaults this gives 0.06 × 68.25 =
			// 4.095 in leaves, 0.03 × 36.75 = 1.1025 in stems and 0.03 × 105 = 3.15 in roots.
			double ANSTI = NMAXSTI * WSTI; // N amount stems //
			double ANRTI = NMAXRTI * WRTI; // N amount roots //
			// These amounts are advanced again by the crop block below in this same call.
			ANLV.setValue(ANLVI, this);
			ANST.setValue(ANSTI, this);
			ANRT.setValue(ANRTI, this);
			// Storage organs start empty for N, P and K alike.
			double ANSOI = 0;
			ANSO.setValue(ANSOI, this); // N amount storage
			// organs //

			NLOSSL.setDefaultValue(); // N amount in dead leaves //

			// Only the accumulating loss and uptake states are reset here. NLOSST, NLIVT, NROOT
			// and the other sums need no reset, because the crop block rebuilds them from their
			// parts on every step.
			NLOSSR.setDefaultValue(); // N amount in dead roots //

			NLOSSS.setDefaultValue(); // N amount in dead stems //

			NUPTT.setDefaultValue(); // total uptake of mineral
			// N //

			NFIXTT.setDefaultValue(); // total uptake of fixed N //

			// INITIAL PHOSPHORUS AMOUNTS

			double PMAXLVI = FSTFunctions.AFGEN(
					(Double[]) this.cPMaxTableDVS.getValue(),
					(Double[]) this.cPMaxTableConcentration.getValue(),
					DVSI.getValue().doubleValue()); // initial
			// maximum P concentration leaves
			double PMAXSTI = (Double) this.LSPR.getValue() * PMAXLVI; // initial
			// maximum P concentration stems
			double PMAXRTI = (Double) this.LRPR.getValue() * PMAXLVI; // initial
			// maximum P concentration roots
			double APLVI = PMAXLVI * WLVGI; // P amount leaves //
			// With the defaults, the P maximum at DVS 0 is 0.011, giving 0.75075 in leaves, 0.0055
			// × 36.75 = 0.202125 in stems and 0.0055 × 105 = 0.5775 in roots.
			double APSTI = PMAXSTI * WSTI; // P amount stems //
			double APRTI = PMAXRTI * WRTI; // P amount roots //
			APLV.setValue(APLVI, this);
			APST.setValue(APSTI, this);
			APRT.setValue(APRTI, this);
			double APSOI = 0;
			APSO.setValue(APSOI, this); // P amount storage
			// organs //

			PLOSSL.setDefaultValue(); // P amount in dead leaves //

			PLOSSR.setDefaultValue(); // P amount in dead roots //

			PLOSSS.setDefaultValue(); // P amount in dead stems //

			PUPTT.setDefaultValue(); // total uptake of P //

			// INITIAL POTASSIUM AMOUNTS

			double KMAXLVI = FSTFunctions.AFGEN(
					(Double[]) this.cKMaxTableDVS.getValue(),
					(Double[]) this.cKMaxTableConcentration.getValue(),
					DVSI.getValue().doubleValue()); // initial
			// maximum K concentration leaves
			double KMAXSTI = (Double) this.LSKR.getValue() * KMAXLVI; // initial
			// maximum K concentration stems
			double KMAXRTI = (Double) this.LRKR.getValue() * KMAXLVI; // initial
			// maximum K concentration roots
			double AKLVI = KMAXLVI * WLVGI; // K amount leaves //
			// With the defaults, the K maximum at DVS 0 is 0.12, giving 8.19 in leaves, 0.06 ×
			// 36.75 = 2.205 in stems and 0.06 × 105 = 6.3 in roots.
			double AKSTI = KMAXSTI * WSTI; // K amount stems //
			double AKRTI = KMAXRTI * WRTI; // K amount roots //
			AKLV.setValue(AKLVI, this);
			AKST.setValue(AKSTI, this);
			AKRT.setValue(AKRTI, this);
			double AKSOI = 0;
			AKSO.setValue(AKSOI, this); // K amount storage
			// organs //

			KLOSSL.setDefaultValue(); // K amount in dead leaves //

			KLOSSR.setDefaultValue(); // K amount in dead roots //

			KLOSSS.setDefaultValue(); // K amount in dead stems //

			KUPTT.setDefaultValue(); // total uptake of K //

			// Setting WithCrop here lets the crop block below run in this same call.
			this.WithCrop.setValue(true, this);
		}

		// Harvest is checked after sowing. A step with both DoSow and DoHarvest true therefore
		// initialises the crop and clears it again at once. WithCrop ends up false and the crop
		// block below does not run. WithCrop is set here because init() does not touch it.
		if (DoHarvest.getValue()) {
			this.WithCrop.setValue(false, this);
			// Returns the outputs, states and rates to their declared defaults. With no crop
			// present, the crop block is skipped, so these values stay until the next sowing.
			init();
		}

		// Only runs while WithCrop is true. The INTGRL calls below read RNLV, NUPTR and the other
		// rates as they were left at the end of the previous call, because today's rates are only
		// assigned near the end of this block. DELT is 1, so one call is one day and the rates are
		// per day. On the sowing step this block also runs, so the amounts just set above are
		// advanced by the rates left by init() or by the last crop step.
		if ((Boolean) this.WithCrop.getValue()) {
			// INTEGRATION OF N, P AND K UPTAKE DURING THE SIMULATION OF THE CROP

			// NITROGEN UPTAKE
			FSTFunctions.INTGRL(this.NUPTT, this.NUPTR, DELT);
			// PHOSPHORUS UPTAKE
			FSTFunctions.INTGRL(this.PUPTT, this.PUPTR, DELT);

			// POTASSIUM UPTAKE
			FSTFunctions.INTGRL(this.KUPTT, this.KUPTR, DELT);

			// NITROGEN UPTAKE via BIOLOGICAL FIXATION
			FSTFunctions.INTGRL(this.NFIXTT, this.NFIXTR, DELT);
			/*
			 * CALCULATION OF N AMOUNTS DUE TO CROP GROWTH
			 */

			/*
			 * N AMOUNTS IN LEAVES, STEMS, ROOTS AND STORAGE ORGANS DUE TO
			 * GROWTH: N AMOUNTS = INTEGRATION (NET N UPTAKE RATES) - N AMOUNT
			 * WITHDRAWN BY DYING ORGANS
			 */
			FSTFunctions.INTGRL(ANLV, RNLV, DELT); // N amount
			// living leaves //
			FSTFunctions.INTGRL(ANST, RNST, DELT); // N amount
			// living stems //
			FSTFunctions.INTGRL(ANRT, RNRT, DELT); // N amount
			// living roots //
			FSTFunctions.INTGRL(ANSO, RNSO, DELT); // N amount
			// storage organs //
			// TOTAL N AMOUNT DUE TO CROP GROWTH DURING THE SIMULATION
			NLIVT.setValue(
					ANLV.getValue().doubleValue()
							+ ANST.getValue().doubleValue()
							+ ANRT.getValue().doubleValue()
							+ ANSO.getValue().doubleValue(), this); // total N amount
			// in living crop //
			// organs //
			/*
			 * CALCULATION OF P AMOUNTS DUE TO CROP GROWTH
			 */

			/*
			 * P AMOUNTS IN LEAVES AND ROOTS DUE TO GROWTH: P AMOUNTS =
			 * INTEGRATION (NET P UPTAKE RATES) - P AMOUNT WITHDRAWN BY DYING
			 * ORGANS
			 */
			FSTFunctions.INTGRL(APLV, RPLV, DELT); // P amount
			// living leaves //
			FSTFunctions.INTGRL(APST, RPST, DELT); // P amount
			// living stems //
			FSTFunctions.INTGRL(APRT, RPRT, DELT); // P amount
			// living roots //
			FSTFunctions.INTGRL(APSO, RPSO, DELT); // P amount
			// storage organs //
			// TOTAL P AMOUNT DUE TO CROP GROWTH DURING THE SIMULATION
			PLIVT.setValue(
					APLV.getValue().doubleValue()
							+ APST.getValue().doubleValue()
							+ APRT.getValue().doubleValue()
							+ APSO.getValue().doubleValue(), this); // total P amount
			// in living crops //
			// organs //
			/*
			 * CALCULATION OF K AMOUNTS DUE TO CROP GROWTH
			 */

			/*
			 * K AMOUNTS IN LEAVES AND ROOTS DUE TO GROWTH: K AMOUNTS =
			 * INTEGRATION (NET K UPTAKE RATES) - K AMOUNT WITHDRAWN BY DYING
			 * ORGANS
			 */
			FSTFunctions.INTGRL(AKLV, RKLV, DELT); // K amount
			// living leaves //
			FSTFunctions.INTGRL(AKST, RKST, DELT); // K amount
			// living stems //
			FSTFunctions.INTGRL(AKRT, RKRT, DELT); // K amount
			// living roots //
			FSTFunctions.INTGRL(AKSO, RKSO, DELT); // K amount
			// storage organs //
			// TOTAL K AMOUNT DUE TO CROP GROWTH DURING THE SIMULATION
			KLIVT.setValue(
					AKLV.getValue().doubleValue()
							+ AKST.getValue().doubleValue()
							+ AKRT.getValue().doubleValue()
							+ AKSO.getValue().doubleValue(), this); // total K amount
			// in living crops //
			// organs //

			/*
			 * N DEAD AMOUNTS IN LEAVES, STEMS, ROOTS
			 */
			FSTFunctions.INTGRL(NLOSSL, RNLDLV, DELT); // amount of
			// N-loss by leaf death //

			FSTFunctions.INTGRL(NLOSSR, RNLDRT, DELT); // amount of
			// N-loss by root death //

			FSTFunctions.INTGRL(NLOSSS, RNLDST, DELT); // amount of
			// N-loss by stems death //

			NLOSST.setValue(NLOSSL.getValue().doubleValue()
					+ NLOSSR.getValue().doubleValue()
					+ NLOSSS.getValue().doubleValue(), this); // amount
			// of
			// N-loss by organs //
			// death //

			/*
			 * P DEAD AMOUNTS IN LEAVES, STEMS, ROOTS
			 */
			FSTFunctions.INTGRL(PLOSSL, RPLDLV, DELT); // amount of
			// P-loss by leaf death //

			FSTFunctions.INTGRL(PLOSSR, RPLDRT, DELT); // amount of
			// P-loss by root death //

			FSTFunctions.INTGRL(PLOSSS, RPLDST, DELT); // amount of
			// P-loss by stems death //

			PLOSST.setValue(PLOSSL.getValue().doubleValue()
					+ PLOSSR.getValue().doubleValue()
					+ PLOSSS.getValue().doubleValue(), this); // amount
			// of
			// P-loss by organs //
			// death //

			/*
			 * K DEAD AMOUNTS IN LEAVES, STEMS, ROOTS
			 */
			FSTFunctions.INTGRL(KLOSSL, RKLDLV, DELT); // amount of
			// K-loss by leaf death //

			FSTFunctions.INTGRL(KLOSSR, RKLDRT, DELT); // amount of
			// K-loss by root death //

			FSTFunctions.INTGRL(KLOSSS, RKLDST, DELT); // amount of
			// K-loss by stems death //

			KLOSST.setValue(KLOSSL.getValue().doubleValue()
					+ KLOSSR.getValue().doubleValue()
					+ KLOSSS.getValue().doubleValue(), this); // amount
			// of
			// K-loss by organs //
			// death //

			/*
			 * TOTAL N, K AND P AMOUNT IN ROOTS (LIVING + DEAD)
			 */
			NROOT.setValue(ANRT.getValue().doubleValue()
					+ NLOSSR.getValue().doubleValue(), this); // total N amount
			// in living and dead roots //

			PROOT.setValue(APRT.getValue().doubleValue()
					+ PLOSSR.getValue().doubleValue(), this); // total P amount
			// in living and dead roots //

			KROOT.setValue(AKRT.getValue().doubleValue()
					+ KLOSSR.getValue().doubleValue(), this); // total K amount
			// in living and dead roots //

			/*
			 * DAY NUMBER AND DAY OF EMERGENCE
			 */

			double DAY = ((Integer) getVariable("CURRENT.DOY")
					.getValue()).intValue();
			// DAY comes from CURRENT.DOY and DAYEM from iIDEMERG. Both are widened to double and
			// passed with EMERG to NNINDX and RNUSUB.
			double DAYEM = ((Integer) this.IDEMERG.getValue()).intValue();

			/*
			 * CALCULATE TRANSLOCATABLE N, P and K AMOUNTS, AND RESIDUAL N, P
			 * and K RATES
			 */

			LintulFunctions.NTRLOCResult ntrlocres = LintulFunctions
					.NTRLOC((Double) this.ANLV.getValue(),
							(Double) this.ANST.getValue(),
							(Double) this.ANRT.getValue(),
							(Double) this.WLVG.getValue(),
							(Double) this.WST.getValue(),
							(Double) this.WRT.getValue(),
							(Double) this.RNFLV.getValue(),
							(Double) this.RNFST.getValue(),
							(Double) this.RNFRT.getValue(),
							(Double) this.FNTRT.getValue(),
							(Double) this.APLV.getValue(),
							(Double) this.APST.getValue(),
							(Double) this.APRT.getValue(),
							(Double) this.AKLV.getValue(),
							(Double) this.AKST.getValue(),
							(Double) this.AKRT.getValue(),
							(Double) this.RPFLV.getValue(),
							(Double) this.RPFST.getValue(),
							(Double) this.RPFRT.getValue(),
							(Double) this.RKFLV.getValue(),
							(Double) this.RKFST.getValue(),
							(Double) this.RKFRT.getValue());
			/*
			 * EQUATIONS FOR NDEMND
			 */

			/*
			 * AVERAGE N, P AND K CONCENTRATION IN Above-ground biomass (AGB)
			 * 
			 */

			double TBGMR = ((Double) this.WLVG.getValue()).doubleValue()
					+ ((Double) this.WST.getValue()).doubleValue();
			// TBGMR, just above, is shoot mass: living leaves plus stems, without roots or storage
			// organs. The shoot amounts here read ANLV and ANST after today's integration.
			double NUPGMR = ((Double) this.ANLV.getValue()).doubleValue()
					+ ((Double) this.ANST.getValue()).doubleValue();
			double PUPGMR = ((Double) this.APLV.getValue()).doubleValue()
					+ ((Double) this.APST.getValue()).doubleValue();
			// The residual concentrations below are mass-weighted over leaves and stems. For
			// example, WLVG 100, WST 50, RNFLV 0.004 and RNFST 0.002 give (0.4 + 0.1) / 150 ≈
			// 0.00333. With zero shoot mass, NOTNUL divides by 1 and the result is 0.
			double KUPGMR = ((Double) this.AKLV.getValue()).doubleValue()
					+ ((Double) this.AKST.getValue()).doubleValue();

			/*
			 * maximum and optimal concentrations for the whole shoot and
			 * residual concentration of tissues
			 */

			// maximum concentrations
			double NMAXLV = FSTFunctions.AFGEN(
					(Double[]) this.cNMaxTableDVS.getValue(),
					(Double[]) this.cNMaxTableConcentration.getValue(),
					DVS.getValue().doubleValue()); // maximum N
			// concentration
			// of leaves
			// (weight
			// basis
			// leaves)
			double PMAXLV = FSTFunctions.AFGEN(
					(Double[]) this.cPMaxTableDVS.getValue(),
					(Double[]) this.cPMaxTableConcentration.getValue(),
					DVS.getValue().doubleValue()); // maximum P
			// concentration
			// of leaves
			// (weight
			// basis
			// leaves)
			double KMAXLV = FSTFunctions.AFGEN(
					(Double[]) this.cKMaxTableDVS.getValue(),
					(Double[]) this.cKMaxTableConcentration.getValue(),
					DVS.getValue().doubleValue()); // maximum K
			// concentration
			// of leaves
			// (weight
			// basis
			// leaves)

			// residual concentration
			double NRMR = (((Double) this.WLVG.getValue()).doubleValue()
					* ((Double) this.RNFLV.getValue()).doubleValue() + ((Double) this.WST
					.getValue()).doubleValue()
					* ((Double) this.RNFST.getValue()).doubleValue())
					/ FSTFunctions.NOTNUL(TBGMR); // residual N concentration
			// of above ground
			// material
			double PRMR = (((Double) this.WLVG.getValue()).doubleValue()
					* ((Double) this.RPFLV.getValue()).doubleValue() + ((Double) this.WST
					.getValue()).doubleValue()
					* ((Double) this.RPFST.getValue()).doubleValue())
					/ FSTFunctions.NOTNUL(TBGMR); // residual P concentration
			// of above ground
			// material
			double KRMR = (((Double) this.WLVG.getValue()).doubleValue()
					* ((Double) this.RKFLV.getValue()).doubleValue() + ((Double) this.WST
					.getValue()).doubleValue()
					* ((Double) this.RKFST.getValue()).doubleValue())
					/ FSTFunctions.NOTNUL(TBGMR); // residual K concentration
			// of above ground
			// material

			/*
			 * N DEMAND for the whole shoot and storage organs
			 */

			// N availability factor
			// nutrient uptake limiting factor at low moisture before anthesis
			this.NLIMIT.setValue(
					FSTFunctions.INSW(
							DVS.getValue().doubleValue()
									- DVSNLT.getValue()
											.doubleValue(),
							FSTFunctions
									.INSW(TRANRF.getValue()
											.doubleValue() - 0.01, 0.,
											1.), 0.0), this);

			// Maximum N, P and K concentrations for stem and roots as fraction
			// of
			// concentration in leaves
			double NMAXST = (Double) this.LSNR.getValue() * NMAXLV;
			// NLIMIT, set just above, only ever takes the values 0 or 1. With INSW returning its
			// second argument for a negative first argument and its third otherwise, NLIMIT is 1
			// while DVS is below DVSNLT and TRANRF is at least 0.01, and 0 otherwise. For example,
			// DVS 0.9 with TRANRF 0.5 gives 1. DVS 0.9 with TRANRF 0.005 gives 0. DVS exactly 1.3
			// gives 0 whatever TRANRF is. The same factor scales the N, P and K demands in the
			// three Limit outputs further down, so each of these is either the full demand or
			// zero.
			double NMAXRT = (Double) this.LRNR.getValue() * NMAXLV;
			double PMAXST = (Double) this.LSPR.getValue() * PMAXLV;
			double PMAXRT = (Double) this.LRPR.getValue() * PMAXLV;
			double KMAXST = (Double) this.LSKR.getValue() * KMAXLV;
			double KMAXRT = (Double) this.LRKR.getValue() * KMAXLV;

			// Per the cFRNX, cFRPX and cFRKX descriptions, these factors scale the maximum to the
			// optimum concentration. With their default of 1, the optimum equals the maximum. The
			// argument order must match the positional signature.
			LintulFunctions.NOPTMResult noptmres = LintulFunctions.NOPTM(
					(Double) this.WLVG.getValue(),
					(Double) this.WST.getValue(),
					(Double) this.FRNX.getValue(), NMAXLV, NMAXST,
					(Double) this.FRPX.getValue(), PMAXLV, PMAXST,
					(Double) this.FRKX.getValue(), KMAXLV, KMAXST);
			double NOPTMR = noptmres.NOPTMR(); // Optimum N AMOUNT in AGB //
			double POPTMR = noptmres.POPTMR(); // Optimum P AMOUNT in AGB //
			double KOPTMR = noptmres.KOPTMR(); // Optimum K AMOUNT in AGB //

			// Thirty positional doubles. Swapping two of them compiles without complaint, so the
			// order must match NDEMND exactly. Current DVS, not DVSI, drives the maxima passed in.
			LintulFunctions.NDEMNDResult ndemndresult = LintulFunctions.NDEMND(
					NMAXLV, NMAXST, NMAXRT,
					(Double) this.NMAXSO.getValue(),
					(Double) this.WLVG.getValue(),
					(Double) this.WST.getValue(),
					(Double) this.WRT.getValue(),
					(Double) this.WSO.getValue(),
					PMAXLV, PMAXST, PMAXRT,
					(Double) this.PMAXSO.getValue(), KMAXLV, KMAXST, KMAXRT,
					(Double) this.KMAXSO.getValue(),
					(Double) this.ANLV.getValue(),
					(Double) this.ANST.getValue(),
					(Double) this.ANRT.getValue(),
					(Double) this.ANSO.getValue(),
					(Double) this.TCNT.getValue(),
					(Double) this.APLV.getValue(),
					(Double) this.APST.getValue(),
					(Double) this.APRT.getValue(),
					(Double) this.APSO.getValue(),
					(Double) this.TCPT.getValue(),
					(Double) this.AKLV.getValue(),
					(Double) this.AKST.getValue(),
					(Double) this.AKRT.getValue(),
					(Double) this.AKSO.getValue(),
					(Double) this.TCKT.getValue());
			// OUTPUT
			this.NDEML.setValue(ndemndresult.NDEML(), this); // N demand of leaves

			// The demands stored from here on are read back through getValue by the Limit outputs,
			// NUptake, NFGMR and RNUSUB further down. These calls therefore have to stay ahead of
			// those uses.
			this.NDEMS.setValue(ndemndresult.NDEMS(), this); // N demand of stems

			this.NDEMR.setValue(ndemndresult.NDEMR(), this); // N demand of
			// roots

			this.NDEMSO.setValue(ndemndresult.NDEMSO(), this); // N demand of
			// storage
			// organs

			this.NDEMTO.setValue(ndemndresult.NDEMTO(), this); // N demand of
			// leaves,
			// stems and
			// roots

			this.PDEML.setValue(ndemndresult.PDEML(), this); // P demand of leaves

			this.PDEMS.setValue(ndemndresult.PDEMS(), this); // P demand of stems

			this.PDEMR.setValue(ndemndresult.PDEMR(), this); // P demand of
			// roots

			this.PDEMSO.setValue(ndemndresult.PDEMSO(), this); // P demand of
			// storage
			// organs

			this.PDEMTO.setValue(ndemndresult.PDEMTO(), this); // P demand of
			// leaves,
			// stems and
			// roots

			this.KDEML.setValue(ndemndresult.KDEML(), this); // K demand of leaves

			this.KDEMS.setValue(ndemndresult.KDEMS(), this); // K demand of stems

			this.KDEMR.setValue(ndemndresult.KDEMR(), this); // K demand of
			// roots

			this.KDEMSO.setValue(ndemndresult.KDEMSO(), this); // K demand of
			// storage
			// organs

			this.KDEMTO.setValue(ndemndresult.KDEMTO(), this); // K demand of
			// leaves,
			// stems and
			// roots

			this.NDEMTOLimit.setValue(((Double) this.NDEMTO.getValue())
					.doubleValue()
					* ((Double) this.NLIMIT.getValue()).doubleValue(), this); // N
			// demand
			// of
			// leaves,
			// stems
			// and
			// roots,
			// limited
			// by N
			// uptake
			// limiting
			// factor
			// (NLIMIT)

			this.PDEMTOLimit.setValue(((Double) this.PDEMTO.getValue())
					.doubleValue()
					* ((Double) this.NLIMIT.getValue()).doubleValue(), this); // P
			// demand
			// of
			// leaves,
			// stems
			// and
			// roots,
			// limited
			// by N
			// uptake
			// limiting
			// factor
			// (NLIMIT)

			this.KDEMTOLimit.setValue(((Double) this.KDEMTO.getValue())
					.doubleValue()
					* ((Double) this.NLIMIT.getValue()).doubleValue(), this); // K
			// demand
			// of
			// leaves,
			// stems
			// and
			// roots,
			// limited
			// by N
			// uptake
			// limiting
			// factor
			// (NLIMIT)

			/*
			 * N SUPPLY TO STORAGE ORGANS (if crop is past the moment
			 * translocation starts)
			 */

			double ATN = ntrlocres.ATN(); // total translocatable N AMOUNT IN LEAVES AND STEMS AND ROOTS
			// ATN and its P and K counterparts become the daily supply to storage organs further
			// down, as total translocatable amount divided by the time constant. Below DVSNT that
			// supply is 0. For example, at DVS 0.7 with DVSNT 0.8 the supply is 0, and at DVS 1.0
			// with ATN 2.0 g/m² and TCNT 10 days it is 0.2 g/m²/day. Java evaluates both INSW
			// branches before the call, so the division by TCNT, TCPT and TCKT happens on every
			// crop step. A time constant of 0, which the declared lower bound allows, gives
			// Infinity, or NaN when the amount is also 0.
			double ATNLV = ntrlocres.ATNLV(); // maximum N translocated
			// from leaves

			double ATNST = ntrlocres.ATNST(); // maximum N translocated
			// from stems

			double ATNRT = ntrlocres.ATNRT(); // maximum N translocated
			// from roots

			/*
			 * P SUPPLY TO STORAGE ORGANS (if crop is past the moment
			 * translocation starts)
			 */

			double ATP = ntrlocres.ATP(); // total translocatable P AMOUNT IN LEAVES AND STEMS AND ROOTS
			double ATPLV = ntrlocres.ATPLV(); // maximum P translocated
			// from leaves

			double ATPST = ntrlocres.ATPST(); // maximum P translocated
			// from stems

			double ATPRT = ntrlocres.ATPRT(); // maximum P translocated
			// from roots

			/*
			 * K SUPPLY TO STORAGE ORGANS (if crop is past the moment
			 * translocation starts)
			 */

			double ATK = ntrlocres.ATK(); // total translocatable K AMOUNT IN LEAVES AND STEMS AND ROOTS
			// From here on, each call reads values set earlier in this step. NUptake reads NDEMSO
			// and NDEMTO, set from the NDEMND result above, and the three supplies, and it sets
			// RNSO and NUPTR. NFGMR then adds the shoot share of today's uptake, (NDEML + NDEMS) /
			// NDEMTO times (NUPTR + NFIXTR), to the shoot N already present and divides by shoot
			// mass. For example, with shoot N 3.0, NDEML 0.6, NDEMS 0.2, NDEMTO 1.0, NUPTR 0.5,
			// NFIXTR 0 and TBGMR 150, the result is (3.0 + 0.4) / 150 ≈ 0.0227. NOTNUL turns a
			// zero divisor into 1, so zero demand or zero shoot mass gives no division by zero.
			// The P and K versions leave out fixation.
			double ATKLV = ntrlocres.ATKLV(); // maximum K translocated
			// from leaves

			double ATKST = ntrlocres.ATKST(); // maximum K translocated
			// from stems

			double ATKRT = ntrlocres.ATKRT(); // maximum K translocated
			// from roots

			/*
			 * NITROGEN SUPPLY BY TRANSLOCATION FROM LEAVES, STEMS AND ROOTS TO
			 * STORAGE ORGANS
			 */
			double NSUPSO = FSTFunctions.INSW(
					((Double) this.DVS.getValue()).doubleValue()
							- ((Double) this.DVSNT.getValue()).doubleValue(),
					0., ATN / ((Double) this.TCNT.getValue()).doubleValue());

			/*
			 * PHOSPHORUS SUPPLY BY TRANSLOCATION FROM LEAVES, STEMS AND ROOTS
			 * TO STORAGE ORGANS
			 */

			double PSUPSO = FSTFunctions.INSW(
					((Double) this.DVS.getValue()).doubleValue()
							- ((Double) this.DVSNT.getValue()).doubleValue(),
					0., ATP / ((Double) this.TCPT.getValue()).doubleValue());

			/*
			 * POTASSIUM SUPPLY BY TRANSLOCATION FROM LEAVES, STEMS AND ROOTS
			 * TO STORAGE ORGANS
			 */

			double KSUPSO = FSTFunctions.INSW(
					((Double) this.DVS.getValue()).doubleValue()
							- ((Double) this.DVSNT.getValue()).doubleValue(),
					0., ATK / ((Double) this.TCKT.getValue()).doubleValue());

			// NITROGEN, PHOSPHORUS AND POTASSIUM UPTAKE BY ROOTS AND BIOLOGICAL
			// FIXATION

			LintulFunctions.NUptakeResult nuptakeres = LintulFunctions.NUptake(
					(Boolean) this.EMERG.getValue(),
					(Integer) this.IOPT.getValue(),
					(Double) this.NLIMIT.getValue(),
					(Double) this.NFIXF.getValue(),
					(Double) this.NMINT.getValue(),
					(Double) this.PMINT.getValue(),
					(Double) this.KMINT.getValue(),
					(Double) this.NDEMSO.getValue(),
					(Double) this.PDEMSO.getValue(),
					(Double) this.KDEMSO.getValue(),
					NSUPSO,
					PSUPSO,
					KSUPSO,
					(Double) this.NDEMTO.getValue(),
					(Double) this.PDEMTO.getValue(),
					(Double) this.KDEMTO.getValue());
			// output
			this.RNSO.setValue(nuptakeres.RNSO(), this); // actual N
			// translocation to storage organs

			this.RPSO.setValue(nuptakeres.RPSO(), this); // actual P
			// translocation to storage organs

			this.RKSO.setValue(nuptakeres.RKSO(), this); // actual K
			// translocation to storage organs

			this.NUPTR.setValue(nuptakeres.NUPTR(), this); // N uptake rate by
			// roots

			this.NFIXTR.setValue(nuptakeres.NFIXTR(), this); // N uptake rate
			// by
			// biological
			// N fixation

			this.PUPTR.setValue(nuptakeres.PUPTR(), this); // P uptake rate by
			// roots

			this.KUPTR.setValue(nuptakeres.KUPTR(), this); // K uptake rate by
			// roots

			double NFGMR = ((NUPGMR + (((Double) this.NDEML.getValue()).doubleValue()
					+ ((Double) this.NDEMS.getValue()).doubleValue()) / FSTFunctions
					.NOTNUL((Double) this.NDEMTO.getValue())
					* (((Double) this.NUPTR.getValue()).doubleValue() + ((Double) this.NFIXTR
							.getValue()).doubleValue())) / FSTFunctions
					.NOTNUL(TBGMR)); // average N concentration of above
			// ground material in addition to seed
			// Nitrogen

			double PFGMR = ((PUPGMR + (((Double) this.PDEML.getValue()).doubleValue() + ((Double) this.PDEMS
					.getValue()).doubleValue())
					/ FSTFunctions.NOTNUL((Double) this.PDEMTO.getValue())
					* ((Double) this.PUPTR.getValue()).doubleValue()) / FSTFunctions
					.NOTNUL(TBGMR)); // average P concentration of above

			// ground material in addition to
			// seed P

			double KFGMR = ((KUPGMR + (((Double) this.KDEML.getValue()).doubleValue() + ((Double) this.KDEMS
					.getValue()).doubleValue())
					/ FSTFunctions.NOTNUL((Double) this.KDEMTO.getValue())
					* ((Double) this.KUPTR.getValue()).doubleValue()) / FSTFunctions
					.NOTNUL(TBGMR)); // average K concentration of above

			// ground material in addition to
			// seed K

			/*
			 * CALCULATION OF NUTRIENT NUTRITION INDEXES
			 */

			LintulFunctions.NNIINDXResult nniindxres = LintulFunctions.NNINDX(
					DAY,
					DAYEM,
					(Boolean) this.EMERG.getValue(),
					(Integer) this.IOPT.getValue(),
					NFGMR,
					NRMR,
					NOPTMR,
					PFGMR,
					PRMR,
					POPTMR,
					KFGMR,
					KRMR,
					KOPTMR);
			// ouput
			this.NNI.setValue(nniindxres.NNI(), this); // nitrogen nutrition
			// index

			this.PNI.setValue(nniindxres.PNI(), this); // phosphorus nutrition
			// index

			this.KNI.setValue(nniindxres.KNI(), this); // potassium nutrition
			// index

			this.NPKI.setValue(nniindxres.NPKI(), this); // nutrient nutrition index

			/*
			 * RATES OF CHANGE OF N, P and K AMOUNTS IN LEAVES, STEMS AND ROOTS
			 */

			/*
			 * N LOSSES DUE TO DYING STEMS, ROOTS AND LEAVES
			 */

			LintulFunctions.RNLDResult rnldresult = LintulFunctions.RNLD(
					(Double) this.RNFLV.getValue(),
					(Double) this.DLV.getValue(),
					(Double) this.RNFRT.getValue(),
					(Double) this.RPFLV.getValue(),
					(Double) this.RPFRT.getValue(),
					(Double) this.RKFLV.getValue(),
					(Double) this.RKFRT.getValue(),
					(Double) this.RNFST.getValue(),
					(Double) this.RPFST.getValue(),
					(Double) this.RKFST.getValue(),
					(Double) this.DRRT.getValue(),
					(Double) this.DRST.getValue());
			// RNLD takes its arguments in an order unlike the other calls: RNFLV, DLV, RNFRT, then
			// P and K residuals, then stems, DRRT and DRST. The loss rates stored here are
			// subtracted in the net rates at the end of this block.
			this.RNLDST.setValue(rnldresult.RNLDST(), this); // N losses due to
			// death of
			// stems

			this.RNLDRT.setValue(rnldresult.RNLDRT(), this); // N losses due to
			// death of
			// roots

			this.RNLDLV.setValue(rnldresult.RNLDLV(), this); // N losses due to
			// death of
			// leaves

			this.RPLDST.setValue(rnldresult.RPLDST(), this); // P losses due to
			// death of
			// stems

			this.RPLDRT.setValue(rnldresult.RPLDRT(), this); // P losses due to
			// death of
			// roots

			this.RPLDLV.setValue(rnldresult.RPLDLV(), this); // P losses due to
			// death of
			// leaves

			this.RKLDST.setValue(rnldresult.RKLDST(), this); // K losses due to
			// death of
			// stems

			this.RKLDRT.setValue(rnldresult.RKLDRT(), this); // K losses due to
			// death of
			// roots

			this.RKLDLV.setValue(rnldresult.RKLDLV(), this); // K losses due to
			// death of
			// leaves

			LintulFunctions.NTRANSResult ntransres = LintulFunctions.NTRANS(
					(Double) this.RNSO.getValue(),
					ATNLV,
					ATNST,
					ATNRT,
					ATN,
					(Double) this.RPSO.getValue(),
					ATPLV,
					ATPST,
					ATPRT,
					ATP,
					(Double) this.RKSO.getValue(),
					ATKLV,
					ATKST,
					ATKRT,
					ATK);

			/*
			 * N, P and K RATES OF CHANGE
			 */
			LintulFunctions.RNUSUBResult nusubres = LintulFunctions.RNUSUB(DAY,
					DAYEM, EMERG.getValue(),
					(Double) this.NDEML.getValue(),
					(Double) this.NDEMS.getValue(),
					(Double) this.NDEMR.getValue(),
					(Double) this.NUPTR.getValue(),
					(Double) this.PDEML.getValue(),
					(Double) this.PDEMS.getValue(),
					(Double) this.PDEMR.getValue(),
					(Double) this.PUPTR.getValue(),
					(Double) this.KDEML.getValue(),
					(Double) this.KDEMS.getValue(),
					(Double) this.KDEMR.getValue(),
					(Double) this.KUPTR.getValue(),
					(Double) this.NFIXTR.getValue(),
					(Double) this.NDEMTO.getValue(),
					(Double) this.PDEMTO.getValue(),
					(Double) this.KDEMTO.getValue());

			// actual N, P and K translocation from stems, roots and leaves to
			// storage organs
			double RNTST = ntransres.RNTST();
			// NTRANS splits RNSO, RPSO and RKSO, set from NUptake above, over stems, roots and
			// leaves using the per-organ translocatable amounts from NTRLOC.
			double RNTRT = ntransres.RNTRT();
			double RNTLV = ntransres.RNTLV();
			double RPTST = ntransres.RPTST();
			double RPTRT = ntransres.RPTRT();
			double RPTLV = ntransres.RPTLV();
			double RKTST = ntransres.RKTST();
			double RKTRT = ntransres.RKTRT();
			double RKTLV = ntransres.RKTLV();

			// actual N, P and K uptake rate by stems, roots and leaves
			double RNUST = nusubres.RNUST();
			// RNUSUB splits today's uptake over the organs. It reads NUPTR, PUPTR, KUPTR and
			// NFIXTR, which NUptake set earlier in this step.
			double RNURT = nusubres.RNURT();
			double RNULV = nusubres.RNULV();
			double RPUST = nusubres.RPUST();
			double RPURT = nusubres.RPURT();
			double RPULV = nusubres.RPULV();
			double RKUST = nusubres.RKUST();
			double RKURT = nusubres.RKURT();
			double RKULV = nusubres.RKULV();

			// net rate = uptake - translocation - loss by dying organs
			this.RNST.setValue(RNUST - RNTST
					- ((Double) this.RNLDST.getValue()).doubleValue(), this);
			// ANSO has no rate assembled here. Storage organs gain only through RNSO, which INTGRL
			// applies directly.
			this.RNRT.setValue(RNURT - RNTRT
					- ((Double) this.RNLDRT.getValue()).doubleValue(), this);
			// A net rate can be negative when translocation and losses exceed uptake, and the
			// organ amount then falls on the next step. For example, an uptake of 0.30 minus a
			// translocation of 0.10 minus a loss of 0.05 gives 0.15 g/m²/day. That value is added
			// to ANLV at the start of the next call.
			this.RNLV.setValue(RNULV - RNTLV
					- ((Double) this.RNLDLV.getValue()).doubleValue(), this);
			this.RPST.setValue(RPUST - RPTST
					- ((Double) this.RPLDST.getValue()).doubleValue(), this);
			this.RPRT.setValue(RPURT - RPTRT
					- ((Double) this.RPLDRT.getValue()).doubleValue(), this);
			this.RPLV.setValue(RPULV - RPTLV
					- ((Double) this.RPLDLV.getValue()).doubleValue(), this);
			this.RKST.setValue(RKUST - RKTST
					- ((Double) this.RKLDST.getValue()).doubleValue(), this);
			this.RKRT.setValue(RKURT - RKTRT
					- ((Double) this.RKLDRT.getValue()).doubleValue(), this);
			this.RKLV.setValue(RKULV - RKTLV
					- ((Double) this.RKLDLV.getValue()).doubleValue(), this);

		}
	}

	/**
	 * Returns the field map unchanged. Both arguments are ignored.
	 */
	public HashMap<String, FWSimVariable<?>> fillTestVariables(
			int aParamIndex, FWSimComponent.TEST_STATE aDefineOrCheck) {
		return iFieldMap;
	}

	/**
	 * Builds a new component from this one's name, field map, input map, element and order number,
	 * bound to the given variable map.
	 */
	@Override
	protected FWSimComponent clone(FWSimVarMap aVarMap) {
		return new NPKDemand(iName, iFieldMap, iInputMap, iSimComponentElement,
				aVarMap, iOrderNumber);
	}
}
