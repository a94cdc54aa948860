package net.briberix.sim.components.soil.ampsom;

import java.util.Arrays;

import net.briberix.sim.components.util.helper.ArrayHelper;

public class AMPSomFunctions {
    
    public record TempRateMod(Double[] fT, Double[] fT2) {}
    public record SoilLayers(Double[] LayerThickness, Double[] SoilLayerMid, double TotalDepth) {}
    /**
     * Utility for flattening/unflattening SOMVaribales <-> Double[]
     * @param C12Pom
     * @param C14Pom
     * @param NPom
     * @param C12Dom
     * @param C14Dom
     * @param NDom
     * @param C12Microbes
     * @param C14Microbes
     * @param NMicrobes
     * @param C12Necromass
     * @param C14Necromass
     * @param NNecromass
     * @param C12MaomDom
     * @param C14MaomDom
     * @param NMaomDom
     * @param C12MaomNecromass
     * @param C14MaomNecromass
     * @param NMaomNecromass
     * @param C12Co2
     * @param C14Co2
     * @param NMin
     * @param Surf
     */
    public record SOMVariables(
        Double[] C12Pom,
        Double[] C14Pom,
        Double[] NPom,
        Double[] C12Dom,
        Double[] C14Dom,
        Double[] NDom,
        Double[] C12Microbes,
        Double[] C14Microbes,
        Double[] NMicrobes,
        Double[] C12Necromass,
        Double[] C14Necromass,
        Double[] NNecromass,
        Double[] C12MaomDom,
        Double[] C14MaomDom,
        Double[] NMaomDom,
        Double[] C12MaomNecromass,
        Double[] C14MaomNecromass,
        Double[] NMaomNecromass,
        Double[] C12Co2,
        Double[] C14Co2,
        Double[] NMin,
        Double[] Surf
    ) {
        public static SOMVariables fromArray(Double[] arr) {
            // Integer division: the flat array is 22 equal blocks of n layers in component order.
            // Example: 3 layers give 66 entries and NPom is entries 6 to 8. Trailing entries
            // beyond 22*n are dropped.
            int n = arr.length / 22;
            int i = 0;
            return new SOMVariables(
                Arrays.copyOfRange(arr, n * i++, n * i),
                Arrays.copyOfRange(arr, n * i++, n * i),
                Arrays.copyOfRange(arr, n * i++, n * i),
                Arrays.copyOfRange(arr, n * i++, n * i),
                Arrays.copyOfRange(arr, n * i++, n * i),
                Arrays.copyOfRange(arr, n * i++, n * i),
                Arrays.copyOfRange(arr, n * i++, n * i),
                Arrays.copyOfRange(arr, n * i++, n * i),
                Arrays.copyOfRange(arr, n * i++, n * i),
                Arrays.copyOfRange(arr, n * i++, n * i),
                Arrays.copyOfRange(arr, n * i++, n * i),
                Arrays.copyOfRange(arr, n * i++, n * i),
                Arrays.copyOfRange(arr, n * i++, n * i),
                Arrays.copyOfRange(arr, n * i++, n * i),
                Arrays.copyOfRange(arr, n * i++, n * i),
                Arrays.copyOfRange(arr, n * i++, n * i),
                Arrays.copyOfRange(arr, n * i++, n * i),
                Arrays.copyOfRange(arr, n * i++, n * i),
                Arrays.copyOfRange(arr, n * i++, n * i),
                Arrays.copyOfRange(arr, n * i++, n * i),
                Arrays.copyOfRange(arr, n * i++, n * i),
                Arrays.copyOfRange(arr, n * i++, n * i));
        }

        /**
         * Layout must match fromArray exactly. The layer count is taken from C12Pom; a shorter
         * component makes System.arraycopy throw, and a longer one is cut to n entries.
         */
        public Double[] toArray() {
            int n = C12Pom.length;
            Double[] res = new Double[n * 22];
            int i = 0;
            System.arraycopy(C12Pom, 0, res, n * i++, n);
            System.arraycopy(C14Pom, 0, res, n * i++, n);
            System.arraycopy(NPom, 0, res, n * i++, n);
            System.arraycopy(C12Dom, 0, res, n * i++, n);
            System.arraycopy(C14Dom, 0, res, n * i++, n);
            System.arraycopy(NDom, 0, res, n * i++, n);
            System.arraycopy(C12Microbes, 0, res, n * i++, n);
            System.arraycopy(C14Microbes, 0, res, n * i++, n);
            System.arraycopy(NMicrobes, 0, res, n * i++, n);
            System.arraycopy(C12Necromass, 0, res, n * i++, n);
            System.arraycopy(C14Necromass, 0, res, n * i++, n);
            System.arraycopy(NNecromass, 0, res, n * i++, n);
            System.arraycopy(C12MaomDom, 0, res, n * i++, n);
            System.arraycopy(C14MaomDom, 0, res, n * i++, n);
            System.arraycopy(NMaomDom, 0, res, n * i++, n);
            System.arraycopy(C12MaomNecromass, 0, res, n * i++, n);
            System.arraycopy(C14MaomNecromass, 0, res, n * i++, n);
            System.arraycopy(NMaomNecromass, 0, res, n * i++, n);
            System.arraycopy(C12Co2, 0, res, n * i++, n);
            System.arraycopy(C14Co2, 0, res, n * i++, n);
            System.arraycopy(NMin, 0, res, n * i++, n);
            System.arraycopy(Surf, 0, res, n * i++, n);
            return res;
        }
    }

    /**
     * Utility for flattening/unflattening SOMParameter <-> Double[]
     * @param VPom
     * @param VDom
     * @param VNecro
     * @param KMicPerc
     * @param MicDom
     * @param CN12FreeMicrob
     * @param Cue
     * @param Nue
     * @param TempFactor1
     * @param TempFactor2
     * @param SwcFactor
     * @param KPom
     * @param KDom
     * @param KNecro
     * @param VAdsDom
     * @param VAdsNecro
     * @param KAdsDom
     * @param KAdsNecro
     * @param KDesDom
     * @param KDesNecro
     * @param SoilLayerDepth
     * @param DbAdjacentMean
     * @param DbDz
     * @param R12DeadRootsInput
     * @param R14DeadRootsInput
     * @param NDeadRootsInput
     * @param R12RhizoDepositionInput
     * @param R14RhizoDepositionInput
     * @param NRhizoDepositionInput
     * @param dNDomFlow
     * @param dC12DomFlow
     * @param dC14DomFlow
     * @param dNMinExternal
     * @param C12DomRateFromLitter
     * @param C14DomRateFromLitter
     * @param NDomRateFromLitter
     * @param C12PomRateFromLitter
     * @param C14PomRateFromLitter
     * @param NPomRateFromLitter
     */
    public record SOMParameters(
        double VPom,
        double VDom,
        double VNecro,
        double KMicPerc,
        double MicDom,
        double CN12FreeMicrob,
        double Cue,
        double Nue,
        Double[] TempFactor1,
        Double[] TempFactor2,
        Double[] SwcFactor,
        Double[] KPom,
        Double[] KDom,
        Double[] KNecro,
        Double[] VAdsDom,
        Double[] VAdsNecro,
        Double[] KAdsDom,
        Double[] KAdsNecro,
        Double[] KDesDom,
        Double[] KDesNecro,
        Double[] SoilLayerDepth,
        Double[] DbAdjacentMean,
        Double[] DbDz,
        Double[] R12DeadRootsInput,
        Double[] R14DeadRootsInput,
        Double[] NDeadRootsInput,
        Double[] R12RhizoDepositionInput,
        Double[] R14RhizoDepositionInput,
        Double[] NRhizoDepositionInput,
        Double[] dNDomFlow,
        Double[] dC12DomFlow,
        Double[] dC14DomFlow,
        Double[] dNMinExternal,
        Double[] C12DomRateFromLitter,
        Double[] C14DomRateFromLitter,
        Double[] NDomRateFromLitter,
        Double[] C12PomRateFromLitter,
        Double[] C14PomRateFromLitter,
        Double[] NPomRateFromLitter)
    {
        public static SOMParameters fromArray(Double[] arr) {
            // The first 8 entries are the scalar parameters, followed by 31 blocks of n layers.
            // Example: 3 layers give 101 entries and TempFactor1 is entries 8 to 10.
            int n = (arr.length - 8) / 31;
            int k = 0;
            int i = 0;
            return new SOMParameters(
                arr[k++], arr[k++], arr[k++], arr[k++],
                arr[k++], arr[k++], arr[k++], arr[k++],
                Arrays.copyOfRange(arr, k + n * i++, k + n * i),
                Arrays.copyOfRange(arr, k + n * i++, k + n * i),
                Arrays.copyOfRange(arr, k + n * i++, k + n * i),
                Arrays.copyOfRange(arr, k + n * i++, k + n * i),
                Arrays.copyOfRange(arr, k + n * i++, k + n * i),
                Arrays.copyOfRange(arr, k + n * i++, k + n * i),
                Arrays.copyOfRange(arr, k + n * i++, k + n * i),
                Arrays.copyOfRange(arr, k + n * i++, k + n * i),
                Arrays.copyOfRange(arr, k + n * i++, k + n * i),
                Arrays.copyOfRange(arr, k + n * i++, k + n * i),
                Arrays.copyOfRange(arr, k + n * i++, k + n * i),
                Arrays.copyOfRange(arr, k + n * i++, k + n * i),
                Arrays.copyOfRange(arr, k + n * i++, k + n * i),
                Arrays.copyOfRange(arr, k + n * i++, k + n * i),
                Arrays.copyOfRange(arr, k + n * i++, k + n * i),
                Arrays.copyOfRange(arr, k + n * i++, k + n * i),
                Arrays.copyOfRange(arr, k + n * i++, k + n * i),
                Arrays.copyOfRange(arr, k + n * i++, k + n * i),
                Arrays.copyOfRange(arr, k + n * i++, k + n * i),
                Arrays.copyOfRange(arr, k + n * i++, k + n * i),
                Arrays.copyOfRange(arr, k + n * i++, k + n * i),
                Arrays.copyOfRange(arr, k + n * i++, k + n * i),
                Arrays.copyOfRange(arr, k + n * i++, k + n * i),
                Arrays.copyOfRange(arr, k + n * i++, k + n * i),
                Arrays.copyOfRange(arr, k + n * i++, k + n * i),
                Arrays.copyOfRange(arr, k + n * i++, k + n * i),
                Arrays.copyOfRange(arr, k + n * i++, k + n * i),
                Arrays.copyOfRange(arr, k + n * i++, k + n * i),
                Arrays.copyOfRange(arr, k + n * i++, k + n * i),
                Arrays.copyOfRange(arr, k + n * i++, k + n * i),
                Arrays.copyOfRange(arr, k + n * i++, k + n * i));
        }

        public Double[] toArray() {
            // The layer count comes from SoilLayerDepth. DbAdjacentMean and DbDz from bioDiff have
            // n+1 entries, and only the first n are copied. calculateBioturbation reads only
            // indices 1 to n-1 of them, so nothing it uses is lost.
            int n = SoilLayerDepth.length;
            Double[] res = new Double[8 + n * 31];
            int k = 0;
            int i = 0;
            res[k++] = VPom;
            res[k++] = VDom;
            res[k++] = VNecro;
            res[k++] = KMicPerc;
            res[k++] = MicDom;
            res[k++] = CN12FreeMicrob;
            res[k++] = Cue;
            res[k++] = Nue;
            System.arraycopy(TempFactor1, 0, res, k + n * i++, n);
            System.arraycopy(TempFactor2, 0, res, k + n * i++, n);
            System.arraycopy(SwcFactor, 0, res, k + n * i++, n);
            System.arraycopy(KPom, 0, res, k + n * i++, n);
            System.arraycopy(KDom, 0, res, k + n * i++, n);
            System.arraycopy(KNecro, 0, res, k + n * i++, n);
            System.arraycopy(VAdsDom, 0, res, k + n * i++, n);
            System.arraycopy(VAdsNecro, 0, res, k + n * i++, n);
            System.arraycopy(KAdsDom, 0, res, k + n * i++, n);
            System.arraycopy(KAdsNecro, 0, res, k + n * i++, n);
            System.arraycopy(KDesDom, 0, res, k + n * i++, n);
            System.arraycopy(KDesNecro, 0, res, k + n * i++, n);
            System.arraycopy(SoilLayerDepth, 0, res, k + n * i++, n);
            System.arraycopy(DbAdjacentMean, 0, res, k + n * i++, n);
            System.arraycopy(DbDz, 0, res, k + n * i++, n);
            System.arraycopy(R12DeadRootsInput, 0, res, k + n * i++, n);
            System.arraycopy(R14DeadRootsInput, 0, res, k + n * i++, n);
            System.arraycopy(NDeadRootsInput, 0, res, k + n * i++, n);
            System.arraycopy(R12RhizoDepositionInput, 0, res, k + n * i++, n);
            System.arraycopy(R14RhizoDepositionInput, 0, res, k + n * i++, n);
            System.arraycopy(NRhizoDepositionInput, 0, res, k + n * i++, n);
            System.arraycopy(dNDomFlow, 0, res, k + n * i++, n);
            System.arraycopy(dC12DomFlow, 0, res, k + n * i++, n);
            System.arraycopy(dC14DomFlow, 0, res, k + n * i++, n);
            System.arraycopy(dNMinExternal, 0, res, k + n * i++, n);
            System.arraycopy(C12DomRateFromLitter, 0, res, k + n * i++, n);
            System.arraycopy(C14DomRateFromLitter, 0, res, k + n * i++, n);
            System.arraycopy(NDomRateFromLitter, 0, res, k + n * i++, n);
            System.arraycopy(C12PomRateFromLitter, 0, res, k + n * i++, n);
            System.arraycopy(C14PomRateFromLitter, 0, res, k + n * i++, n);
            System.arraycopy(NPomRateFromLitter, 0, res, k + n * i++, n);
            return res;
        }
    }
    
