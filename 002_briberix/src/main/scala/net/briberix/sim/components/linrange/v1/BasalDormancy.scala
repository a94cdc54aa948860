/*
 * Tracks the area covered by basal tissue and the dormancy state of a simulated sward. Basal cover
 * is recomputed once a year from this and last year's net primary production, optionally reduced
 * by grazing. Dormancy is a day counter that grows while day length shortens and resets when soil
 * becomes warm and moist; f_dorm turns it into a 0–1 factor.
 */
package net.briberix.sim.components.linrange.v1

import net.briberix.sim.components.utilscala.UnitMath._
import io.github.karols.units._
import io.github.karols.units.SI._

private class Basal (paramB: ParametersBasal)
{

  def A_Byearly(doy:IntU[day], A_Bprev: DoubleU[m2_m2_BA], pers:Persistent) = {
    // Cover changes only on day 183; every other day returns the previous value unchanged.
    if (doy == 183.of[day]) BA2(pers.ANPP, pers.ANPP_prev, pers.consum).of[m2_m2_BA]
    else  A_Bprev
  } 

  def A_Bnew(pers:Persistent) = {
    val A_B1 = BA2(pers.ANPP, pers.ANPP_prev, pers.consum).of[m2_m2_BA]
    val A_B1_3 = BA3(pers.ANPP, pers.ANPP_prev, pers.consum).of[m2_m2_BA]
    A_B1
  } 

  private def BA2( _ANPP: DoubleU[g_m2], _ANPPPREV: DoubleU[g_m2], _DMCONSUMED: DoubleU[g_m2]): DoubleU[ha_ha_BA] = {
    // g m-2 to kg ha-1: 1 g m-2 = 10 kg ha-1
    val ANPP = _ANPP * 10
    val ANPPPREV = _ANPPPREV * 10
    val DMCONSUMED = _DMCONSUMED * 10
 
    val k_utilisation: DoubleU[_1] = if(paramB.grazingEffect){
      // Required because the utilised fraction below divides by ANPP.
      assert(ANPP.value > 0.0)
      val f_utilised = DMCONSUMED/ANPP
      // Grazing factor 1 - a1/(1 + a2·e^(-a3·f)); with nothing consumed (f = 0) it is 1 - a1/(1 +
      // a2).
      1.0.of[_1] - paramB.alpha_BA1 / (1.0.of[_1] + paramB.alpha_BA2 * exp{-1.0.of[_1] * paramB.alpha_BA3 * f_utilised})
    }
    else 1.of[_1]
    
    val result = paramB.A_Bmin + k_utilisation * ( (paramB.beta_BA * ((ANPP + ANPPPREV))) / paramB.gamma_BA )
    // The sum is scaled by 0.01 and floored at zero.
    max(0.0,  result * 0.01.of[_1] )
  }

  //from cover_ha_to_cover to m2_m2_
  private def BA3(ANPP: DoubleU[g_m2], ANPPPREV: DoubleU[g_m2], DMCONSUMED: DoubleU[g_m2]): DoubleU[m2_m2_BA] ={
    val k_util: DoubleU[_1] = if(paramB.grazingEffect){          
                 val f_util = DMCONSUMED/ANPP
                 (1.0.of[_1] - paramB.alpha_BA1 / (1.0.of[_1] + paramB.alpha_BA2 * exp{-1.0.of[_1] * paramB.alpha_BA3 * f_util}))
                 }
                 else 1.of[_1]

    // ha ha-1 to m2 m-2 (x1), cover area per ha to per m2 (x10000), kg to g (x1000)
    val A_Bmin2 = paramB.A_Bmin
    val beta_BA2 = 0.0001 * (paramB.beta_BA * 10000)
    val gamma_BA2 = 0.005 * (paramB.gamma_BA * 1000)

    val result = A_Bmin2 + ( (k_util * beta_BA2 * (ANPP + ANPPPREV) ) / 2.0 * 1.0 / gamma_BA2 )
    max(0.0.of[m2_m2_BA], result )
  }
}

private final case class Dormancy(paramD: ParametersDorm)  extends AnyVal {

def checkDormancy(tau_day: DoubleU[min], dtau_day: DoubleU[min_d], T_soilAvg: DoubleU[celsius_deg], theta_CAavg_start: DoubleU[mm], theta_CAavg_end: DoubleU[mm], t_dorm: IntU[day]): IntU[day] = {
    // Days are lengthening or still long, so dormancy can only end: it resets only if soil is both
    // warm and moist enough.
    if(dtau_day >= 0.0.of[min_d] || tau_day > paramD.tau_dayEarly){
      if(T_soilAvg > paramD.T_soilStart && theta_CAavg_start > paramD.theta_start){
        0.of[day]
      }
      else{
        t_dorm
      }
    }
    else{
      // Below the late threshold, dormancy accumulates unconditionally; between the thresholds it
      // accumulates only while soil is dry.
      if(tau_day <= paramD.tau_dayLate){
        t_dorm + paramD.step
      }
      else if(tau_day <= paramD.tau_dayEarly && theta_CAavg_end < paramD.theta_dorm ){
          t_dorm + paramD.step
        }
        else {

          t_dorm
        }
    }
  }
  // Linear in n_dorm, capped at 1; e.g. tau_dormmax 20, n_dorm 10 gives 0.5.
  def f_dorm(n_dorm: IntU[day]): DoubleU[_1]= {
    //f_dorm is already a scaling factor with a value between 0 and 1
      min (1f, (1/paramD.tau_dormmax) * n_dorm) 
}
}
