package net.briberix.sim.components.soil.soilcn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import net.briberix.sim.components.soil.soilcn.calculation.CalcStressFactors;
import net.briberix.sim.components.soil.soilcn.calculation.CutbackDecomp;
import net.briberix.sim.components.soil.soilcn.calculationP.CalcPFlows;
import net.briberix.sim.components.soil.soilcn.calculationP.CalcPPools;
import net.briberix.sim.components.soil.soilcn.calculationP.PUptake;
import net.briberix.sim.components.soil.soilcn.valueobjects.Auxiliary;
import net.briberix.sim.components.soil.soilcn.valueobjects.ParamC;
import net.briberix.sim.components.soil.soilcn.valueobjects.ParamCrop;
import net.briberix.sim.components.soil.soilcn.valueobjects.ParamN;
import net.briberix.sim.components.soil.soilcn.valueobjects.ParamSoil;
import net.briberix.sim.components.soil.soilcn.valueobjectsP.InputsP;
import net.briberix.sim.components.soil.soilcn.valueobjectsP.OutputsP;
import net.briberix.sim.components.soil.soilcn.valueobjectsP.ParamP;
import net.briberix.sim.components.soil.soilcn.valueobjectsP.RatesP;
import net.briberix.sim.components.soil.soilcn.valueobjectsP.StatesP;
import net.briberix.sim.model.FWSimComponent;
import net.briberix.sim.model.FWSimValueObject;
import net.briberix.sim.util.FWSimVarMap;
import net.briberix.sim.util.FWSimVariable;

import org.junit.Test;

/**
 * Builds the soil C/N/P value objects for a component, links them to a variable map and runs one
 * day of the calculations over two layers, then checks that carbon and phosphorus leave the pools
 * only through the flows that account for them.
 */
public class SoilCNPValueObjectsTest {

	/**
	 * Owner of the value objects; the calculations need only its name.
	 */
	private static class SoilCNP extends FWSimComponent {

		@Override
		public HashMap<String, FWSimVariable<?>> createVariables() {
			return iFieldMap;
		}

		@Override
		protected void init() {
		}

		@Override
		protected void process() {
		}

		@Override
		protected FWSimComponent clone(FWSimVarMap aVarMap) {
			return this;
		}
	}

	/** The owner, named Soil by the test. */
	private final SoilCNP iSoil = new SoilCNP();

