package net.briberix.sim.components.soil.erosion;

import java.util.HashMap;

import net.briberix.sim.model.FWSimComponent;
import net.briberix.sim.util.FWSimVarMap;
import net.briberix.sim.util.FWSimVariable;

import org.jdom2.Element;

/**
 * Soil erosion
 */

public class ErosionFreebairn extends FWSimComponent
{
    //FS-IN fields(parameter)
    private FWSimVariable<Double> cK;//FS-IN cK  FS-PR
    /**
     * Passed as the slope length L, which is divided by 22.1 in LSfactor. The default 22.1 gives a
     * length ratio of 1.
     */
    private FWSimVariable<Double> cL;//FS-IN cL  FS-PR
    private FWSimVariable<Double> cP;//FS-IN cP  FS-PR
    /**
     * Divided by 100 before use, so the default 0.4 means a slope of 0.004 and a sine of about
     * 0.004.
     */
    private FWSimVariable<Double> cSlopePercent; //FS-IN cSlopePercent FS-PR
    private FWSimVariable<Double> cKCover; //FS-IN cKCover FS-PR

    //iStateVariable fields(input) --> FS-ID {fieldName} in comments
    private FWSimVariable<Double> iRunoff;//FS-ID iRunoff	//FS-UN
    private FWSimVariable<Double> iLAI;//FS-ID iLAI	//FS-UN
    private FWSimVariable<Double> iCropResidues;//FS-ID iCropResidues	//FS-UN

    //state fields
    private FWSimVariable<Double> CoverFraction;//FS-ST CoverFraction	//FS-UN
    private FWSimVariable<Double> Erosion;

    public ErosionFreebairn()
    {
    }

    /*
     * FS-CATE {Soil functions}
     */
    @Override
    public HashMap<String, FWSimVariable<?>> createVariables()
    {
        addVariable(FWSimVariable.createSimVariable("cK", 
        		"" ,//FS-DE cK Relative soil erodibility factor
                FWSimVariable.DATA_TYPE.DOUBLE,
                FWSimVariable.CONTENT_TYPE.constant,
                "http://www.wurvoc.org/vocabularies/om-1.8/one",  
                0.0, 20.0, 0.5, this));  //FS-IN cK FS-UN

        addVariable(FWSimVariable.createSimVariable("cP", 
        		"",  //FS-DE cP Relative effect of supporting practices (Pa/Ps)
                FWSimVariable.DATA_TYPE.DOUBLE,
                FWSimVariable.CONTENT_TYPE.constant,
                "http://www.wurvoc.org/vocabularies/om-1.8/one",
                0.0, 20.0, 0.5, this)); //FS-IN cP FS-UN

        addVariable(FWSimVariable.createSimVariable("cL", 
        		"",  //FS-DE cL Plot length
                FWSimVariable.DATA_TYPE.DOUBLE,
                FWSimVariable.CONTENT_TYPE.constant,
                "http://www.wurvoc.org/vocabularies/om-1.8/one",  
                9.0, 90.0, 22.1, this)); //FS-IN cL FS-UN
  
        addVariable(FWSimVariable.createSimVariable("cSlopePercent", 
        		"Slope in percent - 100* rise/horizontaldistance, tan(angle)*100",  //FS-DE cSlopePercent Slope in percent
                FWSimVariable.DATA_TYPE.DOUBLE,
                FWSimVariable.CONTENT_TYPE.constant,
                "http://www.wurvoc.org/vocabularies/om-1.8/percent",  
                0.0, 1.0, 0.4, this)); //FS-IN cSlopePercent FS-UN 
        
        
        addVariable(FWSimVariable.createSimVariable("cKCover", 
        		"Extinction coefficient for crop cover calculation", 
                FWSimVariable.DATA_TYPE.DOUBLE,
                FWSimVariable.CONTENT_TYPE.constant,
                "http://www.wurvoc.org/vocabularies/om-1.8/one",  
                0.0, 20.0, 0.5, this)); //FS-IN cKCover FS-UN
      
        addVariable(FWSimVariable.createSimVariable("iRunoff",  
        		"Runoff",
                FWSimVariable.DATA_TYPE.DOUBLE,
                FWSimVariable.CONTENT_TYPE.input,
                "http://www.wurvoc.org/vocabularies/om-1.8/millimetre_per_day",  
                0.0, 100.0, 0.0, this)); //FS-IN iRunoff FS-UN 

        addVariable(FWSimVariable.createSimVariable("iLAI",  
        		"Leaf area index",
                FWSimVariable.DATA_TYPE.DOUBLE,
                FWSimVariable.CONTENT_TYPE.input,
                "http://www.wurvoc.org/vocabularies/om-1.8/one",  
                0.0, 20.0, 0.0, this)); //FS-IN iLAI FS-UN 
      
        addVariable(FWSimVariable.createSimVariable("iCropResidues",  
        		"Crop residues",
                FWSimVariable.DATA_TYPE.DOUBLE,
                FWSimVariable.CONTENT_TYPE.input,
                "http://www.wurvoc.org/vocabularies/om-1.8/gram_per_square_metre",  
                0.0, 1000.0, 0.0, this)); //FS-IN iCropResidues FS-UN 
          
        // Always within 0..1, because coverFractionFromLAIandResidues clamps its result.
        addVariable(FWSimVariable.createSimVariable("CoverFraction",  
        		"Cover fraction",
                FWSimVariable.DATA_TYPE.DOUBLE,
                FWSimVariable.CONTENT_TYPE.out,
                "http://www.wurvoc.org/vocabularies/om-1.8/",  
                0.0, 1.0, 0.0, this)); //FS-OU CoverFraction FS-UN 
 
        addVariable(FWSimVariable.createSimVariable("Erosion",  
        		"Daily erosion",
                FWSimVariable.DATA_TYPE.DOUBLE,
                FWSimVariable.CONTENT_TYPE.out,
                "http://www.wurvoc.org/vocabularies/om-1.8/",  
                0.0, null, 0.0, this)); //FS-OU Erosion FS-UN 
   
        //FS-OUTEND
        return iFieldMap;
    }

