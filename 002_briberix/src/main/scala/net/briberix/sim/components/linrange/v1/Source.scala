/*
 * Computes daily gross canopy assimilation from radiation. efficiency scales e_p by the
 * temperature and water factors. dW_photo applies that efficiency to the light intercepted by the
 * whole canopy and credits only the L_sh share of it. No state is kept between calls.
 */
package net.briberix.sim.components.linrange.v1

import io.github.karols.units.*
import net.briberix.sim.components.utilscala.UnitMath.exp

/** Equations which describe carbohydrate sources (photosynthesis) */
class Source(using param:Parameters):

  /**
   * calculation of daily gross canopy photosynthesis and daily C assimilate supply
   * Based on daily sum irradiance, the photosynthesis efficiency and light profile within the canopy,
   * maximal daily gross carbohydrate assimilation is calculated.  Dependent on the still physiologically
   * effective LAI actual maximal gross carbohydrate assimilation is defined.
   * @param I_0 daily sum of global radiation (MJ m-2 d-1)
   * @param L_sh LAI of sunlit leaves (m2 m-2)
   * @param L_sen living LAI (non-sensecent, m2 m-2)
   * @param f_T temperature influence on efficiency (0-1)
   * @param f_wt water stress influence on efficiency (0-1)
   */
  def dW_photo(I_0:MJPerM2PerD, L_sh:M2PerM2, L_sen:M2PerM2, f_T:DoubleU[_1], f_wt:DoubleU[_1]): GPerM2PerD =
    // The total must be positive, because the sunlit share L_sh / L_tot divides by it.
    val L_tot = L_sh + L_sen
    val e = efficiency(
      param.e_p,
      f_T,
      f_wt
    )
    // Interception follows an exponential light profile. For example, with k = 0.5 and L_tot = 2,
    // 1 - e^-1 ≈ 0.63 of I_0 is absorbed.
    e * (L_sh/L_tot) * (1.0.of[_1] - exp(-param.k * L_tot)) * I_0

  /**
   * efficiency for canopy photosynthesis incl. temperature and water stress influence
   * @param e_p photosynthesis efficiency (g MJ-1)
   * @param f_T temperature influence (0-1)
   * @param f_wt water stress influence (0-1)
   * @return efficiency (g MJ-1)
   */
  private def efficiency(e_p:GPerMJ, f_T:DoubleU[_1], f_wt:DoubleU[_1]): GPerMJ =
    f_T * f_wt * e_p

end Source
