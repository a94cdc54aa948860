/*
 * Holds the immutable records one v2 simulation step passes around: daily inputs, the rates
 * computed from them, the resulting states and derived outputs, each value typed with its unit.
 * They follow the v1 records, with the unused root assimilate of the previous day as an extra
 * input and without the green growth output. States checks itself when it is built, so a step
 * that produces a non-finite value or two positive day counters fails at once.
 */
package net.briberix.sim.components.linrange.v2

import java.time.LocalDateTime

import io.github.karols.units._

/**
 * SoilTemperature holds one value per soil layer; Environment averages the first seven.
 */
case class Inputs(
  date: LocalDateTime,

  I_global:        DoubleU[MJ_m2_d],
  T_min:           DoubleU[celsius_deg],
  T_max:           DoubleU[celsius_deg],
  T_sum_prev:      DoubleU[celsius_deg],
  tau_day:         DoubleU[min],
  dtau_day:        DoubleU[min_d],
  SoilTemperature: Array[Double],
  E_Cpot:          DoubleU[mm],
  E_Cact:          DoubleU[mm],
  theta_CA:        DoubleU[mm],

  n_grow_prev:  IntU[day],
  n_dorm_prev:  IntU[day],
  dW_rt_unused: DoubleU[g_m2_d],
  W_rt:         DoubleU[g_m2],
  dW_offtake:   DoubleU[g_m2_d],
  f_green:      DoubleU[_1]
)

case class Rates(
  dL_sh:  DoubleU[m2_m2_d],
  dL_shd: DoubleU[m2_m2_d],
  dL_shgr: DoubleU[m2_m2_d],
  dL_sen: DoubleU[m2_m2_d],
  dL_send: DoubleU[m2_m2_d],
  dL_sengr: DoubleU[m2_m2_d],

  dW_sh:    DoubleU[g_m2_d],
  dW_shd:   DoubleU[g_m2_d],
  dW_shgr:  DoubleU[g_m2_d],
  dW_sen:   DoubleU[g_m2_d],
  dW_send:  DoubleU[g_m2_d],
  dW_sengr: DoubleU[g_m2_d],
  dW_tramp: DoubleU[g_m2_d],
  dW_res:   DoubleU[g_m2_d],
  dW_rt:    DoubleU[g_m2_d]
)

case class States(
  L_sh:    DoubleU[m2_m2],
  L_sen:   DoubleU[m2_m2],
  W_sh:    DoubleU[g_m2],
  W_sen:   DoubleU[g_m2],
  W_res:   DoubleU[g_m2],
  A_B:     DoubleU[m2_m2_BA],
  T_sum:   DoubleU[celsius_deg],
  n_grow:  IntU[day],
  n_dorm:  IntU[day]
) {
  val isDormant: Boolean = n_dorm.value > 0

  /**
   * Rejects NaN and both infinities.
   */
  private def checkValid(x: Double): Boolean = { !x.isInfinity && !x.isNaN }

  // Each failed check throws AssertionError during construction.
  assert(checkValid(L_sh.value))
  assert(checkValid(L_sen.value))
  assert(checkValid(W_sh.value))
  assert(checkValid(W_sen.value))
  assert(checkValid(W_res.value))
  assert(checkValid(A_B.value))
  // Either counter may be positive, never both.
  assert(n_grow.value >= 0 && n_dorm.value == 0 || n_grow.value == 0 && n_dorm.value >= 0)
}

/**
 * Unlike States, this does no checks; fractions use the dimensionless unit _1.
 */
case class Outputs(
  f_T:          DoubleU[_1],
  f_wt:         DoubleU[_1],
  f_dorm:       DoubleU[_1],
  LAI_tot:      DoubleU[m2_m2],
  W_tot:        DoubleU[g_m2],
  RSRatio:      DoubleU[_1],
  f_c:          DoubleU[_1]
)
