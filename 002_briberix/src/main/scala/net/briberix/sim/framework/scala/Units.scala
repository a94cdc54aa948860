/*
 * Unit names for the value types of SimVars. Each is a plain Double: the name documents the unit,
 * and the unit URI passed to the SimVar is what the framework records.
 */
package net.briberix.sim.framework.scala

object Units {
  type `1` = Double
  type degree_Celsius = Double
  type `m2,m-2` = Double
  type `m2,g-1` = Double
  type centimetre = Double
  type `m-2` = Double
  type `g,m-2` = Double
  type ppmv = Double
  type MJ_per_m2_d = Double
  type hPa = Double
  type m_s = Double
  type mm_per_d = Double
}
