/*
 * Derives one day's driving conditions for the linrange model from that day's inputs, the
 * parameters and the persistent state, and freezes them in an immutable Environment. These
 * conditions are calendar counters, mean air and soil temperature, PAR irradiance, dormancy
 * counts, the thermal sum and three limiting factors between 0 and 1. The companion apply adds the
 * soil values to the persistence object before passing that same object to the dormancy check.
 */
package net.briberix.sim.components.linrange.v2

import java.time.temporal.ChronoUnit

import io.github.karols.units._
import io.github.karols.units.SI._
import io.github.karols.units.defining._
import net.briberix.sim.components.utilscala.UnitMath._

/**
 * T_soil has no val, so unlike the other arguments it is not exposed as a field.
 */
protected[v2] class Environment(val in: Inputs, // more convenient this way, also in Rates and States
                                val doy: IntU[`d`],
                                val runDay: IntU[`d`],
                                val initialising: Boolean,
                                val I_0: DoubleU[`W/m**2`],
                                val T: DoubleU[`°C`],
                                val T_sum: DoubleU[`°C*d`],
                                T_soil: DoubleU[`°C`],
                                val n_grow: IntU[`d`],
                                val n_dorm: IntU[`d`],
                                val f_dorm: DoubleU[`1`],
                                val f_T: DoubleU[`1`],
                                val f_wt: DoubleU[`1`])

protected[v2] object Environment {

  def apply(initial: Initial,
            param: Parameters,
            paramD: ParametersDorm,
            in: Inputs,
            pers: Persistence): Environment = {

    val doy = in.date.getDayOfYear.of[`d`]

    val T: DoubleU[`°C`] = (in.T_min + in.T_max) / 2.0

    // The start date counts as day 1: a start on 1 January and an input date of 3 January give
    // runDay 3.
    val runDay = (ChronoUnit.DAYS.between(initial.startDate, in.date) + 1L).of[`d`]
    val initialising = runDay <= initial.tau_init

    // mean soil temperature of the first seven layers
    val T_soil = in.SoilTemperature.view.take(7).reduceLeft(_ + _).of[`°C`] / 7
    pers.addSoil(T_soil, in.theta_CA)

    val (n_dorm, n_grow) = new Dormancy(paramD).checkDormancy(in, pers)
    // This is negative only when the dormancy count dropped below the previous day's value.
    val dt_dorm = n_dorm - in.n_dorm_prev
    val _f_dorm = f_dorm(paramD, n_dorm)

    new Environment(in = in,
                    doy = doy,
                    runDay = runDay,
                    initialising = initialising,
                    I_0 = param.f_PAR * in.I_global,
                    T = T,
                    T_sum = T_sum(param, doy, T, in.T_sum_prev, dt_dorm, _f_dorm),
                    T_soil = T_soil,
                    n_grow = n_grow,
                    n_dorm = n_dorm,
                    f_dorm = _f_dorm,
                    f_T = f_T(param, T),
                    f_wt = f_wt(param, initialising, in.E_Cpot, in.E_Cact))
  }

  private def T_sum(param: Parameters,
                    doy: IntU[`d`],
                    T: DoubleU[`°C`],
                    T_sum_prev: DoubleU[`°C*d`],
                    dt_dorm: IntU[`d`],
                    f_dorm: DoubleU[`1`]): DoubleU[`°C*d`] = {
    // A fall in the dormancy count resets the thermal sum to zero; otherwise it grows. For
    // example, with T 15, T_base 5 and f_dorm 0.5 the increment is 5 °C·d.
    if (dt_dorm < 0L.of[`d`]) {
      0.0.of[`°C*d`]
    } else {
      val increment = max(0.0.of[`°C`], T - param.T_base) * (1.0 - f_dorm)
      T_sum_prev + increment
    }
  }

  private def f_T(param: Parameters, T: DoubleU[`°C`]): DoubleU[`1`] = {
    // The factor rises linearly from 0 at T_base to 1 at T_opt and is clamped outside that span;
    // with T_base 0 and T_opt 20, a T of 10 gives 0.5.
    val dTadj = param.T_opt - param.T_base
    val dTfactor = (T - param.T_base) / dTadj
    max(0.0, min(1.0, dTfactor))
  }

  private def f_wt(param: Parameters,
                   initialising: Boolean,
                   E_Cpot: DoubleU[`mm/d`],
                   E_Cact: DoubleU[`mm/d`]): DoubleU[`1`] = {
    if (param.isWaterLimited && !initialising) {
      // The actual-to-potential ratio is capped at 1, and zero potential gives 0.
      if (E_Cpot > 0L.of[`mm/d`])
        min(1.0, E_Cact / E_Cpot)
      else
        0.0
    } else // initial phase is always assumed to have enough water.
      1.0
  }

  def f_dorm(paramD: ParametersDorm, n_dorm: IntU[`d`]): DoubleU[`1`] =
    // The factor grows linearly with the dormancy days and saturates at 1; with tau_dormmax 10,
    // four days give 0.4.
    min(1.0, 1.0 / paramD.tau_dormmax * n_dorm)

}
