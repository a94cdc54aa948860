/*
 * Advances a grassland model one step, tracking green shoot and senescent mass with their leaf
 * area indices. calc builds an Environment from the inputs and the shared pers record, then
 * computes rates and records this step's shoot production and grazing in pers. It then takes basal
 * area from basal, integrates the states and derives outputs. pers is the only state kept between
 * calls, so that order must hold.
 */
package net.briberix.sim.components.linrange.v2

import io.github.karols.units._
import net.briberix.core.logging.Logger
import net.briberix.sim.components.utilscala.UnitMath
import UnitMath._

class Linrange(initial : Initial, val param : Parameters, paramB: ParametersBasal,
                       paramD: ParametersDorm, val paramSG: ParametersSG) {
  /**
   * Starting masses turn the initial leaf area index into g/m2 through each pool's specific area,
   * so both pools start with the same LAI.
   */
  private val W_sh_init = initial.L_init/param.s_sh()
  private val W_sen_init = initial.L_init/param.s_sen
  private val dW_sh_init = 10*W_sh_init/initial.tau_init
  /**
   * pers persists across calc calls and starts with ten times the initial shoot mass spread over
   * tau_init.
   */
  private val pers = new Persistent2m2(paramB.period_BA, dW_sh_init)
  private val sen = new Senescence(paramSG)
  private val partitioning = new Partitioning(param)
  private val graz = new Grazing(paramSG)
  private val basal = new Basal(paramB)

  def calc(in : Inputs, st : States): (Rates, States, Outputs) = {
    val env = Environment(initial, param, paramD, in, pers)
    val ra = doRates(env, in, st)
    // This must run after doRates and before basal.A_B, so that basal area reflects this step's
    // production and grazing.
    pers.addProdCons(ra.dW_sh, ra.dW_shgr)
    // While initialising, basal area is carried over unchanged rather than derived from pers.
    val A_B = if(env.initialising) st.A_B else basal.A_B(pers)
    val stOut = integrate(env, ra, st, A_B)
    val out = doOutputs(env, in, ra, stOut)
    (ra, stOut, out)
  }

  private def doRates(env : Environment, in : Inputs, st : States) : Rates = {
    val dL_shd = sen.dL_shd(st.L_sh, st.L_sen, st.W_sh, env.f_wt, env.f_dorm, st.n_grow) // m2/m2 d
    val dW_shd = dL_shd/param.s_sh()                     // g/m2 d
    val dW_send = sen.dW_send(st.W_sen, env.f_wt)        // g/m2 d
    // Dead shoot mass is split between the senescent pool and a retranslocated share that
    // partitioning adds to supply.
    val (dW_sen, dW_retrans) = sen.retranslocate(dW_shd) // g/m2 d

    val (dW_sh1, dW_res1, dW_rt1) = partitioning.dW(env, st, dW_retrans, in.dW_rt_unused) //g/m2 d

    val (dW_shgr1, dW_sengr1) = graz.dW_gr(st.W_sh, st.W_sen, in.dW_offtake, in.f_green) //g/m2 d
    val dW_tramp = graz.dW_tramp(dW_shgr1 + dW_sengr1) //g/m2 d
    Rates(
      dW_sh1*param.s_sh(), dL_shd, dW_shgr1*param.s_sh(), //m2/m2 d
      dW_sen*param.s_sen, dW_send*param.s_sen, dW_sengr1*param.s_sen, //m2/m2 d
      dW_sh1,  dW_shd, dW_shgr1, //g/m2 d
      dW_sen, dW_send, dW_sengr1, dW_tramp, //g/m2 d
      dW_res1,
      if(env.initialising) initial.dW_rt_init else dW_rt1 //g/m2 d
    )
  }

  private def integrate(env : Environment, ra : Rates, st : States, A_B : DoubleU[m2_m2_BA]) : States = {
    // Explicit Euler step: net rate times param.step is added to each pool.
    val _W_sh1 = st.W_sh + (ra.dW_sh - ra.dW_shd - ra.dW_shgr)*param.step //g/m2
    val _W_sen1 = st.W_sen + (ra.dW_sen - ra.dW_send - ra.dW_sengr - ra.dW_tramp)*param.step //g/m2
    val W_res1 = st.W_res + ra.dW_res*param.step //g/m2
    val W_sh1 = if(_W_sh1 < 0.0.of[g_m2]) roundC(_W_sh1) else _W_sh1
    val W_sen1 = if(_W_sen1 < 0.0.of[g_m2]) roundC(_W_sen1) else _W_sen1

    val stResult = States( //m2/m2
    W_sh1*param.s_sh(), W_sen1*param.s_sen,
      W_sh1, W_sen1, W_res1, //g/m2
      A_B, env.T_sum, env.n_grow, env.n_dorm
    )
    // A negative senescent LAI is only logged; the state is still returned.
    if (roundC(stResult.L_sen) < 0.0) {
      Logger.ERROR("Senescent LAI less than zero: " + stResult.L_sen, null, this)
    }
    stResult
  }

  private def doOutputs(env: Environment, in: Inputs, ra: Rates, stOut: States): Outputs = {
    val W_tot = stOut.W_sh + stOut.W_sen
    Outputs(
      env.f_T, env.f_wt, env.f_dorm,
      stOut.L_sh + stOut.L_sen,
      W_tot,
      (stOut.W_sh + stOut.W_sen) / in.W_rt,
      f_c(W_tot)
    )
  }

  def initialise : States = States(
    initial.L_init, initial.L_init, W_sh_init, W_sen_init,
    param.f_resmax * W_sh_init, initial.A_Binit, 0.0.of[celsius_deg], 0L.of[day], 50L.of[day]
  )

  def f_c(W_tot : DoubleU[g_m2]) : DoubleU[_1] = {
    // Zero mass returns 0 early, so log is never taken of zero.
    if(W_tot == 0.0.of[g_m2]) return 0.0
    limit(0.0, 1.0, (19.567 * log(W_tot) - 25.42)/100.0)
  }
}
