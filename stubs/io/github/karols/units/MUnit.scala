/*
 * Stand-in for the unserved units library io.github.karols:units (not in the package registry).
 * Phantom only: every unit is this one type, so no unit is checked and nothing is converted.
 */
package io.github.karols.units

trait MUnit {
  type Mul[V] = MUnit
}
