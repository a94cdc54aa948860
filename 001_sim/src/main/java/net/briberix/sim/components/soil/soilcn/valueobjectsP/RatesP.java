package net.briberix.sim.components.soil.soilcn.valueobjectsP;

import java.util.HashMap;

import net.briberix.sim.components.soil.soilcn.valueobjects.Rates;
import net.briberix.sim.model.FWSimComponent;
import net.briberix.sim.model.FWSimValueObject;
import net.briberix.sim.util.FWSimVarMap;
import net.briberix.sim.util.FWSimVariable;

/**
 * Value object holding the daily phosphorus rate variables of the soil C/N component, added on top
 * of the rates inherited from Rates. Each public field is only a handle, and this class assigns it
 * nowhere but in linkSimVariables, which binds it to the variable that createVariables registered
 * under the component name, a dot, and "r" plus a variable name. Fields typed
 * FWSimVariable<Double> carry one value. Fields typed FWSimVariable<Double[]> carry arrays, and
 * several of them are annotated as one entry per soil layer. Adding or renaming a rate takes three
 * matching edits: the field, its registration in createVariables, and its lookup in
 * linkSimVariables.
 */
public class RatesP extends Rates implements FWSimValueObject   {
	
	// Daily litter inputs plus litter dependent fluxes etc	

	 // 1- daily litter inputs
	 /**
	  * @status rfe P inputs from Dead leaves
	  * @unit  kg/ha/d
	  * @type  DOUBLE
	  */
	 public FWSimVariable<Double> deadleafP;
	 
	 /**
	  * @status rfe P inputs from Dead roots
	  * @unit  kg/ha/d
	  * @type  DOUBLEARRAY
	  */
	 public FWSimVariable<Double[]> deadrootP;
	 
	 /**
	  * @status rfe P inputs from Dead branches
	  * @unit  kg/ha/d
	  * @type  DOUBLE
	  */
	 public FWSimVariable<Double> deadbranchP;
	 
	 /**
	  * @status rfe P inputs from Dead stems
	  * @unit  kg/ha/d
	  * @type  DOUBLE
	  */
	 public FWSimVariable<Double> deadstemP;
	 
	 // 2-  plants and fire P fluxes
	 
	 
	 /**
	  * @status rfe Plant_1 demand
	  * @unit  kg/ha/d
	  * @type  DOUBLE
	  */
	 public FWSimVariable<Double> PDemand_Plant1;
	 
	 /**
	  * @status rfe Plant_2 demand
	  * @unit  kg/ha/d
	  * @type  DOUBLE
	  */
	 public FWSimVariable<Double> PDemand_Plant2;	 

	 /**
	  * @status rfe Gross P mineralisation
	  * @unit  kg/ha/d
	  * @type  DOUBLEARRAY
	  */
	 public FWSimVariable<Double[]> Pgross;
	 
	 /**
	  * @status rfe Gross P immobilisation
	  * @unit  kg/ha/d
	  * @type  DOUBLEARRAY
	  */
	 public FWSimVariable<Double[]> Pimmob;
	 
	 /**
	  * @status rfe P immobilisation in passive pool (Old SOM)
	  * 
	  */
	 public FWSimVariable<Double[]> ImpassiveP;
	 
	 
	 /**
	  * @status rfe P uptake by microorganisms
	  * @unit kg/ha/d
	  * @type DOUBLEARRAY
	  */
	 public FWSimVariable<Double[]> Pmicrobupt;
	 
	 /**
	  * @status rfe release by litter
	  * @unit  kg/ha/d
	  * @type  DOUBLEARRAY
	  */
	 public FWSimVariable<Double[]> GrossminlitP;
	 
	/**
	  * @status rfe Sum of P immobilisation (through litter)
	  * @unit kg/ha/d
	  * @type  DOUBLEARRAY
	  */
	 public FWSimVariable<Double[]> LitimmobslowP;
	 
	 /**
	  * @status rfe Sum of P mineralisation from SOM pools
	  * @unit  kg/ha/d
	  * @type  DOUBLEARRAY
	  */
	 public FWSimVariable<Double[]> NetminsomP;
	 
	 /**
	  * @status rfe Carbon input from litter decomposition to microbial pool
	  * @unit  kg/ha/d
	  * @type  DOUBLEARRAY
	  */
	 public FWSimVariable<Double[]> CinmicrobP;	 


/*	 // 3-Litter P fluxes	
	Aboveground and belowground fluxes: Conditional statements apply either for aboveground or
	belowground, depending on the type of litter (i.e. surface leaf, surface stem, surface branch,
	faeces, soil fine root, soil coarse root)	
*/

	 /**
	  * @status rfe Net flux of P to metabolic pool of aboveground litter
	  * @unit  kg/ha/d
	  * @type  DOUBLE
	  */
	 public FWSimVariable<Double>  Pmtsu;
	 
	 /**
	  * @status rfe Net flux of P to metabolic pool of belowground litter
	  * @unit  kg/ha/d
	  * @type  DOUBLEARRAY
	  */
	 public FWSimVariable<Double[]>  Pmstl;
	 
	 /**
	  * @status rfe Net flux of P to cellulose structural pool of aboveground litter
	  * @unit  kg/ha/d
	  * @type  DOUBLE
	  */
	 public FWSimVariable<Double>  Pstsu;
	 
	 /**
	  * @status rfe Net flux of P to cellulose structural pool of belowground litter
	  * @unit  kg/ha/d
	  * @type  DOUBLEARRAY
	  */
	 public FWSimVariable<Double[]>  Pstsl;
	 
	 /**
	  * @status rfe Net flux of P to lignocellulosic pool of surface litter
	  * @unit  kg/ha/d
	  * @type  DOUBLE
	  */
	 public FWSimVariable<Double>  Plisu;
	 
	 /**
	  * @status rfe Net flux of P to lignocellulosic pool of soil litter
	  * @unit  kg/ha/d
	  * @type  DOUBLEARRAY
	  */
	 public FWSimVariable<Double[]>  Plisl;
	 
	 /**
	  * @status rfe Net flux of P to structural branches pool of surface litter
	  * @unit  kg/ha/d
	  * @type  DOUBLE
	  */
	 public FWSimVariable<Double>  Pstbra;
	 
	 /**
	  * @status rfe Net flux of P to structural stem pool of surface litter
	  * @unit  kg/ha/d
	  * @type  DOUBLE
	  */
	 public FWSimVariable<Double>  Pststem;
	 
	 /**
	  * @status rfe Net flux of P to structural stem pool of surface litter
	  * @unit  kg/ha/d
	  * @type  DOUBLEARRAY
	  */
	 public FWSimVariable<Double[]>  Pstcoro;
	 
	 /**
	  * @status rfe Net flux of P to labile biomass (Active 1)
	  * @unit  kg/ha/d
	  * @type  DOUBLEARRAY
	  */
	 public FWSimVariable<Double[]>  Pactlab;
	 
	 /**
	  * @status rfe Net flux of P to resistant biomass (Active 2)
	  * @unit  kg/ha/d
	  * @type  DOUBLEARRAY
	  */
	 public FWSimVariable<Double[]>  Pactrst;
	 
	 /**
	  * @status rfe Net flux of P to young SOM (slow
	  * @unit  kg/ha/d
	  * @type  DOUBLEARRAY
	  */
	 public FWSimVariable<Double[]>  Pslo;
	 
	 
	 /**
	  * @status rfe Net flux of P to old SOM (passive)
	  * @unit  kg/ha/d
	  * @type  DOUBLEARRAY
	  */
	 public FWSimVariable<Double[]>  Ppas;	 
	 

