package net.briberix.sim.components.soil.ampsom;

import java.util.HashMap;

import net.briberix.sim.model.FWSimComponent;
import net.briberix.sim.util.FWSimVarMap;
import net.briberix.sim.util.FWSimVariable;
import net.briberix.sim.util.FWSimVariable.CONTENT_TYPE;
import net.briberix.sim.util.FWSimVariable.DATA_TYPE;

import org.jdom2.Element;

/**
 * Soil organic matter component with one value per soil layer for each pool. It tracks 12C, 14C
 * and N in POM, DOM, microbes, necromass and two mineral-associated pools, plus CO2 from microbes,
 * mineral N and sSurf. Each process() call advances all pools by one solver step and refreshes the
 * C/N ratio outputs.
 */
public class AMPSom extends FWSimComponent
{

    // Variable delcaration
    
    // Each layer bulk density
    private FWSimVariable<Double[]> cBulkDensity;  // [g/cm^3] * 

    // percent of clay in each layer
    private FWSimVariable<Double[]> cClayPercentage;  // [%] * 

    // percent of silt in each layer
    private FWSimVariable<Double[]> cSiltPercentage; // [%] * 

    // Microbes' carbon use efficiency
    private FWSimVariable<Double> cCue; // [] * 

    // Ratio of 12C over 13C in athmospheric CO2
    private FWSimVariable<Double> cD13CAtmosphere; // [] * 

    // Ratio of 12C over 13C in below-ground vegetation
    private FWSimVariable<Double> cD13CBgVeg; // [] * 

    // Ratio of 12C over 13C in rhizodeposition
    private FWSimVariable<Double> cD13CRhizodeposits; // [] * 

    // The 12C amount of the  CO2 produiced by microbes
    private FWSimVariable<Double[]> cC12Co2Initial; // [g /m3] * 

    // The 14C amount of the  CO2 produiced by microbes
    private FWSimVariable<Double[]> cC14Co2Initial; // [g /m3] * 

    // The 12C amount of the DOM pool
    private FWSimVariable<Double[]> cC12DomInitial; // [g /m3] * 

    // The 14C amount of the DOM dool
    private FWSimVariable<Double[]> cC14DomInitial; // [g /m3] * 

    // The N amount of the DOM pool
    private FWSimVariable<Double[]> cNDomInitial; // [g /m3] * 

    // The 12C amount of the mineral-associated organic matter coming from DOM adsorption
    private FWSimVariable<Double[]> cC12MaomDomInitial; // [g /m3] * 

    // The 14C amount of the mineral-associated organic matter coming from DOM adsorption
    private FWSimVariable<Double[]> cC14MaomDomInitial; // [g /m3] * 

    // The N amount of the mineral-associated organic matter coming from DOM adsorption
    private FWSimVariable<Double[]> cNMaomDomInitial; // [g /m3] * 

    // The 12C amount of the mineral-associated organic matter coming from necromass adsorption
    private FWSimVariable<Double[]> cC12MaomNecromassInitial; // [g /m3] * 

    // The 14C amount of the mineral-associated organic matter coming from necromass adsorption
    private FWSimVariable<Double[]> cC14MaomNecromassInitial; // [g /m3] * 

    // The N amount of the mineral-associated organic matter coming from necromass adsorption
    private FWSimVariable<Double[]> cNMaomNecromassInitial; // [g /m3] * 

    // The 12C amount of the microbial pool
    private FWSimVariable<Double[]> cC12MicrobesInitial; // [g /m3] * 

    // The 14C amount of the microbial pool
    private FWSimVariable<Double[]> cC14MicrobesInitial; // [g /m3] * 

    // The N amount of the microbial pool
    private FWSimVariable<Double[]> cNMicrobesInitial; // [g /m3] * 

    // The mineral nitrogen
    private FWSimVariable<Double[]> cNMinInitial; // [g /m3] * 

    // The 12C amount of the necromass pool
    private FWSimVariable<Double[]> cC12NecromassInitial; // [g /m3] * 

    // The 14C amount of the necromass pool
    private FWSimVariable<Double[]> cC14NecromassInitial; // [g /m3] * 

    // The N amount of the necromass pool
    private FWSimVariable<Double[]> cNNecromassInitial; // [g /m3] * 

    // The 12C amount of the POM pool
    private FWSimVariable<Double[]> cC12PomInitial; // [g /m3] * 

    // The 14C amount of the POM pool
    private FWSimVariable<Double[]> cC14PomInitial; // [g /m3] * 

    // The N amount of the POM pool
    private FWSimVariable<Double[]> cNPomInitial; // [g /m3] * 

    /**
     * Optional starting profile for sSurf. When it is null, init() computes the profile from clay,
     * silt, bulk density and layer thickness.
     */
    private FWSimVariable<Double[]> cSurfInitial; // [] * 

    // Affinity of minerals for DOC
    private FWSimVariable<Double> cKAdsDom; // [g/m3] * 

    // Affinity of Minerals for necromass C
    private FWSimVariable<Double> cKAdsNecro; // [g/m3] * 

    // Constant parameter for MAOM-DOC desorption
    private FWSimVariable<Double> cKDesDom; // [day-1] * 

    // Constant parameter for necromass desorption
    private FWSimVariable<Double> cKDesNecro; // [day-1] * 

    // Affinity of microbes (enzymes) for dissolved organic carbon (DOC) as a ratio of microbes carbon content over DOC
    private FWSimVariable<Double> cKDom; // [g/m3] * 

    // Carrying capacity of microbes as percentage of total C
    private FWSimVariable<Double> cKMic; // [%] * 

    // Affinity of microbes for necromass C depolymerisation
    private FWSimVariable<Double> cKNecro; // [g/m3] * 

    // Affinity of microbes (enzymes) for particulate organic carbon (POC)as a ratio of microbes carbon content over POC
    private FWSimVariable<Double> cKPom; // [****] * 

    // moisture constant reflecting the impact of water content on soil-adsorbed organic carbon (SOC) desorption
    private FWSimVariable<Double[]> cKSWC; // [*****] * 

    // A saturation exponent reflecting the effects of pore connectivity on dissolved organic carbon (DOC) diffusion
    private FWSimVariable<Double[]> cNs; // [*****] * 

    // Microbes' nitrogen use efficiency
    private FWSimVariable<Double> cNue; // [****] * 

    // The optimal Soil Water Content
    private FWSimVariable<Double[]> cOptSWC; // [%] * 

    // The soil porosity
    private FWSimVariable<Double[]> cPorosity; // [*****] * 

    // Maximum fractions of DOC that can be adsorbed per day
    private FWSimVariable<Double> cVAdsDom; // [day-1] * 

    // Maximum fractions of necromass C that can be adsorbed per day
    private FWSimVariable<Double> cVAdsNecro; // [day-1] * 

    // Maximum fraction of dissolved organic matter (DOC) that can be up taken by microbes  per day
    private FWSimVariable<Double> cVDom; // [day-1] * 

    // Maximum fractions of necromass C that can be depolymerized per day
    private FWSimVariable<Double> cVNecro; // [day-1] * 

    // Maximum fractions of POC that can be depolymerized per day
    private FWSimVariable<Double> cVPom; // [day-1] * 

    // Bottom depth of each soil layer
    private FWSimVariable<Double[]> cSoilLayerDepth; // [m] * 

    private FWSimVariable<Double> cFineRootBeta; // [] * 

    private FWSimVariable<Double> cExudationDist; // [] * 

    private FWSimVariable<Double> cExudationK; // [] * 

    /**
     * Depth in m down to which the surface litter rates are distributed over the layers.
     */
    private FWSimVariable<Double> cLitterInfluencedDepth; // [m] * 

    // Dead roots C
    private FWSimVariable<Double[]> iInputBelowGroundC; // [g /m3] * 

    // Rhizodeposits C
    private FWSimVariable<Double[]> iInputRhizodepositionC; // [g /m3] * 

    // Dead roots N
    private FWSimVariable<Double[]> iInputBelowGroundN; // [g /m3] * 

    // Rhizodeposits N
    private FWSimVariable<Double[]> iInputRhizodepositionN; // [g /m3] * 

    private FWSimVariable<Double> iFineRootLength; // [] * 

