/*
 * Declares the daily rate variables of a soil carbon and nitrogen component and binds them to
 * public fields. createVariables builds one descriptor per rate and stores it in the supplied map
 * under the component name, a dot and the variable name. Each descriptor carries a name, a
 * description, a scalar or array data type, the rate content type, a unit, two limits and a
 * default. linkSimVariables later looks up the same dotted names in the variable map and assigns
 * the results to the fields, and other code then reads and writes the rates through them. The
 * fields stay null until linking has run, and each lookup string has to match a key built in
 * createVariables.
 */
package net.briberix.sim.components.soil.soilcn.valueobjects;

import java.util.HashMap;

import net.briberix.sim.model.FWSimComponent;
import net.briberix.sim.model.FWSimValueObject;
import net.briberix.sim.util.FWSimVarMap;
import net.briberix.sim.util.FWSimVariable;

/**
 * Holds no numbers of its own, only FWSimVariable handles. The fields are public and start as
 * null, so dereferencing one before linkSimVariables has assigned it throws a
 * NullPointerException. Names ending in su are scalars and their sl partners are arrays, in the C,
 * N and L groups alike, and that shape comes from the data type registered for the matching key.
 */
public class Rates implements FWSimValueObject {
    
//	     daily inputs
//	    rDeadroots		Daily dead plant matter released by living root (includes dead roots but grazing and dead N but only on affected plants)
//	    rDeadleaves		Daily dead plant matter released by living leaves (includes litter from grass and dry matter fall but only on affected plants)
//	    rDeadstems		Daily dead plant matter released by living stem compartment (not including generative structures but only on affected plants)
//	    rDeadbranch		Daily dead plant matter released by living branches (only on affected plants)
//	    rDeadrootN		Daily dead N amount (included in rDeadroots, but calculated separately)
//	    rDeadleafN		Daily dead N amount (included in rDeadleaves, but calculated separately)
//	    rDeadstemN		Daily dead N amount (included in rDeadstems, but calculated separately)
//	    rDeadbranchN	Daily dead N amount (included in rDeadbranch, but calculated separately)
//	    rNDemand_Plant1 Daily uptake demand of plant 1
//	    rNDemand_Plant2 Daily uptake demand of plant 2, if available
//	    rNferti			Daily inputs of N through fertilisation activities (i.e. from CMgrass)
  
	//	    Rates for soil carbon model
	    //units in time (rates) time dependent rates for the transformation of the different pools
	    public FWSimVariable<Double[]> Nferti; //: variable linked to the PA N fertilization in order to add fertilizer when there is (CMgrass)
		/**
		 * Scalar carbon input from dead leaves, linked to the key ending in rDeadleaves. The field
		 * starts in lowercase while the key adds r and a capital, so renaming one never renames
		 * the other.
		 */
		public FWSimVariable<Double> deadleaves; //OK: variable linked to the dead parts of the last grass species if available (CMgrass)
	 	/**
	 	 * Array-typed because rDeadroots is registered as DOUBLEARRAY. Unlike the scalar
	 	 * dead-matter inputs it gets no limits and no default; all three are passed as null.
	 	 */
	 	public FWSimVariable<Double[]> deadroots; //OK: variable linked to the dead parts of the last grass species if available (CMgrass)
	 	/**
	 	 * Scalar branch input, registered with limits 0.0 and 999999.0 and default 0.0. The zero
	 	 * floor leaves no room for a negative input in the declared range.
	 	 */
	 	public FWSimVariable<Double> deadbranch; //OK: variable linked to the dead parts of the last grass species if available (CMgrass)
	 	/**
	 	 * Scalar stem input with the same 0.0 to 999999.0 range and 0.0 default as the branch and
	 	 * leaf inputs.
	 	 */
	 	public FWSimVariable<Double> deadstems; //OK: variable linked to the dead parts of the last grass species if available (CMgrass)
	 	/**
	 	 * Nitrogen share of the leaf input, kept as a variable of its own. It shares the leaf
	 	 * input's 0.0 to 999999.0 range, so it can be set independently of the carbon amount.
	 	 */
	 	public FWSimVariable<Double> deadleafN; //: variable linked to the dead parts of the last grass species if available (CMgrass)
	 	/**
	 	 * Array, like deadroots, and registered with null limits and default. Code that pairs root
	 	 * carbon with root nitrogen therefore handles two arrays rather than scalars.
	 	 */
	 	public FWSimVariable<Double[]> deadrootN; //: variable linked to the dead parts of the last grass species if available (CMgrass)
	 	/**
	 	 * Scalar nitrogen counterpart of deadbranch, with the same 0.0 floor and 999999.0 ceiling.
	 	 */
	 	public FWSimVariable<Double> deadbranchN; //: variable linked to the dead parts of the last grass species if available (CMgrass)
	 	/**
	 	 * Scalar nitrogen counterpart of deadstems. Its key is rDeadstemN, singular, while the
	 	 * carbon key is rDeadstems.
	 	 */
	 	public FWSimVariable<Double> deadstemN; //OK: variable linked to the dead parts of the last grass species if available (CMgrass)
	 	/**
	 	 * The one rate in this class registered in millimetres per day rather than mass per area
	 	 * per day. It is an array with null limits and a null default.
	 	 */
	 	public FWSimVariable<Double[]> WatFlux; //OK: Water flow from one layer to the lower one
	 	/**
	 	 * Limited to 0.0 to 20.0 per day, far tighter than the 999999.0 ceiling of the dead-matter
	 	 * inputs. Its key keeps the underscore, rNDemand_Plant1.
	 	 */
	 	public FWSimVariable<Double> NDemand_Plant1; //OK: Total N demand of plant1
	 	/**
	 	 * Second plant's demand, with the same 0.0 to 20.0 range and 0.0 default as the first. It
	 	 * has a separate key, so the two plants never share a value.
	 	 */
	 	public FWSimVariable<Double> NDemand_Plant2; //OK: Total N demand of plant2
	 	
	 	/**
	 	 * Net flux with limits -2000.0 and 2000.0 and default 0.0. The negative lower limit admits
	 	 * flow out of the pool as well as in.
	 	 */
	 	public FWSimVariable<Double> Cmtsu; //OK
	    /**
	     * Array partner of Cmtsu with the same ±2000.0 limits but a null default, as with the
	     * other DOUBLEARRAY rates that have limits.
	     */
	    public FWSimVariable<Double[]> Cmtsl; //OK
	  	/**
	  	 * Scalar surface structural carbon flux with limits ±2000.0 and default 0.0.
	  	 */
	  	public FWSimVariable<Double> Cstsu; //OK
	   	/**
	   	 * Array partner of Cstsu, registered with ±2000.0 limits and a null default.
	   	 */
	   	public FWSimVariable<Double[]> Cstsl; //OK
	    /**
	     * Scalar surface lignocellulosic carbon flux with limits ±2000.0 and default 0.0.
	     */
	    public FWSimVariable<Double> Clisu; //OK
	 	/**
	 	 * Array partner of Clisu with the same limits.
	 	 */
	 	public FWSimVariable<Double[]> Clisl; //OK
	  	/**
	  	 * Registered under a dimensionless unit with null limits and default, unlike the Cmt, Cst
	  	 * and Cli fluxes above, which carry a mass-per-area-per-day unit and ±2000.0 limits.
	  	 */
	  	public FWSimVariable<Double[]> Cactlab; //OK
	   	/**
	   	 * Dimensionless, with null limits, like Cactlab.
	   	 */
	   	public FWSimVariable<Double[]> Cactrst; //OK
	  	/**
	  	 * Dimensionless, with null limits, like Cactlab.
	  	 */
	  	public FWSimVariable<Double[]> Cslo; //OK
	   	/**
	   	 * Dimensionless, with null limits, like Cactlab.
	   	 */
	   	public FWSimVariable<Double[]> Cpas; //OK
	   	/**
	   	 * Scalar with limits ±2000.0 and default 0.0. The sign is left open by the declared range,
	   	 * so a day's value can be negative.
	   	 */
	   	public FWSimVariable<Double> Carbonloss;
	   	
	    /**
	     * Scalar decomposition rate in reciprocal days, limited to 0.0 to 999999.0, so its
	     * declared range excludes negative rates.
	     */
	    public FWSimVariable<Double> K5act; // OK
	   	/**
	   	 * Array form of a litter decomposition rate, also in reciprocal days from 0.0 to 999999.0,
	   	 * with a null default.
	   	 */
	   	public FWSimVariable<Double[]> K6act; //OK
	    /**
	     * Scalar rate whose unit is the plain text d-1 instead of the vocabulary reference used by
	     * K5act and K6act, so code comparing unit strings would see them as different.
	     */
	    public FWSimVariable<Double> K7act; // OK
	   	/**
	   	 * Same plain d-1 unit, range 0.0 to 999999.0 and default 0.0 as K7act.
	   	 */
	   	public FWSimVariable<Double> K8act; // OK
	   	/**
	   	 * Array rate with the plain d-1 unit and a null default.
	   	 */
	   	public FWSimVariable<Double[]> K9act; // OK
	    /**
	     * Array rate in reciprocal days, 0.0 to 999999.0.
	     */
	    public FWSimVariable<Double[]> K10act; //OK
	   	/**
	   	 * Array rate in reciprocal days, 0.0 to 999999.0.
	   	 */
	   	public FWSimVariable<Double[]> K11act; //OK
	   	/**
	   	 * Unlike K5act to K11act it is registered with a dimensionless unit and null limits, so no
	   	 * range is declared for it.
	   	 */
	   	public FWSimVariable<Double[]> K12slo; //OK
	   	/**
	   	 * Array with ±2000.0 limits, registered in mass per area per day even though it is named
	   	 * and described as a rate.
	   	 */
	   	public FWSimVariable<Double[]> Soildecomp; //OK
	    /**
	     * Array with limits ±2000.0.
	     */
	    public FWSimVariable<Double[]> Ngross; //OK
	   	/**
	   	 * Array with limits ±2000.0, the same range as Ngross.
	   	 */
	   	public FWSimVariable<Double[]> Nimmob; //OK
	   	/**
	   	 * Array registered with a dimensionless unit and null limits and default.
	   	 */
	   	public FWSimVariable<Double[]> Impassive; //OK: Immobilised Nitrogen from SOM to Old SOM
	   	/**
	   	 * Array with an asymmetric range of -2000.0 to 20.0, the ceiling used by most of the
	   	 * nitrogen fluxes here.
	   	 */
	   	public FWSimVariable<Double[]> Nmicrobupt; //OK: total N immobilisation
	   	/**
	   	 * Array with ±2000.0 limits, wider on the positive side than Litimmobslow and Netminsom.
	   	 */
	   	public FWSimVariable<Double[]> Grossminlit; // OK: Gross N mineralised from Young SOM
	   	/**
	   	 * Array with limits -2000.0 to 20.0.
	   	 */
	   	public FWSimVariable<Double[]> Litimmobslow; //OK: Immobilised Nitrogen from litter to Young SOM
	    /**
	     * Array with limits -2000.0 to 20.0, the same as Nmicrobupt.
	     */
	    public FWSimVariable<Double[]> Netminsom; //OK: N mineralised - N immobilised
	   	/**
	   	 * Array with limits ±2000.0 and a null default.
	   	 */
	   	public FWSimVariable<Double[]> Cinmicrob;
	   	
	   	/**
	   	 * Scalar nitrogen flux with limits -2000.0 to 20.0 and default 0.0.
	   	 */
	   	public FWSimVariable<Double> Nmtsu; //OK
	  	/**
	  	 * Spelled Nmstl in both the field and the key rNmstl, so a search for Nmtsl finds neither.
	  	 * It is the array partner of Nmtsu.
	  	 */
	  	public FWSimVariable<Double[]> Nmstl; //OK
	    /**
	     * Scalar with -2000.0 to 20.0 limits and default 0.0.
	     */
	    public FWSimVariable<Double> Nstsu; //OK
	   	/**
	   	 * Array partner of Nstsu with the same limits.
	   	 */
	   	public FWSimVariable<Double[]> Nstsl; //OK
	   	/**
	   	 * Scalar with -2000.0 to 20.0 limits and default 0.0.
	   	 */
	   	public FWSimVariable<Double> Nlisu; //OK
	  	/**
	  	 * Array partner of Nlisu with the same limits.
	  	 */
	  	public FWSimVariable<Double[]> Nlisl; //OK
	   	/**
	   	 * Scalar branch nitrogen flux with -2000.0 to 20.0 limits. The branch, stem and
	   	 * coarse-root items have no su or sl pair.
	   	 */
	   	public FWSimVariable<Double> Nstbra; //OK
	  	/**
	  	 * Scalar stem nitrogen flux with the same limits as Nstbra.
	  	 */
	  	public FWSimVariable<Double> Nststem; //OK
	  	/**
	  	 * Array, unlike Nstbra and Nststem, with -2000.0 to 20.0 limits.
	  	 */
	  	public FWSimVariable<Double[]> Nstcoro; //OK
	  	/**
	  	 * Dimensionless unit with null limits and default.
	  	 */
	  	public FWSimVariable<Double[]> Nactlab; //OK
	    /**
	     * Dimensionless unit with null limits and default.
	     */
	    public FWSimVariable<Double[]> Nactrst; //OK
	    /**
	     * Dimensionless unit with null limits and default.
	     */
	    public FWSimVariable<Double[]> Nslo; //OK
	   	/**
	   	 * Dimensionless unit with null limits and default.
	   	 */
	   	public FWSimVariable<Double[]> Npas; //OK
	   	
