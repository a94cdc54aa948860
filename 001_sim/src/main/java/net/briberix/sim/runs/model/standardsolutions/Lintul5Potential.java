/*
 * Calls setUp, then runs the Lintul5Potential standard solution, whose path uses that name as both
 * folder and file name. Prints a completion message and exits.
 */
package net.briberix.sim.runs.model.standardsolutions;

import net.briberix.sim.runs.ModulesStandardRunLocal;

public class Lintul5Potential 
extends
ModulesStandardRunLocal
{
    public static void main (String [] args)
    {
        setUp ();
        
            String tSolutionFileName = "${_WORKDIR_}/StandardSolutions/"+"Lintul5Potential"+"/solution/"+"Lintul5Potential"+".sol.xml";
            runSimulation (tSolutionFileName);
                            
        showMessage ("finished Lintul5Potential Experiment Run");
        
        exit ();
    }
}
