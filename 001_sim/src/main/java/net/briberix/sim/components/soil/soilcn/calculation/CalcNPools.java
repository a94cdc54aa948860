/*
 * Advances the nitrogen pools of a layered soil by one fraction of a time step.
 * UpdateCalcNPoolsSimple first builds an inflow array from the leaching rate of the layer above.
 * It then walks the layers top to bottom, integrating each organic pool, the inorganic N balance,
 * accumulated leaching and total soil organic N. The surface litter pools are scalars, updated
 * only while handling layer 0 and written through setValue with the component. Layer arrays are
 * changed in place, and every update goes through Integrate.
 */
package net.briberix.sim.components.soil.soilcn.calculation;

import net.briberix.sim.components.soil.soilcn.valueobjects.Rates;
import net.briberix.sim.components.soil.soilcn.valueobjects.States;
import net.briberix.sim.model.FWSimComponent;

public class CalcNPools {

    private String _strategyName = "CalcNPools";

    /**
     * Each rate is divided by TimeDiv, so calling this TimeDiv times with unchanged rates applies
     * one full unit of every net rate.
     */
    public void UpdateCalcNPoolsSimple(Rates rates, States states, double TimeDiv, FWSimComponent soilCNP) {
        int NumLayers = states.NumLayers.getValue();
        double NFromLeach[];

        // NFromLeach[0] stays 0.0 because the top layer has no layer above it to receive leachate
        // from.
        NFromLeach = new double[NumLayers];
        // downward movement
        for (int lnum = NumLayers - 1; lnum > 0; lnum--) {
            // With 3 layers this gives {0, Nleach[0], Nleach[1]}; what the bottom layer leaches
            // leaves the profile.
            NFromLeach[lnum] = rates.Nleach.getValue()[lnum - 1];
        }
        for (int lnum = 0; lnum < NumLayers; lnum++) {
            // N
            // update the temporary variables
            if (lnum == 0) {

                // Gating on the first layer makes each surface pool update exactly once per call.
                states.MetabsurfN.setValue(Integrate(states.MetabsurfN.getValue(), TimeDiv, rates.Nmtsu.getValue(), rates.Lmtsu.getValue()), soilCNP);
            }
            // update the N of each soil layer
            states.MetabsoilN.getValue()[lnum] = Integrate(states.MetabsoilN.getValue()[lnum], TimeDiv, rates.Nmstl.getValue()[lnum], rates.Lmtsl.getValue()[lnum]);
            if (lnum == 0) {

                states.CellosesurfN.setValue(Integrate(states.CellosesurfN.getValue(), TimeDiv, rates.Nstsu.getValue(), rates.Lstsu.getValue()), soilCNP);
            }
            // update the N of each soil layer 
            states.CellosesoilN.getValue()[lnum] = Integrate(states.CellosesoilN.getValue()[lnum], TimeDiv, rates.Nstsl.getValue()[lnum], rates.Lstsl.getValue()[lnum]);
            if (lnum == 0) {

                states.LigncellosesurfN.setValue(Integrate(states.LigncellosesurfN.getValue(), TimeDiv, rates.Nlisu.getValue(), rates.Llisu.getValue()), soilCNP);
            }

            // update the N of each soil layer
            states.LigncellosesoilN.getValue()[lnum] = Integrate(states.LigncellosesoilN.getValue()[lnum], TimeDiv, rates.Nlisl.getValue()[lnum], rates.Llisl.getValue()[lnum]);
            if (lnum == 0) {

                states.BranchsurfN.setValue(Integrate(states.BranchsurfN.getValue(), TimeDiv, rates.Nstbra.getValue(), rates.Lstbra.getValue()), soilCNP);
                states.StemsurfN.setValue(Integrate(states.StemsurfN.getValue(), TimeDiv, rates.Nststem.getValue(), rates.Lststem.getValue()), soilCNP);
            }
            // update the N of each soil layer
            // for the linear root distribution method 
            states.RootsoilN.getValue()[lnum] = Integrate(states.RootsoilN.getValue()[lnum], TimeDiv, rates.Nstcoro.getValue()[lnum], rates.Lstcoro.getValue()[lnum]);
            // update N of the microbial biomas in the different soil

            states.MicroblabN.getValue()[lnum] = Integrate(states.MicroblabN.getValue()[lnum], TimeDiv, rates.Nactlab.getValue()[lnum], rates.Lactlab.getValue()[lnum]);
            states.MicrobrstN.getValue()[lnum] = Integrate(states.MicrobrstN.getValue()[lnum], TimeDiv, rates.Nactrst.getValue()[lnum], rates.Lactrst.getValue()[lnum]);
            states.YoungSOMsoilN.getValue()[lnum] = Integrate(states.YoungSOMsoilN.getValue()[lnum], TimeDiv, rates.Nslo.getValue()[lnum], rates.Lslo.getValue()[lnum]);
            states.OldSOMsoilN.getValue()[lnum] = Integrate(states.OldSOMsoilN.getValue()[lnum], TimeDiv, rates.Npas.getValue()[lnum], rates.Lpas.getValue()[lnum]);
            // general balance equations
            states.Ninorg.getValue()[lnum] = Integrate(states.Ninorg.getValue()[lnum], TimeDiv, rates.Grossminlit.getValue()[lnum] + rates.Netminsom.getValue()[lnum] + NFromLeach[lnum], rates.Nmicrobupt.getValue()[lnum] + rates.Litimmobslow.getValue()[lnum] + states.TotalNUp.getValue()[lnum] + rates.Nleach.getValue()[lnum]);
            // The loss term is zero, so DailyNleach only accumulates; nothing here resets it.
            rates.DailyNleach.getValue()[lnum] = Integrate(rates.DailyNleach.getValue()[lnum], TimeDiv, rates.Nleach.getValue()[lnum], 0.0);
            // The gains and losses summed here are the same slow, passive, labile and resistant
            // microbial rates used for the four pools above.
            states.SoilorgN.getValue()[lnum] = Integrate(states.SoilorgN.getValue()[lnum], TimeDiv, rates.Nslo.getValue()[lnum] + rates.Npas.getValue()[lnum] + rates.Nactlab.getValue()[lnum] + rates.Nactrst.getValue()[lnum], rates.Lslo.getValue()[lnum] + rates.Lpas.getValue()[lnum] + rates.Lactlab.getValue()[lnum] + rates.Lactrst.getValue()[lnum]);
        }
    }

    /**
     * Advances a state variable by one time step fraction of its net rate.
     *
     * @param stateVar
     * @param nbrTimeStep
     * @param growthRate
     * @param lossRate
     * @return double
     */
    private double Integrate(double stateVar, double nbrTimeStep, double growthRate, double lossRate) {

        // For example, state 10, nbrTimeStep 4, growth 2 and loss 0.4 give 10 + 0.25 * 1.6 = 10.4;
        // nbrTimeStep must be nonzero, as a zero yields an infinite or NaN result.
        return stateVar + (1 / nbrTimeStep * (growthRate - lossRate));
    }
}
