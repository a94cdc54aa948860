/*
 * Runs the simple rotation solution template without a project file, using the default directories
 * and INFO logging from setUp. It prints a finished message and then exits with status 0.
 */
package net.briberix.sim.runs.model.management;

import net.briberix.sim.runs.ModulesStandardRun;

public class SimpleRotationRun extends ModulesStandardRun {
	public static void main(final String[] args) {

		runSimpleRotationSolutionOnly();
		
		exit();
	}
	
	
	
	private static void runSimpleRotationSolutionOnly() {
		
		setUp();
		String tSolutionFileName = "${_WORKDIR_}/ManagementTemplates/rotation/solution/simpleRotation.sol.xml";
		
		runSimulation(tSolutionFileName);
		
		showMessage("finished runSimpleRotationSolutionOnly");
	}

}
