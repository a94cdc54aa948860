/*
 * Computes one potential denitrification rate for the whole soil profile from per-layer organic
 * carbon, bulk density and lower-boundary depths. createVariables registers the constant inputs, a
 * two-array lookup table and the single output; init builds the table function once and fills the
 * output, and process recomputes it each step from the same inputs.
 * N2Ofunctions.calculatePotentialDenitrificationRate looks up the rate for each layer's carbon and
 * adds rate × thickness × bulk density over the layers above the denitrification depth.
 */
package net.briberix.sim.components.soil.n2o;

import java.util.HashMap;

import net.briberix.sim.components.util.helper.TableDefinedFunction;
import net.briberix.sim.model.FWSimComponent;
import net.briberix.sim.util.FWSimVarMap;
import net.briberix.sim.util.FWSimVariable;

import org.jdom2.Element;

public class N2OPotentialFromOrganicMatter extends FWSimComponent
{
    private FWSimVariable<Double[]> cSoilLayerDepth;
    private FWSimVariable<Double[]> cBulkDensity;
    private FWSimVariable<Double[]> cOrganicCarbon;
    private FWSimVariable<Double[]> cDenitrificationTableOrganicCarbon;
    private FWSimVariable<Double[]> cDenitrificationTablePotentialRate;
    private FWSimVariable<Double  > cDenitrificationSoilDepth;
    private FWSimVariable<Double  > PotentialDenitrificationRate;

	/**
	 * Built only in init; process reuses it, so process relies on init having run first.
	 */
	private TableDefinedFunction<Double, Double> DenitrificationTable;

    /**
     * Used by clone to create a copy bound to a different variable map.
     */
    private N2OPotentialFromOrganicMatter(String aName, HashMap<String, FWSimVariable<?>> aFieldMap,
    		HashMap<String, String> aInputMap, Element aSimComponentElement, FWSimVarMap aVarMap, int aOrderNumber)
    {
        super(aName, aFieldMap, aInputMap, aSimComponentElement, aVarMap, aOrderNumber);
    }

    public N2OPotentialFromOrganicMatter()
    {
    }

    @Override
    public HashMap<String, FWSimVariable<?>> createVariables()
    {

        addVariable(FWSimVariable.createSimVariable(
                      "cOrganicCarbon",
                      "Soil organic carbon percentage per layer",
                      FWSimVariable.DATA_TYPE.DOUBLEARRAY,
                      FWSimVariable.CONTENT_TYPE.constant,
                      "http://www.wurvoc.org/vocabularies/om-1.8/percent", null, null, null, this));
        addVariable(FWSimVariable.createSimVariable(
        		"cBulkDensity",
        		"Bulk density per layer",
        		FWSimVariable.DATA_TYPE.DOUBLEARRAY,
        		FWSimVariable.CONTENT_TYPE.constant,
        		"http://www.wurvoc.org/vocabularies/om-1.8/gram_per_cubic_centimetre", null, null, null, this));
        addVariable(FWSimVariable.createSimVariable(
        		"cSoilLayerDepth",
        		"Depth of lower layer boundary for each layer",
        		FWSimVariable.DATA_TYPE.DOUBLEARRAY,
        		FWSimVariable.CONTENT_TYPE.constant,
        		"http://www.wurvoc.org/vocabularies/om-1.8/metre", null, null, null, this));
        // Entry i of this array pairs with entry i of cDenitrificationTablePotentialRate, so by
        // default carbon 1.0 pairs with rate 1.0 and carbon 6.0 pairs with rate 20.0; both arrays
        // need the same length.
        addVariable(FWSimVariable.createSimVariable(
        		"cDenitrificationTableOrganicCarbon",
        		"OrganicCarbon table to determine potential denitrification rate",
        		FWSimVariable.DATA_TYPE.DOUBLEARRAY,
        		FWSimVariable.CONTENT_TYPE.constant,
        		"http://www.wurvoc.org/vocabularies/om-1.8/percent", null, null,
        		new Double[]{1.0, 6.0}, this));
        addVariable(FWSimVariable.createSimVariable(
        		"cDenitrificationTablePotentialRate",
        		"Potential denitrification rates as function of OrganicCarbon [cDenitrificationTableOrganicCarbon]",
        		FWSimVariable.DATA_TYPE.DOUBLEARRAY,
        		FWSimVariable.CONTENT_TYPE.constant,
        		"http://www.wurvoc.org/vocabularies/om-1.8/milligram_per_kilogram", null, null,
        		new Double[]{1.0, 20.0}, this));
        // Each layer is clipped to this depth before it is summed, except the first layer, which
        // always counts in full. With depths {0.1, 0.3} and 0.2, layer 0 adds 0.1 and layer 1 adds
        // min(0.2 − 0.1, 0.3 − 0.1) = 0.1. A layer that starts below the depth clips to 0 and adds
        // nothing.
        addVariable(FWSimVariable.createSimVariable(
                "cDenitrificationSoilDepth",
                "Maximum depth of denitrification",
                FWSimVariable.DATA_TYPE.DOUBLE,
                FWSimVariable.CONTENT_TYPE.constant,
        		"m", 0, 3, 0.2, this));
        addVariable(FWSimVariable.createSimVariable(
        		"PotentialDenitrificationRate",
        		"Maximum denitrification rate at 20°C",
        		FWSimVariable.DATA_TYPE.DOUBLE,
        		FWSimVariable.CONTENT_TYPE.out,
        		"g m-2 day-1", 0.0, 100.0, 0.0, this));

        return iFieldMap;
    }

    @Override
    protected void init()
    {
    	DenitrificationTable =
    			new TableDefinedFunction<Double, Double>(cDenitrificationTableOrganicCarbon, cDenitrificationTablePotentialRate);
    	// Computed here as well as in process, so the output already has a value before the first
    	// process step.
    	PotentialDenitrificationRate.setValue(N2Ofunctions.calculatePotentialDenitrificationRate(cOrganicCarbon.getValue(),
    																	 						 cBulkDensity.getValue(),
    																	                         cSoilLayerDepth.getValue(),
    																	                         cDenitrificationSoilDepth.getValue(),
    																	                         DenitrificationTable), this);
    }

    @Override
    protected void process()
    {
    	// With layer thicknesses 0.1 and 0.1, bulk densities 1.2 and 1.4, and table values 10 and
    	// 5, this gives 10·0.1·1.2 + 5·0.1·1.4 = 1.9.
    	PotentialDenitrificationRate.setValue(N2Ofunctions.calculatePotentialDenitrificationRate(
    			cOrganicCarbon.getValue(),
    			cBulkDensity.getValue(),
    			cSoilLayerDepth.getValue(),
    			cDenitrificationSoilDepth.getValue(),
    			DenitrificationTable), this);
    }

	/**
	 * No test values are defined or checked; the field map is returned unchanged.
	 */
	@Override
	public HashMap<String, FWSimVariable<?>> fillTestVariables(int aParamIndex, TEST_STATE aDefineOrCheck)
	{
    	return iFieldMap;
	}

    @Override
    protected FWSimComponent clone(FWSimVarMap aVarMap)
    {
        // Name, field map, input map, element and order number are passed to the copy, which is
        // tied to aVarMap instead of this component's map.
        return new N2OPotentialFromOrganicMatter(iName, iFieldMap, iInputMap, iSimComponentElement, aVarMap,
                                                 iOrderNumber);
    }
}