    /**
     * Result of {@link #minImm}: immobilisation and mineralisation fluxes.
     * @param Imm Immobilised N (after uptake) by microbes.
     * @param Min Amount of N mineralised by microbes.
     * @param UptakeDOCbyMic Uptake of DOM C by microbes.
     * @param UptakeNbyMic Uptake of N by microbes.
     * @param Co2 Flux of C as CO2
     * @param VarNmin Net mineralised N.
     * @param CLossDom Total DOM C loss.
     * @param NLossDom Total DOM N loss.
     */
    public record MinImm(Double[] Imm, Double[] Min, Double[] UptakeDOCbyMic,
        Double[] UptakeNbyMic, Double[] Co2, Double[] VarNmin, Double[] CLossDom, Double[] NLossDom) {};

    public record LitterRates(
        Double[] C12Dom, Double[] C14Dom, Double[] NDom,
        Double[] C12Pom, Double[] C14Pom, Double[] NPom
        ) {};

    public record IsotopicInputs(
        Double[] BGVegDeadRoots12C, Double[] BGVegDeadRoots14C,
        Double[] BGVegRhizodeposition12C, Double[] BGVegRhizodeposition14C,
        Double BGVegDeadRoots14C12CRatio, Double BGVegRhizodeposition14C12CRatio) {};
    
    public record DomVariablesScalar(
        double C12Dom, double C14Dom, double NDom) {};

    public record DomVariablesArray(
        Double[] C12Dom, Double[] C14Dom, Double[] NDom) {};

    public record DomFlows(
        DomVariablesArray NetFlow, 
        DomVariablesArray DownFlow,
        DomVariablesArray NewSoilDom) {};
    
    public record CorrectedK(
        Double[] SoilMass,
        Double[] KPomPerLayer,
        Double[] KDomPerLayer,
        Double[] KNecroPerLayer,
        Double[] KAdsDomPerLayer,
        Double[] KAdsNecroPerLayer) {};

    public record BioDiffusion(
        Double[] Db,
        Double[] DbAdjacentMean,
        Double[] dz) {};

    public record AdsParameters(
        Double[] KDesDom,
        Double[] KDesNecro,
        Double[] VAdsDom,
        Double[] VAdsNecro) {};

    /**
     * Wrapper computing the rates on flattened arrays.
     * 
     * @param t          current time
     * @param states     flattened {@link SOMVariables}
     * @param parameters flattened {@link SOMParameters}
     * @return flattened {@link SOMVariables} containing the rates
     */
    public static Double[] calculateRates(Double t, Double[] states, Double[] parameters) {
        // States and rates share the SOMVariables layout, so the result has the same length and
        // block order as the states.
        return calculateSOMRates(t, SOMVariables.fromArray(states), SOMParameters.fromArray(parameters)).toArray();
    }

