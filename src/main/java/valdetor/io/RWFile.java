package valdetor.io;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

import valdetor.util.Debug;

/**
 * Static methods to aide in reading/writing entire files at once.
 *
 */
public class RWFile {

	public static byte[] readBytes(java.io.File file) throws IOException {
		byte[] bytes;
		try (FileInputStream fis = new FileInputStream(file)) {
			// The array is sized from available() when the file is opened.
			bytes = new byte[fis.available()];
			fis.read(bytes);
		}
		return bytes;
	}

	public static void writeBytes(java.io.File file, byte[] bytes) throws IOException {
		try (FileOutputStream fos = new FileOutputStream(file);) {
			fos.write(bytes);
		}
	}

	public static long write(java.io.File file,java.io.InputStream is) throws IOException {
		long nCount = 0;
		try (FileOutputStream fos = new FileOutputStream(file);) {
			byte[] bytes = new byte[1024];
			int nRead = is.read(bytes);
			// The copy stops when read returns 0 or -1; the return value is the number of bytes
			// copied.
			while(nRead > 0) {
				fos.write(bytes,0,nRead);
				nCount += nRead;
				nRead = is.read(bytes);
			}
		}
		return nCount;
	}
	
	/**
	 * os is left open; the caller owns it.
	 */
	public static long read(java.io.File file,OutputStream os) throws IOException {
		long nCount = 0;
		try (FileInputStream fis = new FileInputStream(file);) {
			byte[] bytes = new byte[1024];
			int nRead = fis.read(bytes);
			while(nRead > 0) {
				os.write(bytes,0,nRead);
				nCount += nRead;
				nRead = fis.read(bytes);
			}
		}
		return nCount;
	}
	
	/**
	 * Read from a file, until file end is reached.
	 *<p/>
	 *NOTE: Platform default encoding is used.<br/>
	 *<p/>
	 *Errors are thrown as exceptions.
	 */
	public static String readString(java.io.File file) throws IOException {
		byte[] bytes = readBytes(file);
		if(bytes == null) {
			return null;
		}
		return new String(bytes);
	}
	
	public static String readString(java.io.File file,Charset charset) throws IOException {
		byte[] bytes = readBytes(file);
		if(bytes == null) {
			return null;
		}
		return new String(bytes,charset);
	}
	
	/**
	 *Write string to a file.<br/>
	 * A null string is written as an empty string.<br/>
	 *<p/>
	 *NOTE: Platform default encoding is used.<br/>
	 */
	public static void writeString(java.io.File file,String str) throws IOException {
		if (str == null) {
			str = "";
		}
		// The bytes use the platform default charset, so readers must use the same one.
		writeBytes(file,str.getBytes());
	}
	
	public static int getLineCount(java.io.File file) {
		// -1 means the file could not be read; an empty file gives 0.
		int nLineCount = -1;
		try (
			FileReader fr = new FileReader(file);
			BufferedReader br = new BufferedReader(fr);
		) {
			String str;
			nLineCount = 0;
			do {
				// \n, \r and \r\n each end one line, and a last line with no newline still counts.
				str = br.readLine();
				if(str == null) break;
				nLineCount++;
			} while (true);
		} catch (Exception ex) {
			Debug.getInstance().log(ex);
		}
		return nLineCount;
	}
}
