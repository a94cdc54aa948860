/*
 * Defines the unit types that the v1 model uses with the karols units library, on the pattern of
 * the v2 package object: leaf, ground and cover metres are separate base units, so a ratio such as
 * leaf area per ground area keeps its dimension. The per-hectare forms of the basal-area
 * parameters name the same dimensions; Basal writes their conversion factors out where it uses
 * them.
 */
package net.briberix.sim.components.linrange

import io.github.karols.units._
import io.github.karols.units.defining._
import io.github.karols.units.SI._

package object v1 {

  type _1 = io.github.karols.units._1
  type cm = Short.cm
  type mm = Short.mm
  type celsius_deg = io.github.karols.units.SI.celsius_deg
  type day = io.github.karols.units.SI.day
  type min = Short.min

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
  type per_m2_cover = _1 / cover_area
  type per_day = _1 / day
  type min_d = min / day
  /**
   * Basal area as hectare of cover per hectare of ground: the same ratio as m2_m2_BA.
   */
  type ha_ha_BA = m2_m2_BA
  /**
   * Cover area counted in hectares; one of them holds 10000 cover_area.
   */
  type cover_area_ha = cover_area

  type megajoule = DefineUnit[_M ~: _J]
  type MJ_m2_d = megajoule / (ground_area >< day)
  type g_MJ = Short.g / megajoule
}