    /**
     * Builds the daily rate of every SOM pool per layer. The layer count comes from C12Pom, so
     * every state and per-layer parameter array must have at least that many entries. Elements are
     * unboxed Doubles, so a null entry throws a NullPointerException. A zero C12 or N pool divides
     * by zero and gives NaN or infinity in the ratios below.
     */
    public static SOMVariables calculateSOMRates(double t, SOMVariables s, SOMParameters p) {
        int n = s.C12Pom.length;
        
        // Compute rate (not necessarily constant for all levels)
        Double[] tC12Tot = new Double[n];
        Double[] tKMic12 = new Double[n];
        Double[] tCN12Pom = new Double[n];
        Double[] tCN12Dom = new Double[n];
        Double[] tCN12MaomDom = new Double[n];
        Double[] tCN12MaomNecromass = new Double[n];
        Double[] tCN12Necromass = new Double[n];
        Double[] PotentialUptake_DOC_12_byMic = new Double[n];
        Double[] PotentialUptake_DOC_14_byMic = new Double[n];
        Double[] tNMinHalf = new Double[n];
        for (int i=0; i<n; i++) {
            tC12Tot[i] = s.C12Pom[i] + s.C12Dom[i] + s.C12Microbes[i] + s.C12MaomDom[i] +
            s.C12MaomNecromass[i] + s.C12Necromass[i];
            tKMic12[i] = tC12Tot[i] * p.KMicPerc;
            tCN12Pom[i] = s.C12Pom[i] / s.NPom[i];
            tCN12Dom[i] = s.C12Dom[i] / s.NDom[i];
            tCN12MaomDom[i] = s.C12MaomDom[i] / s.NMaomDom[i];
            tCN12MaomNecromass[i] = s.C12MaomNecromass[i] / s.NMaomNecromass[i];
            tCN12Necromass[i] = s.C12Necromass[i] / s.NNecromass[i];
            // Michaelis-Menten uptake with competition. The denominator adds microbial C and
            // mineral surface (scaled by KAdsDom) as competitors for DOC. The same denominator
            // form is used for DOM adsorption at 411, so uptake and adsorption share the same pool
            // of DOC.
            PotentialUptake_DOC_12_byMic[i] = p.TempFactor1[i] * p.SwcFactor[i] * p.VDom *
                s.C12Dom[i] * s.C12Microbes[i] /
                (p.KDom[i] * (1 + s.C12Microbes[i] / p.KDom[i] + s.Surf[i] / p.KAdsDom[i]) + s.C12Dom[i]);
            // All C14 fluxes are the matching C12 flux scaled by the source pool's C14/C12 ratio.
            // Both isotopes then leave a pool in proportion, and a pool with zero C12 gives NaN
            // here.
            PotentialUptake_DOC_14_byMic[i] = PotentialUptake_DOC_12_byMic[i] * s.C14Dom[i] / s.C12Dom[i];
            // Only half of the mineral N pool is offered to microbial immobilisation in one rate
            // evaluation. minImm caps immobilisation with this value.
            tNMinHalf[i] = 0.5 * s.NMin[i];
        }
        MinImm mImm = minImm(tCN12Dom, p.CN12FreeMicrob, tNMinHalf, p.Cue, p.Nue, PotentialUptake_DOC_12_byMic);

        Double[] Uptake_DOCbyMic_14 = new Double[n];
        Double[] co2_14 = new Double[n];
        Double[] C_14_loss_DOM = new Double[n];
        Double[] Depol_POM_12 = new Double[n];
        Double[] Desorption_MAOM_DOM_12 = new Double[n];
        Double[] Adsorption_DOM_12 = new Double[n];
        Double[] Depol_Necro_12 = new Double[n];
        Double[] Death_Mic_12 = new Double[n];
        Double[] Desorption_Necro_12 = new Double[n];
        Double[] Adsorption_Necro_12 = new Double[n];
        Double[] Depol_POM_14 = new Double[n];
        Double[] Desorption_MAOM_DOM_14 = new Double[n];
        Double[] Adsorption_DOM_14 = new Double[n];
        Double[] Depol_Necro_14 = new Double[n];
        Double[] Death_Mic_14 = new Double[n];
        Double[] Desorption_Necro_14 = new Double[n];
        Double[] Adsorption_Necro_14 = new Double[n];
        for (int i=0; i<n; i++) {
            // Uses the actual, N-limited uptake from minImm. The C14 part of the potential uptake
            // that is not taken up is booked as C14 CO2 on the next line.
            Uptake_DOCbyMic_14[i] = mImm.UptakeDOCbyMic[i] * s.C14Dom[i] / s.C12Dom[i];
            co2_14[i] = PotentialUptake_DOC_14_byMic[i] - Uptake_DOCbyMic_14[i];
            C_14_loss_DOM[i] = mImm.CLossDom[i] * s.C14Dom[i] / s.C12Dom[i];
            // Depolymerisation saturates in the microbe/POM ratio, so KPom is a dimensionless
            // ratio and is not scaled by layer thickness in kmDepthProf. C12Pom must be above
            // zero, or the ratio becomes infinite or NaN.
            Depol_POM_12[i] = p.TempFactor1[i] * p.SwcFactor[i] * p.VPom *
                s.C12Pom[i] * (s.C12Microbes[i]/s.C12Pom[i]) / (p.KPom[i]+(s.C12Microbes[i]/s.C12Pom[i]));
            Desorption_MAOM_DOM_12[i] = p.KDesDom[i] * s.C12MaomDom[i];
            Adsorption_DOM_12[i] = p.VAdsDom[i] * p.TempFactor2[i] * s.C12Dom[i] * s.Surf[i] /
                (p.KAdsDom[i] * (1 + s.C12Microbes[i] / p.KDom[i] + s.Surf[i] / p.KAdsDom[i]) + s.C12Dom[i]);
            Depol_Necro_12[i] = p.TempFactor1[i] * p.SwcFactor[i] * p.VNecro * s.C12Necromass[i] * s.C12Microbes[i] /
                (p.KNecro[i] * (1 + s.C12Microbes[i] / p.KNecro[i] + s.Surf[i] / p.KAdsNecro[i]) + s.C12Necromass[i]);
            // Written this way it equals uptake * C12Microbes / tKMic12. Death therefore matches
            // uptake when the biomass reaches KMicPerc of total C12. Example: uptake 2, biomass
            // 50, total C12 1000, KMicPerc 0.05 gives tKMic12=50 and death 2.
            Death_Mic_12[i] = mImm.UptakeDOCbyMic[i] / s.C12Microbes[i] *
                StrictMath.pow(s.C12Microbes[i], 2) / tKMic12[i];
            Desorption_Necro_12[i] = p.KDesNecro[i] * s.C12MaomNecromass[i];
            Adsorption_Necro_12[i] = p.VAdsNecro[i] * p.TempFactor2[i] * s.C12Necromass[i] * s.Surf[i] /
                (p.KAdsNecro[i] * (1 + s.C12Microbes[i] / p.KNecro[i] + s.Surf[i] / p.KAdsNecro[i]) + s.C12Necromass[i]);
            
            Depol_POM_14[i] = Depol_POM_12[i] * s.C14Pom[i] / s.C12Pom[i];
            Desorption_MAOM_DOM_14[i] = Desorption_MAOM_DOM_12[i] * s.C14MaomDom[i] / s.C12MaomDom[i];
            Adsorption_DOM_14[i] = Adsorption_DOM_12[i] * s.C14Dom[i] / s.C12Dom[i];
            Depol_Necro_14[i] = Depol_Necro_12[i] * s.C14Necromass[i] / s.C12Necromass[i];
            Death_Mic_14[i] = Death_Mic_12[i] * s.C14Microbes[i] / s.C12Microbes[i];
            Desorption_Necro_14[i] = Desorption_Necro_12[i] * s.C14MaomNecromass[i] / s.C12MaomNecromass[i];
            Adsorption_Necro_14[i] = Adsorption_Necro_12[i] * s.C14Necromass[i] / s.C12Necromass[i];
            
        }
        
        Double[] Fb_C_12_POM = calculateBioturbation(s.C12Pom, p.SoilLayerDepth, p.DbAdjacentMean, p.DbDz);
        Double[] Fb_C_14_POM = calculateBioturbation(s.C14Pom, p.SoilLayerDepth, p.DbAdjacentMean, p.DbDz);
        Double[] Fb_N_POM = calculateBioturbation(s.NPom, p.SoilLayerDepth, p.DbAdjacentMean, p.DbDz);
        Double[] Fb_C_12_DOM = calculateBioturbation(s.C12Dom, p.SoilLayerDepth, p.DbAdjacentMean, p.DbDz);
        Double[] Fb_C_14_DOM = calculateBioturbation(s.C14Dom, p.SoilLayerDepth, p.DbAdjacentMean, p.DbDz);
        Double[] Fb_N_DOM = calculateBioturbation(s.NDom, p.SoilLayerDepth, p.DbAdjacentMean, p.DbDz);
        Double[] Fb_C_12_microbes = calculateBioturbation(s.C12Microbes, p.SoilLayerDepth, p.DbAdjacentMean, p.DbDz);
        Double[] Fb_C_14_microbes = calculateBioturbation(s.C14Microbes, p.SoilLayerDepth, p.DbAdjacentMean, p.DbDz);
        Double[] Fb_N_microbes = calculateBioturbation(s.NMicrobes, p.SoilLayerDepth, p.DbAdjacentMean, p.DbDz);
        Double[] Fb_C_12_necromass = calculateBioturbation(s.C12Necromass, p.SoilLayerDepth, p.DbAdjacentMean, p.DbDz);
        Double[] Fb_C_14_necromass = calculateBioturbation(s.C14Necromass, p.SoilLayerDepth, p.DbAdjacentMean, p.DbDz);
        Double[] Fb_N_necromass = calculateBioturbation(s.NNecromass, p.SoilLayerDepth, p.DbAdjacentMean, p.DbDz);
        Double[] Fb_C_12_MAOM_DOM = calculateBioturbation(s.C12MaomDom, p.SoilLayerDepth, p.DbAdjacentMean, p.DbDz);
        Double[] Fb_C_14_MAOM_DOM = calculateBioturbation(s.C14MaomDom, p.SoilLayerDepth, p.DbAdjacentMean, p.DbDz);
        Double[] Fb_N_MAOM_DOM = calculateBioturbation(s.NMaomDom, p.SoilLayerDepth, p.DbAdjacentMean, p.DbDz);
        Double[] Fb_C_12_MAOM_Necromass = calculateBioturbation(s.C12MaomNecromass, p.SoilLayerDepth, p.DbAdjacentMean, p.DbDz);
        Double[] Fb_C_14_MAOM_Necromass = calculateBioturbation(s.C14MaomNecromass, p.SoilLayerDepth, p.DbAdjacentMean, p.DbDz);
        Double[] Fb_N_MAOM_Necromass = calculateBioturbation(s.NMaomNecromass, p.SoilLayerDepth, p.DbAdjacentMean, p.DbDz);
        Double[] Fb_Surf = calculateBioturbation(s.Surf, p.SoilLayerDepth, p.DbAdjacentMean, p.DbDz);
        
        double dt = 1.0; // one day time step
        double decayConst = 1 - StrictMath.pow(0,0);
        double fractionLeft = StrictMath.exp(-decayConst * dt);
        Double[] dC12Pom = new Double[n];
        Double[] dC14Pom = new Double[n];
        Double[] dNPom = new Double[n];
        Double[] dC12Dom = new Double[n];
        Double[] dC14Dom = new Double[n];
        Double[] dNDom = new Double[n];
        Double[] dC12Microbes = new Double[n];
        Double[] dC14Microbes = new Double[n];
        Double[] dNMicrobes = new Double[n];
        Double[] dC12Necromass = new Double[n];
        Double[] dC14Necromass = new Double[n];
        Double[] dNNecromass = new Double[n];
        Double[] dC12MaomDom = new Double[n];
        Double[] dC14MaomDom = new Double[n];
        Double[] dNMaomDom = new Double[n];
        Double[] dC12MaomNecromass = new Double[n];
        Double[] dC14MaomNecromass = new Double[n];
        Double[] dNMaomNecromass = new Double[n];
        Double[] dC12Co2 = new Double[n];
        Double[] dC14Co2 = new Double[n];
        Double[] dNMin = new Double[n];
        Double[] dSurf = new Double[n];
        for (int i=0; i<n; i++) {
            dC12Pom[i] =
                p.C12PomRateFromLitter[i] +
                p.R12DeadRootsInput[i] -
                Depol_POM_12[i] +
                Fb_C_12_POM[i];
            dC14Pom[i] =
                p.C14PomRateFromLitter[i] +
                p.R14DeadRootsInput[i] - Depol_POM_14[i] + Fb_C_14_POM[i] - s.C14Pom[i] * (1-fractionLeft);
            // N fluxes are the C12 flux divided by the source pool's C:N ratio. Changing a C flux
            // without its matching N line breaks the stoichiometry between pools.
            dNPom[i] =
                p.NPomRateFromLitter[i] + p.NDeadRootsInput[i] -
                Depol_POM_12[i] / tCN12Pom[i] + Fb_N_POM[i];
            dC12Dom[i] =
                p.C12DomRateFromLitter[i] + p.dC12DomFlow[i] + Depol_POM_12[i] +
                p.R12RhizoDepositionInput[i] + Desorption_MAOM_DOM_12[i] -
                mImm.CLossDom[i] - Adsorption_DOM_12[i] + Depol_Necro_12[i] +
                p.MicDom * Death_Mic_12[i] + Fb_C_12_DOM[i];
            dC14Dom[i] =
                p.C14DomRateFromLitter[i] + p.dC14DomFlow[i] + Depol_POM_14[i] +
                p.R14RhizoDepositionInput[i] + Desorption_MAOM_DOM_14[i] -
                C_14_loss_DOM[i] - Adsorption_DOM_14[i] + Depol_Necro_14[i] + p.MicDom * Death_Mic_14[i] + Fb_C_14_DOM[i] - s.C14Dom[i] * (1-fractionLeft);

            // Dead microbial mass reaches DOM at the fixed microbial C:N CN12FreeMicrob, not at
            // the DOM C:N. MicDom is the share of dead microbes that goes to DOM; the rest
            // (1-MicDom) goes to necromass at 510.
            dNDom[i] = p.NDomRateFromLitter[i] + p.dNDomFlow[i] +
                Depol_POM_12[i] / tCN12Pom[i] + p.NRhizoDepositionInput[i] +
                Desorption_MAOM_DOM_12[i] / tCN12MaomDom[i] - mImm.NLossDom[i] -
                Adsorption_DOM_12[i] / tCN12Dom[i] + Depol_Necro_12[i] / tCN12Necromass[i] +
                p.MicDom * Death_Mic_12[i] / p.CN12FreeMicrob + Fb_N_DOM[i];
            
            dC12Microbes[i] = mImm.UptakeDOCbyMic[i] - Death_Mic_12[i] + Fb_C_12_microbes[i];
            dC14Microbes[i] = Uptake_DOCbyMic_14[i] - Death_Mic_14[i] + Fb_C_14_microbes[i] - s.C14Microbes[i] * (1-fractionLeft);

            dNMicrobes[i] = mImm.UptakeNbyMic[i] -
                Death_Mic_12[i] / p.CN12FreeMicrob + Fb_N_microbes[i];
            
            dC12Necromass[i] = (1 - p.MicDom) * Death_Mic_12[i] +
                Desorption_Necro_12[i] - Adsorption_Necro_12[i] -
                Depol_Necro_12[i] + Fb_C_12_necromass[i];
            dC14Necromass[i] = (1 - p.MicDom) * Death_Mic_14[i] +
                Desorption_Necro_14[i] - Adsorption_Necro_14[i] -
                Depol_Necro_14[i] + Fb_C_14_necromass[i] - s.C14Necromass[i] * (1-fractionLeft);
            dNNecromass[i] =
                (1 - p.MicDom) * Death_Mic_12[i] /
                p.CN12FreeMicrob + Desorption_Necro_12[i] / tCN12MaomNecromass[i] -
                Adsorption_Necro_12[i] / tCN12Necromass[i] - Depol_Necro_12[i] / tCN12Necromass[i] +
                Fb_N_necromass[i];
            dC12MaomDom[i] = - Desorption_MAOM_DOM_12[i] + Adsorption_DOM_12[i] + Fb_C_12_MAOM_DOM[i];
            dC14MaomDom[i] = Adsorption_DOM_14[i] - Desorption_MAOM_DOM_14[i] + Fb_C_14_MAOM_DOM[i] - s.C14MaomDom[i] * (1-fractionLeft);
            dNMaomDom[i] = -Desorption_MAOM_DOM_12[i] / tCN12MaomDom[i] + Adsorption_DOM_12[i] /
                tCN12Dom[i] + Fb_N_MAOM_DOM[i];
            dC12MaomNecromass[i] =
                Adsorption_Necro_12[i] - Desorption_Necro_12[i] + Fb_C_12_MAOM_Necromass[i];
            dC14MaomNecromass[i] =
                Adsorption_Necro_14[i] - Desorption_Necro_14[i] + Fb_C_14_MAOM_Necromass[i] - s.C14MaomNecromass[i] * (1-fractionLeft);

            dNMaomNecromass[i] =
                Adsorption_Necro_12[i] / tCN12Necromass[i] - Desorption_Necro_12[i] /
                tCN12MaomNecromass[i] + Fb_N_MAOM_Necromass[i];
            dC12Co2[i] = mImm.Co2[i];
            dC14Co2[i] =  co2_14[i];
            // Net mineralisation from minImm is negative when immobilisation exceeds
            // mineralisation, so NMin can fall.
            dNMin[i] = p.dNMinExternal[i] + mImm.VarNmin[i];
            
            // Free sorption surface drops when DOM or necromass adsorbs and recovers when either
            // desorbs. The sign of each term is the reverse of its effect on the MAOM pools.
            dSurf[i] = -(Adsorption_DOM_12[i] - Desorption_Necro_12[i] + Adsorption_Necro_12[i] - Desorption_MAOM_DOM_12[i]) + Fb_Surf[i];
        }
        
        // Argument order must match the SOMVariables component order, because toArray and
        // fromArray rely on that order.
        SOMVariables rates = new SOMVariables(dC12Pom, dC14Pom, dNPom, dC12Dom, dC14Dom, dNDom,
            dC12Microbes, dC14Microbes, dNMicrobes, dC12Necromass, dC14Necromass, dNNecromass,
            dC12MaomDom, dC14MaomDom, dNMaomDom, dC12MaomNecromass, dC14MaomNecromass, dNMaomNecromass,
            dC12Co2, dC14Co2, dNMin, dSurf);
        return rates;
    }
    
