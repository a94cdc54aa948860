package net.briberix.sim.components.soil.erosion;

import java.util.HashMap;

import net.briberix.sim.model.FWSimComponent;
import net.briberix.sim.util.FWSimVarMap;
import net.briberix.sim.util.FWSimVariable;

import org.jdom2.Element;

//-----------------------------------------------------------------------------------------
/*
 *
 * FS-SUMM {APSIM soil erosion module variant of ErosionFreebairn}
 * FS-CATE {APSIM code modules, Soil functions}
 *
 */
public class ErosionFreebairnAPSIM extends FWSimComponent
{
    //FS-IN fields(parameter)
    private FWSimVariable<Double> cPfac;//FS-IN cPfac FS-PR
    private FWSimVariable<Double> cKfac;//FS-IN cKfac  FS-PR
    private FWSimVariable<Double> cSlopePercent; //FS-IN cSlopePercent FS-PR
    private FWSimVariable<Double> cSlopeLength; //FS-IN cSlopeLength FS-PR 
    /**
     * Only the first layer, cSoilBD[0], is used. The array must have at least one entry, and a
     * zero entry makes mmSoilLoss infinite.
     */
    private FWSimVariable<Double[]> cSoilBD; //FS-IN cSoilBD FS-PR 
    
    
    
    //FS_IN fields(from other components)
    private FWSimVariable<Double> iRunoff;//FS-ID iRunoff	//FS-UN
    private FWSimVariable<Double> iCoverFrac;//FS-ID iCoverFrac	//FS-UN
 
    //state fields
    private FWSimVariable<Double> SoilLoss;//FS-ST SoilLoss	//FS-UN
    private FWSimVariable<Double> mmSoilLoss;//FS-ST mmSoilLoss	//FS-UN
    private FWSimVariable<Double> SedmentConc;//FS-ST SedmentConc	//FS-UN
    private FWSimVariable<Double> SedmentConcBed;//FS-ST SedmentConcBed	//FS-UN
    private FWSimVariable<Double> SedmentConcSusp;//FS-ST SedmentConcSusp	//FS-UN
  
    // internal variables
    private FWSimVariable<Double> SlopeLengthFac;//FS-PI SlopeLengthFac	//FS-UN
    private FWSimVariable<Double> KfacBed;//FS-PI KfacBed	//FS-UN
    private FWSimVariable<Double> KfacSusp;//FS-PI KfacSusp	//FS-UN
 
    
    
    
    public ErosionFreebairnAPSIM()
    {
    }

