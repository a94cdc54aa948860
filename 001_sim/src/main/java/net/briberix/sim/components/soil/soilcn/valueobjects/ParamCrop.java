/*
 * Declares lignin and cellulose fractions of the crop shoot, root, branch and stem pools as
 * simulation variables for the soil C/N component. createVariables registers each one in the given
 * map under the component name, a dot and the c-prefixed name. linkSimVariables later reads them
 * back from an FWSimVarMap by the same keys into public fields.
 */
package net.briberix.sim.components.soil.soilcn.valueobjects;

import java.util.HashMap;

import net.briberix.sim.model.FWSimComponent;
import net.briberix.sim.model.FWSimValueObject;
import net.briberix.sim.util.FWSimVarMap;
import net.briberix.sim.util.FWSimVariable;
import net.briberix.sim.util.FWSimVariable.CONTENT_TYPE;
import net.briberix.sim.util.FWSimVariable.DATA_TYPE;

public class ParamCrop implements FWSimValueObject {

	/**
	 * Fields remain null until linkSimVariables runs and assigns the variables found under the
	 * matching keys.
	 */
	public FWSimVariable<Double> Ligshoot;
	public FWSimVariable<Double> Celshoot;
	public FWSimVariable<Double> Ligroot;
	public FWSimVariable<Double> Celroot;
	public FWSimVariable<Double> Ligbranch;
	public FWSimVariable<Double> Ligstem;

	/**
	 * Registers six scalar gram-per-gram variables. Each has trailing numbers 0.0 and 1.0, and a
	 * third value of 0.3 for shoot and root or 0.5 for branch and stem. Because put is used,
	 * registering twice for the same component replaces the earlier variables.
	 */
	@Override
	public void createVariables(HashMap<String, FWSimVariable<?>> aFieldMap, FWSimComponent aComponent) {
		aFieldMap.put(aComponent.getName() + ".cLigshoot",
				FWSimVariable.createSimVariable("cLigshoot", "Lignin ratio of the shoot pool (normally measured value)", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant,
						"http://www.wurvoc.org/vocabularies/om-1.8/gram_per_gram", 0.0, 1.0, 0.3, aComponent));
		aFieldMap.put(aComponent.getName() + ".cCelshoot", FWSimVariable.createSimVariable("cCelshoot", "Cellulose ratio of the shoot pool", DATA_TYPE.DOUBLE,
				CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/gram_per_gram", 0.0, 1.0, 0.3, aComponent));
		aFieldMap.put(aComponent.getName() + ".cLigroot",
				FWSimVariable.createSimVariable("cLigroot", "Lignin ratio of the root pool (normally measured value)", DATA_TYPE.DOUBLE, CONTENT_TYPE.constant,
						"http://www.wurvoc.org/vocabularies/om-1.8/gram_per_gram", 0.0, 1.0, 0.3, aComponent));
		aFieldMap.put(aComponent.getName() + ".cCelroot", FWSimVariable.createSimVariable("cCelroot", "Cellulose ratio of the root pool", DATA_TYPE.DOUBLE,
				CONTENT_TYPE.constant, "http://www.wurvoc.org/vocabularies/om-1.8/gram_per_gram", 0.0, 1.0, 0.3, aComponent));
		// Branch and stem entries are registered as CONTENT_TYPE.privat, while the shoot and root
		// entries use constant.
		aFieldMap.put(aComponent.getName() + ".cLigbranch",
				FWSimVariable.createSimVariable("cLigbranch", "Lignin ratio of the branch pool (normally measured value)", DATA_TYPE.DOUBLE, CONTENT_TYPE.privat,
						"http://www.wurvoc.org/vocabularies/om-1.8/gram_per_gram", 0.0, 1.0, 0.5, aComponent));
		aFieldMap.put(aComponent.getName() + ".cLigstem", FWSimVariable.createSimVariable("cLigstem", "Lignin ratio of the stem pool (normally measured value)", DATA_TYPE.DOUBLE,
				CONTENT_TYPE.privat, "http://www.wurvoc.org/vocabularies/om-1.8/gram_per_gram", 0.0, 1.0, 0.5, aComponent));
	}

	/**
	 * Each key must match the one built in createVariables character for character. If this runs
	 * before the variables reach aVarMap, the lookups cannot find them.
	 */
	@Override
	public void linkSimVariables(FWSimVarMap aVarMap, FWSimComponent aComponent) {
		this.Ligshoot = aVarMap.getSimVariable(aComponent.getName() + "." + "cLigshoot");
		this.Celshoot = aVarMap.getSimVariable(aComponent.getName() + "." + "cCelshoot");
		this.Ligroot = aVarMap.getSimVariable(aComponent.getName() + "." + "cLigroot");
		this.Celroot = aVarMap.getSimVariable(aComponent.getName() + "." + "cCelroot");
		this.Ligbranch = aVarMap.getSimVariable(aComponent.getName() + "." + "cLigbranch");
		this.Ligstem = aVarMap.getSimVariable(aComponent.getName() + "." + "cLigstem");
	}
}
