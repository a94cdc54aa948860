/*
 * The Lingra grassland growth model (a LINTUL-type light-use model for grass): one call of Calc
 * advances the sward by one day from the states passed in and the day's weather, which clim must
 * already hold. Intercepted PAR times a radiation use efficiency, reduced by temperature, water,
 * nitrogen and CO2 factors, gives the day's assimilates (source). Leaf area growth is limited by
 * the sink, leaf elongation of all tillers, which soil temperature drives. Surplus assimilates fill
 * the reserves and then go to the roots; a shortfall is covered from the reserves. Leaves die by a
 * temperature-driven base rate, by shading above LAI_cr and by drought. Tillers form while the
 * canopy is open and die under shading. The sward is mown down to LAI_harvest when the green leaf
 * weight reaches W_lv_thresh (HarvestMethod 1) or on the listed days of the year (HarvestMethod 2).
 * The only state kept here is the number of cuts.
 */
package net.briberix.sim.components.lingra

/**
 * @param param parameters, read on every call, so later changes to the instance take effect
 * @param clim  climate, advanced by the caller to the current day before each Calc
 */
class Lingra(param: LingraParameters, clim: Climate) {

  /** Leaf elongation rate per tiller from soil temperature: 0.83 ln(T) - 0.8924 (cm d-1). */
  private final val LerSlope = 0.83
  private final val LerIntercept = 0.8924
  /** Thermal time between the appearance of two leaves on a tiller (°C d). */
  private final val Phyllochron = 110.0
  /** Largest fraction of leaf axils that start a tiller (site filling), in an open canopy. */
  private final val SiteFillingMax = 0.693
  /** Fraction of the assimilates that goes to the roots without water stress. */
  private final val RootFraction = 0.3
  /** Reserve capacity as a fraction of the green leaf weight. */
  private final val ReserveCapacity = 0.5
  /** Largest fraction of the reserves that can be mobilised in one day (d-1). */
  private final val ReserveMobilisation = 0.1
  /** Largest relative death rate from shading, reached at twice LAI_cr (d-1). */
  private final val DeathShadingMax = 0.03
  /** Relative death rate from drought at a transpiration reduction factor of 0 (d-1). */
  private final val DeathDroughtMax = 0.05
  /** Sensitivity of growth to the CO2 concentration (beta factor of C3 plants). */
  private final val CO2Beta = 0.4

  /** Number of cuts since this instance was built. */
  private var cuts = 0

