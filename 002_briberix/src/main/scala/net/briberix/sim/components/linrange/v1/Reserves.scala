/*
 * Decides each day how much carbon moves into or out of reserves. dW_res compares supply with sink
 * demand and bounds the result between the mobilization floor from dW_mobmax and the filling
 * ceiling from dW_resmax. Any surplus that fits nowhere is returned as overflow. The state s
 * provides shoot weight, reserve weight and dormancy.
 */
package net.briberix.sim.components.linrange.v1

import io.github.karols.units.*
import net.briberix.sim.components.utilscala.UnitMath.{max, min}

/* Equations which describe the carbohydrate reserves of a plant */
class Reserves(using param:Parameters):

  /**
   * Rate of reserve change, limited by the maximal mobilization and filling rates, and the
   * part of the assimilate surplus that cannot be stored (overflow, never negative).
   */
  def dW_res( dtau_day:AgeUnit, tau_day:Tau_day, s:States,
              //input
              dW_supply:GPerM2PerD,
              dW_sink:GPerM2PerD
            ) : ( dW_res:GPerM2PerD, dW_overflow:GPerM2PerD ) =

    val dW_diff = dW_supply - dW_sink
    // Worked case: a surplus of 5 with a ceiling of 3 stores 3. A deficit of -4 with a floor of -1
    // releases only 1.
    val dW_res = max(
      dW_mobmax(s.W_res, dtau_day, tau_day, s.isDormant),
      min(dW_resmax(s.W_sh, s.W_res), dW_diff)
    )
    // During a deficit, diff minus dW_res is negative and is clamped to zero, so overflow only
    // ever reports unstored surplus.
    val dW_overflow = max(0.0.of, dW_diff - dW_res)

    ( dW_res = dW_res,
      dW_overflow = dW_overflow
    )

  /**
   * Maximal possible filling rate of reserves is determined by the storage capacity, expressed as proportion of
   * shoot weight.
   * @param W_sh shoot dry weight (gC m-2)
   * @param W_res reserve dry weight (gC m-2)
   * @return maximal possible filling rate of reserves (gC m-2 d-1)
   */
  private def dW_resmax(W_sh:GPerM2, W_res:GPerM2) : GPerM2PerD =
    val W_resmax = param.f_resmax * W_sh
    // Dividing the free capacity by step turns it into a rate that fills the gap within one step.
    max(0.0.of, W_resmax - W_res) / param.step

  /**
   * Mobilization is switched off before the storage stage while physiological ageing is negative.
   * The maximal possible mobilization rate of reserves is proportional to the reserves
   * @param W_res carbohydrate reserves (gC m-2)
   * @param dtau_day rate of physiological ageing (d d-1)
   * @param tau_day physiological ageing (d)
   * @param isDormant true if plant is in dormancy phase
   * @return  maximal mobilization rate of reserves dW_mobmax (gC m-2 d-1)
   */
  private def dW_mobmax(W_res:GPerM2, dtau_day:AgeUnit, tau_day:Tau_day, isDormant:Boolean) : GPerM2PerD =
    if tau_day < param.tau_dayStor && dtau_day < 0.0.of then
      0.0.of
    else if !isDormant then
      -param.f_resmob * W_res
    else 0.0.of

end Reserves
