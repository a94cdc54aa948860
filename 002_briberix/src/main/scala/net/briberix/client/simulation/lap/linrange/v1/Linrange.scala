/*
 * Runs one time step of a shoot, senescent-mass and reserve model. calc adds soil temperature and
 * water content to a Persistent history and builds an Environment from it. It then computes rates,
 * records produced and consumed shoot mass, integrates the states and derives outputs. The helper
 * objects and the history live as long as the instance, so initialise must seed the history before
 * the first calc, and steps must be called in time order.
 */
package net.briberix.client.simulation.lap.linrange.v1

import io.github.karols.units._
import net.briberix.client.simulation.lap.utilscala.UnitMath
import net.briberix.client.simulation.lap.utilscala.UnitMath.roundC
import net.briberix.simulation.io.logging.Logger

class Linrange(val initial: Initial,
               val param: Parameters,
               val paramB: ParametersBasal,
               val paramD: ParametersDorm,
               val paramSG: ParametersSG) {

  private val pers = new Persistent
  private val sen = new Senescence(paramSG)
  private val partitioning = new Partitioning(param)
  private val graz = new Grazing(paramSG)
  private val basal = new Basal(paramB)

  def calc(in: Inputs, st: States) : (Rates, States, Outputs) = {

    pers.addT_soil(in.T_soil)
    pers.addSoilWA(in.theta_CA)
    val env = Environment(initial, param, paramD, in, pers)

    val ra = doRates(env, in, st)
    // Produced and consumed mass are recorded before basal area is updated, so basal.A_Bnew sees
    // this step's values.
    pers.addProduced(ra.dW_sh)
    pers.addConsumed(ra.dW_shgr + ra.dW_sengr)

    // While env.initialising is true, basal area keeps its previous state value instead of being
    // recomputed from the history.
    val A_B =
      if (env.initialising) st.A_B
      else basal.A_Bnew(pers)

    val stOut = integrate(env, ra, st, A_B)

    val out = doOutputs(env, in, ra, stOut)
    (ra, stOut, out)
  }

  private def doRates(env: Environment, in: Inputs, st: States): Rates = {
    /*
     * Rates
     */
    val dL_shd = sen.dL_shd(st.L_sh, st.L_sen, st.W_sh, env.f_wt, env.f_dorm, st.n_grow)
    // Leaf-area loss is converted to mass by dividing by s_sh. Rates then multiplies masses back
    // by s_sh or s_sen to get the leaf-area rates.
    val dW_shd = dL_shd / param.s_sh
    val dW_send = sen.dW_send(st.W_sen, env.f_wt)
    val (dW_sen, dW_retrans) = sen.retranslocate(dW_shd) // retranslocated not lost with senescence
    val (dW_sh, dW_res, dW_rt) = partitioning.dW(env, st, dW_retrans)

    // offtake
    val (dW_shgr, dW_sengr) = graz.dW_gr(st.W_sh, st.W_sen, in.dW_offtake, in.f_green)
    val dW_tramp = graz.dW_tramp(dW_shgr + dW_sengr)

    // During initialisation the root rate is taken from initial.dW_rt_init rather than from
    // partitioning.
    new Rates(
      dW_sh * param.s_sh, dL_shd, dW_shgr * param.s_sh, dW_sen * param.s_sen, dW_send * param.s_sen, dW_sengr * param.s_sen,
      dW_sh, dW_shd, dW_shgr, dW_sen, dW_send, dW_sengr, dW_tramp, dW_res,
      if (env.initialising) initial.dW_rt_init
      else dW_rt
    )
  }

  private def integrate(env: Environment, ra: Rates, st: States, A_B:DoubleU[m2_m2_BA]) : States = {
    // Explicit Euler step: each mass changes by its net rate times param.step. Trampling is
    // subtracted only from senescent mass.
    val _W_sh =  st.W_sh + (ra.dW_sh - ra.dW_shd - ra.dW_shgr) * param.step
    val _W_sen = st.W_sen + (ra.dW_sen- ra.dW_send - ra.dW_sengr - ra.dW_tramp)*param.step

    val W_res = st.W_res + ra.dW_res * param.step

    // Negative masses are passed through roundC. Leaf areas are then derived from these masses, so
    // L and W stay tied by s_sh and s_sen.
    val W_sh =  if(_W_sh < 0.0.of[g_m2])  roundC(_W_sh) else _W_sh
    val W_sen = if(_W_sen < 0.0.of[g_m2]) roundC(_W_sen) else _W_sen

    val stResult = new States(
      W_sh * param.s_sh, // L_sh
      W_sen * param.s_sen, // L_sen
      W_sh, //W_sh
      W_sen,
      W_res: DoubleU[g_m2],
      A_B,
      env.T_sum,
      env.n_grow,
      env.n_dorm
    )

    // A negative senescent LAI is only logged; the state is still returned.
    if (roundC(stResult.L_sen.value) < 0.0) Logger.ERROR("Senescent LAI less than zero: " + stResult.L_sen.value, null, this)
    stResult
  }

  private def doOutputs(env: Environment, in: Inputs, ra: Rates, stOut: States): Outputs = {
    val W_tot = stOut.W_sh + stOut.W_sen
    new Outputs(
      f_T = env.f_T,
      f_wt = env.f_wt,
      f_dorm = env.f_dorm,
      dW_green = UnitMath.max(0.0.of[g_m2_d], ra.dW_sh - ra.dW_shd) * param.step,
      LAI_tot = stOut.L_sh + stOut.L_sen,
      W_tot = W_tot,
      RSRatio = (stOut.W_sh + stOut.W_sen) / in.W_rt,
      f_c = f_c(W_tot)
    )
  }

  def initialise: States = {
    val W_sh_init = initial.L_init / param.s_sh //Wsh_r=Lsh_r/iT.s_sh
    // The production history is seeded with the initial shoot mass spread over 15 days as a daily
    // rate.
    pers.init(W_sh_init / 15.of[day])

    new States(
      initial.L_init,                 //Lsh_r
      initial.L_init,                 //Lsen_r
      W_sh_init,                      //W_sh_r
      W_sh_init,                      //Wsen_r
      param.f_resmax * W_sh_init,     //W_res_r
      initial.A_Binit,                //A_B_r
      0.0.of[celsius_deg],            //T_sum_y 0 Start immer in mittlerer (f_T() = 1.0)
      0.of[day],                      //n_grow_d 0Jan wachsend startet ohnehin nicht
      50.of[day]                      //n_dorm_d 50
    )
  }

  /**
   * Cover fraction is 19.567·log(W_tot)−25.42 in percent, clamped to [0,1]. For example, W_tot = 1
   * g/m² gives −0.254, which clamps to 0. Zero mass returns 0 directly, so log is never taken of
   * zero.
   */
  def f_c(W_tot: DoubleU[g_m2]): DoubleU[_1] = {
    if (W_tot == 0.0.of[g_m2]) 0.0.of[_1]
    else
      UnitMath.limit(0.0.of[_1], 1.0.of[_1], (19.567 * UnitMath.log(W_tot) - 25.42) / 100.0)
  }
}
