/*
 * Stand-in for the unserved units library io.github.karols:units (not in the package registry).
 * Phantom only: the unit type operators all give MUnit, so no unit is checked; the implicit
 * conversions let plain numbers and unit-typed values mix as the model code expects.
 */
package io.github.karols

import scala.language.{higherKinds, implicitConversions}

package object units {
  type _1 = MUnit
  type /[U, V] = MUnit
  type ><[U, V] = MUnit
  type square[U] = MUnit

  implicit final class DoubleUBuilder(val value: Double) extends AnyVal {
    def of[U]: DoubleU[U] = new DoubleU[U](value)
  }

  implicit final class IntUBuilder(val value: Long) extends AnyVal {
    def of[U]: IntU[U] = new IntU[U](value)
  }

  implicit def doubleU2Builder(d: DoubleU[_]): DoubleUBuilder = new DoubleUBuilder(d.value)
  implicit def double2DoubleU[U](d: Double): DoubleU[U] = new DoubleU[U](d)
  implicit def doubleU2Double(d: DoubleU[_]): Double = d.value
  implicit def intU2Double(i: IntU[_]): Double = i.value.toDouble
  implicit def intU2DoubleU[U](i: IntU[U]): DoubleU[U] = new DoubleU[U](i.value.toDouble)
}
