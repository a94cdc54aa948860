/*
 * Runs the SlimRootsFinal solution from the slim single-component solution folder after setUp.
 * Messages before and after the run name the solution, then the process exits.
 */
package net.briberix.sim.runs.model.singlecomponent.slim;

import net.briberix.sim.runs.ModulesTestRun;

public class Run_SlimRoots 
extends
ModulesTestRun
{

    public static void main (String [] args)
    {
        String tSolutionName = "SlimRootsFinal";
        String tSolutionFileName = "${_WORKDIR_}/solution/slim/slim_single_component/"+tSolutionName+".sol.xml";
        setUp ();
        showMessage("Starting: "+tSolutionName);
            runSimulation (tSolutionFileName);
        showMessage("Finished Run: "+tSolutionName);
        
        exit ();
    }
}
