/*
 * Defines the unit types that the v2 model uses with the karols units library. Leaf, ground and
 * cover metres are separate base units, so a ratio such as leaf area per ground area keeps its
 * dimension and is not reduced to _1. Growth, area and radiation rates are built from these units,
 * together with one implicit conversion factor.
 */
package net.briberix.sim.components.linrange

import io.github.karols.units._
import io.github.karols.units.defining._
import io.github.karols.units.SI._

package object v2 {

  type _1 = io.github.karols.units._1
  type cm = Short.cm
  type mm = Short.mm
  type celsius_deg = io.github.karols.units.SI.celsius_deg
  type day = io.github.karols.units.SI.day
  type min = Short.min

  /**
   * Distinct symbols make each metre its own base unit, so m2_m2 and m2_m2_BA cannot be mixed up.
   */
  type leaf_metre = DefineUnit[_l ~: _m]
  type ground_metre = DefineUnit[_g ~: _m]
  type cover_metre = DefineUnit[_c ~: _o ~: _m]
  type leaf_area = square[leaf_metre]
  type ground_area = square[ground_metre]
  type cover_area = square[cover_metre]

  type g_m2 = Short.g / ground_area
  type g_m2_d = g_m2 / day
  type m2_g = leaf_area / Short.g
  type m2_m2 = leaf_area / ground_area
  type m2_m2_BA = cover_area / ground_area
  type m2_m2_d = m2_m2 / day
  type per_m2 = _1 / ground_area
  type per_m2_cover = _1 / cover_area
  type per_day = _1 / day
  type min_d = min / day
  type cm_d = cm / day
  type cm2_d = square[cm] / day
  type leaf_area_d = leaf_area / day
  /**
   * One square metre is 10000 cm², so this implicit value allows leaf area rates to be converted
   * to cm² per day.
   */
  implicit val leaf_area_to_cm2_d = one[leaf_area_d].contains(10000)[cm2_d]
  type mm_d = mm / day

  type degday = celsius_deg >< day

  type g_mm = Short.g / mm      // use Short.cm and Short.g seq. for SLA units?

  type megajoule = DefineUnit[_M ~: _J]
  type MJ_m2_d = megajoule / (ground_area >< day)
  type g_MJ = Short.g / megajoule

  // Other spellings of the same units, as Environment and the component write them. I_0 is PAR in
  // MJ m-2 d-1, and the transpiration inputs are in mm d-1.
  type `1` = _1
  type `d` = day
  type `°C` = celsius_deg
  type `°C*d` = degday
  type `W/m**2` = MJ_m2_d
  type `mm/d` = mm_d
  type one = _1
  type Centimeter = cm
  type GramPerSquareMeter = g_m2
  type SquareMeterPerSquareMeter = m2_m2
  type SquareMeterPerGram = m2_g
  type ReciprocalSquareMeter = per_m2
  type ReciprocalDay = per_day
}
