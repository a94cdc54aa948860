/*
 * Balances each soil layer's nitrogen demand against its mineral nitrogen for one time step. For
 * every layer it sets a microbial N/C target from the share of high-quality litter inflow. It
 * sizes plant demand by root length and adds microbial uptake and leaching, scales the uptakes
 * down when they exceed the layer's mineral nitrogen, and adds the per-step uptake to the plant
 * uptake rates. When the microbial N/C flux ratio falls below its minimum, LitterCutback is raised
 * around a CalcCFlows recomputation of that layer, and the inflows and yield factor are derived
 * again.
 */
package net.briberix.sim.components.soil.soilcn.calculation;

import java.util.Arrays;

import net.briberix.core.logging.Logger;
import net.briberix.sim.components.soil.soilcn.valueobjects.Auxiliary;
import net.briberix.sim.components.soil.soilcn.valueobjects.ParamC;
import net.briberix.sim.components.soil.soilcn.valueobjects.ParamCrop;
import net.briberix.sim.components.soil.soilcn.valueobjects.ParamN;
import net.briberix.sim.components.soil.soilcn.valueobjects.ParamSoil;
import net.briberix.sim.components.soil.soilcn.valueobjects.Rates;
import net.briberix.sim.components.soil.soilcn.valueobjects.States;
import net.briberix.sim.model.FWSimComponent;

public class CutbackDecomp {
	private String _strategyName = "CutbackDecomp";

	/**
	 * Used only in the cutback branch, where it recomputes the carbon flows of a single layer.
	 */
	public CalcCFlows CFlows = new CalcCFlows();

