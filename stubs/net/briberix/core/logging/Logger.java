package net.briberix.core.logging;

// Stands in for the core library's Logger, which is not part of this code; it holds only the
// members this code calls.

/**
 * Static logger of the platform. Messages at or above the level set are printed with the level
 * and the name of their source; errors go to standard error with their stack trace.
 */
public class Logger {

	/**
	 * Levels from the most to the least detailed.
	 */
	public enum LOGLEVEL {
		TRACE, DEBUG, INFO, WARN, ERROR
	}

	/** The level in force. */
	private static LOGLEVEL cLogLevel = LOGLEVEL.INFO;

	/**
	 * @param aLogLevel the lowest level that is printed from now on
	 */
	public static void setLogLevel(LOGLEVEL aLogLevel) {
		cLogLevel = aLogLevel;
	}

	/**
	 * @return true when TRACE messages are printed
	 */
	public static boolean isTRACE() {
		return isLogged(LOGLEVEL.TRACE);
	}

	/**
	 * @return true when DEBUG messages are printed
	 */
	public static boolean isDEBUG() {
		return isLogged(LOGLEVEL.DEBUG);
	}

	/**
	 * @return true when INFO messages are printed
	 */
	public static boolean isINFO() {
		return isLogged(LOGLEVEL.INFO);
	}

	/**
	 * @return true when WARN messages are printed
	 */
	public static boolean isWARN() {
		return isLogged(LOGLEVEL.WARN);
	}

	/**
	 * @param aMessage the message
	 * @param aSource the object or class that logs
	 */
	public static void DEBUG(String aMessage, Object aSource) {
		log(LOGLEVEL.DEBUG, aMessage, null, aSource);
	}

	/**
	 * @param aMessage the message
	 * @param aSource the object or class that logs
	 */
	public static void INFO(String aMessage, Object aSource) {
		log(LOGLEVEL.INFO, aMessage, null, aSource);
	}

	/**
	 * @param aMessage the message
	 * @param aSource the object or class that logs
	 */
	public static void WARN(String aMessage, Object aSource) {
		log(LOGLEVEL.WARN, aMessage, null, aSource);
	}

	/**
	 * Errors are always printed, with the message of their cause and its stack trace.
	 * 
	 * @param aMessage the message
	 * @param aThrowable the cause, or null
	 * @param aSource the object or class that logs
	 */
	public static void ERROR(String aMessage, Throwable aThrowable, Object aSource) {
		log(LOGLEVEL.ERROR, aMessage, aThrowable, aSource);
	}

	/**
	 * @param aLevel a level
	 * @return true when messages of that level are printed
	 */
	private static boolean isLogged(LOGLEVEL aLevel) {
		return aLevel.compareTo(cLogLevel) >= 0;
	}

	/**
	 * Prints one message when its level is logged.
	 */
	private static void log(LOGLEVEL aLevel, String aMessage, Throwable aThrowable, Object aSource) {
		if (!isLogged(aLevel)) {
			return;
		}
		String tSource = aSource == null ? "" : aSource instanceof Class ? ((Class<?>) aSource).getSimpleName() : aSource.getClass().getSimpleName();
		String tLine = aLevel + " [" + tSource + "] " + aMessage + (aThrowable != null ? ": " + aThrowable.getMessage() : "");
		if (aLevel == LOGLEVEL.ERROR) {
			System.err.println(tLine);
			if (aThrowable != null && isDEBUG()) {
				aThrowable.printStackTrace();
			}
		} else {
			System.out.println(tLine);
		}
	}
}
