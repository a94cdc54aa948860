package net.briberix.sim.check;

/**
 * Holds the check level of the running engine. It decides what a value outside a variable's range
 * does and whether components run their own consistency checks.
 */
public class FWCheckHelper {

	/**
	 * NONE checks nothing, WARN logs range violations and failed checks, ERROR also throws on
	 * range violations.
	 */
	public enum CHECK_LEVEL {
		NONE, WARN, ERROR
	}

	/** The level in force; WARN until the engine sets another. */
	private static CHECK_LEVEL cCheckLevel = CHECK_LEVEL.WARN;

	/**
	 * @return the level in force
	 */
	public static CHECK_LEVEL getCheckLevel() {
		return cCheckLevel;
	}

	/**
	 * @param aCheckLevel the level to put in force
	 */
	public static void setCheckLevel(CHECK_LEVEL aCheckLevel) {
		cCheckLevel = aCheckLevel;
	}
}
