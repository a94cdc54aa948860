package net.briberix.sim.components.soil.slim;

/**
 * Static per-layer phosphorus helpers. Index 0 is the top layer, and every array is read up to the
 * length of the array that sets lcount in each method.
 */
public class SlimPhosphorusFunctions {


  public record UptakeResult(Double[] Uptake, double TotalUptake, Double[] Dissolved) {
  }

  public record PoolsInterchangeResult(Double[] Fixed, Double[] Adsorbed, Double[] Dissolved, Double[] FixationRate,
    Double[] AdsorptionRate) {
  }

  public record LeachingResult(Double[] Dissolved, Double[] DissolvedChangeRate, Double[] DissolvedFlow) {
  }

  public record FlowCoefficients(Double[] adsorptionCoefficients, Double[] fixationCoefficients) {
  }

  public record AvailResult(Double[] Avail, double TotalAvail) {
  }


  /**
   *
   * @param dissolved dissolved P content in each soil layer before leaching
   * @param waterContent Soil water retained in a layer including anions.
   * @param waterFlow Flow of water to be applied in each soil layer (dissolved
   *                   anions follow this flow)
   * @param fertilizer amount of fertilized P on top layer
   * @param lowerBoundaryConcentration Concentration of horizon below
   *                                         (to model drainage withdrawal of P)
   * @return Calculates dissolved P content in each soil layer after leaching
   * The returned value contains
   * newdissolved P content in each soil layer after leaching
   * dissolved change rate of P in each soil layer during leaching
   * dissolvedFlow of P between soil layers during leaching
   */
  public static LeachingResult Leaching(Double[] dissolved, Double[] waterContent, Double[] waterFlow,
                                        Double fertilizer, Double lowerBoundaryConcentration) {
    // Every other array must have at least this many entries.
    int lcount = dissolved.length;
    Double[] concentration = new Double[lcount];
    Double[] newdissolved = dissolved.clone();
    Double[] dissolvedFlow = new Double[lcount];
    Double[] dissolvedRate = new Double[lcount];

    // Carries the amount crossing the lower boundary of the current layer into the next iteration.
    // Positive means downward, negative means upward.
    double moveActualToNext = 0.;

    // calculate actual dissolved concentration in each layer
    for (int l = 0; l < lcount; l++)
      concentration[l] = (waterContent[l] > 0) ? (dissolved[l] / waterContent[l]) : 0.;

    // leaching from upper to lower layer
    for (int l = 0; l < lcount; l++) {
      // Fluxes use concentrations taken from the input amounts before any transfer. The min caps
      // each transfer at what the source layer holds at that point in the loop.
      if (l == 0) { // downward movement from soil surface
        // Fertilizer is added before the outflow, so part of it can leave the top layer in the
        // same step.
        newdissolved[l] += fertilizer;
      // With non-positive flow the source is layer l+1, e.g. concentration 0.2 and flow -5 give
      // -min(1.0, newdissolved[l+1]).
      if (waterFlow[l] > 0)
        moveActualToNext  = StrictMath.min(concentration[l] * waterFlow[l], newdissolved[l]); // from top to bottom layer, dissolved amount is limited to top layer
      else if (lcount > 1)
        moveActualToNext  = -StrictMath.min(-concentration[l + 1] * waterFlow[l], newdissolved[l + 1]); // from bottom to top layer, dissolved amount is limited to bottom layer
      else
        moveActualToNext  = lowerBoundaryConcentration * waterFlow[l]; // single layer, upward flow from lower boundary

        newdissolved[l] -= moveActualToNext;
        // dissolvedFlow[l] is the flux across the bottom of layer l.
        dissolvedFlow[l] = moveActualToNext ;

      } else if (l < lcount - 1) { // downward or upward movement inside soil
        // Adding a negative carry removes the upward flux from this layer.
        newdissolved[l] += moveActualToNext;
        if (waterFlow[l] > 0)
          moveActualToNext  = StrictMath.min(concentration[l] * waterFlow[l], newdissolved[l]); // from top to bottom layer, dissolved amount is limited to top layer
        else
          moveActualToNext  = -StrictMath.min(-concentration[l + 1] * waterFlow[l], newdissolved[l + 1]); // from bottom to top layer, dissolved amount is limited to bottom layer

        newdissolved[l] -= moveActualToNext ;
        dissolvedFlow[l] = moveActualToNext ;

      } else { // last moveActualToNext, downward percolation to lower boundary
        newdissolved[l] += moveActualToNext ;
        moveActualToNext  = (waterFlow[l] > 0) ? concentration[l] * waterFlow[l] : lowerBoundaryConcentration * waterFlow[l];
        // Downward drainage is capped by the remaining content. Upward flow brings in P at
        // lowerBoundaryConcentration with no cap, e.g. 0.01 × -3 = -0.03, so the layer gains 0.03.
        if (waterFlow[l] > 0)
          moveActualToNext  = StrictMath.min(concentration[l] * waterFlow[l], newdissolved[l]);
        else
          moveActualToNext  = lowerBoundaryConcentration * waterFlow[l];

        newdissolved[l] -= moveActualToNext ;
        dissolvedFlow[l] = moveActualToNext ;
      }

      // This is the net change over the step and includes fertilizer for layer 0.
      dissolvedRate[l] = newdissolved[l] - dissolved[l];
    }

    return new LeachingResult(newdissolved, dissolvedRate, dissolvedFlow);
  }