    private FWSimVariable<Double[]> iFineRootLengthPerLayer; // [] * 

    // The average daily soil temperature
    private FWSimVariable<Double[]> iTemp; // [deg C] * 

    // The average daily Soil Water Content (SWC)
    private FWSimVariable<Double[]> iSWC; // [%] * 

    private FWSimVariable<Double[]> iC12DomFlow; // [] * 

    private FWSimVariable<Double[]> iC14DomFlow; // [] * 

    private FWSimVariable<Double[]> iNDomFlow; // [] * 

    private FWSimVariable<Double[]> iNMinExternalRate; // [] * 

    private FWSimVariable<Double> iD14Atmosphere; // [] * 

    private FWSimVariable<Double> iCDomRateFromLitter; // [g/d] * 

    private FWSimVariable<Double> iNDomRateFromLitter; // [g/d] * 

    private FWSimVariable<Double> iCPomRateFromLitter; // [g/d] * 

    private FWSimVariable<Double> iNPomRateFromLitter; // [g/d] * 

    // The C/N ratio of the DOM dool
    private FWSimVariable<Double[]> DomCN; // [] ** 

    // The C/N ratio of the mineral-associated organic matter coming from DOM adsorption
    private FWSimVariable<Double[]> MaomDomCN; // [] ** 

    // The C/N ratio of the mineral-associated organic matter coming from necromass adsorption
    private FWSimVariable<Double[]> MaomNecromassCN; // [] ** 

    // The C/N ratio of the microbial pool
    private FWSimVariable<Double[]> MicrobesCN; // [] ** 

    // The C/N ratio of the necromass pool
    private FWSimVariable<Double[]> NecromassCN; // [] ** 

    // The C/N ratio of the POM pool
    private FWSimVariable<Double[]> PomCN; // [] ** 

    // The fraction of soil influenced by the rhizosphere, Calculted following Finzi et al. (2018)
    private FWSimVariable<Double[]> RhizosphereVolumeFraction; // [*****] ** 

    // The mass of soil in every layer, it is calculated in the model
    private FWSimVariable<Double[]> SoilMassArray; // [kg] ** 

    // The variation per day of the 12C amount of the POM pool
    private FWSimVariable<Double[]> rC12PomRate; // [g /m3/day] ** 

    // The variation per day of the N amount of the POM pool
    private FWSimVariable<Double[]> rNPomRate; // [g /m3/day] * 

    // The variation per day of the 12C amount of the DOM dool
    private FWSimVariable<Double[]> rC12DomRate; // [g /m3/day] ** 

    // The variation per day of the N amount of the DOM dool
    private FWSimVariable<Double[]> rNDomRate; // [g /m3/day] ** 

    // The mineral nitrogen change per day
    private FWSimVariable<Double[]> rNMinRate; // [g /m3/day] ** 

    // The variation per day of the 12C amount of the microbial pool
    private FWSimVariable<Double[]> rC12MicrobesRate; // [g /m3/day] ** 

    // The variation per day of the N amount of the microbial pool
    private FWSimVariable<Double[]> rNMicrobesRate; // [g /m3/day] * 

    // The variation per day of the 12C amount of the mineral-associated organic matter coming from DOM adsorption
    private FWSimVariable<Double[]> rC12MaomDomRate; // [g /m3/day] ** 

    // The variation per day of the N amount of the mineral-associated organic matter coming from DOM adsorption
    private FWSimVariable<Double[]> rNMaomDomRate; // [g /m3/day] * 

    // The variation per day of the 12C amount of the mineral-associated organic matter coming from necromass adsorption
    private FWSimVariable<Double[]> rC12MaomNecromassRate; // [g /m3/day] * 

    // The variation per day of the N amount of the mineral-associated organic matter coming from necromass adsorption
    private FWSimVariable<Double[]> rNMaomNecromassRate; // [g /m3/day] * 

    // The variation per day of the 12C amount of the necromass pool
    private FWSimVariable<Double[]> rC12NecromassRate; // [g /m3/day] ** 

    // The variation per day of the N amount of the Necromass pool
    private FWSimVariable<Double[]> rNNecromassRate; // [g /m3/day] * 

    // The variation per day of the 12C amount of the  CO2 produiced by microbes
    private FWSimVariable<Double[]> rC12Co2Rate; // [g /m3/day] ** 

    // The variation per day of the 14C amount of the POM pool
    private FWSimVariable<Double[]> rC14PomRate; // [g /m3/day] * 

    // The variation per day of the 14C amount of the DOM dool
    private FWSimVariable<Double[]> rC14DomRate; // [g /m3/day] * 

    // The variation per day of the 14C amount of the microbial pool
    private FWSimVariable<Double[]> rC14MicrobesRate; // [g /m3/day] * 

    // The variation per day of the 14C amount of the mineral-associated organic matter coming from DOM adsorption
    private FWSimVariable<Double[]> rC14MaomDomRate; // [g /m3/day] * 

    // The variation per day of the 14C amount of the mineral-associated organic matter coming from necromass adsorption
    private FWSimVariable<Double[]> rC14MaomNecromassRate; // [g /m3/day] ** 

    // The variation per day of the 14C amount of the necromass pool
    private FWSimVariable<Double[]> rC14NecromassRate; // [g /m3/day] ** 

    // The variation per day of the 14C amount of the  CO2 produiced by microbes
    private FWSimVariable<Double[]> rC14Co2Rate; // [g /m3/day] ** 

    /**
     * Change of sSurf over one call. Like the other rates it is added directly to its state.
     */
    private FWSimVariable<Double[]> rSurfRate; // [] ** 

    // The 12C amount of the POM pool
    private FWSimVariable<Double[]> sC12Pom; // [g /m3] * 

    // The N amount of the POM pool
    private FWSimVariable<Double[]> sNPom; // [g /m3] * 

    // The 12C amount of the DOM pool
    private FWSimVariable<Double[]> sC12Dom; // [g /m3] * 

    // The N amount of the DOM pool
    private FWSimVariable<Double[]> sNDom; // [g /m3] * 

    // The mineral nitrogen
    private FWSimVariable<Double[]> sNMin; // [g /m3] * 

    // The 12C amount of the microbial pool
    private FWSimVariable<Double[]> sC12Microbes; // [g /m3] * 

    // The N amount of the microbial pool
    private FWSimVariable<Double[]> sNMicrobes; // [g /m3] * 

    // The 12C amount of the mineral-associated organic matter coming from DOM adsorption
    private FWSimVariable<Double[]> sC12MaomDom; // [g /m3] * 

    // The N amount of the mineral-associated organic matter coming from DOM adsorption
    private FWSimVariable<Double[]> sNMaomDom; // [g /m3] * 

    // The 12C amount of the mineral-associated organic matter coming from necromass adsorption
    private FWSimVariable<Double[]> sC12MaomNecromass; // [g /m3] * 

    // The N amount of the mineral-associated organic matter coming from necromass adsorption
    private FWSimVariable<Double[]> sNMaomNecromass; // [g /m3] * 

    // The 12C amount of the necromass pool
    private FWSimVariable<Double[]> sC12Necromass; // [g /m3] * 

    // The N amount of the necromass pool
    private FWSimVariable<Double[]> sNNecromass; // [g /m3] * 

    // The 12C amount of the  CO2 produiced by microbes
    private FWSimVariable<Double[]> sC12Co2; // [g /m3] * 

    // The 14C amount of the POM pool
    private FWSimVariable<Double[]> sC14Pom; // [g /m3] * 

    // The 14C amount of the DOM dool
    private FWSimVariable<Double[]> sC14Dom; // [g /m3] * 

    // The 14C amount of the microbial pool
    private FWSimVariable<Double[]> sC14Microbes; // [g /m3] * 

    // The 14C amount of the mineral-associated organic matter coming from DOM adsorption
    private FWSimVariable<Double[]> sC14MaomDom; // [g /m3] * 

    // The 14C amount of the mineral-associated organic matter coming from necromass adsorption
    private FWSimVariable<Double[]> sC14MaomNecromass; // [g /m3] * 

    // The 14C amount of the necromass pool
    private FWSimVariable<Double[]> sC14Necromass; // [g /m3] * 

