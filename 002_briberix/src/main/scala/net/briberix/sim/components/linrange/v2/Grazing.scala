/*
 * Splits a desired grazing removal between green and dead shoot pools. Each pool's share is capped
 * so that an ungrazable residue W_ungr stays standing. dW_tramp adds trampling loss in proportion
 * to total grazing.
 */
package net.briberix.sim.components.linrange.v2

import net.briberix.sim.components.utilscala.UnitMath.max
import net.briberix.sim.components.utilscala.UnitMath.min

class Grazing(paramd: ParametersSG) {
  import Grazing._
  import paramd._

  /**
    * Grazing removal
    *
    * Like in management, grazing is proportional except when greater than flowering stem removal
    *
    * @param dW_grdesired Grazing height is converted to removal of flowering stems and leaves.
    * @return (dW_shgr, dW_sengr)
    */
  def dW_gr(W_sh: DM, W_sen: DM, dW_grdesired: DMd, f_grGreen: Ratio): (DMd, DMd) = {
    // The green share of standing biomass sets how the residue W_ungr is divided between the
    // pools.
    val f_ungrGreen = W_sh / (W_sh + W_sen) //Eq 13
    // positive parts, left side: green, right side: dead
    val dW_shgrmax = max(0.0 *kgm2, W_sh - f_ungrGreen * W_ungr) / step //Eq 14
    val dW_sengrmax = max(0.0 *kgm2, W_sen - (1.0 - f_ungrGreen) * W_ungr) / step //Eq 15
    val dW_shgrdesired = f_grGreen * dW_grdesired // Eq 16
    val dW_sengrdesired = (1.0 - f_grGreen) * dW_grdesired // Eq 17

    // When only one pool is short, its shortfall moves to the other pool, still capped. For
    // example, with a desired 10 and f_grGreen 0.6, green 6 exceeds its max of 3, so dead takes
    // min(7, 8), giving (3, 7).
    if (dW_shgrdesired > dW_shgrmax && dW_sengrdesired < dW_sengrmax) { // Eq 18
      (dW_shgrmax, min(dW_grdesired - dW_shgrmax, dW_sengrmax))
    } else if (dW_shgrdesired < dW_shgrmax && dW_sengrdesired > dW_sengrmax) { // Eq 19
      (min(dW_grdesired - dW_sengrmax, dW_shgrmax), dW_sengrmax)
    } else {
      (min(dW_shgrdesired, dW_shgrmax), min(dW_sengrdesired, dW_sengrmax))
    }
  }

  /** Eq 24
    * Trampling loss [kg
      * m−2 d−1].
    */
  def dW_tramp(dW_grtot: DMd): DMd = (1.0 / f_usable - 1) * dW_grtot
}
