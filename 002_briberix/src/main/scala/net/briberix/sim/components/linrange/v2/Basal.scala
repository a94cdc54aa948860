/*
 * Computes a grazing-adjusted basal value from a Persistence state's ANPP, previous expected ANPP
 * and consumption, never returning less than 0.01.
 */
package net.briberix.sim.components.linrange.v2

import io.github.karols.units.SI

class Basal(paramB: ParametersBasal) {

  def A_B(pers: Persistence) = {

    import SI.y
    BA4(pers.ANPP(), (365 *: y) * pers.ANPP_prev_exp(), pers.consum())

  }

  private def BA4(ANPP: Double, ANPP_AVG: Double, DMCONSUMED: Double) = {

    // Zero ANPP makes this ratio infinite or NaN.
    val f_util = DMCONSUMED / ANPP

    val k_util = {
      if (paramB.grazingEffect) {
        import paramB._
        1 - alpha_BA1 / (1 + alpha_BA2 * math.exp(-1 * alpha_BA3 * f_util))
      } else 1.0
    }

    // The log term shrinks as k_util falls with heavier grazing, and the 0.01 floor holds even
    // when the sum goes negative.
    math.max(0.01, paramB.A_Bmin + k_util * paramB.beta_BA * math.log(paramB.gamma_BA * ANPP_AVG))

  }
}
