package net.briberix.sim.runs.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.zip.GZIPInputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * GZipper, started in a folder without the file server, compresses the csv files of
 * for_briberix into for_briberix_gz and skips them on a second run.
 */
public class GZipperTest {

	@Rule
	public TemporaryFolder iFolder = new TemporaryFolder();

	/**
	 * Starts GZipper in the temporary folder and waits for it.
	 */
	private void runGZipper() throws Exception {
		String tJava = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		Process tProcess = new ProcessBuilder(tJava, "-cp", System.getProperty("java.class.path"), GZipper.class.getName())
			.directory(iFolder.getRoot()).inheritIO().start();
		assertEquals(0, tProcess.waitFor());
	}

	/**
	 * Three csv files give three gz files of the same content; a rerun leaves them untouched.
	 */
	@Test
	public void gzipsThenSkips() throws Exception {
		File tSource = iFolder.newFolder("for_briberix");
		for (String tName : new String[] { "a", "b", "c" }) {
			Files.writeString(new File(tSource, tName + ".csv").toPath(), tName + ";1\n" + tName + ";2\n");
		}
		runGZipper();
		File[] tZipped = new File(iFolder.getRoot(), "for_briberix_gz").listFiles();
		assertEquals(3, tZipped.length);
		for (File tZip : tZipped) {
			try (InputStream tIn = new GZIPInputStream(Files.newInputStream(tZip.toPath()))) {
				assertArrayEquals(Files.readAllBytes(new File(tSource, tZip.getName().replace(".gz", "")).toPath()), tIn.readAllBytes());
			}
			tZip.setLastModified(1000L);
		}
		runGZipper();
		for (File tZip : tZipped) {
			assertEquals(1000L, tZip.lastModified());
		}
	}
}
