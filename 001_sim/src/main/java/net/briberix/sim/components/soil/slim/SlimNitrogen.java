/*
 * Simulates the daily mineral nitrogen of a layered soil: ammonium, and nitrate split into mobile,
 * retained and fixed parts per layer. init reads constants and input variables, derives each
 * layer's initial water fractions and turns initial concentrations into per-layer amounts. process
 * may rerun init and then calls Predicj once per step. Predicj merges external mineralisation or
 * inorganic N, adds fertiliser to the top layer, moves nitrate with LeachingSolutes, nitrifies
 * ammonium, and calls Avail then TakeUp when a transpiring crop is present. The t-prefixed arrays
 * and the running totals carry state between steps in milligrams per square metre, which is 1000
 * times the gram-per-square-metre variables.
 */
package net.briberix.sim.components.soil.slim;

import java.util.HashMap;

import net.briberix.core.logging.Logger;
import net.briberix.sim.exceptions.SimFieldTypeException;
import net.briberix.sim.exceptions.SimValueOutOfRangeException;
import net.briberix.sim.model.FWSimComponent;
import net.briberix.sim.util.FWSimVarMap;
import net.briberix.sim.util.FWSimVariable;

import org.jdom2.Element;

/**
 * Simulation component whose variables are declared in createVariables, bound and initialised in
 * init, and advanced once per process call; every per-layer array is sized from the number of
 * layer depths.
 */
public class SlimNitrogen extends FWSimComponent {

    /* ******************************************************************* */
    //Constants
    /* ******************************************************************* */
    //Parameter
    private int LayerCount;
    /**
     * Set back to true by init so that the first Predicj after initialisation keeps the amounts
     * init derived and ignores iNinorg; later calls take iNinorg when it is present.
     */
    private boolean initialNinorg=true;
    private FWSimVariable<Double[]> SoilLayerDepth;
    private FWSimVariable<Double[]> BulkDensity;
    /**
     * Layers with an index below this count use the topsoil defaults (WMGENT, WRGENT, WRST) in
     * init; deeper layers use the subsoil ones.
     */
    private FWSimVariable<Integer> MT;
    private FWSimVariable<Double> SCONC;  //nitrate concentration in rain
    private FWSimVariable<Double[]> CNO3;
    private FWSimVariable<Double[]> CNH4;
    private FWSimVariable<Double> SCMIN; // minimum unextractable nitrate concentration
    private FWSimVariable<Double> FLOWNR; // maximum N uptake rate per unit root length
    private FWSimVariable<Double> AMR1; // First Coeff for nitrification
    private FWSimVariable<Double> AMR2; // Second Coeff for nitrification
    private FWSimVariable<Double> TEMCO2; // temperature coefficient for nitrification
    private FWSimVariable<Double> AX; // proportion of ammonium that can be taken up
    private FWSimVariable<Double> AREA; // area of the plot
    private FWSimVariable<Double> BGEN; // Layer Mass per unit area
    private FWSimVariable<Double> AMEQ; // Equilibrium Value of adsorbed ammonium in not nitrifiable form
    /**
     * Initial soil moisture deficit in mm, used only by the estimated-water branch of init, where
     * it is drawn down layer by layer from the top.
     */
    private FWSimVariable<Double> SMDinit;
    private FWSimVariable<Double> WRST, WRSS;
    private FWSimVariable<Double> WMGENT, WMGENS;
    private FWSimVariable<Double> WRGENT, WRGENS;
    /**
     * When true, init builds water fractions from the generic topsoil and subsoil defaults and
     * SMDinit instead of the measured water retention fractions.
     */
    private FWSimVariable<Boolean> IFWGEN;
    private FWSimVariable<Double> RAIN;
    private FWSimVariable<Double[]> TotalWater;
    private FWSimVariable<Double[]> WR;
    private FWSimVariable<Double[]> WM;
    /**
     * Water per layer in mm above residual water, taken from init and then from the end of each
     * LeachingSolutes call; it is the divisor for the next step's nitrate concentration.
     */
    private FWSimVariable<Double[]> WTBefore;
    private FWSimVariable<Double[]> WLM;
    private FWSimVariable<Double[]> WHT15R;
    private FWSimVariable<Double[]> DRYFAC; // dryness factor
    private FWSimVariable<Double[]> TEMP;
    private FWSimVariable<Double[]> SALRL;
    /**
     * Water leaving each layer through its lower boundary; a positive value flows down into the
     * next layer and a negative value flows up from the layer below.
     */
    private FWSimVariable<Double[]> WFlux;
    private FWSimVariable<Double> WFAST;
    private FWSimVariable<Double[]> DUL;
    private FWSimVariable<Double[]> AML;
    private FWSimVariable<Double[]> RLL;
    private FWSimVariable<Double[]> SAT;
    private FWSimVariable<Double[]> SW;
    private FWSimVariable<Double[]> ResidualWater;
    private FWSimVariable<Double> ActualTranspiration;
    private FWSimVariable<Double> NDEM;
    /**
     * Per-layer ammonium released or immobilised from organic matter in g per square metre;
     * ignored for a step when null or of the wrong length.
     */
    private FWSimVariable<Double[]> RMIN;
    /**
     * Per-layer total inorganic N from another component; when present it replaces each layer's
     * ammonium plus nitrate at the start of a step.
     */
    private FWSimVariable<Double[]> iNinorg;
    private FWSimVariable<Double> AMMFERT;
    private FWSimVariable<Double> SMFERT;
    /**
     * Number of rooted layers; Avail and TakeUp work only on layers 0 to MD95-1.
     */
    private FWSimVariable<Integer> MD95;
    /**
     * Layer thickness in metres, set from the first layer depth; init requires every later layer
     * to have the same thickness when condition checks are on.
     */
    private FWSimVariable<Double> THICKL;
    private FWSimVariable<Boolean> WithCrop;
    private FWSimVariable<Boolean> iDoInitialize;
    /* ******************************************************************* */
    //Output
    /* ******************************************************************* */
    private FWSimVariable<Double[]> NitrificationRate;
    private FWSimVariable<Double> NUptake;
    private FWSimVariable<Double> NH4inProfile;
    private FWSimVariable<Double> NO3inProfile;
    private FWSimVariable<Double> CropAvailableNinProfile;
    private FWSimVariable<Double> MineralNinProfile;
    private FWSimVariable<Double> FixedNitrateinProfile;
    private FWSimVariable<Double> NitrateLossSeepage;
    private FWSimVariable<Double> NitrateLossFastSeepage;
    private FWSimVariable<Double[]> Ninorg;
    private FWSimVariable<Double> CummulatedRainN;
    private FWSimVariable<Double> CummulatedSeepN;
    private FWSimVariable<Double> CummulatedRunoffN;
    private FWSimVariable<Double> CummulatedDrainN;
    private FWSimVariable<Double> CummulatedFertilizerN;
    private FWSimVariable<Double> CummulatedUptakeN;
    private FWSimVariable<Double> CummulatedMineralizedN;
    private FWSimVariable<Double> CNH4F;
    private FWSimVariable<Double> CNO3F;
    /**
     * Net nitrate flux across the bottom of each layer, downward outflow minus upward inflow, in g
     * per square metre.
     */
    private FWSimVariable<Double[]> Nflux;
    private FWSimVariable<Double[]> NitrateUptakePerLayer;
    private FWSimVariable<Double[]> AmmoniumUptakePerLayer;
    private FWSimVariable<Double[]> NitrogenUptakePerLayer;
    private FWSimVariable<Double> MineralNBalance;
    
    /**
     * Output variables for mobile, retained, soil-available (mobile plus retained), ammonium,
     * fixed and total nitrate per layer, written from the matching t-prefixed arrays at the end of
     * Predicj.
     */
    private FWSimVariable<Double[]> SM;
    private FWSimVariable<Double[]> SR;
    private FWSimVariable<Double[]> AMM;
    private FWSimVariable<Double[]> ST;
    private FWSimVariable<Double[]> FixedNitrate;
    private FWSimVariable<Double[]> TotalNitrate;
    //Temporary Arrays
    private double[] tSM;
    private double[] tSR;
    private double[] tAMM;
    private double[] tST;
    private double[] tTotalNitrate;
    private double[] tFixedNitrate;
    private double[] tNitrateUptakePerLayer;
    private double[] tAmmoniumUptakePerLayer;
    /**
     * Residual water per layer in mm; it is subtracted from total water before nitrate is split
     * between water fractions.
     */
    private double[] tResidualWater;