	/**
	 * A layer's share of the day's plant N and P demand and its microbial uptake are cut to the
	 * scarce mineral N of layer 1, which cuts back its litter decomposition (CutbackDecomp calls
	 * CalcCFlows again). C flows must still add up to the pools' outflows, and the P pools must
	 * change by the inputs minus plant uptake and leaching out of the profile.
	 */
	@Test
	public void carbonAndPhosphorusAreConserved() {
		iSoil.configure("Soil", null, 0);
		Auxiliary tAux = new Auxiliary();
		ParamC tPC = new ParamC();
		ParamCrop tPCrop = new ParamCrop();
		ParamN tPN = new ParamN();
		ParamSoil tPSoil = new ParamSoil();
		ParamP tPP = new ParamP();
		RatesP tR = new RatesP();
		StatesP tS = new StatesP();
		FWSimValueObject[] tObjects = { tAux, tPC, tPCrop, tPN, tPSoil, tPP, tR, tS, new InputsP(), new OutputsP() };
		FWSimVarMap tMap = new FWSimVarMap(null, null);
		for (FWSimValueObject tObject : tObjects) {
			tObject.createVariables(iSoil.getFieldMap(), iSoil);
		}
		for (Map.Entry<String, FWSimVariable<?>> tEntry : iSoil.getFieldMap().entrySet()) {
			tMap.put(tEntry.getKey(), tEntry.getValue().copy());
		}
		for (FWSimValueObject tObject : tObjects) {
			tObject.linkSimVariables(tMap, iSoil);
		}
		assertTrue(tMap.getSimVariable("Soil.sPinorgSol") == tS.PinorgSol && tS.NumLayers != null && tS.Maxpcact != null);
		// Arrays without default start as two zeros, scalars without default as zero.
		for (String tName : iSoil.getFieldMap().keySet()) {
			FWSimVariable<?> tVariable = tMap.getSimVariable(tName);
			if (tVariable.getValue() == null && tVariable.getDataType() == FWSimVariable.DATA_TYPE.DOUBLEARRAY) {
				FWSimVariable.setValue(new Double[] { 0.0, 0.0 }, tVariable, iSoil);
			} else if (tVariable.getValue() == null && tVariable.getDataType() == FWSimVariable.DATA_TYPE.DOUBLE) {
				FWSimVariable.setValue(0.0, tVariable, iSoil);
			}
		}
		set(tS.NumLayers, 2);
		set(tS.LayThick, 0.1, 0.1);
		set(tPSoil.BotDepth, 0.1, 0.2);
		set(tS.SoilTemp, 15.0, 12.0);
		set(tS.SoilWC, 0.25, 0.3);
		set(tS.LittWC, 0.2);
		set(tS.MaxFWC, 0.35, 0.35);
		set(tS.MinFWC, 0.05, 0.05);
		set(tAux.Watactype, 1);
		set(tS.Silt, 0.3, 0.3);
		set(tS.Clay, 0.2, 0.2);
		set(tS.stabtext, 0.1, 0.1);
		set(tS.Nitract, 1.0, 1.0);
		set(tS.Yfact, 1.0, 1.0);
		set(tS.RootLengthDensity_Plant1, 1.0, 0.5);
		// Pools in kg/ha: C, then N and P at fixed ratios; layer 1 has almost no mineral N.
		set(tS.MetabsurfC, 100.0);
		set(tS.CellosesurfC, 200.0);
		set(tS.LigncellosesurfC, 300.0);
		set(tS.BranchsurfC, 50.0);
		set(tS.StemsurfC, 40.0);
		set(tS.MetabsoilC, 50.0, 20.0);
		set(tS.CellosesoilC, 80.0, 30.0);
		set(tS.LigncellosesoilC, 120.0, 40.0);
		set(tS.RootsoilC, 30.0, 10.0);
		set(tS.MicroblabC, 200.0, 100.0);
		set(tS.MicrobrstC, 300.0, 150.0);
		set(tS.YoungSOMsoilC, 5000.0, 3000.0);
		set(tS.OldSOMsoilC, 20000.0, 15000.0);
		set(tS.MicroblabN, 25.0, 12.0);
		set(tS.MicrobrstN, 30.0, 15.0);
		set(tS.YoungSOMsoilN, 400.0, 250.0);
		set(tS.Ninorg, 2.0, 0.001);
		set(tS.MetabsurfP, 0.5);
		set(tS.CellosesurfP, 0.4);
		set(tS.LigncellosesurfP, 0.3);
		set(tS.BranchsurfP, 0.1);
		set(tS.StemsurfP, 0.1);
		set(tS.MetabsoilP, 0.25, 0.1);
		set(tS.RootsoilP, 0.1, 0.05);
		set(tS.MicroblabP, 2.0, 1.0);
		set(tS.MicrobrstP, 3.0, 1.5);
		set(tS.YoungSOMsoilP, 50.0, 30.0);
		set(tS.OldSOMsoilP, 200.0, 150.0);
		set(tS.PinorgSol, 3.0, 1.0);
		set(tS.BypassForP, 0.2, 0.2);
		set(tPC.Kdecomp1, 0.05, 0.05);
		set(tPC.Kdecomp2, 0.04, 0.04);
		set(tPC.Kdecomp3, 0.02, 0.02);
		set(tPC.Kdecomp4, 0.015, 0.015);
		set(tPC.Kdecomp5, 0.01, 0.01);
		set(tPC.Kdecomp6, 0.008, 0.008);
		set(tPC.Kdecomp10, 0.01, 0.01);
		set(tPC.Kdecomp11, 0.005, 0.005);
		set(tPC.Kdecomp12, 0.0005, 0.0005);
		set(tPC.Kdecomp13, 0.00002, 0.00002);
		set(tPC.Ymin, 0.3, 0.3);
		set(tPC.Brabove, 0.75);
		set(tPCrop.Ligshoot, 0.1);
		set(tPCrop.Celshoot, 0.5);
		set(tPCrop.Ligroot, 0.1);
		set(tPCrop.Celroot, 0.4);
		set(tPCrop.Ligbranch, 0.2);
		set(tPCrop.Ligstem, 0.2);
		set(tPN.Ratemicrobup, 0.5, 0.5);
		set(tPN.Minncact, 0.05);
		set(tPSoil.SOMStabilisationByTexture, 0.5);
		set(tPP.RatemicrobupP, 0.5, 0.5);
		set(tPP.Pinorgcrit, 5.0);
		// Daily inputs: dead plant C, N and P, demand of plant 1 and the water flux per layer.
		set(tR.deadleaves, 10.0);
		set(tR.deadroots, 5.0, 2.0);
		set(tR.deadleafP, 0.02);
		set(tR.deadrootP, 0.01, 0.004);
		set(tR.deadbranchP, 0.008);
		set(tR.deadstemP, 0.006);
		set(tR.NDemand_Plant1, 1.0);
		set(tR.PDemand_Plant1, 0.2);
		set(tR.WatFlux, 2.0, 1.0);
		set(tR.K7act, 0.01);
		set(tR.K8act, 0.01);
		set(tR.K9act, 0.01, 0.01);
		double tPBefore = totalP(tS);

		new CalcStressFactors().UpdateCalcStressFactorsSimple(tR, tS, tAux, iSoil);
		CutbackDecomp tCutback = new CutbackDecomp();
		for (int tL = 0; tL < 2; tL++) {
			tCutback.CFlows.UpdateCalcCFlowsSimple(tR, tS, tPC, tPCrop, tPSoil, tL, iSoil);
		}
		tCutback.UpdateCutbackDecompSimple(tR, tS, tAux, tPC, tPCrop, tPN, tPSoil, iSoil);
		assertTrue("layer 1 is cut back", tS.Nitract.getValue()[1] < 1.0 && tS.Nitract.getValue()[0] == 1.0);

		// Carbon: the litter split and, per pool, outflow = flows to microbes, slow and passive
		// pools plus CO2, with the activity factors the stress factors set.
		assertEquals(10.0, tR.Cmtsu.getValue() + tR.Cstsu.getValue() + tR.Clisu.getValue(), 1e-12);
		double tActSurf = tS.Tempact.getValue()[0] * tS.Watactsurf.getValue() * tS.Nitract.getValue()[0];
		double tOut = (tS.MetabsurfC.getValue() * 0.05 + tS.CellosesurfC.getValue() * 0.02 + tS.LigncellosesurfC.getValue() * tR.K5act.getValue()) * tActSurf;
		double tIn = 0.0;
		for (int tL = 0; tL < 2; tL++) {
			double tActSom = tS.Tempact.getValue()[tL] * tS.Watactsoil.getValue()[tL];
			double tActLitter = tActSom * tS.Nitract.getValue()[tL];
			tOut += (tS.MetabsoilC.getValue()[tL] * tPC.Kdecomp2.getValue()[tL] + tS.CellosesoilC.getValue()[tL] * tPC.Kdecomp4.getValue()[tL]
					+ tS.LigncellosesoilC.getValue()[tL] * tR.K6act.getValue()[tL]) * tActLitter
					+ (tS.MicroblabC.getValue()[tL] * tR.K10act.getValue()[tL] + tS.MicrobrstC.getValue()[tL] * tR.K11act.getValue()[tL]
							+ tS.YoungSOMsoilC.getValue()[tL] * tR.K12slo.getValue()[tL] + tS.OldSOMsoilC.getValue()[tL] * tPC.Kdecomp13.getValue()[tL]) * tActSom;
			tIn += tR.Cactlab.getValue()[tL] + tR.Cactrst.getValue()[tL] + tR.Cslo.getValue()[tL] + tR.Cpas.getValue()[tL] + tR.Resp.getValue()[tL];
		}
		assertTrue(tOut > 0.5);
		assertEquals(tOut, tIn, 1e-9 * tOut);

		// Phosphorus: the P flows follow the C flows; the profile gains the dead plant P and loses
		// plant uptake and the bottom layer's leaching.
		new PUptake().Uptake(tR, tS, tAux, tPC, tPCrop, tPP, tPSoil, iSoil);
		new CalcPFlows().UpdateCalcPFlowsSimple(tR, tS, tPC, tPCrop, tPP, tPSoil, iSoil);
		new CalcPPools().UpdateCalcPPoolsSimple(tR, tS, tAux.TimeDiv.getValue(), iSoil);
		double tPUptake = tS.TotalPUp.getValue()[0] + tS.TotalPUp.getValue()[1];
		assertTrue(tPUptake > 0.0 && tR.Pleach.getValue()[1] > 0.0);
		assertEquals(tPBefore + 0.02 + 0.014 + 0.008 + 0.006 - tPUptake - tR.Pleach.getValue()[1], totalP(tS), 1e-9);
	}