	/**
	 * Limits plant and microbial nitrogen uptake per layer to the available mineral nitrogen
	 * and cuts back litter decomposition where the microbial N/C flux ratio is too low.
	 */
	public void UpdateCutbackDecompSimple(Rates r, States s, Auxiliary a, ParamC pC, ParamCrop pCrop, ParamN pN, ParamSoil pSoil, FWSimComponent aSoilCNP) {

		// Every per-layer array read below must hold at least this many entries.
		int NumLayers = (Integer) s.NumLayers.getValue();
		
		// local copy, restricted to NumLayers
		Double[] Ratemicrobup = Arrays.copyOf((Double[]) pN.Ratemicrobup.getValue(), NumLayers);
		
		// no microbial uptake below the mineralisation depth
		for (int i = 0; i < NumLayers; i++) {
			// Layer i is excluded once the bottom of the layer above reaches the mineralisation
			// depth. With BotDepth {0.1, 0.3, 0.6} and depth 0.3, layers 0 and 1 keep their rate
			// and layer 2 is zeroed. Layer 0 is zeroed only for a depth of zero or less.
			if ((i == 0 && (Double) pC.MineralisationDepth.getValue() <= 0.0) || (i > 0 && ((Double[]) pSoil.BotDepth.getValue())[i - 1] >= (Double) pC.MineralisationDepth.getValue())) {
				Ratemicrobup[i] = 0.0;
			}
		}

		// Layers whose root length density is below this get a proportionally smaller share of
		// demand. The reduction is not passed on to other layers.
		double rootThreshold = 0.1;	// threshold for root length density for uptake into specific layers.

		double NdemandLayer_Plant1[] = new double[NumLayers];
		double NdemandLayer_Plant2[] = new double[NumLayers];

		double TotalRootLength_Plant1 = 0.0;
		double TotalRootLength_Plant2 = 0.0;
		double FracRootLength_Plant1[] = new double[NumLayers];
		double FracRootLength_Plant2[] = new double[NumLayers];

		double TotalNDemand[] = new double[NumLayers];
		double NLeach[] = new double[NumLayers];

		// These are declared outside the loop, so when a layer has no inflow, inflowratio keeps
		// the previous layer's value, or 0 for the first layer.
		double highqualin  = 0.0;
		double lowqualin   = 0.0;
		double inflowratio = 0.0;

		for (int lnum = 0; lnum < NumLayers; lnum++) {
			TotalRootLength_Plant1 += ((Double[]) s.RootLengthDensity_Plant1.getValue())[lnum] * ((Double[]) s.LayThick.getValue())[lnum];
			TotalRootLength_Plant2 += ((Double[]) s.RootLengthDensity_Plant2.getValue())[lnum] * ((Double[]) s.LayThick.getValue())[lnum];
		}

		for (int lnum = 0; lnum < NumLayers; lnum++) {
			// splitting factor between layers
			if (TotalRootLength_Plant1 > 0.0) {
				// Each plant's fractions sum to 1 over the layers. They stay 0 when that plant has
				// no roots, which gives it zero demand everywhere.
				FracRootLength_Plant1[lnum] = ((Double[]) s.RootLengthDensity_Plant1.getValue())[lnum] * ((Double[]) s.LayThick.getValue())[lnum] / TotalRootLength_Plant1;
			}
			if (TotalRootLength_Plant2 > 0.0) {
				FracRootLength_Plant2[lnum] = ((Double[]) s.RootLengthDensity_Plant2.getValue())[lnum] * ((Double[]) s.LayThick.getValue())[lnum] / TotalRootLength_Plant2;
			}

			highqualin = ((Double[]) r.Extract3.getValue())[lnum] + ((Double[]) r.Extract4.getValue())[lnum];

			lowqualin = ((Double[]) r.Ligncellose5.getValue())[lnum] + ((Double[]) r.Ligncellose6.getValue())[lnum] + ((Double[]) r.Cellose3.getValue())[lnum] + ((Double[]) r.Cellose4.getValue())[lnum];

			// Only the top layer also receives the inflows from the pools that are not per layer.
			if (lnum == 0) {
				highqualin += (Double) r.Extract1.getValue() + (Double) r.Extract2.getValue();
				lowqualin += (Double) r.Ligncellose2.getValue() + (Double) r.Ligncellose3.getValue() + (Double) r.Cellose1.getValue() + (Double) r.Cellose2.getValue();
			}

			if (highqualin + lowqualin != 0.0) {
				inflowratio = highqualin / (highqualin + lowqualin);
			}

			// Both values are parameters, so a violation throws on the first layer, before any
			// layer's rates are written.
			if ((Double) pN.Bactnc.getValue() < (Double) pN.Fungnc.getValue()) {
				if (Logger.isWARN()) {
					Logger.WARN(" parameters unconsistent (BactNC < FungNC)", this);
				}
				throw new RuntimeException("SoilCN - parameters unconsistent (BactNC < FungNC)");
			}

			// Example: Fungnc 0.05, Bactnc 0.15, Critinflow 0.5 and inflowratio 0.25 give 0.05 +
			// 0.10 * 0.5 = 0.10. Ratios at or above Critinflow reach Bactnc.
			if (((Double) pN.Critinflow.getValue()).doubleValue() != 0.0) {
				s.Maxncact.setValue(
						((Double) pN.Fungnc.getValue()).doubleValue() + (((Double) pN.Bactnc.getValue()).doubleValue() - ((Double) pN.Fungnc.getValue()).doubleValue()) * StrictMath.min(inflowratio
								/ ((Double) pN.Critinflow.getValue()).doubleValue(), 1), aSoilCNP);
			} else {
				s.Maxncact.setValue((Double) pN.Bactnc.getValue(), aSoilCNP);
			}

			((Double[]) r.Cinmicrob.getValue())[lnum] = highqualin + lowqualin;

			// Plant 1
			NdemandLayer_Plant1[lnum] = (Double) r.NDemand_Plant1.getValue() * FracRootLength_Plant1[lnum] * StrictMath.min(1, ((Double[]) s.RootLengthDensity_Plant1.getValue())[lnum] / rootThreshold);
			// Plant 2
			NdemandLayer_Plant2[lnum] = (Double) r.NDemand_Plant2.getValue() * FracRootLength_Plant2[lnum] * StrictMath.min(1.0, ((Double[]) s.RootLengthDensity_Plant2.getValue())[lnum] / rootThreshold);

			// Add loss by leaching: WatFlux positive (leaching) and negative (capillary rise)
			// additional nitrogen leached out by waterflux
			if (((Double[]) r.WatFlux.getValue())[lnum] > 0.0)
				NLeach[lnum] = ((Double[]) s.Ninorg.getValue())[lnum] * (1.0 - ((Double[]) s.BypassForNitrogen.getValue())[lnum]) * ((Double[]) r.WatFlux.getValue())[lnum] / (((Double[]) s.LayThick.getValue())[lnum] * ((Double[]) s.SoilWC.getValue())[lnum] * 1000.0);

			((Double[]) r.Nmicrobupt.getValue())[lnum] = StrictMath.min(((Double[]) r.Cinmicrob.getValue())[lnum].doubleValue() * ((Double) s.Maxncact.getValue()).doubleValue(), Ratemicrobup[lnum].doubleValue()
					* ((Double[]) s.Ninorg.getValue())[lnum].doubleValue());

			// Example: with TimeDiv 1, plant demands 2 and 1, microbial uptake 1 and no leaching,
			// the total is 4. With Ninorg 2, the three uptakes below are each halved.
			TotalNDemand[lnum] = 1 / (Double) a.TimeDiv.getValue() * (NdemandLayer_Plant1[lnum] + NdemandLayer_Plant2[lnum] + ((Double[]) r.Nmicrobupt.getValue())[lnum] + NLeach[lnum]);

			// scale all demands down to the available mineral nitrogen
			if (TotalNDemand[lnum] > StrictMath.max(0.0, ((Double[]) s.Ninorg.getValue())[lnum])) {

				// Leaching is not scaled. After division by TimeDiv, the uptakes of one step sum
				// to Ninorg times their share of the total, which stays within Ninorg.
				NdemandLayer_Plant1[lnum] *= ((Double[]) s.Ninorg.getValue())[lnum] / TotalNDemand[lnum];

				NdemandLayer_Plant2[lnum] *= ((Double[]) s.Ninorg.getValue())[lnum] / TotalNDemand[lnum];

				((Double[]) r.Nmicrobupt.getValue())[lnum] *= ((Double[]) s.Ninorg.getValue())[lnum] / TotalNDemand[lnum];
			}

			((Double[]) s.TotalNUp.getValue())[lnum] = NdemandLayer_Plant1[lnum] + NdemandLayer_Plant2[lnum];

			((Double[]) r.NUptakeByLayer_Plant1.getValue())[lnum] += 1 / (Double) a.TimeDiv.getValue() * NdemandLayer_Plant1[lnum];

			((Double[]) r.NUptakeByLayer_Plant2.getValue())[lnum] += 1 / (Double) a.TimeDiv.getValue() * NdemandLayer_Plant2[lnum];

			// These add onto whatever the rates already hold, so they sum over all layers rather
			// than being reset here.
			r.NUptake_Plant1.setValue((Double) r.NUptake_Plant1.getValue() + 1 / (Double) a.TimeDiv.getValue() * NdemandLayer_Plant1[lnum], aSoilCNP);
			r.NUptake_Plant2.setValue((Double) r.NUptake_Plant2.getValue() + 1 / (Double) a.TimeDiv.getValue() * NdemandLayer_Plant2[lnum], aSoilCNP);

			// NCfluxratio is a single value overwritten for each layer. After the loop it holds
			// the last layer's result.
			if (((Double[]) r.Cinmicrob.getValue())[lnum].doubleValue() == 0.0) {
				s.NCfluxratio.setValue((Double) s.Maxncact.getValue(), aSoilCNP);
			} else {
				s.NCfluxratio.setValue(((Double[]) r.Nmicrobupt.getValue())[lnum].doubleValue() / ((Double[]) r.Cinmicrob.getValue())[lnum].doubleValue(), aSoilCNP);
			}

			// Example: Ymin 0.3 and a flux ratio of half Minncact give 0.3 + 0.7 * 0.5 = 0.65.
			// Ratios at or above Minncact give 1.
			if (((Double) pN.Minncact.getValue()).doubleValue() != 0.0) {
				((Double[]) s.Yfact.getValue())[lnum] = ((Double[]) pC.Ymin.getValue())[lnum] + StrictMath.max(0.0, (1 - ((Double[]) pC.Ymin.getValue())[lnum].doubleValue())
						* StrictMath.min(((Double) s.NCfluxratio.getValue()).doubleValue() / ((Double) pN.Minncact.getValue()).doubleValue(), 1));
			} else {
				((Double[]) s.Yfact.getValue())[lnum] = 1.0;
			}

			// too little nitrogen for the microbes: cut back litter decomposition and recompute the inflows
			if ((Double) s.NCfluxratio.getValue() < (Double) pN.Minncact.getValue()) {
				((Double[]) s.Nitract.getValue())[lnum] = ((Double[]) r.Nmicrobupt.getValue())[lnum] / (((Double[]) r.Cinmicrob.getValue())[lnum] * (Double) pN.Minncact.getValue());

				// The ratio is pinned to its minimum before the flows are recomputed.
				s.NCfluxratio.setValue((Double) pN.Minncact.getValue(), aSoilCNP);

				// The flag is raised only for the recomputation of this layer and cleared right
				// after, so later layers start without it.
				s.LitterCutback.setValue(1, aSoilCNP);

				CFlows.UpdateCalcCFlowsSimple(r, s, pC, pCrop, pSoil, lnum , aSoilCNP);

				s.LitterCutback.setValue(0, aSoilCNP);

				// The inflows are read again because the recomputation may have changed the litter
				// rates for this layer. Maxncact is not recalculated from the new ratio.
				highqualin = ((Double[]) r.Extract3.getValue())[lnum] + ((Double[]) r.Extract4.getValue())[lnum];

				lowqualin = ((Double[]) r.Ligncellose5.getValue())[lnum] + ((Double[]) r.Ligncellose6.getValue())[lnum] + ((Double[]) r.Cellose3.getValue())[lnum] + ((Double[]) r.Cellose4.getValue())[lnum];

				if (lnum == 0) {
					highqualin += (Double) r.Extract1.getValue() + (Double) r.Extract2.getValue();
					lowqualin += (Double) r.Ligncellose2.getValue() + (Double) r.Ligncellose3.getValue() + (Double) r.Cellose1.getValue() + (Double) r.Cellose2.getValue();
				}

				if (highqualin + lowqualin != 0.0) {
					inflowratio = highqualin / (highqualin + lowqualin);
				}

				((Double[]) r.Cinmicrob.getValue())[lnum] = highqualin + lowqualin;

				// Microbial uptake is not rescaled here. A smaller carbon inflow therefore raises
				// the ratio, and an inflow cut to zero falls back to Maxncact.
				if (((Double[]) r.Cinmicrob.getValue())[lnum].doubleValue() != 0.0) {
					s.NCfluxratio.setValue(((Double[]) r.Nmicrobupt.getValue())[lnum].doubleValue() / ((Double[]) r.Cinmicrob.getValue())[lnum].doubleValue(), aSoilCNP);
				} else {
					s.NCfluxratio.setValue((Double) s.Maxncact.getValue(), aSoilCNP);
				}

				// The yield factor is recomputed with the same formula, from the ratio after the
				// cutback.
				if (((Double) pN.Minncact.getValue()).doubleValue() != 0.0) {
					((Double[]) s.Yfact.getValue())[lnum] = ((Double[]) pC.Ymin.getValue())[lnum] + StrictMath.max(0.0, (1 - ((Double[]) pC.Ymin.getValue())[lnum].doubleValue())
							* StrictMath.min(((Double) s.NCfluxratio.getValue()).doubleValue() / ((Double) pN.Minncact.getValue()).doubleValue(), 1));
				} else {
					((Double[]) s.Yfact.getValue())[lnum] = 1.0;
				}
			}
		}

		return;
	}
}
