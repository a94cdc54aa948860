/*
 * Each private method applies the default setUp, raises logging to DEBUG, runs one irrigation
 * solution file without a project, and prints a finished message. main runs the
 * automatic-irrigation solution and then exits with status 0 whatever the outcome.
 */
package net.briberix.sim.runs.model.management;

import net.briberix.sim.runs.ModulesStandardRun;

public class IrrigationRun extends ModulesStandardRun {
	public static void main(final String[] args) {

		runSimpleAutomaticIrrigationSolutionOnly();
		
		exit();
	}
	
	
	
	private static void runComplexIrrigationSolutionOnly() {
		
		setUp();
		setLogLevel("DEBUG");
		String tSolutionFileName = "${_WORKDIR_}/ManagementTemplates/irrigation/solution/complexIrrigation.sol.xml";
		
		runSimulation(tSolutionFileName);
		
		showMessage("finished runComplexIrrigationSolutionOnly");
	}
	
	private static void runSimpleIrrigationSolutionOnly() {
		
		setUp();
		setLogLevel("DEBUG");
		String tSolutionFileName = "${_WORKDIR_}/ManagementTemplates/irrigation/solution/simpleIrrigation.sol.xml";
		
		runSimulation(tSolutionFileName);
		
		showMessage("finished runSimpleIrrigationSolutionOnly");
	}
	
	private static void runSimpleAutomaticIrrigationSolutionOnly() {
		
		setUp();
		// DEBUG is set after setUp so that setUp's INFO level does not override it.
		setLogLevel("DEBUG");
		String tSolutionFileName = "${_WORKDIR_}/ManagementTemplates/irrigation/solution/simpleAutomaticIrrigation.sol.xml";
		
		runSimulation(tSolutionFileName);
		
		showMessage("finished runSimpleAutomaticIrrigationSolutionOnly");
	}
}
