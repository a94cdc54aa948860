/*
 * Works out how much soluble inorganic P plants and microbes take from each soil layer in one
 * sub-step. Each plant's demand is spread over the layers by root length. A microbial P:C ratio is
 * set from litter quality, and microbial uptake is capped by both carbon input and available P.
 * Leaching is added to the layer's demand, and demands are scaled down when the pool cannot cover
 * them. The results go to TotalPUp and Pmicrobupt and are added to the uptake totals.
 */
package net.briberix.sim.components.soil.soilcn.calculationP;

import java.util.Arrays;

import net.briberix.sim.components.soil.soilcn.valueobjects.Auxiliary;
import net.briberix.sim.components.soil.soilcn.valueobjects.ParamC;
import net.briberix.sim.components.soil.soilcn.valueobjects.ParamCrop;
import net.briberix.sim.components.soil.soilcn.valueobjects.ParamSoil;
import net.briberix.sim.components.soil.soilcn.valueobjectsP.ParamP;
import net.briberix.sim.components.soil.soilcn.valueobjectsP.RatesP;
import net.briberix.sim.components.soil.soilcn.valueobjectsP.StatesP;
import net.briberix.sim.model.FWSimComponent;

public class PUptake
{
	private String _strategyName = "CutbackDecomp";

	public void Uptake(RatesP rates, StatesP states,Auxiliary aux,ParamC paramC,ParamCrop paramCrop,ParamP paramP,ParamSoil paramSoil,FWSimComponent soilCN)
	{
		int NumLayers = (int)states.NumLayers.getValue();
		/** Section for local variables **/
		Double[] Ratemicrobup = Arrays.copyOf(paramP.RatemicrobupP.getValue(),NumLayers);
		// no microbial uptake in layers below the mineralisation depth
		for (int i=0; i<NumLayers; i++)
		{
			// A layer is cut off when its top (the layer above's BotDepth) is at or below
			// MineralisationDepth; with BotDepth {0.1, 0.3} and depth 0.2, layer 1 keeps its rate
			// and layer 2 gets zero.
			if ((i==0 && paramC.MineralisationDepth.getValue()<=0) || (i>0 && paramSoil.BotDepth.getValue()[i-1]>= paramC.MineralisationDepth.getValue()))
			{
				Ratemicrobup[i] = 0.0;
			}
		}
		// Root density below this value scales plant demand down in proportion; 0.05 halves it.
		double rootThreshold = 0.1;
		double[] PdemandLayer_Plant1 = new double[NumLayers];
		double[] PdemandLayer_Plant2 = new double[NumLayers];
		double TotalRootLength_Plant1 = 0;
		double TotalRootLength_Plant2 = 0;
		double[] FracRootLength_Plant1 = new double[NumLayers];
		double[] FracRootLength_Plant2 = new double[NumLayers];
		double[] TotalPDemand = new double[NumLayers];
		double[] PLeach = new double[NumLayers];
		// These persist across layers, so a layer with no litter input keeps the previous layer's
		// inflowratio, or 0 on the first layer.
		double highqualin=0;

		double lowqualin=0;

		double inflowratio=0;

		//Compile total root length across layers for partitioning P demand
		for(int lnum=0;lnum < NumLayers;lnum++)
			{
				TotalRootLength_Plant1 = TotalRootLength_Plant1+states.RootLengthDensity_Plant1.getValue()[lnum]*states.LayThick.getValue()[lnum];
				TotalRootLength_Plant2 = TotalRootLength_Plant2+states.RootLengthDensity_Plant2.getValue()[lnum]*states.LayThick.getValue()[lnum];
		  }

		//Divide demand among layers by fraction of total root length in each layer
			for(int lnum=0;lnum < NumLayers;lnum++)
				{
					//P supply must be in relation to root density
					if (TotalRootLength_Plant1>0)
						{
							// With no roots the total is zero, the fraction stays 0, and that
							// plant has no demand.
							FracRootLength_Plant1[lnum] = states.RootLengthDensity_Plant1.getValue()[lnum]*states.LayThick.getValue()[lnum]/TotalRootLength_Plant1;
						}
										if (TotalRootLength_Plant2>0)
						{
							FracRootLength_Plant2[lnum] = states.RootLengthDensity_Plant2.getValue()[lnum]*states.LayThick.getValue()[lnum]/TotalRootLength_Plant2;
						}

					highqualin = rates.Extract3.getValue()[lnum]+rates.Extract4.getValue()[lnum];
					lowqualin = rates.Ligncellose5.getValue()[lnum]+rates.Ligncellose6.getValue()[lnum]+rates.Cellose3.getValue()[lnum]+rates.Cellose4.getValue()[lnum];
					if (lnum==0)
						{
							highqualin = highqualin +rates.Extract1.getValue()+rates.Extract2.getValue();
							lowqualin = lowqualin + rates.Ligncellose2.getValue()+rates.Ligncellose3.getValue() + rates.Cellose1.getValue() + rates.Cellose2.getValue();
						}
					if ((highqualin+lowqualin) != 0)
						{
							inflowratio = highqualin/(highqualin+lowqualin);
						}
					// microbial P:C ratio set between the fungal and the bacterial value
					// depending on the share of high quality inflow
					if(paramP.CritinflowP.getValue()!=0)
					{
						// Blends linearly from Fungpc toward Bactpc; e.g. Fungpc 0.01, Bactpc
						// 0.03, CritinflowP 0.5, ratio 0.25 gives 0.02. This is a single scalar
						// rewritten for each layer, so the last layer's value remains after the
						// loop.
						states.Maxpcact.setValue(paramP.Fungpc.getValue() + (paramP.Bactpc.getValue() - paramP.Fungpc.getValue() )*StrictMath.min(inflowratio/paramP.CritinflowP.getValue(),1),soilCN);
					} // capped at 1
					else
					{
						states.Maxpcact.setValue(paramP.Bactpc.getValue(),soilCN);
					}
					rates.CinmicrobP.getValue()[lnum] = highqualin+lowqualin;

					//Calculated P demand layer by layer
					PdemandLayer_Plant1[lnum] = rates.PDemand_Plant1.getValue()*FracRootLength_Plant1[lnum]*StrictMath.min(1,states.RootLengthDensity_Plant1.getValue()[lnum]/rootThreshold);
					PdemandLayer_Plant2[lnum] = rates.PDemand_Plant2.getValue()*FracRootLength_Plant2[lnum]*StrictMath.min(1,states.RootLengthDensity_Plant2.getValue()[lnum]/rootThreshold);
//*******Add leaching demand--------

					//leached P amounts
					if((rates.WatFlux.getValue()[lnum])>0)
					{
						// Leaching is the P concentration (PinorgSol over thickness times water
						// content times 1000) times the non-bypass share of WatFlux. It stays 0
						// unless WatFlux is positive.
						PLeach[lnum] = states.PinorgSol.getValue()[lnum]*(1-states.BypassForP.getValue()[lnum])*rates.WatFlux.getValue()[lnum]/(states.LayThick.getValue()[lnum]*states.SoilWC.getValue()[lnum]*1000.0);
					}

/*Microbial demand*/
					//-----Microbial mineral P demand calculated for each layer from Carbon inputs and previous mineral P content
					rates.Pmicrobupt.getValue()[lnum] = StrictMath.min((rates.CinmicrobP.getValue()[lnum]*states.Maxpcact.getValue()),(Ratemicrobup[lnum]*states.PinorgSol.getValue()[lnum]));
					// Microbial uptake is the smaller of what the carbon input can bind at
					// Maxpcact and a fixed share of the pool.
					TotalPDemand[lnum] = 1/aux.TimeDiv.getValue()*(PdemandLayer_Plant1[lnum]+PdemandLayer_Plant2[lnum]+rates.Pmicrobupt.getValue()[lnum]+PLeach[lnum]);
					//microbial max is restricted so that plus plant can't overdraw inorganic pool.
					if (TotalPDemand[lnum]>StrictMath.max(0,states.PinorgSol.getValue()[lnum]))
					{
						// Plant and microbial demands are scaled by the same factor, so a pool of
						// 2 against a demand of 4 halves each one. Leaching is not scaled.
						PdemandLayer_Plant1[lnum] = PdemandLayer_Plant1[lnum]*(states.PinorgSol.getValue()[lnum]/TotalPDemand[lnum]);
						PdemandLayer_Plant2[lnum] = PdemandLayer_Plant2[lnum]*(states.PinorgSol.getValue()[lnum]/TotalPDemand[lnum]);
						rates.Pmicrobupt.getValue()[lnum] = rates.Pmicrobupt.getValue()[lnum]*(states.PinorgSol.getValue()[lnum]/TotalPDemand[lnum]);
					}

					// Stored before dividing by TimeDiv, because CalcPPools applies that divisor.
					states.TotalPUp.getValue()[lnum] = PdemandLayer_Plant1[lnum] + PdemandLayer_Plant2[lnum];
					// These accumulate over layers and calls, and nothing here resets them.
					rates.PUptakeByLayer_Plant1.getValue()[lnum]=rates.PUptakeByLayer_Plant1.getValue()[lnum]+1/aux.TimeDiv.getValue()*PdemandLayer_Plant1[lnum];
					rates.PUptakeByLayer_Plant2.getValue()[lnum]=rates.PUptakeByLayer_Plant2.getValue()[lnum]+1/aux.TimeDiv.getValue()*PdemandLayer_Plant2[lnum];
					rates.PUptake_Plant1.setValue(rates.PUptake_Plant1.getValue()+1/aux.TimeDiv.getValue()*PdemandLayer_Plant1[lnum],soilCN);
					rates.PUptake_Plant2.setValue(rates.PUptake_Plant2.getValue()+1/aux.TimeDiv.getValue()*PdemandLayer_Plant2[lnum],soilCN);



				}//end layer loop

		} //Uptake()
} //class
