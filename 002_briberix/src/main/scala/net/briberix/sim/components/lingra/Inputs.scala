/*
 * Holds externally supplied model drivers; the `_` defaults leave each at 0.0 until a caller sets
 * it.
 */
package net.briberix.sim.components.lingra

class Inputs {

  /** CO2 concentration in the atmosphere (vpm) */
  var CO2a: Double = _

  /** Total amount of N fertilizer applied at emergence */
  var NITR: Double = _

  /** Soil water-determined reduction factor for photosynthesis (-) */
  var f_wt: Double = _

}