	 // living plant losses	 	 
	 /**
	  * @status rfe LP efflux of metabolic surface 
	  * @unit  kg/ha/d
	  * @type  DOUBLE
	  */
	 public FWSimVariable<Double>  LmtsuP;
	 
	 /**
	  * @status rfe LP efflux of metabolic soil 
	  * @unit  kg/ha/d
	  * @type  DOUBLEARRAY
	  */
	 public FWSimVariable<Double[]>  LmtslP;
	 
	 /**
	  * @status rfe LP efflux of structural cellulose (leaf and faeces) 
	  * @unit  kg/ha/d
	  * @type  DOUBLE
	  */
	 public FWSimVariable<Double>  LstsuP;
	 
	 /**
	  * @status rfe LP efflux of structural cellulose (fine root) 
	  * @unit  kg/ha/d
	  * @type  DOUBLEARRAY
	  */
	 public FWSimVariable<Double[]>  LstslP;
	 
	 /**
	  * @status rfe LP efflux of structural ligno-cellulose (leaf) 
	  * @unit  kg/ha/d
	  * @type  DOUBLE
	  */
	 public FWSimVariable<Double>  LlisuP;
	 
	 /**
	  * @status rfe LP efflux of structural ligno-cellulose (fine root) 
	  * @unit  kg/ha/d
	  * @type  DOUBLEARRAY
	  */
	 public FWSimVariable<Double[]>  LlislP;
	 
	 /**
	  * @status rfe LP efflux of branches (surface) 
	  * @unit  kg/ha/d
	  * @type  DOUBLE
	  */
	 public FWSimVariable<Double>  LstbraP;
	 
	 
	 /**
	  * @status rfe LP efflux of coarse roots (soil) 
	  * @unit  kg/ha/d
	  * @type  DOUBLEARRAY
	  */
	 public FWSimVariable<Double[]> LstcoroP;
	 
	 
	 /**
	  * @status rfe LP efflux of stem (surface) 
	  * @unit  kg/ha/d
	  * @type  DOUBLE
	  */
	 public FWSimVariable<Double>  LststemP;
	 
	 /**
	  * @status rfe LP efflux of labile biomass pool 
	  * @unit  kg/ha/d
	  * @type  DOUBLEARRAY
	  */
	 public FWSimVariable<Double[]> LactlabP;	 
	 
	 /**
	  * @status rfe LP efflux of resistant (biomass 2) pool 
	  * @unit  kg/ha/d
	  * @type  DOUBLEARRAY
	  */
	 public FWSimVariable<Double[]> LactrstP;
	 
	 
	 /**
	  * @status rfe LP efflux of slow (Young SOM) pool 
	  * @unit  kg/ha/d
	  * @type  DOUBLEARRAY
	  */	 
	 public FWSimVariable<Double[]> LsloP;
	 	 
	 
	 /**
	  * @status rfe LP efflux of passive (Old SOM) pool 
	  * @unit  kg/ha/d
	  * @type  DOUBLEARRAY
	  */
	 public FWSimVariable<Double[]> LpasP;	 
	 
	 //P losses	 
	 
	 /**
	  * @status rfe P losses 
	  * @unit kg/ha/d
	  * @type  DOUBLEARRAY
	  */
	 
	 public FWSimVariable<Double[]> Ploss;
	 
	 
	 
/*	
	4-Decomposition: P immobilisation can be through different pools and is driven by compounds
	with high C/P ratio coming more directly from plant litter (e.g. metabolic, cellulose, surface
	(standing) dead, etc.)
*/	
	
	 // 1- from lignocellulotic pool to Young SOM (protected)	
	 /**
	  * @status rfe P immobilisation fluxes from surface lignocellulotic pool to Young SOM (protected)
	  * @unit  kg/ha/d
	  * @type  DOUBLE
	  */
	 public FWSimVariable<Double> Imslow1P;	 
	 
	 /**	 
	  * @status rfe P immobilisation fluxes from soil lignocellulotic pool to Young SOM (protected)
	  * @unit  kg/ha/d
	  * @type  DOUBLEARRAY
	  */
	 public FWSimVariable<Double[]> Imslow2P;
	 
	 // 2- p immobilisation fluxes from different dead tree part decomposition to Young SOM	
	 
	 /**
	  * @status rfe P immobilisation fluxes through decomposition of branch pool
	  * @unit  kg/ha/d
	  * @type  DOUBLE
	  */
	 public FWSimVariable<Double> Imslow3P;
	 
	 /**
	  * @status rfe P immobilisation fluxes through decomposition of stem pool
	  * @unit  kg/ha/d
	  * @type  DOUBLE
	  */
	 public FWSimVariable<Double> Imslow4P;
	 
	 
	 /**
	  * @status rfe p immobilisation fluxes through decomposition of coarse roots pool
	  * @unit  kg/ha/d
	  * @type  DOUBLEARRAY
	  */
	 public FWSimVariable<Double[]> Imslow5P;
	 
	 // 3"Slow" SOM pool decomposition flux to: 1) resistant (biomass-2), 2) Passive, 3) Microbial	
	 
	 /**
	  * @status rfe P immobilisation flux through decomposition of SOM pool
	  * @unit  kg/ha/d
	  * @type  DOUBLEARRAY
	  */
	 public FWSimVariable<Double[]> Imslow6P;
	 
	 
	 /**
	  * @status rfe P immobilisation flux through decomposition of SOM pool
	  * @unit  kg/ha/d
	  * @type  DOUBLEARRAY
	  */
	 public	FWSimVariable<Double[]> Imslow7P;	 
	 
	 
	 //4- Labile fraction to Resistant pool, also labile to passive included!
	 // Active mineralisation flux to: 1) Slow, 2) Passive, 3) Microbial	 
	 
	 /**
	  * @status rfe P immobilisation flow
	  * @unit  kg/ha/d
	  * @type  DOUBLEARRAY
	  */
	 public FWSimVariable<Double[]> Immob10P;
	 
	 /**
	  * @status rfe P immobilisation flow
	  * @unit  kg/ha/d
	  * @type  DOUBLEARRAY
	  */
	 public FWSimVariable<Double[]> Immob11P;
	 
	 /**
	  * @status rfe P immobilisation flow
	  * @unit  kg/ha/d
	  * @type  DOUBLEARRAY
	  */
	 public FWSimVariable<Double[]> Immob12P;
	 
	 /**
	  * @status rfe P immobilisation flow
	  * @unit  kg/ha/d
	  * @type  DOUBLEARRAY
	  */
	 public FWSimVariable<Double[]> Immob13P;
	 
	 
	// P losses (rfe Pleach)	
	
	 // 1-P leaching from one layer to the deeper one	
	 
	 /**
	  * @status rfe P loss by leaching from one layer to the deeper one 
	  * @unit  kg/ha/d
	  * @type  DOUBLEARRAY
	  */
	 public FWSimVariable<Double[]> Pleach;
	 	 
	
	/* 5- Plant P uptake (rfe PUptake_Plant1, rfe PUptake_Plant2, rfe UptakeByLayer_Plant1, 
	 * rfe UptakeByLayer_Plant2 *****************/		 
	 
	 /**
	  * @status rfe daily P uptake by Plant 1.
	  * @unit kg/ha/d
	  * @type DOUBLE
	  */
	 public FWSimVariable<Double> PUptake_Plant1;

	 /**
	  * @status rfe daily P uptake by Plant 2.
	  * @unit kg/ha/d
	  * @type DOUBLE
	  */
	 public FWSimVariable<Double> PUptake_Plant2;
	 
