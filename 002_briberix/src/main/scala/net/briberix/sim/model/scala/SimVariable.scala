/*
 * Implicit conversions let a SimVar handle stand where its plain or unit-typed (DoubleU, IntU)
 * value is expected, and let unit-typed values be assigned through it.
 */
package net.briberix.sim.model.scala

import io.github.karols.units._
import scala.language.implicitConversions

object SimVariable {
  trait SimVarValue[T]{
    def value: T
    def value_=(aValue: T): Unit
  }

  implicit def SimVar2DoubleU[U](sv: SimVarValue[Double]): DoubleU[U] = sv.value.of[U]
  /**
   * Int values widen to Long, and Long assignments narrow back with toInt, which wraps on
   * overflow.
   */
  implicit def SimVar2IntU[U](sv: SimVarValue[Int]): IntU[U] = sv.value.toLong.of[U]
  implicit def SimVar2Any[U](sv: SimVarValue[U]): U = sv.value

  @inline implicit class SimVarDoubleU[U](val x: SimVarValue[Double]) extends AnyVal {
    def value_=(aValue: DoubleU[U]): Unit = x.value = aValue.value
  }

  @inline implicit class SimVarIntU[U](val x: SimVarValue[Int]) extends AnyVal {
    def value_=(aValue: IntU[U]): Unit = x.value = aValue.value.toInt
  }

}
