/*
 * Base for simulation components written in Scala: a subclass declares SimVar handles, registers
 * them in five hooks that createVariables always runs in the order constants, inputs, rates,
 * states, outputs, then sets up in inits and steps in process. Each SimVar reads and writes
 * through the FWSimVariable it finds by name on first access and then keeps, so a handle should
 * only be read after its variable is registered. The protected clone copies the component's shared
 * maps into a new instance and gives it its own variable map.
 */
package net.briberix.simulation.model.scala

import java.time.LocalDateTime

import net.briberix.simulation.model.FWSimComponent
import net.briberix.simulation.util.FWSimVarMap
import net.briberix.simulation.util.FWSimVariable
import net.briberix.simulation.util.FWSimVariable.{DATA_TYPE, CONTENT_TYPE}

abstract class FWSimComponentScala extends FWSimComponent{
  import java.util
  import CONTENT_TYPE._

    //Default values for initialization of arrays
  final val DA = new Array[Double](0)
  final val IA = new Array[Int](0)

  /**
   * Lazy, so iVarMap must be set before first use; the cast fails if the entry holds some other
   * type.
   */
  lazy val startDate: LocalDateTime = iVarMap.getValue("startdate").asInstanceOf[LocalDateTime]
  lazy val endDate: LocalDateTime   = iVarMap.getValue("enddate").asInstanceOf[LocalDateTime]

  object SimVar{
    import DATA_TYPE._
    import UnitStrings._

    /**
     * The overload is picked by argument types: SimVar("x", "d", cm, 0.0, 10.0) gives a DOUBLE
     * defaulting to 0.0, Int bounds give INT defaulting to 0, array forms get bounds 0 to 1 and a
     * null default, and the two-argument form is a unitless BOOLEAN defaulting to false.
     */
    def apply(aname: String, adesc: String, aunit: String, amin: Double, amax: Double) = new SimVar[Double](aname, adesc, DOUBLE, aunit, amin, amax, 0.0)
    def apply(aname: String, adesc: String, aunit: String, amin: Int , amax: Int)      = new SimVar[Int](aname, adesc, INT, aunit, amin, amax, 0)
    def apply(aname: String, adesc: String, aunit: String, typ: Array[Double]) = new SimVar[Array[Double]](aname, adesc, DOUBLEARRAY, aunit, 0, 1, null)
    def apply(aname: String, adesc: String, aunit: String, typ: Array[Int]) = new SimVar[Array[Int]](aname, adesc, INTARRAY, aunit, 0, 1, null)
    def apply(aname: String, adesc: String)                              = new SimVar[Boolean](aname, adesc, BOOLEAN, unitless, 0, 1, false)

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

  def createConstants(): Unit
  def createInputs(): Unit
  def createRates(): Unit
  def createStates(): Unit
  def createOutputs(): Unit

  /**
   * Final; subclass setup belongs in inits.
   */
  final override def init(): Unit = {
    inits()
  }

  def inits(): Unit

  def process(): Unit

  def clone(aVarMap: FWSimVarMap): FWSimComponent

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
      // constants and inputs without a value resolve to null
      lazy private val _value: FWSimVariable[T] = {
        val v: FWSimVariable[T] = getVariable(name)

        // Other content types keep the variable even when its value is null.
        if( v.getContentType == CONTENT_TYPE.constant || v.getContentType == CONTENT_TYPE.input ){
          if (v.getValue == null)
            null
          else v
        }else v
      }

      def value: T = _value.getValue.asInstanceOf[T]

      /**
       * Passes this component along as the one setting the value.
       */
      def value_=(aValue: T): Unit = _value.setValue(aValue, FWSimComponentScala.this)

      def default_ : T = _value.getDefault.asInstanceOf[T]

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
