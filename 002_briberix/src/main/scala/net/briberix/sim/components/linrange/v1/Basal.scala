/*
 * Computes basal area in m² from this and last year's production and the consumed dry matter,
 * optionally reduced by a grazing utilisation factor. A_Byearly recalculates it only on day 183
 * and carries the previous value otherwise, while A_Bnew recalculates it from the current
 * Persistent state.
 */
package net.briberix.sim.components.linrange.v1

import net.briberix.sim.components.Uantrieb._
import net.briberix.sim.components.utilscala.UnitMath._

import io.github.karols.units._
import io.github.karols.units.SI._

class Basal(paramB: ParametersBasal) {
  /** functions for basal area calculations */
  /** function for calculation of A_Byearly,
   *   i.e. A_B recalculated on day of year 183 and carried over on all other days */
  def A_Byearly(doy: datetime.DayOfYear, A_Bprev: $m2$, pers: Persistent): $m2$ =
    // On every day but 183 the caller's previous value comes back unchanged, so A_Bprev must be
    // passed on between calls.
    if (doy == (183L.of: datetime.DayOfYear))
      basalAreaFromBiomass(pers.ANPP, pers.ANPP_prev, pers.consum)
    else
      A_Bprev

  /** function for calculation of A_B (basal area) during the year,
   *   using biomass, growth and grazing component at a given point in time */
  def A_Bnew(pers: Persistent): $m2$ = {
    val fromBiomass = basalAreaFromBiomass(pers.ANPP, pers.ANPP_prev, pers.consum)
    // calculation using cover, growth and grazing component; its result is not used
    basalAreaFromCover(pers.ANPP, pers.ANPP_prev, pers.consum)
    fromBiomass
  }

  private def basalAreaFromBiomass(anppRaw: $g_m2$, anppPrevRaw: $g_m2$, dmConsumedRaw: $g_m2$): $m2$ = {
    val anpp = anppRaw.convert(g_m2_to_kg_ha)
    val anppPrev = anppPrevRaw.convert(g_m2_to_kg_ha)
    val dmConsumed = dmConsumedRaw.convert(g_m2_to_kg_ha)

    // Calculate k_utilisation (multiplicative, thus 1 is a neutral value)
    val kUtilisation: Double = if (paramB.grazingEffect) {
      val fUtilised: $ = {
        // Production must be positive when grazing is on, since it divides the consumed amount.
        assert(anpp > 0.0)
        dmConsumed / anpp
      }
      // Reverse logistic in the utilised fraction: with alpha_BA1 = 0.5, alpha_BA2 = 1 and
      // fUtilised = 0, k = 1 − 0.5/2 = 0.75.
      1.0 - paramB.alpha_BA1 / ( 1.0 + paramB.alpha_BA2 * exp(-1.0 * paramB.alpha_BA3 * fUtilised))
    } else {
      1.0
    }

    // take account of last year's biomass as well
    val A_Bmin = paramB.A_Bmin
    val beta = paramB.beta_BA
    val gamma = paramB.gamma_BA

    // Both years are summed, not averaged, scaled by beta/gamma and added to A_Bmin, then
    // multiplied by 0.01 and clamped at zero.
    val a_b = A_Bmin + kUtilisation * ((beta * (anpp + anppPrev)) / gamma)

    // limit to non-negative values
    max(0.0, a_b * (0.01 $))
  }

  private def basalAreaFromCover(anpp: $g_m2$, anppPrev: $g_m2$, dmConsumed: $g_m2$): $m2$ = {

    /** instead of basal area one can also work with cover that needs to be transferred to basal area */

    // Calculate k_utilisation (multiplicative, thus 1 is a neutral value)
    val kUtil: Double = if (paramB.grazingEffect) {
      val fUtil: $g_m2$ = dmConsumed / anpp

      1.0 - paramB.alpha_BA1 / (1.0 + paramB.alpha_BA2 * exp(-1.0 * paramB.alpha_BA3 * fUtil))
    } else {
      1.0
    }

    val A_Bmin = paramB.A_Bmin $ha $/ $m2               $* cover_ha_to_cover
    val beta = 0.0001 * ((paramB.beta_BA $/ $m2 $/ $ha) $* cover_area_ha_to_cover_area)
    val gamma = 0.005 * (paramB.gamma_BA $/ $ha).convert(implicit__kg_to_g)

    // Here the two years are averaged, after the parameters are converted to cover units.
    val res = A_Bmin + ((kUtil * beta * (anpp + anppPrev) / 2.0 $ ) /gamma)
    max((0.0 $), res )
  }
}