    /**
     * Calculates the imobilisation and mineralisation fluxes given a potential
     * uptake of soluble organic carbon of the microbes.
     * Implements Equation (7) in Woolf et al. (2017).
     * @param CNDom Ratio of carbon over nitrogen in DOM.
     * @param CNFreemicrob Ratio of carbon over nitrogen in microbial free-living biomass.
     * @param NMin Amount of inorganic N in soil solution.
     * @param CUE Microbial carbon use efficiency [0,1]
     * @param NUE Microbial nitrogen use efficiency [0,1]
     * @param PotentialUptakeDocByMic potential uptake of DOC by the microbial biomass. Computed before a call to this function.
     * @return {@link MinImm } containing the following fields:
     * <ul>
     *   <li><b>Imm</b>: Immobilised N (after uptake) by microbes.</li>
     *   <li><b>Min</b>: Amount of N mineralised by microbes.</li>
     *   <li><b>UptakeDOCbyMic</b>: Uptake of DOM C by microbes.</li>
     *   <li><b>UptakeNbyMic</b>: Uptake of N by microbes.</li>
     *   <li><b>Co2</b>: Flux of C as CO2</li>
     *   <li><b>VarNmin</b>: Net mineralised N.</li>
     *   <li><b>CLossDom</b>: Total DOM C loss.</li>
     *   <li><b>NLossDom</b>: Total DOM N loss.</li>
     * </ul>
     */
    public static MinImm minImm(Double[] CNDom, double CNFreemicrob, Double[] NMin, double CUE, double NUE, Double[] PotentialUptakeDocByMic) {
        int n = CNDom.length;
        Double[] Imm = new Double[n];
        Double[] Min = new Double[n];
        Double[] UptakeDOCbyMic = new Double[n];
        Double[] UptakeNbyMic = new Double[n];
        Double[] Co2 = new Double[n];
        Double[] VarNmin = new Double[n];
        Double[] CLossDom = new Double[n];
        Double[] NLossDom = new Double[n];
        
        for (int i=0; i<n;i++) {
            // phi is the net N mineralisation if the whole potential DOC uptake were processed: N
            // released from DOM (NUE*U/CNDom) minus N built into biomass (CUE*U/CNFreemicrob).
            // Example: U=10, CNDom=20, CNFreemicrob=8, NUE=0.9, CUE=0.5 gives 0.45-0.625 = -0.175,
            // which is a net N demand.
            double phi = NUE * PotentialUptakeDocByMic[i] / CNDom[i] - CUE * PotentialUptakeDocByMic[i] / CNFreemicrob; //netMin if all possibleUptake from Dom CN ratio are decomposed
            if (phi > 0) { // more nitrogen is mineralised (Min>Imm)
                Imm[i] = 0.0;
                Min[i] = phi + (1 - NUE) * (PotentialUptakeDocByMic[i]/CNDom[i]);
                // In the first two branches CLossDom equals the potential uptake (CUE*U/CUE), and
                // Co2 is its (1-CUE) share.
                VarNmin[i] = Min[i] - Imm[i];
                UptakeDOCbyMic[i] = CUE * PotentialUptakeDocByMic[i];
                UptakeNbyMic[i] = UptakeDOCbyMic[i] / CNFreemicrob;
                Co2[i] = (1 - CUE) * (UptakeDOCbyMic[i]/CUE);
                CLossDom[i] = UptakeDOCbyMic[i]/CUE;
                NLossDom[i] = CLossDom[i]/CNDom[i];
            } else if (-NMin[i]<phi) { //possibleUptake is controled by N availability (NMin)
                Imm[i] = -phi;
                Min[i] =(1-NUE)*(PotentialUptakeDocByMic[i]/CNDom[i]);
                UptakeDOCbyMic[i] = CUE * PotentialUptakeDocByMic[i];
                UptakeNbyMic[i] = NUE * (PotentialUptakeDocByMic[i]/CNDom[i]) + Imm[i];
                Co2[i] =  (1-CUE) * (UptakeDOCbyMic[i]/CUE);
                VarNmin[i] = Min[i] - Imm[i];
                CLossDom[i] = UptakeDOCbyMic[i]/CUE;
                NLossDom[i] = CLossDom[i]/CNDom[i];
            } else { // possible Uptake is limited by NMin
                Imm[i] = NMin[i] * 1.0;
                Min[i] = (1-NUE)*(PotentialUptakeDocByMic[i]/CNDom[i]);
                UptakeDOCbyMic[i] = CNFreemicrob * (NUE * PotentialUptakeDocByMic[i] / CNDom[i] + Imm[i]);
                UptakeNbyMic[i] = NUE * (PotentialUptakeDocByMic[i] / CNDom[i]) + Imm[i];
                VarNmin[i] = Min[i] - Imm[i];
                Co2[i] = PotentialUptakeDocByMic[i] - UptakeDOCbyMic[i];
                CLossDom[i] = PotentialUptakeDocByMic[i];
                NLossDom[i] = CLossDom[i] / CNDom[i];
            }
        }
        return new MinImm(Imm, Min, UptakeDOCbyMic, UptakeNbyMic, Co2, VarNmin, CLossDom, NLossDom);
    }

    /* Calculates bioturbation flux between different soil layers.
	 * @param State - the quantity that is transported between layers
	 * @param SoilLayerDepth - depth (downwards, cumulative !) of each soil layer
	 * @param DbAdjacentMean - bioturbation rates between adjacent layers
	 * @param dz - distance between the midpoints of adjacent layers
	 * Bioturbation flux for one layer depends on derivative indicating concentration difference
	 * to previous layer (above) and derivative indicating concentration difference to next layer (below)
	 * for the uppermost layer, the derivative for the upper layer is = 0
     */
    public static Double[] calculateBioturbation(Double[] State, Double[] SoilLayerDepth,
            Double[] DbAdjacentMean, Double[] dz) {
        // Needs at least one layer, since deriv2[n-1] is written after the loop. With one layer
        // the result is 0. State holds amounts per layer; they are turned into concentrations by
        // dividing by layer thickness.
        int n = SoilLayerDepth.length;
        Double[] state_concentrations = new Double[n];
        Double[] dz_soil = new Double[n];  
        Double[] deriv1 = new Double[n+1];
        Double[] deriv2 = new Double[n];

        // Zero flux across the soil surface and out of the bottom layer. Because of that, the
        // per-layer results telescope and sum to zero, so bioturbation only moves material between
        // layers.
        deriv1[0] = 0.d; // derivative for any "layer 0" (non-existing, but keeps following code easier)
        deriv1[n] = 0.d; // derivative for layer being below the last one is always 0

        for (int i=0; i<n; i++) {
            if (i==0) { // uppermost layer: calculate only derivative for layer below (i+1)
                dz_soil[i] = SoilLayerDepth[i];
                state_concentrations[i] = State[i]/dz_soil[i];
            } else {  // all layers except from the uppermost: difference in concentration compared to previous layer (deriv1[i])
                dz_soil[i] = SoilLayerDepth[i]-SoilLayerDepth[i-1];
                state_concentrations[i] = State[i]/dz_soil[i];
                double state_dif = state_concentrations[i]-state_concentrations[i-1];
                // Positive when the lower layer is more concentrated, meaning a flux upward from
                // layer i into layer i-1. It uses the interface values DbAdjacentMean[i] and
                // dz[i]; index 0 of both is never read here.
                deriv1[i] = state_dif * DbAdjacentMean[i] / dz[i]; // bioturbation flux from layer i-1 (above) to i (current layer)
                // Net change of layer i-1: gain from below minus loss to above. Example: depths
                // 0.1 and 0.3, amounts 1 and 1 give concentrations 10 and 5. With D=0.2 and
                // dz=0.15, deriv1[1] is -6.67, so layer 0 gets -6.67 and layer 1 gets +6.67.
                deriv2[i-1] = deriv1[i]-deriv1[i-1]; // combined upward and downward fluxes (from i-1 to i, and i to i-1)
            }
        }
        deriv2[n-1] = deriv1[n]-deriv1[n-1]; // deriv1[n] = 0 for deepest layer n
        return deriv2;
    }