	 /**
	  * @status rfe daily P uptake by plant 1 in each soil layer
	  * @unit kg/(ha*d)
	  * @type DOUBLEARRAY
	  */
	 public FWSimVariable<Double[]> PUptakeByLayer_Plant1;
	 
	 /**
	  * @status rfe daily P uptake by plant 2 in each soil layer
	  * @unit kg/(ha*d)
	  * @type DOUBLEARRAY
	  */
	 public FWSimVariable<Double[]> PUptakeByLayer_Plant2;
	 
	 
	 /**
	  * @status rfe P loss by leaching from one layer to the deeper one
	  * @unit kg/(ha*d)
	  * @type DOUBLEARRAY
	  */
	 public FWSimVariable<Double[]> DailyPleach;	 
	 
	 
	 /**
	  * @status rfe DeltaPinorgSol
	  * @unit
	  * @type DOUBLE
	  */	 
	 
	 public FWSimVariable<Double> DeltaPinorgSol;
	 
/**
 * Registers the 59 phosphorus rate variables of this component, one for each public field declared
 * above, all with CONTENT_TYPE.rate. Each key is the component name, a dot and the variable name,
 * so a component named "SoilCN" gets "SoilCN.rPgross". Components with different names can
 * register the same variable names without clashing. The two numbers after the unit identifier are
 * the lower and upper bound, as the javadoc over each call records. Scalar variables then pass 0.0
 * and array variables pass null, with one scalar exception noted at its lookup. Where both bounds
 * are null, no range is given. Most net fluxes use -200.0 to 20.0, so negative values lie in
 * range. Demands use 0.0 to 20.0, litter inputs 0.0 to 999999.0, and leaching and uptake -200.0 to
 * 200.0. For example, 25.0 kg/ha/d lies inside the range of rPleach but above the 20.0 upper bound
 * of rPmstl.
 */
@Override
public	 void createVariables(HashMap<String, FWSimVariable<?>> aFieldMap, FWSimComponent aComponent) {
		// The parent registers its own variables into the same map first. Because aFieldMap is a
		// HashMap, a put below that reuses a key the parent already used would replace the
		// parent's entry. Names registered here must therefore not repeat names registered by
		// Rates under the same component name.
		super.createVariables(aFieldMap, aComponent);
		/***
		 * Variable rDeadleafP
		 * @unit  kg/ha/d
		 * @lowerbound 
		 * @upperbound
		 * @comment rfe P inputs from Dead leaves
		 * @type DOUBLE
		 */		 
		aFieldMap.put(aComponent.getName() + "." + "rDeadleafP", 
				FWSimVariable.createSimVariable("rDeadleafP", "P inputs in the litter from the Dead leaves", 
						FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.rate, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare_day" , 0.0, 999999.0, 0.0, 
						aComponent));

		/***
		 * Variable rDeadrootP
		 * @unit  kg/ha/d
		 * @lowerbound 
		 * @upperbound
		 * @comment rfe P inputs from Dead roots
		 * @type DOUBLEARRAY 
		 */
		
		aFieldMap.put(aComponent.getName() + "." + "rDeadrootP", 
				FWSimVariable.createSimVariable("rDeadrootP", "P inputs in the litter from the Dead roots",
						FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.rate, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare_day" ,
						null, null, null, aComponent));

		/***
		 * Variable rDeadbranchP
		 * @unit  kg/ha/d
		 * @lowerbound 
		 * @upperbound
		 * @comment rfe P inputs from Dead branches
		 * @type DOUBLE
		 */
		
		aFieldMap.put(aComponent.getName() + "." + "rDeadbranchP", 
				FWSimVariable.createSimVariable("rDeadbranchP", "P inputs in the litter from the Dead branches", FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.rate, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare_day" , 0.0, 999999.0, 0.0, 
						aComponent));

		/***
		 * Variable rDeadstemP
		 * @unit  kg/ha/d
		 * @lowerbound 
		 * @upperbound
		 * @comment rfe P inputs from Dead stems
		 * @type DOUBLE
		 */
		
		aFieldMap.put(aComponent.getName() + "." + "rDeadstemP", 
				FWSimVariable.createSimVariable("rDeadstemP", "P inputs in the litter from the Dead stems",FWSimVariable.DATA_TYPE.DOUBLE, 
				FWSimVariable.CONTENT_TYPE.rate, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare_day"  , 0.0, 999999.0, 0.0,
				aComponent));

		/***
		 * Variable rPDemand_Plant1
		 * @unit  kg/ha/d
		 * @lowerbound 0.0
		 * @upperbound 20.0
		 * @comment rfe Plant_1 demand
		 * @type DOUBLE
		 */
		
		aFieldMap.put(aComponent.getName() + "." + "rPDemand_Plant1", 
				FWSimVariable.createSimVariable("rPDemand_Plant1", "Plant1 P daily demand", FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.rate, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare_day" , 0.0, 20.0, 0.0, aComponent));

		/***
		 * Variable rPDemand_Plant2
		 * @unit  kg/ha/d
		 * @lowerbound 0.0
		 * @upperbound 20.0
		 * @comment rfe Plant_2 demand
		 * @type DOUBLE
		 */
		
		aFieldMap.put(aComponent.getName() + "." + "rPDemand_Plant2", 
				FWSimVariable.createSimVariable("rPDemand_Plant2", "Plant2 P daily demand", 
						FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.rate, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare_day"  , 0.0, 20.0, 0.0,
						aComponent));

		/***
		 * Variable rPgross
		 * @unit  kg/ha/d
		 * @lowerbound -200.0
		 * @upperbound 2000.0
		 * @comment rfe Gross P mineralisation
		 * @type DOUBLEARRAY 
		 */
		
		aFieldMap.put(aComponent.getName() + "." + "rPgross", 
				FWSimVariable.createSimVariable("rPgross", "Gross P mineralisation",  
						FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.rate, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare_day" , -200.0, 2000.0, null, 
						aComponent));

		/***
		 * Variable rPimmob
		 * @unit  kg/ha/d
		 * @lowerbound -200.0
		 * @upperbound 2000.0
		 * @comment rfe Gross P immobilisation
		 * @type DOUBLEARRAY 
		 */
		
		aFieldMap.put(aComponent.getName() + "." + "rPimmob", 
				FWSimVariable.createSimVariable("rPimmob", "Gross P immobilisation", 
						FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.rate, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare_day" , -200.0, 2000.0, null,
						aComponent));

		/***
		 * Variable rPleach
		 * @unit  kg/ha/d
		 * @lowerbound -200.0
		 * @upperbound 200.0
		 * @comment rfe P loss by leaching from one layer to the deeper one
		 * @type DOUBLEARRAY 
		 */
		
		aFieldMap.put(aComponent.getName() + "." + "rPleach", 
				FWSimVariable.createSimVariable("rPleach", "P loss by leaching from one layer to the deeper one", FWSimVariable.DATA_TYPE.DOUBLEARRAY, 
				FWSimVariable.CONTENT_TYPE.rate, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare_day"  , -200.0, 200.0, null, aComponent));

		/***
		 * Variable rPloss
		 * @unit  kg/ha/d
		 * @lowerbound -200.0
		 * @upperbound 20.0
		 * @comment rfe P losses
		 * @type DOUBLEARRAY 
		 */
		
		aFieldMap.put(aComponent.getName() + "." + "rPloss", 
				FWSimVariable.createSimVariable("rPloss", "P losses", 
						FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.rate, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare_day" , -200.0, 20.0, null, aComponent));

		/***
		 * Variable rImpassiveP
		 * @unit
		 * @lowerbound
		 * @upperbound
		 * @comment rfe P immobilisation in passive pool (Old SOM)
		 * @type DOUBLEARRAY 
		 */
		
		aFieldMap.put(aComponent.getName() + "." + "rImpassiveP", 
				FWSimVariable.createSimVariable("rImpassiveP", "P immobilisation in passive pool (Old SOM", 
						FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.rate, "http://www.wurvoc.org/vocabularies/om-1.8/one" , null, null, null, aComponent));

		/***
		 * Variable rPmicrobupt
		 * @unit  kg/ha/d
		 * @lowerbound -200.0
		 * @upperbound 20.0
		 * @comment rfe P microbial uptake
		 * @type DOUBLEARRAY 
		 */
		
		aFieldMap.put(aComponent.getName() + "." + "rPmicrobupt", 
				FWSimVariable.createSimVariable("rPmicrobupt", "P microbial uptake", 
						FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.rate, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare_day" , -200.0, 20.0, null, aComponent));

		/***
		 * Variable rGrossminlitP
		 * @unit  kg/ha/d
		 * @lowerbound -200
		 * @upperbound 200
		 * @comment rfe release by litter
		 * @type DOUBLEARRAY 
		 */
		aFieldMap.put(aComponent.getName() + "." + "rGrossminlitP", 
				FWSimVariable.createSimVariable("rGrossminlitP", "release by litter", 
						FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.rate, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare_day" , -200.0, 200.0, null, aComponent));

		/***
		 * Variable rLitimmobslowP
		 * @unit  kg/ha/d
		 * @lowerbound -200.0
		 * @upperbound 20.0
		 * @comment rfe Sum of P immobilisation (through litter
		 * @type DOUBLEARRAY 
		 */
		aFieldMap.put(aComponent.getName() + "." + "rLitimmobslowP", 
				FWSimVariable.createSimVariable("rLitimmobslowP", "Sum of P immobilisation (through litter", 
						FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.rate, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare_day" , -200.0, 20.0, null, aComponent));

				/***
		 * Variable rNetminsomP
		 * @unit  kg/ha/d
		 * @lowerbound -200.0
		 * @upperbound 20.0
		 * @comment rfe Sum of P mineralisation from SOM pools
		 * @type DOUBLEARRAY 
		 */
		
		aFieldMap.put(aComponent.getName() + "." + "rNetminsomP", 
				FWSimVariable.createSimVariable("rNetminsomP", "Sum of P mineralisation from SOM pools", 
						FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.rate, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare_day" , -200.0, 20.0, null, aComponent));

		/***
		 * Variable rCinmicrobP
		 * @unit  kg/ha/d
		 * @lowerbound -200.0
		 * @upperbound 200.0
		 * @comment rfe Carbon input from litter decomposition to microbial pool
		 * @type DOUBLEARRAY 
		 */
		
		aFieldMap.put(aComponent.getName() + "." + "rCinmicrobP", 
				FWSimVariable.createSimVariable("rCinmicrobP", "Carbon input from litter decomposition to microbial pool",
						FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.rate, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare_day" , -200.0, 200.0, null,
						aComponent));

		/***
		 * Variable rPmtsu
		 * @unit  kg/ha/d
		 * @lowerbound -200.0
		 * @upperbound 20.0
		 * @comment rfe Net flux of P to metabolic pool of above-ground litter
		 * @type DOUBLE
		 */
		
		aFieldMap.put(aComponent.getName() + "." + "rPmtsu", 
				FWSimVariable.createSimVariable("rPmtsu", "Net flux of P from plant to metabolic pool of aboveground litter", 
						FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.rate, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare_day" , -200.0, 20.0, 0.0, aComponent));

		/***
		 * Variable rPmstl
		 * @unit  kg/ha/d
		 * @lowerbound -200.0
		 * @upperbound 20.0
		 * @comment rfe Net flux of P to metabolic pool of below-ground litter
		 * @type DOUBLEARRAY (soil layer number) 
		 */
		
		aFieldMap.put(aComponent.getName() + "." + "rPmstl", 
				FWSimVariable.createSimVariable("rPmstl", "Net flux of P to metabolic pool of belowground litter",
						FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.rate, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare_day"  , -200.0, 20.0, null, aComponent));
		
		/***
		 * Variable rPstsu
		 * @unit  kg/ha/d
		 * @lowerbound -200.0
		 * @upperbound 20.0
		 * @comment rfe Net flux of P to cellulose structural pool of aboveground litter
		 * @type DOUBLE
		 */
		
		aFieldMap.put(aComponent.getName() + "." + "rPstsu", 
				FWSimVariable.createSimVariable("rPstsu", "Net flux of P to cellulose structural pool of aboveground litter", 
						FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.rate, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare_day" , -200.0, 20.0, 0.0, aComponent));

		/***
		 * Variable rPstsl
		 * @unit  kg/ha/d
		 * @lowerbound -200.0
		 * @upperbound 20.0
		 * @comment rfe Net flux of P to cellulose structural pool of belowground litter
		 * @type DOUBLEARRAY 
		 */
		aFieldMap.put(aComponent.getName() + "." + "rPstsl", 
				FWSimVariable.createSimVariable("rPstsl", "Net flux of P to cellulose structural pool of belowground litter", 
						FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.rate, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare_day" , -200.0, 20.0, null, aComponent));

		/***
		 * Variable rPlisu
		 * @unit  kg/ha/d
		 * @lowerbound -200.0
		 * @upperbound 20.0
		 * @comment rfe Net flux of P to lignocellulosic pool of surface litter
		 * @type DOUBLE
		 */
		aFieldMap.put(aComponent.getName() + "." + "rPlisu", 
				FWSimVariable.createSimVariable("rPlisu", "Net flux of P to lignocellulosic pool of surface litter", 
						FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.rate, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare_day" , -200.0, 20.0, 0.0, aComponent));

		/***
		 * Variable rPlisl
		 * @unit  kg/ha/d
		 * @lowerbound -200.0
		 * @upperbound 20.0
		 * @comment rfe Net flux of P to lignocellulosic pool of soil litter
		 * @type DOUBLEARRAY+soil layer
		 */
		aFieldMap.put(aComponent.getName() + "." + "rPlisl", 
				FWSimVariable.createSimVariable("rPlisl", "Net flux of P to lignocellulosic pool of soil litter", 
						FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.rate, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare_day" , -200.0, 20.0, null, aComponent));

		/***
		 * Variable rPstbra
		 * @unit  kg/ha/d
		 * @lowerbound -200.0
		 * @upperbound 20.0
		 * @comment rfe Net flux of P to structural branches pool of surface litter
		 * @type DOUBLE
		 */
		
		aFieldMap.put(aComponent.getName() + "." + "rPstbra", 
				FWSimVariable.createSimVariable("rPstbra", "Net flux of P to structural branches pool of surface litter", 
						FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.rate, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare_day" , -200.0, 20.0, 0.0, aComponent));

		/***
		 * Variable rPststem
		 * @unit  kg/ha/d
		 * @lowerbound -200.0
		 * @upperbound 20.0
		 * @comment rfe Net flux of P to structural stem pool of surface litter
		 * @type DOUBLE
		 */
		aFieldMap.put(aComponent.getName() + "." + "rPststem", 
				FWSimVariable.createSimVariable("rPststem", "Net flux of P to structural stem pool of surface litter", 
						FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.rate, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare_day", -200.0, 20.0, 0.0, aComponent));

		/***
		 * Variable rPstcoro
		 * @unit  kg/ha/d
		 * @lowerbound -200.0
		 * @upperbound 20.0
		 * @comment rfe Net flux of P to structural stem pool of surface litter
		 * @type DOUBLEARRAY +soil layer number
		 */
		
		aFieldMap.put(aComponent.getName() + "." + "rPstcoro",
				FWSimVariable.createSimVariable("rPstcoro", "Net flux of P to structural stem pool of surface litter",
						FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.rate,"http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare_day" ,-200.0 , 20.0, null, aComponent));

		/***
		 * Variable rPactlab
		 * @unit  kg/ha/d
		 * @lowerbound
		 * @upperbound
		 * @comment rfe Net flux of P to labile biomass (Active 1)
		 * @type DOUBLEARRAY 
		 */
		aFieldMap.put(aComponent.getName() + "." + "rPactlab", 
				FWSimVariable.createSimVariable("rPactlab", "Net flux of P to labile biomass (Active 1",
						FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.rate, "http://www.wurvoc.org/vocabularies/om-1.8/one" , null, null, null,
						aComponent));

		/***
		 * Variable rPactrst
		 * @unit  kg/ha/d
		 * @lowerbound
		 * @upperbound
		 * @comment rfe Net flux of P to resistant biomass (Active 2)
		 * @type DOUBLEARRAY 
		 */
		
		aFieldMap.put(aComponent.getName() + "." + "rPactrst", 
				FWSimVariable.createSimVariable("rPactrst", "Net flux of P to resistant biomass (Active 2", 
						FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.rate, "http://www.wurvoc.org/vocabularies/om-1.8/one" , null, null, null,
						aComponent));

		/***
		 * Variable rPslo
		 * @unit  kg/ha/d
		 * @lowerbound
		 * @upperbound
		 * @comment rfe Net flux of P to young SOM (slow)
		 * @type DOUBLEARRAY 
		 */
		
		aFieldMap.put(aComponent.getName() + "." + "rPslo", 
				FWSimVariable.createSimVariable("rPslo", "Net flux of P to young SOM (slow", 
						FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.rate, "http://www.wurvoc.org/vocabularies/om-1.8/one",
						null, null, null, aComponent));

		/***
		 * Variable rPpas
		 * @unit  kg/ha/d
		 * @lowerbound
		 * @upperbound
		 * @comment Net flux of P to old SOM (passive)
		 * @type DOUBLEARRAY 
		 */
		
		aFieldMap.put(aComponent.getName() + "." + "rPpas", 
				FWSimVariable.createSimVariable("rPpas", "Net flux of P to old SOM (passive", 
						FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.rate, "http://www.wurvoc.org/vocabularies/om-1.8/one",
						null, null, null, aComponent));

		/***
		 * Variable rLmtsuP
		 * @unit  kg/ha/d
		 * @lowerbound -20.0
		 * @upperbound 20.0
		 * @comment rfe Net efflux of P from metabolic surface
		 * @type DOUBLE
		 */
		
		aFieldMap.put(aComponent.getName() + "." + "rLmtsuP", 
				FWSimVariable.createSimVariable("rLmtsuP", "Net efflux of P from metabolic surface", 
						FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.rate, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare_day"  , -20.0, 20.0, 0.0,
						aComponent));

		/***
		 * Variable rLmtslP
		 * @unit  kg/ha/d
		 * @lowerbound -20.0
		 * @upperbound 20.0
		 * @comment rfe Net efflux of P from metabolic soil
		 * @type DOUBLEARRAY 
		 */
		
		aFieldMap.put(aComponent.getName() + "." + "rLmtslP", 
				FWSimVariable.createSimVariable("rLmtslP", "Net efflux of P from metabolic soil", 
						FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.rate, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare_day" , -20.0, 20.0, null, aComponent));

		/***
		 * Variable rLstsuP
		 * @unit  kg/ha/d
		 * @lowerbound
		 * @upperbound
		 * @comment rfe Net efflux of P from structural cellulose (leaf and faeces)
		 * @type DOUBLE
		 */
		
		aFieldMap.put(aComponent.getName() + "." + "rLstsuP", 
				FWSimVariable.createSimVariable("rLstsuP", "Net efflux of P from structural cellulose (leaf and faeces",
						FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.rate, "http://www.wurvoc.org/vocabularies/om-1.8/one",
						null, null, 0.0, aComponent));

		/***
		 * Variable rLstslP
		 * @unit  kg/ha/d
		 * @lowerbound -20.0
		 * @upperbound 20.0
		 * @comment rfe Net efflux of P from structural cellulose (fine root)
		 * @type DOUBLEARRAY (soil layer number) 
		 */
		
		aFieldMap.put(aComponent.getName() + "." + "rLstslP", 
				FWSimVariable.createSimVariable("rLstslP", "Net efflux of P from structural cellulose (fine root",
						FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.rate, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare_day" , -20.0, 20.0, null,
						aComponent));

		/***
		 * Variable rLlisuP
		 * @unit  kg/ha/d
		 * @lowerbound -20.0
		 * @upperbound 20.0
		 * @comment rfe Net efflux of P from structural ligno-cellulose (leaf)
		 * @type DOUBLE
		 */
		
		aFieldMap.put(aComponent.getName() + "." + "rLlisuP", 
				FWSimVariable.createSimVariable("rLlisuP", "Net efflux of P from structural ligno-cellulose (leaf",
						FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.rate, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare_day" , -20.0, 20.0, 0.0,
						aComponent));

		/***
		 * Variable rLlislP
		 * @unit  kg/ha/d
		 * @lowerbound -20.0
		 * @upperbound 20.0
		 * @comment rfe Net efflux of P from structural ligno-cellulose (fine root)
		 * @type DOUBLEARRAY 
		 */
		
		aFieldMap.put(aComponent.getName() + "." + "rLlislP",
				FWSimVariable.createSimVariable("rLlislP", "Net efflux of P from structural ligno-cellulose (fine root", 
						FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.rate, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare_day" , -20.0, 20.0, null,
						aComponent));

		/***
		 * Variable rLstbraP
		 * @unit  kg/ha/d
		 * @lowerbound
		 * @upperbound
		 * @comment rfe Net efflux of P from branches (surface)
		 * @type DOUBLE 
		 */
		aFieldMap.put(aComponent.getName() + "." + "rLstbraP", 
				FWSimVariable.createSimVariable("rLstbraP", "Net efflux of P from branches (surface", FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.rate,
						"http://www.wurvoc.org/vocabularies/om-1.8/one",
						null, null, 0.0, aComponent));

		/***
		 * Variable rLstcoroP
		 * @unit  kg/ha/d
		 * @lowerbound
		 * @upperbound
		 * @comment rfe Net efflux of P from coarse roots (soil)
		 * @type DOUBLEARRAY (soil layer number) 
		 */
		
		aFieldMap.put(aComponent.getName() + "." + "rLstcoroP", 
				FWSimVariable.createSimVariable("rLstcoroP", "Net efflux of P from coarse roots (soil", FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.rate,
						"http://www.wurvoc.org/vocabularies/om-1.8/one", null,
						null, null, aComponent));

		/***
		 * Variable rLststemP
		 * @unit  kg/ha/d
		 * @lowerbound
		 * @upperbound
		 * @comment rfe Net efflux of P from stem (surface)
		 * @type DOUBLE 
		 */
		
		aFieldMap.put(aComponent.getName() + "." + "rLststemP", 
				FWSimVariable.createSimVariable("rLststemP", "Net efflux of P from stem (surface", 
						FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.rate, "http://www.wurvoc.org/vocabularies/om-1.8/one" ,
						null, null, 0.0, aComponent));

		/***
		 * Variable rLactlabP
		 * @unit  kg/ha/d
		 * @lowerbound -200.0
		 * @upperbound 20.0
		 * @comment rfe Net efflux of P from labile biomass pool
		 * @type DOUBLEARRAY 
		 */
		
		aFieldMap.put(aComponent.getName() + "." + "rLactlabP", 
				FWSimVariable.createSimVariable("rLactlabP", "Net efflux of P from labile biomass pool", 
						FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.rate, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare_day" , -200.0, 20.0, null, aComponent));

		/***
		 * Variable rLactrstP
		 * @unit  kg/ha/d
		 * @lowerbound -200.0
		 * @upperbound 20.0
		 * @comment rfe Net efflux of P from resistant biomass pool
		 * @type DOUBLEARRAY 
		 */
		aFieldMap.put(aComponent.getName() + "." + "rLactrstP", 
				FWSimVariable.createSimVariable("rLactrstP", "Net efflux of P from resistant biomass pool",
						FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.rate, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare_day" , -200.0, 20.0, null, aComponent));

		/***
		 * Variable rLsloP
		 * @unit  kg/ha/d
		 * @lowerbound
		 * @upperbound
		 * @comment rfe Net efflux of P from slow pool (Young SOM)
		 * @type DOUBLEARRAY 
		 */
		
		aFieldMap.put(aComponent.getName() + "." + "rLsloP", 
				FWSimVariable.createSimVariable("rLsloP", "Net efflux of P from slow pool (Young SOM",
						FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.rate, "http://www.wurvoc.org/vocabularies/om-1.8/one", 
						null, null, null, aComponent));

		/***
		 * Variable rLpasP
		 * @unit  kg/ha/d
		 * @lowerbound
		 * @upperbound
		 * @comment rfe Net efflux of P from passive pool (Old SOM)
		 * @type DOUBLEARRAY 
		 */
		
		aFieldMap.put(aComponent.getName() + "." + "rLpasP", 
				FWSimVariable.createSimVariable("rLpasP", "Net efflux of P from passive pool (Old SOM", 
						FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.rate, "http://www.wurvoc.org/vocabularies/om-1.8/one", 
						null, null, null, aComponent));

		/***
		 * Variable rImslow1P
		 * @unit  kg/ha/d
		 * @lowerbound
		 * @upperbound
		 * @comment rfe P immobilisation fluxes from surface lignocellulotic pool to Young SOM (protected)
		 * @type DOUBLE 
		 */
		
		aFieldMap.put(aComponent.getName() + "." + "rImslow1P", 
				FWSimVariable.createSimVariable("rImslow1P", "P immobilisation fluxes from surface lignocellulotic pool to slow pool (Young SOM",
						FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.rate, "http://www.wurvoc.org/vocabularies/om-1.8/one" , null, null, null, aComponent));

		/***
		 * Variable rImslow2P
		 * @unit  kg/ha/d
		 * @lowerbound
		 * @upperbound
		 * @comment rfe P immobilisation fluxes from soil lignocellulotic pool to Young SOM (protected)
		 * @type DOUBLEARRAY 
		 */
		
		aFieldMap.put(aComponent.getName() + "." + "rImslow2P", 
				FWSimVariable.createSimVariable("rImslow2P", "P immobilisation fluxes from soil lignocellulotic pool to slow pool (Young SOM",
						FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.rate, "http://www.wurvoc.org/vocabularies/om-1.8/one", 
						null, null, null, aComponent));

		/***
		 * Variable rImslow3P
		 * @unit  kg/ha/d
		 * @lowerbound -200.0
		 * @upperbound 20.0
		 * @comment rfe P immobilisation fluxes through decomposition of branch pool
		 * @type DOUBLE 
		 */
		
		aFieldMap.put(aComponent.getName() + "." + "rImslow3P", 
				FWSimVariable.createSimVariable("rImslow3P", "P immobilisation fluxes through decomposition of branch pool", 
						FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.rate, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare_day" , -200.0, 20.0, 0.0, aComponent));

		/***
		 * Variable rImslow4P
		 * @unit  kg/ha/d
		 * @lowerbound -200.0
		 * @upperbound 20.0
		 * @comment rfe P immobilisation fluxes through decomposition of stem pool
		 * @type DOUBLE 
		 */
		
		aFieldMap.put(aComponent.getName() + "." + "rImslow4P", 
				FWSimVariable.createSimVariable("rImslow4P", "P immobilisation fluxes through decomposition of stem pool", 
						FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.rate, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare_day" , -200.0, 20.0, 0.0, aComponent));

		/***
		 * Variable rImslow5P
		 * @unit  kg/ha/d
		 * @lowerbound -200.0
		 * @upperbound 20.0
		 * @comment rfe p immobilisation fluxes through decomposition of coarse roots pool
		 * @type DOUBLEARRAY 
		 */
		
		aFieldMap.put(aComponent.getName() + "." + "rImslow5P", 
				FWSimVariable.createSimVariable("rImslow5P", "p immobilisation fluxes through decomposition of coarse roots pool", 
						FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.rate, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare_day" , -200.0, 20.0, null,
						aComponent));

		/***
		 * Variable rImslow6P
		 * @unit  kg/ha/d
		 * @lowerbound -200.0
		 * @upperbound 20.0
		 * @comment rfe P immobilisation flux through decomposition of SOM pool
		 * @type DOUBLEARRAY 
		 */
		
		aFieldMap.put(aComponent.getName() + "." + "rImslow6P", 
				FWSimVariable.createSimVariable("rImslow6P", "P immobilisation flux through decomposition of SOM pool", 
						FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.rate, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare_day" , -200.0, 20.0, null, aComponent));

		/***
		 * Variable rImslow7P
		 * @unit  kg/ha/d
		 * @lowerbound -200.0
		 * @upperbound 20.0
		 * @comment rfe P immobilisation flux through decomposition of SOM pool
		 * @type DOUBLEARRAY 
		 */
		
		aFieldMap.put(aComponent.getName() + "." + "rImslow7P", 
				FWSimVariable.createSimVariable("rImslow7P", "P immobilisation flux through decomposition of SOM pool", 
						FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.rate, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare_day" , -200.0, 20.0, null, aComponent));

		/***
		 * Variable rImmob10P
		 * @unit  kg/ha/d
		 * @lowerbound -200.0
		 * @upperbound 20.0
		 * @comment rfe P immobilisation flow
		 * @type DOUBLEARRAY 
		 */
		
		aFieldMap.put(aComponent.getName() + "." + "rImmob10P", 
				FWSimVariable.createSimVariable("rImmob10P", "P immobilisation flow", 
						FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.rate, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare_day" , -200.0, 20.0, null, aComponent));

		/***
		 * Variable rImmob11P
		 * @unit  kg/ha/d
		 * @lowerbound -200.0
		 * @upperbound 20.0
		 * @comment rfe P immobilisation flow
		 * @type DOUBLEARRAY 
		 */
		
		aFieldMap.put(aComponent.getName() + "." + "rImmob11P", 
				FWSimVariable.createSimVariable("rImmob11P", "P immobilisation flow",
						FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.rate, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare_day" , -200.0, 20.0, null, aComponent));

		/***
		 * Variable rImmob12P
		 * @unit  kg/ha/d
		 * @lowerbound -200.0
		 * @upperbound 20.0
		 * @comment rfe P immobilisation flow
		 * @type DOUBLEARRAY 
		 */
		
		aFieldMap.put(aComponent.getName() + "." + "rImmob12P", 
				FWSimVariable.createSimVariable("rImmob12P", "P immobilisation flow",
						FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.rate, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare_day" , -200.0, 20.0, null, aComponent));

		/***
		 * Variable rImmob13P
		 * @unit  kg/ha/d
		 * @lowerbound -200.0
		 * @upperbound 20.0
		 * @comment rfe P immobilisation flow
		 * @type DOUBLEARRAY 
		 */
		
		aFieldMap.put(aComponent.getName() + "." + "rImmob13P", 
				FWSimVariable.createSimVariable("rImmob13P", "P immobilisation flow",
						FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.rate, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare_day" , -200.0, 20.0, null, aComponent));


	 /***
		 * Variable rDailyPleach
		 * @unit  kg/ha/d
		 * @lowerbound -200.0
		 * @upperbound 200.0
		 * @comment rfe P loss by leaching from one layer to the deeper one
		 * @type DOUBLEARRAY 
		 */
		
		aFieldMap.put(aComponent.getName() + "." + "rDailyPleach", 
				FWSimVariable.createSimVariable("rDailyPleach", "P loss by leaching from one layer to the deeper one",
						FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.rate, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare_day" , -200.0, 200.0, null,
						aComponent));
		
		 /***
			 * Variable rPUptakeByLayerPlant1
			 * @unit  kg/ha/d
			 * @lowerbound -200.0
			 * @upperbound 200.0
			 * @comment rfe P uptake in each soil layer by plant 1
			 * @type DOUBLEARRAY 
			 */
			
			aFieldMap.put(aComponent.getName() + "." + "rPUptakeByLayerPlant1", 
					FWSimVariable.createSimVariable("rPUptakeByLayerPlant1", "P uptake in each soil layer by plant 1",
							FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.rate, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare_day" , -200.0, 200.0, null,
							aComponent));
		 /***
		 * Variable rPUptakeByLayerPlant2
		 * @unit  kg/ha/d
		 * @lowerbound -200.0
		 * @upperbound 200.0
		 * @comment rfe P uptake in each soil layer by plant 2
		 * @type DOUBLEARRAY 
		 */
		
		aFieldMap.put(aComponent.getName() + "." + "rPUptakeByLayerPlant2", 
				FWSimVariable.createSimVariable("rPUptakeByLayerPlant2", "P uptake in each soil layer by plant 2",
						FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.rate, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare_day" , -200.0, 200.0, null,
						aComponent));
		
		
		/***
		 * Variable rPUptakePlant1
		 * @unit  kg/ha/d
		 * @lowerbound -200.0
		 * @upperbound 200.0
		 * @comment rfe P uptake by plant 1
		 * @type Double
		 */
		
		aFieldMap.put(aComponent.getName() + "." + "rPUptakePlant1", 
				FWSimVariable.createSimVariable("rPUptakePlant1", "P uptake by plant 1", 
						FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.rate, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare_day" , -200.0, 200.0, 0.0, aComponent));
		
		 /***
		 * Variable rPUptakePlant2
		 * @unit  kg/ha/d
		 * @lowerbound -200.0
		 * @upperbound 200.0
		 * @comment rfe P uptake by plant 2
		 * @type Double
		 */
		
		aFieldMap.put(aComponent.getName() + "." + "rPUptakePlant2", 
				FWSimVariable.createSimVariable("rPUptakePlant2", "P uptake by plant 2", 
						FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.rate, "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare_day" , -200.0, 200.0, 0.0, aComponent));

		 /***
		  * Variable rDeltaPinorgSol
		  * @unit
		  * @lowerbound
		  * @upperbound
		  * @comment rfe DeltaPinorgSol
		  * @type DOUBLE
		  */
		 
		 aFieldMap.put(aComponent.getName() + "." + "rDeltaPinorgSol", 
					FWSimVariable.createSimVariable("rDeltaPinorgSol", "", FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.rate, "http://www.wurvoc.org/vocabularies/om-1.8/one" , null, null, null,
								aComponent));
	}

/**
 * Binds every public field to the variable registered under the same key in createVariables, so
 * each key string here must match the registration character for character. The same
 * getSimVariable call is assigned to Double fields and to Double[] fields without a cast. The
 * compiler therefore does not check that a field's element type agrees with the DATA_TYPE given at
 * registration. DOUBLE registrations must stay paired with FWSimVariable<Double> fields, and
 * DOUBLEARRAY registrations with FWSimVariable<Double[]> fields.
 */
@Override
public	 void linkSimVariables(FWSimVarMap aVarMap, FWSimComponent aComponent) {
		// Links the inherited Rates fields before the phosphorus ones. Both read the same map with
		// the same component-name prefix, so the parent's keys and the keys below share one
		// namespace.
		super.linkSimVariables(aVarMap, aComponent);
		// For these litter inputs the key adds "r" and capitalises the first letter of the field
		// name: deadleafP is stored as "rDeadleafP". The four inputs are registered with bounds
		// 0.0 to 999999.0, except rDeadrootP, an array registered with no bounds at all.
		deadleafP = aVarMap.getSimVariable(aComponent.getName() + "." + "rDeadleafP");
		deadrootP = aVarMap.getSimVariable(aComponent.getName() + "." + "rDeadrootP");
		deadbranchP = aVarMap.getSimVariable(aComponent.getName() + "." + "rDeadbranchP");
		deadstemP = aVarMap.getSimVariable(aComponent.getName() + "." + "rDeadstemP");
		// Plant demands are registered as scalars with bounds 0.0 to 20.0. Unlike most fluxes in
		// this class, they have no negative range.
		PDemand_Plant1 = aVarMap.getSimVariable(aComponent.getName() + "." + "rPDemand_Plant1");
		PDemand_Plant2 = aVarMap.getSimVariable(aComponent.getName() + "." + "rPDemand_Plant2");
		// Lookups go by key, so the order of these lines need not follow the order of
		// registration. rPleach and rPloss, for instance, are registered right after rPimmob but
		// linked much further down.
		Pgross = aVarMap.getSimVariable(aComponent.getName() + "." + "rPgross");
		Pimmob = aVarMap.getSimVariable(aComponent.getName() + "." + "rPimmob");
		// rImpassiveP is registered with no bounds and with the dimensionless unit identifier,
		// unlike its neighbours, which use the per-hectare-per-day unit and bounds.
		ImpassiveP = aVarMap.getSimVariable(aComponent.getName() + "." + "rImpassiveP");
		Pmicrobupt = aVarMap.getSimVariable(aComponent.getName() + "." + "rPmicrobupt");
		// rGrossminlitP allows -200.0 to 200.0. The summed immobilisation and mineralisation rates
		// linked next allow only -200.0 to 20.0.
		GrossminlitP = aVarMap.getSimVariable(aComponent.getName() + "." + "rGrossminlitP");
		LitimmobslowP = aVarMap.getSimVariable(aComponent.getName() + "." + "rLitimmobslowP");
		NetminsomP = aVarMap.getSimVariable(aComponent.getName() + "." + "rNetminsomP");
		CinmicrobP = aVarMap.getSimVariable(aComponent.getName() + "." + "rCinmicrobP");
		// Litter pool fluxes follow one split. Surface pools (Pmtsu, Pstsu, Plisu, Pstbra,
		// Pststem) are registered as DOUBLE, and soil pools (Pmstl, Pstsl, Plisl, Pstcoro) as
		// DOUBLEARRAY. Moving a pool from one side to the other means changing both the field's
		// generic type and the DATA_TYPE at registration.
		Pmtsu = aVarMap.getSimVariable(aComponent.getName() + "." + "rPmtsu");
		Pmstl = aVarMap.getSimVariable(aComponent.getName() + "." + "rPmstl");
		Pstsu = aVarMap.getSimVariable(aComponent.getName() + "." + "rPstsu");
		Pstsl = aVarMap.getSimVariable(aComponent.getName() + "." + "rPstsl");
		Plisu = aVarMap.getSimVariable(aComponent.getName() + "." + "rPlisu");
		Plisl = aVarMap.getSimVariable(aComponent.getName() + "." + "rPlisl");
		Pstbra = aVarMap.getSimVariable(aComponent.getName() + "." + "rPstbra");
		Pststem = aVarMap.getSimVariable(aComponent.getName() + "." + "rPststem");
		// The key "rPstcoro" is what binds this field. The descriptive text registered with it
		// plays no part in the lookup.
		Pstcoro = aVarMap.getSimVariable(aComponent.getName() + "." + "rPstcoro");
		// The four pool fluxes from here to Ppas are registered as arrays with no bounds and with
		// the dimensionless unit identifier. Nothing in this class limits their range.
		Pactlab = aVarMap.getSimVariable(aComponent.getName() + "." + "rPactlab");
		Pactrst = aVarMap.getSimVariable(aComponent.getName() + "." + "rPactrst");
		Pslo = aVarMap.getSimVariable(aComponent.getName() + "." + "rPslo");
		Ppas = aVarMap.getSimVariable(aComponent.getName() + "." + "rPpas");
		// The L-prefixed efflux rates are registered in the same surface/soil split as the pool
		// fluxes: scalars for surface pools and arrays for soil pools. Their bounds vary. LmtsuP,
		// LmtslP, LstslP, LlisuP and LlislP use -20.0 to 20.0. LactlabP and LactrstP use -200.0 to
		// 20.0. The rest have none.
		LmtsuP = aVarMap.getSimVariable(aComponent.getName() + "." + "rLmtsuP");
		LmtslP = aVarMap.getSimVariable(aComponent.getName() + "." + "rLmtslP");
		// rLstsuP is a scalar registered without bounds. Like the other bounded and unbounded
		// scalars, it passes 0.0 after the bounds.
		LstsuP = aVarMap.getSimVariable(aComponent.getName() + "." + "rLstsuP");
		LstslP = aVarMap.getSimVariable(aComponent.getName() + "." + "rLstslP");
		LlisuP = aVarMap.getSimVariable(aComponent.getName() + "." + "rLlisuP");
		LlislP = aVarMap.getSimVariable(aComponent.getName() + "." + "rLlislP");
		LstbraP = aVarMap.getSimVariable(aComponent.getName() + "." + "rLstbraP");
		LststemP = aVarMap.getSimVariable(aComponent.getName() + "." + "rLststemP");
		// rLstcoroP is linked after rLststemP here but registered before it. Both lookups go by
		// key, so the swap has no effect.
		LstcoroP = aVarMap.getSimVariable(aComponent.getName() + "." + "rLstcoroP");
		LactlabP = aVarMap.getSimVariable(aComponent.getName() + "." + "rLactlabP");
		LactrstP = aVarMap.getSimVariable(aComponent.getName() + "." + "rLactrstP");
		LsloP = aVarMap.getSimVariable(aComponent.getName() + "." + "rLsloP");
		LpasP = aVarMap.getSimVariable(aComponent.getName() + "." + "rLpasP");
		// rPloss is an array bounded -200.0 to 20.0. It is registered early in createVariables but
		// linked here, after the effluxes.
		Ploss = aVarMap.getSimVariable(aComponent.getName() + "." + "rPloss");
		// rImslow1P is a scalar, but unlike every other scalar in this class it is registered with
		// null in all three positions after the unit. It also has the dimensionless unit
		// identifier. rImslow2P, its per-soil counterpart, is likewise registered with no bounds.
		Imslow1P = aVarMap.getSimVariable(aComponent.getName() + "." + "rImslow1P");
		Imslow2P = aVarMap.getSimVariable(aComponent.getName() + "." + "rImslow2P");
		// rImslow3P and rImslow4P are scalar decomposition fluxes of the branch and stem pools,
		// bounded -200.0 to 20.0. rImslow5P, the coarse-root flux, is the array counterpart with
		// the same bounds.
		Imslow3P = aVarMap.getSimVariable(aComponent.getName() + "." + "rImslow3P");
		Imslow4P = aVarMap.getSimVariable(aComponent.getName() + "." + "rImslow4P");
		Imslow5P = aVarMap.getSimVariable(aComponent.getName() + "." + "rImslow5P");
		// rImslow6P and rImslow7P carry identical descriptions and identical bounds. Only their
		// keys tell them apart, so neither key may be reused for the other.
		Imslow6P = aVarMap.getSimVariable(aComponent.getName() + "." + "rImslow6P");
		Imslow7P = aVarMap.getSimVariable(aComponent.getName() + "." + "rImslow7P");
		// The four Immob keys run from 10 to 13 with no 8 or 9. Each is a DOUBLEARRAY bounded
		// -200.0 to 20.0, and all four share one description, so the key is the only thing that
		// separates them.
		Immob10P = aVarMap.getSimVariable(aComponent.getName() + "." + "rImmob10P");
		Immob11P = aVarMap.getSimVariable(aComponent.getName() + "." + "rImmob11P");
		Immob12P = aVarMap.getSimVariable(aComponent.getName() + "." + "rImmob12P");
		Immob13P = aVarMap.getSimVariable(aComponent.getName() + "." + "rImmob13P");
		// Pleach and DailyPleach, linked below, are two separate registrations with the same
		// description and bounds of -200.0 to 200.0. Writing one does not update the other.
		Pleach = aVarMap.getSimVariable(aComponent.getName() + "." + "rPleach");
		// The uptake keys drop the underscore of the field name: PUptake_Plant1 is stored as
		// "rPUptakePlant1", while PDemand_Plant1 keeps it as "rPDemand_Plant1". Anything that
		// looks these up by name has to use the key spelling, not the field spelling.
		PUptake_Plant1 = aVarMap.getSimVariable(aComponent.getName() + "." + "rPUptakePlant1");
		PUptake_Plant2 = aVarMap.getSimVariable(aComponent.getName() + "." + "rPUptakePlant2");
		// Same rule as the totals above: the field PUptakeByLayer_Plant1 is stored as
		// "rPUptakeByLayerPlant1" with no underscore, matching the key put in createVariables.
		PUptakeByLayer_Plant1 = aVarMap.getSimVariable(aComponent.getName() + "." + "rPUptakeByLayerPlant1");
		PUptakeByLayer_Plant2 = aVarMap.getSimVariable(aComponent.getName() + "." + "rPUptakeByLayerPlant2");
		// Registered after the Immob rates under its own key "rDailyPleach". It is separate from
		// rPleach even though both describe leaching from one layer to the deeper one.
		DailyPleach = aVarMap.getSimVariable(aComponent.getName() + "." + "rDailyPleach");
		// rDeltaPinorgSol is the last registration. It has an empty description, no bounds, null
		// after the bounds, and the dimensionless unit identifier. Nothing in its registration
		// constrains the value it holds.
		DeltaPinorgSol = aVarMap.getSimVariable(aComponent.getName() + "." + "rDeltaPinorgSol");
	}	 
	
}
