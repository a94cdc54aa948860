package net.briberix.core.service;

// Stands in for the core library's TARHelper, which is not part of this code; it holds only the
// member this code calls.

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.zip.GZIPOutputStream;

/**
 * Static archive helpers.
 */
public class TARHelper {

	/**
	 * Writes the gzip-compressed content of one file to another, replacing it.
	 *
	 * @param aSource the file to compress
	 * @param aTarget the compressed file, e.g. "x.csv.gz" for "x.csv"
	 * @throws IOException when the source cannot be read or the target cannot be written
	 */
	public static void gz(File aSource, File aTarget) throws IOException {
		try (OutputStream tOut = new GZIPOutputStream(Files.newOutputStream(aTarget.toPath()))) {
			Files.copy(aSource.toPath(), tOut);
		}
	}
}
