/*
 * Mutable record of crop state variables carried from day to day: leaf area, leaf, senesced,
 * reserve and root biomass, tiller density, accumulated harvest, and integrated SLA and PAR. The
 * `_` defaults leave numbers at 0.0 and started at false, so callers set initial values before the
 * first step.
 */
package net.briberix.sim.components.lingra

class States {

  /** Leaf area index (LAI, m2 leaf m-2 soil ground) */
  var LAI: Double = _

  /** Leaf biomass (W_lv, g m-2 soil ground) */
  var W_lv: Double = _

  /** Senesced biomass (W_sen, g m-2 soil ground) */
  var W_sen: Double = _

  /** Reserve biomass (W_stor, g m-2 soil ground) */
  var W_stor: Double = _

  /** Tiller density (Til, tillers m-2) */
  var Til: Double = _

  /** Root biomass (W_rt, g m-2 soil ground) */
  var W_rt: Double = _

  /** Integrated death rates of leaf biomass (Wlvd, g m-2 soil ground) */
  var W_lvd: Double = _

  /** Accumulated harvest (g m-2 soil ground) */
  var W_harv: Double = _

  /** Specific leaf area (m2 leaf g-1), integrated for output */
  var SLA_int: Double = _

  /** Integrated PAR over growth period (J m-2) */
  var PAR_sum: Double = _

  /** Flag to start integration of SLA at seedling emergence */
  var started: Boolean = _

}
