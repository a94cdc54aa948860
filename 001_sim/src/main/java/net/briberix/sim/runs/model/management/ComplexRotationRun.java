/*
 * Runs the complex rotation template twice in one process: first the solution file on its own,
 * then the solution together with its project file. Each run begins with a fresh setUp using the
 * default directories. exit() then ends the process with status 0 whatever the outcome of the
 * runs.
 */
package net.briberix.sim.runs.model.management;

import net.briberix.sim.runs.ModulesStandardRun;

public class ComplexRotationRun extends ModulesStandardRun {
	public static void main(final String[] args) {

		runComplexRotationSolutionOnly();
		runComplexRotationExperiment();
		
		exit();
	}
	
	
	private static void runComplexRotationExperiment() {
		
		// setUp is called again here because the previous run ended with an engine shutDown.
		setUp();
		String tSolutionFileName = "${_WORKDIR_}/ManagementTemplates/rotation/solution/complexRotation.sol.xml";
		String tProjectFileName = "${_WORKDIR_}/ManagementTemplates/rotation/project/complexRotation.proj.xml";
		
		runSimulation(tSolutionFileName, tProjectFileName);
		
		showMessage("finished runComplexRotationExperiment");
	}
	
	private static void runComplexRotationSolutionOnly() {
		
		setUp();
		String tSolutionFileName = "${_WORKDIR_}/ManagementTemplates/rotation/solution/complexRotation.sol.xml";
		
		runSimulation(tSolutionFileName);
		
		showMessage("finished runComplexRotationSolutionOnly");
	}
}
