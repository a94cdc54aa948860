/*
 * Computes daily soil loss from runoff, slope and surface cover with a Rose-type entrainment model
 * that splits the loss into bed load and suspended load. createVariables registers the constants,
 * inputs, outputs and private variables with the component framework. init runs before process and
 * turns the combined entrainment and cover coefficients into the separate bed and suspended values
 * that process reads. Each process call then derives the two loads, their sum, its depth
 * equivalent and the sediment concentrations in runoff.
 */
package net.briberix.sim.components.soil.erosion;

import java.util.HashMap;

import net.briberix.sim.model.FWSimComponent;
import net.briberix.sim.util.FWSimVarMap;
import net.briberix.sim.util.FWSimVariable;

import org.jdom2.Element;

public class ErosionRoseAPSIM extends FWSimComponent {
//	Parameters
	private FWSimVariable<Double> cEntrainEff;
	/**
	 * Overwritten in init whenever cEntrainEff is non-negative, so a configured bed value only
	 * takes effect when cEntrainEff is negative.
	 */
	private FWSimVariable<Double> cEntrainEffBed;
	private FWSimVariable<Double> cEntrainEffSusp;
	private FWSimVariable<Double> cErosRoseB2;
	private FWSimVariable<Double> cErosRoseB2Bed;
	private FWSimVariable<Double> cErosRoseB2Susp;	
	private FWSimVariable<Double> cSlopePercent;
	/**
	 * Only the first layer's value is read, to turn soil mass into depth in process.
	 */
	private FWSimVariable<Double[]> cSoilBD;	 
//	Inputs
	private FWSimVariable<Double> iRunoff;    
	/**
	 * Kept between 0 and 1; process uses it as a fraction in the area term but scaled to percent
	 * inside the exponential.
	 */
	private FWSimVariable<Double> iCoverFrac;
//	Outputs
	private FWSimVariable<Double> SoilLoss;
	private FWSimVariable<Double> mmSoilLoss;	
	private FWSimVariable<Double> SedmentConc;
	private FWSimVariable<Double> SedmentConcBed;
	private FWSimVariable<Double> SedmentConcSusp;


	public ErosionRoseAPSIM(){
	}

