/*
 * Runs the training solution 14_ComplexFrequency_Answer as a standalone program: it builds the
 * .sol.xml path under the ${_WORKDIR_} placeholder folder, calls setUp, prints a start message,
 * runs the simulation, prints a finish message and then calls exit.
 */
package net.briberix.sim.runs.training.WorkingWithSolutions;

import net.briberix.sim.runs.ModulesTestRun;

/**
 * This is the answer to the WWF_14_ComplexFrequency Exercise.
 */
public class Run_14_ComplexFrequency_Answer extends ModulesTestRun {

	public static void main(String[] args) {
		String tSolutionName = "14_ComplexFrequency_Answer";
		String tSolutionFileName =
			new StringBuilder("${_WORKDIR_}/training/solution/1_WorkingWithSolutions/").append(tSolutionName)
				.append(".sol.xml")
				.toString();
		setUp();

		showMessage(new StringBuilder("Starting: ").append(tSolutionName).toString());
		runSimulation(tSolutionFileName);

		showMessage(new StringBuilder("Finished Run: ").append(tSolutionName).toString());
		exit();
	}

}
