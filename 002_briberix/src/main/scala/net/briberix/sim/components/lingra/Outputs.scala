/*
 * Per-step results; dormCount and dormRDR start at zero.
 */
package net.briberix.sim.components.lingra

class Outputs {

  /* Factor for temperature inhibition (.)  */
  var f_T: Double = _

  /* Growth rate (Kg/Ha/Day) */
  var grGrowth: Double = 0

  var dormCount: Int = 0

  var dormRDR: Double = 0

}
