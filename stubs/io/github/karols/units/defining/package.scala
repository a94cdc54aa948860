/*
 * Stand-in for the unserved units library io.github.karols:units (not in the package registry):
 * unit definitions collapse to the phantom MUnit, and one[A].contains(x)[B] only keeps the
 * factor x, which nothing applies automatically.
 */
package io.github.karols.units

package object defining {
  type DefineUnit[S] = MUnit
  type ~:[H, T] = Nothing
  type _l = Nothing
  type _m = Nothing
  type _g = Nothing
  type _c = Nothing
  type _o = Nothing
  type _M = Nothing
  type _J = Nothing

  final class DoubleRatio[U, V](val ratio: Double)

  final class OneContains[U](x: Double) {
    def apply[V]: DoubleRatio[U, V] = new DoubleRatio[U, V](x)
  }

  final class OneBuilder[U] {
    def contains(x: Double): OneContains[U] = new OneContains[U](x)
  }

  def one[U]: OneBuilder[U] = new OneBuilder[U]
}