    // The 14C amount of the  CO2 produiced by microbes
    private FWSimVariable<Double[]> sC14Co2; // [g /m3] * 

    /**
     * Advanced each call by rSurfRate like the carbon and nitrogen pools. It is the last entry of
     * the state vector.
     */
    private FWSimVariable<Double[]> sSurf; // [] * 

    private FWSimVariable<Double> cKMicDom; // [] * 

    private FWSimVariable<Double> cCN12FreeMicrob; // [] * 

    /**
     * Together with cDbEFoldDepth and the layer bottoms, this feeds the bioturbation profile built
     * once in init().
     */
    private FWSimVariable<Double> cDb0; // [] ** 

    private FWSimVariable<Double> cDbEFoldDepth; // [] ** 

    AMPSomFunctions.AdsParameters adsParameters;  // not exported

    /**
     * Built once in init() from constant layer depths. soilLayers, biodiffusion and layerK stay
     * fixed for the run, while adsParameters is replaced on every process() call.
     */
    AMPSomFunctions.SoilLayers soilLayers;  // not exported

    AMPSomFunctions.BioDiffusion biodiffusion;  // not exported

    AMPSomFunctions.CorrectedK layerK;  // not exported

   // The carbon to microbial biomass ratio set at 1:2 (50% of carbon).
   final double c_bm_ratio = 0.5;

   /**
    * Solver time, set to 0.0 by init() and advanced at the end of each process() call.
    */
   Double time=0.0;

   public AMPSom(String aName, HashMap<String, FWSimVariable<?>> aFieldMap, HashMap<String, String> aInputMap,
            Element aSimComponentElement, FWSimVarMap aVarMap, int aOrderNumber)
    {
        super(aName, aFieldMap, aInputMap, aSimComponentElement, aVarMap, aOrderNumber);
    }
    
    public AMPSom(){
    }
    
