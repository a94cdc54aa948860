/*
 * Stand-in for the unserved units library io.github.karols:units (not in the package registry):
 * only the SI unit names the models use, all phantom.
 */
package io.github.karols.units

object SI {
  type day = MUnit
  type celsius_deg = MUnit

  object Short {
    type g = MUnit
    type kg = MUnit
    type cm = MUnit
    type mm = MUnit
    type min = MUnit
  }
}
