/*
 * Declares the carbon parameters of the soil C/N component and wires them into the simulation's
 * variable registry in two steps. createVariables builds one FWSimVariable per parameter and
 * stores it in the supplied map. Each key is the component's name, a dot, and the parameter name
 * with a leading c. linkSimVariables later fetches each variable from an FWSimVarMap by that same
 * key and keeps the reference in a public field for callers to read. Scalar parameters are typed
 * Double, while the decomposition rates and Ymin are Double arrays.
 */
package net.briberix.sim.components.soil.soilcn.valueobjects;

import java.util.HashMap;

import net.briberix.sim.model.FWSimComponent;
import net.briberix.sim.model.FWSimValueObject;
import net.briberix.sim.util.FWSimVarMap;
import net.briberix.sim.util.FWSimVariable;
import net.briberix.sim.util.FWSimVariable.CONTENT_TYPE;
import net.briberix.sim.util.FWSimVariable.DATA_TYPE;

public class ParamC implements FWSimValueObject {

	/**
	 * Every field is null until linkSimVariables has run; after that it holds whatever variable
	 * the var map returns for the matching key, so reading a field before linking gives null.
	 */
	public FWSimVariable<Double> Lignfct;
	public FWSimVariable<Double> Brabove;
	public FWSimVariable<Double> Fmicrolab;
	public FWSimVariable<Double> Li;
	/**
	 * Ymin and the Kdecomp fields are array-valued; the rate fields exist for pool numbers 1 to 6
	 * and 10 to 13, each matched to the key cKdecomp with the same number.
	 */
	public FWSimVariable<Double[]> Ymin;
	public FWSimVariable<Double[]> Kdecomp1;
	public FWSimVariable<Double[]> Kdecomp2;
	public FWSimVariable<Double[]> Kdecomp3;
	public FWSimVariable<Double[]> Kdecomp4;
	public FWSimVariable<Double[]> Kdecomp5;
	public FWSimVariable<Double[]> Kdecomp6;
	public FWSimVariable<Double[]> Kdecomp10;
	public FWSimVariable<Double[]> Kdecomp11;
	public FWSimVariable<Double[]> Kdecomp12;
	public FWSimVariable<Double[]> Kdecomp13;
	public FWSimVariable<Double> MineralisationDepth;
	public FWSimVariable<Double> DeadBiomassCRatio;
	public FWSimVariable<Double> OrganicCToMetabsoilCFraction;

