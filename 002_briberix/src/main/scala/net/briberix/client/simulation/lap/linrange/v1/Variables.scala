/*
 * Holds the unit-typed records passed through one daily step of a simulation: weather, soil and
 * water inputs, leaf-area and biomass rates, state variables and auxiliary outputs. Inputs derives
 * a mean soil temperature when it is built. States validates itself in its constructor, so any bad
 * state fails as soon as it is created or copied. States allows at most one of n_grow and n_dorm
 * to be above zero, neither negative, and isDormant reads only n_dorm.
 */
package net.briberix.client.simulation.lap.linrange.v1

import java.time.LocalDateTime
import io.github.karols.units._

// inputs
case class Inputs(
  date: LocalDateTime,
  I_global: DoubleU[MJ_m2_d],
  T_min: DoubleU[celsius_deg],
  T_max: DoubleU[celsius_deg],
  T_sum_prev: DoubleU[celsius_deg],
  tau_day: DoubleU[min],
  dtau_day: DoubleU[min_d],
  SoilTemperature: Array[Double],
  E_Cpot: DoubleU[mm],
  E_Cact: DoubleU[mm],
  theta_CA: DoubleU[mm],
  n_grow_prev: IntU[day],
  n_dorm_prev: IntU[day],
  W_rt: DoubleU[g_m2],
  dW_offtake: DoubleU[g_m2_d],
  f_green: DoubleU[_1])
{
  // calculate average soil temperature
  val TempLayers = 7
  /**
   * Sums the first seven layer values and divides by seven; seven layers of 10 give 70 / 7 = 10.
   * An empty array makes reduceLeft throw.
   */
  val T_soil: DoubleU[celsius_deg] = SoilTemperature.take(TempLayers).reduceLeft(_+_).of[celsius_deg] / TempLayers
}

// rates
case class Rates(
  dL_sh: DoubleU[m2_m2_d],
  dL_shd: DoubleU[m2_m2_d],
  dL_shgr: DoubleU[m2_m2_d],
  dL_sen: DoubleU[m2_m2_d],
  dL_send: DoubleU[m2_m2_d],
  dL_sengr: DoubleU[m2_m2_d],
  dW_sh: DoubleU[g_m2_d],
  dW_shd: DoubleU[g_m2_d],
  dW_shgr: DoubleU[g_m2_d],
  dW_sen: DoubleU[g_m2_d],
  dW_send: DoubleU[g_m2_d],
  dW_sengr: DoubleU[g_m2_d],
  dW_tramp: DoubleU[g_m2_d],
  dW_res: DoubleU[g_m2_d],
  dW_rt: DoubleU[g_m2_d])

// states
case class States(
  L_sh: DoubleU[m2_m2],
  L_sen: DoubleU[m2_m2],
  W_sh: DoubleU[g_m2],
  W_sen: DoubleU[g_m2],
  W_res: DoubleU[g_m2],
  A_B: DoubleU[m2_m2_BA],
  T_sum: DoubleU[celsius_deg],
  n_grow: IntU[day],
  n_dorm: IntU[day])
{
  // check state variable validity
  private def checkValid(x: Double): Boolean = !x.isInfinity && !x.isNaN
  // These run on every construction, including copy, and reject only NaN or infinity; negative
  // values still pass.
  assert(checkValid(L_sh.value))
  assert(checkValid(L_sen.value))
  assert(checkValid(W_sh.value))
  assert(checkValid(W_sen.value))
  assert(checkValid(W_res.value))
  assert(checkValid(A_B.value))

  // durations cannot be negative
  assert((n_grow >= 0.0.of && n_dorm == 0.0.of) || (n_grow == 0.0.of && n_dorm >= 0.0.of))

  // check dormancy status
  val isDormant: Boolean = n_dorm.value > 0
}

// outputs of auxiliary variables
case class Outputs(
  f_T: DoubleU[_1],
  f_wt: DoubleU[_1],
  f_dorm: DoubleU[_1],
  dW_green: DoubleU[g_m2],
  LAI_tot: DoubleU[m2_m2],
  W_tot: DoubleU[g_m2],
  RSRatio: DoubleU[_1],
  f_c: DoubleU[_1])