    /*
     * FS-CATE {APSIM code modules, Soil functions}
     */
    @Override
    public HashMap<String, FWSimVariable<?>> createVariables()
    {
        addVariable(FWSimVariable.createSimVariable("cPfac", 
        		"Supporting practise factor",  //FS-DE cPfac Support practice factors
                FWSimVariable.DATA_TYPE.DOUBLE,
                FWSimVariable.CONTENT_TYPE.constant,
                "http://www.wurvoc.org/vocabularies/om-1.8/one",
                null, null, 1.0, this)); //FS-IN cPfac FS-UN

        addVariable(FWSimVariable.createSimVariable("cKfac", 
        		"Soil erodibility factor",  //FS-DE cKfac Soil erodibility factor
                FWSimVariable.DATA_TYPE.DOUBLE,
                FWSimVariable.CONTENT_TYPE.constant,
                "http://www.wurvoc.org/vocabularies/om-1.8/one",
                null, null, 0.4, this)); //FS-IN cKfac FS-UN

        addVariable(FWSimVariable.createSimVariable("cSlopePercent", 
        		"Slope in percent",  //FS-DE cSlopePercent Slope in percent
                FWSimVariable.DATA_TYPE.DOUBLE,
                FWSimVariable.CONTENT_TYPE.constant,
                "http://www.wurvoc.org/vocabularies/om-1.8/percent",  
                0.0, 100.0, 3.0, this)); //FS-IN cSlopePercent FS-UN    
      
        // Has no default. It must be supplied, because init unboxes it and a null value throws
        // there.
        addVariable(FWSimVariable.createSimVariable("cSlopeLength", 
        		"Length of plot",  //FS-DE cSlopeLength Length of Plot
                FWSimVariable.DATA_TYPE.DOUBLE,
                FWSimVariable.CONTENT_TYPE.constant,
                "http://www.wurvoc.org/vocabularies/om-1.8/metre",
                0.0, null, null, this)); //FS-IN cSlopeLength FS-UN  

        addVariable(FWSimVariable.createSimVariable("cSoilBD", 
        		"Soil bulk density per layer",  //FS-DE cSoilBD Bulk density
                FWSimVariable.DATA_TYPE.DOUBLEARRAY,
                FWSimVariable.CONTENT_TYPE.constant,
                "http://www.wurvoc.org/vocabularies/om-1.8/gram_per_cubic_centimetre",  
                0.0, null, null, this)); //FS-IN cSoilBD FS-UN 
    
         
        addVariable(FWSimVariable.createSimVariable("iRunoff",  
        		"Runoff",
                FWSimVariable.DATA_TYPE.DOUBLE,
                FWSimVariable.CONTENT_TYPE.input,
                "http://www.wurvoc.org/vocabularies/om-1.8/millimetre_per_day",  
                0.0, 200.0, 0.0, this)); //FS-IN iRunoff FS-UN  
       
        addVariable(FWSimVariable.createSimVariable("iCoverFrac",  
        		"Fraction of surface cover (crop and residue)",
                FWSimVariable.DATA_TYPE.DOUBLE,
                FWSimVariable.CONTENT_TYPE.input,
                "http://www.wurvoc.org/vocabularies/om-1.8/one",  
                0.0, 1.0, null, this)); //FS-IN iCoverFrac FS-UN 

        addVariable(FWSimVariable.createSimVariable("SoilLoss", 
        		"Soil loss [ton/ha/day]",  //FS-DE SoilLoss Soil loss [ton/ha/day]
                FWSimVariable.DATA_TYPE.DOUBLE,
                FWSimVariable.CONTENT_TYPE.out,
                "http://www.wurvoc.org/vocabularies/om-1.8/tonne_per_hectare",  
                0.0, null, null, this)); //FS-OU SoilLoss FS-UN 

        addVariable(FWSimVariable.createSimVariable("mmSoilLoss", 
        		"Soil loss [mm/day]", //FS-DE mmSoilLoss Soil loss [mm/day]
                FWSimVariable.DATA_TYPE.DOUBLE,
                FWSimVariable.CONTENT_TYPE.out,
                "http://www.wurvoc.org/vocabularies/om-1.8/millimetre",  
                0.0, null, null, this)); //FS-OU mmSoilLoss FS-UN 

        addVariable(FWSimVariable.createSimVariable("SedmentConc", 
        		"Sedment concentration [g/L]",  //FS-DE SedmentConc Sedment concentration [g/L]
                FWSimVariable.DATA_TYPE.DOUBLE,
                FWSimVariable.CONTENT_TYPE.out,
                "http://www.wurvoc.org/vocabularies/om-1.8/gram_per_litre",  
                0.0, null, null, this)); //FS-OU SedmentConc FS-UN 

        addVariable(FWSimVariable.createSimVariable("SedmentConcBed", 
        		"Sedment concentration from bed load [g/L]",  //FS-DE SedmentConcBed Sedment concentration from bed load [g/L]
                FWSimVariable.DATA_TYPE.DOUBLE,
                FWSimVariable.CONTENT_TYPE.out,
                "http://www.wurvoc.org/vocabularies/om-1.8/gram_per_litre",  
                0.0, null, null, this)); //FS-OU SedmentConcBed FS-UN 

 
        addVariable(FWSimVariable.createSimVariable("SedmentConcSusp", 
        		"Sedment concentration from suspended load [g/L]",  //FS-DE SedmentConcSusp Sedment concentration from suspended load [g/L]
                FWSimVariable.DATA_TYPE.DOUBLE,
                FWSimVariable.CONTENT_TYPE.out,
                "http://www.wurvoc.org/vocabularies/om-1.8/gram_per_litre",  
                0.0, null, null, this)); //FS-OU SedmentConcSusp FS-UN 
      
   
        
        addVariable(FWSimVariable.createSimVariable("SlopeLengthFac", 
        		"Slope-length factor",
                FWSimVariable.DATA_TYPE.DOUBLE,
                FWSimVariable.CONTENT_TYPE.privat,
                "http://www.wurvoc.org/vocabularies/om-1.8/one",
                null, null, 0.0, this)); //FS-PC SlopeLengthFac FS-UN  
    
        addVariable(FWSimVariable.createSimVariable("KfacBed", 
        		"Soil erodibility factor for bed load",
                FWSimVariable.DATA_TYPE.DOUBLE,
                FWSimVariable.CONTENT_TYPE.privat,
                "http://www.wurvoc.org/vocabularies/om-1.8/one",
                null, null, 0.0, this)); //FS-PC KfacBed FS-UN 
    
        addVariable(FWSimVariable.createSimVariable("KfacSusp", 
        		"Soil erodibility factor for suspended load",
                FWSimVariable.DATA_TYPE.DOUBLE,
                FWSimVariable.CONTENT_TYPE.privat,
                "http://www.wurvoc.org/vocabularies/om-1.8/one",
                null, null, 0.0, this)); //FS-PC KfacSusp FS-UN 

     
        //FS-OUTEND
        return iFieldMap;
    }

