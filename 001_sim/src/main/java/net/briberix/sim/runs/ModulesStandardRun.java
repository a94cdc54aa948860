package net.briberix.sim.runs;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import net.briberix.core.logging.Logger;
import net.briberix.core.service.StringHelper;
import net.briberix.sim.FWSimEngine;
import net.briberix.sim.FWSimSession;
import net.briberix.sim.check.FWCheckHelper;

/**
 * Console helper shared by the run classes. Its static methods set the engine's global directories
 * and log level, then prepare and run one solution.
 */
public class ModulesStandardRun {

	/** Set by runSimulation when its last run ended in an error. */
	private static boolean cLastRunFailed;

	/**
	 * Runs the solution in args[0], with the project in args[1] if given, from the default
	 * directories, then exits.
	 */
	public static void main(final String[] args) {
		if (args.length == 0) {
			showMessage("Usage: ModulesStandardRun <solution file> [<project file>]");
			exit(1);
		}
		setUp();
		runSimulation(args[0], args.length > 1 ? args[1] : null);
		exit(cLastRunFailed ? 1 : 0);
	}

	public static void setUp() {
		// Defaults: work and output directories are relative to the process's current directory,
		// and the log level is INFO.
		setUp("../briberix_modules/simulation", "../briberix_modules/output", "//files.example/projects", "//files.example/data", "INFO");
	}
	
	public static void setUp(final String aWorkDir, final String aOutputDir, final String aProjectsDir, final String aDataDir) {
		setUp(aWorkDir, aOutputDir, aProjectsDir, aDataDir, "INFO");
	}
	
	/**
	 * valueOf throws for a null or unknown level name before any directory is set, so a bad name
	 * leaves the directories untouched.
	 */
	public static void setUp(final String aWorkDir, final String aOutputDir, final String aProjectsDir, final String aDataDir, final String aLogLevel) {
		FWSimEngine.setAppMode(FWSimSession.APPLICATION_MODE.CONSOLE);
		Logger.setLogLevel(Logger.LOGLEVEL.valueOf(aLogLevel));
		FWSimEngine.setWorkDir(aWorkDir);	// path to the _WORKDIR_ caching, templates, ...
		FWSimEngine.setOutputDir(aOutputDir);	// path to write simulation output
		FWSimEngine.setDataDir(aDataDir);	// path to open/store additional simulation data
		FWSimEngine.setProjectsDir(aProjectsDir);	// path to the _PROJECTSDIR_ where project information for simulation is stored
	}
	
	public static void runSimulation(final String aSolution) {
		runSimulation(aSolution, null);
	}
	
	public static void runSimulation(final String aSolution, final String aProject) {
		runSimulation(aSolution, aProject, null);
	}
	
	public static void runSimulation(final String aSolution, final String aProject, final String aProjectLines) {
		runSimulation(aSolution, aProject, aProjectLines, false);
	}
	
	/**
	 * Any Exception from preparing, running or postprocessing is logged and not rethrown, so
	 * callers outside this class cannot tell success from failure.
	 */
	public static void runSimulation(final String aSolution, final String aProject, final String aProjectLines, final boolean aDoPostprocess) {
		cLastRunFailed = false;
		try {
			FWSimSession tPreparedSession;
			// A null aProjectLines prepares the session with all project lines. Otherwise the
			// string is parsed into an integer array of the selected lines. aProject may be null
			// for a solution-only run.
			if (aProjectLines != null) {
				tPreparedSession = FWSimEngine.prepareSession(aProject, aSolution, null, StringHelper.parseIntegerToArray(aProjectLines, false), FWSimSession.APPLICATION_MODE.CONSOLE);
			} else {
				tPreparedSession = FWSimEngine.prepareSession(aProject, aSolution);
			}
			
			tPreparedSession.run();
			if(aDoPostprocess) {
				tPreparedSession.postprocess();
			}
		} catch (Exception aException) {
			Logger.ERROR("Error in Simulation Run", aException, ModulesStandardRun.class);
			cLastRunFailed = true;
		}
		
		// Runs after every attempt, including failed ones. Callers that run several simulations
		// call setUp again before each one.
		FWSimEngine.getInstance().shutDown();
	}
	
	public static void showMessage(final String message) {
		// The CRLF pairs put a blank line before and after the message.
		System.out.println("\r\n" + message + "\r\n");
	}

	/**
	 * Each call wraps System.in in a new reader that is never closed, because closing it would
	 * close System.in. Returns null at end of input or on an IOException.
	 */
	public static String askForInput(final String message) {
		BufferedReader tInputReader = new BufferedReader(new InputStreamReader(System.in));
		String option = null;
		System.out.print(message);
		try {
			option = tInputReader.readLine();
		} catch (IOException e) {
			Logger.ERROR("Could not get user input from console.", e, ModulesStandardRun.class);
		}

		return option;
	}

	/**
	 * System.exit ends the JVM, so no code after this call runs.
	 */
	public static void exit() {
		System.exit(0);
	}
	
	public static void exit(final int status) {
		System.exit(status);
	}
	
	public static void setLogLevel(final String level) {
		Logger.setLogLevel(Logger.LOGLEVEL.valueOf(level));
	}
	
	/**
	 * The level must be the exact name of a CHECK_LEVEL constant; otherwise valueOf throws.
	 */
	public static void setCheckLevel(final String level) {
		FWSimEngine.getInstance().setCheckLevel(FWCheckHelper.CHECK_LEVEL.valueOf(level));
	}
	
	/**
	 * Unlike the rest of the class, this is an instance method. A null argument leaves that
	 * directory as it was.
	 */
	public void setDirectories(final String aWorkDir, final String aOutputDir, final String aProjectsDir, final String aDataDir) {
		if (aWorkDir != null) {
			FWSimEngine.setWorkDir(aWorkDir);	// path to the _WORKDIR_ caching, templates, ...
		}

		if (aOutputDir != null) {
			FWSimEngine.setOutputDir(aOutputDir);	// path to write simulation output
		}

		if (aProjectsDir != null) {
			FWSimEngine.setProjectsDir(aProjectsDir);	// path to the _PROJECTSDIR_ where project information for simulation is stored
		}

		if (aDataDir != null) {
			FWSimEngine.setDataDir(aDataDir);	// path to open/store additional simulation data
		}
	}
}
