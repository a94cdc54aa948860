package net.briberix.sim;

import net.briberix.sim.check.FWCheckHelper;

/**
 * The simulation engine: it holds the directories that placeholders in solution and project paths
 * stand for, and prepares sessions that run a solution.
 */
public class FWSimEngine {

	private static FWSimEngine cInstance;
	private static FWSimSession.APPLICATION_MODE cAppMode = FWSimSession.APPLICATION_MODE.CONSOLE;
	private static String cWorkDir = ".";
	private static String cOutputDir = ".";
	private static String cDataDir = ".";
	private static String cProjectsDir = ".";

	/**
	 * @return the engine
	 */
	public static FWSimEngine getInstance() {
		if (cInstance == null) {
			cInstance = new FWSimEngine();
		}
		return cInstance;
	}

	/**
	 * @param aAppMode the mode the engine runs in
	 */
	public static void setAppMode(FWSimSession.APPLICATION_MODE aAppMode) {
		cAppMode = aAppMode;
	}

	/**
	 * @param aWorkDir the directory for ${_WORKDIR_}
	 */
	public static void setWorkDir(String aWorkDir) {
		cWorkDir = aWorkDir;
	}

	/**
	 * @param aOutputDir the directory for ${_OUTPUTDIR_}
	 */
	public static void setOutputDir(String aOutputDir) {
		cOutputDir = aOutputDir;
	}

	/**
	 * @param aDataDir the directory for ${_DATADIR_}
	 */
	public static void setDataDir(String aDataDir) {
		cDataDir = aDataDir;
	}

	/**
	 * @param aProjectsDir the directory for ${_PROJECTSDIR_}
	 */
	public static void setProjectsDir(String aProjectsDir) {
		cProjectsDir = aProjectsDir;
	}

	/**
	 * @param aPath a path or value with placeholders
	 * @return it with the placeholders replaced by the directories set
	 */
	public static String resolve(String aPath) {
		return aPath == null ? null
				: aPath.replace("${_WORKDIR_}", cWorkDir).replace("${_OUTPUTDIR_}", cOutputDir).replace("${_DATADIR_}", cDataDir).replace("${_PROJECTSDIR_}", cProjectsDir);
	}

	/**
	 * Prepares a session with all project lines.
	 * 
	 * @param aProject the project file, or null for the solution alone
	 * @param aSolution the solution file
	 * @return the session, ready to run
	 * @throws Exception when a file cannot be read or configured
	 */
	public static FWSimSession prepareSession(String aProject, String aSolution) throws Exception {
		return prepareSession(aProject, aSolution, null, null, cAppMode);
	}

	/**
	 * Prepares a session with the selected project lines.
	 * 
	 * @param aProject the project file, or null for the solution alone
	 * @param aSolution the solution file
	 * @param aUnused not used by this engine; callers pass null
	 * @param aProjectLines the numbers of the lines to run, counted from 1, or null for all
	 * @param aMode the mode the session runs in
	 * @return the session, ready to run
	 * @throws Exception when a file cannot be read or configured
	 */
	public static FWSimSession prepareSession(String aProject, String aSolution, String aUnused, int[] aProjectLines, FWSimSession.APPLICATION_MODE aMode) throws Exception {
		return new FWSimSession(resolve(aSolution), resolve(aProject), aProjectLines, aMode);
	}

	/**
	 * @param aCheckLevel the check level of the following runs
	 */
	public void setCheckLevel(FWCheckHelper.CHECK_LEVEL aCheckLevel) {
		FWCheckHelper.setCheckLevel(aCheckLevel);
	}

	/**
	 * Ends the engine: the next run starts with a new engine and the default check level.
	 */
	public void shutDown() {
		FWCheckHelper.setCheckLevel(FWCheckHelper.CHECK_LEVEL.WARN);
		cInstance = null;
	}
}
