/*
 * Calls setUp and runs one slim single-component solution, then exits. Unlike its sibling runners,
 * the solution name here, LintulSlimSoilCNOutputsForInputsALL, does not follow the class name.
 */
package net.briberix.sim.runs.model.singlecomponent.slim;

import net.briberix.sim.runs.ModulesTestRun;

public class Run_SlimSoilCN 
extends
ModulesTestRun
{

    public static void main (String [] args)
    {
        String tSolutionName = "LintulSlimSoilCNOutputsForInputsALL";
        String tSolutionFileName = "${_WORKDIR_}/solution/slim/slim_single_component/"+tSolutionName+".sol.xml";
        setUp ();
        showMessage("Starting: "+tSolutionName);
            runSimulation (tSolutionFileName);
        showMessage("Finished Run: "+tSolutionName);
        
        exit ();
    }
}
