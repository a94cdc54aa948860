/*
 * Lets a framework variable handle stand where a plain value or a differently typed handle is
 * expected, by reading getValue and casting it. No cast is checked at compile time, so a stored
 * value of another boxed type fails with a ClassCastException only when it is converted.
 */
package net.briberix.sim.components.linrange.v1.ses

import net.briberix.sim.util.FWSimVariable
import scala.language.implicitConversions

trait FWSimVarConversionsNoUnits {

  // Implicit conversion from FWSimVariable to Double, Boolean, Int etc.
  implicit def FWSimVar2FWSimVar[T](variable: FWSimVariable[_]): FWSimVariable[T] = variable.asInstanceOf[FWSimVariable[T]]
  implicit def FWSimVar2Double(variable: FWSimVariable[_]): Double = variable.getValue.asInstanceOf[Double]
  implicit def FWSimVar2Boolean(variable: FWSimVariable[_]): Boolean = variable.getValue.asInstanceOf[Boolean]
  implicit def FWSimVar2Int(variable: FWSimVariable[_]): Int = variable.getValue.asInstanceOf[Int]
  /**
   * Casts through Int, so the stored value must be a boxed Integer; a boxed Long would throw here.
   */
  implicit def FWSimVar2Long(variable: FWSimVariable[_]): Long = variable.getValue.asInstanceOf[Int].toLong
  /**
   * Builds a new primitive array by unboxing each element.
   */
  implicit def FWSimVar2Array(variable: FWSimVariable[Array[java.lang.Double]]): Array[Double] = variable.getValue.map(_.asInstanceOf[Double])
}
