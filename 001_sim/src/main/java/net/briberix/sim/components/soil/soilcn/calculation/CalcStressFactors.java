package net.briberix.sim.components.soil.soilcn.calculation;

import java.util.Arrays;

import net.briberix.core.logging.Logger;
import net.briberix.sim.components.soil.soilcn.valueobjects.Auxiliary;
import net.briberix.sim.components.soil.soilcn.valueobjects.Rates;
import net.briberix.sim.components.soil.soilcn.valueobjects.States;
import net.briberix.sim.model.FWSimComponent;

/**
 * Derives the temperature, moisture and texture multipliers for decomposition in each layer.
 */
public class CalcStressFactors {

    private String _strategyName = "CalcStressFactors";

    public void UpdateCalcStressFactorsSimple(Rates rates, States states, Auxiliary auxiliary, FWSimComponent soilCN) {

        double RFWC[];
        Double SoilTemp[];
        Double SoilWC[];
        double LittWC;
        Double maxWC[];
        Double minWC[];
        Double MaxFWC[];
        Double MinFWC[];
        int Watactype = 0;
        int NumLayers = 0;

        NumLayers = states.NumLayers.getValue();

        RFWC = new double[NumLayers];
        SoilTemp = new Double[NumLayers];
        // These are local copies, so the clamping below never writes back into the stored bounds
        // or water contents.
        SoilWC = Arrays.copyOf(states.SoilWC.getValue(), NumLayers);
        LittWC = states.LittWC.getValue();
        maxWC = Arrays.copyOf(states.MaxFWC.getValue(), NumLayers);
        minWC = Arrays.copyOf(states.MinFWC.getValue(), NumLayers);
        MaxFWC = Arrays.copyOf(states.MaxFWC.getValue(), NumLayers);
        MinFWC = Arrays.copyOf(states.MinFWC.getValue(), NumLayers);

        Watactype = auxiliary.Watactype.getValue();

        for (int lnum = 0; lnum < NumLayers; lnum++) {
            // temperature effect
            SoilTemp[lnum] = StrictMath.max(states.SoilTemp.getValue()[lnum], 0.0);

            // This equals 1 at 30 °C and about 0.042 at 0 °C: exp(3.36 * -30 / 31.79).
            states.Tempact.getValue()[lnum] = StrictMath.exp(3.36 * (SoilTemp[lnum] - 30) / (SoilTemp[lnum] + 31.79));
        }

        // The match is exact and case-sensitive. Any value other than "On" gives multipliers of 1.
        if (auxiliary.WaterEffectSwitch.getValue().equals("On")) {
            // moisture effect
            for (int lnum = 0; lnum < NumLayers; lnum++) {
                // Equal bounds also trigger the warning. The lower bound is then raised to the
                // upper one.
                if (minWC[lnum] >= maxWC[lnum]) {
                    if (Logger.isWARN()) {
                        Logger.WARN(states.currentDay + " wrong parameter values minWC>maxWC in layer : " + lnum, soilCN);
                    }
                    minWC[lnum] = maxWC[lnum];
                }
                if (MinFWC[lnum] >= MaxFWC[lnum]) {
                    if (Logger.isWARN()) {
                        Logger.WARN(states.currentDay + " wrong parameter values minFWC>maxFWC in layer : " + lnum, soilCN);
                    }
                    MinFWC[lnum] = MaxFWC[lnum];
                }
            }

            // Add the role of soil litter mulch cover to improve soil water cycle 
            if (Watactype == 1) // standard version of BRIBERIX
            {

                // The litter uses the top layer's bounds, and clamping keeps Watactsurf within
                // 0..1.
                LittWC = StrictMath.max(minWC[0], StrictMath.min(maxWC[0], LittWC));
                states.Watactsurf.setValue((LittWC - minWC[0]) / (maxWC[0] - minWC[0]), soilCN);
            }

            if (Watactype == 2) // extended version of BRIBERIX
            {

                // In the extended version, the water fraction is raised by 0.1 and capped at 1. A
                // fraction of 0 gives 0.1, and 0.95 gives 1.
                LittWC = StrictMath.max(MinFWC[0], StrictMath.min(MaxFWC[0], LittWC));

                // Update water fractions
                RFWC[0] = (LittWC - MinFWC[0]) / (MaxFWC[0] - MinFWC[0]);

                // Water fraction of field capacity effects
                states.Watactsurf.setValue(StrictMath.min(1, RFWC[0] + 0.1), soilCN);
            }

            for (int lnum = 0; lnum < NumLayers; lnum++) {
                // Water fraction of field capacity effects
                if (Watactype == 1) // standard version of BRIBERIX
                // // WatacType 1:"1 Water class equals fraction of soil moisture between minWC and maxWC"
                {

                    SoilWC[lnum] = StrictMath.max(minWC[lnum], StrictMath.min(maxWC[lnum], SoilWC[lnum]));

                    states.Watactsoil.getValue()[lnum] = (SoilWC[lnum] - minWC[lnum]) / (maxWC[lnum] - minWC[lnum]);
                }
                if (Watactype == 2) // extended version of BRIBERIX
                {

                    SoilWC[lnum] = StrictMath.max(MinFWC[lnum], StrictMath.min(MaxFWC[lnum], SoilWC[lnum]));
                    // Update water fractions
                    RFWC[lnum] = (SoilWC[lnum] - MinFWC[lnum]) / (MaxFWC[lnum] - MinFWC[lnum]);
                    // Water fraction of field capacity effects
                    states.Watactsoil.getValue()[lnum] = StrictMath.min(1, RFWC[lnum] + 0.1);
                }
            }
        } else {
            // if water stress deactivated multipliers set to one 
            states.Watactsurf.setValue(1d, soilCN);
            // A value of 1 means moisture never limits decomposition.
            for (int lnum = 0; lnum < NumLayers; lnum++) {
                states.Watactsoil.getValue()[lnum] = 1d;
            }
        }
        // additional effects
        for (int lnum = 0; lnum < NumLayers; lnum++) {

            // calculate effect of texture on the decomposition parameters
            // account that stabtext is calculated at the end of previous day
            states.Finesoil.getValue()[lnum] = states.Silt.getValue()[lnum] + states.Clay.getValue()[lnum];
            // With stabtext 0.5 and silt plus clay of 0.4, this gives 0.01 + 0.2 = 0.21.
            states.Textact.getValue()[lnum] = 0.01 + states.stabtext.getValue()[lnum] * states.Finesoil.getValue()[lnum];
        }
    }
}
