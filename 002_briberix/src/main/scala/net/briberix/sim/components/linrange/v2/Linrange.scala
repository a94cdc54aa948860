/*
 * Advances a grassland plant model by one time step. calc removes grazed and trampled biomass
 * first, then computes senescence and growth rates on the grazed state. It records shoot growth in
 * a shared persistence object, updates basal area, integrates the weights and derives outputs.
 * Leaf areas are never integrated directly; they are always recomputed from weights through the
 * specific leaf areas s_sh() and s_sen. Of the helpers built once per instance, pers is the one
 * calc feeds each step, so calc should run once per step, in time order, starting from initialise.
 */
package net.briberix.sim.components.linrange.v2
import net.briberix.sim.components.utilscala.UnitMath._

import io.github.karols.units._

/**
 * Implementation of the LinrangeR Plant Growth model, containing the implementations of equations of the model.
 */

class Linrange (
  val initial:   Initial,
  val param:     Parameters,
  val paramB:    ParametersBasal,
  val paramD:    ParametersDorm,
  val paramSG:   ParametersSG) {

  /**
   * Initialises the State Variables as a function of prescribed values for Leaf Area Index and leaf-area-to weight ratios
   */
  def initialise: States =
    // Both the green and senesced pools start with the same leaf area index, reserves start at the
    // fraction f_resmax of initial shoot weight, and the counters start at zero except n_dorm,
    // which starts at 50 days.
    States(
      L_sh     = initial.L_init,
      L_sen    = initial.L_init,
      W_sh     = W_sh_init,
      W_sen    = W_sen_init,
      W_res    = param.f_resmax * W_sh_init,
      A_B      = initial.A_Binit,
      T_sum    = 0.0.of[celsius_deg],
      n_grow   = 0.of[day],
      n_dorm   = 50.of[day])

  /**
   * Calculates Rates, Outputs and new State Variables sequentially
   */
  def calc(in: Inputs, st: States): (Rates, RatesGr, States, Outputs) = {

    // The environment is built before this step's production is added to pers.
    val env = Environment(initial, param, paramD, in, pers)

    val (raGr, stGr) = doGrazing(in, st)

    val ra = doRates(env, in, stGr)
    // Must run before basal.A_B reads pers; it passes both new shoot growth and the grazed shoot
    // weight.
    pers.addProdCons(ra.dW_sh, raGr.dW_shgr)

    // While initialising, basal area is carried over unchanged.
    val A_B = if (env.initialising) stGr.A_B else basal.A_B(pers)

    val stOut = integrate(env, ra, stGr, A_B)

    val out = doOutputs(env, in, stOut)

    (ra, raGr, stOut, out)
  }

  /**
   * Calculates the effects of grazing on biomass and leaf area
   */
  private
  def doGrazing(in: Inputs, st: States): (RatesGr, States) = {
    val (dW_shgr, dW_sengr) = graz.dW_gr(st.W_sh, st.W_sen, dW_grdesired = in.dW_offtake, f_grGreen = in.f_green)
    // Trampling is sized from the total grazed weight and is later taken from the senesced pool
    // only.
    val dW_tramp = graz.dW_tramp(dW_sengr + dW_shgr)

    val raGr = RatesGr(
      dL_shgr   = dW_shgr  * param.s_sh(),
      dL_sengr  = dW_sengr * param.s_sen,
      dW_shgr   = dW_shgr,
      dW_sengr  = dW_sengr,
      dW_tramp  = dW_tramp
    )

    // Grazing is applied as its own Euler step before growth, so doRates and integrate both see
    // the reduced weights.
    val W_sh  = st.W_sh  - raGr.dW_shgr                 * param.step
    val W_sen = st.W_sen - (raGr.dW_sengr + dW_tramp)   * param.step

    val stGr = States(
      L_sh   = W_sh  * param.s_sh(),
      L_sen  = W_sen * param.s_sen,
      W_sh   = W_sh,
      W_sen  = W_sen,
      W_res  = st.W_res,
      A_B    = st.A_B,
      T_sum  = st.T_sum,
      n_grow = st.n_grow,
      n_dorm = st.n_dorm
    )

    (raGr, stGr)
  }

  /**
   * Calculates all other rates of biomass and leaf area changes
   */
  private
  def doRates(env: Environment, in: Inputs, st: States): Rates = {

    // Shoot death is computed as leaf area and converted to weight; retranslocate splits it into
    // senesced material and a part that partitioning adds to supply.
    val dL_shd    = sen.dL_shd(st.L_sh, st.L_sen, st.W_sh, env.f_wt, env.f_dorm, st.n_grow)
    val dW_shd    = dL_shd / param.s_sh()
    val dW_send   = sen.dW_send(st.W_sen, env.f_wt)

    val (dW_sen, dW_retranslocate) = sen.retranslocate(dW_shd)

    val (dW_sh, dW_res, dW_rt) =
      partitioning.dW(env, st, dW_retrans = dW_retranslocate, dW_rt_unused = in.dW_rt_unused)

    Rates(
      dL_sh    = dW_sh  * param.s_sh(),
      dL_shd   = dL_shd,
      dL_sen   = dW_sen * param.s_sen,
      dL_send  = dW_send * param.s_sen,
      dW_sh    = dW_sh,
      dW_shd   = dW_shd,
      dW_sen   = dW_sen,
      dW_send  = dW_send,
      dW_res   = dW_res,
      dW_rt    = if (env.initialising) initial.dW_rt_init else dW_rt
    )
  }

  /**
   * Explicit Euler step of length param.step: each pool gains its growth and loses its death or
   * decay, while reserves change only by the net dW_res.
   */
  private
  def integrate(env: Environment, ra: Rates, st: States, A_B: DoubleU[m2_m2_BA]): States = {
    /* Integration */
    val W_sh  = st.W_sh  + (ra.dW_sh  - ra.dW_shd)   * param.step
    val W_sen = st.W_sen + (ra.dW_sen - ra.dW_send)  * param.step
    val W_res = st.W_res + ra.dW_res  * param.step

    States(
      L_sh   = W_sh  * param.s_sh(),
      L_sen  = W_sen * param.s_sen,
      W_sh   = W_sh,
      W_sen  = W_sen,
      W_res  = W_res,
      A_B    = A_B,
      T_sum  = env.T_sum,
      n_grow = env.n_grow,
      n_dorm = env.n_dorm)
  }

  /**
   * Calculates scalar outputs as required by driver object
   */
  private
  def doOutputs(env: Environment, in: Inputs, stOut: States): Outputs = {

    val W_tot = stOut.W_sh + stOut.W_sen

    Outputs(
      f_T     = env.f_T,
      f_wt    = env.f_wt,
      f_dorm  = env.f_dorm,

      LAI_tot = stOut.L_sh + stOut.L_sen,
      W_tot   = W_tot,
      RSRatio = (stOut.W_sh + stOut.W_sen) /  in.W_rt,
      f_c     = f_c(W_tot)
    )
  }

  /**
   * These fields are initialised in declaration order, so W_sh_init must precede dW_sh_init, and
   * dW_sh_init must precede pers.
   */
  private
  val W_sh_init: DoubleU[g_m2]    = initial.L_init    / param.s_sh()   // Leaf Area Index converted into W_sh
  private
  val W_sen_init: DoubleU[g_m2]   = initial.L_init    / param.s_sen     // Leaf Area Index converted into W_sen
  private
  val dW_sh_init: DoubleU[g_m2_d] = 10 * W_sh_init    / initial.tau_init          // Growth rate converted of initial LAI assuming an initial age of 10 days for a tiller 

  private
  val pers: Persistence = new Persistent2m2 (paramB.period_BA, dW_sh_init) // For use by the basal area component
  private
  val sen       = new Senescence  (paramSG)
  private
  val partitioning   = new Partitioning(param)
  private
  val graz      = new Grazing     (paramSG)
  private
  val basal     = new Basal       (paramB)

  /**
   * Logarithmic function of total shoot biomass, limited to the range [0, 1]
   */
  private def f_c(W_tot: DoubleU[g_m2]): DoubleU[_1] = {
    // For example, W_tot = 100 g/m2 gives ln = 4.605 and (90.11 − 25.42)/100 ≈ 0.647; the result
    // clamps to 0 below about 3.7 g/m2 and to 1 above about 608 g/m2.
    if(W_tot <= 0.0.of[g_m2]) 0.0 else {
      val s1 = StrictMath.log(W_tot.value)
      val s2 = (19.567*s1 - 25.420)/100.0
      StrictMath.max(0.0,StrictMath.min(1.0,s2)).of[_1]
    }
  }
}
