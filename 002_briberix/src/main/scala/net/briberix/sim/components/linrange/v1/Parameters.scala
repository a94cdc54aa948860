/*
 * Holds a model's parameter sets and initial state as immutable case classes whose fields carry
 * units, which the karols units library checks at compile time. Four parameter groups mix in
 * timestep, so they share one daily step. The initial-state record does not mix it in. Two groups
 * check their fields when built, and one derives a field, so these values are fixed once an
 * instance exists.
 */
package net.briberix.sim.components.linrange.v1

import java.time.LocalDateTime

import io.github.karols.units._
import io.github.karols.units.SI.Short.kg

trait timestep {
  /**
   * Every mixing class gets this same one-day value unless it overrides the val.
   */
  val step: IntU[day] = 1.of[day] // modelling timestep
}

case class Parameters(isWaterLimited: Boolean,
                      f_PAR: DoubleU[_1],
                      k: DoubleU[_1],
                      e_p: DoubleU[g_MJ],
                      s_sh: DoubleU[m2_g],
                      f_s_sen: DoubleU[_1],
                      w_leaf: DoubleU[cm],
                      n_tilmax: DoubleU[per_m2_cover],
                      T_base: DoubleU[celsius_deg],
                      T_opt: DoubleU[celsius_deg],
                      f_rtmin: DoubleU[_1],
                      f_resmax: DoubleU[_1],
                      f_resmob: DoubleU[per_day],
                      tau_dayStor: DoubleU[min]
                     ) extends timestep {
  // Runs on every construction, including copy. A T_opt below T_base throws AssertionError, while
  // equal values pass.
  assert(T_opt >= T_base)
  /**
   * Computed once at construction. For example, f_s_sen 0.5 and s_sh 0.02 m2/g give 0.01 m2/g. A
   * copy with a new s_sh recomputes it.
   */
  val s_sen: DoubleU[m2_g] = f_s_sen * s_sh
}

case class ParametersSG(L_cr: DoubleU[m2_m2],
                        f_retrans: DoubleU[_1],
                        R_dbase: DoubleU[per_day],
                        R_dsenbase: DoubleU[per_day],
                        R_dshadbase: DoubleU[per_day],
                        R_dwtbase: DoubleU[per_day],
                        R_ddormbase: DoubleU[per_day],
                        W_ungr: DoubleU[g_m2],
                        f_usable: DoubleU[_1]
                       ) extends timestep

case class ParametersBasal(grazingEffect: Boolean,
                           alpha_BA1: DoubleU[_1],
                           alpha_BA2: DoubleU[_1],
                           alpha_BA3: DoubleU[_1],
                           A_Bmin: DoubleU[ha_ha_BA],
                           beta_BA: DoubleU[cover_area_ha],
                           gamma_BA: DoubleU[kg]
                          ) extends timestep

case class ParametersDorm(tau_dormmax: DoubleU[day],
                          tau_dayEarly: DoubleU[min],
                          tau_dayLate: DoubleU[min],
                          theta_dorm: DoubleU[mm],
                          T_soilStart: DoubleU[celsius_deg],
                          theta_start: DoubleU[mm]
                         ) extends timestep {
  // A tau_dayLate above tau_dayEarly throws AssertionError when the class is built, while equal
  // values pass.
  assert(tau_dayEarly >= tau_dayLate)
}

/**
 * Has no step, unlike the parameter groups. tau_init is a whole number of days, the same IntU type
 * as step.
 */
case class Initial(startDate: LocalDateTime,
                   tau_init: IntU[day],
                   L_init: DoubleU[m2_m2],
                   A_Binit: DoubleU[m2_m2_BA],
                   dW_rt_init: DoubleU[g_m2_d]
                  )
