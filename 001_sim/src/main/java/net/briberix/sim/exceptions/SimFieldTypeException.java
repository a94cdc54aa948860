package net.briberix.sim.exceptions;

/**
 * Thrown when a value does not fit the type or the shape of a simulation variable, for example an
 * array index beyond the variable's array.
 */
public class SimFieldTypeException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	/**
	 * @param aMessage names the variable and what did not fit
	 */
	public SimFieldTypeException(String aMessage) {
		super(aMessage);
	}
}
