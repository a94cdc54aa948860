/*
 * Holds the simulation-variable handles and running state that the Linrange biomass code reads and
 * updates. The mixing class supplies briberix. getSimVariables must then run once to bind every
 * handle by its framework name, because each field starts as null and the getters dereference it.
 * The getters read current values through the inherited implicit conversions. The queues and
 * scalar vars below are mutable memory carried between calls.
 */
package net.briberix.sim.components.linrange.v1.ses

import net.briberix.sim.util.FWSimVariable
import net.briberix.sim.wrapper.JavaBriberixWrapper

import scala.collection.mutable


trait BiomassVars extends FWSimVarConversionsNoUnits {

  /**
   * Abstract: the mixing class must provide the wrapper before getSimVariables runs, since that
   * method resolves every name through it.
   */
  val briberix: JavaBriberixWrapper

  // variables

  var Offtake: FWSimVariable[Double] = null
  var GFD: FWSimVariable[Double] = null
  var LAI: FWSimVariable[Double] = null
  var LAI_sen: FWSimVariable[Double] = null
  var W_sh: FWSimVariable[Double] = null
  var W_sen: FWSimVariable[Double] = null
  var W_res: FWSimVariable[Double] = null
  /**
   * Bound to the SlimRoots component's total root biomass rather than a Linrange variable, so its
   * value comes from that component.
   */
  var W_rt: FWSimVariable[Double] = null
  var BA: FWSimVariable[Double] = null
  /**
   * Typed as boxed Integer, so getDormCount widens it with doubleValue; the implicit Double
   * conversion would cast an Integer to Double and throw.
   */
  var dormCount: FWSimVariable[Integer] = null
  var dormRDR: FWSimVariable[Double] = null
  var f_T: FWSimVariable[Double] = null
  var Tsum: FWSimVariable[Double] = null
  var Temp: FWSimVariable[Double] = null
  var Prec: FWSimVariable[Double] = null
  var DayL: FWSimVariable[Double] = null
  var dLAI: FWSimVariable[Double] = null
  var dLAI_d: FWSimVariable[Double] = null
  var dLAI_gr: FWSimVariable[Double] = null
  var dLAI_sen: FWSimVariable[Double] = null
  var dLAI_send: FWSimVariable[Double] = null
  var dLAI_sengr: FWSimVariable[Double] = null
  var dW_sh: FWSimVariable[Double] = null
  var dW_shd: FWSimVariable[Double] = null
  var dW_shgr: FWSimVariable[Double] = null
  var dW_sen: FWSimVariable[Double] = null
  var dW_send: FWSimVariable[Double] = null
  var dW_sengr: FWSimVariable[Double] = null
  var dW_tramp: FWSimVariable[Double] = null
  var dW_res: FWSimVariable[Double] = null
  var dW_rt: FWSimVariable[Double] = null
  var GrGrowth: FWSimVariable[Double] = null
  var WA: FWSimVariable[Double] = null
  var WAC: FWSimVariable[Double] = null
  var Tran: FWSimVariable[Double] = null
  var Evap: FWSimVariable[Double] = null
  var Runoff: FWSimVariable[Double] = null
  var SoilSurfaceTemp: FWSimVariable[Double] = null
  /**
   * The only array-valued handle, so its value must be read as an array rather than through the
   * Double conversion.
   */
  var STMP: FWSimVariable[Array[Double]] = null
  var LayerThickness: FWSimVariable[Double] = null