    /**
     * Every name passed here is identical to the name of its field. Nothing in this class assigns
     * those fields itself, so a name and its field must be changed together.
     */
    @Override
    public HashMap<String, FWSimVariable<?>> createVariables()
    {       
        // Each layer bulk density
        addVariable( FWSimVariable.createSimVariable("cBulkDensity", "Each layer bulk density", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant, "g/cm^3", null, null, null, this));

        // percent of clay in each layer
        addVariable( FWSimVariable.createSimVariable("cClayPercentage", "percent of clay in each layer", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant, "%", null, null, null, this));

        // percent of silt in each layer
        addVariable( FWSimVariable.createSimVariable("cSiltPercentage", "percent of silt in each layer", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant, "%", null, null, null, this));

        // Microbes' carbon use efficiency
        addVariable( FWSimVariable.createSimVariable("cCue", "Microbes' carbon use efficiency", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "", null, null, 0.4, this));

        // Ratio of 12C over 13C in athmospheric CO2
        addVariable( FWSimVariable.createSimVariable("cD13CAtmosphere", "Ratio of 12C over 13C in athmospheric CO2", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "", null, null, -8.0, this));

        // Ratio of 12C over 13C in below-ground vegetation
        addVariable( FWSimVariable.createSimVariable("cD13CBgVeg", "Ratio of 12C over 13C in below-ground vegetation", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "", null, null, -26.5, this));

        // Ratio of 12C over 13C in rhizodeposition
        addVariable( FWSimVariable.createSimVariable("cD13CRhizodeposits", "Ratio of 12C over 13C in rhizodeposition", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "", null, null, -26.5, this));

        // The 12C amount of the  CO2 produiced by microbes
        addVariable( FWSimVariable.createSimVariable("cC12Co2Initial", "The 12C amount of the  CO2 produiced by microbes", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant, "g /m3", null, null, null, this));

        // The 14C amount of the  CO2 produiced by microbes
        addVariable( FWSimVariable.createSimVariable("cC14Co2Initial", "The 14C amount of the  CO2 produiced by microbes", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant, "g /m3", null, null, null, this));

        // The 12C amount of the DOM pool
        addVariable( FWSimVariable.createSimVariable("cC12DomInitial", "The 12C amount of the DOM pool", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant, "g /m3", null, null, null, this));

        // The 14C amount of the DOM dool
        addVariable( FWSimVariable.createSimVariable("cC14DomInitial", "The 14C amount of the DOM dool", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant, "g /m3", null, null, null, this));

        // The N amount of the DOM pool
        addVariable( FWSimVariable.createSimVariable("cNDomInitial", "The N amount of the DOM pool", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant, "g /m3", null, null, null, this));

        // The 12C amount of the mineral-associated organic matter coming from DOM adsorption
        addVariable( FWSimVariable.createSimVariable("cC12MaomDomInitial", "The 12C amount of the mineral-associated organic matter coming from DOM adsorption", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant, "g /m3", null, null, null, this));

        // The 14C amount of the mineral-associated organic matter coming from DOM adsorption
        addVariable( FWSimVariable.createSimVariable("cC14MaomDomInitial", "The 14C amount of the mineral-associated organic matter coming from DOM adsorption", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant, "g /m3", null, null, null, this));

        // The N amount of the mineral-associated organic matter coming from DOM adsorption
        addVariable( FWSimVariable.createSimVariable("cNMaomDomInitial", "The N amount of the mineral-associated organic matter coming from DOM adsorption", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant, "g /m3", null, null, null, this));

        // The 12C amount of the mineral-associated organic matter coming from necromass adsorption
        addVariable( FWSimVariable.createSimVariable("cC12MaomNecromassInitial", "The 12C amount of the mineral-associated organic matter coming from necromass adsorption", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant, "g /m3", null, null, null, this));

        // The 14C amount of the mineral-associated organic matter coming from necromass adsorption
        addVariable( FWSimVariable.createSimVariable("cC14MaomNecromassInitial", "The 14C amount of the mineral-associated organic matter coming from necromass adsorption", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant, "g /m3", null, null, null, this));

        // The N amount of the mineral-associated organic matter coming from necromass adsorption
        addVariable( FWSimVariable.createSimVariable("cNMaomNecromassInitial", "The N amount of the mineral-associated organic matter coming from necromass adsorption", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant, "g /m3", null, null, null, this));

        // The 12C amount of the microbial pool
        addVariable( FWSimVariable.createSimVariable("cC12MicrobesInitial", "The 12C amount of the microbial pool", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant, "g /m3", null, null, null, this));

        // The 14C amount of the microbial pool
        addVariable( FWSimVariable.createSimVariable("cC14MicrobesInitial", "The 14C amount of the microbial pool", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant, "g /m3", null, null, null, this));

        // The N amount of the microbial pool
        addVariable( FWSimVariable.createSimVariable("cNMicrobesInitial", "The N amount of the microbial pool", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant, "g /m3", null, null, null, this));

        // The mineral nitrogen
        addVariable( FWSimVariable.createSimVariable("cNMinInitial", "The mineral nitrogen", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant, "g /m3", null, null, null, this));

        // The 12C amount of the necromass pool
        addVariable( FWSimVariable.createSimVariable("cC12NecromassInitial", "The 12C amount of the necromass pool", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant, "g /m3", null, null, null, this));

        // The 14C amount of the necromass pool
        addVariable( FWSimVariable.createSimVariable("cC14NecromassInitial", "The 14C amount of the necromass pool", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant, "g /m3", null, null, null, this));

        // The N amount of the necromass pool
        addVariable( FWSimVariable.createSimVariable("cNNecromassInitial", "The N amount of the necromass pool", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant, "g /m3", null, null, null, this));

        // The 12C amount of the POM pool
        addVariable( FWSimVariable.createSimVariable("cC12PomInitial", "The 12C amount of the POM pool", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant, "g /m3", null, null, null, this));

        // The 14C amount of the POM pool
        addVariable( FWSimVariable.createSimVariable("cC14PomInitial", "The 14C amount of the POM pool", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant, "g /m3", null, null, null, this));

        // The N amount of the POM pool
        addVariable( FWSimVariable.createSimVariable("cNPomInitial", "The N amount of the POM pool", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant, "g /m3", null, null, null, this));

        addVariable( FWSimVariable.createSimVariable("cSurfInitial", "", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant, "", null, null, null, this));

        // Affinity of minerals for DOC
        addVariable( FWSimVariable.createSimVariable("cKAdsDom", "Affinity of minerals for DOC", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "g/m3", null, null, 0.08654371, this));

        // Affinity of Minerals for necromass C
        addVariable( FWSimVariable.createSimVariable("cKAdsNecro", "Affinity of Minerals for necromass C", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "g/m3", 0.02, 20.0, 2.0, this));

        // Constant parameter for MAOM-DOC desorption
        addVariable( FWSimVariable.createSimVariable("cKDesDom", "Constant parameter for MAOM-DOC desorption", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "day-1", 1.00E-8, 1.00E-5, 1.00E-7, this));

        // Constant parameter for necromass desorption
        addVariable( FWSimVariable.createSimVariable("cKDesNecro", "Constant parameter for necromass desorption", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "day-1", 2.00E-8, 2.00E-5, 2.00E-7, this));

        // Affinity of microbes (enzymes) for dissolved organic carbon (DOC) as a ratio of microbes carbon content over DOC
        addVariable( FWSimVariable.createSimVariable("cKDom", "Affinity of microbes (enzymes) for dissolved organic carbon (DOC) as a ratio of microbes carbon content over DOC", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "g/m3", 0.002, 0.2, 0.02, this));

        // Carrying capacity of microbes as percentage of total C
        addVariable( FWSimVariable.createSimVariable("cKMic", "Carrying capacity of microbes as percentage of total C", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "%", null, null, 0.05, this));

        // Affinity of microbes for necromass C depolymerisation
        addVariable( FWSimVariable.createSimVariable("cKNecro", "Affinity of microbes for necromass C depolymerisation", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "g/m3", 0.04, 40.0, 4.0, this));

        // Affinity of microbes (enzymes) for particulate organic carbon (POC)as a ratio of microbes carbon content over POC
        addVariable( FWSimVariable.createSimVariable("cKPom", "Affinity of microbes (enzymes) for particulate organic carbon (POC)as a ratio of microbes carbon content over POC", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "****", 0.001, 0.1, 0.01, this));

        // moisture constant reflecting the impact of water content on soil-adsorbed organic carbon (SOC) desorption
        addVariable( FWSimVariable.createSimVariable("cKSWC", "moisture constant reflecting the impact of water content on soil-adsorbed organic carbon (SOC) desorption", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant, "*****", null, null, null, this));

        // Microbes' C/N ratio
        addVariable( FWSimVariable.createSimVariable("cNMicrobesC", "Microbes' C/N ratio", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "****", null, null, 8.0, this));

        // The number of simulated years
        addVariable( FWSimVariable.createSimVariable("cNbSimulationYears", "The number of simulated years", DATA_TYPE.INT, CONTENT_TYPE.constant, "years", null, null, null, this));

        // A saturation exponent reflecting the effects of pore connectivity on dissolved organic carbon (DOC) diffusion
        addVariable( FWSimVariable.createSimVariable("cNs", "A saturation exponent reflecting the effects of pore connectivity on dissolved organic carbon (DOC) diffusion", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant, "*****", null, null, null, this));

        // Microbes' nitrogen use efficiency
        addVariable( FWSimVariable.createSimVariable("cNue", "Microbes' nitrogen use efficiency", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "****", null, null, 0.9, this));

        // The optimal Soil Water Content
        addVariable( FWSimVariable.createSimVariable("cOptSWC", "The optimal Soil Water Content", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant, "%", null, null, null, this));

        // The soil porosity
        addVariable( FWSimVariable.createSimVariable("cPorosity", "The soil porosity", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant, "*****", null, null, null, this));

        // Maximum fractions of DOC that can be adsorbed per day
        addVariable( FWSimVariable.createSimVariable("cVAdsDom", "Maximum fractions of DOC that can be adsorbed per day", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "day-1", 0.05, 0.5, 0.1, this));

        // Maximum fractions of necromass C that can be adsorbed per day
        addVariable( FWSimVariable.createSimVariable("cVAdsNecro", "Maximum fractions of necromass C that can be adsorbed per day", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "day-1", 0.09, 0.6, 0.2, this));

        // Maximum fraction of dissolved organic matter (DOC) that can be up taken by microbes  per day
        addVariable( FWSimVariable.createSimVariable("cVDom", "Maximum fraction of dissolved organic matter (DOC) that can be up taken by microbes  per day", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "day-1", 0.05, 0.5, 0.1, this));

        // Maximum fractions of necromass C that can be depolymerized per day
        addVariable( FWSimVariable.createSimVariable("cVNecro", "Maximum fractions of necromass C that can be depolymerized per day", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "day-1", 0.05, 0.5, 0.1, this));

        // Maximum fractions of POC that can be depolymerized per day
        addVariable( FWSimVariable.createSimVariable("cVPom", "Maximum fractions of POC that can be depolymerized per day", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "day-1", 0.05, 0.5, 0.1, this));

        // Bottom depth of each soil layer
        addVariable( FWSimVariable.createSimVariable("cSoilLayerDepth", "Bottom depth of each soil layer", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant, "m", null, null, null, this));

        addVariable( FWSimVariable.createSimVariable("cFineRootBeta", "", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "", null, null, 0.8932318, this));

        addVariable( FWSimVariable.createSimVariable("cExudationDist", "", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "", null, null, 2.0, this));

        addVariable( FWSimVariable.createSimVariable("cExudationK", "", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "", null, null, 1.5, this));

        addVariable( FWSimVariable.createSimVariable("cLitterInfluencedDepth", "", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "m", null, null, 0.4, this));

        // Dead roots C
        addVariable( FWSimVariable.createSimVariable("iInputBelowGroundC", "Dead roots C", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.input, "g /m3", null, null, null, this));

        // Rhizodeposits C
        addVariable( FWSimVariable.createSimVariable("iInputRhizodepositionC", "Rhizodeposits C", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.input, "g /m3", null, null, null, this));

        // Dead roots N
        addVariable( FWSimVariable.createSimVariable("iInputBelowGroundN", "Dead roots N", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.input, "g /m3", null, null, null, this));

        // Rhizodeposits N
        addVariable( FWSimVariable.createSimVariable("iInputRhizodepositionN", "Rhizodeposits N", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.input, "g /m3", null, null, null, this));

        addVariable( FWSimVariable.createSimVariable("iFineRootLength", "", DATA_TYPE.DOUBLE, CONTENT_TYPE.input, "", null, null, 5.4, this));

        addVariable( FWSimVariable.createSimVariable("iFineRootLengthPerLayer", "", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.input, "", null, null, null, this));

        // The average daily soil temperature
        addVariable( FWSimVariable.createSimVariable("iTemp", "The average daily soil temperature", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.input, "deg C", null, null, null, this));

        // The average daily Soil Water Content (SWC)
        addVariable( FWSimVariable.createSimVariable("iSWC", "The average daily Soil Water Content (SWC)", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.input, "%", null, null, null, this));

        addVariable( FWSimVariable.createSimVariable("iC12DomFlow", "", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.input, "", null, null, null, this));

        addVariable( FWSimVariable.createSimVariable("iC14DomFlow", "", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.input, "", null, null, null, this));

        addVariable( FWSimVariable.createSimVariable("iNDomFlow", "", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.input, "", null, null, null, this));

        addVariable( FWSimVariable.createSimVariable("iNMinExternalRate", "", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.input, "", null, null, null, this));

        addVariable( FWSimVariable.createSimVariable("iD14Atmosphere", "", DATA_TYPE.DOUBLE, CONTENT_TYPE.input, "", null, null, null, this));

        addVariable( FWSimVariable.createSimVariable("iCDomRateFromLitter", "", DATA_TYPE.DOUBLE, CONTENT_TYPE.input, "g/d", null, null, 0.0, this));

        addVariable( FWSimVariable.createSimVariable("iNDomRateFromLitter", "", DATA_TYPE.DOUBLE, CONTENT_TYPE.input, "g/d", null, null, 0.0, this));

        addVariable( FWSimVariable.createSimVariable("iCPomRateFromLitter", "", DATA_TYPE.DOUBLE, CONTENT_TYPE.input, "g/d", null, null, 0.0, this));

        addVariable( FWSimVariable.createSimVariable("iNPomRateFromLitter", "", DATA_TYPE.DOUBLE, CONTENT_TYPE.input, "g/d", null, null, 0.0, this));

        // The C/N ratio of the DOM dool
        addVariable( FWSimVariable.createSimVariable("DomCN", "The C/N ratio of the DOM dool", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.out, "", null, null, null, this));

        // The C/N ratio of the mineral-associated organic matter coming from DOM adsorption
        addVariable( FWSimVariable.createSimVariable("MaomDomCN", "The C/N ratio of the mineral-associated organic matter coming from DOM adsorption", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.out, "", null, null, null, this));

        // The C/N ratio of the mineral-associated organic matter coming from necromass adsorption
        addVariable( FWSimVariable.createSimVariable("MaomNecromassCN", "The C/N ratio of the mineral-associated organic matter coming from necromass adsorption", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.out, "", null, null, null, this));

        // The C/N ratio of the microbial pool
        addVariable( FWSimVariable.createSimVariable("MicrobesCN", "The C/N ratio of the microbial pool", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.out, "", null, null, null, this));

        // The C/N ratio of the necromass pool
        addVariable( FWSimVariable.createSimVariable("NecromassCN", "The C/N ratio of the necromass pool", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.out, "", null, null, null, this));

        // The C/N ratio of the POM pool
        addVariable( FWSimVariable.createSimVariable("PomCN", "The C/N ratio of the POM pool", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.out, "", null, null, null, this));

        // The fraction of soil influenced by the rhizosphere, Calculted following Finzi et al. (2018)
        addVariable( FWSimVariable.createSimVariable("RhizosphereVolumeFraction", "The fraction of soil influenced by the rhizosphere, Calculted following Finzi et al. (2018)", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.out, "*****", null, null, null, this));

        // The mass of soil in every layer, it is calculated in the model
        addVariable( FWSimVariable.createSimVariable("SoilMassArray", "The mass of soil in every layer, it is calculated in the model", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.out, "kg", null, null, null, this));

        // The variation per day of the 12C amount of the POM pool
        addVariable( FWSimVariable.createSimVariable("rC12PomRate", "The variation per day of the 12C amount of the POM pool", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.rate, "g /m3/day", null, null, null, this));

        // The variation per day of the N amount of the POM pool
        addVariable( FWSimVariable.createSimVariable("rNPomRate", "The variation per day of the N amount of the POM pool", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.rate, "g /m3/day", null, null, null, this));

        // The variation per day of the 12C amount of the DOM dool
        addVariable( FWSimVariable.createSimVariable("rC12DomRate", "The variation per day of the 12C amount of the DOM dool", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.rate, "g /m3/day", null, null, null, this));

        // The variation per day of the N amount of the DOM dool
        addVariable( FWSimVariable.createSimVariable("rNDomRate", "The variation per day of the N amount of the DOM dool", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.rate, "g /m3/day", null, null, null, this));

        // The mineral nitrogen change per day
        addVariable( FWSimVariable.createSimVariable("rNMinRate", "The mineral nitrogen change per day", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.rate, "g /m3/day", null, null, null, this));

        // The variation per day of the 12C amount of the microbial pool
        addVariable( FWSimVariable.createSimVariable("rC12MicrobesRate", "The variation per day of the 12C amount of the microbial pool", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.rate, "g /m3/day", null, null, null, this));

        // The variation per day of the N amount of the microbial pool
        addVariable( FWSimVariable.createSimVariable("rNMicrobesRate", "The variation per day of the N amount of the microbial pool", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.rate, "g /m3/day", null, null, null, this));

        // The variation per day of the 12C amount of the mineral-associated organic matter coming from DOM adsorption
        addVariable( FWSimVariable.createSimVariable("rC12MaomDomRate", "The variation per day of the 12C amount of the mineral-associated organic matter coming from DOM adsorption", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.rate, "g /m3/day", null, null, null, this));

        // The variation per day of the N amount of the mineral-associated organic matter coming from DOM adsorption
        addVariable( FWSimVariable.createSimVariable("rNMaomDomRate", "The variation per day of the N amount of the mineral-associated organic matter coming from DOM adsorption", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.rate, "g /m3/day", null, null, null, this));

        // The variation per day of the 12C amount of the mineral-associated organic matter coming from necromass adsorption
        addVariable( FWSimVariable.createSimVariable("rC12MaomNecromassRate", "The variation per day of the 12C amount of the mineral-associated organic matter coming from necromass adsorption", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.rate, "g /m3/day", null, null, null, this));

        // The variation per day of the N amount of the mineral-associated organic matter coming from necromass adsorption
        addVariable( FWSimVariable.createSimVariable("rNMaomNecromassRate", "The variation per day of the N amount of the mineral-associated organic matter coming from necromass adsorption", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.rate, "g /m3/day", null, null, null, this));

        // The variation per day of the 12C amount of the necromass pool
        addVariable( FWSimVariable.createSimVariable("rC12NecromassRate", "The variation per day of the 12C amount of the necromass pool", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.rate, "g /m3/day", null, null, null, this));

        // The variation per day of the N amount of the Necromass pool
        addVariable( FWSimVariable.createSimVariable("rNNecromassRate", "The variation per day of the N amount of the Necromass pool", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.rate, "g /m3/day", null, null, null, this));

        // The variation per day of the 12C amount of the  CO2 produiced by microbes
        addVariable( FWSimVariable.createSimVariable("rC12Co2Rate", "The variation per day of the 12C amount of the  CO2 produiced by microbes", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.rate, "g /m3/day", null, null, null, this));

        // The variation per day of the 14C amount of the POM pool
        addVariable( FWSimVariable.createSimVariable("rC14PomRate", "The variation per day of the 14C amount of the POM pool", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.rate, "g /m3/day", null, null, null, this));

        // The variation per day of the 14C amount of the DOM dool
        addVariable( FWSimVariable.createSimVariable("rC14DomRate", "The variation per day of the 14C amount of the DOM dool", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.rate, "g /m3/day", null, null, null, this));

        // The variation per day of the 14C amount of the microbial pool
        addVariable( FWSimVariable.createSimVariable("rC14MicrobesRate", "The variation per day of the 14C amount of the microbial pool", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.rate, "g /m3/day", null, null, null, this));

        // The variation per day of the 14C amount of the mineral-associated organic matter coming from DOM adsorption
        addVariable( FWSimVariable.createSimVariable("rC14MaomDomRate", "The variation per day of the 14C amount of the mineral-associated organic matter coming from DOM adsorption", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.rate, "g /m3/day", null, null, null, this));

        // The variation per day of the 14C amount of the mineral-associated organic matter coming from necromass adsorption
        addVariable( FWSimVariable.createSimVariable("rC14MaomNecromassRate", "The variation per day of the 14C amount of the mineral-associated organic matter coming from necromass adsorption", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.rate, "g /m3/day", null, null, null, this));

        // The variation per day of the 14C amount of the necromass pool
        addVariable( FWSimVariable.createSimVariable("rC14NecromassRate", "The variation per day of the 14C amount of the necromass pool", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.rate, "g /m3/day", null, null, null, this));

        // The variation per day of the 14C amount of the  CO2 produiced by microbes
        addVariable( FWSimVariable.createSimVariable("rC14Co2Rate", "The variation per day of the 14C amount of the  CO2 produiced by microbes", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.rate, "g /m3/day", null, null, null, this));

        addVariable( FWSimVariable.createSimVariable("rSurfRate", "", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.rate, "", null, null, null, this));

        // The 12C amount of the POM pool
        addVariable( FWSimVariable.createSimVariable("sC12Pom", "The 12C amount of the POM pool", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.state, "g /m3", null, null, null, this));

        // The N amount of the POM pool
        addVariable( FWSimVariable.createSimVariable("sNPom", "The N amount of the POM pool", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.state, "g /m3", null, null, null, this));

        // The 12C amount of the DOM pool
        addVariable( FWSimVariable.createSimVariable("sC12Dom", "The 12C amount of the DOM pool", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.state, "g /m3", null, null, null, this));

        // The N amount of the DOM pool
        addVariable( FWSimVariable.createSimVariable("sNDom", "The N amount of the DOM pool", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.state, "g /m3", null, null, null, this));

        // The mineral nitrogen
        addVariable( FWSimVariable.createSimVariable("sNMin", "The mineral nitrogen", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.state, "g /m3", null, null, null, this));

        // The 12C amount of the microbial pool
        addVariable( FWSimVariable.createSimVariable("sC12Microbes", "The 12C amount of the microbial pool", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.state, "g /m3", null, null, null, this));

        // The N amount of the microbial pool
        addVariable( FWSimVariable.createSimVariable("sNMicrobes", "The N amount of the microbial pool", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.state, "g /m3", null, null, null, this));

        // The 12C amount of the mineral-associated organic matter coming from DOM adsorption
        addVariable( FWSimVariable.createSimVariable("sC12MaomDom", "The 12C amount of the mineral-associated organic matter coming from DOM adsorption", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.state, "g /m3", null, null, null, this));

        // The N amount of the mineral-associated organic matter coming from DOM adsorption
        addVariable( FWSimVariable.createSimVariable("sNMaomDom", "The N amount of the mineral-associated organic matter coming from DOM adsorption", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.state, "g /m3", null, null, null, this));

        // The 12C amount of the mineral-associated organic matter coming from necromass adsorption
        addVariable( FWSimVariable.createSimVariable("sC12MaomNecromass", "The 12C amount of the mineral-associated organic matter coming from necromass adsorption", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.state, "g /m3", null, null, null, this));

        // The N amount of the mineral-associated organic matter coming from necromass adsorption
        addVariable( FWSimVariable.createSimVariable("sNMaomNecromass", "The N amount of the mineral-associated organic matter coming from necromass adsorption", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.state, "g /m3", null, null, null, this));

        // The 12C amount of the necromass pool
        addVariable( FWSimVariable.createSimVariable("sC12Necromass", "The 12C amount of the necromass pool", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.state, "g /m3", null, null, null, this));

        // The N amount of the necromass pool
        addVariable( FWSimVariable.createSimVariable("sNNecromass", "The N amount of the necromass pool", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.state, "g /m3", null, null, null, this));

        // The 12C amount of the  CO2 produiced by microbes
        addVariable( FWSimVariable.createSimVariable("sC12Co2", "The 12C amount of the  CO2 produiced by microbes", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.state, "g /m3", null, null, null, this));

        // The 14C amount of the POM pool
        addVariable( FWSimVariable.createSimVariable("sC14Pom", "The 14C amount of the POM pool", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.state, "g /m3", null, null, null, this));

        // The 14C amount of the DOM dool
        addVariable( FWSimVariable.createSimVariable("sC14Dom", "The 14C amount of the DOM dool", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.state, "g /m3", null, null, null, this));

        // The 14C amount of the microbial pool
        addVariable( FWSimVariable.createSimVariable("sC14Microbes", "The 14C amount of the microbial pool", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.state, "g /m3", null, null, null, this));

        // The 14C amount of the mineral-associated organic matter coming from DOM adsorption
        addVariable( FWSimVariable.createSimVariable("sC14MaomDom", "The 14C amount of the mineral-associated organic matter coming from DOM adsorption", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.state, "g /m3", null, null, null, this));

        // The 14C amount of the mineral-associated organic matter coming from necromass adsorption
        addVariable( FWSimVariable.createSimVariable("sC14MaomNecromass", "The 14C amount of the mineral-associated organic matter coming from necromass adsorption", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.state, "g /m3", null, null, null, this));

        // The 14C amount of the necromass pool
        addVariable( FWSimVariable.createSimVariable("sC14Necromass", "The 14C amount of the necromass pool", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.state, "g /m3", null, null, null, this));

        // The 14C amount of the  CO2 produiced by microbes
        addVariable( FWSimVariable.createSimVariable("sC14Co2", "The 14C amount of the  CO2 produiced by microbes", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.state, "g /m3", null, null, null, this));

        addVariable( FWSimVariable.createSimVariable("sSurf", "", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.state, "", null, null, null, this));

        addVariable( FWSimVariable.createSimVariable("cKMicDom", "", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "", null, null, 0.864, this));

        addVariable( FWSimVariable.createSimVariable("cCN12FreeMicrob", "", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "", null, null, 8.0, this));

        addVariable( FWSimVariable.createSimVariable("cDb0", "", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "", null, null, 3.14E-8, this));

        addVariable( FWSimVariable.createSimVariable("cDbEFoldDepth", "", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "", null, null, 0.147, this));
    
        return iFieldMap;
    }

