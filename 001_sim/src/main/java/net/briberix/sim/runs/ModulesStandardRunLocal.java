/*
 * Helpers for running simulations from the console. setUp stores the application mode, the log
 * level and four directories as static engine settings, and runSimulation depends on them when it
 * prepares a session from a solution file and an optional project file. Call setUp before
 * runSimulation. After each run, whether or not it threw an Exception, the engine instance is shut
 * down. The input, exit and level methods are thin wrappers over System and the engine.
 */
package net.briberix.sim.runs;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import net.briberix.core.logging.Logger;
import net.briberix.core.service.StringHelper;
import net.briberix.sim.FWSimEngine;
import net.briberix.sim.FWSimSession;
import net.briberix.sim.check.FWCheckHelper;

public class ModulesStandardRunLocal {

	public static void setUp() {
		// By default the work, projects and data directories all point to the same relative
		// simulation folder, output goes to a sibling output folder, and logging is at INFO.
		setUp("../briberix_modules/simulation", "../briberix_modules/output", "../briberix_modules/simulation", "../briberix_modules/simulation", "INFO");
	}
	
	public static void setUp(final String aWorkDir, final String aOutputDir, final String aProjectsDir, final String aDataDir) {
		setUp(aWorkDir, aOutputDir, aProjectsDir, aDataDir, "INFO");
	}
	
	/**
	 * Logger.LOGLEVEL.valueOf throws IllegalArgumentException for a name that is not an enum
	 * constant, so a bad level stops setUp before any directory is set.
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
	 * The shorter overloads pass null for the project and the project lines, and false for
	 * postprocessing. When aProjectLines is given, StringHelper parses it into an integer array,
	 * which goes with CONSOLE mode to the five-argument prepareSession; otherwise the two-argument
	 * form is used. Any Exception is logged and not rethrown, so the caller gets no signal that
	 * the run failed.
	 */
	public static void runSimulation(final String aSolution, final String aProject, final String aProjectLines, final boolean aDoPostprocess) {
		try {
			FWSimSession tPreparedSession;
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
			Logger.ERROR("Error in Simulation Run", aException, ModulesStandardRunLocal.class);
		}
		
		// This comes after the catch, so the engine is shut down after a failed run as well as a
		// successful one.
		FWSimEngine.getInstance().shutDown();
	}
	
	public static void showMessage(final String message) {
		System.out.println("\r\n" + message + "\r\n");
	}

	/**
	 * Returns null if reading fails or if standard input is at end of stream. A new reader wraps
	 * System.in on every call.
	 */
	public static String askForInput(final String message) {
		BufferedReader tInputReader = new BufferedReader(new InputStreamReader(System.in));
		String option = null;
		System.out.print(message);
		try {
			option = tInputReader.readLine();
		} catch (IOException e) {
			Logger.ERROR("Could not get user input from console.", e, ModulesStandardRunLocal.class);
		}

		return option;
	}

	public static void exit() {
		System.exit(0);
	}
	
	public static void exit(final int status) {
		System.exit(status);
	}
	
	public static void setLogLevel(final String level) {
		Logger.setLogLevel(Logger.LOGLEVEL.valueOf(level));
	}
	
	public static void setCheckLevel(final String level) {
		FWSimEngine.getInstance().setCheckLevel(FWCheckHelper.CHECK_LEVEL.valueOf(level));
	}
	
	/**
	 * Unlike the other members, this is an instance method. A null argument leaves that engine
	 * directory unchanged, so callers can replace only some of the paths.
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
