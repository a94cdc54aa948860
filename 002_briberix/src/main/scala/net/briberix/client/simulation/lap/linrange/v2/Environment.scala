/*
 * Builds one day's environmental state for the grassland model. Environment.apply takes the day's
 * Inputs and derives mean air temperature, the run day, soil temperature and dormancy days. It
 * packs these, together with temperature and water limitation factors, into an immutable
 * Environment. Each call first appends soil temperature and water to the shared Persistence, then
 * reads its running averages back.
 */
package net.briberix.client.simulation.lap.linrange.v2

import io.github.karols.units._
import io.github.karols.units.SI._
import io.github.karols.units.SIprefixes._
import io.github.karols.units.SIbase._
import java.time.temporal.ChronoUnit
import net.briberix.client.simulation.lap.utilscala._

class Environment(
  val in: Inputs,
  val doy: Int["d"],
  val runDay: Int["d"],
  val initialising: Boolean,
  val I_0: Double["μmol s^-1 m^-2"],
  val T: Double["°C"],
  val T_sum: Double["°Cd"],
  T_soil: Double["°C"],
  val n_grow: Int["d"],
  val n_dorm: Int["d"],
  val f_dorm: Double,
  val f_T: Double,
  val f_wt: Double) { }

object Environment {

  def apply (
    initial: Initial,
    param: Parameters,
    paramD: ParametersDorm,
    in: Inputs,
    pers: Persistence): Environment = {

    def T_sum(doy: Int["d"], T: Double["°C"], T_sum_prev: Double["°Cd"], dt_dorm: Int["d"], f_dorm: Double) = {
      // A drop in dormancy days since yesterday resets the thermal sum to zero. Otherwise
      // degree-days above T_base accumulate, damped by dormancy: with T 15, T_base 5 and f_dorm
      // 0.2, the sum grows by 8 °Cd.
      if (dt_dorm < 0(d)) 0.0(°C*d)
      else {
        val T_sum = T_sum_prev + UnitMath.max(0.0(°C), T - param.T_base)*(1 - f_dorm)
        T_sum
      }
    }

    // Rises linearly from 0 at T_base to 1 at T_opt and is clamped to that range outside it.
    def f_T(T: Double["°C"]) = UnitMath.limit(0.0, 1.0, (T - param.T_base) / (param.T_opt - param.T_base))
    def f_wt(initialising: Boolean, E_Cpot: Double["mm d^-1"], E_Cact: Double["mm d^-1"]) =
      if (param.isWaterLimited && !initialising) {
        if (E_Cpot > 0(mm/d)) UnitMath.min(1.0, E_Cact / E_Cpot) else 0.0
      } else 1.0

    val doy = in.date.getDayOfYear()(d)
    val T = (in.T_min + in.T_max) / 2.0
    // The start date counts as day 1, so initialising holds through day tau_init.
    val runDay = (ChronoUnit.DAYS.between(initial.startDate, in.date) + 1)(d)
    val initialising = runDay <= initial.tau_init
    val TempLayers = 7
    // mean temperature of the uppermost soil layers
    val T_soil = (in.SoilTemperature.view.take(TempLayers).reduceLeft(_ + _): Double)(°C) / TempLayers
    pers.addSoil(T_soil, in.theta_CA)
    val dorm = new Dormancy(paramD)
    val n_dorm = UnitMath.min(365(d), dorm.checkDormancy(in.tau_day, in.dtau_day, pers.T_soilAvg, pers.theta_CAavg(5), pers.theta_CAavg(14), in.n_dorm_prev, in.T_min))
    val dt_dorm = n_dorm - in.n_dorm_prev
    val n_grow = if (n_dorm > 0(d)) 0(d) else in.n_grow_prev + 1(d)
    val f_dorm = dorm.f_dorm(n_dorm)
    new Environment(in, doy, runDay, initialising,
      param.f_PAR*in.I_global,
      T,
      T_sum(doy, T, in.T_sum_prev, dt_dorm, f_dorm),
      T_soil,
      n_grow,
      n_dorm,
      f_dorm,
      f_T(T),
      f_wt(initialising, in.E_Cpot, in.E_Cact))
  }
}
