/*
 * Command-line entry that hands a folder to the shared migrator's migrate method. The first
 * argument, if present, names the folder; otherwise ../briberix_run/simulation is used and
 * announced. Completion is printed with the folder name.
 */
package net.briberix.sim.runs.util.migration;

import java.io.File;

import net.briberix.sim.FWSimMigrator;

public class MigrateSolutions {

	public static void main(String[] args) {
		String folder = "../briberix_run/simulation";
		if (args.length > 0) {
			folder = args[0];
		} else {
			System.out.println(new StringBuilder("Using folder ").append(folder).append(" for migration").toString());
		}
		File cBaseFolderForMigration = new File(folder);
		FWSimMigrator.getInstance().migrate(cBaseFolderForMigration);

		System.out.println(new StringBuilder("Finished migration of solutions in folder ").append(folder)
			.append(".")
			.toString());
	}

}
