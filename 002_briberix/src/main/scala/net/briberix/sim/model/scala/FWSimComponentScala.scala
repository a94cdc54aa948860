/*
 * Base for simulation components written in Scala: a subclass declares SimVar handles, registers
 * them in five hooks that createVariables always runs in the order constants, inputs, rates,
 * states, outputs, then sets up in inits and steps in process. Each SimVar reads and writes
 * through the FWSimVariable it finds by name on first access and then keeps, so a handle should
 * only be read after its variable is registered. The protected clone copies the component's shared
 * maps into a new instance and gives it its own variable map.
 */
package net.briberix.sim.model.scala

import java.time.LocalDateTime

import net.briberix.sim.model.FWSimComponent
import net.briberix.sim.util.FWSimVarMap
import net.briberix.sim.util.FWSimVariable
import net.briberix.sim.util.FWSimVariable.{DATA_TYPE, CONTENT_TYPE}

abstract class FWSimComponentScala extends FWSimComponent{
  import java.util
  import CONTENT_TYPE._

    //Default values for initialization of arrays
  final val DA = new Array[Double](0)
  final val IA = new Array[Integer](0)

  /**
   * Lazy, so iVarMap must be set before first use; the cast fails if the entry holds some other
   * type.
   */
  lazy val startDate: LocalDateTime = iVarMap.getValue("startdate").asInstanceOf[LocalDateTime]
  lazy val endDate: LocalDateTime   = iVarMap.getValue("enddate").asInstanceOf[LocalDateTime]

  object SimVar{
    import UnitStrings._

    /**
     * The value type T, given or inferred from the bounds, picks the data type and the default
     * through SimType: SimVar[Double]("x", "d", cm, 0, 10) gives a DOUBLE defaulting to 0.0, Int
     * bounds give INT defaulting to 0, the array form (DA or IA as last argument) has no bounds and
     * a null default, and the two-argument form is a unitless BOOLEAN defaulting to false.
     */
    def apply[T](aname: String, adesc: String, aunit: String, amin: T, amax: T)(implicit t: SimType[T]): SimVar[T] =
      new SimVar[T](aname, adesc, t.dataType, aunit, t.bound(amin), t.bound(amax), t.default)
    def apply[T](aname: String, adesc: String, aunit: String, typ: T)(implicit t: SimType[T]): SimVar[T] =
      new SimVar[T](aname, adesc, t.dataType, aunit, null, null, t.default)
    def apply[T](aname: String, adesc: String)(implicit t: SimType[T]): SimVar[T] =
      new SimVar[T](aname, adesc, t.dataType, unitless, null, null, t.default)
  }

  /**
   * Data type, default and bound conversion for each value type a SimVar may hold.
   */
  final class SimType[T](val dataType: DATA_TYPE, val default: Any, val bound: T => Number)

  object SimType {
    import DATA_TYPE._
    implicit val double: SimType[Double] = new SimType[Double](DOUBLE, 0.0, Double.box)
    implicit val int: SimType[Int] = new SimType[Int](INT, 0, Int.box)
    implicit val boolean: SimType[Boolean] = new SimType[Boolean](BOOLEAN, false, _ => null)
    implicit val doubleArray: SimType[Array[Double]] = new SimType[Array[Double]](DOUBLEARRAY, null, _ => null)
    implicit val integerArray: SimType[Array[Integer]] = new SimType[Array[Integer]](INTARRAY, null, _ => null)
  }

  /**
   * Creates the variable with this component as owner and registers it through addVariable.
   */
  private def addSimVariable(aName: String, aDesc: String, aDataType: DATA_TYPE,
                     aContentType: CONTENT_TYPE, aUnit: String, aMin: Number, aMax: Number, aDefault: Any): Unit ={
    addVariable( FWSimVariable.createSimVariable(aName, aDesc, aDataType, aContentType, aUnit,
                                                 aMin, aMax, aDefault, this) )
  }

  /**
   * Final so subclasses cannot change the hook order; the result is iFieldMap.
   */
  final override def createVariables(): util.HashMap[String, FWSimVariable[_]] = {
    createConstants()
    createInputs()
    createRates()
    createStates()
    createOutputs()
    return iFieldMap
  }

  protected def createConstants(): Unit
  protected def createInputs(): Unit
  protected def createRates(): Unit
  protected def createStates(): Unit
  protected def createOutputs(): Unit

  /**
   * Final; subclass setup belongs in inits.
   */
  final override def init(): Unit = {
    inits()
  }

  protected def inits(): Unit

  /**
   * Fills and returns the given instance; iFieldMap and iInputMap become references shared with
   * this component, and only iVarMap is replaced.
   */
  protected def clone(aVarMap: FWSimVarMap, component: FWSimComponentScala): FWSimComponentScala = {
    component.iName = iName
    component.iFieldMap = iFieldMap
    component.iInputMap = iInputMap
    component.iSimComponentElement = iSimComponentElement
    component.iVarMap = aVarMap
    component.iOrderNumber = iOrderNumber
    component
  }

  def bind():Unit = {}

  /**
   * T must match the dataType the factory chose, since the casts below are unchecked.
   */
  class SimVar[T](name: String, desc: String, dataType: DATA_TYPE, unit: String, min: Number, max: Number, aDefault: Any) extends SimVarValue[T] {
      // kept even while a constant or input has no value, so a later value or default is seen
      lazy private val _value: FWSimVariable[T] = getVariable(name)

      /**
       * Java keeps DOUBLEARRAY values as Double[], which is copied into an Array[Double] here.
       */
      def value: T = (_value.getValue: Any) match {
        case a: Array[java.lang.Double] => a.map(_.doubleValue).asInstanceOf[T]
        case v => v.asInstanceOf[T]
      }

      /**
       * Passes this component along as the one setting the value.
       */
      def value_=(aValue: T): Unit = _value.setValue(aValue, FWSimComponentScala.this)

      def default: T = _value.getDefault.asInstanceOf[T]

      /**
       * Changes the default, then resets the variable.
       */
      def default_=(aValue: T): Unit = {
        _value.changeDefaultValue(aValue)
        _value.reset()
      }

      def reset(): Unit = _value.reset()

      def add(contentType: CONTENT_TYPE, default: Any): Unit =
        addSimVariable(name, desc, dataType, contentType, unit,
                       min, max, default)

      /**
       * Constants, inputs and outputs are registered with a null default, while rates and states
       * carry the factory default, such as 0.0 for a Double.
       */
      def addAsConstant(): Unit = add(constant, null)
      def addAsInput():Unit     = add(input, null)
      def addAsRate():Unit      = add(rate, aDefault)
      def addAsState():Unit     = add(state, aDefault)
      def addAsOutput():Unit    = add(out, null)

  }

  /**
   * Aliasing the trait lets SimVar pick up the implicit conversions defined beside it in
   * SimVariable.
   */
  private[scala] type SimVarValue[T] = SimVariable.SimVarValue[T]

}
