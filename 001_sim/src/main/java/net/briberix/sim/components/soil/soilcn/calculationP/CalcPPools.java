/*
 * Advances the soil phosphorus pools by one sub-step using an explicit Euler update.
 * UpdateCalcPPoolsSimple goes through the layers from top to bottom and passes each pool's value,
 * gain rate and loss rate from RatesP to Integrate. Surface pools are scalars written through
 * setValue only on layer 0. Per-layer pools are arrays overwritten in place. Soluble inorganic P
 * also gains leaching from the layer above and loses TotalPUp and Pmicrobupt, so it uses whatever
 * values PUptake.Uptake last stored there.
 */
package net.briberix.sim.components.soil.soilcn.calculationP;

import net.briberix.sim.components.soil.soilcn.valueobjectsP.RatesP;
import net.briberix.sim.components.soil.soilcn.valueobjectsP.StatesP;
import net.briberix.sim.model.FWSimComponent;

public class CalcPPools {
	private String _strategyName = "CalcNPools"; 

	/**
	 * Every rate is divided by TimeDiv, so one call adds a TimeDiv-th share of each net flux.
	 */
	public void UpdateCalcPPoolsSimple(RatesP rates, StatesP states, double TimeDiv, FWSimComponent soilCNP)
	{
		/** Section for local variables **/
		int NumLayers = states.NumLayers.getValue();
		// Java fills this array with zeros, so layer 0, which has no layer above it, receives no
		// leached P.
		double[] PFromLeach = new double[NumLayers];

		/*P leached from the layer above enters the current layer*/
		for(int lnum=NumLayers-1;lnum > 0;lnum--) 
		{
			// Shifts leaching down one layer: Pleach {0.2, 0.5, 0.1} gives PFromLeach {0, 0.2,
			// 0.5}, and the bottom layer's leaching leaves the profile.
			PFromLeach[lnum]= rates.Pleach.getValue()[lnum-1];
		}
		for(int lnum=0;lnum < NumLayers;lnum++) 
		{	
			// Surface litter pools have no layer index, so they are integrated once, during the
			// first pass.
			if(lnum==0)
			{
				states.MetabsurfP.setValue(Integrate(states.MetabsurfP.getValue(),TimeDiv,rates.Pmtsu.getValue(),rates.LmtsuP.getValue()),soilCNP);
			}
			states.MetabsoilP.getValue()[lnum]=Integrate(states.MetabsoilP.getValue()[lnum],TimeDiv,rates.Pmstl.getValue()[lnum],rates.LmtslP.getValue()[lnum]);
			if(lnum==0)
			{	
				states.CellosesurfP.setValue(Integrate(states.CellosesurfP.getValue(),TimeDiv,rates.Pstsu.getValue(),rates.LstsuP.getValue()),soilCNP);
			}
			states.CellosesoilP.getValue()[lnum]=Integrate(states.CellosesoilP.getValue()[lnum],TimeDiv,rates.Pstsl.getValue()[lnum],rates.LstslP.getValue()[lnum]);
			if(lnum==0)
			{
				states.LigncellosesurfP.setValue(Integrate(states.LigncellosesurfP.getValue(),TimeDiv,rates.Plisu.getValue(),rates.LlisuP.getValue()),soilCNP);
			}
			states.LigncellosesoilP.getValue()[lnum]=Integrate(states.LigncellosesoilP.getValue()[lnum],TimeDiv,rates.Plisl.getValue()[lnum],rates.LlislP.getValue()[lnum]);
			if(lnum==0)
			{
				states.BranchsurfP.setValue(Integrate(states.BranchsurfP.getValue(),TimeDiv,rates.Pstbra.getValue(),rates.LstbraP.getValue()),soilCNP);
				states.StemsurfP.setValue(Integrate(states.StemsurfP.getValue(),TimeDiv,rates.Pststem.getValue(),rates.LststemP.getValue()),soilCNP);
			}
			// Roots have a pool in every layer, while branch and stem material exists only at the
			// surface.
			states.RootsoilP.getValue()[lnum]=Integrate(states.RootsoilP.getValue()[lnum],TimeDiv,rates.Pstcoro.getValue()[lnum],rates.LstcoroP.getValue()[lnum]);
			states.MicroblabP.getValue()[lnum]=Integrate(states.MicroblabP.getValue()[lnum],TimeDiv,rates.Pactlab.getValue()[lnum],rates.LactlabP.getValue()[lnum]);
			states.MicrobrstP.getValue()[lnum]=Integrate(states.MicrobrstP.getValue()[lnum],TimeDiv,rates.Pactrst.getValue()[lnum],rates.LactrstP.getValue()[lnum]);
			states.YoungSOMsoilP.getValue()[lnum]=Integrate(states.YoungSOMsoilP.getValue()[lnum],TimeDiv,rates.Pslo.getValue()[lnum],rates.LsloP.getValue()[lnum]);
			states.OldSOMsoilP.getValue()[lnum]=Integrate(states.OldSOMsoilP.getValue()[lnum],TimeDiv,rates.Ppas.getValue()[lnum],rates.LpasP.getValue()[lnum]);
			// Soluble inorganic P gains from mineralisation and from P leached out of the layer above,
			// and loses to microbial uptake, immobilisation, plant uptake and leaching
			states.PinorgSol.getValue()[lnum]=Integrate(states.PinorgSol.getValue()[lnum],TimeDiv,
					(rates.GrossminlitP.getValue()[lnum] + rates.NetminsomP.getValue()[lnum] + PFromLeach[lnum]),
					(rates.Pmicrobupt.getValue()[lnum] + rates.LitimmobslowP.getValue()[lnum] + states.TotalPUp.getValue()[lnum]+ rates.Pleach.getValue()[lnum]));
			//Daily leach rate
			rates.DailyPleach.getValue()[lnum]=Integrate(rates.DailyPleach.getValue()[lnum],TimeDiv,rates.Pleach.getValue()[lnum],0);
			//Total P in organic pool (dead plant material and humus)
			states.SoilorgP.getValue()[lnum]=Integrate(states.SoilorgP.getValue()[lnum],TimeDiv,
					rates.Pslo.getValue()[lnum] + rates.Ppas.getValue()[lnum] + rates.Pactlab.getValue()[lnum] + rates.Pactrst.getValue()[lnum],
					rates.LsloP.getValue()[lnum] + rates.LpasP.getValue()[lnum] + rates.LactlabP.getValue()[lnum] + rates.LactrstP.getValue()[lnum] );
		} //Loop through layers
	}//UpdateCalcPPoolsSimple()

	/**
	 * Computes new = old + (gain - loss) / nbrTimeStep; e.g. old 10, nbrTimeStep 4, gain 2, loss 1
	 * gives 10.25. Nothing is clamped, so a pool can drop below zero.
	 */
	private double Integrate(double StateVariable ,double nbrTimeStep,double GrowthRate,double LossRate)
	{
		double NewStateVariable = StateVariable+1/nbrTimeStep*(GrowthRate-LossRate);
		return NewStateVariable;
	}
}