  /**
   *
   * @param dissolved actual dissolved P content in each soil layer before interchange
   * @param adsorbed actual adsorbed P content in each soil layer before interchange
   * @param fixed actual amount of fixed P in each soil layer before interchange
   * @param adsorptionCoefficients
   * @param fixationCoefficients
   *
   *
   * Calculates P content in each soil layer after interchange between dissolved
   * adsorbed fraction and final fixation.
   * The returned value contains
   * dissolved new dissolved P content in each soil layer after interchange
   * adsorbed new adsorbed P content in each soil layer after interchange
   * fixed new fixed P content in each soil layer after interchange
   * fixationRate change rate of fixed P in each soil layer after interchange
   * adsorptionRate change rate of adsorbed P in each soil layer after interchange
   */
  public static PoolsInterchangeResult PoolsInterchange(Double[] dissolved, Double[] adsorbed, Double[] fixed,
                                                        Double[] adsorptionCoefficients,
                                                        Double[] fixationCoefficients) {
    int lcount = fixed.length;

    Double[] adsorptionRate = new Double[lcount];
    Double[] fixationRate = new Double[lcount];
    Double[] newfixed = fixed.clone();
    Double[] newadsorbed = adsorbed.clone();
    Double[] newdissolved = dissolved.clone();

    for (int l = 0; l < lcount; l++) {

      // adsorption rate of P,
      // uses dimensionless isotherm parameter
      // ( assume d(labile P)/d(absorbed P) ratio <= 0.8 )
      // partition coefficient usually ranges between 0.05 and 0.75.

      Double rto = StrictMath.min(0.8, adsorptionCoefficients[l] / (1 - adsorptionCoefficients[l]));
      // rto is the adsorption coefficient a/(1-a) capped at 0.8: a = 0.2 gives 0.25, while a = 0.5
      // gives 1.0, which is cut to 0.8. A positive rate moves P from dissolved to adsorbed.
      adsorptionRate[l] = dissolved[l]  - adsorbed[l]  * rto;
      // Desorption runs at a tenth of the computed rate.
      if (adsorptionRate[l] < 0) adsorptionRate[l] *= 0.1;


      //fixed Fixation Rate of Phosphorus n Soil
      // Reverse exponential decay of labile P into the 'fixed' (occluded) pool
      Double difference = (4.0 * adsorbed[l] - fixed[l]);
      // The fixed pool moves toward four times the adsorbed pool, e.g. adsorbed 2, fixed 5 and
      // coefficient 0.0076 give 0.0228.
      fixationRate[l] = fixationCoefficients[l]  * difference;
      // Release from the fixed pool runs at a tenth of the computed rate.
      if (fixationRate[l] < 0) fixationRate[l] *= 0.1;

      // update P states
      newfixed[l] += fixationRate[l] ;
      // Both rates are based on the start-of-step values. The three pools trade amounts only, so
      // their per-layer sum is unchanged.
      newadsorbed[l] += (-fixationRate[l] + adsorptionRate[l]);
      newdissolved[l] += -adsorptionRate[l];
    }
    // The argument order follows the record: Fixed, Adsorbed, Dissolved, FixationRate,
    // AdsorptionRate.
    return new PoolsInterchangeResult(newfixed, newadsorbed, newdissolved, fixationRate, adsorptionRate);
  }