	 	/**
	 	 * Scalar efflux limited to -20.0 to 20.0, symmetric and much narrower than the -2000.0
	 	 * floor of the N fluxes.
	 	 */
	 	public FWSimVariable<Double> Lmtsu; //OK-- TargetN
	 	/**
	 	 * Array partner of Lmtsu with the same ±20.0 limits.
	 	 */
	 	public FWSimVariable<Double[]> Lmtsl; //OK-- TargetN
	   	/**
	   	 * Scalar registered with a dimensionless unit and null limits and default, unlike its
	   	 * array partner Lstsl, which has ±20.0 limits.
	   	 */
	   	public FWSimVariable<Double> Lstsu; //OK-- TargetN
	   	/**
	   	 * Array with ±20.0 limits and a null default.
	   	 */
	   	public FWSimVariable<Double[]> Lstsl; //OK-- TargetN
	   	/**
	   	 * Scalar with ±20.0 limits and default 0.0.
	   	 */
	   	public FWSimVariable<Double> Llisu; //OK
	    /**
	     * Array partner of Llisu with the same limits.
	     */
	    public FWSimVariable<Double[]> Llisl; //OK
	   	/**
	   	 * Scalar registered with a null default, so unlike most scalars here it does not start at
	   	 * 0.0; its unit is dimensionless and its limits are null.
	   	 */
	   	public FWSimVariable<Double> Lstbra; //OK-- TargetN
	   	/**
	   	 * Scalar with a null default, dimensionless unit and null limits, like Lstbra.
	   	 */
	   	public FWSimVariable<Double> Lststem; //OK-- TargetN
	    /**
	     * Array with a dimensionless unit and null limits.
	     */
	    public FWSimVariable<Double[]> Lstcoro; //OK-- TargetN
	 	/**
	 	 * Array with limits -2000.0 to 20.0, not the ±20.0 used by the litter efflux rates.
	 	 */
	 	public FWSimVariable<Double[]> Lactlab; //OK-- TargetN
	 	/**
	 	 * Array with limits -2000.0 to 20.0, the same as Lactlab.
	 	 */
	 	public FWSimVariable<Double[]> Lactrst; //OK-- TargetN
	   	/**
	   	 * Array with a dimensionless unit and null limits.
	   	 */
	   	public FWSimVariable<Double[]> Lslo; //OK-- TargetN
	 	/**
	 	 * Array with a dimensionless unit and null limits.
	 	 */
	 	public FWSimVariable<Double[]> Lpas; //OK-- TargetN
	   	/**
	   	 * Array with limits -2000.0 to 20.0.
	   	 */
	   	public FWSimVariable<Double[]> Nloss; //OK: to balance the mineralization, here N loss is related to CO2 fluxes in or out of the SOM
	   	
	 	/**
	 	 * Array with ±2000.0 limits. The descriptions registered for rCinSoil and rCinLitt name
	 	 * the pools differently from the field names, so rely on the keys.
	 	 */
	 	public FWSimVariable<Double[]> CinSoil;
	 	/**
	 	 * Array with ±2000.0 limits, linked from rCinLitt.
	 	 */
	 	public FWSimVariable<Double[]> CinLitt;
	 	/**
	 	 * Array with ±2000.0 limits, linked from rCoutSoil.
	 	 */
	 	public FWSimVariable<Double[]> CoutSoil;
	 	
	 	/**
	 	 * Its limits are written as -20.0*1000 and 20.0*1000, which is -20000.0 to 20000.0, ten
	 	 * times the ±2000.0 span of the single carbon flows.
	 	 */
	 	public FWSimVariable<Double[]> Resp;
	 	
	 	/**
	 	 * Scalar with a dimensionless unit and null limits and default.
	 	 */
	 	public FWSimVariable<Double> Imslow1;
	 	/**
	 	 * Array with a dimensionless unit and null limits.
	 	 */
	 	public FWSimVariable<Double[]> Imslow2;
	 	/**
	 	 * Scalar with limits -2000.0 to 20.0 and default 0.0.
	 	 */
	 	public FWSimVariable<Double> Imslow3;
	 	/**
	 	 * Scalar with the same limits and default as Imslow3.
	 	 */
	 	public FWSimVariable<Double> Imslow4;
	 	/**
	 	 * Array with limits -2000.0 to 20.0.
	 	 */
	 	public FWSimVariable<Double[]> Imslow5;
	 	/**
	 	 * Array with limits -2000.0 to 20.0.
	 	 */
	 	public FWSimVariable<Double[]> Imslow6;
	 	/**
	 	 * Array with the same range and description as Imslow6 but a separate key.
	 	 */
	 	public FWSimVariable<Double[]> Imslow7;
	 	/**
	 	 * Array with limits -2000.0 to 20.0. The Immob10 to Immob13 keys all share one
	 	 * description.
	 	 */
	 	public FWSimVariable<Double[]> Immob10;
	 	/**
	 	 * Array with limits -2000.0 to 20.0.
	 	 */
	 	public FWSimVariable<Double[]> Immob11;
	 	/**
	 	 * Array with limits -2000.0 to 20.0.
	 	 */
	 	public FWSimVariable<Double[]> Immob12;
	 	/**
	 	 * Array with limits -2000.0 to 20.0.
	 	 */
	 	public FWSimVariable<Double[]> Immob13;
	 	/**
	 	 * Scalar with ±2000.0 limits and default 0.0.
	 	 */
	 	public FWSimVariable<Double> Extract1;
	 	/**
	 	 * Scalar with the same registration as Extract1 apart from its key.
	 	 */
	 	public FWSimVariable<Double> Extract2;
	 	/**
	 	 * Array with ±2000.0 limits and a null default.
	 	 */
	 	public FWSimVariable<Double[]> Extract3;
	 	/**
	 	 * Array with ±2000.0 limits and a null default.
	 	 */
	 	public FWSimVariable<Double[]> Extract4;
	 	/**
	 	 * Scalar with ±2000.0 limits and default 0.0.
	 	 */
	 	public FWSimVariable<Double> Cellose1;
	 	/**
	 	 * Scalar registered with the same description and limits as Cellose1 under its own key.
	 	 */
	 	public FWSimVariable<Double> Cellose2;
	 	/**
	 	 * Array with ±2000.0 limits and a null default.
	 	 */
	 	public FWSimVariable<Double[]> Cellose3;
	 	/**
	 	 * Array with the same description and limits as Cellose3.
	 	 */
	 	public FWSimVariable<Double[]> Cellose4;
	 	/**
	 	 * Scalar with ±2000.0 limits and default 0.0.
	 	 */
	 	public FWSimVariable<Double> Ligncellose1;
	 	/**
	 	 * Scalar with ±2000.0 limits and default 0.0.
	 	 */
	 	public FWSimVariable<Double> Ligncellose2;
	 	/**
	 	 * Scalar with the same description as Ligncellose2 under its own key.
	 	 */
	 	public FWSimVariable<Double> Ligncellose3;
	 	/**
	 	 * Array whose unit is the plain text kgC/ha/d rather than the vocabulary reference used by
	 	 * Ligncellose5 and Ligncellose6.
	 	 */
	 	public FWSimVariable<Double[]> Ligncellose4;
	 	/**
	 	 * Array with ±2000.0 limits.
	 	 */
	 	public FWSimVariable<Double[]> Ligncellose5;
	 	/**
	 	 * Array with ±2000.0 limits.
	 	 */
	 	public FWSimVariable<Double[]> Ligncellose6;
	 	/**
	 	 * Array with ±2000.0 limits. Microb1 to Microb6 are all arrays.
	 	 */
	 	public FWSimVariable<Double[]> Microb1;
	 	/**
	 	 * Array with ±2000.0 limits.
	 	 */
	 	public FWSimVariable<Double[]> Microb2;
	 	/**
	 	 * Array with ±2000.0 limits.
	 	 */
	 	public FWSimVariable<Double[]> Microb3;
	 	/**
	 	 * Array with ±2000.0 limits.
	 	 */
	 	public FWSimVariable<Double[]> Microb4;
	 	/**
	 	 * Array with ±2000.0 limits.
	 	 */
	 	public FWSimVariable<Double[]> Microb5;
	 	/**
	 	 * Array with ±2000.0 limits.
	 	 */
	 	public FWSimVariable<Double[]> Microb6;
	 	/**
	 	 * Array with ±2000.0 limits.
	 	 */
	 	public FWSimVariable<Double[]> Humads1;
	 	/**
	 	 * Array with ±2000.0 limits.
	 	 */
	 	public FWSimVariable<Double[]> Humads2;
	 	/**
	 	 * Array with ±2000.0 limits.
	 	 */
	 	public FWSimVariable<Double[]> Humads3;
	 	/**
	 	 * Array with ±2000.0 limits.
	 	 */
	 	public FWSimVariable<Double[]> Humus1;
	 	/**
	 	 * Array with ±2000.0 limits.
	 	 */
	 	public FWSimVariable<Double[]> Humus2;
	 	/**
	 	 * Linked from rCo21, with the underscore dropped in the key. The same rule maps Co2_10 to
	 	 * rCo210, so the digits after the underscore are appended directly.
	 	 */
	 	public FWSimVariable<Double> Co2_1;
	 	/**
	 	 * Array, linked from rCo22. Only Co2_1, Co2_3 and Co2_5 are scalars.
	 	 */
	 	public FWSimVariable<Double[]> Co2_2;
	 	/**
	 	 * Scalar, linked from rCo23.
	 	 */
	 	public FWSimVariable<Double> Co2_3;
	 	/**
	 	 * Array, linked from rCo24.
	 	 */
	 	public FWSimVariable<Double[]> Co2_4;
	 	/**
	 	 * Scalar, linked from rCo25.
	 	 */
	 	public FWSimVariable<Double> Co2_5;
	 	/**
	 	 * Array, linked from rCo26.
	 	 */
	 	public FWSimVariable<Double[]> Co2_6;
	 	/**
	 	 * Array, linked from rCo210.
	 	 */
	 	public FWSimVariable<Double[]> Co2_10;
	 	/**
	 	 * Array, linked from rCo211.
	 	 */
	 	public FWSimVariable<Double[]> Co2_11;
	 	/**
	 	 * Array, linked from rCo212.
	 	 */
	 	public FWSimVariable<Double[]> Co2_12;
	 	/**
	 	 * Array, linked from rCo213.
	 	 */
	 	public FWSimVariable<Double[]> Co2_13;
	 	
	 	/**
	 	 * Array with ±2000.0 limits.
	 	 */
	 	public FWSimVariable<Double[]> Nleach; //Nitrogen leaching
	 	
	 	/**
	 	 * Linked from rNUptakePlant1, where the key drops the underscore, unlike rNDemand_Plant1,
	 	 * which keeps it.
	 	 */
	 	public FWSimVariable<Double> NUptake_Plant1;
	 	/**
	 	 * Linked from rNUptakePlant2. It is a scalar with ±2000.0 limits and default 0.0.
	 	 */
	 	public FWSimVariable<Double> NUptake_Plant2;
	 	/**
	 	 * Array linked from rNUptakeByLayerPlant1, with ±2000.0 limits.
	 	 */
	 	public FWSimVariable<Double[]> NUptakeByLayer_Plant1;
	 	/**
	 	 * Array linked from rNUptakeByLayerPlant2, with ±2000.0 limits.
	 	 */
	 	public FWSimVariable<Double[]> NUptakeByLayer_Plant2;
	 	/**
	 	 * Registered with the same description and ±2000.0 limits as Nleach, but under its own
	 	 * key, so the two hold separate values.
	 	 */
	 	public FWSimVariable<Double[]> DailyNleach;
	 	/**
	 	 * Scalar registered with a dimensionless unit and null limits and default.
	 	 */
	 	public FWSimVariable<Double> DeltaNinorg ;