	/**
	 * @return soluble inorganic and organic P of the surface and both layers
	 */
	private static double totalP(StatesP aS) {
		double tTotal = aS.MetabsurfP.getValue() + aS.CellosesurfP.getValue() + aS.LigncellosesurfP.getValue() + aS.BranchsurfP.getValue() + aS.StemsurfP.getValue();
		for (int tL = 0; tL < 2; tL++) {
			tTotal += aS.MetabsoilP.getValue()[tL] + aS.CellosesoilP.getValue()[tL] + aS.LigncellosesoilP.getValue()[tL] + aS.RootsoilP.getValue()[tL] + aS.MicroblabP.getValue()[tL]
					+ aS.MicrobrstP.getValue()[tL] + aS.YoungSOMsoilP.getValue()[tL] + aS.OldSOMsoilP.getValue()[tL] + aS.PinorgSol.getValue()[tL];
		}
		return tTotal;
	}

	/**
	 * Sets a scalar, or an array of the given values.
	 */
	@SuppressWarnings("unchecked")
	private <T> void set(FWSimVariable<T> aVariable, Object... aValues) {
		Object tValue = aValues.length == 1 && !(aVariable.getValue() instanceof Object[]) ? aValues[0] : Arrays.stream(aValues).map(tV -> (Double) tV).toArray(Double[]::new);
		aVariable.setValue((T) tValue, iSoil);
	}
}
