/*
 * Calls setUp, runs the SnowCoverCalculatorFinal solution built from the shared slim
 * single-component path pattern, prints start and finish messages, and then exits.
 */
package net.briberix.sim.runs.model.singlecomponent.slim;

import net.briberix.sim.runs.ModulesTestRun;

public class Run_SnowCoverCalculator 
extends
ModulesTestRun
{

    public static void main (String [] args)
    {
        String tSolutionName = "SnowCoverCalculatorFinal";
        String tSolutionFileName = "${_WORKDIR_}/solution/slim/slim_single_component/"+tSolutionName+".sol.xml";
        setUp ();
        showMessage("Starting: "+tSolutionName);
            runSimulation (tSolutionFileName);
        showMessage("Finished Run: "+tSolutionName);
        
        exit ();
    }
}