    /**
     * Bioturbation diffusion coefficients between different soil layers.
     * 
     * @param Db0            bioturbation activity at soil surface in m2/year
     * @param DbEFoldDepth   E-folding depth of Db in m
     * @param SoilLayerDepth depth (downwards, cumulative !) of each soil layer
     */
    public static BioDiffusion bioDiff(double Db0, double DbEFoldDepth, Double[] SoilLayerDepth) {
        int n = SoilLayerDepth.length;
        // Callers must handle a null result for fewer than two layers. The extrapolated midpoints
        // need two layer midpoints.
        if (n<2) return null; // need at least two layers
        Double[] Db = new Double[n];
        Double[] mid = new Double[n];
        Double[] mid_extended = new Double[n+2];
        Double[] DbAdjacentMean = new Double[n+1];
        Double[] dz = new Double[n + 1];

        // calculate midpoints depths of each soil layer
        // (as lower boundary of first compartment is 0, dz is equal to depth of this layer)
        for (int i = 0; i < n; i++) {
            if (i == 0) {
                mid[i] = SoilLayerDepth[i]/2;
                mid_extended[i + 1] = mid[i];
                // Db falls off exponentially with midpoint depth. Example: Db0=1,
                // DbEFoldDepth=0.5, midpoint 0.05 gives 1*exp(-0.1) = 0.905.
                Db[i] = Db0*StrictMath.exp(-(1.0/DbEFoldDepth)*mid[i]);
                DbAdjacentMean[i] = Db[i]; // to the soil surface, no bioturbation is possible
            } else {
                mid[i] = (SoilLayerDepth[i]+SoilLayerDepth[i-1])/2;
                mid_extended[i + 1] = mid[i];
                Db[i] = Db0*StrictMath.exp(-(1.0/DbEFoldDepth)*mid[i]);
                // Index i is the interface between layers i-1 and i, matching how
                // calculateBioturbation reads it. The harmonic mean is 0 if either side is 0.
                DbAdjacentMean[i] = harmonicMean(Db[i], Db[i-1]);
                // layer thickness from middle to middle of the two adjacent layers
                dz[i] = mid_extended[i + 1] - mid_extended[i];
            }
        }
        // Must run after the loop, because it needs mid[1]. In the example it gives -0.1, so
        // dz[0]=0.15; likewise mid_extended[3]=0.35 and dz[2]=0.15.
        mid_extended[0] = 2 * mid[0] - mid[1]; // above the surface, assume same difference as from two uppermost layers
        mid_extended[n+1] = 2 * mid[n - 1] - mid[n - 2]; // below bottom layer, assume same difference as from two deepest layers
        // of course, as Db is 0 at these positions, it will anyways just affect the derivative in so far,
        // meaning that there will be a flux of whatever quantity the first / last layer is caring into Db = 0 anyway, so this is just to avoid errors
        dz[0] = mid_extended[1] - mid_extended[0];
        dz[n] = mid_extended[n + 1] - mid_extended[n];
        DbAdjacentMean[n] = Db[n-1]; // as bottom, no adjacent soil is present to do bioturbation with

        return new BioDiffusion(Db, DbAdjacentMean, dz);
    }

    /**
     * Calculate harmonic mean for two numbers.
     * 
     * @param a
     * @param b
     */
    public static double harmonicMean(double a, double b) {
        // Returns 0 instead of dividing by zero when either value is 0 or they sum to 0. Example:
        // 2 and 6 give 2/(0.5+0.1667) = 3.
        if (a != 0 && b != 0 && (a + b) != 0)
            return 2 / ((1 / a) + (1 / b));
        else
            return 0;
    }
    
    /**
     * Computes the temperature rate modifiers (see Woolf et al., 2017).
     * @param Tmean The array of temperatures to compute the modifiers.
     * @param includeTempAdsorption if true the modifier for adsorption is also computed - see Woolf et al., 2017.
     * @return {@link  TempRateMod } containing the following fields:
     * <ul>
     *   <li><b>fT</b> The array of rate modifiers for depolymerisation (immobilisation break-down of microbial biomass and necromass) </li>
     *   <li><b>fT2</b> The array of rate modifiers for adsorption and desorption </li>
     * </ul>
     */
    public static TempRateMod tempRateMod(Double[] Tmean, boolean includeTempAdsorption) {
        int n = Tmean.length;
        Double[] fT = new Double[n];
        Double[] fT2 = new Double[n];
        
        for (int i=0;i<n;i++) {
            // The quadratic exponent peaks at Tmean = 36.9, where fT = exp(-2.764 + 3.764) = e ≈
            // 2.718. At 0 degrees it is exp(-2.764) ≈ 0.063.
            fT[i] = StrictMath.exp(-2.764 + 0.204 * Tmean[i] * (1 - 0.5 * Tmean[i] / 36.9));	//temperature response of breakdown of MOM, POM, microbes, necromass
            fT2[i] = 1.0;
            if (includeTempAdsorption) {
                // atan maps to (-pi/2, pi/2), so fT2 lies strictly between 0 and 1 and is 0.5 at 4
                // degrees. Without the flag, adsorption and desorption are not modified (fT2 = 1).
                fT2[i] = (0.5*Math.PI + StrictMath.atan(0.14 * (Tmean[i] - 4))) / Math.PI; // - temperature response of adsorption and desorption
            }
               
        }
        return new TempRateMod(fT, fT2);
    }

    /**
     * Calculate moisture ratemodifier (i.e., how much decomposition
	 * can be reduced at low water contents) bases on Paul et al. 2001 and Kyle et al. 1990
     */
    public static Double[] moistureRateMod(Double[] SWC, Double[] SWCOpt, Double[] kSWC, Double[] porosity, Double[] ns) {
        int n = SWC.length;
        Double[] fSWC = new Double[n];
        for (int i=0;i<n;i++) {
            if ( SWC[i] < SWCOpt[i] ) { // underlying function breaks down at very high water contents
                // Equals 1 at SWC = SWCOpt and falls toward 0 as SWC goes to 0.
                fSWC[i] = (kSWC[i] + SWCOpt[i]) / (kSWC[i] + SWC[i]) * StrictMath.pow(SWC[i] / SWCOpt[i], (1 + ns[i]));
            } else if (porosity[i].doubleValue() != SWCOpt[i].doubleValue()) {
                // Also 1 at SWCOpt and 0 at porosity. A SWC above porosity gives a negative base,
                // and the fractional power yields NaN.
                fSWC[i] = StrictMath.pow(((porosity[i] - SWC[i]) / (porosity[i] - SWCOpt[i])), 0.75);
            } else {
                // Taken when porosity equals SWCOpt; this avoids a zero denominator.
                fSWC[i] = (porosity[i] - SWC[i]) / (1);
            }
        }
        return fSWC;
    }
    
    /**
     * Calculates rhizosphere volume from root properties following Li et al 2018
     * Computes on a fine grain profile (0.01 m) and interpolates on the provided soil depth profile.
     */
    public static Double[] rhizosphereVolume(double fineRootBeta, double fineRootLength, double exudationDist, double exudationK, Double[] SoilLayerDepth) {
        double depthInterval_tmp = 0.01; // 1 cm in meter
        double totalDepth_tmp = 1; // 1 m profile
        int profile_n = (int) Math.ceil(totalDepth_tmp/depthInterval_tmp);
        
        /* Rhizosphere model Li et al. 2018 */
        double alpha = 75;
        double gamma = 11;       //constants from fine root data
        Double[] depthProfile = new Double[profile_n];
        Double[] depthProfile_cm = new Double[profile_n];
        Double[] fineRoot_cumulDepth = new Double[profile_n];
        Double[] fineRoot_fractionPerDepth = new Double[profile_n];
        Double[] fineRoot_totalLengthPerDepth = new Double[profile_n];
        Double[] rootDiameters = new Double[profile_n];
        Double[] CRL = new Double[profile_n];
        Double[] CRL_fractionPerDiameter = new Double[profile_n];
        Double[] fineRoot_exudationDist = new Double[profile_n];
        double fineRootVolume_Rhizosphere_1m = 0;
        Double[] rhizosphereVolumePerLayer = new Double[profile_n];
        double volumeInCm3 = 10000;
        Double[] rhizosphereVolumeFraction_vegStage1_highRes = new Double[profile_n];
        // Fine grid of 1 cm cells down to 1 m. depthProfile holds each cell's lower depth, which
        // is the form the resampling call expects.
        for (int i=0;i<profile_n;i++) {
            depthProfile[i] = 0.01 * (i+1);
            depthProfile_cm[i] = 0.01 * (i + 1) * 100;
            // Cumulative fine-root fraction down to depth in cm. Differencing consecutive cells
            // gives each 1 cm cell's share.
            fineRoot_cumulDepth[i] = 1 - StrictMath.pow(fineRootBeta, depthProfile_cm[i]);
            rootDiameters[i] = 0.02 * (i+1);
            // Logistic cumulative distribution over root diameter. The differences on the next
            // lines give each diameter class's share, and together they weight the rhizosphere
            // cross-section summed into fineRootVolume_Rhizosphere_1m.
            CRL[i] = 1 / (1 + alpha * StrictMath.exp(- gamma * rootDiameters[i]));   
            if (i==0) {
                fineRoot_fractionPerDepth[i] = fineRoot_cumulDepth[i];
                CRL_fractionPerDiameter[i] = CRL[i];
            } else {
                fineRoot_fractionPerDepth[i] = fineRoot_cumulDepth[i] - fineRoot_cumulDepth[i-1];
                CRL_fractionPerDiameter[i] = CRL[i] - CRL[i-1];
            }
            // for rhizosphere volume
            fineRoot_totalLengthPerDepth[i] = fineRoot_fractionPerDepth[i] * fineRootLength;
            fineRoot_exudationDist[i] = exudationDist * StrictMath.exp(-exudationK * rootDiameters[i]);
            fineRootVolume_Rhizosphere_1m = fineRootVolume_Rhizosphere_1m + 100 * CRL_fractionPerDiameter[i] * Math.PI * StrictMath.pow(((rootDiameters[i] + fineRoot_exudationDist[i]) / 10),2);
        }           
         
        for (int i = 0; i < profile_n; i++) {
            rhizosphereVolumePerLayer[i] = fineRoot_totalLengthPerDepth[i] * 1000 * fineRootVolume_Rhizosphere_1m;
            rhizosphereVolumeFraction_vegStage1_highRes[i] = rhizosphereVolumePerLayer[i] / volumeInCm3;
        }
        return ArrayHelper.resampleLayerProportions(depthProfile, SoilLayerDepth, rhizosphereVolumeFraction_vegStage1_highRes);
    }