    /**
     * Per-layer crop-available mobile nitrate, retained nitrate and ammonium from Avail; TakeUp
     * divides uptake among layers in proportion to them.
     */
    private double[] CANM;
    private double[] CANR;
    private double[] CAA;
    /**
     * Profile totals of CANM, CANR and CAA, recalculated on each Avail call.
     */
    private double CANMT;
    private double CANRT;
    private double CAAT;
    /**
     * Daily demand met from ammonium (CRAN) and from nitrate (CRNN); TakeUp splits ENDEM between
     * them in the ratio of available ammonium to available nitrate.
     */
    private double CRAN;
    private double CRNN;
    /**
     * Scratch values per layer in Avail: available mobile nitrate, retained nitrate, ammonium and
     * their sum.
     */
    private double SANR;
    private double SANM;
    private double SAA;
    private double SAN;
    /**
     * Root uptake capacity of one layer (RCN) and its shares for mobile nitrate, retained nitrate
     * and ammonium, set in Avail.
     */
    private double RCN;
    private double RCNM;
    private double RCNR;
    private double RCA;
    /**
     * Running totals of ammonium and nitrate removed by crop uptake, added in TakeUp and reset
     * only by init.
     */
    private double CNH4P;
    private double CNO3P;
    /**
     * Running totals of nitrification, lowered for ammonium and raised for nitrate by the same
     * amount in each layer.
     */
    private double CNH4N;
    private double CNO3N;
    /**
     * Profile sums of ammonium and of mobile plus retained nitrate at the end of a step, exported
     * as NH4inProfile and NO3inProfile.
     */
    private double CNH4S;
    private double CNO3S;
    private double CNH4M;
    /**
     * Total crop-available N in the rooted layers from Avail.
     */
    private double CANT;
    /**
     * Nitrogen actually taken up this step, the smaller of demand and CANT; it stays zero on steps
     * with no crop or no transpiration.
     */
    private double ENDEM;
    private double CNO3R;
    /**
     * Per-layer and profile running totals of mineralisation inputs, kept across steps until init
     * runs again.
     */
    private double[] RMINC;
    private double RMINT;
    /**
     * Running totals of seepage, drain, fast-flow and rain nitrate, added to in every
     * LeachingSolutes call.
     */
    private double CSOLS;
    private double CSOLD;
    private double CSOLF;
    private double CSOLR;
    /**
     * Rain N, drain N, fast-flow N and bottom seepage N for the current step only, set in
     * LeachingSolutes and used by the balance in Predicj.
     */
    private double SRAIN;
    private double SDRAIN;
    private double SFAST;
    private double SSEEP;

    /**
     * Builds a component bound to the given variable map; clone uses this to copy the component
     * onto another map.
     */
    public SlimNitrogen(String aName, HashMap<String, FWSimVariable<?>> aFieldMap, HashMap<String, String> aInputMap, Element aSimComponentElement, FWSimVarMap aVarMap, int aOrderNumber) {
        super(aName, aFieldMap, aInputMap, aSimComponentElement, aVarMap, aOrderNumber);
    }

    public SlimNitrogen() {
    }

