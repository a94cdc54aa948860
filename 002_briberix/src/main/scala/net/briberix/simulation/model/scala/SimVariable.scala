/*
 * Implicit conversions let a SimVar handle stand where its plain value is expected, and let Double
 * or Long values be assigned through it.
 */
package net.briberix.simulation.model.scala

import io.github.karols.units._
import scala.language.implicitConversions

object SimVariable {
  trait SimVarValue[T]{
    def value: T
    def value_=(aValue: T): Unit
  }

  implicit def SimVar2DoubleU[U <: MUnit](sv: SimVarValue[Double]) = sv.value
  /**
   * Int values widen to Long, and Long assignments narrow back with toInt, which wraps on
   * overflow.
   */
  implicit def SimVar2IntU[U <: MUnit](sv: SimVarValue[Int]) = sv.value.toLong
  implicit def SimVar2Any[U](sv: SimVarValue[U]) = sv.value

  @inline implicit class SimVarDoubleU[U <: MUnit](val x: SimVarValue[Double]) extends AnyVal {
    def value_=(aValue: Double): Unit = x.value = aValue
  }

  @inline implicit class SimVarIntU[U <: MUnit](val x: SimVarValue[Int]) extends AnyVal {
    def value_=(aValue: Long): Unit = x.value = aValue.toInt
  }

}