    protected void init() 
    {

        // Order matters here. soilLayers supplies the layer thicknesses used by kmDepthProf below
        // and by the sSurf fallback further down. These profiles depend only on constants, so they
        // are built once per run rather than every day.
        soilLayers=AMPSomFunctions.soilLayers(cSoilLayerDepth.getValue());
        // The bioturbation profile is built from cDb0, the e-folding depth and the layer bottoms.
        // It is fixed for the run and later supplies DbAdjacentMean and dz to the parameter set.
        biodiffusion=AMPSomFunctions.bioDiff(cDb0.getValue(), cDbEFoldDepth.getValue(), cSoilLayerDepth.getValue());

        // Scales the five half-saturation constants to per-layer values using thickness and bulk
        // density. The same result also supplies the soil mass per layer, which is exported next.
        layerK=AMPSomFunctions.kmDepthProf(cKPom.getValue(),  cKDom.getValue(), cKNecro.getValue(), cKAdsDom.getValue(), cKAdsNecro.getValue(), soilLayers.LayerThickness(), cBulkDensity.getValue());
        SoilMassArray.setValue(layerK.SoilMass(),this);

        // The layer count comes from cSoilLayerDepth. Every per-layer constant, initial value and
        // daily input is expected to have this same length.
        int n = cSoilLayerDepth.getValue().length;
        Double[] zero=new Double[n];
        for(int i=0;i<n;i++){
            zero[i]=0.0;    
        }
        // Every rate and C/N output gets its own clone of the zero array. This gives each output a
        // defined value before the first process() call. It also means no two variables are handed
        // the same array object by this code.
        rC12PomRate.setValue((Double[])zero.clone(),this);
        rNPomRate.setValue((Double[])zero.clone(),this);
        rC12DomRate.setValue((Double[])zero.clone(),this);
        rNDomRate.setValue((Double[])zero.clone(),this);
        rNMinRate.setValue((Double[])zero.clone(),this);
        rC12MicrobesRate.setValue((Double[])zero.clone(),this);
        rNMicrobesRate.setValue((Double[])zero.clone(),this);
        rC12MaomDomRate.setValue((Double[])zero.clone(),this);
        rNMaomDomRate.setValue((Double[])zero.clone(),this);
        rC12MaomNecromassRate.setValue((Double[])zero.clone(),this);
        rNMaomNecromassRate.setValue((Double[])zero.clone(),this);
        rC12NecromassRate.setValue((Double[])zero.clone(),this);
        rNNecromassRate.setValue((Double[])zero.clone(),this);
        rC12Co2Rate.setValue((Double[])zero.clone(),this);
        rC14PomRate.setValue((Double[])zero.clone(),this);
        rC14DomRate.setValue((Double[])zero.clone(),this);
        rC14MicrobesRate.setValue((Double[])zero.clone(),this);
        rC14MaomDomRate.setValue((Double[])zero.clone(),this);
        rC14MaomNecromassRate.setValue((Double[])zero.clone(),this);
        rC14NecromassRate.setValue((Double[])zero.clone(),this);
        rC14Co2Rate.setValue((Double[])zero.clone(),this);
        rSurfRate.setValue((Double[])zero.clone(),this);

        // Each state starts from its matching initial constant. All of these, except cSurfInitial,
        // are read without a null check.
        sC12Pom.setValue(cC12PomInitial.getValue(),this);
        sNPom.setValue(cNPomInitial.getValue(),this);
        sC12Dom.setValue(cC12DomInitial.getValue(),this);
        sNDom.setValue(cNDomInitial.getValue(),this);
        sNMin.setValue(cNMinInitial.getValue(),this);
        sC12Microbes.setValue(cC12MicrobesInitial.getValue(),this);
        sNMicrobes.setValue(cNMicrobesInitial.getValue(),this);
        sC12MaomDom.setValue(cC12MaomDomInitial.getValue(),this);
        sNMaomDom.setValue(cNMaomDomInitial.getValue(),this);
        sC12MaomNecromass.setValue(cC12MaomNecromassInitial.getValue(),this);
        sNMaomNecromass.setValue(cNMaomNecromassInitial.getValue(),this);
        sC12Necromass.setValue(cC12NecromassInitial.getValue(),this);
        sNNecromass.setValue(cNNecromassInitial.getValue(),this);
        sC12Co2.setValue(cC12Co2Initial.getValue(),this);
        sC14Pom.setValue(cC14PomInitial.getValue(),this);
        sC14Dom.setValue(cC14DomInitial.getValue(),this);
        sC14Microbes.setValue(cC14MicrobesInitial.getValue(),this);
        sC14MaomDom.setValue(cC14MaomDomInitial.getValue(),this);
        sC14MaomNecromass.setValue(cC14MaomNecromassInitial.getValue(),this);
        sC14Necromass.setValue(cC14NecromassInitial.getValue(),this);
        sC14Co2.setValue(cC14Co2Initial.getValue(),this);
        // cSurfInitial is optional. When it is null, the starting sSurf profile is derived from
        // clay, silt, bulk density and layer thickness. This is why soilLayers must already exist
        // at this point.
        Double[] surfinit=cSurfInitial.getValue();
        if (surfinit==null) 
            surfinit= AMPSomFunctions.calculateCMinMaxProfile(cClayPercentage.getValue(),cSiltPercentage.getValue(),cBulkDensity.getValue(),soilLayers.LayerThickness());
        sSurf.setValue(surfinit,this);

        // The C/N outputs start at 0.0 and are first filled after the first day's update. They are
        // not computed from the initial pools.
        PomCN.setValue((Double[])zero.clone(),this);
        DomCN.setValue((Double[])zero.clone(),this);
        MicrobesCN.setValue((Double[])zero.clone(),this);
        NecromassCN.setValue((Double[])zero.clone(),this);
        MaomDomCN.setValue((Double[])zero.clone(),this);
        MaomNecromassCN.setValue((Double[])zero.clone(),this);
        // Resetting the clock here lets a repeated init() start the solver time again from 0.0.
        time=0.0;
    }

