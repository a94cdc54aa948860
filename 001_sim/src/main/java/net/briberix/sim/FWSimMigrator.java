package net.briberix.sim;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.briberix.core.logging.Logger;
import net.briberix.core.service.IOHelper;

/**
 * Checks and migrates solution files (*.sol.xml): the classes they name in class="..."
 * attributes moved from old package names to current ones.
 */
public class FWSimMigrator {

	/** Old package prefixes and their current ones; the more specific old prefix comes first. */
	private static final String[][] cPackageMoves = {
		{ "net.briberix.client.simulation.lap.linrange.", "net.briberix.sim.components.linrange." },
		{ "net.briberix.simulation.", "net.briberix.sim." } };

	/** A fully qualified class name of this platform as the value of a class attribute. */
	private static final Pattern cClassAttribute = Pattern.compile("(class\\s*=\\s*\")(net\\.briberix\\.[\\w.$]+)\"");

	/** The only instance. */
	private static final FWSimMigrator cInstance = new FWSimMigrator();

	/**
	 * @return the only instance
	 */
	public static FWSimMigrator getInstance() {
		return cInstance;
	}

	/**
	 * Reports, for every solution file under the folder, each class name that does not load and
	 * each old class name with its current one.
	 *
	 * @param aBaseFolder the folder searched with all its subfolders
	 * @return the findings, as reported
	 */
	public List<String> check(File aBaseFolder) {
		List<String> tFindings = new ArrayList<String>();
		Collection<File> tFiles = solutionFiles(aBaseFolder);
		for (File tFile : tFiles) {
			Matcher tMatcher = cClassAttribute.matcher(read(tFile));
			while (tMatcher.find()) {
				String tName = tMatcher.group(2);
				String tCurrentName = currentName(tName);
				if (!tCurrentName.equals(tName)) {
					tFindings.add(tFile + ": old class name " + tName + " is now " + tCurrentName);
				}
				try {
					Class.forName(tName, false, getClass().getClassLoader());
				} catch (ClassNotFoundException | LinkageError aException) {
					tFindings.add(tFile + ": class " + tName + " does not load");
				}
			}
		}
		for (String tFinding : tFindings) {
			Logger.WARN(tFinding, this);
		}
		Logger.INFO("Checked " + tFiles.size() + " solution files, " + tFindings.size() + " findings", this);
		return tFindings;
	}

	/**
	 * Rewrites, in place, the old package names of the classes named by the solution files under
	 * the folder, and reports the files changed.
	 *
	 * @param aBaseFolder the folder searched with all its subfolders
	 * @return the files changed
	 */
	public List<File> migrate(File aBaseFolder) {
		List<File> tChanged = new ArrayList<File>();
		for (File tFile : solutionFiles(aBaseFolder)) {
			String tText = read(tFile);
			Matcher tMatcher = cClassAttribute.matcher(tText);
			StringBuilder tMigrated = new StringBuilder();
			while (tMatcher.find()) {
				tMatcher.appendReplacement(tMigrated, Matcher.quoteReplacement(tMatcher.group(1) + currentName(tMatcher.group(2)) + "\""));
			}
			tMatcher.appendTail(tMigrated);
			if (!tMigrated.toString().equals(tText)) {
				try {
					// Latin-1 maps every byte to one char and back, so all other bytes stay as they were.
					Files.write(tFile.toPath(), tMigrated.toString().getBytes(StandardCharsets.ISO_8859_1));
					tChanged.add(tFile);
					Logger.INFO("Migrated " + tFile, this);
				} catch (IOException aException) {
					Logger.ERROR("Could not write " + tFile, aException, this);
				}
			}
		}
		Logger.INFO("Migrated " + tChanged.size() + " solution files in " + aBaseFolder, this);
		return tChanged;
	}

	/**
	 * @param aBaseFolder a folder
	 * @return the solution files under it; a missing folder is reported and gives none
	 */
	private Collection<File> solutionFiles(File aBaseFolder) {
		if (!aBaseFolder.isDirectory()) {
			Logger.WARN("Not a folder: " + aBaseFolder.getAbsolutePath(), this);
		}
		return IOHelper.fillFileCollection(aBaseFolder, null, ".sol.xml");
	}

	/**
	 * @param aName a fully qualified class name
	 * @return the name under its current package, or the name itself when it is current
	 */
	private static String currentName(String aName) {
		for (String[] tMove : cPackageMoves) {
			if (aName.startsWith(tMove[0])) {
				return tMove[1] + aName.substring(tMove[0].length());
			}
		}
		return aName;
	}

	/**
	 * @param aFile a file
	 * @return its bytes as Latin-1 text, or "" when it cannot be read (reported)
	 */
	private String read(File aFile) {
		try {
			return new String(Files.readAllBytes(aFile.toPath()), StandardCharsets.ISO_8859_1);
		} catch (IOException aException) {
			Logger.ERROR("Could not read " + aFile, aException, this);
			return "";
		}
	}
}