    /**
     * Registers every constant, input, state and output variable with name, description, data
     * type, content type, unit, minimum, maximum and default, then returns the shared field map;
     * init later fetches each by name.
     */
    @Override
    public HashMap<String, FWSimVariable<?>> createVariables() {
        /* ******************************************************************* */
        //Constants
        /* ******************************************************************* */
        //Parameter
        addVariable(FWSimVariable.createSimVariable("cSoilLayerDepth", "", FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/metre", null, null, null, this));
        addVariable(FWSimVariable.createSimVariable("cBulkDensity", "", FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/gram_per_cubic_centimetre", null, null, null, this));
        addVariable(FWSimVariable.createSimVariable("cSoilWaterFieldCapacity", "", FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/cubic_metre_per_cubic_metre", null, null, null, this));
        addVariable(FWSimVariable.createSimVariable("cSoilWaterReducedThreshold", "", FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/cubic_metre_per_cubic_metre", null, null, null, this));
        addVariable(FWSimVariable.createSimVariable("cSoilWaterWiltingPoint", "", FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/cubic_metre_per_cubic_metre", null, null, null, this));
        addVariable(FWSimVariable.createSimVariable("cSoilWaterSaturation", "", FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/cubic_metre_per_cubic_metre", null, null, null, this));
        addVariable(FWSimVariable.createSimVariable("cSoilWaterResidual", "", FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/cubic_metre_per_cubic_metre", null, null, null, this));
        addVariable(FWSimVariable.createSimVariable("cSoilWaterInitial", "", FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/cubic_metre_per_cubic_metre", null, null, null, this));
        // Initial nitrate and ammonium are given as mg per kg of soil and converted to per-area
        // amounts in init using bulk density and layer thickness.
        addVariable(FWSimVariable.createSimVariable("cCNO3", "initial amount of nitrate in the soil layer i", FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/milligram_per_kilogram", 0.0, 20.0, null, this));
        addVariable(FWSimVariable.createSimVariable("cCNH4", "initial amount of ammonium in the soil layer i", FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/milligram_per_kilogram", 0.0, 20.0, null, this));
        // Default of 5 topsoil layers for MT.
        addVariable(FWSimVariable.createSimVariable("cMT", "", FWSimVariable.DATA_TYPE.INT, FWSimVariable.CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", 0, 1000, 5, this));
        addVariable(FWSimVariable.createSimVariable("cSCONC", "nitrate concentration in rain", FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/gram_per_cubic_metre", 0.0, 100.0, 5.0, this));
        addVariable(FWSimVariable.createSimVariable("cDP", "The proportion of nitrate and water lost from layer MD (the layer : containing the drains) that is lost through the drains", FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", 0.0, 20.0, 0.0, this));
        addVariable(FWSimVariable.createSimVariable("cSCMIN", "Minimum unextractable concentration of soil nitrate", FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/gram_per_cubic_metre", 0.0, 20.0, 0.001, this));
        addVariable(FWSimVariable.createSimVariable("cFLOWNR", "maximum uptake rate of total mineral nitrogen per day", FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre", 0.0, 1000.0, 40.0, this));
        addVariable(FWSimVariable.createSimVariable("cAMR1", "1st nitrification constant", FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", 0.0, 20.0, 0.32, this));
        addVariable(FWSimVariable.createSimVariable("cAMR2", "2nd nitrification constant", FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", 0.0, 20.0, 0.1363, this));
        addVariable(FWSimVariable.createSimVariable("cTEMCO1", "temperature coefficient for ammonification", FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", 0.0, null, 7000.0, this));
        addVariable(FWSimVariable.createSimVariable("cTEMCO2", "temperature coefficient for nitrification", FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", 0.0, null, 7000.0, this));
        addVariable(FWSimVariable.createSimVariable("cAX", "proportion of ammonium available to crop", FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", 0.0, 20.0, 0.8, this));
        addVariable(FWSimVariable.createSimVariable("cAREA", "", FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/square_metre", 0.0, 20.0, 1.0, this));
        addVariable(FWSimVariable.createSimVariable("cBGEN", "", FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_square_metre", 0.0, 20.0, 1.0, this));
        addVariable(FWSimVariable.createSimVariable("cAMEQ", "proportion of ammonium on clay unavailable to nitrifiers", FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", 0.0, 20.0, 0.0, this));
        addVariable(FWSimVariable.createSimVariable("cSMD", "Initial soil Moisture Deficit as estimated by the user (only used when initial soil water fractions are not provided)", FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/millimetre", 0.0, 20.0, 0.0, this));
        addVariable(FWSimVariable.createSimVariable("cWRST", "the amount of water that is not available for transport of water and solutes in the topsoil layers (only used if water retention characteristics are unknown)", FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/millimetre", 0.0, 20.0, 0.0, this));
        addVariable(FWSimVariable.createSimVariable("cWRSS", "the amount of water that is not available for water and solute transport in the subsoil layers (only used if water retention characteristics are unknown)", FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/millimetre", 0.0, 20.0, 0.0, this));
        addVariable(FWSimVariable.createSimVariable("cWMGENT", "Default values for mobile water (WM) in the topsoil layers (only used if water retention characteristics are unknown)", FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/millimetre", 0.0, 20.0, 0.0, this));
        addVariable(FWSimVariable.createSimVariable("cWMGENS", "Default values for mobile water (WM) in the subsoil layers (only used if water retention characteristics are unknown)", FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/millimetre", 0.0, 20.0, 0.0, this));
        addVariable(FWSimVariable.createSimVariable("cWRGENS", "", FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/millimetre", 0.0, 20.0, 0.0, this));
        addVariable(FWSimVariable.createSimVariable("cWRGENT", "Default values for retained water (WR) in the subsoil layers (only used if water retention characteristics are unknown)", FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/millimetre", 0.0, 20.0, 0.0, this));
        addVariable(FWSimVariable.createSimVariable("cIFWGEN", "Switch to use estimates for initial soil water content in topsoil and subsoil (set to TRUE if initial water retention characteristics are unknown)", FWSimVariable.DATA_TYPE.BOOLEAN, FWSimVariable.CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, false, this));
        //Inputs
        addVariable(FWSimVariable.createSimVariable("iDoInitialize", "Switch to re-initialize the model with initial values.", FWSimVariable.DATA_TYPE.BOOLEAN, FWSimVariable.CONTENT_TYPE.input, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, false, this));
        addVariable(FWSimVariable.createSimVariable("iSoilTemperature", "Soil temperature in layer i", FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.input, "http://www.wurvoc.org/vocabularies/om-1.8/degree_Celsius", null, null, null, this));
        addVariable(FWSimVariable.createSimVariable("iWithCrop", "Switch to indicate the days of the year where a crop is present", FWSimVariable.DATA_TYPE.BOOLEAN, FWSimVariable.CONTENT_TYPE.input, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, false, this));
        addVariable(FWSimVariable.createSimVariable("iMD95", "Number of deepest soil layer containing roots (provided by other SimComponents e.g. SlimRoots)", FWSimVariable.DATA_TYPE.INT, FWSimVariable.CONTENT_TYPE.input, "http://www.wurvoc.org/vocabularies/om-1.8/one", 0, 10000, 0, this));
        addVariable(FWSimVariable.createSimVariable("iActualTranspiration", "Actual crop transpiration as affected by crop water demand and crop available soil water", FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.input, "http://www.wurvoc.org/vocabularies/om-1.8/millimetre", 0.0, 20.0, 0.0, this));
        addVariable(FWSimVariable.createSimVariable("iRAIN", "Precipitation", FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.input, "http://www.wurvoc.org/vocabularies/om-1.8/millimetre", 0.0, 20.0, 0.0, this));
        addVariable(FWSimVariable.createSimVariable("iTotalWater", "Total water content in each soil layer (mm)", FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.input, "http://www.wurvoc.org/vocabularies/om-1.8/millimetre", null, null, null, this));
        addVariable(FWSimVariable.createSimVariable("iRetainedWater", "Daily amount of retained water (WR) in each soil layer (mm)", FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.input, "http://www.wurvoc.org/vocabularies/om-1.8/millimetre", null, null, null, this));
        addVariable(FWSimVariable.createSimVariable("iMobileWater", "Daily amount of mobile water (WM) in each soil layer (mm)", FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.input, "http://www.wurvoc.org/vocabularies/om-1.8/millimetre", null, null, null, this));
        addVariable(FWSimVariable.createSimVariable("iLessMobileWater", "Total amount of less mobile water (WR-WHT15R) in each layer (only used for solute transport)", FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.input, "http://www.wurvoc.org/vocabularies/om-1.8/millimetre", null, null, null, this));
        addVariable(FWSimVariable.createSimVariable("iPercolatingWater", "Water percolating out from layer i", FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.input, "http://www.wurvoc.org/vocabularies/om-1.8/millimetre", null, null, null, this));
        addVariable(FWSimVariable.createSimVariable("iWHT15R", "Retained water below 0.5*wilting point in each layer not available for movement of solutes", FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.input, "http://www.wurvoc.org/vocabularies/om-1.8/millimetre", null, null, null, this));
        addVariable(FWSimVariable.createSimVariable("iDrynessFactor", "Dryness factor in each layer (input to SlimWater)", FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.input, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, null, this));
        addVariable(FWSimVariable.createSimVariable("iRootLength", "Total root length in layer i (sum of lateral and and seminal roots)", FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.input, "http://www.wurvoc.org/vocabularies/om-1.8/metre", null, null, null, this));
        addVariable(FWSimVariable.createSimVariable("iWFAST", "From SlimWater: If cCalculateSurfaceRunoff is TRUE: Daily amount of surface run-off (mm); If FALSE: WFAST is the infiltration excess water by-passing the soil matrix", FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.input, "http://www.wurvoc.org/vocabularies/om-1.8/millimetre", 0.0, 20.0, 0.0, this));
        addVariable(FWSimVariable.createSimVariable("iNDemand", "Total daily nitrogen demand by the crop", FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.input, "http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre", 0.0, 2000.0, 0.0, this));
        addVariable(FWSimVariable.createSimVariable("iAmmoniumFertilisation", "Amount of ammonium-N in mineral fertilizer ", FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.input, "http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre", 0.0, 2000.0, 0.0, this));
        addVariable(FWSimVariable.createSimVariable("iNitrateFertilisation", "Amount of nitrate-N in mineral fertilizer", FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.input, "http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre", 0.0, 2000.0, 0.0, this));
        addVariable(FWSimVariable.createSimVariable("iNMineralisationRate", "Daily rate of ammonium produced or immobilised from organic matter transformation", FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.input, "http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre", null, null, null, this));
        addVariable(FWSimVariable.createSimVariable("iNinorg", "Amount of inorganic (mineral) N per soil layer from another SimComponent simulating daily soil organic matter transformations", FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.input, "http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre", null, null, null, this));

        /* ******************************************************************* */
        //State
        /* ******************************************************************* */
        addVariable(FWSimVariable.createSimVariable("sWaterBefore", "amount of water in layer i before leaching", FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.state, "http://www.wurvoc.org/vocabularies/om-1.8/millimetre", null, null, null, this));

        //Output
        addVariable(FWSimVariable.createSimVariable("NH4inProfile", "Daily total amount of ammonium in the soil profile", FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.out, "http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre", null, null, 0.0, this));
        addVariable(FWSimVariable.createSimVariable("NO3inProfile", "Daily Total amount of nitrate in the soil profile (without fixed nitrate)", FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.out, "http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre", null, null, 0.0, this));
        addVariable(FWSimVariable.createSimVariable("CropAvailableNinProfile", "Daily total amount of crop available N in the soil profile", FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.out, "http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre", null, null, 0.0, this));
        addVariable(FWSimVariable.createSimVariable("NUptake", "Nitrogen uptake by the roots", FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.out, "http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre", null, null, 0.0, this));
        addVariable(FWSimVariable.createSimVariable("NitrateLossSeepage", "Nitrate loss at the lower boundary of the soil profile through percolation", FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.out, "http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre", null, null, 0.0, this));
        addVariable(FWSimVariable.createSimVariable("NitrateLossFastSeepage", "Nitrate loss through runoff or preferential flow", FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.out, "http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre", null, null, 0.0, this));
        addVariable(FWSimVariable.createSimVariable("FixedNitrateinProfile", "Nitrate-N in the soil profile that is fixed (not available for the plant)", FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.out, "http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre", null, null, 0.0, this));
        addVariable(FWSimVariable.createSimVariable("MineralNinProfile", "Mineral N  as the sum of ammonium-N and nitrate-N (including fixed nitrate) in the soil profile", FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.out, "http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre", null, null, 0.0, this));
        addVariable(FWSimVariable.createSimVariable("NitrificationRate", "Daily change in nitrate due to nitrification in each soil layer", FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.out, "http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre", null, null, null, this));
        addVariable(FWSimVariable.createSimVariable("Ammonium", "Amount of ammonium in layer i in g*m-2", FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.out, "http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre", null, null, null, this));
        addVariable(FWSimVariable.createSimVariable("SoilAvailNitrate", "Nitrate in mobile+retained water fractions (without fixed nitrate) in layer i", FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.out, "http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre", null, null, null, this));
        addVariable(FWSimVariable.createSimVariable("Nitrate", "Amount of Nitrate in all water fractions (mobile, retained, fixed) in layer i", FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.out, "http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre", null, null, null, this));
        addVariable(FWSimVariable.createSimVariable("MobileNitrate", "Amount of solutes (nitrate) in the mobile water fraction in layer i", FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.out, "http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre", null, null, null, this));
        addVariable(FWSimVariable.createSimVariable("RetainedNitrate", "Amount of solutes (nitrate) in the retainded water fraction in layer i", FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.out, "http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre", null, null, null, this));
        addVariable(FWSimVariable.createSimVariable("FixedNitrate", "Amount of Nitrate fixed in layer i", FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.out, "http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre", null, null, null, this));
        addVariable(FWSimVariable.createSimVariable("Ninorg", "Amount of inorganic N in layer i after leaching and crop uptake", FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.out, "http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre", null, null, null, this));
        addVariable(FWSimVariable.createSimVariable("NitrateUptakePerLayer", "Nitrate uptake per layer", FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.out, "http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre", null, null, null, this));
        addVariable(FWSimVariable.createSimVariable("AmmoniumUptakePerLayer", "Ammonium uptake per layer", FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.out, "http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre", null, null, null, this));
        addVariable(FWSimVariable.createSimVariable("NitrogenUptakePerLayer", "Nitrogen(Nitrate and Ammonium) uptake per layer", FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.out, "http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre", null, null, null, this));
        addVariable(FWSimVariable.createSimVariable("CummulatedFertilizerAmmonium", "Cummulated amount of ammonium added as mineral fertilizer", FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.out, "http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre", null, null, 0.0, this));
        addVariable(FWSimVariable.createSimVariable("CummulatedFertilizerNitrate", "Cummulated amount of nitrate added as mineral fertilizer", FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.out, "http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre", null, null, 0.0, this));
        addVariable(FWSimVariable.createSimVariable("CummulatedRainN", "Cumulated amount of nitorgen in rainfall", FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.out, "http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre", null, null, 0.0, this));
        addVariable(FWSimVariable.createSimVariable("CummulatedSeepN", "Cumulated amount of nitrogen lost through leaching at the lower boundary of the soil profile (SSEEP)", FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.out, "http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre", null, null, 0.0, this));
        addVariable(FWSimVariable.createSimVariable("CummulatedRunoffN", "Cumulated amount of nitrogen lost through run-off or preferential flow (SFAST)", FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.out, "http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre", null, null, 0.0, this));
        addVariable(FWSimVariable.createSimVariable("CummulatedDrainN", "Cumulated amount if nitrogen lost through frain pipes", FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.out, "http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre", null, null, 0.0, this));
        addVariable(FWSimVariable.createSimVariable("CummulatedFertilizerN", "Cummulated amount of nitrogen added as mineral fertilizer", FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.out, "http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre", null, null, 0.0, this));
        addVariable(FWSimVariable.createSimVariable("CummulatedUptakeN", "Cumulated amount of N taken up by the crop", FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.out, "http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre", null, null, 0.0, this));
        addVariable(FWSimVariable.createSimVariable("CummulatedMineralizedN", "Cumulated net amount of nitrogen released from soil organic matter", FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.out, "http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre", null, null, 0.0, this));
        addVariable(FWSimVariable.createSimVariable("PercolatingNitrogen", "Amount of nitrogen moving from layer i into an adjacent layer", FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.out, "http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre", null, null, null, this));
        // Thickness is an output set in init from the first layer depth, with a lower bound of 1
        // mm.
        addVariable(FWSimVariable.createSimVariable("THICKL", "Layer thickness in m", FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.out, "http://www.wurvoc.org/vocabularies/om-1.8/metre", 0.001, 20.0, 0.0, this));
        // The lower bound of -1.0e-14 lets tiny negative rounding residues of the balance stay in
        // range.
        addVariable(FWSimVariable.createSimVariable("MineralNBalance", "Mineral N balance", FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.out, "http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre", -1.0e-14, 20.0, 0.0, this));

        return iFieldMap;
    }

    @Override
    public final void init() {
        // Makes the next Predicj skip iNinorg so the amounts derived below are used on the first
        // step.
        initialNinorg=true;
        //Read Gets...
        //Constants
        //Parameter
        SoilLayerDepth = getVariable("cSoilLayerDepth");
        // The layer count comes from the depth array, so every other per-layer constant and input
        // must have at least this many entries.
        LayerCount = SoilLayerDepth.getValue().length;

        // The first depth is the bottom of the first layer, which equals the thickness of every
        // layer when depths start at zero.
        THICKL.setValue(SoilLayerDepth.getValue()[0], this);

        // creating Zeros Array
        Double[] zeroarray = new Double[LayerCount];
        for (int i = 0; i < LayerCount; i++) {
            zeroarray[i] = 0.0;
        }

        BulkDensity = getVariable("cBulkDensity");
        DUL = getVariable("cSoilWaterFieldCapacity");
        AML = getVariable("cSoilWaterReducedThreshold");
        RLL = getVariable("cSoilWaterWiltingPoint");
        SAT = getVariable("cSoilWaterSaturation");
        SW = getVariable("cSoilWaterInitial");
        ResidualWater = getVariable("cSoilWaterResidual");

        // check for same distance between the layers
        if (isConditionCheck()) {
            for (int i = 0; i < LayerCount; i++) {
                checkCondition(i > 0 && StrictMath.abs(SoilLayerDepth.getValue()[i] - SoilLayerDepth.getValue()[i - 1] - THICKL.getValue()) > 1.0e-10, "Layer " + i + " has different thickness than first layer! All layers are supposed to have same thickness.");
                checkCondition(!(SAT.getValue()[i] >= DUL.getValue()[i] && DUL.getValue()[i] >= AML.getValue()[i] && AML.getValue()[i] >= RLL.getValue()[i]), "Inconsistent Soil Properties in layer " + i + " - SAT > FC > RED > WP is violated" + "\r\n" +
                        "\tSAT: " + SAT.getValue()[i] + "\tFC: " + DUL.getValue()[i] +
                        "\tRED: " + AML.getValue()[i] + "\tWP: " + RLL.getValue()[i]);
            }
        }

        AMEQ = getVariable("cAMEQ");
        AMR1 = getVariable("cAMR1");

        AMR2 = getVariable("cAMR2");
        AREA = getVariable("cAREA");
        AX = getVariable("cAX");
        BGEN = getVariable("cBGEN");
        FLOWNR = getVariable("cFLOWNR");
        SCMIN = getVariable("cSCMIN");
        SCONC = getVariable("cSCONC");
        TEMCO2 = getVariable("cTEMCO2");
        MT = getVariable("cMT");
        CNH4 = getVariable("cCNH4");
        CNO3 = getVariable("cCNO3");
        SMDinit = getVariable("cSMD");
        WRST = getVariable("cWRST");
        WRSS = getVariable("cWRSS");
        WMGENT = getVariable("cWMGENT");
        WMGENS = getVariable("cWMGENS");
        WRGENT = getVariable("cWRGENT");
        WRGENS = getVariable("cWRGENS");
        IFWGEN = getVariable("cIFWGEN");

        //Inputs
        WithCrop = getVariable("iWithCrop");
        MD95 = getVariable("iMD95");
        ActualTranspiration = getVariable("iActualTranspiration");
        RAIN = getVariable("iRAIN");
        WFAST = getVariable("iWFAST");
        TotalWater = getVariable("iTotalWater");
        WR = getVariable("iRetainedWater");
        WM = getVariable("iMobileWater");
        WLM = getVariable("iLessMobileWater");
        WHT15R = getVariable("iWHT15R");
        DRYFAC = getVariable("iDrynessFactor");
        TEMP = getVariable("iSoilTemperature");
        SALRL = getVariable("iRootLength");
        WFlux = getVariable("iPercolatingWater");
        NDEM = getVariable("iNDemand");
        AMMFERT = getVariable("iAmmoniumFertilisation");
        SMFERT = getVariable("iNitrateFertilisation");
        RMIN = getVariable("iNMineralisationRate");
        iNinorg = getVariable("iNinorg");

        //State
        WTBefore = getVariable("sWaterBefore");
        // Water before leaching starts at zero and is filled per layer in the loop below.
        WTBefore.setValue(zeroarray.clone(), this);

        //Output
        NUptake = getVariable("NUptake");
        NUptake.setDefaultValue();
        NH4inProfile = getVariable("NH4inProfile");
        NH4inProfile.setDefaultValue();
        NO3inProfile = getVariable("NO3inProfile");
        NO3inProfile.setDefaultValue();
        CropAvailableNinProfile = getVariable("CropAvailableNinProfile");
        CropAvailableNinProfile.setDefaultValue();
        MineralNinProfile.setDefaultValue();
        FixedNitrateinProfile.setDefaultValue();
        NitrateLossSeepage = getVariable("NitrateLossSeepage");
        NitrateLossSeepage.setDefaultValue();
        NitrateLossFastSeepage = getVariable("NitrateLossFastSeepage");
        NitrateLossFastSeepage.setDefaultValue();
        NitrificationRate = getVariable("NitrificationRate");
        NitrificationRate.setValue(zeroarray.clone(), this);
        AMM = getVariable("Ammonium");
        AMM.setValue(zeroarray.clone(), this);
        NitrateUptakePerLayer.setValue(zeroarray.clone(), this);
        AmmoniumUptakePerLayer.setValue(zeroarray.clone(), this);
        NitrogenUptakePerLayer.setValue(zeroarray.clone(), this);
        ST = getVariable("SoilAvailNitrate");
        ST.setValue(zeroarray.clone(), this);
        SR = getVariable("RetainedNitrate");
        SR.setValue(zeroarray.clone(), this);
        SM = getVariable("MobileNitrate");
        SM.setValue(zeroarray.clone(), this);
        TotalNitrate = getVariable("Nitrate");
        TotalNitrate.setValue(zeroarray.clone(), this);
        FixedNitrate.setValue(zeroarray.clone(), this);
        Ninorg = getVariable("Ninorg");
        Ninorg.setValue(zeroarray.clone(), this);
        CummulatedRainN = getVariable("CummulatedRainN");
        CummulatedRainN.setDefaultValue();
        CummulatedSeepN = getVariable("CummulatedSeepN");
        CummulatedSeepN.setDefaultValue();
        CummulatedDrainN = getVariable("CummulatedDrainN");
        CummulatedDrainN.setDefaultValue();
        CummulatedRunoffN = getVariable("CummulatedRunoffN");
        CummulatedRunoffN.setDefaultValue();
        CummulatedFertilizerN = getVariable("CummulatedFertilizerN");
        CummulatedFertilizerN.setDefaultValue();
        CummulatedUptakeN = getVariable("CummulatedUptakeN");
        CummulatedUptakeN.setDefaultValue();
        CummulatedMineralizedN = getVariable("CummulatedMineralizedN");
        CummulatedMineralizedN.setDefaultValue();
        CNO3F = getVariable("CummulatedFertilizerNitrate");
        CNO3F.setDefaultValue();
        CNH4F = getVariable("CummulatedFertilizerAmmonium");
        CNH4F.setDefaultValue();
        Nflux = getVariable("PercolatingNitrogen");
        Nflux.setValue(zeroarray.clone(), this);

        // Every working array is allocated with one entry per layer, and tAMM, tSM, tSR and the
        // others start at zero until the loop below fills them.
        int M = LayerCount;

        tAMM = new double[M];
        tSM = new double[M];
        tSR = new double[M];
        tST = new double[M];
        tTotalNitrate = new double[M];
        tFixedNitrate = new double[M];

        CANM = new double[M];
        CANR = new double[M];
        CAA = new double[M];

        RMINC = new double[M];

        tNitrateUptakePerLayer = new double[M];
        tAmmoniumUptakePerLayer = new double[M];
        tResidualWater = new double[M];

        // Local per-layer water amounts in mm for this initialisation only: retained, mobile,
        // retained water ceiling, half wilting point water, and two helper fractions.
        double[] tWR = new double[M];
        double[] tWM = new double[M];
        double[] tWRH = new double[M];
        double[] tWHT15R = new double[M];
        double[] tWR33 = new double[M];
        double[] tWFR = new double[M];

        double AMLI = 0, DULI = 0, SATI = 0, SWI = 0;
        double WMGEN, WRGEN, WRS;
        double WT = 0;

        // Layer thickness in mm; multiplying a volumetric fraction by it gives water in mm, so
        // 0.25 in a 0.1 m layer is 25 mm.
        double T10 = THICKL.getValue() * 1000.0;
        double SMD = SMDinit.getValue();

        double totalWater=0;

        for (int i = 0; i < M; i++) {
            // Topsoil layers (index below MT) take the topsoil defaults; all others take the
            // subsoil defaults.
            if (i < MT.getValue()) {
                WMGEN = WMGENT.getValue();
                WRGEN = WRGENT.getValue();
                WRS = WRST.getValue();
            } else {
                WMGEN = WMGENS.getValue();
                WRGEN = WRGENS.getValue();
                WRS = WRSS.getValue();
            }
            // Half the wilting point water, taken as water that carries no solutes; with wilting
            // point 0.10 and 100 mm thickness it is 5 mm.
            tWHT15R[i] = 0.5 * RLL.getValue()[i] * T10;
            tResidualWater[i] = ResidualWater.getValue()[i] * T10;

            // Measured branch: with SW 0.30, DUL 0.25, SAT 0.45 and wilting point 0.10 in a 100 mm
            // layer, mobile water is min(max(30-25,0),45-25) = 5 mm, the retained ceiling is 25-10
            // = 15 mm and retained water is min(15, 30-10) = 15 mm.
            if (!IFWGEN.getValue()) {

                AMLI = AML.getValue()[i] * T10;
                SWI = SW.getValue()[i] * T10;
                // Water above residual, used below as the divisor when nitrate is split into
                // fractions.
                totalWater=SWI-tResidualWater[i];
                SATI = SAT.getValue()[i] * T10;
                DULI = DUL.getValue()[i] * T10;

                tWR33[i] = AMLI - tWHT15R[i];
                tWRH[i] = DULI - RLL.getValue()[i] * T10;
                tWM[i] =  StrictMath.min(StrictMath.max(SWI - DULI, 0), SATI - DULI);
                tWR[i] = StrictMath.min(tWRH[i], SWI - RLL.getValue()[i] * T10);
                tWFR[i] = DULI - AMLI;
                // Measured water makes the deficit irrelevant, so it is cleared.
                SMD = 0.0;
            } else {

                // Estimated branch: the deficit is drawn from layers in order from the top. With
                // WRGEN 20, WMGEN 10, WRS 5 and SMD 30, the first layer has WT 30, and since 25 ≤
                // 30 it keeps retained water 5 and leaves SMD 5. The next such layer gets retained
                // water 30-5 = 25, clears SMD, and the 5 mm above the ceiling of 20 moves into
                // mobile water.
                tWRH[i] = WRGEN;
                tWR[i] = WRGEN;
                tWM[i] = WMGEN;
                WT = tWM[i] + tWR[i];

                // When the water a layer can give up (WT minus WRS) does not exceed the remaining
                // deficit, the layer is dried to WRS and the deficit shrinks by that amount.
                if ((WT - WRS) <= SMD) {
                    SMD = SMD - WT + WRS;
                    tWR[i] = WRS;
                    tWM[i] = 0;
                } else {
                    tWR[i] = WT - SMD;
                    tWM[i] = 0;
                    SMD = 0.0;
                }

                // Retained water above the ceiling is moved into mobile water so retained water
                // never exceeds tWRH.
                if (tWR[i] > tWRH[i]) {
                    tWM[i] = tWR[i] - tWRH[i];
                    tWR[i] = tWRH[i];
                }
                // Total water here adds the water between residual and wilting point to mobile
                // plus retained water.
                totalWater = tWM[i] + tWR[i] + (RLL.getValue()[i] - ResidualWater.getValue()[i]) * T10;
            }

            // calculating nitrate present in eachlayer
            tTotalNitrate[i] = CNO3.getValue()[i] * BulkDensity.getValue()[i] * THICKL.getValue() * 1000.0;
            // Nitrate is shared in proportion to water: the part in mobile plus retained water is
            // available, and the rest, in water below the retained range, counts as fixed.
            tST[i] = tTotalNitrate[i] * (tWM[i] + tWR[i]) / totalWater; // nitrate in mobile and retained water
            tFixedNitrate[i] = tTotalNitrate[i] - tST[i];

            // calculating ammonium
            tAMM[i] = CNH4.getValue()[i] * BulkDensity.getValue()[i] * THICKL.getValue() * 1000.0;

            // Available nitrate is divided between mobile and retained water in the ratio of their
            // volumes.
            tSM[i] = tST[i] * tWM[i] / (tWM[i] + tWR[i]);
            tSR[i] = tST[i] * tWR[i] / (tWM[i] + tWR[i]);
            // Stores the water used in the concentration of the first leaching step.
            WTBefore.getValue()[i] = totalWater; // water before solute transformation
        }

        // Clears the scalar totals so a re-initialised run starts from zero.
        CANMT = 0.0;
        CANRT = 0.0;
        CAAT = 0.0;
        CRAN = 0.0;
        CRNN = 0.0;
        SANR = 0.0;
        SANM = 0.0;
        SAA = 0.0;
        SAN = 0.0;
        RCN = 0.0;
        RCNM = 0.0;
        RCNR = 0.0;
        RCA = 0.0;
        CNH4P = 0.0;
        CNO3P = 0.0;
        CNH4N = 0.0;
        CNO3N = 0.0;
        CNH4S = 0.0;
        CNO3S = 0.0;
        CNH4M = 0.0;
        CANT = 0.0;
        ENDEM = 0.0;
        CNO3R = 0.0;
        RMINT = 0.0;
        CSOLS = 0.0;
        CSOLD = 0.0;
        CSOLF = 0.0;
        CSOLR = 0.0;
        SRAIN = 0.0;
        SDRAIN = 0.0;
        SFAST = 0.0;
        SSEEP = 0.0;

    }

    @Override
    protected void reInitialize() {
        // Reinitialising reruns init in full, so state arrays, cumulative outputs and the iNinorg
        // skip flag are all reset.
        init();
    }

    @Override
	protected void process() {
        // When the iDoInitialize input is true, state is rebuilt from the constants before this
        // step is computed.
        if (iDoInitialize.getValue()) {
            reInitialize();
        }
        Predicj();
    }

    /**
     * Advances the soil mineral N by one step: merges mineralisation and external inorganic N,
     * adds fertiliser, leaches nitrate, nitrifies ammonium, handles crop uptake, writes outputs
     * and closes a mass balance. The order matters: leaching runs on the fertilised profile before
     * nitrification, so nitrate formed today only moves on the next step.
     */
    private void Predicj() {
        // One-day step used as the time factor of nitrification.
        double itTimeStep = 1;
        double MineralNitrogenBefore = 0.0;
        double DeltaNinorg = 0.0;

        // Cleared so uptake is reported as zero on steps without a transpiring crop.
        ENDEM = 0.0;
        for (int i = 0; i < LayerCount; i++) {
            tAmmoniumUptakePerLayer[i] = 0.0;
            tNitrateUptakePerLayer[i] = 0.0;
            // Mineral N before any change this step, the starting term of the balance at the end.
            MineralNitrogenBefore += tTotalNitrate[i] + tAMM[i];
        }
        // A null fertiliser input counts as no fertiliser; values are scaled from g to mg per
        // square metre.
        double tAMMFERT = AMMFERT.getValue() == null?0.0:AMMFERT.getValue() * 1000.0;
        double tSMFERT = SMFERT.getValue() == null?0.0:SMFERT.getValue() * 1000.0;
        double tNDEM = NDEM.getValue() * 1000.0;
        double[] tRMIN = new double[LayerCount];
        double ninorgnew;
        // Missing or wrongly sized mineralisation leaves the rates at zero and adds nothing to
        // DeltaNinorg.
        if(RMIN.getValue() == null || RMIN.getValue().length != LayerCount){
            for (int i = 0; i < LayerCount; i++) {
                tRMIN[i] =  0.0;
            }
        }else {
            for (int i = 0; i < LayerCount; i++) {
                tRMIN[i] = RMIN.getValue()[i] * 1000.0;
                // DeltaNinorg gathers all N entering or leaving the mineral pool from outside, so
                // the balance can account for it.
                DeltaNinorg += tRMIN[i];
            }
        }
        // The first step after init keeps the derived amounts; only later steps take iNinorg.
        if(initialNinorg){
            initialNinorg=false;
        }else if(iNinorg.getValue() != null && iNinorg.getValue().length == LayerCount){  // only when inorganic N is provided by another component
            for (int i = 0; i < LayerCount; i++) {
                ninorgnew = iNinorg.getValue()[i] * 1000.0;

                // The change from old to new total enters the balance as an external input or
                // loss.
                DeltaNinorg += ninorgnew - tTotalNitrate[i] - tAMM[i];
                if(ninorgnew > tTotalNitrate[i]){
                    tAMM[i] = ninorgnew - tTotalNitrate[i]; //all ammonium
                }else{
                    if(ninorgnew > tTotalNitrate[i] - tSM[i]){
                        tAMM[i] = 0.0;
                        tSM[i] = ninorgnew - (tTotalNitrate[i] - tSM[i]);
                    }else{
                        if(ninorgnew > tFixedNitrate[i]){
                            tAMM[i] = 0.0;
                            tSM[i] = 0.0;
                            tSR[i] = ninorgnew - tFixedNitrate[i];
                        }else{
                            tAMM[i] = 0.0;
                            tSM[i] = 0.0;
                            tSR[i] = 0.0;
                        }
                    }
                }
                // Ammonium is zero in every branch but the first, so this fails only for a
                // negative new total; that amount is taken back out of DeltaNinorg and nitrate is
                // set to zero.
                if(ninorgnew - tAMM[i] >= 0.0){
                    tTotalNitrate[i] = ninorgnew - tAMM[i];
                }else{
                    checkCondition(true,i + "\tN:" + ninorgnew + "\tAMM" + tAMM[i] + "\tTN:" + tTotalNitrate[i]);
                    DeltaNinorg -= ninorgnew - tAMM[i];
                    tTotalNitrate[i] = 0.0;
                }
                // Fixed nitrate is whatever remains of the total once mobile and retained are set.
                tST[i] = tSM[i] + tSR[i];
                tFixedNitrate[i] = tTotalNitrate[i] - tST[i];

            }
        }

        double[] tNitrificationRate = new double[LayerCount];
        double TEMFA2, AMF, AMCONC, AMDEC, QBA;

        double soilmass;

        // Fertiliser enters the top layer only: ammonium to ammonium, nitrate to mobile nitrate
        // and the nitrate total.
        tAMM[0] = tAMM[0] + tAMMFERT;
        tSM[0] = tSM[0] + tSMFERT;
        tTotalNitrate[0] = tTotalNitrate[0] + tSMFERT;

        // The cumulative fertiliser outputs are in g per square metre, hence the division by 1000.
        CNH4F.setValue(CNH4F.getValue() + tAMMFERT / 1000, this);
        CNO3F.setValue(CNO3F.getValue() + tSMFERT / 1000, this);


        // Leaching runs after fertiliser is added, so fertiliser nitrate can move down in the same
        // step.
        LeachingSolutes();

        for (int i = 0; i < LayerCount; i++) {
            // Temperature factor of nitrification: exp(TEMCO2 × (constant − 1/(T+273))) with T in
            // °C; it is 1 when 1/(T+273) equals the constant and, for a positive TEMCO2, grows
            // with temperature. checkCondition receives a true flag whenever the factor is below
            // 1.
            TEMFA2 = StrictMath.exp(TEMCO2.getValue() * (0.0034129692832764505 - 1 / (TEMP.getValue()[i] + 273)));
            checkCondition(TEMFA2 < 1, i + ": " + TEMFA2);
//+ nitrification
            RMINC[i] = RMINC[i] + tRMIN[i];
            RMINT += tRMIN[i];
            CNH4M = CNH4M + tRMIN[i];
            tAMM[i] = tAMM[i] + tRMIN[i];
            // Layers with a dryness factor of zero or less skip nitrification entirely.
            if (DRYFAC.getValue()[i] > 0.0) {
                // The same soil mass per area is used for every layer.
                soilmass = BGEN.getValue() * AREA.getValue();
                AMCONC = tAMM[i] / soilmass;
                if (AMCONC > AMEQ.getValue()) {
                    // Rate = max(0, AMR1·x − AMR2·x^1.5/10) with x the ammonium concentration
                    // above AMEQ; with defaults 0.32 and 0.1363, AMEQ 0, soil mass 1 and 100 mg of
                    // ammonium, x = 100 and the rate is 32 − 13.63 = 18.37.
                    AMF = StrictMath.max(0.0, AMR1.getValue() * (AMCONC - AMEQ.getValue()) - AMR2.getValue() * StrictMath.pow((AMCONC - AMEQ.getValue()), 1.5) / 10);
                } else {
                    AMF = 0.0;
                }
                // The daily amount nitrified scales the rate by soil mass, time step, temperature
                // factor and dryness factor.
                AMDEC = AMF * soilmass * itTimeStep * TEMFA2 * DRYFAC.getValue()[i];
                QBA = AMEQ.getValue() * soilmass; //calculating Ammonium associated with the soil particle
                // Nitrification may not take ammonium below the adsorbed equilibrium amount QBA,
                // and does nothing if ammonium is already at or below it.
                if (AMDEC > (tAMM[i] - QBA)) {
                    AMDEC = (tAMM[i] - QBA);
                }
                if (tAMM[i] <= QBA) {
                    AMDEC = 0.0;
                }
                tAMM[i] = tAMM[i] - AMDEC;
                // Nitrified N joins retained nitrate; the nitrate total is rebuilt from its parts
                // when outputs are written.
                tSR[i] = tSR[i] + AMDEC;
                tNitrificationRate[i] = AMDEC;
                CNH4N = CNH4N - AMDEC;
                CNO3N = CNO3N + AMDEC;
            }
        }
        // Uptake happens only on crop days with positive transpiration; otherwise ENDEM stays
        // zero.
        if (WithCrop.getValue() && ActualTranspiration.getValue() > 0.0) {
            Avail();
            // Uptake is the smaller of demand and available N, e.g. demand 25 with 50 available
            // gives 25.
            if (tNDEM > CANT) {
                ENDEM = CANT;
            } else {
                ENDEM = tNDEM;
            }
            // TakeUp divides by available totals, so it runs only when some N is available.
            if (CANT > 0) {
                TakeUp();
            }
        }

        // Profile sums: ammonium, and nitrate in mobile plus retained water without fixed nitrate.
        CNH4S = 0.0;
        CNO3S = 0.0;
        for (int i = 0; i < LayerCount; i++) {
            CNH4S = CNH4S + tAMM[i];
            CNO3S = CNO3S + tSM[i] + tSR[i];
        }
        NH4inProfile.setValue(CNH4S / 1000, this);
        NO3inProfile.setValue(CNO3S / 1000, this);
        NitrateLossSeepage.setValue(SSEEP / 1000, this);
        for (int i = 0; i < LayerCount; i++) {
            try {
                NitrificationRate.setArrayValue(i, tNitrificationRate[i] / 1000, this);
                AMM.setArrayValue(i, tAMM[i] / 1000, this);
                // The totals are rebuilt from their parts here so they include nitrification and
                // uptake done after leaching.
                tST[i] = tSM[i] + tSR[i];
                tTotalNitrate[i] = tFixedNitrate[i] + tST[i];
                TotalNitrate.setArrayValue(i, tTotalNitrate[i] / 1000, this);
                ST.setArrayValue(i, tST[i] / 1000, this);
                SM.setArrayValue(i, tSM[i] / 1000, this);
                SR.setArrayValue(i, tSR[i] / 1000, this);
                FixedNitrate.setArrayValue(i, tFixedNitrate[i] / 1000, this);
                Ninorg.setArrayValue(i, (tAMM[i] + tTotalNitrate[i]) / 1000, this);
                // Uptake values are written into the variables' own arrays rather than through
                // setArrayValue.
                NitrateUptakePerLayer.getValue()[i] = tNitrateUptakePerLayer[i] / 1000;
                AmmoniumUptakePerLayer.getValue()[i] = tAmmoniumUptakePerLayer[i] / 1000;
                NitrogenUptakePerLayer.getValue()[i] = NitrateUptakePerLayer.getValue()[i] + AmmoniumUptakePerLayer.getValue()[i];
            }catch(SimValueOutOfRangeException e){
                Logger.ERROR("SimValue out of range for one of the output variables.", e, this);
            }catch (SimFieldTypeException e) {
              Logger.ERROR("Array index out of bounds for one of the output variables.", e, this);
            }
        }

        NUptake.setValue(ENDEM / 1000, this);
        CummulatedRainN.setValue(CummulatedRainN.getValue() + SRAIN / 1000, this);
        CummulatedDrainN.setValue(CummulatedDrainN.getValue() + SDRAIN / 1000, this);
        CummulatedRunoffN.setValue(CummulatedRunoffN.getValue() + SFAST / 1000, this);
        CummulatedSeepN.setValue(CummulatedSeepN.getValue() + SSEEP / 1000, this);

        CummulatedFertilizerN.setValue(CummulatedFertilizerN.getValue() + (tAMMFERT + tSMFERT) / 1000, this);
        CummulatedUptakeN.setValue(CummulatedUptakeN.getValue() + ENDEM / 1000, this);
        // Mineralised N counts both mineralisation rates and iNinorg changes, the same DeltaNinorg
        // used in the balance.
        CummulatedMineralizedN.setValue(CummulatedMineralizedN.getValue() + DeltaNinorg / 1000, this);
        double MineralNitrogenAfter = 0.0;
        double fixednitrateprofile = 0.0;
        for (int i = 0; i < LayerCount; i++) {
            MineralNitrogenAfter = MineralNitrogenAfter + tTotalNitrate[i] + tAMM[i];
            fixednitrateprofile = fixednitrateprofile + tFixedNitrate[i];
        }
        MineralNinProfile.setValue(MineralNitrogenAfter / 1000, this);
        FixedNitrateinProfile.setValue(fixednitrateprofile / 1000, this);
        // Balance = before + rain + fertiliser − fast flow − seepage − uptake − after + external
        // change; with before 1000, rain 10, fertiliser 0, fast 2, seepage 5, uptake 3, change 0
        // and after 1000, it is 0.
        double mineralNBalance = MineralNitrogenBefore + SRAIN + tAMMFERT + tSMFERT - SFAST - SSEEP - ENDEM - MineralNitrogenAfter + DeltaNinorg;
        // checkCondition receives a true flag when the balance exceeds 1e-5 g per square metre in
        // magnitude, with the terms in the message.
        checkCondition(StrictMath.abs(mineralNBalance / 1000.0) > 1.0e-5, "Balance(g/m^2):" + mineralNBalance
                + "\t" + "\tNBefore:" + MineralNitrogenBefore / 1000 + "\tNAfter:" + MineralNitrogenAfter / 1000 +
                "\tNMineralized:" + DeltaNinorg / 1000 + "\tNFertilized:" + (tAMMFERT + tSMFERT) / 1000 + "\tNFromRain:" + SRAIN / 1000 +
                "\tNUptake:" + ENDEM / 1000 + "\tNFAST:" + SFAST / 1000 + "\tNSEEP:" + SSEEP / 1000);
        MineralNBalance.setValue(mineralNBalance / 1000, this);
    }

    /**
     * Moves nitrate between layers with percolating water. All fluxes are computed first from
     * start-of-step concentrations and then applied; the top layer gains rain N less fast-flow N,
     * and downward flow out of the bottom layer is seepage. It then repartitions each layer's
     * nitrate among mobile, retained and fixed water using the current water inputs.
     */
    private void LeachingSolutes() {
        double[] soluteConcentrations = new double[LayerCount];
        double[] fromAbove = new double[LayerCount];
        double[] fromBelow = new double[LayerCount];
        double[] toAbove = new double[LayerCount];
        double[] toBelow = new double[LayerCount];
        double balance;
        double newbalance;
        SSEEP = 0.0;
        SDRAIN = 0.0;
        SFAST = 0.0;
        SRAIN = 0.0;
        //Percolation
        SSEEP = 0.0;
        SDRAIN = 0.0;
        // Fast-flow and rain N are water depth × area × rain concentration: 2 mm × 1 m² × 5 g/m³
        // gives 10 mg, matching the internal milligram units.
        SFAST = WFAST.getValue() * AREA.getValue() * SCONC.getValue();
        NitrateLossFastSeepage.setValue(SFAST / 1000, this);
        SRAIN = RAIN.getValue() * AREA.getValue() * SCONC.getValue();
        CNO3R = CNO3R + AREA.getValue() * RAIN.getValue() * SCONC.getValue();
        // Concentration uses the water stored at the end of the previous step or by init; layers
        // with no water or no nitrate get zero.
        for (int i = 0; i < LayerCount; i++) {
            if (WTBefore.getValue()[i] > 0 && tTotalNitrate[i] > 0) {
                soluteConcentrations[i] = tTotalNitrate[i] / WTBefore.getValue()[i];
            } else {
                soluteConcentrations[i] = 0.0;
            }
        }
        balance = 0.0;
        // For each boundary, the sign of the water flux selects which layer's concentration is
        // carried: downward flow takes the upper layer's, upward flow the lower layer's.
        for (int i = 0; i < LayerCount; i++) {
            balance = balance + tTotalNitrate[i];
            if (i == 0) {
                if (WFlux.getValue()[i] > 0) {
                    toBelow[i] = WFlux.getValue()[i] * soluteConcentrations[i];
                    fromBelow[i] = 0.0;
                } else {
                    toBelow[i] = 0.0;
                    // Upward flow into the top layer carries layer 1's concentration, so this
                    // branch reads the second layer.
                    fromBelow[i] = -WFlux.getValue()[i] * soluteConcentrations[i + 1];
                }
                // The top layer receives rain N minus the N lost with fast flow.
                fromAbove[0] = SRAIN - SFAST;
                toAbove[0] = 0.0;
            } else if (i == LayerCount - 1) {
                if (WFlux.getValue()[i - 1] > 0) {
                    fromAbove[i] = WFlux.getValue()[i - 1] * soluteConcentrations[i - 1];
                    toAbove[i] = 0.0;
                } else {
                    fromAbove[i] = 0.0;
                    toAbove[i] = -WFlux.getValue()[i - 1] * soluteConcentrations[i];
                }
                if (WFlux.getValue()[i] > 0) {
                    toBelow[i] = WFlux.getValue()[i] * soluteConcentrations[i];
                    fromBelow[i] = 0.0;
                    SSEEP = toBelow[i];
                } else {
                    toBelow[i] = 0.0;
                    fromBelow[i] = -WFlux.getValue()[i] * 0.0;
                }

            } else {
                if (WFlux.getValue()[i - 1] > 0) {
                    fromAbove[i] = WFlux.getValue()[i - 1] * soluteConcentrations[i - 1];
                    toAbove[i] = 0.0;
                } else {
                    fromAbove[i] = 0.0;
                    toAbove[i] = -WFlux.getValue()[i - 1] * soluteConcentrations[i];
                }
                if (WFlux.getValue()[i] > 0) {
                    toBelow[i] = WFlux.getValue()[i] * soluteConcentrations[i];
                    fromBelow[i] = 0.0;
                } else {
                    toBelow[i] = 0.0;
                    fromBelow[i] = -WFlux.getValue()[i] * soluteConcentrations[i + 1];
                }
            }
        }
        newbalance = 0.0;
        for (int i = 0; i < LayerCount; i++) {
            // New nitrate = old + inflows − outflows, all taken from the fluxes computed above.
            tTotalNitrate[i] = tTotalNitrate[i] + fromAbove[i] + fromBelow[i] - toAbove[i] - toBelow[i];
            // When outflow exceeds what a layer holds, the outflow is cut by the deficit, the next
            // layer's inflow is set to match, and the layer is emptied; this works because the
            // next layer is updated after this one.
            if (i < LayerCount - 1 && tTotalNitrate[i] < 0) {
                toBelow[i] = toBelow[i] + tTotalNitrate[i];
                fromAbove[i + 1] = toBelow[i];
                tTotalNitrate[i] = 0.0;
            } else if (tTotalNitrate[i] < 0) {
                toBelow[i] = toBelow[i] + tTotalNitrate[i];
                tTotalNitrate[i] = 0.0;
                SSEEP = toBelow[i];
            }
            // Nitrate is repartitioned by today's water: the mobile and retained shares follow WM
            // and WR over water above residual, and the rest is fixed; with no such water
            // everything is fixed.
            double water = TotalWater.getValue()[i] - tResidualWater[i];
            if(water>0.0) {
                tSM[i] = tTotalNitrate[i] * WM.getValue()[i] / water;
                tSR[i] = tTotalNitrate[i] * WR.getValue()[i] / water;
            }else{
                tSM[i]=0.0;
                tSR[i]=0.0;
            }
            tST[i] = tSM[i] + tSR[i];
            tFixedNitrate[i] = tTotalNitrate[i] - tST[i];
            // Stored as the divisor for the next step's concentrations.
            WTBefore.getValue()[i] = water;
            newbalance = newbalance + tTotalNitrate[i];
        }
        // checkCondition receives a true flag when before − after − seepage + net rain N exceeds
        // 1e-3 mg.
        checkCondition((balance - newbalance - SSEEP + (SRAIN - SFAST)) > 1.0e-3, (balance - newbalance - SSEEP + (SRAIN - SFAST)) + "\t" + balance + "\t" + newbalance + "\t" + SSEEP + "\t" + (SRAIN - SFAST));
        for (int i = 0; i < LayerCount; i++) {
            // Net flux across each layer's lower boundary in g per square metre, downward
            // positive.
            Nflux.getValue()[i] = (toBelow[i] - fromBelow[i]) / 1000;
        }
        CSOLS = CSOLS + SSEEP;
        CSOLD = CSOLD + SDRAIN;
        CSOLF = CSOLF + SFAST;
        CSOLR = CSOLR + SRAIN;
    }

    /**
     * Computes crop-available N in each rooted layer: mobile nitrate, retained nitrate above a
     * minimum concentration, and a share AX of ammonium. Root uptake capacity (root length ×
     * FLOWNR) is divided among the three pools in proportion to their size, and each share is
     * capped by its pool.
     */
    private void Avail() {
        double[] SLM = new double[LayerCount];
        double[] SMMIN = new double[LayerCount];
        double[] SLMMIN = new double[LayerCount];
        double RLM;
        int i;
        // Retained nitrate in less mobile water, zero where retained water is below WHT15R.
        for (int j = 0; j < MD95.getValue(); j++) {

            if (WR.getValue()[j] < WHT15R.getValue()[j]) {
                SLM[j] = 0;
            } else {
                SLM[j] = tSR[j] * WLM.getValue()[j] / WR.getValue()[j];
            }
        }
        // Totals are cleared here because they are rebuilt from rooted layers only.
        CANMT = 0.0;
        CANRT = 0.0;
        CAAT = 0.0;
        for (i = 0; i < MD95.getValue(); i++) {
            // No mobile nitrate is held back, so all of it counts as available.
            SMMIN[i] = 0;
            // Retained nitrate kept back at the minimum concentration: 20 mm × 1 m² × 0.001 g/m³
            // gives 0.02.
            SLMMIN[i] = WR.getValue()[i] * AREA.getValue() * SCMIN.getValue();
            SANM = tSM[i] - SMMIN[i];
            if (SANM < 0) SANM = 0;
            SANR = tSR[i] - SLMMIN[i];
            if (SANR < 0) SANR = 0;
            SAA = tAMM[i] * AX.getValue();
            if (SAA < 0) SAA = 0;
            SAN = SANM + SANR + SAA;
            RLM = SALRL.getValue()[i];
            // With pools 30, 10 and 60 (sum 100) and capacity 50, the shares are 15, 5 and 30;
            // each is then capped by its pool, so here all three are taken in full.
            RCN = RLM * FLOWNR.getValue();
            if (SAN > 0) {
                RCNM = RCN * SANM / SAN;
                RCNR = RCN * SANR / SAN;
                RCA = RCN * SAA / SAN;
            } else {
                RCNM = 0;
                RCNR = 0;
                RCA = 0;
            }
            CANM[i] = StrictMath.min(RCNM, SANM);
            CANR[i] = StrictMath.min(RCNR, SANR);
            CAA[i] = StrictMath.min(RCA, SAA);
            CANMT = CANMT + CANM[i];
            CANRT = CANRT + CANR[i];
            CAAT = CAAT + CAA[i];
        }
        // CANT is exported as crop-available N in g per square metre.
        CANT = CANMT + CANRT + CAAT;
        CropAvailableNinProfile.setValue(CANT / 1000, this);
    }

    /**
     * Removes ENDEM from the rooted layers. Demand is split between ammonium and nitrate in the
     * ratio of their available totals, ammonium is taken from each layer in proportion to CAA, and
     * nitrate comes from mobile water first and from retained water only for the part above all
     * available mobile nitrate. Called only when CANT is positive, so the first divisor is
     * non-zero.
     */
    private void TakeUp() {
        // With available ammonium 30, mobile 15, retained 5 and ENDEM 25, ammonium supplies
        // 25×30/50 = 15 and nitrate 10.
        CRAN = ENDEM * CAAT / (CANMT + CANRT + CAAT);
        CRNN = ENDEM * (CANMT + CANRT) / (CANMT + CANRT + CAAT);
        for (int i = 0; i < MD95.getValue(); i++) {
            tAmmoniumUptakePerLayer[i] = 0;
            if (CRAN > 0.0) {
                // Each layer gives CRAN × CAA[i]/CAAT, which never exceeds CAA[i] because CRAN ≤
                // CAAT.
                tAMM[i] = tAMM[i] - CRAN * CAA[i] / CAAT;
                CNH4P = CNH4P + CRAN * CAA[i] / CAAT;
                tAmmoniumUptakePerLayer[i] = CRAN * CAA[i] / CAAT;
            }
        }
        if (CRNN > 0 || CRNN < 0) {
            // Nitrate demand above the mobile total takes every layer's available mobile nitrate
            // and draws the rest from retained nitrate in proportion to CANR.
            if (CRNN > CANMT) {
                CRNN = CRNN - CANMT;
                for (int i = 0; i < MD95.getValue(); i++) {
                    tSM[i] = tSM[i] - CANM[i];
                    tNitrateUptakePerLayer[i] = CANM[i];
                    // Remaining mobile nitrate under 0.00001 mg is set to zero to avoid tiny
                    // rounding residues.
                    if (tSM[i] < 0.00001) {
                        tSM[i] = 0;
                    }
                    if (CANRT > 0) {
                        tSR[i] = tSR[i] - CRNN * CANR[i] / CANRT;
                        tNitrateUptakePerLayer[i] = tNitrateUptakePerLayer[i] + CRNN * CANR[i] / CANRT;
                    } else {
                        // The 0.1 divisor keeps the division defined when available retained
                        // nitrate totals zero; with a zero total and non-negative layer values
                        // each term it gives is zero.
                        tSR[i] = tSR[i] - CRNN * CANR[i] / 0.1;
                        tNitrateUptakePerLayer[i] = tNitrateUptakePerLayer[i] + CRNN * CANR[i] / 0.1;
                    }
                    if (CANRT > 0) {
                        CNO3P = CNO3P + CANM[i] + CRNN * CANR[i] / CANRT;
                    } else {
                        CNO3P = CNO3P + CANM[i] + CRNN * CANR[i] / 0.1;
                    }
                }
            } else {
                // Demand within available mobile nitrate is taken from mobile nitrate only, in
                // proportion to each layer's share: demand 10 against CANMT 15 takes two thirds of
                // each layer's CANM.
                for (int i = 0; i < MD95.getValue(); i++) {
                    tNitrateUptakePerLayer[i] = 0.0;
                    if (CANMT <= 0) {
                        tSM[i] = tSM[i] - CRNN * CANM[i] / 0.1;
                        tNitrateUptakePerLayer[i] = tNitrateUptakePerLayer[i] + CRNN * CANM[i] / 0.1;
                    } else {
                        tSM[i] = tSM[i] - CRNN * CANM[i] / CANMT;
                        tNitrateUptakePerLayer[i] = tNitrateUptakePerLayer[i] + CRNN * CANM[i] / CANMT;
                    }
                    if (tSM[i] < 0.00001) {
                        tSM[i] = 0.0;
                    }
                    if (CANMT <= 0) {
                        CNO3P = CNO3P + CRNN * CANM[i] / 0.1;
                    } else {
                        CNO3P = CNO3P + CRNN * CANM[i] / CANMT;
                    }
                }
            }
        }
    }

    /**
     * Returns the field map unchanged; no test values are set or checked.
     */
    @Override
    public HashMap<String, FWSimVariable<?>> fillTestVariables(int aParamIndex, FWSimComponent.TEST_STATE aDefineOrCheck) {
        return iFieldMap;
    }

    /**
     * Creates a new component with the same name, field map, inputs, element and order number,
     * bound to the given variable map; its state is built when init runs on it.
     */
    @Override
    protected FWSimComponent clone(FWSimVarMap aVarMap) {
        return new SlimNitrogen(iName, iFieldMap, iInputMap, iSimComponentElement, aVarMap, iOrderNumber);
    }
}