    public ErosionFreebairn(String aName, HashMap<String, FWSimVariable<?>> aFieldMap, HashMap<String, String> aInputMap,
            Element aSimComponentElement, FWSimVarMap aVarMap, int aOrderNumber)
    {
        super(aName, aFieldMap, aInputMap, aSimComponentElement, aVarMap, aOrderNumber);
    }

    /**
     * Nothing is carried between days. Every output is recomputed from the current inputs in
     * process.
     */
    @Override
    protected void init()
    {
    }

    //__________________________________
    /**
     * Daily soil erosion
     */
    @Override
    protected void process()
    {
    	
    	// Get sin of surface slope angle  
    	double S  = ErosionFunctions.sinAngleFromSlopePercent(cSlopePercent.getValue());
    	
    	// Get cover ratio
    	CoverFraction.setValue(ErosionFunctions.coverFractionFromLAIandResidues(iLAI.getValue(),
                iCropResidues.getValue(),cKCover.getValue()), this);
    	// Must come after CoverFraction is set above, because it reads that value back. It is
    	// scaled to percent because ErosionFreebairn expects cover in 0-100, e.g. 0.35 becomes 35.
    	double COV = 100.0*(double)CoverFraction.getValue();
    
    	// Calculate erosion following Freebairn
    	double erosion = ErosionFunctions.ErosionFreebairn(iRunoff.getValue(), COV, 
    			cK.getValue(), cP.getValue(), cL.getValue(), S);
    	
    	// Result is in t/ha per day. Zero runoff always gives zero erosion, because runoff is a
    	// plain factor.
    	Erosion.setValue(erosion, this);
    	
    }


    /**
     * FS-TEST
     */
    @Override
    public HashMap<String, FWSimVariable<?>> fillTestVariables(int aParamIndex, FWSimComponent.TEST_STATE aDefineOrCheck)
    {
        // Defines and checks no test values, and returns the field map unchanged.
        return this.iFieldMap;
    }

    @Override
    protected FWSimComponent clone(FWSimVarMap aVarMap)
    {
        // The copy shares this instance's field map, input map and element. Only the variable map
        // differs.
        return new ErosionFreebairn(this.iName, this.iFieldMap, this.iInputMap, this.iSimComponentElement, aVarMap,
                iOrderNumber);
    }

}
