/*
 * Math helpers on unit-typed values: each works on the plain number and keeps the unit of its
 * arguments. Plain Doubles reach them through the units library's implicit conversions.
 */
package net.briberix.sim.components.utilscala

import io.github.karols.units._

object UnitMath {
  def max[U](a: DoubleU[U], b: DoubleU[U]): DoubleU[U] = if (a.value >= b.value) a else b

  def min[U](a: DoubleU[U], b: DoubleU[U]): DoubleU[U] = if (a.value <= b.value) a else b

  def min[U](a: IntU[U], b: IntU[U]): IntU[U] = if (a.value <= b.value) a else b

  /**
   * Clamps x into [lo, hi], as max(lo, min(hi, x)); with lo above hi the result is lo.
   */
  def limit[U](lo: DoubleU[U], hi: DoubleU[U], x: DoubleU[U]): DoubleU[U] = max(lo, min(hi, x))

  /**
   * Rounds to 5 decimals, so tiny negative pools left by the integration become zero.
   */
  def roundC[U](x: DoubleU[U]): DoubleU[U] = new DoubleU[U](StrictMath.round(x.value * 100000.0) / 100000.0)

  def exp(x: DoubleU[_]): DoubleU[Nothing] = new DoubleU(StrictMath.exp(x.value))

  def log(x: DoubleU[_]): DoubleU[Nothing] = new DoubleU(StrictMath.log(x.value))
}
