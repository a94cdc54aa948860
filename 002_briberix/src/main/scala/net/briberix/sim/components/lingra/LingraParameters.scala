/*
 * Mutable holder of model parameters, all starting at zero, whose initial and harvest leaf weights
 * are derived from leaf area index divided by SLA.
 */
package net.briberix.sim.components.lingra

class LingraParameters {
  var e_p: Double = 0
  var k: Double = 0
  var irr_to_PAR: Double = 0
  var T_B1: Double = 0
  var LAI_cr: Double = 0
  var R_dbase: Double = 0
  var SLA: Double = 0
  var L_w: Double = 0
  var Til_init: Double = 0
  var LAI_init: Double = 0
  /**
   * Recomputed on every read, so later changes to LAI_init or SLA show up; while SLA is still 0
   * this yields Infinity, or NaN if LAI_init is also 0.
   */
  def W_lv_init: Double = LAI_init / SLA
  var LAI_harvest: Double = 0
  def W_lv_harvest: Double = LAI_harvest / SLA
  var W_lv_thresh: Double = 0
  var W_stor_init: Double = 0
  var W_rt_init: Double = 0
  var T_soil_init: Double = 0
  var Harvests: Array[Integer] = Array()
  var HarvestMethod: Int = 0
  var NITMAX: Double = 0
  var CO2_base: Double = 0
}
