/*
 * Defines the unit conversion ratios used by the component, such as the factor of 10000 that Sink
 * uses to turn leaf growth into leaf_area.
 */
package net.briberix.sim.components.linrange

import io.github.karols.units.defining.*

/** Unit conversion ratios */
package object v1:
  val leaf_area_to_cm2_d = one[leaf_area].contains(10000)[cm2_d]
  // 1 g m-2 = 10 kg ha-1
  val g_m2_to_kg_ha = one[g_m2].contains(10)[kg_ha]
  val ground_area_ha_to_ground_area = one[ground_area_ha].contains(10000)[ground_area]
  val cover_area_ha_to_cover_area = one[cover_area_ha].contains(10000)[cover_area]
  val cover_ha_to_cover = one[cover_ha].contains(1)[cover]
