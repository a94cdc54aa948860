/*
 * Defines the area conversion factor: one square metre holds 10000 square centimetres.
 */
package net.briberix.sim.components.linrange

import io.github.karols.units._
import io.github.karols.units.SI._
import io.github.karols.units.defining._

package object v2 {
  val leaf_area_to_cm2_d = one[m2].contains(10000)[cm2]
}