    /**
     * Builds each descriptor with FWSimVariable.createSimVariable and puts it into aFieldMap under
     * aComponent.getName() plus a dot and the variable name. For a component named soil the first
     * key is soil.rDeadbranch. HashMap.put replaces an earlier value under the same key, so a
     * repeated name silently overwrites the earlier entry. Every call passes CONTENT_TYPE.rate and
     * aComponent, and the argument after the two limits is the default, marked valid value.
     */
    @Override
    public void createVariables(
            HashMap<String,FWSimVariable<?>> aFieldMap, FWSimComponent aComponent
            
    ) {
    	
    	//Variables of rates ///
    	
    	aFieldMap.put(aComponent.getName() + ".rDeadbranch", FWSimVariable.createSimVariable(
                "rDeadbranch",
                "Carbon inputs in the litter from the Dead branches",
                FWSimVariable.DATA_TYPE.DOUBLE,
                FWSimVariable.CONTENT_TYPE.rate,
                "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare_day", // herb-grass??
                0.0,
                999999.0,
                0.0,        // valid value
                aComponent
                ));
    	
    	// Nitrogen counterpart of rDeadbranch, registered with the same 0.0 to 999999.0 limits and
    	// 0.0 default, so the two are read as a pair.
    	aFieldMap.put(aComponent.getName() + ".rDeadbranchN", FWSimVariable.createSimVariable(
                "rDeadbranchN",
                "Nitrogen inputs in the litter from the Dead branches",
                FWSimVariable.DATA_TYPE.DOUBLE,
                FWSimVariable.CONTENT_TYPE.rate,
                "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare_day", // herb-grass??
                0.0,
                999999.0,
                0.0,        // valid value
                aComponent
                ));
    	
    	// Scalar like rDeadleaves. The carbon and nitrogen leaf inputs get separate keys so each
    	// can be set on its own.
    	aFieldMap.put(aComponent.getName() + ".rDeadleafN", FWSimVariable.createSimVariable(
                "rDeadleafN",
                "Nitrogen inputs in the litter from the Dead leaves",
                FWSimVariable.DATA_TYPE.DOUBLE,
                FWSimVariable.CONTENT_TYPE.rate,
                "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare_day", // herb-grass??
                0.0,
                999999.0,
                0.0,        // valid value
                aComponent
                ));
    	
    	// Its key rDeadleaves is what the lowercase field deadleaves is linked to.
    	aFieldMap.put(aComponent.getName() + ".rDeadleaves", FWSimVariable.createSimVariable(
                "rDeadleaves",
                "Carbon inputs in the litter from the Dead leaves",
                FWSimVariable.DATA_TYPE.DOUBLE,
                FWSimVariable.CONTENT_TYPE.rate,
                "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare_day", // herb-grass??
                0.0,
                999999.0,
                0.0,        // valid value
                aComponent
                ));
    	
    	// DOUBLEARRAY with all three of limits and default null. The field deadrootN is declared
    	// Double[] to match.
    	aFieldMap.put(aComponent.getName() + ".rDeadrootN", FWSimVariable.createSimVariable(
                "rDeadrootN",
                "Nitrogen inputs in the litter from the Dead roots",
                FWSimVariable.DATA_TYPE.DOUBLEARRAY,
                FWSimVariable.CONTENT_TYPE.rate,
                "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare_day", // herb-grass??
                null,
                null,
                null,        // valid value
                aComponent
                ));

    	// DOUBLEARRAY like rDeadrootN, so both root inputs are arrays while the leaf, stem and
    	// branch inputs are scalars.
    	aFieldMap.put(aComponent.getName() + ".rDeadroots", FWSimVariable.createSimVariable(
                "rDeadroots",
                "Carbon inputs in the litter from the Dead roots",
                FWSimVariable.DATA_TYPE.DOUBLEARRAY,
                FWSimVariable.CONTENT_TYPE.rate,
                "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare_day", // herb-grass??
                null,
                null,
                null,        // valid value
                aComponent
                ));

    	// Scalar, 0.0 to 999999.0, default 0.0.
    	aFieldMap.put(aComponent.getName() + ".rDeadstemN", FWSimVariable.createSimVariable(
                "rDeadstemN",
                "Nitrogen inputs in the litter from the Dead stems",
                FWSimVariable.DATA_TYPE.DOUBLE,
                FWSimVariable.CONTENT_TYPE.rate,
                "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare_day", // herb-grass?? 
                0.0,
                999999.0,
                0.0,        // valid value
                aComponent
                ));

    	// Scalar carbon input, range 0.0 to 999999.0.
    	aFieldMap.put(aComponent.getName() + ".rDeadstems", FWSimVariable.createSimVariable(
                "rDeadstems",
                "Carbon inputs in the litter from the Dead stems",
                FWSimVariable.DATA_TYPE.DOUBLE,
                FWSimVariable.CONTENT_TYPE.rate,
                "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare_day", // herb-grass??
                0.0,
                999999.0,
                0.0,        // valid value
                aComponent
                ));
    	
    	// Upper limit 20.0, a far lower ceiling than the 999999.0 of the dead-matter inputs.
    	aFieldMap.put(aComponent.getName() + ".rNDemand_Plant1", FWSimVariable.createSimVariable(
                "rNDemand_Plant1",
                "Plant1 N daily demand",
                FWSimVariable.DATA_TYPE.DOUBLE,
                FWSimVariable.CONTENT_TYPE.rate,
                "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare_day", // herb-grass?? 
                0.0, // Is it necessary?
                20.0, // Is this value too big?
                0.0,        // valid value
                aComponent
                ));
    	
    	// Registered with the same bounds as rNDemand_Plant1.
    	aFieldMap.put(aComponent.getName() + ".rNDemand_Plant2", FWSimVariable.createSimVariable(
                "rNDemand_Plant2",
                "Plant2 N daily demand",
                FWSimVariable.DATA_TYPE.DOUBLE,
                FWSimVariable.CONTENT_TYPE.rate,
                "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare_day", // herb-grass?? 
                0.0, // Is it necessary?
                20.0, // Is this value too big?
                0.0,        // valid value
                aComponent
                ));
    	
    	// DOUBLEARRAY with null limits and default. The field Nferti is declared Double[] to
    	// match.
    	aFieldMap.put(aComponent.getName() + ".rNferti", FWSimVariable.createSimVariable(
                "rNferti",
                "Nitrogen fertilization",
                FWSimVariable.DATA_TYPE.DOUBLEARRAY,
                FWSimVariable.CONTENT_TYPE.rate,
                "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare_day",
                null,
                null,
                null,   // valid value
                aComponent
                
                ));
    	
    	// The unit is millimetres per day, unlike the mass rates around it.
    	aFieldMap.put(aComponent.getName() + ".rWatFlux", FWSimVariable.createSimVariable(
                "rWatFlux",
                "Water flow from one layer to the lower one",
                FWSimVariable.DATA_TYPE.DOUBLEARRAY,
                FWSimVariable.CONTENT_TYPE.rate,
                "http://www.wurvoc.org/vocabularies/om-1.8/millimetre_per_day",
                null,
                null,
                null,   // valid value
                aComponent
                ));
    	
    	// Scalar with limits -2000.0 to 2000.0 and default 0.0.
    	aFieldMap.put(aComponent.getName() + ".rCarbonloss", FWSimVariable.createSimVariable(
                "rCarbonloss",
                "Total carbon losses of the system during the day",
                FWSimVariable.DATA_TYPE.DOUBLE,
                FWSimVariable.CONTENT_TYPE.rate,
                "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare_day",
                -2000.0,
                2000.0,
                0.0,   // valid value
                aComponent
                ));
     	
    	//Variables of rates ///
    	aFieldMap.put(aComponent.getName() + ".rCellose1", FWSimVariable.createSimVariable(
                "rCellose1",
                "C flow from surface cellulose pool to microbial biomass",
                FWSimVariable.DATA_TYPE.DOUBLE,
                FWSimVariable.CONTENT_TYPE.rate,
                "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare_day",
                -2000.0,
                2000.0,
                0.0,   // valid value
                aComponent
                ));
    	
    	// Same description, limits and default as rCellose1 under a separate key.
    	aFieldMap.put(aComponent.getName() + ".rCellose2", FWSimVariable.createSimVariable(
                "rCellose2",
                "C flow from surface cellulose pool to microbial biomass",
                FWSimVariable.DATA_TYPE.DOUBLE,
                FWSimVariable.CONTENT_TYPE.rate,
                "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare_day",
                -2000.0,
                2000.0,
                0.0,   // valid value
                aComponent
                ));
    	
    	// DOUBLEARRAY with ±2000.0 limits but a null default, so a numeric range is given without
    	// a start value.
    	aFieldMap.put(aComponent.getName() + ".rCellose3", FWSimVariable.createSimVariable(
                "rCellose3",
                "C flow from soil cellulose pool to microbial biomass",
                FWSimVariable.DATA_TYPE.DOUBLEARRAY,
                FWSimVariable.CONTENT_TYPE.rate,
                "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare_day",
                -2000.0,
                2000.0,
                null,   // valid value
                aComponent
                ));
    	
    	// Same registration as rCellose3 apart from the key.
    	aFieldMap.put(aComponent.getName() + ".rCellose4", FWSimVariable.createSimVariable(
                "rCellose4",
                "C flow from soil cellulose pool to microbial biomass",
                FWSimVariable.DATA_TYPE.DOUBLEARRAY,
                FWSimVariable.CONTENT_TYPE.rate,
                "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare_day",
                -2000.0,
                2000.0,
                null,   // valid value
                aComponent
                ));

    	// The registered description speaks of soil pools although the key names litter.
    	aFieldMap.put(aComponent.getName() + ".rCinLitt", FWSimVariable.createSimVariable(
                "rCinLitt",
                "Carbon inputs in soil pools",
                FWSimVariable.DATA_TYPE.DOUBLEARRAY,
                FWSimVariable.CONTENT_TYPE.rate,
                "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare_day",
                -2000.0,
                2000.0,
                null,   // valid value
                aComponent
                ));
    	
    	// Array with ±2000.0 limits. It is linked to the field Cinmicrob.
    	aFieldMap.put(aComponent.getName() + ".rCinmicrob", FWSimVariable.createSimVariable(
                "rCinmicrob",
                "Carbon input from litter decomposition to microbial pool",
                FWSimVariable.DATA_TYPE.DOUBLEARRAY,
                FWSimVariable.CONTENT_TYPE.rate,
                "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare_day",
                -2000.0,
                2000.0,
                null,   // valid value
                aComponent
                ));
    	
    	// The registered description speaks of the litter pool although the key names soil.
    	aFieldMap.put(aComponent.getName() + ".rCinSoil", FWSimVariable.createSimVariable(
                "rCinSoil",
                "Carbon inputs in litter pool",
                FWSimVariable.DATA_TYPE.DOUBLEARRAY,
                FWSimVariable.CONTENT_TYPE.rate,
                "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare_day",
                -2000.0,
                2000.0,
                null,   // valid value
                aComponent
                ));
    	
    	// Array partner of rClisu with ±2000.0 limits.
    	aFieldMap.put(aComponent.getName() + ".rClisl", FWSimVariable.createSimVariable(
                "rClisl",
                "Net flux of carbon to lignocellulosic pool of soil litter",
                FWSimVariable.DATA_TYPE.DOUBLEARRAY,
                FWSimVariable.CONTENT_TYPE.rate,
                "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare_day",
                -2000.0,
                2000.0,
                null,   // valid value
                aComponent
                ));
    	
    	// Scalar with ±2000.0 limits and default 0.0.
    	aFieldMap.put(aComponent.getName() + ".rClisu", FWSimVariable.createSimVariable(
                "rClisu",
                "Net flux of carbon to lignocellulosic pool of surface litter",
                FWSimVariable.DATA_TYPE.DOUBLE,
                FWSimVariable.CONTENT_TYPE.rate,
                "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare_day",
                -2000.0,
                2000.0,
                0.0,   // valid value
                aComponent
                ));
    	
    	// Array partner of rCmtsu.
    	aFieldMap.put(aComponent.getName() + ".rCmtsl", FWSimVariable.createSimVariable(
                "rCmtsl",
                "Net flux of carbon to metabolic pool of belowground litter",
                FWSimVariable.DATA_TYPE.DOUBLEARRAY,
                FWSimVariable.CONTENT_TYPE.rate,
                "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare_day",
                -2000.0,
                2000.0,
                null,   // valid value
                aComponent
                ));
    	
    	// Scalar with ±2000.0 limits and default 0.0.
    	aFieldMap.put(aComponent.getName() + ".rCmtsu", FWSimVariable.createSimVariable(
                "rCmtsu",
                "Net flux of carbon from plant to metabolic pool of aboveground litter",
                FWSimVariable.DATA_TYPE.DOUBLE,
                FWSimVariable.CONTENT_TYPE.rate,
                "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare_day",
                -2000.0,
                2000.0,
                0.0,   // valid value
                aComponent
                ));
    	
    	// Scalar respiration flow, linked to the field Co2_1. All the rCo2 keys carry the same
    	// description and are told apart only by the number in the name.
    	aFieldMap.put(aComponent.getName() + ".rCo21", FWSimVariable.createSimVariable(
                "rCo21",
                "C loss by respiration",
                FWSimVariable.DATA_TYPE.DOUBLE,
                FWSimVariable.CONTENT_TYPE.rate,
                "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare_day",
                -2000.0,
                2000.0,
                0.0,   // valid value
                aComponent
                ));
    	
    	// Array respiration flow, linked to Co2_10.
    	aFieldMap.put(aComponent.getName() + ".rCo210", FWSimVariable.createSimVariable(
                "rCo210",
                "C loss by respiration",
                FWSimVariable.DATA_TYPE.DOUBLEARRAY,
                FWSimVariable.CONTENT_TYPE.rate,
                "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare_day",
                -2000.0,
                2000.0,
                null,   // valid value
                aComponent
                ));
    	
    	// Array, linked to Co2_11.
    	aFieldMap.put(aComponent.getName() + ".rCo211", FWSimVariable.createSimVariable(
                "rCo211",
                "C loss by respiration",
                FWSimVariable.DATA_TYPE.DOUBLEARRAY,
                FWSimVariable.CONTENT_TYPE.rate,
                "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare_day",
                -2000.0,
                2000.0,
                null,   // valid value
                aComponent
                ));
    	
    	// Array, linked to Co2_12.
    	aFieldMap.put(aComponent.getName() + ".rCo212", FWSimVariable.createSimVariable(
                "rCo212",
                "C loss by respiration",
                FWSimVariable.DATA_TYPE.DOUBLEARRAY,
                FWSimVariable.CONTENT_TYPE.rate,
                "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare_day",
                -2000.0,
                2000.0,
                null,   // valid value
                aComponent
                ));
    	
    	// Array, linked to Co2_13.
    	aFieldMap.put(aComponent.getName() + ".rCo213", FWSimVariable.createSimVariable(
                "rCo213",
                "C loss by respiration",
                FWSimVariable.DATA_TYPE.DOUBLEARRAY,
                FWSimVariable.CONTENT_TYPE.rate,
                "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare_day",
                -2000.0,
                2000.0,
                null,   // valid value
                aComponent
                ));
    	
    	// Array, linked to Co2_2.
    	aFieldMap.put(aComponent.getName() + ".rCo22", FWSimVariable.createSimVariable(
                "rCo22",
                "C loss by respiration",
                FWSimVariable.DATA_TYPE.DOUBLEARRAY,
                FWSimVariable.CONTENT_TYPE.rate,
                "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare_day",
                -2000.0,
                2000.0,
                null,   // valid value
                aComponent
                ));
    	
    	// Scalar, linked to Co2_3.
    	aFieldMap.put(aComponent.getName() + ".rCo23", FWSimVariable.createSimVariable(
                "rCo23",
                "C loss by respiration",
                FWSimVariable.DATA_TYPE.DOUBLE,
                FWSimVariable.CONTENT_TYPE.rate,
                "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare_day",
                -2000.0,
                2000.0,
                0.0,   // valid value
                aComponent
                ));
    	
    	// Array, linked to Co2_4.
    	aFieldMap.put(aComponent.getName() + ".rCo24", FWSimVariable.createSimVariable(
                "rCo24",
                "C loss by respiration",
                FWSimVariable.DATA_TYPE.DOUBLEARRAY,
                FWSimVariable.CONTENT_TYPE.rate,
                "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare_day",
                -2000.0,
                2000.0,
                null,   // valid value
                aComponent
                ));
    	
    	// Scalar, linked to Co2_5.
    	aFieldMap.put(aComponent.getName() + ".rCo25", FWSimVariable.createSimVariable(
                "rCo25",
                "C loss by respiration",
                FWSimVariable.DATA_TYPE.DOUBLE,
                FWSimVariable.CONTENT_TYPE.rate,
                "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare_day",
                -2000.0,
                2000.0,
                0.0,   // valid value
                aComponent
                ));
    	
    	// Array, linked to Co2_6.
    	aFieldMap.put(aComponent.getName() + ".rCo26", FWSimVariable.createSimVariable(
                "rCo26",
                "C loss by respiration",
                FWSimVariable.DATA_TYPE.DOUBLEARRAY,
                FWSimVariable.CONTENT_TYPE.rate,
                "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare_day",
                -2000.0,
                2000.0,
                null,   // valid value
                aComponent
                ));
    	
    	// Array with ±2000.0 limits.
    	aFieldMap.put(aComponent.getName() + ".rCoutSoil", FWSimVariable.createSimVariable(
                "rCoutSoil",
                "Carbon outputs out of mineral soil pools",
                FWSimVariable.DATA_TYPE.DOUBLEARRAY,
                FWSimVariable.CONTENT_TYPE.rate,
                "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare_day",
                -2000.0,
                2000.0,
                null,   // valid value
                aComponent
                ));

    	// Array partner of rCstsu.
    	aFieldMap.put(aComponent.getName() + ".rCstsl", FWSimVariable.createSimVariable(
                "rCstsl",
                "Net flux of carbon to cellulose structural pool of belowground litter",
                FWSimVariable.DATA_TYPE.DOUBLEARRAY,
                FWSimVariable.CONTENT_TYPE.rate,
                "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare_day",
                -2000.0,
                2000.0,
                null,   // valid value
                aComponent
                ));

    	// Scalar with ±2000.0 limits and default 0.0.
    	aFieldMap.put(aComponent.getName() + ".rCstsu", FWSimVariable.createSimVariable(
                "rCstsu",
                "Net flux of carbon to cellulose structural pool of aboveground litter",
                FWSimVariable.DATA_TYPE.DOUBLE,
                FWSimVariable.CONTENT_TYPE.rate,
                "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare_day",
                -2000.0,
                2000.0,
                0.0,   // valid value
                aComponent
                ));

    	// Same description and limits as rNleach.
    	aFieldMap.put(aComponent.getName() + ".rDailyNleach", FWSimVariable.createSimVariable(
                "rDailyNleach",
                "N loss by leaching from one layer to the deeper one",
                FWSimVariable.DATA_TYPE.DOUBLEARRAY,
                FWSimVariable.CONTENT_TYPE.rate,
                "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare_day",
                -2000.0,
                2000.0,
                null,   // valid value
                aComponent
                ));
    	
    	// Scalar with ±2000.0 limits. All four rExtract keys share one description.
    	aFieldMap.put(aComponent.getName() + ".rExtract1", FWSimVariable.createSimVariable(
                "rExtract1",
                "Flows of carbon from metabolic pools to active pools",
                FWSimVariable.DATA_TYPE.DOUBLE,
                FWSimVariable.CONTENT_TYPE.rate,
                "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare_day",
                -2000.0,
                2000.0,
                0.0,   // valid value
                aComponent
                ));
    	
    	// Scalar like rExtract1.
    	aFieldMap.put(aComponent.getName() + ".rExtract2", FWSimVariable.createSimVariable(
                "rExtract2",
                "Flows of carbon from metabolic pools to active pools",
                FWSimVariable.DATA_TYPE.DOUBLE,
                FWSimVariable.CONTENT_TYPE.rate,
                "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare_day",
                -2000.0,
                2000.0,
                0.0,   // valid value
                aComponent
                ));
    	
    	// Array form with a null default.
    	aFieldMap.put(aComponent.getName() + ".rExtract3", FWSimVariable.createSimVariable(
                "rExtract3",
                "Flows of carbon from metabolic pools to active pools",
                FWSimVariable.DATA_TYPE.DOUBLEARRAY,
                FWSimVariable.CONTENT_TYPE.rate,
                "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare_day",
                -2000.0,
                2000.0,
                null,   // valid value
                aComponent
                ));
    	
    	// Array form with a null default.
    	aFieldMap.put(aComponent.getName() + ".rExtract4", FWSimVariable.createSimVariable(
                "rExtract4",
                "Flows of carbon from metabolic pools to active pools",
                FWSimVariable.DATA_TYPE.DOUBLEARRAY,
                FWSimVariable.CONTENT_TYPE.rate,
                "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare_day",
                -2000.0,
                2000.0,
                null,   // valid value
                aComponent
                ));

    	// Array with ±2000.0 limits.
    	aFieldMap.put(aComponent.getName() + ".rGrossminlit", FWSimVariable.createSimVariable(
                "rGrossminlit",
                "release by litter",
                FWSimVariable.DATA_TYPE.DOUBLEARRAY,
                FWSimVariable.CONTENT_TYPE.rate,
                "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare_day",
                -2000.0,
                2000.0,
                null,   // valid value
                aComponent
                ));

    	// Array with ±2000.0 limits.
    	aFieldMap.put(aComponent.getName() + ".rHumads1", FWSimVariable.createSimVariable(
                "rHumads1",
                "C flow from young SOM to labile biomass",
                FWSimVariable.DATA_TYPE.DOUBLEARRAY,
                FWSimVariable.CONTENT_TYPE.rate,
                "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare_day",
                -2000.0,
                2000.0,
                null,   // valid value
                aComponent
                ));

    	// Array with ±2000.0 limits.
    	aFieldMap.put(aComponent.getName() + ".rHumads2", FWSimVariable.createSimVariable(
                "rHumads2",
                "C flow from young SOM to resistant biomass",
                FWSimVariable.DATA_TYPE.DOUBLEARRAY,
                FWSimVariable.CONTENT_TYPE.rate,
                "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare_day",
                -2000.0,
                2000.0,
                null,   // valid value
                aComponent
                ));

    	// Array with ±2000.0 limits.
    	aFieldMap.put(aComponent.getName() + ".rHumads3", FWSimVariable.createSimVariable(
                "rHumads3",
                "C flow from young SOM to passive pool",
                FWSimVariable.DATA_TYPE.DOUBLEARRAY,
                FWSimVariable.CONTENT_TYPE.rate,
                "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare_day",
                -2000.0,
                2000.0,
                null,   // valid value
                aComponent
                ));
    	
    	// Array with ±2000.0 limits.
    	aFieldMap.put(aComponent.getName() + ".rHumus1", FWSimVariable.createSimVariable(
                "rHumus1",
                "C flow from old SOM to labile biomass",
                FWSimVariable.DATA_TYPE.DOUBLEARRAY,
                FWSimVariable.CONTENT_TYPE.rate,
                "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare_day",
                -2000.0,
                2000.0,
                null,   // valid value
                aComponent
                ));
    	
    	// Array with ±2000.0 limits.
    	aFieldMap.put(aComponent.getName() + ".rHumus2", FWSimVariable.createSimVariable(
                "rHumus2",
                "C flow from old SOM to resistant biomass",
                FWSimVariable.DATA_TYPE.DOUBLEARRAY,
                FWSimVariable.CONTENT_TYPE.rate,
                "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare_day",
                -2000.0,
                2000.0,
                null,   // valid value
                aComponent
                ));

    	// Array whose limits are -2000.0 and 20.0. The four rImmob keys are registered identically
    	// apart from their names.
    	aFieldMap.put(aComponent.getName() + ".rImmob10", FWSimVariable.createSimVariable(
                "rImmob10",
                "N immobilisation flow",
                FWSimVariable.DATA_TYPE.DOUBLEARRAY,
                FWSimVariable.CONTENT_TYPE.rate,
                "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare_day",
                -2000.0,
                20.0,
                null,   // valid value
                aComponent
                ));

    	// Array, -2000.0 to 20.0.
    	aFieldMap.put(aComponent.getName() + ".rImmob11", FWSimVariable.createSimVariable(
                "rImmob11",
                "N immobilisation flow",
                FWSimVariable.DATA_TYPE.DOUBLEARRAY,
                FWSimVariable.CONTENT_TYPE.rate,
                "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare_day",
                -2000.0,
                20.0,
                null,   // valid value
                aComponent
                ));
    	
    	// Array, -2000.0 to 20.0.
    	aFieldMap.put(aComponent.getName() + ".rImmob12", FWSimVariable.createSimVariable(
                "rImmob12",
                "N immobilisation flow",
                FWSimVariable.DATA_TYPE.DOUBLEARRAY,
                FWSimVariable.CONTENT_TYPE.rate,
                "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare_day",
                -2000.0,
                20.0,
                null,   // valid value
                aComponent
                ));
    	
    	// Array, -2000.0 to 20.0.
    	aFieldMap.put(aComponent.getName() + ".rImmob13", FWSimVariable.createSimVariable(
                "rImmob13",
                "N immobilisation flow",
                FWSimVariable.DATA_TYPE.DOUBLEARRAY,
                FWSimVariable.CONTENT_TYPE.rate,
                "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare_day",
                -2000.0,
                20.0,
                null,   // valid value
                aComponent
                ));

    	// Scalar with limits -2000.0 to 20.0 and default 0.0. rImslow1 and rImslow2 are registered
    	// further down, with a dimensionless unit.
    	aFieldMap.put(aComponent.getName() + ".rImslow3", FWSimVariable.createSimVariable(
                "rImslow3",
                "N immobilisation fluxes through decomposition of branch pool",
                FWSimVariable.DATA_TYPE.DOUBLE,
                FWSimVariable.CONTENT_TYPE.rate,
                "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare_day",
                -2000.0,
                20.0,
                0.0,   // valid value
                aComponent
                ));
    	
    	// Scalar with the same limits as rImslow3.
    	aFieldMap.put(aComponent.getName() + ".rImslow4", FWSimVariable.createSimVariable(
                "rImslow4",
                "N immobilisation fluxes through decomposition of stem pool",
                FWSimVariable.DATA_TYPE.DOUBLE,
                FWSimVariable.CONTENT_TYPE.rate,
                "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare_day",
                -2000.0,
                20.0,
                0.0,   // valid value
                aComponent
                ));
    	
    	// Array with -2000.0 to 20.0 limits.
    	aFieldMap.put(aComponent.getName() + ".rImslow5", FWSimVariable.createSimVariable(
                "rImslow5",
                "N immobilisation fluxes through decomposition of coarse roots pool",
                FWSimVariable.DATA_TYPE.DOUBLEARRAY,
                FWSimVariable.CONTENT_TYPE.rate,
                "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare_day",
                -2000.0,
                20.0,
                null,   // valid value
                aComponent
                ));
    	// Array with -2000.0 to 20.0 limits.
    	aFieldMap.put(aComponent.getName() + ".rImslow6", FWSimVariable.createSimVariable(
                "rImslow6",
                "N immobilisation flux through decomposition of SOM pool",
                FWSimVariable.DATA_TYPE.DOUBLEARRAY,
                FWSimVariable.CONTENT_TYPE.rate,
                "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare_day",
                -2000.0,
                20.0,
                null,   // valid value
                aComponent
                ));
    	
    	// Array sharing rImslow6's description and limits.
    	aFieldMap.put(aComponent.getName() + ".rImslow7", FWSimVariable.createSimVariable(
                "rImslow7",
                "N immobilisation flux through decomposition of SOM pool",
                FWSimVariable.DATA_TYPE.DOUBLEARRAY,
                FWSimVariable.CONTENT_TYPE.rate,
                "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare_day",
                -2000.0,
                20.0,
                null,   // valid value
                aComponent
                ));
    	// Array in reciprocal days with a 0.0 floor.
    	aFieldMap.put(aComponent.getName() + ".rK10act", FWSimVariable.createSimVariable(
                "rK10act",
                "Decomposition rate for labile pool of active biomass",
                FWSimVariable.DATA_TYPE.DOUBLEARRAY,
                FWSimVariable.CONTENT_TYPE.rate,
                "http://www.wurvoc.org/vocabularies/om-1.8/reciprocal_day",
                0.0,
                999999.0,
                null,   // valid value
                aComponent
                ));
    	
    	// Array in reciprocal days with a 0.0 floor.
    	aFieldMap.put(aComponent.getName() + ".rK11act", FWSimVariable.createSimVariable(
                "rK11act",
                "Decomposition rates for resistant pool of active biomass",
                FWSimVariable.DATA_TYPE.DOUBLEARRAY,
                FWSimVariable.CONTENT_TYPE.rate,
                "http://www.wurvoc.org/vocabularies/om-1.8/reciprocal_day",
                0.0,
                999999.0,
                null,   // valid value
                aComponent
                ));

    	// Scalar in reciprocal days, 0.0 to 999999.0, default 0.0.
    	aFieldMap.put(aComponent.getName() + ".rK5act", FWSimVariable.createSimVariable(
                "rK5act",
                "surface lignocellulose litter decomposition rate",
                FWSimVariable.DATA_TYPE.DOUBLE,
                FWSimVariable.CONTENT_TYPE.rate,
                "http://www.wurvoc.org/vocabularies/om-1.8/reciprocal_day",
                0.0,
                999999.0,
                0.0,   // valid value
                aComponent
                ));
    	
    	// Array in reciprocal days with a 0.0 floor and a null default.
    	aFieldMap.put(aComponent.getName() + ".rK6act", FWSimVariable.createSimVariable(
                "rK6act",
                "Soil lignocellulose litter decomposition rate",
                FWSimVariable.DATA_TYPE.DOUBLEARRAY,
                FWSimVariable.CONTENT_TYPE.rate,
                "http://www.wurvoc.org/vocabularies/om-1.8/reciprocal_day",
                0.0,
                999999.0,
                null,   // valid value
                aComponent
                ));
    
    	// Its unit is the literal string d-1, not a vocabulary reference.
    	aFieldMap.put(aComponent.getName() + ".rK7act", FWSimVariable.createSimVariable(
                "rK7act",
                "Decay rates for branches",
                FWSimVariable.DATA_TYPE.DOUBLE,
                FWSimVariable.CONTENT_TYPE.rate,
                "d-1", // herb-grass?? Are the units correct?
                0.0,
                999999.0,
                0.0,    // valid value
                aComponent
                ));
    	
    	// Its unit is the literal string d-1.
    	aFieldMap.put(aComponent.getName() + ".rK8act", FWSimVariable.createSimVariable(
                "rK8act",
                "Decay rates for stems",
                FWSimVariable.DATA_TYPE.DOUBLE,
                FWSimVariable.CONTENT_TYPE.rate,
                "d-1", // herb-grass?? Are the units correct?
                0.0,
                999999.0,
                0.0,    // valid value
                aComponent
                ));
    	
    	// Array with the literal unit d-1 and a null default.
    	aFieldMap.put(aComponent.getName() + ".rK9act", FWSimVariable.createSimVariable(
                "rK9act",
                "Decay rates for coarse roots",
                FWSimVariable.DATA_TYPE.DOUBLEARRAY,
                FWSimVariable.CONTENT_TYPE.rate,
                "d-1", // herb-grass?? Are the units correct?
                0.0,
                999999.0,
                null,    // valid value
                aComponent
                ));

    	// Array with limits -2000.0 to 20.0.
    	aFieldMap.put(aComponent.getName() + ".rLactlab", FWSimVariable.createSimVariable(
                "rLactlab",
                "Net efflux of nitrogen from labile biomass pool",
                FWSimVariable.DATA_TYPE.DOUBLEARRAY,
                FWSimVariable.CONTENT_TYPE.rate,
                "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare_day",
                -2000.0,
                20.0,
                null,   // valid value
                aComponent
                ));

    	// Array with limits -2000.0 to 20.0.
    	aFieldMap.put(aComponent.getName() + ".rLactrst", FWSimVariable.createSimVariable(
                "rLactrst",
                "Net efflux of nitrogen from resistant biomass pool",
                FWSimVariable.DATA_TYPE.DOUBLEARRAY,
                FWSimVariable.CONTENT_TYPE.rate,
                "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare_day",
                -2000.0,
                20.0,
                null,   // valid value
                aComponent
                ));
    	
    	// Scalar with ±2000.0 limits and default 0.0.
    	aFieldMap.put(aComponent.getName() + ".rLigncellose1", FWSimVariable.createSimVariable(
                "rLigncellose1",
                "C flow from surface lignocellulosic pool to Young SOM",
                FWSimVariable.DATA_TYPE.DOUBLE,
                FWSimVariable.CONTENT_TYPE.rate,
                "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare_day",
                -2000.0,
                2000.0,
                0.0,   // valid value
                aComponent
                ));
    	
    	// Scalar with ±2000.0 limits.
    	aFieldMap.put(aComponent.getName() + ".rLigncellose2", FWSimVariable.createSimVariable(
                "rLigncellose2",
                "C flow from surface lignocellulosic pool to microbial biomass",
                FWSimVariable.DATA_TYPE.DOUBLE,
                FWSimVariable.CONTENT_TYPE.rate,
                "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare_day",
                -2000.0,
                2000.0,
                0.0,   // valid value
                aComponent
                ));
    	
    	// Scalar with the same description as rLigncellose2.
    	aFieldMap.put(aComponent.getName() + ".rLigncellose3", FWSimVariable.createSimVariable(
                "rLigncellose3",
                "C flow from surface lignocellulosic pool to microbial biomass",
                FWSimVariable.DATA_TYPE.DOUBLE,
                FWSimVariable.CONTENT_TYPE.rate,
                "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare_day",
                -2000.0,
                2000.0,
                0.0,   // valid value
                aComponent
                ));
    	
    	// Array whose unit is the literal kgC/ha/d.
    	aFieldMap.put(aComponent.getName() + ".rLigncellose4", FWSimVariable.createSimVariable(
                "rLigncellose4",
                "C flow from soil lignocellulosic pool to young SOM",
                FWSimVariable.DATA_TYPE.DOUBLEARRAY,
                FWSimVariable.CONTENT_TYPE.rate,
                "kgC/ha/d",
                -2000.0,
                2000.0,
                null,   // valid value
                aComponent
                ));
    	
    	// Array with ±2000.0 limits.
    	aFieldMap.put(aComponent.getName() + ".rLigncellose5", FWSimVariable.createSimVariable(
                "rLigncellose5",
                "C flow from soil lignocellulosic pool to microbial biomass",
                FWSimVariable.DATA_TYPE.DOUBLEARRAY,
                FWSimVariable.CONTENT_TYPE.rate,
                "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare_day",
                -2000.0,
                2000.0,
                null,   // valid value
                aComponent
                ));
    	
    	// Array with the same description as rLigncellose5.
    	aFieldMap.put(aComponent.getName() + ".rLigncellose6", FWSimVariable.createSimVariable(
                "rLigncellose6",
                "C flow from soil lignocellulosic pool to microbial biomass",
                FWSimVariable.DATA_TYPE.DOUBLEARRAY,
                FWSimVariable.CONTENT_TYPE.rate,
                "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare_day",
                -2000.0,
                2000.0,
                null,   // valid value
                aComponent
                ));

    	// Array with limits -2000.0 to 20.0.
    	aFieldMap.put(aComponent.getName() + ".rLitimmobslow", FWSimVariable.createSimVariable(
                "rLitimmobslow",
                "Sum of nitrogen immobilisation (through litter",
                FWSimVariable.DATA_TYPE.DOUBLEARRAY,
                FWSimVariable.CONTENT_TYPE.rate,
                "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare_day",
                -2000.0,
                20.0,
                null,   // valid value
                aComponent
                ));

    	// Array with symmetric ±20.0 limits.
    	aFieldMap.put(aComponent.getName() + ".rLlisl", FWSimVariable.createSimVariable(
                "rLlisl",
                "Net efflux of nitrogen from structural ligno-cellulose (fine root",
                FWSimVariable.DATA_TYPE.DOUBLEARRAY,
                FWSimVariable.CONTENT_TYPE.rate,
                "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare_day",
                -20.0,
                20.0,
                null,   // valid value
                aComponent
                ));
    	
    	// Scalar with ±20.0 limits and default 0.0.
    	aFieldMap.put(aComponent.getName() + ".rLlisu", FWSimVariable.createSimVariable(
                "rLlisu",
                "Net efflux of nitrogen from structural ligno-cellulose (leaf",
                FWSimVariable.DATA_TYPE.DOUBLE,
                FWSimVariable.CONTENT_TYPE.rate,
                "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare_day",
                -20.0,
                20.0,
                0.0,   // valid value
                aComponent
                ));

    	// Array with ±20.0 limits.
    	aFieldMap.put(aComponent.getName() + ".rLmtsl", FWSimVariable.createSimVariable(
                "rLmtsl",
                "Net efflux of nitrogen from metabolic soil",
                FWSimVariable.DATA_TYPE.DOUBLEARRAY,
                FWSimVariable.CONTENT_TYPE.rate,
                "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare_day",
                -20.0,
                20.0,
                null,   // valid value
                aComponent
                ));
    	
    	// Scalar with ±20.0 limits and default 0.0.
    	aFieldMap.put(aComponent.getName() + ".rLmtsu", FWSimVariable.createSimVariable(
                "rLmtsu",
                "Net efflux of nitrogen from metabolic surface",
                FWSimVariable.DATA_TYPE.DOUBLE,
                FWSimVariable.CONTENT_TYPE.rate,
                "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare_day",
                -20.0,
                20.0,
                0.0,   // valid value
                aComponent
                ));

    	// Array with ±20.0 limits. Its scalar partner rLstsu is registered later with null limits.
    	aFieldMap.put(aComponent.getName() + ".rLstsl", FWSimVariable.createSimVariable(
                "rLstsl",
                "Net efflux of nitrogen from structural cellulose (fine root",
                FWSimVariable.DATA_TYPE.DOUBLEARRAY,
                FWSimVariable.CONTENT_TYPE.rate,
                "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare_day",
                -20.0,
                20.0,
                null,   // valid value
                aComponent
                ));

    	// Array with ±2000.0 limits. Microb1 to Microb6 differ only in key and description.
    	aFieldMap.put(aComponent.getName() + ".rMicrob1", FWSimVariable.createSimVariable(
                "rMicrob1",
                "C flow from labile biomass to labile biomass",
                FWSimVariable.DATA_TYPE.DOUBLEARRAY,
                FWSimVariable.CONTENT_TYPE.rate,
                "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare_day",
                -2000.0,
                2000.0,
                null,   // valid value
                aComponent
                ));
    	
    	// Array with ±2000.0 limits.
    	aFieldMap.put(aComponent.getName() + ".rMicrob2", FWSimVariable.createSimVariable(
                "rMicrob2",
                "C flow from labile biomass to resistant biomass",
                FWSimVariable.DATA_TYPE.DOUBLEARRAY,
                FWSimVariable.CONTENT_TYPE.rate,
                "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare_day",
                -2000.0,
                2000.0,
                null,   // valid value
                aComponent
                ));
    	
    	// Array with ±2000.0 limits.
    	aFieldMap.put(aComponent.getName() + ".rMicrob3", FWSimVariable.createSimVariable(
                "rMicrob3",
                "C flow from labile biomass to slow pool",
                FWSimVariable.DATA_TYPE.DOUBLEARRAY,
                FWSimVariable.CONTENT_TYPE.rate,
                "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare_day",
                -2000.0,
                2000.0,
                null,   // valid value
                aComponent
                ));
  	
    	// Array with ±2000.0 limits.
    	aFieldMap.put(aComponent.getName() + ".rMicrob4", FWSimVariable.createSimVariable(
                "rMicrob4",
                "C flow from resistant biomass to labile biomass",
                FWSimVariable.DATA_TYPE.DOUBLEARRAY,
                FWSimVariable.CONTENT_TYPE.rate,
                "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare_day",
                -2000.0,
                2000.0,
                null,   // valid value
                aComponent
                ));
  	
    	// Array with ±2000.0 limits.
    	aFieldMap.put(aComponent.getName() + ".rMicrob5", FWSimVariable.createSimVariable(
                "rMicrob5",
                "C flow from resistant biomass to resistant biomass",
                FWSimVariable.DATA_TYPE.DOUBLEARRAY,
                FWSimVariable.CONTENT_TYPE.rate,
                "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare_day",
                -2000.0,
                2000.0,
                null,   // valid value
                aComponent
                ));
  	
    	// Array with ±2000.0 limits.
    	aFieldMap.put(aComponent.getName() + ".rMicrob6", FWSimVariable.createSimVariable(
                "rMicrob6",
                "C flow from resistant biomass to slow pool",
                FWSimVariable.DATA_TYPE.DOUBLEARRAY,
                FWSimVariable.CONTENT_TYPE.rate,
                "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare_day",
                -2000.0,
                2000.0,
                null,   // valid value
                aComponent
                ));
  	
    	// Array with limits -2000.0 to 20.0.
    	aFieldMap.put(aComponent.getName() + ".rNetminsom", FWSimVariable.createSimVariable(
                "rNetminsom",
                "Sum of nitrogen mineralisation from SOM pools",
                FWSimVariable.DATA_TYPE.DOUBLEARRAY,
                FWSimVariable.CONTENT_TYPE.rate,
                "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare_day",
                -2000.0,
                20.0,
                null,   // valid value
                aComponent
                ));

    	// Array with ±2000.0 limits.
    	aFieldMap.put(aComponent.getName() + ".rNgross", FWSimVariable.createSimVariable(
                "rNgross",
                "Gross N mineralisation",
                FWSimVariable.DATA_TYPE.DOUBLEARRAY,
                FWSimVariable.CONTENT_TYPE.rate,
                "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare_day",
                -2000.0,
                2000.0,
                null,   // valid value
                aComponent
                ));
  	
    	// Array with ±2000.0 limits.
    	aFieldMap.put(aComponent.getName() + ".rNimmob", FWSimVariable.createSimVariable(
                "rNimmob",
                "Gross N immobilisation",
                FWSimVariable.DATA_TYPE.DOUBLEARRAY,
                FWSimVariable.CONTENT_TYPE.rate,
                "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare_day",
                -2000.0,
                2000.0,
                null,   // valid value
                aComponent
                )); 	

    	// Array with ±2000.0 limits.
    	aFieldMap.put(aComponent.getName() + ".rNleach", FWSimVariable.createSimVariable(
                "rNleach",
                "N loss by leaching from one layer to the deeper one",
                FWSimVariable.DATA_TYPE.DOUBLEARRAY,
                FWSimVariable.CONTENT_TYPE.rate,
                "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare_day",
                -2000.0,
                2000.0,
                null,   // valid value
                aComponent
                ));

    	// Array with limits -2000.0 to 20.0.
    	aFieldMap.put(aComponent.getName() + ".rNlisl", FWSimVariable.createSimVariable(
                "rNlisl",
                "Net flux of nitrogen to lignocellulosic pool of soil litter",
                FWSimVariable.DATA_TYPE.DOUBLEARRAY,
                FWSimVariable.CONTENT_TYPE.rate,
                "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare_day",
                -2000.0,
                20.0,
                null,   // valid value
                aComponent
                ));

    	// Scalar with limits -2000.0 to 20.0.
    	aFieldMap.put(aComponent.getName() + ".rNlisu", FWSimVariable.createSimVariable(
                "rNlisu",
                "Net flux of nitrogen to lignocellulosic pool of surface litter",
                FWSimVariable.DATA_TYPE.DOUBLE,
                FWSimVariable.CONTENT_TYPE.rate,
                "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare_day",
                -2000.0,
                20.0,
                0.0,   // valid value
                aComponent
                ));
    	
    	// Array with limits -2000.0 to 20.0.
    	aFieldMap.put(aComponent.getName() + ".rNloss", FWSimVariable.createSimVariable(
                "rNloss",
                "Nitrogen losses",
                FWSimVariable.DATA_TYPE.DOUBLEARRAY,
                FWSimVariable.CONTENT_TYPE.rate,
                "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare_day",
                -2000.0,
                20.0,
                null,   // valid value
                aComponent
                ));
     	
    	// Array with limits -2000.0 to 20.0.
    	aFieldMap.put(aComponent.getName() + ".rNmicrobupt", FWSimVariable.createSimVariable(
                "rNmicrobupt",
                "N microbial uptake",
                FWSimVariable.DATA_TYPE.DOUBLEARRAY,
                FWSimVariable.CONTENT_TYPE.rate,
                "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare_day",
                -2000.0,
                20.0,
                null,   // valid value
                aComponent
                ));
    	
    	// Its key is spelled rNmstl, and the field Nmstl is linked to it.
    	aFieldMap.put(aComponent.getName() + ".rNmstl", FWSimVariable.createSimVariable(
                "rNmstl",
                "Net flux of nitrogen to metabolic pool of belowground litter",
                FWSimVariable.DATA_TYPE.DOUBLEARRAY,
                FWSimVariable.CONTENT_TYPE.rate,
                "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare_day",
                -2000.0,
                20.0,
                null,   // valid value
                aComponent
                ));
    
    	// Scalar with limits -2000.0 to 20.0 and default 0.0.
    	aFieldMap.put(aComponent.getName() + ".rNmtsu", FWSimVariable.createSimVariable(
                "rNmtsu",
                "Net flux of nitrogen from plant to metabolic pool of aboveground litter",
                FWSimVariable.DATA_TYPE.DOUBLE,
                FWSimVariable.CONTENT_TYPE.rate,
                "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare_day",
                -2000.0,
                20.0,
                0.0,   // valid value
                aComponent
                ));
    	
    	// Scalar with limits -2000.0 to 20.0.
    	aFieldMap.put(aComponent.getName() + ".rNstbra", FWSimVariable.createSimVariable(
                "rNstbra",
                "Net flux of nitrogen to structural branches pool of surface litter",
                FWSimVariable.DATA_TYPE.DOUBLE,
                FWSimVariable.CONTENT_TYPE.rate,
                "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare_day",
                -2000.0,
                20.0,
                0.0,   // valid value
                aComponent
                ));
    	
    	// Array, and its registered description is the same as rNststem's.
    	aFieldMap.put(aComponent.getName() + ".rNstcoro", FWSimVariable.createSimVariable(
                "rNstcoro",
                "Net flux of nitrogen to structural stem pool of surface litter",
                FWSimVariable.DATA_TYPE.DOUBLEARRAY,
                FWSimVariable.CONTENT_TYPE.rate,
                "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare_day",
                -2000.0,
                20.0,
                null,   // valid value
                aComponent
                ));
    	
    	// Array with limits -2000.0 to 20.0.
    	aFieldMap.put(aComponent.getName() + ".rNstsl", FWSimVariable.createSimVariable(
                "rNstsl",
                "Net flux of nitrogen to cellulose structural pool of belowground litter",
                FWSimVariable.DATA_TYPE.DOUBLEARRAY,
                FWSimVariable.CONTENT_TYPE.rate,
                "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare_day",
                -2000.0,
                20.0,
                null,   // valid value
                aComponent
                ));
    	
    	// Scalar with limits -2000.0 to 20.0.
    	aFieldMap.put(aComponent.getName() + ".rNststem", FWSimVariable.createSimVariable(
                "rNststem",
                "Net flux of nitrogen to structural stem pool of surface litter",
                FWSimVariable.DATA_TYPE.DOUBLE,
                FWSimVariable.CONTENT_TYPE.rate,
                "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare_day",
                -2000.0,
                20.0,
                0.0,   // valid value
                aComponent
                )); 

    	// Scalar with limits -2000.0 to 20.0.
    	aFieldMap.put(aComponent.getName() + ".rNstsu", FWSimVariable.createSimVariable(
                "rNstsu",
                "Net flux of nitrogen to cellulose structural pool of aboveground litter",
                FWSimVariable.DATA_TYPE.DOUBLE,
                FWSimVariable.CONTENT_TYPE.rate,
                "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare_day",
                -2000.0,
                20.0,
                0.0,   // valid value
                aComponent
                ));

    	// The key has no underscore, and the field NUptakeByLayer_Plant1 is linked to it.
    	aFieldMap.put(aComponent.getName() + ".rNUptakeByLayerPlant1", FWSimVariable.createSimVariable(
                "rNUptakeByLayerPlant1",
                "N uptake in each soil layer by plant 1",
                FWSimVariable.DATA_TYPE.DOUBLEARRAY,
                FWSimVariable.CONTENT_TYPE.rate,
                "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare_day",
                -2000.0,
                2000.0,
                null,   // valid value
                aComponent
                ));
    	
    	// Array counterpart for the second plant.
    	aFieldMap.put(aComponent.getName() + ".rNUptakeByLayerPlant2", FWSimVariable.createSimVariable(
                "rNUptakeByLayerPlant2",
                "N uptake in each soil layer by plant 2",
                FWSimVariable.DATA_TYPE.DOUBLEARRAY,
                FWSimVariable.CONTENT_TYPE.rate,
                "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare_day",
                -2000.0,
                2000.0,
                null,   // valid value
                aComponent
                ));
    	
    	// Scalar with ±2000.0 limits, and no underscore in the key.
    	aFieldMap.put(aComponent.getName() + ".rNUptakePlant1", FWSimVariable.createSimVariable(
                "rNUptakePlant1",
                "N uptake by plant 1",
                FWSimVariable.DATA_TYPE.DOUBLE,
                FWSimVariable.CONTENT_TYPE.rate,
                "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare_day",
                -2000.0,
                2000.0,
                0.0,   // valid value
                aComponent
                ));
    	
    	// Scalar with ±2000.0 limits for the second plant.
    	aFieldMap.put(aComponent.getName() + ".rNUptakePlant2", FWSimVariable.createSimVariable(
                "rNUptakePlant2",
                "N uptake by plant 2",
                FWSimVariable.DATA_TYPE.DOUBLE,
                FWSimVariable.CONTENT_TYPE.rate,
                "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare_day",
                -2000.0,
                2000.0,
                0.0,   // valid value
                aComponent
                ));

    	  // The limits evaluate to -20000.0 and 20000.0.
    	  aFieldMap.put(aComponent.getName() + ".rResp", FWSimVariable.createSimVariable(
                  "rResp",
                  "Total loss of carbon by respiration",
                  FWSimVariable.DATA_TYPE.DOUBLEARRAY,
                  FWSimVariable.CONTENT_TYPE.rate,
                  "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare_day",
                  -20.0*1000,
                  20.0*1000,
                  null,   // valid value
                  aComponent
                ));

        // Array with ±2000.0 limits and a mass-per-area-per-day unit.
        aFieldMap.put(aComponent.getName() + ".rSoildecomp", FWSimVariable.createSimVariable(
                "rSoildecomp",
                "Soil decomposition rate",
                FWSimVariable.DATA_TYPE.DOUBLEARRAY,
                FWSimVariable.CONTENT_TYPE.rate,
                "http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare_day",
                -2000.0,
                2000.0,
                null,   // valid value
                aComponent
              ));
    	
   
        // From here to the end of the method each entry uses a dimensionless unit and null limits
        // and default. For a scalar such as rImslow1 that means the default is null, not 0.0.
        aFieldMap.put(aComponent.getName() + ".rCactlab", FWSimVariable.createSimVariable(
                "rCactlab",
                "Net flux of carbon to labile biomass (Active 1",
                FWSimVariable.DATA_TYPE.DOUBLEARRAY,
                FWSimVariable.CONTENT_TYPE.rate,
                "http://www.wurvoc.org/vocabularies/om-1.8/one",
                null,
                null,
                null,   // valid value
                aComponent
                ));

        // Dimensionless array with null limits.
        aFieldMap.put(aComponent.getName() + ".rCactrst", FWSimVariable.createSimVariable(
                "rCactrst",
                "Net flux of carbon to resistant biomass (Active 2",
                FWSimVariable.DATA_TYPE.DOUBLEARRAY,
                FWSimVariable.CONTENT_TYPE.rate,
                "http://www.wurvoc.org/vocabularies/om-1.8/one",
                null,
                null,
                null,   // valid value
                aComponent
                ));
        
        // Dimensionless array with null limits.
        aFieldMap.put(aComponent.getName() + ".rCpas", FWSimVariable.createSimVariable(
                "rCpas",
                "Net flux of carbon to old SOM (passive",
                FWSimVariable.DATA_TYPE.DOUBLEARRAY,
                FWSimVariable.CONTENT_TYPE.rate,
                "http://www.wurvoc.org/vocabularies/om-1.8/one",
                null,
                null,
                null,   // valid value
                aComponent
                ));

        // Dimensionless array with null limits.
        aFieldMap.put(aComponent.getName() + ".rCslo", FWSimVariable.createSimVariable(
                "rCslo",
                "Net flux of carbon to young SOM (slow",
                FWSimVariable.DATA_TYPE.DOUBLEARRAY,
                FWSimVariable.CONTENT_TYPE.rate,
                "http://www.wurvoc.org/vocabularies/om-1.8/one",
                null,
                null,
                null,   // valid value
                aComponent
                ));
        
        // Dimensionless array with null limits.
        aFieldMap.put(aComponent.getName() + ".rImpassive", FWSimVariable.createSimVariable(
                "rImpassive",
                "N immobilisation in passive pool (Old SOM",
                FWSimVariable.DATA_TYPE.DOUBLEARRAY,
                FWSimVariable.CONTENT_TYPE.rate,
                "http://www.wurvoc.org/vocabularies/om-1.8/one",
                null,
                null,
                null,   // valid value
                aComponent
                ));

        // Scalar with a null default, unlike rImslow3 and rImslow4, which default to 0.0.
        aFieldMap.put(aComponent.getName() + ".rImslow1", FWSimVariable.createSimVariable(
                "rImslow1",
                "N immobilisation fluxes from surface lignocellulotic pool to slow pool (Young SOM",
                FWSimVariable.DATA_TYPE.DOUBLE,
                FWSimVariable.CONTENT_TYPE.rate,
                "http://www.wurvoc.org/vocabularies/om-1.8/one",
                null,
                null,
                null,   // valid value
                aComponent
                ));

        
        // Dimensionless array with null limits.
        aFieldMap.put(aComponent.getName() + ".rImslow2", FWSimVariable.createSimVariable(
                "rImslow2",
                "N immobilisation fluxes from soil lignocellulotic pool to slow pool (Young SOM",
                FWSimVariable.DATA_TYPE.DOUBLEARRAY,
                FWSimVariable.CONTENT_TYPE.rate,
                "http://www.wurvoc.org/vocabularies/om-1.8/one",
                null,
                null,
                null,   // valid value
                aComponent
                ));
        
        // Dimensionless, unlike the reciprocal-day unit of rK5act to rK11act.
        aFieldMap.put(aComponent.getName() + ".rK12slo", FWSimVariable.createSimVariable(
                "rK12slo",
                "Decomposition rate of young SOM pool (slow pool",
                FWSimVariable.DATA_TYPE.DOUBLEARRAY,
                FWSimVariable.CONTENT_TYPE.rate,
                "http://www.wurvoc.org/vocabularies/om-1.8/one",
                null,
                null,
                null,   // valid value
                aComponent
                ));
        
        // Dimensionless array with null limits.
        aFieldMap.put(aComponent.getName() + ".rLpas", FWSimVariable.createSimVariable(
                "rLpas",
                "Net efflux of nitrogen from passive pool (Old SOM",
                FWSimVariable.DATA_TYPE.DOUBLEARRAY,
                FWSimVariable.CONTENT_TYPE.rate,
                "http://www.wurvoc.org/vocabularies/om-1.8/one",
                null,
                null,
                null,   // valid value
                aComponent
                ));
        
        // Dimensionless array with null limits.
        aFieldMap.put(aComponent.getName() + ".rLslo", FWSimVariable.createSimVariable(
                "rLslo",
                "Net efflux of nitrogen from slow pool (Young SOM",
                FWSimVariable.DATA_TYPE.DOUBLEARRAY,
                FWSimVariable.CONTENT_TYPE.rate,
                "http://www.wurvoc.org/vocabularies/om-1.8/one",
                null,
                null,
                null,   // valid value
                aComponent
                ));
        
        // Scalar with a null default.
        aFieldMap.put(aComponent.getName() + ".rLstbra", FWSimVariable.createSimVariable(
                "rLstbra",
                "Net efflux of nitrogen from branches (surface",
                FWSimVariable.DATA_TYPE.DOUBLE,
                FWSimVariable.CONTENT_TYPE.rate,
                "http://www.wurvoc.org/vocabularies/om-1.8/one",
                null,
                null,
                null,   // valid value
                aComponent
                ));
        
        // Dimensionless array with null limits.
        aFieldMap.put(aComponent.getName() + ".rLstcoro", FWSimVariable.createSimVariable(
                "rLstcoro",
                "Net efflux of nitrogen from coarse roots (soil",
                FWSimVariable.DATA_TYPE.DOUBLEARRAY,
                FWSimVariable.CONTENT_TYPE.rate,
                "http://www.wurvoc.org/vocabularies/om-1.8/one",
                null,
                null,
                null,   // valid value
                aComponent
                ));
        
        // Scalar with a null default.
        aFieldMap.put(aComponent.getName() + ".rLststem", FWSimVariable.createSimVariable(
                "rLststem",
                "Net efflux of nitrogen from stem (surface",
                FWSimVariable.DATA_TYPE.DOUBLE,
                FWSimVariable.CONTENT_TYPE.rate,
                "http://www.wurvoc.org/vocabularies/om-1.8/one",
                null,
                null,
                null,   // valid value
                aComponent
                ));
        
        // Scalar with a null default.
        aFieldMap.put(aComponent.getName() + ".rLstsu", FWSimVariable.createSimVariable(
                "rLstsu",
                "Net efflux of nitrogen from structural cellulose (leaf and faeces",
                FWSimVariable.DATA_TYPE.DOUBLE,
                FWSimVariable.CONTENT_TYPE.rate,
                "http://www.wurvoc.org/vocabularies/om-1.8/one",
                null,
                null,
                null,   // valid value
                aComponent
                ));
        
        // Dimensionless array with null limits.
        aFieldMap.put(aComponent.getName() + ".rNactlab", FWSimVariable.createSimVariable(
                "rNactlab",
                "Net flux of nitrogen to labile biomass (Active 1",
                FWSimVariable.DATA_TYPE.DOUBLEARRAY,
                FWSimVariable.CONTENT_TYPE.rate,
                "http://www.wurvoc.org/vocabularies/om-1.8/one",
                null,
                null,
                null,   // valid value
                aComponent
                ));

        // Dimensionless array with null limits.
        aFieldMap.put(aComponent.getName() + ".rNactrst", FWSimVariable.createSimVariable(
                "rNactrst",
                "Net flux of nitrogen to resistant biomass (Active 2",
                FWSimVariable.DATA_TYPE.DOUBLEARRAY,
                FWSimVariable.CONTENT_TYPE.rate,
                "http://www.wurvoc.org/vocabularies/om-1.8/one",
                null,
                null,
                null,   // valid value
                aComponent
                ));
        
        // Dimensionless array with null limits.
        aFieldMap.put(aComponent.getName() + ".rNpas", FWSimVariable.createSimVariable(
                "rNpas",
                "Net flux of nitrogen to old SOM (passive",
                FWSimVariable.DATA_TYPE.DOUBLEARRAY,
                FWSimVariable.CONTENT_TYPE.rate,
                "http://www.wurvoc.org/vocabularies/om-1.8/one",
                null,
                null,
                null,   // valid value
                aComponent
                ));

        // Dimensionless array with null limits.
        aFieldMap.put(aComponent.getName() + ".rNslo", FWSimVariable.createSimVariable(
                "rNslo",
                "Net flux of nitrogen to young SOM (slow",
                FWSimVariable.DATA_TYPE.DOUBLEARRAY,
                FWSimVariable.CONTENT_TYPE.rate,
                "http://www.wurvoc.org/vocabularies/om-1.8/one",
                null,
                null,
                null,   // valid value
                aComponent
                ));
        
        // Scalar whose registered description repeats rNslo's. The two are told apart only by the
        // key.
        aFieldMap.put(aComponent.getName() + ".rDeltaNinorg", FWSimVariable.createSimVariable(
                "rDeltaNinorg",
                "Net flux of nitrogen to young SOM (slow",
                FWSimVariable.DATA_TYPE.DOUBLE,
                FWSimVariable.CONTENT_TYPE.rate,
                "http://www.wurvoc.org/vocabularies/om-1.8/one",
                null,
                null,
                null,   // valid value
                aComponent
                ));
    }