  /**
   * Advances the sward by one day (explicit Euler step of one day).
   *
   * @return (LAI, W_stor, Til, W_rt, W_lv, W_lvd, W_harv, W_yld, PAR_sum, SLA_int, number of cuts)
   */
  def Calc(inputs: Inputs, states: States) = {
    val rates = new Rates

    // Light interception (MJ m-2 d-1)
    val PAR_int = clim.PAR * (1.0 - StrictMath.exp(-param.k * states.LAI))

    // Source: assimilates from radiation use efficiency and its reduction factors (g m-2 d-1)
    val f_T = clim.f_T
    val f_N = StrictMath.max(0.0, StrictMath.min(1.0, inputs.NITR / param.NITMAX))
    val f_CO2 = StrictMath.max(0.0, 1.0 + CO2Beta * StrictMath.log(inputs.CO2a / param.CO2_base))
    val growth = param.e_p * f_T * inputs.f_wt * f_N * f_CO2 * PAR_int

    // Partitioning: drought raises the root fraction, up to twice its value at f_wt = 0
    val rootFraction = RootFraction * StrictMath.max(1.0, 1.0 / (inputs.f_wt + 0.5))
    val shootSource = (1.0 - rootFraction) * growth

    // Sink: leaf area growth from the elongation of all tillers (cm2 per tiller to m2)
    val ler = StrictMath.max(0.0, LerSlope * StrictMath.log(StrictMath.max(1.0, clim.T_soil)) - LerIntercept)
    val leafAreaSink = ler * param.L_w * states.Til * 1.0E-4 * inputs.f_wt
    val leafSink = leafAreaSink / param.SLA

    // Source and sink meet: a surplus fills the reserves and overflows to the roots, a shortfall
    // is covered from the reserves as far as they allow.
    if (shootSource >= leafSink) {
      val surplus = shootSource - leafSink
      val store = StrictMath.min(surplus, StrictMath.max(0.0, ReserveCapacity * states.W_lv - states.W_stor))
      rates.dW_sh = leafSink
      rates.dW_res = store
      rates.dW_rt = rootFraction * growth + surplus - store
    } else {
      val mobilised = StrictMath.min(leafSink - shootSource, ReserveMobilisation * states.W_stor)
      rates.dW_sh = shootSource + mobilised
      rates.dW_res = -mobilised
      rates.dW_rt = rootFraction * growth
    }
    rates.dLAI = rates.dW_sh * param.SLA

    // Senescence: relative death rate of leaves, tillers and roots (d-1)
    val deathShading = DeathShadingMax * StrictMath.max(0.0, StrictMath.min(1.0, (states.LAI - param.LAI_cr) / param.LAI_cr))
    val deathDrought = DeathDroughtMax * (1.0 - inputs.f_wt)
    val deathBase = param.R_dbase * f_T
    val death = StrictMath.max(deathBase, StrictMath.max(deathShading, deathDrought))
    rates.dLAI_d = states.LAI * death
    rates.dW_shd = states.W_lv * death

    // Tillers: new tillers per appearing leaf while the canopy is open and assimilates meet the
    // leaf demand; they die at the relative death rate of the leaves.
    val leafAppearance = StrictMath.max(0.0, clim.T - param.T_B1) / Phyllochron
    val siteFilling = SiteFillingMax * StrictMath.max(0.0, 1.0 - states.LAI / param.LAI_cr)
    val supply = if (leafSink > 0) StrictMath.min(1.0, shootSource / leafSink) else if (shootSource > 0) 1.0 else 0.0
    val tillering = siteFilling * leafAppearance * supply * states.Til
    val tillerDeath = death * states.Til

    // Integration; roots turn over at the base death rate of the leaves
    var LAI = states.LAI + rates.dLAI - rates.dLAI_d
    var W_lv = states.W_lv + rates.dW_sh - rates.dW_shd
    val W_stor = states.W_stor + rates.dW_res
    val W_rt = states.W_rt + rates.dW_rt - deathBase * states.W_rt
    val Til = states.Til + tillering - tillerDeath
    val W_lvd = states.W_lvd + rates.dW_shd
    val PAR_sum = states.PAR_sum + PAR_int

    // Mowing down to LAI_harvest, keeping the leaf weight per leaf area of the sward
    val mow = param.HarvestMethod match {
      case 1 => W_lv >= param.W_lv_thresh
      case 2 => param.Harvests.exists(_.intValue == clim.day)
      case _ => false
    }
    var W_harv = states.W_harv
    if (mow && LAI > param.LAI_harvest) {
      val W_lvLeft = W_lv * param.LAI_harvest / LAI
      rates.dW_shgr = W_lv - W_lvLeft
      rates.dLAI_gr = LAI - param.LAI_harvest
      W_harv += rates.dW_shgr
      W_lv = W_lvLeft
      LAI = param.LAI_harvest
      cuts += 1
    }

    // Harvests so far plus the standing leaf weight above the harvest level
    val W_yld = W_harv + StrictMath.max(0.0, W_lv - param.W_lv_harvest)
    val SLA_int = if (states.started && W_lv > 0) LAI / W_lv else param.SLA

    (LAI, W_stor, Til, W_rt, W_lv, W_lvd, W_harv, W_yld, PAR_sum, SLA_int, cuts)
  }
}