  /**
   * The framework names often differ from the field names, as when Offtake reads Linrange.iOfftake
   * and Runoff reads SlimWater.WFAST, so renaming a variable means changing the string here.
   * Calling this again rebinds every field.
   */
  def getSimVariables(): Unit = {
    Offtake = briberix.getSimVariable("Linrange.iOfftake")
    GFD = briberix.getSimVariable("Linrange.iGFD")
    LAI = briberix.getSimVariable("Linrange.LAI")
    LAI_sen = briberix.getSimVariable("Linrange.LAI_sen")
    W_sh = briberix.getSimVariable("Linrange.W_sh")
    W_sen = briberix.getSimVariable("Linrange.W_sen")
    W_res = briberix.getSimVariable("Linrange.W_res")
    W_rt = briberix.getSimVariable("SlimRoots.TotalRootBiomass")
    BA = briberix.getSimVariable("Linrange.BA")
    dormCount = briberix.getSimVariable("Linrange.DormCount")
    dormRDR = briberix.getSimVariable("Linrange.DormRDR")
    f_T = briberix.getSimVariable("Linrange.f_T")
    Tsum = briberix.getSimVariable("Linrange.Tsum")
    Temp = briberix.getSimVariable("weather.AirTemperatureMean")
    Prec = briberix.getSimVariable("weather.Rain")
    DayL = briberix.getSimVariable("dl.DayLength")
    dLAI = briberix.getSimVariable("Linrange.dLAI")
    dLAI_d = briberix.getSimVariable("Linrange.dLAI_d")
    dLAI_gr = briberix.getSimVariable("Linrange.dLAI_gr")
    dLAI_sen = briberix.getSimVariable("Linrange.dLAI_sen")
    dLAI_send = briberix.getSimVariable("Linrange.dLAI_send")
    dLAI_sengr = briberix.getSimVariable("Linrange.dLAI_sengr")
    dW_sh = briberix.getSimVariable("Linrange.dW_sh")
    dW_shd = briberix.getSimVariable("Linrange.dW_shd")
    dW_shgr = briberix.getSimVariable("Linrange.dW_shgr")
    dW_sen = briberix.getSimVariable("Linrange.dW_sen")
    dW_send = briberix.getSimVariable("Linrange.dW_send")
    dW_sengr = briberix.getSimVariable("Linrange.dW_sengr")
    dW_tramp = briberix.getSimVariable("Linrange.dW_tramp")
    dW_res = briberix.getSimVariable("Linrange.dW_res")
    dW_rt = briberix.getSimVariable("Linrange.dW_rt")
    GrGrowth = briberix.getSimVariable("Linrange.GrGrowth")
    WA = briberix.getSimVariable("SlimWater.TotalWaterContent")
    WAC = briberix.getSimVariable("SlimWater.TotalCropAvailWaterContent")
    Tran = briberix.getSimVariable("SlimWater.Transpiration")
    Evap = briberix.getSimVariable("SlimWater.Evaporation")
    Runoff = briberix.getSimVariable("SlimWater.WFAST")
    SoilSurfaceTemp = briberix.getSimVariable("SnowCoverCalculator.SoilSurfaceTemperature")
    STMP = briberix.getSimVariable("STMPsimCalculator.SoilTempArray")
    LayerThickness = briberix.getSimVariable("slim.THICKL")
  }

  /**
   * Sums the two raw getValue results directly, so the result type is whatever getValue yields,
   * while the getters below are declared Double and convert implicitly.
   */
  def getW_tot = W_sh.getValue + W_sen.getValue
  def getW_sh:Double = W_sh
  def getW_sen:Double = W_sen
  def getW_res:Double = W_res
  def getW_rt:Double = W_rt
  def getBA:Double = BA
  /**
   * Unlike the getters above, this one unboxes explicitly to stay clear of the Integer-to-Double
   * cast.
   */
  def getDormCount:Double = dormCount.getValue.doubleValue()
  /**
   * Adds whatever values sumPrec holds right now; an empty queue gives 0.0.
   */
  def getSumPrec:Double = sumPrec.sum

  // memory places for calculations
  val prodAboveGround = mutable.Queue[Double]()
  /**
   * These queues are vals, so each queue object lasts as long as the instance and only its
   * contents change.
   */
  val prodRoot = mutable.Queue[Double]()
  val sumPrec = mutable.Queue[Double]()
  val sumEvapTran = mutable.Queue[Double]()

  /**
   * Scalar state carried between calls. All of it starts at zero and is changed only by code
   * outside this trait.
   */
  var prevAG = 0.0
  var prevRt = 0.0
  var WUE_Pr_A = 0.0
  var WUE_Pr_T = 0.0
  var WUE_ET_A = 0.0
  var WUE_ET_T = 0.0
  var RSratio = 0.0           // Root-shoot ratio
  var totalDays = 0
  var GrGrowthMonth = 0.0
  var actOfftake = 0.0
  var actualGFD = 0.0
  var actualIntMult = 0.0
}
