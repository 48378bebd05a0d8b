/*
 * Copies data between a gzip-compressed file and a plain file in either direction, streaming
 * through a 1024-byte buffer so that neither file is held in memory whole.
 */
package valdetor.io;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class ZFile 
{
	/**
	 * Writes the decompressed contents of the second argument into the first. The destination is
	 * created, or truncated if it already exists.
	 */
	public static void uncompressFile(java.io.File fileToUncompressed, java.io.File fileFromCompressed) throws IOException {
		// fis is closed too when the GZIPInputStream can't read a gzip header.
		try (FileInputStream fis = new FileInputStream(fileFromCompressed);
				GZIPInputStream gis = new GZIPInputStream(fis);
				FileOutputStream fos = new FileOutputStream(fileToUncompressed)) {
			byte[] buffer = new byte[1024];
			int nRead = gis.read(buffer);
			// read returns -1 at end of stream, so the loop ends there.
			while (nRead > 0) {
				fos.write(buffer, 0, nRead);
				nRead = gis.read(buffer);
			}
		}
	}

	/**
	 * The target comes first and the source second, as in uncompressFile. Closing the
	 * GZIPOutputStream writes the gzip trailer and also closes fos.
	 */
	public static void compressFile(java.io.File fileToCompressed, java.io.File fileFromUncompressed) throws IOException {
		FileOutputStream fos = new FileOutputStream(fileToCompressed);
		try (GZIPOutputStream gos = new GZIPOutputStream(fos);
				FileInputStream fis = new FileInputStream(fileFromUncompressed)) {

			byte[] buffer = new byte[1024];
			int nRead = fis.read(buffer);
			while (nRead > 0) {
				gos.write(buffer, 0, nRead);
				nRead = fis.read(buffer);
			}
		}
	}
}