  /**
   * Calculates maximal available P in each soil layer before uptake
   * The returned value contains
   * avail P available for uptake in each soil layer before uptake
   * totalAvail total  available for uptake in all soil layers
   *
   * @param dissolved P content in soil layer
   * @param rootlength  root length density in soil layer
   * @param maxUptakeRate
   */
  public static AvailResult Avail(Double[] dissolved, Double[] rootlength, Double maxUptakeRate) {

    int lcount = dissolved.length;

    double totalAvail = 0;
    Double[] avail =  new Double[lcount];
    for (int l = 0; l < lcount; l++) {
      // Availability is capped both by the dissolved amount and by root length times
      // maxUptakeRate.
      avail[l] = StrictMath.min(dissolved[l], rootlength[l] * maxUptakeRate);
      totalAvail += avail[l];
    }

    return  new AvailResult(avail, totalAvail);
  }

  /**
   *
   * @param dissolved actual P content in each soil layer before uptake withdrawal
   * @param avail actual  P available for uptake in each soil layer before uptake withdrawal
   * @param totalAvail total dissolved P content in all soil layers based on root density
   * @param demand P demand for total uptake by plant
   */
  public static UptakeResult Uptake(Double[] dissolved, Double[] avail, Double totalAvail, Double demand) {

    int lcount = dissolved.length;
    Double[] newdissolved = dissolved.clone();
    Double[] uptake = new Double[lcount];
    double totalUptake = 0.;

    for (int l = 0; l < lcount; l++) { // calculate actual uptake in each layer
      // If demand ≥ totalAvail, each layer gives all of its avail. Otherwise every layer is scaled
      // alike, e.g. demand 2 and totalAvail 4 take half of each layer's avail. A totalAvail ≤ 0
      // gives zero uptake.
      uptake[l] = (totalAvail > 0) ? (StrictMath.min(1, demand / totalAvail) * avail[l]) : 0;
      totalUptake += uptake[l];
      newdissolved[l] -= uptake[l];
    }

    return new UptakeResult(uptake, totalUptake,  newdissolved);
  }

  /**
   * Calculate coefficients for fixation and adsorption
   * @param weatheringdegree
   * @param dissolvedconcentration
   * @param clay
   * @param caco3
   * @param ph
   * @param bsa
   */
  public static FlowCoefficients CalculateFlowCoefficients(int weatheringdegree, Double[] dissolvedconcentration, Double[] clay,
                                                      Double[] caco3, Double[] ph, Double[] bsa) {
    // Any value outside 0 to 3 falls through to the highly weathered formula.
    switch(weatheringdegree) {
      case 0: // Calcareous
        return CalculateFlowCoefficientsCalcareous(caco3);
      case 1: // Slightly weathered soil
        return CalculateFlowCoefficientsSlightlyWeathered(dissolvedconcentration);
      case 2: // Moderately weathered soil
        return CalculateFlowCoefficientsModeratelyWeathered(ph, bsa);
      case 3: // Highly weathered soil
        return CalculateFlowCoefficientsHighlyWeathered(clay);
    }
    // default value
    return CalculateFlowCoefficientsHighlyWeathered(clay);
  }

  /**
   * Coefficients from CaCO3 content for calcareous soil
   * @param caco3
   */
  public static FlowCoefficients CalculateFlowCoefficientsCalcareous(Double[] caco3) {

      int lcount = caco3.length;

      Double[] adsorptionCoefficients = new Double[lcount];
      Double[] fixationCoefficients  = new Double[lcount];

      for (int l = 0; l < lcount; l++) {
        // The coefficient is clamped to [0.05, 0.75]. For example, CaCO3 = 10 gives 0.519, and the
        // fixation coefficient is then exp(-7.97) ≈ 3.5e-4.
        adsorptionCoefficients[l] = StrictMath.min(StrictMath.max(0.05, 0.58 - 0.0061 * caco3[l]), 0.75);
        fixationCoefficients[l] = StrictMath.exp(-1.77 * adsorptionCoefficients[l] - 7.05);
      }

    return new FlowCoefficients(adsorptionCoefficients, fixationCoefficients);
    }

  /**
   * Coefficients for slightly weathered soil
   * @param dissolvedconcentration
   */
  public static FlowCoefficients CalculateFlowCoefficientsSlightlyWeathered(Double[] dissolvedconcentration) {

    int lcount = dissolvedconcentration.length;
    Double[] adsorptionCoefficients = new Double[lcount];
    Double[] fixationCoefficients  = new Double[lcount];

    for (int l = 0; l < lcount; l++) {
      // For example, a concentration of 10 gives 0.16. The result is clamped to [0.05, 0.75].
      adsorptionCoefficients[l] = StrictMath.min(StrictMath.max(0.05, 0.02 + 0.014 * dissolvedconcentration[l]), 0.75);
      // fixed value
      fixationCoefficients[l] = 0.0076;
    }

      return new FlowCoefficients(adsorptionCoefficients, fixationCoefficients);
    }

