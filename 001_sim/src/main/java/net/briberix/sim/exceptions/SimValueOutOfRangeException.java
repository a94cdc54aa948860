package net.briberix.sim.exceptions;

/**
 * Thrown when a value set on a simulation variable lies outside the variable's minimum and
 * maximum, at the check level that asks for exceptions.
 */
public class SimValueOutOfRangeException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	/**
	 * @param aMessage names the variable, the value and its range
	 */
	public SimValueOutOfRangeException(String aMessage) {
		super(aMessage);
	}
}
