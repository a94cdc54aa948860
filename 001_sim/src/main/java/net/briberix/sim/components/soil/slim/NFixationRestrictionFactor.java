/*
 * Computes one output each step, a factor that restricts symbiotic N fixation, by passing a
 * restriction constant, the crop development stage, a root depth and per-layer soil arrays (layer
 * depths, field capacity, wilting point, water, available nitrate) to
 * LintulFunctions.calculateNFixationFraction. createVariables registers the variables that the
 * fields below stand for. init and reInitialize set the output to 1 before any step. process then
 * overwrites it. clone builds a copy that is bound to a different variable map.
 */
package net.briberix.sim.components.soil.slim;

import java.util.HashMap;

import net.briberix.sim.components.models.lintul5.LintulFunctions;
import net.briberix.sim.model.FWSimComponent;
import net.briberix.sim.util.FWSimVarMap;
import net.briberix.sim.util.FWSimVariable;

import org.jdom2.Element;

public class NFixationRestrictionFactor extends FWSimComponent {
  private FWSimVariable<Double> cSymbioticNFixationRestrictionFactor;
  private FWSimVariable<Double[]> cSoilLayerDepth;
  private FWSimVariable<Double[]> cSoilWaterFieldCapacity;
  private FWSimVariable<Double[]> cSoilWaterWiltingPoint;
  /**
   * Read as a count of rooted layers, not as an index; null or 0 makes the root depth 0.
   */
  private FWSimVariable<Integer> iMD95;
  private FWSimVariable<Double[]> iTotalWater;
  private FWSimVariable<Double[]> iSoilAvailNitrate;
  private FWSimVariable<Double> iDVS;
  /**
   * The only output; init sets it to 1 and each process call replaces it.
   */
  private FWSimVariable<Double> ActualSymbioticNFixationRestrictionFactor;

  public NFixationRestrictionFactor(String aName, HashMap<String, FWSimVariable<?>> aFieldMap, HashMap<String, String> aInputMap, Element aSimComponentElement, FWSimVarMap aVarMap, int aOrderNumber) {
    super(aName, aFieldMap, aInputMap, aSimComponentElement, aVarMap, aOrderNumber);
  }

  public NFixationRestrictionFactor() {

  }

  /**
   * Registers nine variables in three groups (constant, input, out) and returns the inherited
   * iFieldMap.
   */
  @Override
  public HashMap<String, FWSimVariable<?>> createVariables() {
    // constant
    addVariable(FWSimVariable.createSimVariable("cSymbioticNFixationRestrictionFactor", "influence of development,  soil water and soil N on fixation factor (0=no restriction, 1=full restriction, default .5)", FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", 0.0, 1.0, .5, this));

    // These three profile constants get no bounds or default, unlike the restriction constant,
    // which is bounded 0 to 1 with default 0.5.
    addVariable(FWSimVariable.createSimVariable("cSoilLayerDepth", "", FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/metre", null, null, null, this));
    addVariable(FWSimVariable.createSimVariable("cSoilWaterFieldCapacity", "", FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/cubic_metre_per_cubic_metre", null, null, null, this));
    addVariable(FWSimVariable.createSimVariable("cSoilWaterWiltingPoint", "", FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/cubic_metre_per_cubic_metre", null, null, null, this));

    // input
    addVariable(FWSimVariable.createSimVariable("iDVS", "actual development stage of crop (from 0 to 2)", FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.input, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, 0.0, this));
    // Although this is declared up to 10000, process() uses it only as a count of rooted layers of
    // cSoilLayerDepth, clamped to the last layer.
    addVariable(FWSimVariable.createSimVariable("iMD95", "Number of deepest soil layer containing roots (provided by other SimComponents e.g. SlimRoots)", FWSimVariable.DATA_TYPE.INT, FWSimVariable.CONTENT_TYPE.input, "http://www.wurvoc.org/vocabularies/om-1.8/one", 0, 10000, 0, this));
    // Declared in millimetres while the profile constants are in metres and volumetric fractions;
    // process passes all of them unchanged.
    addVariable(FWSimVariable.createSimVariable("iTotalWater", "Total water content in each soil layer (mm)", FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.input, "http://www.wurvoc.org/vocabularies/om-1.8/millimetre", null, null, null, this));
    // Indexed per layer like cSoilLayerDepth, since all of these arrays go to the same call
    // together.
    addVariable(FWSimVariable.createSimVariable("iSoilAvailNitrate", "Nitrate in mobile+retained water fractions (without fixed nitrate) in layer i", FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.input, "http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre", null, null, null, this));

    // out
    addVariable(FWSimVariable.createSimVariable("ActualSymbioticNFixationRestrictionFactor", "actual factor to multiply the ratio of crop N uptake by symbiotic fixation, depending possibly on development, soil water and soil N. ", FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.out, "http://www.wurvoc.org/vocabularies/om-1.8/one", 0D, 1D, 1D, this));
    return iFieldMap;
  }

  /**
   * Sets the output to the same value as its declared default, 1, so a fresh or reset component
   * reports 1 until the first process call.
   */
  public final void init() {
    ActualSymbioticNFixationRestrictionFactor.setValue(1d, this);
  }

  @Override
  protected void reInitialize() {
    // Delegating to init keeps the reset state identical to the initial state.
    init();
  }

  /**
   * Reads every input on each call, so each array must be set before this runs or the lookups and
   * the delegated call receive null.
   */
  @Override
  protected void process() {
    // depth of the deepest rooted layer, clamped to the last soil layer
    double
      RootDepth = iMD95.getValue() != null && iMD95.getValue() > 0 ? cSoilLayerDepth.getValue()[Math.min(iMD95.getValue() - 1, cSoilLayerDepth.getValue().length - 1)] : 0;
    // RootDepth is 0 when iMD95 is unset or 0. A count past the profile reads the deepest layer,
    // e.g. iMD95 = 12 with 10 layers uses cSoilLayerDepth[9].
    double nfixf_restriction = LintulFunctions.calculateNFixationFraction(cSymbioticNFixationRestrictionFactor.getValue(),
      iDVS.getValue(), RootDepth, cSoilLayerDepth.getValue(), cSoilWaterFieldCapacity.getValue(), cSoilWaterWiltingPoint.getValue(),
      iTotalWater.getValue(), iSoilAvailNitrate.getValue()
    );
    // Stored exactly as returned; the 0 to 1 range declared for this variable is the only bound
    // shown on it.
    ActualSymbioticNFixationRestrictionFactor.setValue(nfixf_restriction, this);
  }

  /**
   * Ignores both arguments and registers only the restriction constant, with the same bounds and
   * default as in createVariables.
   */
  @Override
  public HashMap<String, FWSimVariable<?>> fillTestVariables(int aParamIndex, TEST_STATE aDefineOrCheck) {
    // constant
    addVariable(FWSimVariable.createSimVariable("cSymbioticNFixationRestrictionFactor", "influence of development,  soil water and soil N on fixation factor (0=no restriction, 1=full restriction, default .5)", FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", 0.0, 1.0, .5, this));
    return iFieldMap;
  }

  @Override
  protected FWSimComponent clone(FWSimVarMap aVarMap) {
    // Reuses this instance's name, maps, element and order number, so only the variable map
    // differs in the copy.
    return new NFixationRestrictionFactor(iName, iFieldMap, iInputMap, iSimComponentElement, aVarMap, iOrderNumber);
  }
}