    /**
     * Calculates rhizosphere volume from root properties following Li et al 2018
     * Computes on a fine grain profile (0.01 m) and interpolates on the provided soil depth profile.
     */
    public static Double[] rhizosphereVolume(double fineRootBeta, Double[] fineRootLengthPerLayer, double exudationDist, double exudationK, Double[] SoilLayerDepth) {
        double depthInterval_tmp = 0.01; // 1 cm in meter
        double totalDepth_tmp = 1; // 1 m profile
        int profile_n = (int) Math.ceil(totalDepth_tmp/depthInterval_tmp);
        
        /* Rhizosphere model Li et al. 2018 */
        double alpha = 75;
        double gamma = 11;       //constants from fine root data
        Double[] depthProfile = new Double[profile_n];
        Double[] depthProfile_cm = new Double[profile_n];
        Double[] rootDiameters = new Double[profile_n];
        Double[] CRL = new Double[profile_n];
        Double[] CRL_fractionPerDiameter = new Double[profile_n];
        Double[] fineRoot_exudationDist = new Double[profile_n];
        double fineRootVolume_Rhizosphere_1m = 0;
        Double[] rhizosphereVolumePerLayer = new Double[profile_n];
        double volumeInCm3 = 10000;
        Double[] rhizosphereVolumeFraction_vegStage1_highRes = new Double[profile_n];
        for (int i=0;i<profile_n;i++) {
            depthProfile[i] = 0.01 * (i+1);
            depthProfile_cm[i] = 0.01 * (i + 1) * 100;
            rootDiameters[i] = 0.02 * (i+1);
            CRL[i] = 1 / (1 + alpha * StrictMath.exp(- gamma * rootDiameters[i]));   
            if (i==0) {
                CRL_fractionPerDiameter[i] = CRL[i];
            } else {
                CRL_fractionPerDiameter[i] = CRL[i] - CRL[i-1];
            }
            // for rhizosphere volume
            fineRoot_exudationDist[i] = exudationDist * StrictMath.exp(-exudationK * rootDiameters[i]);
            fineRootVolume_Rhizosphere_1m = fineRootVolume_Rhizosphere_1m + 100 * CRL_fractionPerDiameter[i] * Math.PI * StrictMath.pow(((rootDiameters[i] + fineRoot_exudationDist[i]) / 10),2);
        }
        // Per-layer root lengths are first moved onto the 1 cm grid, then combined with the same
        // per-length rhizosphere volume as in the overload above.
        Double[] fineRootLengthPerLayerHighRes = ArrayHelper.resampleLayerProportions(SoilLayerDepth, depthProfile, fineRootLengthPerLayer);
        for (int i = 0; i < profile_n; i++) {
            rhizosphereVolumePerLayer[i] = fineRootLengthPerLayerHighRes[i] * 1000 * fineRootVolume_Rhizosphere_1m;
            rhizosphereVolumeFraction_vegStage1_highRes[i] = rhizosphereVolumePerLayer[i] / volumeInCm3;
        }
        return ArrayHelper.resampleLayerProportions(depthProfile, SoilLayerDepth, rhizosphereVolumeFraction_vegStage1_highRes);
    }

    

    /**
     * Calculate d13C from concentrations in the Craig standard.
     */
    public static double calculateD13C(double C12, double C13) {
        // Result in permil relative to the standard ratio named above. Example: C13/C12 = 0.011
        // gives about -21.1.
        return ((C13/C12)/0.0112372-1)*1000;
    }

    /**
     * Calculate D14C (i.e. Δ14C corrected for mass-dependet fractionation
	 * in multiple steps) following Stuiver & Polach 1977 
	 * Values are provided in ‰ (i.e. permille)
     * @param C12 - the C12/C ratio
     * @param C14 - the C14/C ratio
     * @param d13C - d13C signal 
     * @param year - current year for decay correction 
     */
    public static double calculateD14C(double C12, double C14, double d13C, int year) {
        // Scales the measured ratio to a d13C of -25 permil (0.975 = 1-25/1000). At d13C = -25 the
        // factor is exactly 1.
        double R_25 = (C14/C12)*StrictMath.pow((0.975/(1+d13C/1000)), 2);
        double R_std =  0.95*(1.18*StrictMath.pow(10,-12))*StrictMath.exp(((year-1950)/8267d));
        return ((R_25/R_std-1)*1000);
    }
    
    /**
     * Calculate adsorption-desorption parameters (KDesDom, KDesNecro, VAdsDom), assuming
     * they are closer to the root surface and decrease with root distance to non-rhizosphere 
     * (bulk) soil. There is a sharp breakpoint at the rhizosphere border, see Li et al. 2018.
     * 
     * @param KDesDomInit        desorption rate of DOM (initial value, when layer
     *                           fully covered by rhizosphere)
     * @param KDesNecroInit      desorption rate of necro (initial value)
     * @param VMaxAdsDom         adsorption rate of DOM comp (initial value)
     * @param VMaxAdsNecro       adsorption rate of necro (initial value)
     * @param LayerThickness     soil thickness of each compartment
     * @param RhizosphereVolumeFraction 
     */
    public static AdsParameters adsParameters(double KDesDomInit, double KDesNecroInit, double VMaxAdsDom,
            double VMaxAdsNecro, Double[] BulkDensity, Double[] LayerThickness, Double[] RhizosphereVolumeFraction) {
        int n = LayerThickness.length;
        Double[] KDesDom = new Double[n];
        Double[] KDesNecro = new Double[n];
        Double[] VAdsDom = new Double[n];
        Double[] VAdsNecro = new Double[n];

        for (int i = 0; i < n; i++) {
            // All four rates scale linearly with the rhizosphere fraction. A layer with no
            // rhizosphere gets no adsorption and no desorption.
            KDesDom[i] = KDesDomInit * RhizosphereVolumeFraction[i];
            KDesNecro[i] = KDesNecroInit * RhizosphereVolumeFraction[i];
            VAdsDom[i] = VMaxAdsDom * RhizosphereVolumeFraction[i];
            VAdsNecro[i] = VMaxAdsNecro * RhizosphereVolumeFraction[i];
        }
        return new AdsParameters(KDesDom, KDesNecro, VAdsDom, VAdsNecro);
    }

    /**
     * Calculate depth profile of max adsorption capacity based on Feng et al.
	 * (linear equation between clay+silt from surface to 1 m depth).
	 * Wolf et al. suggested 5-7%, however, Feng et al. scaled this to the maximum
	 * heterotrophic respiration, which with the microbial parameters used here
	 * results in much less SOM than observed currently. Hence, for now, we are
	 * using a 7% relationship
     * 
     * @param ClayPercentage  percentage of clay in each soil layer
     * @param SiltPercentage  percentage of silt in each soil layer
     * @param BulkDensity     bulk density in g cm-3
     * @param LayerThickness  thickness of each soil layer in mm
     */
    public static Double[] calculateCMinMaxProfile(Double[] ClayPercentage, Double[] SiltPercentage, Double[] BulkDensity,
            Double[] LayerThickness) {
        int n = LayerThickness.length;
        Double[] CMinMaxProfile = new Double[n];

        for (int i = 0; i < n; i++) {
            // 7 % of the clay-plus-silt fraction of layer soil mass. Example: clay 20, silt 30,
            // bulk density 1.3 and thickness 0.1 give 0.07*0.5*1.3*0.1*1e6 = 4550.
            CMinMaxProfile[i] = 0.07 * (ClayPercentage[i] + SiltPercentage[i]) / 100 * BulkDensity[i]
                    * LayerThickness[i] * 1000000;
        }
        return CMinMaxProfile;
    }
    
    /**
     * Calculate depth profiles of decomposition rate constants KPom, KDom, KNecro.
     * and adsorption rates KAdsDom, KAdsNecroAssume they are the same per volume
     * (see Schmidt et al., 2011).
     * 
     * @param KPom          decomposition rate of POM
     * @param KDom          decomposition rate of DOM (initial value, when layer
     *                      fully covered by rhizosphere)
     * @param KNecro        decomposition rate of necro (initial value)
     * @param KAdsDom       adsorption rate of DOM comp (initial value)
     * @param KAdsNecro     adsorption rate of necro (initial value)
     * @param LayerThickness soil thickness of each compartment
     * @param BulkDensity    bulk density in g cm-3
     */
    public static CorrectedK kmDepthProf(double KPom, double KDom, double KNecro, double KAdsDom, double KAdsNecro,
            Double[] LayerThickness, Double[] BulkDensity) {
        int n = LayerThickness.length;
        Double[] SoilMass = new Double[n];
        Double[] KPomPerLayer = new Double[n];
        Double[] KDomPerLayer = new Double[n];
        Double[] KNecroPerLayer = new Double[n];
        Double[] KAdsDomPerLayer = new Double[n];
        Double[] KAdsNecroPerLayer = new Double[n];

        for (int i = 0; i < n; i++) {
            SoilMass[i] = BulkDensity[i] * LayerThickness[i] * 1000000;
            KPomPerLayer[i] = KPom;
            // Half-saturation constants are multiplied by layer thickness so that a per-volume
            // constant becomes a per-layer amount. KPom is left as it is.
            KDomPerLayer[i] = KDom * LayerThickness[i];
            KNecroPerLayer[i] = KNecro * LayerThickness[i];
            KAdsDomPerLayer[i] = KAdsDom * LayerThickness[i];
            KAdsNecroPerLayer[i] = KAdsNecro * LayerThickness[i];
        }
        return new CorrectedK(SoilMass, KPomPerLayer, KDomPerLayer, KNecroPerLayer, KAdsDomPerLayer, KAdsNecroPerLayer);
    }
    
    /**
     * Divides by the same 13C normalisation factor that calculateD14C multiplies by, so it yields
     * an unnormalised 14C/12C ratio.
     */
    public static double atmospheric14C12CRatio(double AtmosphericD14C, double AtmospericD13C) {
        double atm_ratio_14C_12C_corr = (((AtmosphericD14C/1000)+1)*(0.95*(1.18*StrictMath.pow(10,-12))*StrictMath.exp((0-1950)/8267)));
        return atm_ratio_14C_12C_corr /((StrictMath.pow((0.975/(1+AtmospericD13C/1000)), 2)));
    }
    
