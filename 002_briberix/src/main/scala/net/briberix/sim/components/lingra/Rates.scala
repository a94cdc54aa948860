/*
 * Mutable rate record for one time step: changes in leaf area index, shoot, reserve and root
 * biomass, and tiller basal area, each zero until computed.
 */
package net.briberix.sim.components.lingra

class Rates {
  /* Leaf area index */
  var dLAI: Double = 0
  var dLAI_d: Double = 0
  var dLAI_gr: Double = 0
  var dLAI_sen: Double = 0
  var dLAI_send: Double = 0
  var dLAI_sengr: Double = 0

  /* Shoot biomass */
  var dW_sh: Double = 0
  var dW_shd: Double = 0
  var dW_shgr: Double = 0
  var dW_sen: Double = 0
  var dW_send: Double = 0
  var dW_sengr: Double = 0

  /* Reserve biomass */
  var dW_res: Double = 0

  /* Root biomass */
  var dW_rt: Double = 0

  /* Basal area of tillers */
  var dBA: Double = 0

}
