/*
 * Splits a day's desired grazing between green shoot and senescent mass, each capped by what lies
 * above its share of the ungrazable residue W_ungr. It then derives trampling loss from the actual
 * amount grazed.
 */
package net.briberix.client.simulation.lap.linrange.v1

import io.github.karols.units._
import io.github.karols.units.DoubleU._
import io.github.karols.units.IntU._
import io.github.karols.units.SI._
import net.briberix.client.simulation.lap.linrange.v1.UnitDay._
import net.briberix.client.simulation.lap.linrange.v1.YieldParametersAG._
import net.briberix.client.simulation.lap.linrange.v1.Phenology._
import net.briberix.client.simulation.lap.utilscala.UnitMath
import net.briberix.client.simulation.lap.utilscala.UnitMath._

class Grazing(paramd: ParametersSG) {

  def dW_gr(W_sh: gDMpm2, W_sen: gDMpm2, dW_grdesired: gDMpm2pd, f_grGreen: DoubleU[_0]) = {
    // The green share of standing mass divides W_ungr between the two pools.
    val f_ungrGreen = W_sh / (W_sh + W_sen)
    
    // Zero when green mass is already at or below its residue share.
    val dW_shgrmax = UnitMath.max(0.0(gDMpm2), W_sh - paramd.W_ungr * f_ungrGreen) / paramd.step
    val dW_sengrmax = UnitMath.max(0.0(gDMpm2), W_sen - paramd.W_ungr * (1 - f_ungrGreen)) / paramd.step

    val dW_shgrdesired = dW_grdesired * f_grGreen
    // For example, with desired 10, f_grGreen 0.6, green max 4 and senescent max 8, green gives 4
    // and senescent covers min(6, 8) = 6.
    val dW_sengrdesired = dW_grdesired * (1.0(_0) - f_grGreen)

    // When one fraction is limited, the other covers the remaining demand up to its own maximum
    if (dW_shgrdesired > dW_shgrmax && dW_sengrdesired < dW_sengrmax) {
      (dW_shgrmax, UnitMath.min(dW_grdesired - dW_shgrmax, dW_sengrmax))
    } else if (dW_shgrdesired < dW_shgrmax && dW_sengrdesired > dW_sengrmax) {
      (UnitMath.min(dW_grdesired - dW_sengrmax, dW_shgrmax), dW_sengrmax)
    } else {
      (UnitMath.min(dW_shgrdesired, dW_shgrmax), UnitMath.min(dW_sengrdesired, dW_sengrmax))
    }
  }
  
  /**
   * With f_usable 0.8, trampling equals 0.25 of the grazed amount.
   */
  def dW_tramp(dW_gract: gDMpm2pd) = (1 / paramd.f_usable - 1) * dW_gract
 
}