  /**
   * Coefficients for Moderately weathered soil
   * @param ph
   * @param bsa
   */
  public static FlowCoefficients CalculateFlowCoefficientsModeratelyWeathered(Double[] ph, Double[] bsa) {
    int lcount = ph.length;
    Double[] adsorptionCoefficients = new Double[lcount];
    Double[] fixationCoefficients  = new Double[lcount];

    for (int l = 0; l < lcount; l++) {
      // For example, bsa = 50 and pH 6 give 0.27 + 0.696 - 0.73 = 0.236. The result is clamped to
      // [0.05, 0.75].
      adsorptionCoefficients[l] = StrictMath.min(StrictMath.max(0.05, 0.0054 * bsa[l] + 0.116 * ph[l] - 0.73), 0.75);
      // fixed value
      fixationCoefficients[l] = 0.0076;
    }

    return new FlowCoefficients(adsorptionCoefficients, fixationCoefficients);
  }

  /**
   * Coefficients for high weathered soil
   * @param clay
   */
  public static FlowCoefficients CalculateFlowCoefficientsHighlyWeathered(Double[] clay) {
    int lcount = clay.length;
    Double[] adsorptionCoefficients = new Double[lcount];
    Double[] fixationCoefficients  = new Double[lcount];

    for (int l = 0; l < lcount; l++) {
      // The natural log is used, e.g. clay = 20 gives 0.46 - 0.274 ≈ 0.186. Clay = 0 gives an
      // infinite log, which the clamp turns into 0.75.
      adsorptionCoefficients[l] = StrictMath.min(StrictMath.max(0.05, 0.46 - 0.0916 * StrictMath.log(clay[l])), 0.75);
      // fixed value
      fixationCoefficients[l] = 0.0076;
    }
    return new FlowCoefficients(adsorptionCoefficients, fixationCoefficients);
  }

  /**
   * Convert concentration to amount in a layer
   * @param concentration in [p/m3 (liquid + air)] = [mol/dm3],
   * @param bulkdensity [g/cm3]
   *
   * @param thickness [m]
   * @return amount [p in mol]
   */
  public static Double AmountFromConcentration(Double concentration, Double
      thickness, Double bulkdensity) {
    // The argument order is concentration, thickness, bulkdensity, unlike the array overload,
    // which takes depth before bulkdensity.
    return (concentration * bulkdensity * thickness);
  }

  /**
   * Convert concentration to amount
   * @param concentration [p/m3 (liquid + air)] = [mol/dm3],
   * @param depth [m]
   * @param bulkdensity [g/cm3]
   * @return [p in mol]
   */
  public static Double[] AmountFromConcentration(Double[] concentration, Double[]
      depth, Double[] bulkdensity) {
    Double[] result = new Double[depth.length];
    for (int l = 0; l < depth.length; l++) {
      // depth holds each layer's cumulative bottom depth, e.g. depths 0.1 and 0.3 give thicknesses
      // 0.1 and 0.2.
      double thickness = ((l == 0) ? depth[0] : depth[l] - depth[l - 1]); // [m]
      result[l] = AmountFromConcentration(concentration[l], thickness, bulkdensity[l]);
    }
    return result;
  }

  /**
   * Convert amount [p in mol] to pools [p/m3 (liquid + air)]
   * @param amount [p in mol]
   * @param thickness [m]
   * @param bulkdensity [g/cm3]
   * @return [p/m3 (liquid + air)] = [mol/dm3]
   */
  public static Double ConcentrationFromAmount(Double amount, Double thickness, Double
      bulkdensity) {
    double soil = bulkdensity * thickness; // soil per square meter
    // Zero or negative soil mass returns 0 instead of dividing.
    return (soil > 0) ? amount / soil : 0.;
  }

  /**
   * Convert amount [p in mol] to concentration.
   * @param amount [p/m2] = in layer / ground surface [mol]
   * @param depth  [m]
   * @param bulkdensity  [g/cm3]
   * @return [p/m3 (liquid + air)] = [mol/dm3],
   */
  public static Double[] ConcentrationFromAmount(Double[] amount, Double[]
      depth, Double[] bulkdensity) {
    Double[] result = new Double[depth.length];
    for (int l = 0; l < depth.length; l++) {
      double thickness = ((l == 0) ? depth[0] : depth[l] - depth[l - 1]); // [m]
      result[l] = ConcentrationFromAmount(amount[l], thickness, bulkdensity[l]);
    }
    return result;
  }

}
