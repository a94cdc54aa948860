/*
 * Batch tool that gzips every file with a given extension from the top level of a fixed source
 * directory into a destination directory, naming each output after its input with ".gz" appended.
 * An output file that already exists is skipped, so a rerun picks up where an earlier one stopped.
 * gunzip does the reverse through ungz by removing the last three characters of each name. In both
 * loops an IOException is logged and ends the loop.
 */
package net.briberix.sim.runs.data;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.zip.GZIPInputStream;

import net.briberix.core.logging.Logger;
import net.briberix.core.service.IOHelper;
import net.briberix.core.service.TARHelper;

/**
 * Batch tool that compresses every file with one extension of one directory into a second
 * directory.
 */
public class GZipper {

	private static final File SOURCE_DIRECTORY = new File("\\\\files.example\\projects\\Scaling_generic\\climate_JRC_DEM_corrected\\LARS_series\\for_briberix");
	private static final File DEST_DIRECTORY = new File("\\\\files.example\\projects\\Scaling_generic\\climate_JRC_DEM_corrected\\LARS_series\\for_briberix_gz");
	
	public static void main(final String[] args) {
		// With false, only files directly inside the source directory are listed, not files in its
		// subdirectories.
		gzip(SOURCE_DIRECTORY, DEST_DIRECTORY, "csv", false);
	}
	
	private static void gzip(final File aSourceDirectory, final File aDestDirectory, final String aExtension, final boolean aShouldIncludeSubdirs) {
		List<File> tFilesForPattern;
		try {
			tFilesForPattern = IOHelper.getFiles(aSourceDirectory, aShouldIncludeSubdirs);
			Logger.INFO("Starting gzip-process for numer of files: " + tFilesForPattern.size(), GZipper.class);
			IOHelper.createDir(aDestDirectory);
			File tOutputFile;
			for (final File aFile : tFilesForPattern) {
				// The check is a case-sensitive suffix match: "a.csv" qualifies, while "a.CSV" and
				// "a.csv.bak" do not.
				if (!aFile.getName().endsWith("." + aExtension)) {
					continue;
				}
				tOutputFile = new File(aDestDirectory, aFile.getName() + ".gz");
				// Only existence is checked, so an existing output file is kept even if it is
				// incomplete.
				if(!tOutputFile.exists()) {
					TARHelper.gz(aFile, tOutputFile);
					Logger.INFO("Finished file: " + tOutputFile.getName(), GZipper.class);
				} else {
					Logger.INFO("Skipped because already existing, file: " + tOutputFile.getName(), GZipper.class);
				}
				
			}
		} catch (IOException aException) {
			// One failing file aborts the loop, and files listed after it are left unprocessed.
			Logger.ERROR("Problems while gzipping folder content ", aException, GZipper.class);
		}
	}
	
	/**
	 * Writes the decompressed content of one gzip file to a new file.
	 */
	private static void ungz(final File aSource, final File aDest) throws IOException {
		// Try-with-resources closes the gzip stream and the file stream under it. Files.copy fails
		// if aDest already exists, which is why the callers check that first.
		try (InputStream tIn = new GZIPInputStream(new FileInputStream(aSource))) {
			Files.copy(tIn, aDest.toPath());
		}
	}
	
	private static void gunzip(final File aSourceDirectory, final File aDestDirectory, final boolean aShouldIncludeSubdirs) {
		List<File> tFilesForPattern;
		try {
			tFilesForPattern = IOHelper.getFiles(aSourceDirectory, aShouldIncludeSubdirs);
			IOHelper.createDir(aDestDirectory);
			File tOutputFile;
			for (final File aFile : tFilesForPattern) {
				// strip the ".gz" suffix
				tOutputFile = new File(aDestDirectory, aFile.getName().substring(0, aFile.getName().length() -3));
				if(!tOutputFile.exists()) {
					ungz(aFile, tOutputFile);
					Logger.INFO("Finished file: " + tOutputFile.getName(), GZipper.class);
				} else {
					Logger.INFO("Skipped because already existing, file: " + tOutputFile.getName(), GZipper.class);
				}
			}
		} catch (IOException aException) {
			Logger.ERROR("Problems while gzipping folder content ", aException, GZipper.class);
		}
	}
}
