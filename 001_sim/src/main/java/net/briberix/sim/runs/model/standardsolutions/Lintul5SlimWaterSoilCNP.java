/*
 * Calls setUp, then runs the Lintul5SlimWaterSoilCNP standard solution, whose folder and file
 * share that name. Prints a completion message and exits once the run returns.
 */
package net.briberix.sim.runs.model.standardsolutions;

import net.briberix.sim.runs.ModulesStandardRunLocal;

public class Lintul5SlimWaterSoilCNP 
extends
ModulesStandardRunLocal
{

    public static void main (String [] args)
    {
        setUp ();
        
            String tSolutionFileName = "${_WORKDIR_}/StandardSolutions/"+"Lintul5SlimWaterSoilCNP"+"/solution/"+"Lintul5SlimWaterSoilCNP"+".sol.xml";
            runSimulation (tSolutionFileName);
                            
        showMessage ("finished Lintul5 SlimWaterSoilCNP Experiment Run");
        
        exit ();
    }
}