    /**
     * Distributes omitted plant litter in the soil profile.
     * @param litterdepth Depth of incorporation of litter into soil.
     * @param CDom DOM C in the plant residues.
     * @param NDom DOM N in the plant residues.
     * @param CPom POM C in the plant residues.
     * @param NPom POM N in the plant residues.
     * @param LayerDepth The depths of the soil layers
     * @param c14c12ratio 14C to 12C ratio. Separates the 14C part.
     * @return {@link  LitterRates } containing the following fields:
     * <ul>
     *   <li><b>C12Dom</b> amount of DOM C in each layer</li>
     *   <li><b>C14Dom</b> amount of Dom C14  in each layer</li>
     *   <li><b>NDom</b> amount of DOM N in each layer</li>
     *   <li><b>C12Pom</b> amount of POM C in each layer</li>
     *   <li><b>C14Pom</b> amount of POM C14 in each layer</li>
     *   <li><b>NPom</b> amount of POM N in each layer</li>
     * </ul>
     */
    public static LitterRates distributeLitter(Double litterdepth, double CDom, double NDom, double CPom, double NPom, Double[] LayerDepth, double c14c12ratio) {
        // The litter forms a single source layer from the surface to litterdepth, which is
        // resampled onto the soil layers.
        Double[] sourcelayer = {litterdepth};

        Double[] C12DomL = ArrayHelper.resampleLayerAmounts(sourcelayer, LayerDepth, new Double[]{CDom});
        Double[] NDomL = ArrayHelper.resampleLayerAmounts(sourcelayer, LayerDepth, new Double[]{NDom});
        Double[] C12PomL = ArrayHelper.resampleLayerAmounts(sourcelayer, LayerDepth, new Double[]{CPom});
        Double[] NPomL = ArrayHelper.resampleLayerAmounts(sourcelayer, LayerDepth, new Double[]{NPom});
        Double[] C14DomL = new Double[LayerDepth.length];
        Double[] C14PomL = new Double[LayerDepth.length];
        for (int i = 0; i < LayerDepth.length; i++) {
            // The litter amount is split as C14 = C*ratio and C12 = C*(1-ratio). Example: C=100
            // and ratio 0.01 give 1 and 99. isotopicInputs splits with C/(1+ratio) instead (99.01
            // and 0.99).
            C14DomL[i] = C12DomL[i] * c14c12ratio;
            C12DomL[i] = C12DomL[i] - C14DomL[i];
            C14PomL[i] = C12PomL[i] * c14c12ratio;
            C12PomL[i] = C12PomL[i] - C14PomL[i];
        }
        return new LitterRates(C12DomL, C14DomL, NDomL, C12PomL, C14PomL, NPomL);
    }

    /**
     * Compute 12C and 14C flows from plants to microbial pools
     *
     * @param DeadRootsC         C flows from dead roots to POM C pool (gC; taken
     *                           from juicy leaf flows in the plant model)
     * @param ExudatesC          C flows from plants to DOC as rhizodeposition (gC)
     *                           -> here extra parameter needed
     * @param d13C_atmosphere    d13C in atmosphere
     * @param atm_ratio_14C_12C  atmospheric 14C/12C ratio
     * @param d13C_BGveg         d13C of belowground vegetation (from param)
     * @param d13C_rhizodeposits d13C of exudates/rhizodeposits (from param)
     */
    public static IsotopicInputs isotopicInputs(Double[] DeadRootsC, Double[] ExudatesC, double d13C_atmosphere,
            double atm_ratio_14C_12C, double d13C_BGveg, double d13C_rhizodeposits) {
        int n = DeadRootsC.length;

        // ---- Deadroots  ----
        double factDeadRoots = 1 / ((1 + d13C_atmosphere / 1000) / (1 + d13C_BGveg / 1000));

        // ---- Rhizodeposition ----
        double factRhizodeposition = 1 / ((1 + d13C_atmosphere / 1000) / (1 + d13C_rhizodeposits / 1000));

        // Calculate initial amount of 12C and 14C for both belowground vegetation
        double BGVegDeadRoots14C12CRatio = atm_ratio_14C_12C * (1 - (1 - factDeadRoots) * 2);			//14C content	in deadrootcarbon
        double BGVegRhizodeposition14C12CRatio = atm_ratio_14C_12C * (1 - (1 - factRhizodeposition) * 2);		//14C content	in belowground vegetationcarbon

        // divide the BGcarbon in VegStage1 between C12 and C14 pools and transfer to free organic matter
        Double[] BGVegDeadRoots12C = new Double[n];
        Double[] BGVegDeadRoots14C = new Double[n];
        Double[] BGVegRhizodeposition12C = new Double[n];
        Double[] BGVegRhizodeposition14C = new Double[n];
        for (int i = 0; i < n; i++) {
            // Total C = 12C*(1+ratio), so 12C = C/(1+ratio) and 14C is the remainder.
            BGVegDeadRoots12C[i] = DeadRootsC[i] / (1 + BGVegDeadRoots14C12CRatio);
            BGVegDeadRoots14C[i] = DeadRootsC[i] - BGVegDeadRoots12C[i];
            BGVegRhizodeposition12C[i] = ExudatesC[i] / (1 + BGVegRhizodeposition14C12CRatio);
            BGVegRhizodeposition14C[i] = ExudatesC[i] - BGVegRhizodeposition12C[i];
        }
        return new IsotopicInputs(BGVegDeadRoots12C, BGVegDeadRoots14C, BGVegRhizodeposition12C,
                BGVegRhizodeposition14C, BGVegDeadRoots14C12CRatio, BGVegRhizodeposition14C12CRatio);
    }

    public static SoilLayers soilLayers(Double[] SoilLayerDepth) {
        int n = SoilLayerDepth.length;
        Double[] LayerThickness = new Double[n];
        Double[] SoilLayerMid = new Double[n];
        for (int i = 0; i < n; i++) {
            if (i == 0) {
                // Depths are cumulative from the surface, so the first layer's thickness is its
                // depth. Example: depths 0.1 and 0.3 give thicknesses 0.1 and 0.2 and midpoints
                // 0.05 and 0.2.
                LayerThickness[i] = SoilLayerDepth[i];
                SoilLayerMid[i] = SoilLayerDepth[i] / 2;
            } else {
                LayerThickness[i] = SoilLayerDepth[i] - SoilLayerDepth[i - 1];
                SoilLayerMid[i] = (SoilLayerDepth[i] + SoilLayerDepth[i - 1]) / 2;
            }
        }
        // An empty profile has total depth 0.
        double TotalDepth = (n>0 ? SoilLayerDepth[n-1] : 0);
        return new SoilLayers(LayerThickness, SoilLayerMid, TotalDepth);
    }
    
    /**
     * Splits BGVeg over layers by the cumulative root fraction at each layer's lower depth.
     */
    public static Double[] rootInputsNoBriberix(double betaRoots, Double[] SoilLayerDepth, double BGVeg, boolean calculateRootProfileAssymptotically) {
        int n = SoilLayerDepth.length;
        Double[] bgveg = new Double[n];
        Double[] tmpprofile = new Double[n];
        Double[] relprofile = new Double[n];
        
        for (int i=0; i<n; i++) {
            // Cumulative root fraction down to this depth, with the depth converted to cm.
            // Example: beta 0.97 at 0.1 m gives 1-0.97^10 = 0.263. The layers sum to
            // 1-beta^(bottom depth in cm), so the share below the profile is not assigned.
            tmpprofile[i] = 1 - StrictMath.pow(betaRoots, SoilLayerDepth[i] * 100);
            if (i == 0) {
                relprofile[i] = tmpprofile[i]; //to the surface!
            } else {
                relprofile[i] = tmpprofile[i] - tmpprofile[i - 1];
            }
            bgveg[i] = relprofile[i] * BGVeg;
        }
        return bgveg;
    }

    public static IsotopicInputs isotopicInputsNonBriberix(double BGVeg, double d13C_atmosphere,
            double atm_ratio_14C_12C, double d13C_BGveg, double d13C_rhizodeposits, double Fdoc_rhizo,
            double betaRoots, Double[] SoilLayerDepth, boolean calculateRootProfileAssymptotically) {
        int n = SoilLayerDepth.length;
        // ---- Dead roots ----
        double factDeadRoots = 1 / ((1 + d13C_atmosphere / 1000) / (1 + d13C_BGveg / 1000));
        // ---- Rhizodeposition ----
        double factRhizodeposition = 1 / ((1 + d13C_atmosphere / 1000) / (1 + d13C_rhizodeposits / 1000));
        // Calculate initial amount of 12C and 14C for both belowground vegetation
        double BGVegDeadRoots14C12CRatio = atm_ratio_14C_12C * (1 - (1 - factDeadRoots) * 2); // 14C content in deadrootcarbon
        double BGVegRhizodeposition14C12CRatio = atm_ratio_14C_12C * (1 - (1 - factRhizodeposition) * 2); // 14C content in belowground vegetationcarbon

        Double[] BGVegLayer = rootInputsNoBriberix(betaRoots, SoilLayerDepth, BGVeg, calculateRootProfileAssymptotically);
        Double[] BGVegDeadRoots12C = new Double[n];
        Double[] BGVegDeadRoots14C = new Double[n];
        Double[] BGVegRhizodeposition12C = new Double[n];
        Double[] BGVegRhizodeposition14C = new Double[n];
        double deadRoots;
        double rhizo;
        // divide the BGcarbon in VegStage1 between C12 and C14 pools and transfer to free organic matter
        for (int i = 0; i < n; i++) {
             // Fdoc_rhizo is the share of each layer's belowground C that goes to rhizodeposition;
             // the rest becomes dead roots.
             deadRoots = (1 - Fdoc_rhizo) * BGVegLayer[i];
             rhizo = Fdoc_rhizo * BGVegLayer[i];

            BGVegDeadRoots12C[i] = deadRoots / (1 + BGVegDeadRoots14C12CRatio);
            BGVegDeadRoots14C[i] = deadRoots - BGVegDeadRoots12C[i];
            BGVegRhizodeposition12C[i] = rhizo / (1 + BGVegRhizodeposition14C12CRatio);
            BGVegRhizodeposition14C[i] = rhizo - BGVegRhizodeposition12C[i];
        }
        return new IsotopicInputs(BGVegDeadRoots12C, BGVegDeadRoots14C, BGVegRhizodeposition12C,
                BGVegRhizodeposition14C, BGVegDeadRoots14C12CRatio, BGVegRhizodeposition14C12CRatio);
    }
    /**
     * Rhizodeposition input per layer (kg C per kg Soil)
     *
     * @param rwrt                   root weight
     * @param totalRootBmPerLayer   root biomas distribution within layers
     * @param exudateFraction               fraction of root biomass that turns into exudates
     */
    public static Double[] calculateExudatesPerLayer(double rwrt, Double[] totalRootBmPerLayer, double exudateFraction) {
        Double[] exudates = new Double[totalRootBmPerLayer.length];
        double totalRootBm = 0;
        // A negative root weight or fraction gives no exudates instead of a negative input.
        double totalExudates = Math.max(0, rwrt * exudateFraction); // exudates in g C m-2 d-1

        for (int i = 0; i < totalRootBmPerLayer.length; i++) {
            // Negative layer biomass is treated as 0, both here and in the total.
            exudates[i] = totalExudates * Math.max(0.0, totalRootBmPerLayer[i]);
            // total root biomass in layer [g C m-2]
            totalRootBm = totalRootBm + Math.max(0.0, totalRootBmPerLayer[i]);
        }
        // Exudates are spread in proportion to root biomass. Example: total 1 with biomass 3 and 1
        // gives 0.75 and 0.25. With zero total biomass, every layer already holds 0 and stays 0.
        if (totalRootBm > 0) {
            for (int i = 0; i < totalRootBmPerLayer.length; i++) {
                exudates[i] = exudates[i] / totalRootBm;
                // exudates[SoilLayers] in g C g-1 soil d-1
            }
        }
        return exudates;
    }


