/*
 * Stand-in for the unserved units library io.github.karols:units (not in the package registry).
 * Phantom value classes: the unit parameter is never checked, and * and / keep the plain number
 * without converting units.
 */
package io.github.karols.units

final case class DoubleU[+U](value: Double) extends AnyVal {
  def +(o: DoubleU[_]): DoubleU[U] = new DoubleU[U](value + o.value)
  def -(o: DoubleU[_]): DoubleU[U] = new DoubleU[U](value - o.value)
  def *(o: DoubleU[_]): DoubleU[Nothing] = new DoubleU(value * o.value)
  def /(o: DoubleU[_]): DoubleU[Nothing] = new DoubleU(value / o.value)
  def min(o: DoubleU[_]): DoubleU[U] = new DoubleU[U](math.min(value, o.value))
  override def toString: String = value.toString
}

final case class IntU[+U](value: Long) extends AnyVal {
  def +(o: IntU[_]): IntU[U] = new IntU[U](value + o.value)
  def -(o: IntU[_]): IntU[U] = new IntU[U](value - o.value)
  override def toString: String = value.toString
}
