/*
 * Runs four fertilizer templates in turn: the complex, DVS-based and DOY-based solutions without a
 * project file, and then the complex solution with its project file. main then exits with status 0
 * whatever the outcome. Each run begins with its own setUp.
 */
package net.briberix.sim.runs.model.management;

import net.briberix.sim.runs.ModulesStandardRun;

public class FertilizerRun extends ModulesStandardRun {
	public static void main(final String[] args) {

		runComplexFertilizerSolutionOnly();
		runSimpleDVSbasedFertilizerSolutionOnly();
		runSimpleDOYbasedFertilizerSolutionOnly();
		
		// This last run logs at INFO, because its setUp replaces the DEBUG level left by the
		// earlier runs.
		runComplexFertilizerExperiment();
		
		exit();
	}
	
	
	private static void runComplexFertilizerExperiment() {
		
		setUp();
		String tSolutionFileName = "${_WORKDIR_}/ManagementTemplates/fertilizer/solution/complexFertilizer.sol.xml";
		String tProjectFileName = "${_WORKDIR_}/ManagementTemplates/fertilizer/project/complexFertilizer.proj.xml";
		
		runSimulation(tSolutionFileName, tProjectFileName);
		
		showMessage("finished runComplexFertilizerExperiment");
	}
	
	private static void runComplexFertilizerSolutionOnly() {
		
		setUp();
		// This must come after setUp, because setUp always sets the level to INFO.
		setLogLevel("DEBUG");
		String tSolutionFileName = "${_WORKDIR_}/ManagementTemplates/fertilizer/solution/complexFertilizer.sol.xml";
		
		runSimulation(tSolutionFileName);
		
		showMessage("finished runComplexFertilizerSolutionOnly");
	}
		
	private static void runSimpleDVSbasedFertilizerSolutionOnly() {
		
		setUp();
		setLogLevel("DEBUG");
		String tSolutionFileName = "${_WORKDIR_}/ManagementTemplates/fertilizer/solution/simpleFertilizerDVS.sol.xml";
		
		runSimulation(tSolutionFileName);
		
		// The same finished message is printed as in the complex run.
		showMessage("finished runComplexFertilizerSolutionOnly");
	}
	
	private static void runSimpleDOYbasedFertilizerSolutionOnly() {
		
		setUp();
		setLogLevel("DEBUG");
		String tSolutionFileName = "${_WORKDIR_}/ManagementTemplates/fertilizer/solution/simpleFertilizerDOY.sol.xml";
		
		runSimulation(tSolutionFileName);
		
		showMessage("finished runComplexFertilizerSolutionOnly");
	}
}