    /**
     * Upward or downward flow of DOM. DOM flows downward for positive water
     * flow, otherwise it flows upward.
     *
     * @param soilDom                DOM contents in soil
     * @param inflowDom              incoming DOM from plant
     * @param bottomDomConcentration DOM concentration in soil below the last soil
     *                               compartment
     * @param waterFlow              downward water flux
     * @param waterContent           current water content
     * @param waterContentResidual   residual water content at saturation
     * @param movingFraction         fraction of DOM volume that is moved within one
     *                               time unit
     */
    public static DomFlows calculateDomFlows(DomVariablesArray soilDom, DomVariablesScalar inflowDom, DomVariablesScalar bottomDomConcentration,
                                             Double[] waterFlow, Double[] waterContent, Double[] waterContentResidual,
                                             double movingFraction) {
        // TODO put some of the helper fields into record 
        int n = soilDom.C12Dom.length;
        // declare downFlow and newDom variables
        // Variables for loop
        Double[] dC12Dom = new Double[n];
        Double[] dC14Dom = new Double[n];
        Double[] dNDom = new Double[n];
        Double[] dNetC12Dom = new Double[n];
        Double[] dNetC14Dom = new Double[n];
        Double[] dNetNDom = new Double[n];
        Double[] wc = new Double[n];
        Double[] concentrationC12 = new Double[n];
        Double[] concentrationC14 = new Double[n];
        Double[] concentrationN = new Double[n];
        Double[] availC12Dom = new Double[n];
        Double[] availC14Dom = new Double[n];
        Double[] availNDom = new Double[n];
        // Variables for down-flow
        Double[] newC12Dom = new Double[n];
        Double[] newC14Dom = new Double[n];
        Double[] newNDom = new Double[n];
        for (int i = 0; i < n; i++) {
            // Only water above the residual content carries DOM. With none, concentration is 0 and
            // nothing leaves the layer downward.
            wc[i] = waterContent[i] - waterContentResidual[i];
            concentrationC12[i] = wc[i]>0 ?  soilDom.C12Dom[i] / wc[i] : 0.d;
            concentrationC14[i] = wc[i]>0 ? soilDom.C14Dom[i] / wc[i] : 0.d;
            concentrationN[i] = wc[i]>0 ? soilDom.NDom[i] / wc[i] :  0.d;
            // Only movingFraction of each pool can move in one step. Example: a pool of 10 with
            // movingFraction 0.2 can release at most 2.
            availC12Dom[i] = soilDom.C12Dom[i] * movingFraction;
            availC14Dom[i] = soilDom.C14Dom[i] * movingFraction;
            availNDom[i] = soilDom.NDom[i] * movingFraction;
        }
        double moveActualToNextC12 = 0;
        double moveActualToNextC14 = 0;
        double moveActualToNextN = 0;
        // Layers are processed top-down, and moveActualToNext carries the flux across the bottom
        // of the previous layer into this one. A positive value comes from above; a negative value
        // (upward flow) is taken from the layer below, because adding it there lowers that layer's
        // available amount. At least two layers are needed: layer 0 always takes this branch, and
        // upward flow reads layer i+1.
        for (int i = 0; i < n; i++) {
            if (i == 0) { // Surface layer
                availC12Dom[i] = availC12Dom[i] + inflowDom.C12Dom;
                availC14Dom[i] = availC14Dom[i] + inflowDom.C14Dom;
                availNDom[i] = availNDom[i] + inflowDom.NDom;
                // waterFlow[i] is the flow across the lower boundary of layer i. Downward
                // transport is the concentration times the flow, capped at what the layer can
                // release in this step.
                if (waterFlow[i] > 0) { // downward flow
                    moveActualToNextC12 = StrictMath.min(concentrationC12[i] * waterFlow[i], availC12Dom[i]);
                    moveActualToNextC14 = StrictMath.min(concentrationC14[i] * waterFlow[i], availC14Dom[i]);
                    moveActualToNextN = StrictMath.min(concentrationN[i] * waterFlow[i], availNDom[i]);
                } else { // upward flow
                    // Upward transport is capped at what the layer below can release. It is
                    // negated so that dC12Dom keeps positive as downward.
                    moveActualToNextC12 = -StrictMath.min(-concentrationC12[i + 1] * waterFlow[i], availC12Dom[i + 1]);
                    moveActualToNextC14 = -StrictMath.min(-concentrationC14[i + 1] * waterFlow[i], availC14Dom[i + 1]);
                    moveActualToNextN = -StrictMath.min(-concentrationN[i + 1] * waterFlow[i], availNDom[i + 1]);
                }
                availC12Dom[i] = availC12Dom[i] - moveActualToNextC12;
                dC12Dom[i] = moveActualToNextC12;
                availC14Dom[i] = availC14Dom[i] - moveActualToNextC14;
                dC14Dom[i] = moveActualToNextC14;
                availNDom[i] = availNDom[i] - moveActualToNextN;
                dNDom[i] = moveActualToNextN;
            } else if (i < n - 1) {
                availC12Dom[i] = availC12Dom[i] + moveActualToNextC12;
                availC14Dom[i] = availC14Dom[i] + moveActualToNextC14;
                availNDom[i] = availNDom[i] + moveActualToNextN;
                if (waterFlow[i] > 0) { // downward flow
                    moveActualToNextC12 = StrictMath.min(concentrationC12[i] * waterFlow[i], availC12Dom[i]);
                    moveActualToNextC14 = StrictMath.min(concentrationC14[i] * waterFlow[i], availC14Dom[i]);
                    moveActualToNextN = StrictMath.min(concentrationN[i] * waterFlow[i], availNDom[i]);
                } else { // upward flow
                    moveActualToNextC12 = -StrictMath.min(-concentrationC12[i + 1] * waterFlow[i], availC12Dom[i + 1]);
                    moveActualToNextC14 = -StrictMath.min(-concentrationC14[i + 1] * waterFlow[i], availC14Dom[i + 1]);
                    moveActualToNextN = -StrictMath.min(-concentrationN[i + 1] * waterFlow[i], availNDom[i + 1]);
                }
                availC12Dom[i] = availC12Dom[i] - moveActualToNextC12;
                dC12Dom[i] = moveActualToNextC12;
                availC14Dom[i] = availC14Dom[i] - moveActualToNextC14;
                dC14Dom[i] = moveActualToNextC14;
                availNDom[i] = availNDom[i] - moveActualToNextN;
                dNDom[i] = moveActualToNextN;
            } else { // border layer
                availC12Dom[i] = availC12Dom[i] + moveActualToNextC12;
                availC14Dom[i] = availC14Dom[i] + moveActualToNextC14;
                availNDom[i] = availNDom[i] + moveActualToNextN;
                // New DOC content in case of outflow
                moveActualToNextC12 = waterFlow[i] > 0 ? concentrationC12[i] * waterFlow[i] : bottomDomConcentration.C12Dom * waterFlow[i];
                moveActualToNextC14 = waterFlow[i] > 0 ? concentrationC14[i] * waterFlow[i] : bottomDomConcentration.C14Dom * waterFlow[i];
                moveActualToNextN = waterFlow[i] > 0 ? concentrationN[i] * waterFlow[i] : bottomDomConcentration.NDom * waterFlow[i];
                // Move if necessary and compute downward gain/loss
                if (waterFlow[i] > 0) { // downward flow
                    moveActualToNextC12 = StrictMath.min(concentrationC12[i] * waterFlow[i], availC12Dom[i]);
                    moveActualToNextC14 = StrictMath.min(concentrationC14[i] * waterFlow[i], availC14Dom[i]);
                    moveActualToNextN = StrictMath.min(concentrationN[i] * waterFlow[i], availNDom[i]);
                } else { // upward flow
                    moveActualToNextC12 = bottomDomConcentration.C12Dom * waterFlow[i];
                    moveActualToNextC14 = bottomDomConcentration.C14Dom * waterFlow[i];
                    moveActualToNextN = bottomDomConcentration.NDom * waterFlow[i];
                }
                availC12Dom[i] = availC12Dom[i] - moveActualToNextC12;
                dC12Dom[i] = moveActualToNextC12;
                availC14Dom[i] = availC14Dom[i] - moveActualToNextC14;
                dC14Dom[i] = moveActualToNextC14;
                availNDom[i] = availNDom[i] - moveActualToNextN;
                dNDom[i] = moveActualToNextN;
            }
        }

        // Compute net gain/loss
        for (int i = 0; i < n; i++) {
            if (i==0) {
                dNetC12Dom[i] = inflowDom.C12Dom - dC12Dom[i];
                dNetC14Dom[i] = inflowDom.C14Dom - dC14Dom[i];
                dNetNDom[i] = inflowDom.NDom - dNDom[i];
            } else {
                dNetC12Dom[i] = dC12Dom[i-1] - dC12Dom[i];
                dNetC14Dom[i] = dC14Dom[i-1] - dC14Dom[i];
                dNetNDom[i] = dNDom[i - 1] - dNDom[i];
            }
            newC12Dom[i] = soilDom.C12Dom[i] + dNetC12Dom[i];
            newC14Dom[i] = soilDom.C14Dom[i] + dNetC14Dom[i];
            newNDom[i] = soilDom.NDom[i] + dNetNDom[i];
        }
        return new DomFlows(new DomVariablesArray(dNetC12Dom, dNetC14Dom, dNetNDom),
                new DomVariablesArray(dC12Dom, dC14Dom, dNDom),
                new DomVariablesArray(newC12Dom, newC14Dom, newNDom));
    }
    
}
