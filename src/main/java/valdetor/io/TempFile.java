package valdetor.io;

import java.io.IOException;

import valdetor.util.Debug;
import valdetor.util.NString;

/**
 * Creates temp files in a configurable temp directory.
 *<p/>
 *If you set a temp directory - all the temp file methods will be local to
 *that directory, otherwise java.io.tmpdir is used.
 *When you do <code>setTempFileSubDirectory(String strSubdir)</code> you
 *are creating a subdirectory under the java.io.tmpdir.
 */
public class TempFile {
	/**
	 * Static, so one temp directory is shared by the whole JVM; it stays null until set or first
	 * asked for.
	 */
	static java.io.File fileTempP = null;
	
	/**
	 *Sets a sub folder under the current java tmp dir.<br/>
	 * Use this if you want a unique temp folder & only use a subfolder <br/>
	 * (say can purge it) under the general tmp.<br/>
	 */
	public static void setTempFileSubDirectory(String strSubdir) {
		java.io.File file = new java.io.File(System.getProperty("java.io.tmpdir"),strSubdir);
		setTempDirectory(file);
	}
	/**
	 * Returns the absolute path String of the temp directory.<br/>
	 */
	public static String getTempDirectory() {
		// Unlike getTempDirectoryFile(), this does not cache the system temp directory.
		if (fileTempP == null) {
			return System.getProperty("java.io.tmpdir");
		}
		return fileTempP.getAbsolutePath();
	}
	/**
	 * Creates the directory and, if it is a directory, uses it as the temp directory.<br/>
	 */
	public static void setTempDirectory(java.io.File file) {
		// The mkdirs result is ignored; isDirectory() decides, so a failed create keeps the
		// previous directory.
		file.mkdirs();//will create the directory
		if(file.isDirectory()) {
			//if it does exist - this is a valid directory
			fileTempP = file;
		}
	}
	public static java.io.File getTempDirectoryFile() {
		if(fileTempP == null) {
			//default to the system temp directory
			fileTempP = new java.io.File(System.getProperty("java.io.tmpdir"));
		}
		return fileTempP;
	}


	/**
	 * Used to create a temp file from an old name
	 * (keeps the old name as prefix and its extension as suffix).
	 *<p/>
	 *Only the name of the old file is used to create the new temp one.
	 *Dots are removed from the prefix; a blank prefix becomes "untitled".
	 *<p/>
	 *If the strOldFile is null, a temp file is returned
	 *with prefix="none" and .txt extension.
	 */
	public static java.io.File createTempFile(String strOldFile) throws IOException {
		if(strOldFile == null) {
			// "none.txt" splits into prefix "none" and suffix ".txt".
			return createTempFile("none.txt");
		}
		int nLoc = strOldFile.lastIndexOf(".");
		String strExtension;
		String strFile;
		if(nLoc < 0) {
			strExtension = "";
			strFile = strOldFile;
		} else {
			// Splits at the last dot: "my.data.csv" gives suffix ".csv" and prefix "my.data".
			strExtension = strOldFile.substring(nLoc);
			strFile = strOldFile.substring(0,nLoc);
		}
		java.io.File file;
		try {
			// Dots are removed from the prefix, so "my.data" becomes "mydata".
			strFile = NString.removeChars(strFile, ".");
			if(NString.isBlank(strFile)) {
				strFile = "untitled";
			}
			file = createTempFile(strFile,strExtension);
		} catch (IOException ex) {
			Debug.getInstance().log("Could not create temp file: path='" + strFile + "', ext='" + strExtension + "', ex=" + ex.toString());
			throw ex;
		}
		return file;
	}
	
	/**
	 *Creates a unique temp file that it returns.
	 *The file must be deleted by the user when finished.
	 *<p/>
	 *Also see setTempDirectory(Dir).
	 */
	public static java.io.File createTempFile(String strPrefix,String strSuffix) throws IOException {
		strPrefix = FileName.zapBadCharacters(strPrefix);
		strSuffix = FileName.zapBadCharacters(strSuffix);
		//File.createTempFile needs a prefix of at least 3 chars
		if(strPrefix.length() < 3) {
			// Too short a prefix makes File.createTempFile throw IllegalArgumentException; "ab"
			// becomes "abxxx".
			strPrefix = strPrefix + "xxx";
		}
		java.io.File fileTemp = getTempDirectoryFile();
		try {
			if(fileTemp == null) {
				return java.io.File.createTempFile(strPrefix,strSuffix);
			}
			// An empty suffix gives a name with no extension; only a null suffix would give
			// ".tmp".
			return java.io.File.createTempFile(strPrefix,strSuffix,fileTemp);
		} catch (IOException ex) {
			Debug.getInstance().log("Could not create temp file: " + strPrefix + ", " + strSuffix + ", " + fileTemp + ", Err=" + ex);
			throw ex;
		}
	}
}
