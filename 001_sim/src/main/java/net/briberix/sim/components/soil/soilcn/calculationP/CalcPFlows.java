package net.briberix.sim.components.soil.soilcn.calculationP;

import java.util.Arrays;

import net.briberix.sim.components.soil.soilcn.valueobjects.ParamC;
import net.briberix.sim.components.soil.soilcn.valueobjects.ParamCrop;
import net.briberix.sim.components.soil.soilcn.valueobjects.ParamSoil;
import net.briberix.sim.components.soil.soilcn.valueobjectsP.ParamP;
import net.briberix.sim.components.soil.soilcn.valueobjectsP.RatesP;
import net.briberix.sim.components.soil.soilcn.valueobjectsP.StatesP;
import net.briberix.sim.model.FWSimComponent;

/**
 * Phosphorus flows between litter, microbial and soil organic matter pools, plus leaching, for one
 * time step.
 */
public class CalcPFlows {

	private String _strategyName = "CalcNFlows";

	/**
	 * Computes the daily P flows for each layer and writes them into r. Scalar surface rates are
	 * set only in layer 0 and added to the layer 0 totals, so within that iteration they must be
	 * set before the totals are summed. All per-layer arrays read here need at least NumLayers
	 * entries.
	 */
	public void UpdateCalcPFlowsSimple(RatesP r, StatesP s, ParamC pC, ParamCrop pCrop, ParamP pP, ParamSoil pSoil,
			FWSimComponent aSoilCNP) {
		// Local variables

		int NumLayers = (Integer) s.NumLayers.getValue();

		// FaecesP is never changed, so Pstsu is always set to zero.
		double FaecesP = 0.0;
		// pcleaf and pcroot are not reset per layer. A layer with zero dead roots therefore reuses
		// the root P:C ratio of the layer before, or 0 in the top layer.
		double pcleaf = 0.0;
		double pcroot = 0.0;


		/** P fluxes via microbial biomass */
		double ActSurf;
		double ActSoil;
		double[] Psoil = new double[NumLayers];
		double Psurf;
		double Pact;
		double imlab;
		double imrst;
		double structout;
		double Slowncnew;
		Double[] WatFlux;
		Double[] Kdecomp1;
		Double[] Kdecomp2;
		Double[] Kdecomp3;
		Double[] Kdecomp13;


		// Copies of water flux and decomposition rates

		WatFlux = Arrays.copyOf((Double[]) r.WatFlux.getValue(), NumLayers);
		// The copies keep the parameter arrays unchanged when layers are switched off below, and
		// keep the rate array unchanged when WatFlux is capped for leaching. A source shorter than
		// NumLayers is padded with nulls, which fail on unboxing.
		Kdecomp1 = Arrays.copyOf((Double[]) pC.Kdecomp1.getValue(), NumLayers);
		Kdecomp2 = Arrays.copyOf((Double[]) pC.Kdecomp2.getValue(), NumLayers);
		Kdecomp3 = Arrays.copyOf((Double[]) pC.Kdecomp3.getValue(), NumLayers);
		Kdecomp13 = Arrays.copyOf((Double[]) pC.Kdecomp13.getValue(), NumLayers);


		// deactivate decomposition for soil layers below the mineralisation depth

		for (int i = 0; i < NumLayers; i++) {
			// A layer is switched off when its top, the bottom of the layer above, lies at or
			// below MineralisationDepth. The top layer is switched off only when that depth is
			// zero or less. With BotDepth {10, 20, 30} and depth 20, layers 0 and 1 stay active
			// and layer 2 is switched off. Only the four Kdecomp rates are zeroed; the K5act to
			// K12slo rates still apply.
			if ((i == 0 && (Double) pC.MineralisationDepth.getValue() <= 0.0) || (i > 0 && ((Double[]) pSoil.BotDepth.getValue())[i - 1] >= (Double) pC.MineralisationDepth.getValue())) {
				Kdecomp1[i] = 0.0;
				Kdecomp2[i] = 0.0;
				Kdecomp3[i] = 0.0;
				Kdecomp13[i] = 0.0;
			}
		}

		// Each layer is handled independently, and layer 0 also carries every surface flux.
		for (int lnum = 0; lnum < NumLayers; lnum++) {

			// Division by zero checks

			if ((Double) r.deadleaves.getValue() != 0) {
				pcleaf = (Double) r.deadleafP.getValue() / (Double) r.deadleaves.getValue();        // Chemical composition of aboveground litter
			}
			if (((Double[]) r.deadroots.getValue())[lnum] != 0) {
				pcroot = ((Double[]) r.deadrootP.getValue())[lnum] / ((Double[]) r.deadroots.getValue())[lnum];                // Chemical composition of belowground litter
			}

			// P in aboveground litter
			Psurf = (Double) r.deadleafP.getValue();
			// P in belowground litter
			Psoil[lnum] = (Double) ((Double[]) r.deadrootP.getValue())[lnum];

			// TRANSFER OF LITTER COMPARTMENTS TO SOIL ORGANIC MATTER COMPARTMENTS
			// ABOVE- AND BELOWGROUND

			// litter P, limited by half the litter C times the P:C ratio of the litter
			r.Plisu.setValue(StrictMath.min(Psurf, ((Double) r.Clisu.getValue()).doubleValue() * 0.5 * pcleaf), aSoilCNP);
			((Double[]) r.Plisl.getValue())[lnum] = StrictMath.min(Psoil[lnum], ((Double[]) r.Clisl.getValue())[lnum].doubleValue() * 0.5 * pcroot);

			// remaining litter P
			r.Pmtsu.setValue(Psurf - ((Double) r.Plisu.getValue()).doubleValue(), aSoilCNP);
			((Double[]) r.Pmstl.getValue())[lnum] = Psoil[lnum] - ((Double[]) r.Plisl.getValue())[lnum];

			r.Pstsu.setValue(FaecesP, aSoilCNP);
			((Double[]) r.Pstsl.getValue())[lnum] = 0.0;

			// Dead branch P splits into a surface share Brabove and a coarse root share spread
			// evenly over all layers. With deadbranchP 2, Brabove 0.75 and 4 layers, Pstbra is 1.5
			// and each layer gets 0.125.
			r.Pstbra.setValue(((Double) r.deadbranchP.getValue()).doubleValue() * ((Double) pC.Brabove.getValue()).doubleValue(), aSoilCNP);
			r.Pststem.setValue((Double) r.deadstemP.getValue(), aSoilCNP);

			((Double[]) r.Pstcoro.getValue())[lnum] = (Double) r.deadbranchP.getValue() * (1.0 - (Double) pC.Brabove.getValue()) / NumLayers;


			// LITTER DECOMPOSTION/mineralisation

			// one common limitation for all
			ActSurf = ((Double[]) s.Tempact.getValue())[0] * (Double) s.Watactsurf.getValue() * ((Double[]) s.Nitract.getValue())[0];
			// The surface activity always uses the top layer's temperature and N factors with the
			// surface water factor.
			ActSoil = ((Double[]) s.Tempact.getValue())[lnum] * ((Double[]) s.Watactsoil.getValue())[lnum] * ((Double[]) s.Nitract.getValue())[lnum];

			// mineralisation of soluble aboveground pool
			if (lnum == 0) {
				// The surface pools are scalars, so their fluxes are computed once, in the top
				// layer, with the surface activity.
				r.LmtsuP.setValue(((Double) s.MetabsurfP.getValue()).doubleValue() * Kdecomp1[0] * ActSurf, aSoilCNP);
			}
			// mineralisation of soluble belowground  pool
			((Double[]) r.LmtslP.getValue())[lnum] = ((Double[]) s.MetabsoilP.getValue())[lnum] * Kdecomp2[lnum] * ActSoil;

			// mineralisation of structural aboveground pool
			if (lnum == 0) {
				r.LstsuP.setValue(((Double) s.CellosesurfP.getValue()).doubleValue() * Kdecomp3[0] * ActSurf, aSoilCNP);
			}
			// No mineralisation of the soluble soil organic pool
			((Double[]) r.LstslP.getValue())[lnum] = 0.0;

			// mineralisation of aboveground lignocellulose pool
			if (lnum == 0) {
				r.LlisuP.setValue(((Double) s.LigncellosesurfP.getValue()).doubleValue() * ((Double) r.K5act.getValue()).doubleValue() * ActSurf, aSoilCNP);
			}

			// mineralisation of belowground lignocellulose pool
			((Double[]) r.LlislP.getValue())[lnum] = ((Double[]) s.LigncellosesoilP.getValue())[lnum] * ((Double[]) r.K6act.getValue())[lnum] * ActSoil;

			// mineralisation of branches, stems and coarse roots
			if (lnum == 0) {
				r.LstbraP.setValue(((Double) s.BranchsurfP.getValue()).doubleValue() * ((Double) r.K7act.getValue()).doubleValue() * ActSurf, aSoilCNP);
			}

			if (lnum == 0) {
				r.LststemP.setValue(((Double) s.StemsurfP.getValue()).doubleValue() * ((Double) r.K8act.getValue()).doubleValue() * ActSurf, aSoilCNP);
			}

			((Double[]) r.LstcoroP.getValue())[lnum] = ((Double[]) s.RootsoilP.getValue())[lnum] * ((Double[]) r.K9act.getValue())[lnum] * ActSoil;
			// total gross mineralisation from litter
			((Double[]) r.GrossminlitP.getValue())[lnum] = ((Double[]) r.LmtslP.getValue())[lnum] + ((Double[]) r.LstslP.getValue())[lnum]
					+ ((Double[]) r.LlislP.getValue())[lnum] + ((Double[]) r.LstcoroP.getValue())[lnum];
			// surface pools count to the top layer
			if (lnum == 0) ((Double[]) r.GrossminlitP.getValue())[lnum] += ((Double) r.LmtsuP.getValue()).doubleValue() + ((Double) r.LstsuP.getValue()).doubleValue() + ((Double) r.LlisuP.getValue()).doubleValue()
					+ ((Double) r.LstbraP.getValue()).doubleValue() + ((Double) r.LststemP.getValue()).doubleValue();


			// SOM MINERALISATION AND DECOMPOSITION
			ActSoil = ((Double[]) s.Tempact.getValue())[lnum] * ((Double[]) s.Watactsoil.getValue())[lnum];
			// decomposition of labile microbial P
			((Double[]) r.LactlabP.getValue())[lnum] = ((Double[]) s.MicroblabP.getValue())[lnum] * ((Double[]) r.K10act.getValue())[lnum] * ActSoil;
			// decomposition of resistant microbial P
			((Double[]) r.LactrstP.getValue())[lnum] = ((Double[]) s.MicrobrstP.getValue())[lnum] * ((Double[]) r.K11act.getValue())[lnum] * ActSoil;

			// decomposition of young soil organic matter P
			((Double[]) r.LsloP.getValue())[lnum] = ((Double[]) s.YoungSOMsoilP.getValue())[lnum] * ((Double[]) r.K12slo.getValue())[lnum] * ActSoil;
			// decomposition of old soil organic matter
			((Double[]) r.LpasP.getValue())[lnum] = ((Double[]) s.OldSOMsoilP.getValue())[lnum] * Kdecomp13[lnum] * ActSoil;

			// Lignin P:C ratio, reduced when inorganic P is below the critical level
			if (((Double) pP.Pinorgcrit.getValue()).doubleValue() == 0.0) {
				// A critical level of 0 means no P limitation and also avoids dividing by zero.
				// Otherwise the ratio rises linearly from Ligpcmin to Ligpcmax as PinorgSol
				// approaches Pinorgcrit. With min 0.001, max 0.003, PinorgSol 5 and crit 10 this
				// gives 0.002.
				Slowncnew = (Double) pP.Ligpcmax.getValue();
			} else
				Slowncnew = (Double) pP.Ligpcmin.getValue() + StrictMath.max(0.0, (((Double) pP.Ligpcmax.getValue()).doubleValue() - ((Double) pP.Ligpcmin.getValue()).doubleValue()) *
						StrictMath.min(1, ((Double[]) s.PinorgSol.getValue())[lnum] / ((Double) pP.Pinorgcrit.getValue()).doubleValue()));

			// The activity factor again includes Nitract, because the lignin immobilisation below
			// mirrors the litter decomposition fluxes. This must follow the SOM fluxes, which use
			// the factor without Nitract.
			ActSoil = ((Double[]) s.Tempact.getValue())[lnum] * ((Double[]) s.Watactsoil.getValue())[lnum] * ((Double[]) s.Nitract.getValue())[lnum];
			// immobilization of aboveground lignin fraction
			if (lnum == 0) {
				structout = (Double) s.LigncellosesurfC.getValue() * ((Double) r.K5act.getValue()).doubleValue() * ActSurf;
				r.Imslow1P.setValue(structout * ((Double) s.Lignfcts.getValue()).doubleValue() * 0.7 * Slowncnew, aSoilCNP);
			}
			// immobilization of belowground lignin fraction
			structout = ((Double[]) s.LigncellosesoilC.getValue())[lnum] * ((Double[]) r.K6act.getValue())[lnum] * ActSoil;
			((Double[]) r.Imslow2P.getValue())[lnum] = structout * (Double) s.Lignfctr.getValue() * 0.7 * Slowncnew;
			if (lnum == 0) {
				structout = (Double) s.BranchsurfC.getValue() * ((Double) r.K7act.getValue()).doubleValue() * ActSurf;
				r.Imslow3P.setValue(structout * ((Double) pCrop.Ligbranch.getValue()).doubleValue() * 0.7 * Slowncnew, aSoilCNP);
				structout = (Double) s.StemsurfC.getValue() * ((Double) r.K8act.getValue()).doubleValue() * ActSurf;
				r.Imslow4P.setValue(structout * ((Double) pCrop.Ligstem.getValue()).doubleValue() * 0.7 * Slowncnew, aSoilCNP);

			}
			structout = ((Double[]) s.RootsoilC.getValue())[lnum] * ((Double[]) r.K9act.getValue())[lnum] * ActSoil;
			((Double[]) r.Imslow5P.getValue())[lnum] = structout * (Double) pCrop.Ligbranch.getValue() * 0.7 * Slowncnew;

			// immobilisation into the slow pool from litter
			((Double[]) r.LitimmobslowP.getValue())[lnum] = ((Double[]) r.Imslow2P.getValue())[lnum] + ((Double[]) r.Imslow5P.getValue())[lnum];
			// The surface lignin immobilisation goes into the top layer only.
			if (lnum == 0)
				((Double[]) r.LitimmobslowP.getValue())[lnum] += ((Double) r.Imslow1P.getValue()).doubleValue() + ((Double) r.Imslow3P.getValue()).doubleValue() + ((Double) r.Imslow4P.getValue()).doubleValue();

			// Immobilisation by labile microbial biomass
			imlab = ((Double[]) r.Microb1.getValue())[lnum] * (Double) pP.Pcsommicro.getValue();
			// Adding 1e-15 keeps an empty C pool from dividing by zero and yields 0 when the N
			// pool is also empty.
			imrst = ((Double[]) r.Microb2.getValue())[lnum] * (Double) pP.Pcsommicro.getValue();
			((Double[]) r.Imslow6P.getValue())[lnum] = ((Double[]) r.Microb3.getValue())[lnum] * (((Double[]) s.MicroblabN.getValue())[lnum] / (((Double[]) s.MicroblabC.getValue())[lnum] + 1e-15));
			((Double[]) r.Immob10P.getValue())[lnum] = imlab + imrst;

			// Immobilisation by resistant microbial biomass
			imlab = ((Double[]) r.Microb4.getValue())[lnum] * (Double) pP.Pcsommicro.getValue();
			imrst = ((Double[]) r.Microb5.getValue())[lnum] * (Double) pP.Pcsommicro.getValue();
			((Double[]) r.Imslow7P.getValue())[lnum] = ((Double[]) r.Microb6.getValue())[lnum] * (((Double[]) s.MicrobrstN.getValue())[lnum] / (((Double[]) s.MicrobrstC.getValue())[lnum]
					+ 1e-15));
			((Double[]) r.Immob11P.getValue())[lnum] = imlab + imrst;

			// Immobilsation of young soil organic matter by microbial biomass
			imlab = ((Double[]) r.Humads1.getValue())[lnum] * (Double) pP.Pcsommicro.getValue();
			imrst = ((Double[]) r.Humads2.getValue())[lnum] * (Double) pP.Pcsommicro.getValue();
			((Double[]) r.ImpassiveP.getValue())[lnum] = ((Double[]) r.Humads3.getValue())[lnum] * (((Double[]) s.YoungSOMsoilN.getValue())[lnum] / (((Double[]) s.YoungSOMsoilC.getValue())[lnum] + 1e-15));
			((Double[]) r.Immob12P.getValue())[lnum] = imlab + imrst;
			// Immobilsation of old soil organic matter by microbial biomass
			imlab = ((Double[]) r.Humus1.getValue())[lnum] * (Double) pP.Pcsommicro.getValue();
			imrst = ((Double[]) r.Humus2.getValue())[lnum] * (Double) pP.Pcsommicro.getValue();
			((Double[]) r.Immob13P.getValue())[lnum] = imlab + imrst;

			// Net Mineralisation from soil
			((Double[]) r.NetminsomP.getValue())[lnum] = ((Double[]) r.LactlabP.getValue())[lnum] + ((Double[]) r.LactrstP.getValue())[lnum]
					+ ((Double[]) r.LsloP.getValue())[lnum] + ((Double[]) r.LpasP.getValue())[lnum]
					- (((Double[]) r.ImpassiveP.getValue())[lnum] + ((Double[]) r.Imslow6P.getValue())[lnum] + ((Double[]) r.Imslow7P.getValue())[lnum] + ((Double[]) r.Immob10P.getValue())[lnum]
					+ ((Double[]) r.Immob11P.getValue())[lnum] + ((Double[]) r.Immob12P.getValue())[lnum] + ((Double[]) r.Immob13P.getValue())[lnum]);

			// gross mineralisation
			((Double[]) r.Pgross.getValue())[lnum] = ((Double[]) r.LmtslP.getValue())[lnum] + ((Double[]) r.LstslP.getValue())[lnum] + ((Double[]) r.LlislP.getValue())[lnum] + ((Double[]) r.LstcoroP.getValue())[lnum] +
					((Double[]) r.LactlabP.getValue())[lnum] + ((Double[]) r.LactrstP.getValue())[lnum] + ((Double[]) r.LsloP.getValue())[lnum] + ((Double[]) r.LpasP.getValue())[lnum];

			// surface pools count to the top layer
			if (lnum == 0)
				((Double[]) r.Pgross.getValue())[lnum] += ((Double) r.LmtsuP.getValue()).doubleValue() + ((Double) r.LstsuP.getValue()).doubleValue() + ((Double) r.LlisuP.getValue()).doubleValue() +
						((Double) r.LstbraP.getValue()).doubleValue() + ((Double) r.LststemP.getValue()).doubleValue();

			// Calculation of phosphorus leached
			if (WatFlux[lnum] > 0 && ((Double[]) s.SoilWC.getValue())[lnum] > 0)          // WatFlux in l / m2
			{
				// The leached share is WatFlux over the layer's water volume, LayThick * SoilWC *
				// 1000, capped at 1 by capping the copied WatFlux. With LayThick 10 and SoilWC 0.3
				// the volume is 3000, so a flux of 1500 leaches half of the non-bypassed soluble
				// P. When the flux or SoilWC is zero or less, Pleach for the layer is left
				// unchanged.
				if ((WatFlux[lnum] / (((Double[]) s.LayThick.getValue())[lnum] * ((Double[]) s.SoilWC.getValue())[lnum] * 1000)) > 1)    // WatFlux /[1000cm3l-1*1000cm3m-3*cm layer depth]>1
				{ WatFlux[lnum] = ((Double[]) s.LayThick.getValue())[lnum] * ((Double[]) s.SoilWC.getValue())[lnum] * 1000; }                    // WatFluxMax = cm layer depth*1000cm3l-1*1000cm3m-3
				(((Double[]) r.Pleach.getValue())[lnum]) = (((Double[]) s.PinorgSol.getValue())[lnum]) * (1.0 - ((Double[]) s.BypassForP.getValue())[lnum]) *
						WatFlux[lnum] / (((Double[]) s.LayThick.getValue())[lnum] * ((Double[]) s.SoilWC.getValue())[lnum] * 1000);        // kg P ha-1 d-1 *  l m-2 d-1 /(cm layer depth *1000cm3l-1*1000cm3m-3)
			}

			// total phosphorus immobilisation
			((Double[]) r.Pimmob.getValue())[lnum] = ((Double[]) r.Pmicrobupt.getValue())[lnum] + ((Double[]) r.ImpassiveP.getValue())[lnum] + ((Double[]) r.Imslow2P.getValue())[lnum] + ((Double[]) r.Imslow5P.getValue())[lnum]
					+ ((Double[]) r.Imslow6P.getValue())[lnum] + ((Double[]) r.Imslow7P.getValue())[lnum] + ((Double[]) r.Immob10P.getValue())[lnum] + ((Double[]) r.Immob11P.getValue())[lnum]
					+ ((Double[]) r.Immob12P.getValue())[lnum] + ((Double[]) r.Immob13P.getValue())[lnum];
			// The surface lignin fractions count to the top layer, as in LitimmobslowP.
			if (lnum == 0)
				((Double[]) r.Pimmob.getValue())[lnum] += ((Double) r.Imslow1P.getValue()).doubleValue() + ((Double) r.Imslow3P.getValue()).doubleValue() + ((Double) r.Imslow4P.getValue()).doubleValue();

			// Total microbial  phosphorus
			Pact = ((Double[]) r.Pmicrobupt.getValue())[lnum] + ((Double[]) r.Immob10P.getValue())[lnum] + ((Double[]) r.Immob11P.getValue())[lnum] + ((Double[]) r.Immob12P.getValue())[lnum] + ((Double[]) r.Immob13P.getValue())[lnum];                // slow pool immobilisation not included in the microbial biomass
			((Double[]) r.Pactlab.getValue())[lnum] = (Double) pC.Fmicrolab.getValue() * Pact;
			((Double[]) r.Pactrst.getValue())[lnum] = (1.0 - (Double) pC.Fmicrolab.getValue()) * Pact;

			((Double[]) r.Pslo.getValue())[lnum] = ((Double[]) r.Imslow2P.getValue())[lnum] + ((Double[]) r.Imslow5P.getValue())[lnum] + ((Double[]) r.Imslow6P.getValue())[lnum] + ((Double[]) r.Imslow7P.getValue())[lnum];      // slow P immobilised
			// The surface slow pool immobilisation counts to the top layer, matching Pimmob.
			if (lnum == 0)
				((Double[]) r.Pslo.getValue())[lnum] += ((Double) r.Imslow1P.getValue()).doubleValue() + ((Double) r.Imslow3P.getValue()).doubleValue() + ((Double) r.Imslow4P.getValue()).doubleValue();
			((Double[]) r.Ppas.getValue())[lnum] = ((Double[]) r.ImpassiveP.getValue())[lnum];                  // passive P immobilised
		}
	}
}
