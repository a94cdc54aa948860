package net.briberix.sim.runs.util.migration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The check job reports the old class name of a solution, the migrate job rewrites it, and a
 * second check reports nothing.
 */
public class MigrationTest {

	/** A solution naming an irrigation component; %s is the package after net.briberix. */
	private static final String cComponent = "<solution name=\"s\"><component name=\"Irrigation\" class=\"net.briberix.%s.components.management.SimpleAutomaticIrrigation\"/></solution>";

	/** The folder the jobs search. */
	@Rule
	public TemporaryFolder iFolder = new TemporaryFolder();

	/**
	 * Runs a job's main on the temporary folder.
	 *
	 * @param aMigrate true for MigrateSolutions, false for CheckMigration
	 * @return what it printed
	 */
	private String run(boolean aMigrate) {
		PrintStream tOut = System.out;
		ByteArrayOutputStream tLog = new ByteArrayOutputStream();
		System.setOut(new PrintStream(tLog, true));
		try {
			String[] tArgs = { iFolder.getRoot().getPath() };
			if (aMigrate) {
				MigrateSolutions.main(tArgs);
			} else {
				CheckMigration.main(tArgs);
			}
		} finally {
			System.setOut(tOut);
		}
		return tLog.toString();
	}

	/**
	 * The old name is reported as old and as not loading; after migration the file names the
	 * current class, which loads, so nothing is reported.
	 */
	@Test
	public void checkMigrateCheck() throws Exception {
		File tSolution = new File(iFolder.newFolder("sub"), "old.sol.xml");
		Files.writeString(tSolution.toPath(), String.format(cComponent, "simulation"));
		String tOld = "net.briberix.simulation.components.management.SimpleAutomaticIrrigation";

		String tFindings = run(false);
		assertTrue(tFindings, tFindings.contains("old class name " + tOld + " is now net.briberix.sim.components.management.SimpleAutomaticIrrigation"));
		assertTrue(tFindings, tFindings.contains("class " + tOld + " does not load"));

		run(true);
		assertEquals(String.format(cComponent, "sim"), Files.readString(tSolution.toPath()));
		tFindings = run(false);
		assertTrue(tFindings, tFindings.contains("Checked 1 solution files, 0 findings"));
	}
}