    public ErosionFreebairnAPSIM(String aName, HashMap<String, FWSimVariable<?>> aFieldMap, HashMap<String, String> aInputMap,
            Element aSimComponentElement, FWSimVarMap aVarMap, int aOrderNumber)
    {
        super(aName, aFieldMap, aInputMap, aSimComponentElement, aVarMap, aOrderNumber);
    }

    @Override
    protected void init()
    {
    	
    	 // Slope-length factor from slope and slope length (standard length 22.1 m)
    	 double s = (cSlopePercent.getValue())/100.;
         // Slope-length exponent. With the default slope of 3 % (s=0.03), a = 0.6*(1-exp(-1.075)),
         // which is about 0.395.
         double a = 0.6*(1-StrictMath.exp(-35.835*s));
         // Computed once, since slope and length are constants. For s=0.03 the polynomial is about
         // 0.261, and with a length of 22.1 m the factor is 0.261.
         SlopeLengthFac.setValue(
        		 StrictMath.pow((cSlopeLength.getValue())/22.1, a)*(65.41*s*s+4.56*s+0.065), this); 
         
         // Use if cKfac >= 0
         if (cKfac.getValue()>=0) {
        	 KfacBed.setValue( cKfac.getValue(), this);
        	 // All erodibility goes to bed load, so the suspended loss and SedmentConcSusp are 0
        	 // whenever this branch runs.
        	 KfacSusp.setValue(0., this);
         }
  
    }