    /**
     * Assigns each field from aVarMap using aComponent.getName() plus a dot plus the registered
     * name. That builds the same string as createVariables, so for a component named soil the
     * field K5act receives the entry at soil.rK5act. Each field's Double or Double[] type
     * parameter has to agree with the DOUBLE or DOUBLEARRAY data type registered under its key.
     */
    @Override
    public void linkSimVariables(
        FWSimVarMap aVarMap, FWSimComponent aComponent
    ) {
    	//Variables of rates
		Nferti = aVarMap.getSimVariable(aComponent.getName() + "." + "rNferti");
		// The key starts with r and a capital D, while the field is lowercase.
		deadleaves = aVarMap.getSimVariable(aComponent.getName() + "." + "rDeadleaves");
		// Array variable, matching the Double[] field.
		deadroots = aVarMap.getSimVariable(aComponent.getName() + "." + "rDeadroots");
		// Scalar variable.
		deadbranch = aVarMap.getSimVariable(aComponent.getName() + "." + "rDeadbranch");
		// Scalar variable.
		deadstems = aVarMap.getSimVariable(aComponent.getName() + "." + "rDeadstems");
		// Scalar nitrogen input.
		deadleafN = aVarMap.getSimVariable(aComponent.getName() + "." + "rDeadleafN");
		// Array nitrogen input.
		deadrootN = aVarMap.getSimVariable(aComponent.getName() + "." + "rDeadrootN");
		// Scalar variable.
		deadbranchN = aVarMap.getSimVariable(aComponent.getName() + "." + "rDeadbranchN");
		// Scalar variable.
		deadstemN = aVarMap.getSimVariable(aComponent.getName() + "." + "rDeadstemN");
		// Array variable in millimetres per day.
		WatFlux = aVarMap.getSimVariable(aComponent.getName() + "." + "rWatFlux");
		// The key keeps the underscore.
		NDemand_Plant1 = aVarMap.getSimVariable(aComponent.getName() + "." + "rNDemand_Plant1");
		// The key keeps the underscore.
		NDemand_Plant2 = aVarMap.getSimVariable(aComponent.getName() + "." + "rNDemand_Plant2");

		
		//Variables of rates
//	     daily inputs
//	    rDeadroots		Daily dead plant matter released by living root (includes dead roots but grazing and dead N but only on affected plants)
//	    rDeadleaves		Daily dead plant matter released by living leaves (includes litter from grass and dry matter fall but only on affected plants)
//	    rDeadstems		Daily dead plant matter released by living stem compartment (not including generative structures but only on affected plants)
//	    rDeadbranch		Daily dead plant matter released by living branches (only on affected plants)
//	    rDeadrootN		Daily dead N amount (included in rDeadroots, but calculated separately)
//	    rDeadleafN		Daily dead N amount (included in rDeadleaves, but calculated separately)
//	    rDeadstemN		Daily dead N amount (included in rDeadstems, but calculated separately)
//	    rDeadbranchN	Daily dead N amount (included in rDeadbranch, but calculated separately)
//	    rNDemand_Plant1 Daily uptake demand of plant 1
//	    rNDemand_Plant2 Daily uptake demand of plant 2, if available
//	    rNferti			Daily inputs of N through fertilisation activities (i.e. from CMgrass)
		
	//	    Rates for soil carbon model
		                                                           
		Cmtsu = aVarMap.getSimVariable(aComponent.getName() + "." + "rCmtsu");
		// Array partner of Cmtsu.
		Cmtsl = aVarMap.getSimVariable(aComponent.getName() + "." + "rCmtsl");
		// Scalar variable.
		Cstsu = aVarMap.getSimVariable(aComponent.getName() + "." + "rCstsu");
		// Array variable.
		Cstsl = aVarMap.getSimVariable(aComponent.getName() + "." + "rCstsl");
        // Scalar variable.
        Clisu = aVarMap.getSimVariable(aComponent.getName() + "." + "rClisu");
		// Array variable.
		Clisl = aVarMap.getSimVariable(aComponent.getName() + "." + "rClisl");
		// Dimensionless array.
		Cactlab = aVarMap.getSimVariable(aComponent.getName() + "." + "rCactlab");
		// Dimensionless array.
		Cactrst = aVarMap.getSimVariable(aComponent.getName() + "." + "rCactrst");
		// Dimensionless array.
		Cslo = aVarMap.getSimVariable(aComponent.getName() + "." + "rCslo");
		// Dimensionless array.
		Cpas = aVarMap.getSimVariable(aComponent.getName() + "." + "rCpas");
		// Scalar total over the day.
		Carbonloss =  aVarMap.getSimVariable(aComponent.getName() + "." + "rCarbonloss");
		
		// Scalar rate in reciprocal days.
		K5act = aVarMap.getSimVariable(aComponent.getName() + "." + "rK5act");
		// Array rate.
		K6act = aVarMap.getSimVariable(aComponent.getName() + "." + "rK6act");
		// Scalar with the literal d-1 unit.
		K7act = aVarMap.getSimVariable(aComponent.getName() + "." + "rK7act");
		// Scalar with the literal d-1 unit.
		K8act = aVarMap.getSimVariable(aComponent.getName() + "." + "rK8act");
		// Array with the literal d-1 unit.
		K9act = aVarMap.getSimVariable(aComponent.getName() + "." + "rK9act");
		// Array rate.
		K10act = aVarMap.getSimVariable(aComponent.getName() + "." + "rK10act");
		// Array rate.
		K11act = aVarMap.getSimVariable(aComponent.getName() + "." + "rK11act");
		// Dimensionless array.
		K12slo = aVarMap.getSimVariable(aComponent.getName() + "." + "rK12slo");
		// Array variable.
		Soildecomp = aVarMap.getSimVariable(aComponent.getName() + "." + "rSoildecomp");
		// Array variable.
		Ngross = aVarMap.getSimVariable(aComponent.getName() + "." + "rNgross");
		// Array variable.
		Nimmob = aVarMap.getSimVariable(aComponent.getName() + "." + "rNimmob");
		// Dimensionless array.
		Impassive = aVarMap.getSimVariable(aComponent.getName() + "." + "rImpassive");
	    // Array with a -2000.0 to 20.0 range.
	    Nmicrobupt = aVarMap.getSimVariable(aComponent.getName() + "." + "rNmicrobupt");
	    // Array with a ±2000.0 range.
	    Grossminlit = aVarMap.getSimVariable(aComponent.getName() + "." + "rGrossminlit");
		// Array with a -2000.0 to 20.0 range.
		Litimmobslow = aVarMap.getSimVariable(aComponent.getName() + "." + "rLitimmobslow"); 
		// Array with a -2000.0 to 20.0 range.
		Netminsom = aVarMap.getSimVariable(aComponent.getName() + "." + "rNetminsom"); 
		// Array variable.
		Cinmicrob = aVarMap.getSimVariable(aComponent.getName() + "." + "rCinmicrob");
		
		// Scalar variable.
		Nmtsu = aVarMap.getSimVariable(aComponent.getName() + "." + "rNmtsu");
	  	// The key uses the Nmstl spelling.
	  	Nmstl = aVarMap.getSimVariable(aComponent.getName() + "." + "rNmstl");
	    // Scalar variable.
	    Nstsu = aVarMap.getSimVariable(aComponent.getName() + "." + "rNstsu"); 
	   	// Array variable.
	   	Nstsl = aVarMap.getSimVariable(aComponent.getName() + "." + "rNstsl");
	   	// Scalar variable.
	   	Nlisu = aVarMap.getSimVariable(aComponent.getName() + "." + "rNlisu");
	  	// Array variable.
	  	Nlisl = aVarMap.getSimVariable(aComponent.getName() + "." + "rNlisl");
	   	// Scalar variable.
	   	Nstbra = aVarMap.getSimVariable(aComponent.getName() + "." + "rNstbra");
	  	// Scalar variable.
	  	Nststem = aVarMap.getSimVariable(aComponent.getName() + "." + "rNststem");
	  	// Array variable.
	  	Nstcoro = aVarMap.getSimVariable(aComponent.getName() + "." + "rNstcoro");
	  	// Dimensionless array.
	  	Nactlab = aVarMap.getSimVariable(aComponent.getName() + "." + "rNactlab");
	    // Dimensionless array.
	    Nactrst = aVarMap.getSimVariable(aComponent.getName() + "." + "rNactrst");
	    // Dimensionless array.
	    Nslo = aVarMap.getSimVariable(aComponent.getName() + "." + "rNslo");
	   	// Dimensionless array.
	   	Npas = aVarMap.getSimVariable(aComponent.getName() + "." + "rNpas");
	    
	   	// Scalar, ±20.0.
	   	Lmtsu = aVarMap.getSimVariable(aComponent.getName() + "." + "rLmtsu");
	 	// Array, ±20.0.
	 	Lmtsl = aVarMap.getSimVariable(aComponent.getName() + "." + "rLmtsl");
	 	// Scalar with a null default.
	 	Lstsu = aVarMap.getSimVariable(aComponent.getName() + "." + "rLstsu");
	 	// Array, ±20.0.
	 	Lstsl = aVarMap.getSimVariable(aComponent.getName() + "." + "rLstsl");
	   	// Scalar, ±20.0.
	   	Llisu = aVarMap.getSimVariable(aComponent.getName() + "." + "rLlisu");
	   	// Array, ±20.0.
	   	Llisl = aVarMap.getSimVariable(aComponent.getName() + "." + "rLlisl");
	   	// Scalar with a null default.
	   	Lstbra = aVarMap.getSimVariable(aComponent.getName() + "." + "rLstbra");
	  	// Scalar with a null default.
	  	Lststem = aVarMap.getSimVariable(aComponent.getName() + "." + "rLststem");
	  	// Dimensionless array.
	  	Lstcoro = aVarMap.getSimVariable(aComponent.getName() + "." + "rLstcoro");
	  	// Array, -2000.0 to 20.0.
	  	Lactlab = aVarMap.getSimVariable(aComponent.getName() + "." + "rLactlab");
	 	// Array, -2000.0 to 20.0.
	 	Lactrst = aVarMap.getSimVariable(aComponent.getName() + "." + "rLactrst");
	 	// Dimensionless array.
	 	Lslo = aVarMap.getSimVariable(aComponent.getName() + "." + "rLslo");
	    // Dimensionless array.
	    Lpas = aVarMap.getSimVariable(aComponent.getName() + "." + "rLpas");
	   	// Array, -2000.0 to 20.0.
	   	Nloss = aVarMap.getSimVariable(aComponent.getName() + "." + "rNloss"); 
	  	
	  	// Array variable.
	  	CinSoil = aVarMap.getSimVariable(aComponent.getName() + "." + "rCinSoil");
	  	// Array variable.
	  	CinLitt = aVarMap.getSimVariable(aComponent.getName() + "." + "rCinLitt");
	  	// Array variable.
	  	CoutSoil = aVarMap.getSimVariable(aComponent.getName() + "." + "rCoutSoil");
	  	
	  	// Array with a ±20000.0 range.
	  	Resp = aVarMap.getSimVariable(aComponent.getName() + "." + "rResp");
	  	
	  	
	  	// Scalar with a null default.
	  	Imslow1 = aVarMap.getSimVariable(aComponent.getName() + "." + "rImslow1");
	  	// Dimensionless array.
	  	Imslow2 = aVarMap.getSimVariable(aComponent.getName() + "." + "rImslow2");
	  	// Scalar variable.
	  	Imslow3 = aVarMap.getSimVariable(aComponent.getName() + "." + "rImslow3");
	  	// Scalar variable.
	  	Imslow4 = aVarMap.getSimVariable(aComponent.getName() + "." + "rImslow4");
	  	// Array variable.
	  	Imslow5 = aVarMap.getSimVariable(aComponent.getName() + "." + "rImslow5");
	  	// Array variable.
	  	Imslow6 = aVarMap.getSimVariable(aComponent.getName() + "." + "rImslow6");
	  	// Array variable.
	  	Imslow7 = aVarMap.getSimVariable(aComponent.getName() + "." + "rImslow7");
	  	// Array variable.
	  	Immob10 = aVarMap.getSimVariable(aComponent.getName() + "." + "rImmob10");
	  	// Array variable.
	  	Immob11 = aVarMap.getSimVariable(aComponent.getName() + "." + "rImmob11");
	  	// Array variable.
	  	Immob12 = aVarMap.getSimVariable(aComponent.getName() + "." + "rImmob12");
	  	// Array variable.
	  	Immob13 = aVarMap.getSimVariable(aComponent.getName() + "." + "rImmob13");
	  	// Scalar variable.
	  	Extract1 = aVarMap.getSimVariable(aComponent.getName() + "." + "rExtract1");
	  	// Scalar variable.
	  	Extract2 = aVarMap.getSimVariable(aComponent.getName() + "." + "rExtract2");
	  	// Array variable.
	  	Extract3 = aVarMap.getSimVariable(aComponent.getName() + "." + "rExtract3");
	  	// Array variable.
	  	Extract4 = aVarMap.getSimVariable(aComponent.getName() + "." + "rExtract4");
	  	// Scalar variable.
	  	Cellose1 = aVarMap.getSimVariable(aComponent.getName() + "." + "rCellose1");
	  	// Scalar variable.
	  	Cellose2 = aVarMap.getSimVariable(aComponent.getName() + "." + "rCellose2");
	  	// Array variable.
	  	Cellose3 = aVarMap.getSimVariable(aComponent.getName() + "." + "rCellose3");
	  	// Array variable.
	  	Cellose4 = aVarMap.getSimVariable(aComponent.getName() + "." + "rCellose4");
	  	// Scalar variable.
	  	Ligncellose1 = aVarMap.getSimVariable(aComponent.getName() + "." + "rLigncellose1");
	  	// Scalar variable.
	  	Ligncellose2 = aVarMap.getSimVariable(aComponent.getName() + "." + "rLigncellose2");
	  	// Scalar variable.
	  	Ligncellose3 = aVarMap.getSimVariable(aComponent.getName() + "." + "rLigncellose3");
	  	// Array with the literal kgC/ha/d unit.
	  	Ligncellose4 = aVarMap.getSimVariable(aComponent.getName() + "." + "rLigncellose4");
	  	// Array variable.
	  	Ligncellose5 = aVarMap.getSimVariable(aComponent.getName() + "." + "rLigncellose5");
	  	// Array variable.
	  	Ligncellose6 = aVarMap.getSimVariable(aComponent.getName() + "." + "rLigncellose6");
	  	// Array variable.
	  	Microb1 = aVarMap.getSimVariable(aComponent.getName() + "." + "rMicrob1");
	  	// Array variable.
	  	Microb2 = aVarMap.getSimVariable(aComponent.getName() + "." + "rMicrob2");
	  	// Array variable.
	  	Microb3 = aVarMap.getSimVariable(aComponent.getName() + "." + "rMicrob3");
	  	// Array variable.
	  	Microb4 = aVarMap.getSimVariable(aComponent.getName() + "." + "rMicrob4");
	  	// Array variable.
	  	Microb5 = aVarMap.getSimVariable(aComponent.getName() + "." + "rMicrob5");
	  	// Array variable.
	  	Microb6 = aVarMap.getSimVariable(aComponent.getName() + "." + "rMicrob6");
	  	// Array variable.
	  	Humads1 = aVarMap.getSimVariable(aComponent.getName() + "." + "rHumads1");
	  	// Array variable.
	  	Humads2 = aVarMap.getSimVariable(aComponent.getName() + "." + "rHumads2");
	  	// Array variable.
	  	Humads3 = aVarMap.getSimVariable(aComponent.getName() + "." + "rHumads3");
	  	// Array variable.
	  	Humus1 = aVarMap.getSimVariable(aComponent.getName() + "." + "rHumus1");
	  	// Array variable.
	  	Humus2 = aVarMap.getSimVariable(aComponent.getName() + "." + "rHumus2");
	  	// The key drops the field's underscore.
	  	Co2_1 = aVarMap.getSimVariable(aComponent.getName() + "." + "rCo21");
	  	// Array, key rCo22.
	  	Co2_2 = aVarMap.getSimVariable(aComponent.getName() + "." + "rCo22");
	  	// Scalar, key rCo23.
	  	Co2_3 = aVarMap.getSimVariable(aComponent.getName() + "." + "rCo23");
	  	// Array, key rCo24.
	  	Co2_4 = aVarMap.getSimVariable(aComponent.getName() + "." + "rCo24");
	  	// Scalar, key rCo25.
	  	Co2_5 = aVarMap.getSimVariable(aComponent.getName() + "." + "rCo25");
	  	// Array, key rCo26.
	  	Co2_6 = aVarMap.getSimVariable(aComponent.getName() + "." + "rCo26");
	  	// The key is rCo210, with 10 appended straight after Co2.
	  	Co2_10 = aVarMap.getSimVariable(aComponent.getName() + "." + "rCo210");
	  	// Array, key rCo211.
	  	Co2_11 = aVarMap.getSimVariable(aComponent.getName() + "." + "rCo211");
	  	// Array, key rCo212.
	  	Co2_12 = aVarMap.getSimVariable(aComponent.getName() + "." + "rCo212");
	  	// Array, key rCo213.
	  	Co2_13 = aVarMap.getSimVariable(aComponent.getName() + "." + "rCo213");
	  	// Array variable, separate from DailyNleach.
	  	Nleach = aVarMap.getSimVariable(aComponent.getName() + "." + "rNleach");
	  	
	  	// The key drops the underscore that the field name has.
	  	NUptake_Plant1 = aVarMap.getSimVariable(aComponent.getName() + "." + "rNUptakePlant1");
	  	// The key drops the underscore, as for plant 1.
	  	NUptake_Plant2 = aVarMap.getSimVariable(aComponent.getName() + "." + "rNUptakePlant2");
	  	
	  	// Array with the key rNUptakeByLayerPlant1.
	  	NUptakeByLayer_Plant1 = aVarMap.getSimVariable(aComponent.getName() + "." + "rNUptakeByLayerPlant1");
	  	// Array with the key rNUptakeByLayerPlant2.
	  	NUptakeByLayer_Plant2 = aVarMap.getSimVariable(aComponent.getName() + "." + "rNUptakeByLayerPlant2");
	  	
	  	// Array registered with the same description as Nleach.
	  	DailyNleach = aVarMap.getSimVariable(aComponent.getName() + "." + "rDailyNleach");	
	  	
	  	// Scalar with a null default and dimensionless unit.
	  	DeltaNinorg = aVarMap.getSimVariable(aComponent.getName() + "." + "rDeltaNinorg");
    }
}
