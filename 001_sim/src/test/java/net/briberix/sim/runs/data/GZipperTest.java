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
 * GZipper, started off the file server in a folder that holds its source folder under the literal
 * server path (on Linux one folder name with backslashes), compresses its csv files into the
 * folder of the destination path and skips them on a second run.
 */
public class GZipperTest {

	/** The server path of GZipper's source folder; the destination adds _gz. */
	private static final String cSource = "\\\\files.example\\projects\\Scaling_generic\\climate_JRC_DEM_corrected\\LARS_series\\for_briberix";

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
	 * Three csv files give three gz files of the same content, and a text file beside them none; a
	 * rerun leaves them untouched.
	 */
	@Test
	public void gzipsThenSkips() throws Exception {
		File tSource = iFolder.newFolder(cSource);
		for (String tName : new String[] { "a", "b", "c" }) {
			Files.writeString(new File(tSource, tName + ".csv").toPath(), tName + ";1\n" + tName + ";2\n");
		}
		Files.writeString(new File(tSource, "notes.txt").toPath(), "not data\n");
		runGZipper();
		File[] tZipped = new File(iFolder.getRoot(), cSource + "_gz").listFiles();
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
