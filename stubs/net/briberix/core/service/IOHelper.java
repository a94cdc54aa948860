package net.briberix.core.service;

// Stands in for the core library's IOHelper, which is not part of this code; it holds only the
// members this code calls.

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Static file and stream helpers. Text is read and written as UTF-8.
 */
public class IOHelper {

	/**
	 * Reads a separated text table into rows of columns and closes the stream. Blank lines are
	 * left out; empty columns are kept.
	 *
	 * @param aStream the table, e.g. a resource; null counts as a missing resource
	 * @param aSeparator the literal column separator, e.g. "\t"
	 * @param aFlag true when the first line is a header and is left out; with false every line is
	 *            data
	 * @return the rows, each an array of its columns
	 * @throws IOException when the stream is null or cannot be read
	 */
	public static String[][] readCSVtoArray(InputStream aStream, String aSeparator, boolean aFlag) throws IOException {
		if (aStream == null) {
			throw new IOException("No table to read (resource not found)");
		}
		List<String[]> tRows = new ArrayList<String[]>();
		try (BufferedReader tReader = new BufferedReader(new InputStreamReader(aStream, StandardCharsets.UTF_8))) {
			if (aFlag) {
				tReader.readLine();
			}
			String tLine;
			while ((tLine = tReader.readLine()) != null) {
				if (!tLine.isBlank()) {
					tRows.add(tLine.split(Pattern.quote(aSeparator), -1));
				}
			}
		}
		return tRows.toArray(new String[tRows.size()][]);
	}

	/**
	 * Adds every file whose name ends with the suffix, in the directory and all its
	 * subdirectories, to a collection. A missing directory adds nothing.
	 *
	 * @param aDirectory the directory to search
	 * @param aCollection the collection to fill, or null for a new list
	 * @param aSuffix the end of the file names, e.g. ".java"
	 * @return the filled collection
	 */
	public static Collection<File> fillFileCollection(File aDirectory, Collection<File> aCollection, String aSuffix) {
		Collection<File> tFiles = aCollection == null ? new ArrayList<File>() : aCollection;
		File[] tEntries = aDirectory.listFiles();
		if (tEntries != null) {
			Arrays.sort(tEntries);
			for (File tEntry : tEntries) {
				if (tEntry.isDirectory()) {
					fillFileCollection(tEntry, tFiles, aSuffix);
				} else if (tEntry.getName().endsWith(aSuffix)) {
					tFiles.add(tEntry);
				}
			}
		}
		return tFiles;
	}

	/**
	 * Reads a stream to its end and closes it.
	 *
	 * @param aStream the stream
	 * @return its text
	 * @throws IOException when the stream cannot be read
	 */
	public static StringBuffer stringBufferFromInputStream(InputStream aStream) throws IOException {
		try (InputStream tStream = aStream) {
			return new StringBuffer(new String(tStream.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	/**
	 * Writes a text to a file, replacing its content.
	 *
	 * @param aContent the text
	 * @param aFile the file
	 * @throws IOException when the file cannot be written
	 */
	public static void stringToFile(String aContent, File aFile) throws IOException {
		Files.writeString(aFile.toPath(), aContent, StandardCharsets.UTF_8);
	}

	/**
	 * Lists the files (not the directories) of a directory, sorted by path.
	 *
	 * @param aDirectory the directory
	 * @param aIncludeSubdirs true to include the files of all subdirectories
	 * @return the files
	 * @throws IOException when the directory does not exist or cannot be read
	 */
	public static List<File> getFiles(File aDirectory, boolean aIncludeSubdirs) throws IOException {
		File[] tEntries = aDirectory.listFiles();
		if (tEntries == null) {
			throw new IOException("Not a readable directory: " + aDirectory.getAbsolutePath());
		}
		Arrays.sort(tEntries);
		List<File> tFiles = new ArrayList<File>();
		for (File tEntry : tEntries) {
			if (tEntry.isFile()) {
				tFiles.add(tEntry);
			} else if (aIncludeSubdirs && tEntry.isDirectory()) {
				tFiles.addAll(getFiles(tEntry, true));
			}
		}
		return tFiles;
	}

	/**
	 * Creates a directory and its missing parents.
	 *
	 * @param aDirectory the directory; an existing one is left as it is
	 * @throws IOException when it cannot be created
	 */
	public static void createDir(File aDirectory) throws IOException {
		Files.createDirectories(aDirectory.toPath());
	}
}
