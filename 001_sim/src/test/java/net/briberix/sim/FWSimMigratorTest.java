package net.briberix.sim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Check finds the old class name, migrate rewrites it, and a second check finds nothing.
 */
public class FWSimMigratorTest {

	@Rule
	public TemporaryFolder iFolder = new TemporaryFolder();

	/**
	 * One current and one old solution: only the old one is reported and changed.
	 */
	@Test
	public void checkMigrateCheck() throws Exception {
		File tCurrent = iFolder.newFile("current.sol.xml");
		Files.writeString(tCurrent.toPath(), "<component name=\"m\" class=\"net.briberix.sim.FWSimMigrator\"/>");
		File tOld = new File(iFolder.newFolder("sub"), "old.sol.xml");
		Files.writeString(tOld.toPath(), "<component name=\"m\" class=\"net.briberix.simulation.FWSimMigrator\"/>");
		FWSimMigrator tMigrator = FWSimMigrator.getInstance();

		List<String> tFindings = tMigrator.check(iFolder.getRoot());
		assertEquals(2, tFindings.size());
		assertTrue(tFindings.get(0).endsWith("old class name net.briberix.simulation.FWSimMigrator is now net.briberix.sim.FWSimMigrator"));
		assertTrue(tFindings.get(1).endsWith("class net.briberix.simulation.FWSimMigrator does not load"));

		assertEquals(Collections.singletonList(tOld), tMigrator.migrate(iFolder.getRoot()));
		assertEquals("<component name=\"m\" class=\"net.briberix.sim.FWSimMigrator\"/>", Files.readString(tOld.toPath()));
		assertTrue(tMigrator.check(iFolder.getRoot()).isEmpty());
	}
}