    //__________________________________
    @Override
    protected void process()
    {
    	
    	/*	Approach following the APSIM erosion module, subroutines soil_loss, runoff_amount
    	 */
    	  
    	double pcnt2fract = 0.01;
    	// The sediment concentration polynomials take cover in percent, not as a fraction.
    	double fract2pcnt = 100.;
    	
    	double g2t = 1.e-6; double t2g = 1.e6;
    	double g2mm = 1.e-3; 
    	double sm2ha = 1.e-4;
    	// With t2g this turns t/ha into g/cm²: 1 t/ha = 1e6 g / 1e8 cm² = 0.01 g/cm². The
    	// mmSoilLoss line then divides by the top-layer bulk density.
    	double ha2scm = 1.e8;
        double ha2sm = 1.e4;
    	// 1 mm of water over 1 m² is 1 litre, so runoff in mm equals L/m².
    	double mm2lpsm = 1.;
    	 
    	// calculate percentage of surface covered [area /ha]
    	double CoverPerc = (double) iCoverFrac.getValue()*fract2pcnt;
    	
    	// sediment concentration [g/L]
    	double sed_conc;
    	// The two branches meet at 50 %, where both give 1.27 g/L. At 100 % cover the second
    	// branch gives 0.
    	if ( CoverPerc < 50.0 ) {
    		sed_conc = 16.52 - 0.46*CoverPerc + 0.0031*CoverPerc*CoverPerc;
    	}
    	else {
    		sed_conc = 2.54 - 0.0254*CoverPerc;
        }
    	 
    	// soil_loss [t/ha/day], Note: * sm2ha converts area per sqm to area per ha   
    	double soil_loss_bed = sed_conc*pcnt2fract*g2t/(g2mm*sm2ha)*
    			(double) SlopeLengthFac.getValue()*(double) KfacBed.getValue()*
    			(double) cPfac.getValue()*(double) iRunoff.getValue(); // bed load  
    	// The unit chain 0.01*1e-6/(1e-3*1e-4) equals 0.1. Example: bare soil (16.52), LS 0.261, K
    	// 0.4, P 1 and 10 mm runoff give about 1.72 t/ha.
    	double soil_loss_susp = sed_conc*pcnt2fract*g2t/(g2mm*sm2ha)*
    			(double) SlopeLengthFac.getValue()*(double) KfacSusp.getValue()*
    			(double) cPfac.getValue()*(double) iRunoff.getValue(); // suspended load  
 
    	// total soil_loss [t/ha/day] as output variable
    	SoilLoss.setValue(soil_loss_bed+soil_loss_susp, this); 	
    	
    	// soil loss in [mm/day], depth [g]/(soili bulk density [t/ha]*surface area [ha]), 
    	// soil bulk density cRhoSoil [g/cm^-3] = [t/sm/1e6] -> cRhoSoil[t/ha/mm]*ha2scm
    	mmSoilLoss.setValue((double) SoilLoss.getValue()*t2g/ha2scm/cSoilBD.getValue()[0]*10., this); 
 
    	// sediment concentration in [g/L]
    	if ((double) iRunoff.getValue()>0.) {
    		// t/ha times 1e6/1e4 gives g/m², and dividing by runoff in L/m² gives g/L. For
    		// example, 1.72 t/ha with 10 mm gives about 17.2 g/L.
    		SedmentConc.setValue((double) SoilLoss.getValue()*t2g/ha2sm/
    			((double) iRunoff.getValue()*mm2lpsm), this);
    		SedmentConcBed.setValue(soil_loss_bed*t2g/ha2sm/((double) iRunoff.getValue()*mm2lpsm), this);
    		SedmentConcSusp.setValue(soil_loss_susp*t2g/ha2sm/((double) iRunoff.getValue()*mm2lpsm), this);
    	}
    	else {
    		// Runoff of zero or less would divide by zero or give meaningless values, so all
    		// concentrations are reported as 0.
    		SedmentConc.setValue(0., this);
    		SedmentConcBed.setValue(0., this);
    		SedmentConcSusp.setValue(0., this); 		
    	} 	
    }
    
    /**
     * FS-TEST
     */
    @Override
    public HashMap<String, FWSimVariable<?>> fillTestVariables(int aParamIndex, FWSimComponent.TEST_STATE aDefineOrCheck)
    {
        return this.iFieldMap;
    }

    @Override
    protected FWSimComponent clone(FWSimVarMap aVarMap)
    {
        return new ErosionFreebairnAPSIM(this.iName, this.iFieldMap, this.iInputMap, this.iSimComponentElement, aVarMap,
                iOrderNumber);
    }

}
