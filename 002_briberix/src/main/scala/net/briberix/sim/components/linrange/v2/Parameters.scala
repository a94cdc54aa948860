/*
 * Holds the model's fixed inputs as immutable case classes whose numeric fields carry units from
 * io.github.karols.units. Most of them mix in timestep, so they share a one-day step. Parameters
 * checks its bounds when it is built and works out s_sen once at that point. Fields typed () =>
 * DoubleU are functions that run each time they are called, not stored numbers.
 */
package net.briberix.sim.components.linrange.v2

import java.time.LocalDateTime

import io.github.karols.units._

trait timestep {
  /**
   * This is a Long of one day, and every class that extends timestep gets the same value.
   */
  val step = 1L.of[day]
}

case class Parameters(
  isWaterLimited:   Boolean,
  f_PAR:            DoubleU[_1],
  k:                DoubleU[_1],
  e_p:              DoubleU[g_MJ],
  s_sh:             () => DoubleU[m2_g],
  f_s_sen:          DoubleU[_1],
  w_leaf:           () => DoubleU[cm],
  n_tilmax:         () => DoubleU[per_m2_cover],
  T_base:           DoubleU[celsius_deg],
  T_opt:            DoubleU[celsius_deg],
  f_rtmin:          DoubleU[_1],
  f_rtmax:          DoubleU[_1],
  f_resmax:         DoubleU[_1],
  f_resmob:         DoubleU[per_day],
  tau_dayRes:       DoubleU[min]
) extends timestep
{
  // Construction throws an AssertionError when T_opt is below T_base, for example T_base 5 and
  // T_opt 3. Equal values pass.
  assert(T_opt >= T_base)
  assert(f_rtmax >= f_rtmin)
  /**
   * This calls s_sh once, when the object is built. For example, f_s_sen 0.5 and s_sh() 0.02 give
   * an s_sen of 0.01.
   */
  val s_sen:        DoubleU[m2_g] = f_s_sen * s_sh()
}
case class ParametersSG(
  L_cr:             DoubleU[m2_m2],
  f_retrans:        () => DoubleU[_1],
  R_dbase:          () => DoubleU[per_day],
  R_dsenbase:       DoubleU[per_day],
  R_dshadbase:      DoubleU[per_day],
  R_dwtbase:        DoubleU[per_day],
  R_ddormbase:      DoubleU[per_day],
  W_ungr:           DoubleU[g_m2],
  f_usable:         DoubleU[_1]
) extends timestep
case class ParametersBasal(
  grazingEffect:    Boolean,
  alpha_BA1:        DoubleU[_1],
  alpha_BA2:        DoubleU[_1],
  alpha_BA3:        DoubleU[_1],
  A_Bmin:           DoubleU[m2_m2_BA],
  beta_BA:          DoubleU[m2_m2_BA],
  gamma_BA:         DoubleU[g_m2],
  period_BA:        Double
) extends timestep
case class ParametersDorm(
  tau_dormmax:      DoubleU[day],
  tau_dayEarly:     DoubleU[min],
  tau_dayLate:      DoubleU[min],
  theta_dorm:       DoubleU[mm],
  T_soilStart:      DoubleU[celsius_deg],
  theta_start:      DoubleU[mm]
) extends timestep {
  // Construction fails unless tau_dayEarly is at least tau_dayLate.
  assert(tau_dayEarly >= tau_dayLate)
}

/**
 * This class does not extend timestep, so it has no step field.
 */
case class ParametersDegradation(
  A_Bmin:           DoubleU[m2_m2_BA],
  A_Bmax:           DoubleU[m2_m2_BA],
  f_retrans:        DoubleU[_1],
  f_retrans_d:      DoubleU[_1],
  f_retrans_u:      DoubleU[_1],
  n_tilmax:         DoubleU[per_m2_cover],
  n_tilmax_d:       DoubleU[per_m2_cover],
  n_tilmax_u:       DoubleU[per_m2_cover],
  R_dbase:          DoubleU[per_day],
  R_dbase_d:        DoubleU[per_day],
  R_dbase_u:        DoubleU[per_day],
  s_sh:             DoubleU[m2_g],
  s_sh_d:           DoubleU[m2_g],
  s_sh_u:           DoubleU[m2_g],
  w_leaf:           DoubleU[cm],
  w_leaf_d:         DoubleU[cm],
  w_leaf_u:         DoubleU[cm]
)
/**
 * This class also has no step field. startDate is a LocalDateTime and carries no unit.
 */
case class Initial(
  startDate:  LocalDateTime,
  tau_init:   IntU[day],
  L_init:     DoubleU[m2_m2],
  A_Binit:    DoubleU[m2_m2_BA],
  dW_rt_init: DoubleU[g_m2_d]
)