    protected void process() 
    {
       
        // The layer count is taken from the constant depth array, not from any input. A daily
        // input with fewer entries fails in the update loop below.
        int number_of_layers=cSoilLayerDepth.getValue().length;
        Double[] rhizo;
        if(iFineRootLengthPerLayer.getValue()!=null &&
                        iFineRootLengthPerLayer.getValue().length==number_of_layers){
            rhizo=AMPSomFunctions.rhizosphereVolume(cFineRootBeta.getValue(), iFineRootLengthPerLayer.getValue(), cExudationDist.getValue(), cExudationK.getValue(), cSoilLayerDepth.getValue());
        }
        else
            rhizo=AMPSomFunctions.rhizosphereVolume(cFineRootBeta.getValue(), iFineRootLength.getValue(), cExudationDist.getValue(), cExudationK.getValue(), cSoilLayerDepth.getValue());

        // Rebuilt on every call, unlike the profiles made in init(), because the rhizosphere
        // fraction it takes can change from day to day. The result is kept in the field only until
        // the next call.
        adsParameters=AMPSomFunctions.adsParameters(cKDesDom.getValue(), cKDesNecro.getValue(), cVAdsDom.getValue(), cVAdsNecro.getValue(),  cBulkDensity.getValue(), soilLayers.LayerThickness(), rhizo);

        // The solver method is fixed to "rk4" with a single step per call. With steps = 1, time
        // advances by 1.0 / 1 = 1.0 at the end of every process() call.
        String method="rk4";
        int steps=1;

        // Both temperature factors, fT and fT2, are passed on to the rate calculation.
        AMPSomFunctions.TempRateMod tmpfac=AMPSomFunctions.tempRateMod(iTemp.getValue(),true);

        // One moisture factor per layer, combining daily water content with the optimum, the
        // moisture constant, porosity and the saturation exponent of that layer.
        Double[] swf=AMPSomFunctions.moistureRateMod(iSWC.getValue(), cOptSWC.getValue(),cKSWC.getValue(),cPorosity.getValue(),cNs.getValue() );
        // The atmospheric 14C/12C ratio is derived once per day. It is shared by the root and
        // rhizodeposit inputs and by the litter inputs, so all incoming carbon carries the same
        // atmospheric signature.
        Double atm_ratio_14C_12C=AMPSomFunctions.atmospheric14C12CRatio(iD14Atmosphere.getValue(),cD13CAtmosphere.getValue());

        // Splits the total C of dead roots and rhizodeposits into 12C and 14C parts using the
        // delta-13C constants and the atmospheric ratio. The matching N inputs are not split and
        // go straight into the parameter set.
        AMPSomFunctions.IsotopicInputs inputs=AMPSomFunctions.isotopicInputs(iInputBelowGroundC.getValue(), iInputRhizodepositionC.getValue(), cD13CAtmosphere.getValue(), atm_ratio_14C_12C, cD13CBgVeg.getValue(), cD13CRhizodeposits.getValue());
 
        // Spreads the four surface litter rates over the layers down to cLitterInfluencedDepth.
        // The C rates are split into 12C and 14C with the same atmospheric ratio.
        AMPSomFunctions.LitterRates litterinputs=AMPSomFunctions.distributeLitter(cLitterInfluencedDepth.getValue(),iCDomRateFromLitter.getValue(),  iNDomRateFromLitter.getValue(), iCPomRateFromLitter.getValue(), iNPomRateFromLitter.getValue(), cSoilLayerDepth.getValue(), atm_ratio_14C_12C);
        // The constructor is positional, so the arguments must stay in the component order of
        // SOMParameters. Reordering two arrays of the same type still compiles, but it hands the
        // wrong values to calculateRates. Daily values (fT, fT2, swf, the adsorption rates and all
        // inputs) are mixed here with the depth profiles fixed in init().
        AMPSomFunctions.SOMParameters pm=new AMPSomFunctions.SOMParameters(
                cVPom.getValue(),   
                cVDom.getValue(), 
                cVNecro.getValue(), 
                cKMic.getValue(), 
                cKMicDom.getValue(), 
                cCN12FreeMicrob.getValue(), 
                cCue.getValue(), 
                cNue.getValue(), 
                tmpfac.fT(),
                tmpfac.fT2(),
                swf, 
                layerK.KPomPerLayer(),
                layerK.KDomPerLayer(),
                layerK.KNecroPerLayer(), 
                adsParameters.VAdsDom(), 
                adsParameters.VAdsNecro(), 
                layerK.KAdsDomPerLayer(), 
                layerK.KAdsNecroPerLayer(), 
                adsParameters.KDesDom(), 
                adsParameters.KDesNecro(), 
                cSoilLayerDepth.getValue(), 
                biodiffusion.DbAdjacentMean(), 
                biodiffusion.dz(), 
                inputs.BGVegDeadRoots12C(), 
                inputs.BGVegDeadRoots14C(), 
                iInputBelowGroundN.getValue(),  
                inputs.BGVegRhizodeposition12C(), 
                inputs.BGVegRhizodeposition14C(), 
                iInputRhizodepositionN.getValue(),  
                iNDomFlow.getValue(),
                iC12DomFlow.getValue(), 
                iC14DomFlow.getValue(), 
                iNMinExternalRate.getValue(), 
                litterinputs.C12Dom(),
                litterinputs.C14Dom(),
                litterinputs.NDom(),
                litterinputs.C12Pom(),
                litterinputs.C14Pom(),
                litterinputs.NPom());
            Double[] parameters=pm.toArray();	
        
        // The order is 12C, 14C and N for POM, DOM, microbes, necromass, MAOM from DOM and MAOM
        // from necromass, then the two CO2 pools, mineral N and sSurf last. It has to agree with
        // the SOMVariables component order, because toArray and fromArray both rely on it.
        AMPSomFunctions.SOMVariables st=new  AMPSomFunctions.SOMVariables(
                sC12Pom.getValue(), 
        sC14Pom.getValue(), 
        sNPom.getValue(), 
        sC12Dom.getValue(), 
        sC14Dom.getValue(), 
        sNDom.getValue(), 
        sC12Microbes.getValue(),
        sC14Microbes.getValue(), 
        sNMicrobes.getValue(), 
        sC12Necromass.getValue(), 
        sC14Necromass.getValue(), 
        sNNecromass.getValue(), 
        sC12MaomDom.getValue(), 
        sC14MaomDom.getValue(), 
        sNMaomDom.getValue(), 
        sC12MaomNecromass.getValue(), 
        sC14MaomNecromass.getValue(), 
        sNMaomNecromass.getValue(), 
        sC12Co2.getValue(), 
        sC14Co2.getValue(), 
        sNMin.getValue(),
        sSurf.getValue());
        Double[] states=st.toArray();

        // One call advances every pool by a single solver step. calculateRates gets the current
        // time, the flattened state array and the flattened parameter array. fromArray unpacks the
        // result in the same layout toArray used at 922, so each pool comes back under its own
        // name. The solver output is later added to the states unchanged, so these arrays act as
        // the change over the whole call, not as a derivative to be scaled.
        AMPSomFunctions.SOMVariables Rates=AMPSomFunctions.SOMVariables.fromArray(ODESolver.solve(method
                , steps
                , time
                , states
                , parameters
                , (t, s, p)->AMPSomFunctions.calculateRates(t,s,p))
        );
        
        // The solver result is published as the rate outputs before the states are advanced. The
        // update loop below reads these stored rates back rather than the solver result itself.
        rC12PomRate.setValue(Rates.C12Pom(),this);
        rNPomRate.setValue(Rates.NPom(),this);
        rC12DomRate.setValue(Rates.C12Dom(),this);
        rNDomRate.setValue(Rates.NDom(),this);
        rNMinRate.setValue(Rates.NMin(),this);
        rC12MicrobesRate.setValue(Rates.C12Microbes(),this);
        rNMicrobesRate.setValue(Rates.NMicrobes(),this);
        rC12MaomDomRate.setValue(Rates.C12MaomDom(),this);
        rNMaomDomRate.setValue(Rates.NMaomDom(),this);
        rC12MaomNecromassRate.setValue(Rates.C12MaomNecromass(),this);
        rNMaomNecromassRate.setValue(Rates.NMaomNecromass(),this);
        rC12NecromassRate.setValue(Rates.C12Necromass(),this);
        rNNecromassRate.setValue(Rates.NNecromass(),this);
        rC12Co2Rate.setValue(Rates.C12Co2(),this);
        rC14PomRate.setValue(Rates.C14Pom(),this);
        rC14DomRate.setValue(Rates.C14Dom(),this);
        rC14MicrobesRate.setValue(Rates.C14Microbes(),this);
        rC14MaomDomRate.setValue(Rates.C14MaomDom(),this);
        rC14MaomNecromassRate.setValue(Rates.C14MaomNecromass(),this);
        rC14NecromassRate.setValue(Rates.C14Necromass(),this);
        rC14Co2Rate.setValue(Rates.C14Co2(),this);
        rSurfRate.setValue(Rates.Surf(),this);

        // States are advanced in place by adding each rate to the matching element of the array
        // that getValue returns. The loop indexes every per-layer input, rate and state array up
        // to number_of_layers. Any array shorter than cSoilLayerDepth stops the run with an
        // ArrayIndexOutOfBoundsException.
        for (int i=0;i<number_of_layers;i++){
            sC12Pom.getValue()[i]=sC12Pom.getValue()[i]+rC12PomRate.getValue()[i];
            sNPom.getValue()[i]=sNPom.getValue()[i]+rNPomRate.getValue()[i];
            sC12Dom.getValue()[i]=sC12Dom.getValue()[i]+rC12DomRate.getValue()[i];
            sNDom.getValue()[i]=sNDom.getValue()[i]+rNDomRate.getValue()[i];
            sNMin.getValue()[i]=sNMin.getValue()[i]+rNMinRate.getValue()[i];
            sC12Microbes.getValue()[i]=sC12Microbes.getValue()[i]+rC12MicrobesRate.getValue()[i];
            sNMicrobes.getValue()[i]=sNMicrobes.getValue()[i]+rNMicrobesRate.getValue()[i];
            sC12MaomDom.getValue()[i]=sC12MaomDom.getValue()[i]+rC12MaomDomRate.getValue()[i];
            sNMaomDom.getValue()[i]=sNMaomDom.getValue()[i]+rNMaomDomRate.getValue()[i];
            sC12MaomNecromass.getValue()[i]=sC12MaomNecromass.getValue()[i]+rC12MaomNecromassRate.getValue()[i];
            sNMaomNecromass.getValue()[i]=sNMaomNecromass.getValue()[i]+rNMaomNecromassRate.getValue()[i];
            sC12Necromass.getValue()[i]=sC12Necromass.getValue()[i]+rC12NecromassRate.getValue()[i];
            sNNecromass.getValue()[i]=sNNecromass.getValue()[i]+rNNecromassRate.getValue()[i];
            sC12Co2.getValue()[i]=sC12Co2.getValue()[i]+rC12Co2Rate.getValue()[i];
            sC14Pom.getValue()[i]=sC14Pom.getValue()[i]+rC14PomRate.getValue()[i];
            sC14Dom.getValue()[i]=sC14Dom.getValue()[i]+rC14DomRate.getValue()[i];
            sC14Microbes.getValue()[i]=sC14Microbes.getValue()[i]+rC14MicrobesRate.getValue()[i];
            sC14MaomDom.getValue()[i]=sC14MaomDom.getValue()[i]+rC14MaomDomRate.getValue()[i];
            sC14MaomNecromass.getValue()[i]=sC14MaomNecromass.getValue()[i]+rC14MaomNecromassRate.getValue()[i];
            sC14Necromass.getValue()[i]=sC14Necromass.getValue()[i]+rC14NecromassRate.getValue()[i];
            sC14Co2.getValue()[i]=sC14Co2.getValue()[i]+rC14Co2Rate.getValue()[i];
            sSurf.getValue()[i]=sSurf.getValue()[i]+rSurfRate.getValue()[i];
            // The C/N ratios are taken after the pools of this layer have been updated, so they
            // describe the end-of-day state. Only the 12C amount is used as carbon, and 14C is
            // left out. When an N pool is 0.0 the ratio becomes Infinity, or NaN when the C pool
            // is 0.0 too, following Java double division.
            PomCN.getValue()[i]=sC12Pom.getValue()[i]/sNPom.getValue()[i];
            DomCN.getValue()[i]=sC12Dom.getValue()[i]/sNDom.getValue()[i];
            MicrobesCN.getValue()[i]=sC12Microbes.getValue()[i]/sNMicrobes.getValue()[i];
            NecromassCN.getValue()[i]=sC12Necromass.getValue()[i]/sNNecromass.getValue()[i];
            MaomDomCN.getValue()[i]=sC12MaomDom.getValue()[i]/sNMaomDom.getValue()[i];
            MaomNecromassCN.getValue()[i]=sC12MaomNecromass.getValue()[i]/sNMaomNecromass.getValue()[i];
        }
        // Exported after the update, so the fraction shown is the one used for this day's
        // adsorption parameters.
        RhizosphereVolumeFraction.setValue(rhizo,this);
        // Advances the solver clock by 1.0 / steps, which is 1.0 per call with the current steps =
        // 1. init() sets it back to 0.0.
        time=time+1.0/steps;
    }
    
    public HashMap<String, FWSimVariable<?>> fillTestVariables(int aParamIndex, TEST_STATE aDefineOrCheck)
    {
      return iFieldMap;
    }
    
    protected FWSimComponent clone(FWSimVarMap aVarMap)
    {
       // The copy is built from the same field and input maps with the new variable map. It is not
       // initialised here, so init() must run before its first process() call.
       return new AMPSom(iName, iFieldMap, iInputMap, iSimComponentElement, aVarMap, iOrderNumber);
    }

}
