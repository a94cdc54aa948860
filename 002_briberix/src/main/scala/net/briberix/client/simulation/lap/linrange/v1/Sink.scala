/*
 * Computes the daily potential shoot growth demand from leaf expansion. Temperature drives
 * single-leaf growth, which is scaled by basal area and maximum tillers, then reduced by dormancy
 * and divided by s_sh.
 */
package net.briberix.sim.components.linrange.v1

import scala.math.{log, max}

import io.github.karols.units._
import io.github.karols.units.SI._
import io.github.karols.units.defining._

class Sink(
  param: Parameters
) {
  /** Default (potential) sink strength [g m-2 d-1] */
  def dW_sink(T: Double, BA: Double, f_dorm: Double): Double =
    (1.0 - f_dorm) * dL_sink(T, BA) / param.s_sh

  /** Potential (as temperature-controlled) leaf area increment per ground area [cm² cm-2 d-1] */
  private def dL_sink(T: Double, BA: Double): Double =
    // cm2 leaf area per tiller to m2: divided by 10000.
    BA * param.n_tilmax * (this.dl_leaf(T) * param.w_leaf) / 10000.0

  /** Potential (as temperature-controlled) single-leaf area increment per ground area [cm² leaf-1 d-1] */
  private def dl_leaf(T: Double): Double = if (T > param.T_base)
    // At T = 10 this gives 0.83·2.303 − 0.892 ≈ 1.02. The log term turns negative below about 2.9,
    // so max clamps it to zero.
    max(0.0, 0.83 * log(T) - 0.8924)
  else
    0.0
}