	/**
	 * Registers 18 variables, one per field, using put, so an existing entry under the same key is
	 * replaced by the new variable. For a component named "soil", the first entry lands under
	 * "soil.cBrabove".
	 */
	@Override
	public void createVariables(HashMap<String, FWSimVariable<?>> aFieldMap, FWSimComponent aComponent) {
		// Only this entry is registered as CONTENT_TYPE.privat; every other parameter in this
		// method is CONTENT_TYPE.constant.
		aFieldMap.put(aComponent.getName() + ".cBrabove",
				FWSimVariable.createSimVariable("cBrabove", "Part of branch pool going to surface litter (no considering coarse roots - normal + ly measured", DATA_TYPE.DOUBLE,
						CONTENT_TYPE.privat, "http://www.wurvoc.org/vocabularies/om-1.8/gram_per_gram", 0.0, 1, 0.0, aComponent));
		aFieldMap.put(aComponent.getName() + ".cFmicrolab",
				FWSimVariable.createSimVariable("cFmicrolab", "Fraction of labile microbes (interacts with the decomposition rates of labile and +  resistant fraction of the microbial pool", DATA_TYPE.DOUBLE,
						CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/gram_per_gram", 0.1, 0.9, 0.7, aComponent));
		// Array-valued entries, from here through cKdecomp6 and also cYmin, pass null for the
		// three trailing numeric arguments, so no numeric values are given for them at creation.
		// Registration order here differs from the field order but has no effect, since each entry
		// is keyed by name.
		aFieldMap.put(aComponent.getName() + ".cKdecomp1",
				FWSimVariable.createSimVariable("cKdecomp1", "Decomposition rates of the metabolic pool of surface litter", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant,
						"http://www.wurvoc.org/vocabularies/om-1.8/reciprocal_day", null, null, null, aComponent));
		aFieldMap.put(aComponent.getName() + ".cKdecomp10",
				FWSimVariable.createSimVariable("cKdecomp10", "Decomposition rates of the labile microbial biomass pool", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant,
						"http://www.wurvoc.org/vocabularies/om-1.8/reciprocal_day", null, null, null, aComponent));
		aFieldMap.put(aComponent.getName() + ".cKdecomp11",
				FWSimVariable.createSimVariable("cKdecomp11", "Decomposition rates of the resistant microbial biomass pools", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant,
						"http://www.wurvoc.org/vocabularies/om-1.8/reciprocal_day", null, null, null, aComponent));
		aFieldMap.put(aComponent.getName() + ".cKdecomp12",
				FWSimVariable.createSimVariable("cKdecomp12", "Decomposition rates of the young SOM pool", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant,
						"http://www.wurvoc.org/vocabularies/om-1.8/reciprocal_day", null, null, null, aComponent));
		aFieldMap.put(aComponent.getName() + ".cKdecomp13",
				FWSimVariable.createSimVariable("cKdecomp13", "Decomposition rates of the old SOM pool", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant,
						"http://www.wurvoc.org/vocabularies/om-1.8/reciprocal_day", null, null, null, aComponent));
		aFieldMap.put(aComponent.getName() + ".cKdecomp2",
				FWSimVariable.createSimVariable("cKdecomp2", "Decomposition rates of the metabolic pool of soil litter", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant,
						"http://www.wurvoc.org/vocabularies/om-1.8/reciprocal_day", null, null, null, aComponent));
		aFieldMap.put(aComponent.getName() + ".cKdecomp3",
				FWSimVariable.createSimVariable("cKdecomp3", "Decomposition rates of the cellulotic pool of surface litter", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant,
						"http://www.wurvoc.org/vocabularies/om-1.8/reciprocal_day", null, null, null, aComponent));
		aFieldMap.put(aComponent.getName() + ".cKdecomp4",
				FWSimVariable.createSimVariable("cKdecomp4", "Decomposition rates of the cellulotic pool of soil litter", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant,
						"http://www.wurvoc.org/vocabularies/om-1.8/reciprocal_day", null, null, null, aComponent));
		aFieldMap.put(aComponent.getName() + ".cKdecomp5",
				FWSimVariable.createSimVariable("cKdecomp5", "Decomposition rates of the ligno-cellulotic pool of surface litter", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant,
						"http://www.wurvoc.org/vocabularies/om-1.8/reciprocal_day", null, null, null, aComponent));
		aFieldMap.put(aComponent.getName() + ".cKdecomp6",
				FWSimVariable.createSimVariable("cKdecomp6", "Decomposition rates of the ligno-cellulotic pool of soil litter", DATA_TYPE.DOUBLEARRAY, CONTENT_TYPE.constant,
						"http://www.wurvoc.org/vocabularies/om-1.8/reciprocal_day", null, null, null, aComponent));
		// cLi and cYmin use a dimensionless unit, while the ratio parameters use gram per gram and
		// the decomposition rates use reciprocal day.
		aFieldMap.put(aComponent.getName() + ".cLi", FWSimVariable.createSimVariable("cLi",
				"Lignin effect on decomposition of the ligno-cellulose pool", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", 1., 4., 2.,
				aComponent));
		aFieldMap.put(aComponent.getName() + ".cLignfct",
				FWSimVariable.createSimVariable("cLignfct", "Lignine/lignocellulose (default value Melillo et al, 1989)", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant,
						"http://www.wurvoc.org/vocabularies/om-1.8/gram_per_gram", 0.5, 0.8, 0.7, aComponent));
		aFieldMap.put(aComponent.getName() + ".cYmin",
				FWSimVariable.createSimVariable("cYmin", "Minimum microbial efficiency from reduction because of a lack of inorganic nitrog + en", DATA_TYPE.DOUBLEARRAY,
						CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, null, aComponent));
		// cMineralisationDepth is the only length parameter, in metres; its three trailing numbers
		// are 0, 100000000 and 0.3.
		aFieldMap.put(
				aComponent.getName() + ".cMineralisationDepth",
				FWSimVariable.createSimVariable("cMineralisationDepth", "depth to which mineralisation occurs", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant,
						"http://www.wurvoc.org/vocabularies/om-1.8/metre", 0d, 100000000d, 0.3, aComponent));
		
		// The last two entries are gram-per-gram ratios whose three trailing numbers are 0.0, 1.0
		// and 0.5 in both cases.
		aFieldMap.put(aComponent.getName() + ".cDeadBiomassCRatio",
				FWSimVariable.createSimVariable("cDeadBiomassCRatio", "C ratio of the dead leaves/roots biomass", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant,
						"http://www.wurvoc.org/vocabularies/om-1.8/gram_per_gram", 0.0, 1.0, 0.5, aComponent));
		aFieldMap.put(aComponent.getName() + ".cOrganicCToMetabsoilCFraction",
				FWSimVariable.createSimVariable("cOrganicCToMetabsoilCFraction", "Fraction of organic C that goes to first layer of Metabsoil", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant,
						"http://www.wurvoc.org/vocabularies/om-1.8/gram_per_gram", 0.0, 1.0, 0.5, aComponent));
	}

	/**
	 * Must run after the variables created above have been placed in aVarMap. Each lookup rebuilds
	 * the key as the component name, ".", and the c-prefixed name. That string must match the one
	 * used in createVariables exactly, or the field will not point at the registered variable.
	 */
	@Override
	public void linkSimVariables(FWSimVarMap aVarMap, FWSimComponent aComponent) {
		this.Lignfct = aVarMap.getSimVariable(aComponent.getName() + "." + "cLignfct");
		this.Brabove = aVarMap.getSimVariable(aComponent.getName() + "." + "cBrabove");
		this.Fmicrolab = aVarMap.getSimVariable(aComponent.getName() + "." + "cFmicrolab");
		this.Li = aVarMap.getSimVariable(aComponent.getName() + "." + "cLi");
		this.Ymin = aVarMap.getSimVariable(aComponent.getName() + "." + "cYmin");
		this.Kdecomp1 = aVarMap.getSimVariable(aComponent.getName() + "." + "cKdecomp1");
		this.Kdecomp2 = aVarMap.getSimVariable(aComponent.getName() + "." + "cKdecomp2");
		this.Kdecomp3 = aVarMap.getSimVariable(aComponent.getName() + "." + "cKdecomp3");
		this.Kdecomp4 = aVarMap.getSimVariable(aComponent.getName() + "." + "cKdecomp4");
		this.Kdecomp5 = aVarMap.getSimVariable(aComponent.getName() + "." + "cKdecomp5");
		this.Kdecomp6 = aVarMap.getSimVariable(aComponent.getName() + "." + "cKdecomp6");
		this.Kdecomp10 = aVarMap.getSimVariable(aComponent.getName() + "." + "cKdecomp10");
		this.Kdecomp11 = aVarMap.getSimVariable(aComponent.getName() + "." + "cKdecomp11");
		this.Kdecomp12 = aVarMap.getSimVariable(aComponent.getName() + "." + "cKdecomp12");
		this.Kdecomp13 = aVarMap.getSimVariable(aComponent.getName() + "." + "cKdecomp13");
		// The last three lookups cover the parameters added at the end of createVariables; a new
		// parameter needs a field, an entry there and a lookup here, all with the same name.
		this.MineralisationDepth = aVarMap.getSimVariable(aComponent.getName() + "." + "cMineralisationDepth");
		this.DeadBiomassCRatio = aVarMap.getSimVariable(aComponent.getName() + "." + "cDeadBiomassCRatio");
		this.OrganicCToMetabsoilCFraction = aVarMap.getSimVariable(aComponent.getName() + "." + "cOrganicCToMetabsoilCFraction");
	}
}
