/*
 * Declares custom unit types built letter by letter for the v1 model, and implicit conversions
 * between them. Each conversion states how many target units one source unit contains. The
 * per-hectare area and cover types reduce to plain area and cover. Sink's convert call depends on
 * the leaf-area conversion.
 */
package net.briberix.client.simulation.lap.linrange

import io.github.karols.units._
import io.github.karols.units.SI._
import io.github.karols.units.defining._

package object v1 {

  type ha = DefineUnit[_h ~: _a]
  type cover = DefineUnit[_c ~: _o ~: _v ~: _e ~: _r]
  type cover_ha = mult[cover, frac[ha, m2]]
  type cover_area = DefineUnit[_c ~: _a]
  type cover_area_ha = mult[cover_area, frac[ha, m2]]
  type ground_area = DefineUnit[_g ~: _a]
  type ground_area_ha = mult[ground_area, frac[ha, m2]]
  type g_m2 = mult[g, frac[1, m2]]
  type kg_ha = mult[kg, frac[1, ha]]
  type cm2 = DefineUnit[_c ~: _m ~: _2]
  type leaf = DefineUnit[_l ~: _e ~: _a ~: _f]
  type cm2_leaf = mult[cm2, frac[1,leaf]]
  type leaf_area = mult[leaf, cm2_leaf]
  type cm2_m2 = mult[cm2, frac[1, m2]]
  type leaf_area_m2 = mult[leaf_area, frac[1, m2]]
  type cm2_m2_d = mult[cm2_m2, frac[1, d]]
  type leaf_area_m2_d = mult[leaf_area_m2, frac[1, d]]

  implicit val leaf_area_to_cm2_d = one[leaf_area_m2_d].contains(10000)[cm2_m2_d]
  /**
   * With 10000 m² per ha and 1000 g per kg, 1 g m-2 equals 10 kg ha-1.
   */
  implicit val g_m2_to_kg_ha = one[g_m2].contains(10)[kg_ha]
  implicit val ground_area_ha_to_ground_area = one[ground_area_ha].contains(10000)[ground_area]
  implicit val cover_area_ha_to_cover_area = one[cover_area_ha].contains(10000)[cover_area]
  implicit val cover_ha_to_cover = one[cover_ha].contains(1)[cover]
}
