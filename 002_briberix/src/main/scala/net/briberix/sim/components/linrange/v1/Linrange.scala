/*
 * Advances a pasture model by one time step. calc logs the day's soil temperature and soil water
 * into a Persistent history, builds an Environment from it, and derives senescence, partitioning,
 * grazing and trampling rates. It then records produced and consumed shoot mass, updates basal
 * area and integrates the pools over param.step to get new States and Outputs. The history
 * outlives each call, so initialise must seed it first, and calc must then run once per step in
 * time order.
 */
package net.briberix.sim.components.linrange.v1

import io.github.karols.units._
import io.github.karols.units.SI._

/** Pasture growth model.
  *
  * @param initial  variables holding initial values of state variables
  * @param param    variables simulating morphology and physiology of pasture
  * @param paramB   basal area parameters
  * @param paramD   dormancy parameters
  * @param paramSG  parameters for senescence and grazing
  */
class Linrange(val initial: Initial, val param: Parameters, val paramB: ParametersBasal,
               val paramD: ParametersDorm, val paramSG: ParametersSG) {

  /**
   * Shared history that every calc call appends to; Environment and Basal read it.
   */
  private val pers = new Persistent()
  private val sen = new Senescence(paramSG)
  private val partitioning = new Partitioning(param)
  private val graz = new Grazing(paramSG)
  private val basal = new Basal(paramB)

  def calc(in: Inputs, st: States): (Rates, States, Outputs) = {
    // Recorded before Environment is built, so the environment is given a history that already
    // holds this step's soil values.
    pers.addT_soil(in.T_soil)
    pers.addSoilWA(in.theta_CA)
    val env = Environment(initial, param, paramD, in, pers)
    val ra = doRates(env, in, st)
    // Recorded after the rates exist and before basal.A_Bnew, so the new basal area counts this
    // step's growth and grazing.
    pers.addProduced(ra.dW_sh)
    pers.addConsumed(ra.dW_shgr + ra.dW_sengr)
    // While initialising, basal area is carried over unchanged.
    val A_B = if (env.initialising) st.A_B else basal.A_Bnew(pers)
    val stOut = integrate(env, ra, st, A_B)
    val out = doOutputs(env, in, ra, stOut)
    (ra, stOut, out)
  }

  private def doRates(env: Environment, in: Inputs, st: States) = {
    val dL_shd = sen.dL_shd(st.L_sh, st.L_sen, st.W_sh, env.f_wt, env.f_dorm, st.n_grow)
    val dW_shd = dL_shd / param.s_sh
    val dW_send = sen.dW_send(st.W_sen, env.f_wt)
    // The dead shoot mass is split into a senescent pool gain and a retranslocated part, which
    // partitioning then uses as an input.
    val (dW_sen, dW_retrans) = sen.retranslocate(dW_shd)
    val (dW_sh, dW_res, dW_rt) = partitioning.dW(env, st, dW_retrans)
    val (dW_shgr, dW_sengr) = graz.dW_gr(st.W_sh, st.W_sen, in.dW_offtake, in.f_green)
    val dW_tramp = graz.dW_tramp(dW_shgr + dW_sengr)
    // Each leaf area rate is its mass rate times the specific area, s_sh or s_sen.
    Rates(dL_sh = param.s_sh * dW_sh, dL_shd = dL_shd, dL_shgr = param.s_sh * dW_shgr, dL_sen = param.s_sen * dW_sen,
      dL_send = param.s_sen * dW_send, dL_sengr = param.s_sen * dW_sengr, dW_sh = dW_sh, dW_shd = dW_shd,
      dW_shgr = dW_shgr, dW_sen = dW_sen, dW_send = dW_send, dW_sengr = dW_sengr, dW_tramp = dW_tramp,
      dW_res = dW_res, dW_rt = if(env.initialising) initial.dW_rt_init else dW_rt)
  }

  private def integrate(env: Environment, ra: Rates, st: States, A_B: DoubleU[m2_m2_BA]) = {
    // Explicit Euler step: pool plus net rate times step length.
    val _W_sh = st.W_sh + (ra.dW_sh - ra.dW_shd - ra.dW_shgr) * param.step
    val _W_sen = st.W_sen + (ra.dW_sen - ra.dW_send - ra.dW_sengr - ra.dW_tramp) * param.step
    val W_res = st.W_res + ra.dW_res * param.step
    // negative pools are rounded to 5 decimals
    val W_sh = if(_W_sh < 0.0.of[g_m2]) (StrictMath.round(_W_sh.value * 100000.0) / 100000.0).of[g_m2] else _W_sh
    val W_sen = if(_W_sen < 0.0.of[g_m2]) (StrictMath.round(_W_sen.value * 100000.0) / 100000.0).of[g_m2] else _W_sen
    val stResult = States(L_sh = param.s_sh * W_sh, L_sen = param.s_sen * W_sen, W_sh = W_sh, W_sen = W_sen,
      W_res = W_res, A_B = A_B, T_sum = env.T_sum, n_grow = env.n_grow, n_dorm = env.n_dorm)
    // The error is only logged; the state is still returned.
    if((StrictMath.round(stResult.L_sen.value * 100000.0) / 100000.0).of[m2_m2] < 0.0.of[m2_m2]) {
      net.briberix.core.logging.Logger.ERROR("Senescent LAI less than zero: " + stResult.L_sen.value, null, this)
    }
    stResult
  }

  private def doOutputs(env: Environment, in: Inputs, ra: Rates, stOut: States) = {
    val W_tot = stOut.W_sh + stOut.W_sen
    Outputs(f_T = env.f_T, f_wt = env.f_wt, f_dorm = env.f_dorm,
      dW_green = StrictMath.max(0.0, (ra.dW_sh - ra.dW_shd).value).of[g_m2_d] * param.step,
      LAI_tot = stOut.L_sh + stOut.L_sen,
      W_tot = W_tot, RSRatio = (stOut.W_sh + stOut.W_sen) / in.W_rt, f_c = f_c(W_tot))
  }

  def initialise: States = {
    val W_sh_init = initial.L_init / param.s_sh
    // Seeds the history with the initial shoot mass spread over 15 days as a per-day amount.
    pers.init(W_sh_init / IntUBuilder(15L).of[day])
    States(L_sh = initial.L_init, L_sen = initial.L_init, W_sh = W_sh_init, W_sen = W_sh_init,
      W_res = param.f_resmax * W_sh_init, A_B = initial.A_Binit, T_sum = DoubleUBuilder(0.0).of[celsius_deg],
      n_grow = IntUBuilder(0L).of[day], n_dorm = IntUBuilder(50L).of[day])
  }

  /** Calculates ground cover (0-1) as function of shoot dry matter.
    *
    * @param W_tot total above-ground dry matter, does not need to be in sync with L_tot
    * @return ground cover
    */
  def f_c(W_tot: DoubleU[g_m2]): DoubleU[_1] = if(W_tot.value <= 0.0) DoubleUBuilder(0.0).of else {
    // Example: W_tot=100 gives (19.567*4.605-25.42)/100 ≈ 0.647. Cover is 0 below about 3.7 g/m2
    // and reaches 1 near 607 g/m2.
    DoubleUBuilder(StrictMath.max(0.0, StrictMath.min(1.0,(19.567 * StrictMath.log(W_tot.value) - 25.42) / 100))).of
  }
}
