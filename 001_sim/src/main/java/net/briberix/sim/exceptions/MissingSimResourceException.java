package net.briberix.sim.exceptions;

/**
 * Thrown when a resource, or the row of a resource that a simulation needs, does not exist.
 */
public class MissingSimResourceException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * @param aMessage names the resource and the missing key
	 */
	public MissingSimResourceException(String aMessage) {
		super(aMessage);
	}
}