	@Override
	public HashMap<String,FWSimVariable<?>> createVariables() {
		// Each variable gets a name, a description, a data type, a content role (constant, input,
		// out or privat), a unit URI and three numeric settings, then is added to the field map.
		addVariable(FWSimVariable.createSimVariable("cEntrainEff", "Efficiency of entrainment - bare surface", 
				FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.constant, 
				"http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, .7, this));
		
		addVariable(FWSimVariable.createSimVariable("cEntrainEffBed", "Efficiency of entrainment - bare surface - bed load", 
				FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.constant, 
				"http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, .72, this));
		
		addVariable(FWSimVariable.createSimVariable("cEntrainEffSusp", "Efficiency of entrainment - bare surface - suspended load", 
				FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.constant, 
				"http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, .08, this));	
		
		addVariable(FWSimVariable.createSimVariable("cErosRoseB2", "Coefficient for calculating lambda in \\\"rose\\\" sub-model", 
				FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.constant, 
				"http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, .15, this));
		
		addVariable(FWSimVariable.createSimVariable("cErosRoseB2Bed", "Coefficient for calculating lambda in \\\"rose\\\" sub-model - bed load", 
				FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.constant, 
				"http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, .15, this));
		
		addVariable(FWSimVariable.createSimVariable("cErosRoseB2Susp", "Coefficient for calculating lambda in \\\"rose\\\" sub-model - suspended load", 
				FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.constant, 
				"http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, .15, this));
		
		addVariable(FWSimVariable.createSimVariable("cSlopePercent", "Slope in percent", 
				FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.constant, 
				"http://www.wurvoc.org/vocabularies/om-1.8/percent", 0., 100., 3., this));	
		
		addVariable(FWSimVariable.createSimVariable("cSoilBD", "Soil bulk density per layer", 
				FWSimVariable.DATA_TYPE.DOUBLEARRAY, FWSimVariable.CONTENT_TYPE.constant, 
				"http://www.wurvoc.org/vocabularies/om-1.8/gram_per_cubic_centimetre", 0., null, null, this));
				
		addVariable(FWSimVariable.createSimVariable("iRunoff", "Runoff", 
				FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.input, 
				"http://www.wurvoc.org/vocabularies/om-1.8/millimetre_per_day", 0., 200., 0., this));
		
		addVariable(FWSimVariable.createSimVariable("iCoverFrac", "Fraction of surface cover (crop and residue)", 
				FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.input, 
				"http://www.wurvoc.org/vocabularies/om-1.8/one", 0., 1., null, this));	
		
		addVariable(FWSimVariable.createSimVariable("SoilLoss", "Soil loss [ton/ha/day]", 
				FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.out, 
				"http://www.wurvoc.org/vocabularies/om-1.8/tonne_per_hectare", 0., null, null, this));	
		
		addVariable(FWSimVariable.createSimVariable("mmSoilLoss", "Soil loss [mm/day]", 
				FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.out, 
				"http://www.wurvoc.org/vocabularies/om-1.8/millimetre", 0., null, null, this));
			
		addVariable(FWSimVariable.createSimVariable("SedmentConc", "Sedment concentration [g/L]", 
				FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.out, 
				"http://www.wurvoc.org/vocabularies/om-1.8/gram_per_litre", 0., null, null, this));
		
		addVariable(FWSimVariable.createSimVariable("SedmentConcBed", "Sedment concentration from bed load [g/L]", 
				FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.out, 
				"http://www.wurvoc.org/vocabularies/om-1.8/gram_per_litre", 0., null, null, this));
		
		addVariable(FWSimVariable.createSimVariable("SedmentConcSusp", "Sedment concentration from suspended load [g/L]", 
				FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.out, 
				"http://www.wurvoc.org/vocabularies/om-1.8/gram_per_litre", 0., null, null, this));
		
		addVariable(FWSimVariable.createSimVariable("KfacBed", "Soil erodibility factor for bed load", 
				FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.privat, 
				"http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, 0., this));
		
		addVariable(FWSimVariable.createSimVariable("KfacSusp", "Soil erodibility factor for suspended load", 
				FWSimVariable.DATA_TYPE.DOUBLE, FWSimVariable.CONTENT_TYPE.privat, 
				"http://www.wurvoc.org/vocabularies/om-1.8/one", null, null, 0., this));
	
		// Returns the inherited field map.
		return iFieldMap;
	}

	public ErosionRoseAPSIM(String aName, HashMap<String, FWSimVariable<?>> aFieldMap, HashMap<String, String> aInputMap, 
			Element aSimComponentElement, FWSimVarMap aVarMap, int aOrderNumber) {
		// All wiring is handed to the base component.
		super(aName, aFieldMap, aInputMap, aSimComponentElement, aVarMap, aOrderNumber);
	}
	
	@Override
	protected void init() {
		//Check parameters
//		effEntr: rose parameter erosion efficiency effEntr
		if (cEntrainEff.getValue() >= 0){
			// A non-negative combined efficiency sends everything to bed load: with 0.7, bed
			// becomes 0.7 and suspended 0, so soil_loss_susp and SedmentConcSusp are 0 in every
			// step.
			cEntrainEffBed.setValue(cEntrainEff.getValue(), this);			
			cEntrainEffSusp.setValue(0., this);			
		} 
		else{
			// the separate bed and suspended values are used as configured
			if(cEntrainEffBed.getValue() < 0){
			}
			else if (cEntrainEffSusp.getValue() < 0){
			}
		}
//		b2: rose parameter controlling speed of residue cover effect on soil loss
		if (cErosRoseB2.getValue() >= 0){
			// Same precedence rule as for the efficiency: the combined b2 replaces the bed value
			// and zeroes the suspended one.
			cErosRoseB2Bed.setValue(cErosRoseB2.getValue(), this);
			cErosRoseB2Susp.setValue(0., this);
		}else{
			// the separate bed and suspended values are used as configured
			if(cErosRoseB2Bed.getValue() < 0){
			}
			else if(cErosRoseB2Susp.getValue() < 0){
			}
		}
	}

	@Override
	protected void process() {
		double pcnt2fract = 0.01;
		double fract2pcnt = 100.;
		// Tonnes to grams.
		double t2g = 1.e6;
		// Square centimetres per hectare.
		double ha2scm = 1.e8;
		// Square metres per hectare.
		double ha2sm = 1.e4;
		// One millimetre of runoff equals one litre per square metre.
		double mm2lpsm = 1.;
//B2: residue cover effect
//		iCoverFrac: residue cover fraction (0 to 1)
//		b2Bed: rose coefficient for bed load
//		b2Susp: rose coefficient for suspended load
		double lambda_bed = cEntrainEffBed.getValue() * StrictMath.exp(-cErosRoseB2Bed.getValue() * iCoverFrac.getValue() * fract2pcnt);
		// Lambda falls exponentially with cover in percent: cover 0.2 becomes 20, b2 0.15 gives
		// exp(-3) ≈ 0.0498, and efficiency 0.7 gives lambda ≈ 0.0349.
		double lambda_susp = cEntrainEffSusp.getValue() * StrictMath.exp(-cErosRoseB2Susp.getValue() * iCoverFrac.getValue() * fract2pcnt);
		// Loss in t/ha is 2700 × slope fraction × bare fraction × lambda × runoff / 100; slope 3
		// %, cover 0.2, lambda 0.0349 and runoff 10 mm give 81 × 0.8 × 0.0349 × 0.1 ≈ 0.226 t/ha.
		double soil_loss_bed = 2700.* (cSlopePercent.getValue() * pcnt2fract) * 
				(1. - iCoverFrac.getValue()) * 
				lambda_bed * iRunoff.getValue() / 100.;
		
		double soil_loss_susp = 2700.* (cSlopePercent.getValue() * pcnt2fract) * 
				(1. - iCoverFrac.getValue()) * 
				lambda_susp * iRunoff.getValue() / 100.;
		
		// Zero runoff makes both loads zero, so SoilLoss is 0 for that step.
		SoilLoss.setValue(soil_loss_bed + soil_loss_susp, this);
		// t/ha × 1e6 / 1e8 gives g/cm², dividing by bulk density gives cm, and × 10 gives mm;
		// 0.226 t/ha at 1.3 g/cm³ is 0.00226 / 1.3 × 10 ≈ 0.0174 mm.
		mmSoilLoss.setValue((SoilLoss.getValue() * t2g / ha2scm / cSoilBD.getValue()[0] * 10.), this);
		// Guards the divisions by runoff below; without it zero runoff would yield NaN
		// concentrations.
		if (iRunoff.getValue() > 0.) {
			// Grams per square metre divided by litres per square metre gives g/L: 0.226 t/ha is
			// 22.6 g/m², and over 10 L/m² that is 2.26 g/L.
			SedmentConc.setValue(SoilLoss.getValue() * t2g / ha2sm / 
					(iRunoff.getValue() * mm2lpsm), this);
			// The bed and suspended concentrations use the same conversion, so they add up to
			// SedmentConc.
			SedmentConcBed.setValue(soil_loss_bed * t2g / ha2sm /
					(iRunoff.getValue() * mm2lpsm), this);
			SedmentConcSusp.setValue(soil_loss_susp * t2g / ha2sm /
					(iRunoff.getValue() * mm2lpsm), this);
		}else{
			// All three concentrations are reset to 0 so no value from an earlier step remains
			// when there is no runoff.
			SedmentConc.setValue(0., this);
			SedmentConcBed.setValue(0., this);
			SedmentConcSusp.setValue(0., this);			
		}
	}	
	
	/**
	 * Ignores both arguments and returns the field map as it stands.
	 */
	public HashMap<String, FWSimVariable<?>> fillTestVariables(int aParamIndex, TEST_STATE aDefineOrCheck){
		return iFieldMap;
	}
	
	@Override
	protected FWSimComponent clone(FWSimVarMap aVarMap) {
		// The copy shares name, field map, input map, element and order number, and is bound only
		// to the given variable map.
		return new ErosionRoseAPSIM(iName, iFieldMap, iInputMap, iSimComponentElement, aVarMap, iOrderNumber);
	}
	
}
