/*
 * Declares the initial phosphorus pool values of a soil component as simulation variables, adds
 * them to the parent's initial states and binds them to typed fields. createVariables registers
 * each variable in a map under the component's name, a dot and a c-prefixed name, and every one of
 * them uses the constant content type. linkSimVariables then fetches each variable from a variable
 * map by rebuilding the same key, and stores it in the field whose name drops the prefix. The two
 * methods must therefore use identical names. Both call the parent first, so the parent's
 * variables are handled before these.
 */
package net.briberix.sim.components.soil.soilcn.valueobjectsP;

import java.util.HashMap;

import net.briberix.sim.components.soil.soilcn.valueobjects.InitialStates;
import net.briberix.sim.model.FWSimComponent;
import net.briberix.sim.model.FWSimValueObject;
import net.briberix.sim.util.FWSimVarMap;
import net.briberix.sim.util.FWSimVariable;

public class InitialStatesP extends InitialStates
		implements FWSimValueObject {

	/**
	 * Scalar pools of surface litter. Each is declared DOUBLE in createVariables, so the generic
	 * type here must stay Double to match.
	 */
	public FWSimVariable<Double> CellosesurfP;
	public FWSimVariable<Double> LigncellosesurfP;
	public FWSimVariable<Double> BranchsurfP;
	public FWSimVariable<Double> StemsurfP;
	public FWSimVariable<Double> MetabsurfP;
	/**
	 * Belowground pools are declared DOUBLEARRAY, which is why these fields use Double[] rather
	 * than Double.
	 */
	public FWSimVariable<Double[]> CellosesoilP;
	public FWSimVariable<Double[]> LigncellosesoilP;
	public FWSimVariable<Double[]> RootsoilP;
	public FWSimVariable<Double[]> MetabsoilP;
	/**
	 * Per its description, this is the ratio used to initialise P pools from N pools. It is
	 * dimensionless, unlike the pool amounts, which are in kilograms per hectare.
	 */
	public FWSimVariable<Double> InitialPNRatio;

	@Override
	public void createVariables(HashMap<String, FWSimVariable<?>> aFieldMap,
			FWSimComponent aComponent) {
		// Runs first so the parent's variables are in the map before these. Because HashMap.put
		// replaces an existing entry, a key here equal to a parent key would override the parent's
		// variable.
		super.createVariables(aFieldMap, aComponent);
		// The three Double arguments after the unit are 0.0, 999999.0 and 0.0 for every scalar
		// pool in this method. Entries are stored by key, so the order of these puts need not
		// follow the field declaration order.
		aFieldMap
				.put(aComponent.getName()
						+ ".cLigncellosesurfP",
						FWSimVariable
								.createSimVariable(
										"cLigncellosesurfP",
										"initial Amount of P in the "
												+ "lignocellulosic pool of the surface litter",
										FWSimVariable.DATA_TYPE.DOUBLE,
										FWSimVariable.CONTENT_TYPE.constant,
										"http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare",
										Double.valueOf(0.0), Double
												.valueOf(999999.0),
										Double.valueOf(0.0), aComponent));
		aFieldMap.put(aComponent.getName() + ".cCellosesurfP",
				FWSimVariable.createSimVariable("cCellosesurfP",
						"initial Amount of P in the "
								+ "cellulose like pool of the surface litter",
						FWSimVariable.DATA_TYPE.DOUBLE,
						FWSimVariable.CONTENT_TYPE.constant,
						"http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare",
						Double.valueOf(0.0), Double.valueOf(999999.0),
						Double.valueOf(0.0), aComponent));
		aFieldMap.put(aComponent.getName() + ".cBranchsurfP", FWSimVariable
				.createSimVariable("cBranchsurfP",
						"initial Amount of P in the ranch pool in surface "
								+ "litter", FWSimVariable.DATA_TYPE.DOUBLE,
						FWSimVariable.CONTENT_TYPE.constant,
						"http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare",
						Double.valueOf(0.0), Double.valueOf(999999.0),
						Double.valueOf(0.0), aComponent));
		aFieldMap
				.put(aComponent.getName() + ".cStemsurfP",
						FWSimVariable
								.createSimVariable(
										"cStemsurfP",
										"initial Amount of P in the stem pool in surface litter",
										FWSimVariable.DATA_TYPE.DOUBLE,
										FWSimVariable.CONTENT_TYPE.constant,
										"http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare",
										Double.valueOf(0.0), Double
												.valueOf(999999.0),
										Double.valueOf(0.0), aComponent));
		aFieldMap
				.put(aComponent.getName() + ".cMetabsurfP",
						FWSimVariable
								.createSimVariable(
										"cMetabsurfP",
										"initial Amount of P in the metabolic pool of aboveground litter",
										FWSimVariable.DATA_TYPE.DOUBLE,
										FWSimVariable.CONTENT_TYPE.constant,
										"http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare",
										Double.valueOf(0.0), Double
												.valueOf(999999.0),
										Double.valueOf(0.0), aComponent));
		// Array variables pass null for all three trailing numeric arguments, unlike the scalar
		// surface pools above.
		aFieldMap
				.put(aComponent.getName() + ".cCellosesoilP",
						FWSimVariable
								.createSimVariable(
										"cCellosesoilP",
										"initial Amount of P in the cellulosic pool of belowground litter",
										FWSimVariable.DATA_TYPE.DOUBLEARRAY,
										FWSimVariable.CONTENT_TYPE.constant,
										"http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare",
										null, null, null, aComponent));
		aFieldMap
				.put(aComponent.getName() + ".cLigncellosesoilP",
						FWSimVariable
								.createSimVariable(
										"cLigncellosesoilP",
										"initial Amount of P in the lignocellulosic pool of belowgroung litter",
										FWSimVariable.DATA_TYPE.DOUBLEARRAY,
										FWSimVariable.CONTENT_TYPE.constant,
										"http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare",
										null, null, null, aComponent));
		aFieldMap
				.put(aComponent.getName() + ".cRootsoilP",
						FWSimVariable
								.createSimVariable(
										"cRootsoilP",
										"initial Amount of P in the root pool in belowground litter",
										FWSimVariable.DATA_TYPE.DOUBLEARRAY,
										FWSimVariable.CONTENT_TYPE.constant,
										"http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare",
										null, null, null, aComponent));
		aFieldMap
				.put(aComponent.getName() + ".cMetabsoilP",
						FWSimVariable
								.createSimVariable(
										"cMetabsoilP",
										"initial Amount of P in the metabolic pool of belowground litter",
										FWSimVariable.DATA_TYPE.DOUBLEARRAY,
										FWSimVariable.CONTENT_TYPE.constant,
										"http://www.wurvoc.org/vocabularies/om-1.8/kilogram_per_hectare",
										null, null, null, aComponent));
		// Unlike the pools, this variable takes 0.0, 30.0 and 0.09090909090909091 as its trailing
		// numbers, and it uses a dimensionless unit instead of mass per area.
		aFieldMap
				.put(aComponent.getName() + ".cInitialPNRatio",
						FWSimVariable
								.createSimVariable(
										"cInitialPNRatio",
										"PN ratio for initializing P pools from N pools",
										FWSimVariable.DATA_TYPE.DOUBLE,
										FWSimVariable.CONTENT_TYPE.constant,
										"http://www.wurvoc.org/vocabularies/om-1.8/one",
										Double.valueOf(0.0), Double
												.valueOf(30.0),
										Double.valueOf(0.09090909090909091),
										aComponent));
	}

	/**
	 * Assigns each field from the variable map. The fields hold Java's default null until this
	 * runs, so code that reads them must come after linking.
	 */
	@Override
	public void linkSimVariables(FWSimVarMap aVarMap, FWSimComponent aComponent) {
		super.linkSimVariables(aVarMap, aComponent);
		// The key is the component name, a dot and the variable name, which is the same string the
		// concatenation in createVariables builds. For example, a component named X yields
		// X.cCellosesurfP. A typo on either side would break the link between this field and the
		// registered variable.
		CellosesurfP = aVarMap
				.getSimVariable(new StringBuilder(String.valueOf(aComponent
						.getName())).append(".").append("cCellosesurfP")
						.toString());
		LigncellosesurfP = aVarMap
				.getSimVariable(new StringBuilder(String.valueOf(aComponent
						.getName())).append(".").append("cLigncellosesurfP")
						.toString());
		BranchsurfP = aVarMap
				.getSimVariable(new StringBuilder(String.valueOf(aComponent
						.getName())).append(".").append("cBranchsurfP")
						.toString());
		StemsurfP = aVarMap
				.getSimVariable(new StringBuilder(String.valueOf(aComponent
						.getName())).append(".").append("cStemsurfP")
						.toString());
		MetabsurfP = aVarMap
				.getSimVariable(new StringBuilder(String.valueOf(aComponent
						.getName())).append(".").append("cMetabsurfP")
						.toString());
		// The array-typed fields are bound the same way. Their Double[] type must agree with the
		// DOUBLEARRAY declaration of the same key.
		CellosesoilP = aVarMap
				.getSimVariable(new StringBuilder(String.valueOf(aComponent
						.getName())).append(".").append("cCellosesoilP")
						.toString());
		LigncellosesoilP = aVarMap
				.getSimVariable(new StringBuilder(String.valueOf(aComponent
						.getName())).append(".").append("cLigncellosesoilP")
						.toString());
		RootsoilP = aVarMap
				.getSimVariable(new StringBuilder(String.valueOf(aComponent
						.getName())).append(".").append("cRootsoilP")
						.toString());
		MetabsoilP = aVarMap
				.getSimVariable(new StringBuilder(String.valueOf(aComponent
						.getName())).append(".").append("cMetabsoilP")
						.toString());
		InitialPNRatio = aVarMap
				.getSimVariable(new StringBuilder(String.valueOf(aComponent
						.getName())).append(".").append("cInitialPNRatio")
						.toString());
	}
}
