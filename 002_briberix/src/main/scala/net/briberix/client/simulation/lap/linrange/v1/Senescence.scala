/*
 * Computes daily leaf death, the split of dead shoot mass into senescent and retranslocated parts,
 * and the decay of senescent mass, all scaled by ParametersSG. dL_shd sums the relative death
 * rates from the private R_d helpers and turns them into a fraction of leaf area lost per step.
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

class Senescence(paramd: ParametersSG) {

  def dL_shd(L_sh: m2pm2, L_sen: m2pm2, W_sh: gDMpm2,f_wt: DoubleU[_0], f_dorm: DoubleU[_0], n_grow: Double): mpd = {
    // The term 1 - exp(-R) converts a rate into a lost fraction, so R 0.1 removes about 9.5% of
    // L_sh before division by step.
    L_sh * (1.0(_0) - exp(-R_dL(L_sh + L_sen, f_wt, f_dorm, n_grow))) / paramd.step
  }
  
  def retranslocate(dW_shd: gDMpm2pd): (gDMpm2pd, gDMpm2pd) = {
    // The two parts always add back up to dW_shd.
    val dW_sen = dW_shd * (1 - paramd.f_retrans)
    val dW_retrans = dW_shd * paramd.f_retrans
    
    (dW_sen, dW_retrans)
  }

  // Relative death rate: base rate ramping up with growing days, plus shading or water stress, plus dormancy
  private def R_dL(L_tot: m2pm2, f_wt: DoubleU[_0], f_dorm: DoubleU[_0], n_grow: Double) = {
    // The base rate ramps linearly until n_grow reaches 1/R_dbase; with R_dbase 0.05 it is half at
    // 10 days and full at 20. Only the larger of the shading and water terms counts.
    paramd.R_dbase * UnitMath.min(1.0(_0), n_grow / (1 / paramd.R_dbase)) + 
      UnitMath.max(R_dshad(L_tot), R_dwt(f_wt)) + R_ddorm(f_dorm)
  }

  /**
   * Zero while total leaf area stays at or below L_cr, rising to R_dshadbase at twice L_cr.
   */
  private def R_dshad(L_tot: m2pm2) = limit(0.0(pd), paramd.R_dshadbase, paramd.R_dshadbase * (L_tot - paramd.L_cr) / paramd.L_cr)

  private def R_dwt(f_wt: DoubleU[_0]) = (1.0(_0) - f_wt) * paramd.R_dwtbase

  private def R_ddorm(f_dorm: DoubleU[_0]) = f_dorm * paramd.R_ddormbase
  
  def dW_send(W_sen: gDMpm2, f_wt: DoubleU[_0]): gDMpm2pd = {
    // Fully watered swards (f_wt 1) decay at twice the base rate.
    W_sen * (paramd.R_dsenbase + paramd.R_dsenbase * f_wt)
  }
}
