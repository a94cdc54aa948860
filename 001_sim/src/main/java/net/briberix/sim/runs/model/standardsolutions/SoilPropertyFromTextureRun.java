/*
 * Runs the SoilPropertyGenerator standard solution twice in one process, first on its own and then
 * together with its project file, and exits after both finish.
 */
package net.briberix.sim.runs.model.standardsolutions;

import net.briberix.sim.runs.ModulesStandardRun;

public class SoilPropertyFromTextureRun 
extends
ModulesStandardRun

{
    public static void main (String [] args)
    {
        // Each helper calls setUp itself before its run, so each run gets its own setup. Exit
        // comes only after both runs.
        runSoilPropertyFromTextureSolutionOnly ();
        runSoilPropertyFromTextureExperiment ();
     
        exit ();
    }
    
    private static void runSoilPropertyFromTextureExperiment ()
    {
        setUp ();
        
            String tSolutionFileName = "${_WORKDIR_}/StandardSolutions/"+"SoilPropertiesFromTexture"+"/solution/"+"SoilPropertyGenerator"+".sol.xml";
            String tProjectFileName = "${_WORKDIR_}/StandardSolutions/"+"SoilPropertiesFromTexture"+"/project/"+"SoilPropertyGenerator"+".proj.xml";
            // Uses the same solution path as the solution-only run, plus the matching .proj.xml
            // from the project folder, passed as a second argument.
            runSimulation (tSolutionFileName, tProjectFileName);
                            
        showMessage ("finished runSoilPropertyFromTextureExperiment");
        
    }
    
    private static void runSoilPropertyFromTextureSolutionOnly ()
    {        
        setUp ();
            String tSolutionFileName = "${_WORKDIR_}/StandardSolutions/"+"SoilPropertiesFromTexture"+"/solution/"+"SoilPropertyGenerator"+".sol.xml";
            runSimulation (tSolutionFileName);
        showMessage ("finished runSoilPropertyFromTextureSolutionOnly");
        
    }
    
}
