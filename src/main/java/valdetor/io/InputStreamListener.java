package valdetor.io;

import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;

import valdetor.util.Debug;

/**
 * This class grabs a copy of the beginning and 
 * end of an input stream - and it saves a 
 * complete copy of the input stream in a temp file.
 *<p/>
 *USAGE 
 *<p/>
 *	il = new InputStreamListener(is);
 *  il.start();
 *  <br/>
 *  il.hasMatchingText("Error in file") to find a match string.
 *<p/>
 *The temp file is not deleted here - call getFile().delete()<br/>
 *  when finished.<br/>
 *<p/>
 *IOExceptions while reading or writing are logged, not thrown.<br/>
 **/
public class InputStreamListener implements Runnable {
	/**
	 * Top and bottom each keep up to 16384 chars.
	 */
	static final int TOP_BOTTOM_SIZE = 16 * 1024;
	java.io.InputStream is;
	java.io.File file;
	FileOutputStream fos;
	StringBuilder sbTop = new StringBuilder();
	StringBuilder sbBottom = new StringBuilder();
    Thread th;
	
	public InputStreamListener(java.io.InputStream is) throws IOException {
		this.is = is;
		file = TempFile.createTempFile("InListen",".txt");
		fos = new FileOutputStream(file);
	}
	public void start() {
		if(th == null) {
			th = new Thread(this);
			th.start();
		}
	}
	@Override
	public void run() {
		// fos is closed also when reading or writing fails.
		try (FileOutputStream fosClosed = fos) {
			int nChar = is.read();
			while(nChar >= 0) {
				// Every byte goes to the temp file before the buffers, so the file holds the whole
				// stream.
				fos.write(nChar);
				// Each byte becomes one char with no charset decoding, so multi-byte text shows up
				// as separate chars in the buffers.
				char ch = (char)nChar;
				// Locks the same monitor as the synchronized getters, so they never see a
				// half-updated buffer.
				synchronized(this) {
					if(sbTop.length() < TOP_BOTTOM_SIZE) {
						sbTop.append(ch);
					}
					sbBottom.append(ch);
					// The bottom buffer is a sliding window: once it passes the limit, the oldest
					// char is dropped, keeping the last 16384.
					if(sbBottom.length() > TOP_BOTTOM_SIZE) {
						sbBottom.deleteCharAt(0);
					}
				}
				nChar = is.read();
			}
			// The file is complete only once fos is closed here; bIsRunning() stays true until then.
		} catch (IOException ex) {
			Debug.getInstance().log(ex);
		}
	}
	/**
	 *Check the top & bottom buffers for matching text.
	 */
	public synchronized boolean hasMatchingText(String str) {
		return sbTop.indexOf(str) >= 0 || sbBottom.indexOf(str) >= 0;
	}
	public synchronized String getTop() {
		return sbTop.toString();
	}
	public synchronized String getBottom() {
		return sbBottom.toString();
	}
	public java.io.File getFile() {
		return file;
	}
	/**
	 *WARNING - you can get an out of memory error by calling this routine.<br/>
	 */
	public String getFileContent() {
		String strContent;
		try {
			strContent = RWFile.readString(file);
		} catch (Exception ex) {
			Debug.getInstance().log(ex);
			strContent = "Error: " + ex;
		}
		return strContent;
	}

	public String getFileContent(int nBottom) {
		long nFileSize = file.length();
		String strContent;
		try {
			// nBottom is compared with the file length in bytes, while skip() counts chars; the
			// two match only for one-byte chars.
			if(nFileSize <= nBottom) {//NORMAL: THE ENTIRE FILE IS UNDER THE LIMIT
				strContent = RWFile.readString(file);
			} else {//WE WILL NEED TO SKIP TO THE END OF THE FILE & READ
				try (FileReader fr = new FileReader(file)) {
					fr.skip(nFileSize  - nBottom);
					StringBuilder sb = new StringBuilder();
					int n;
					n = fr.read();
					// The read stops at end of stream, and also at a zero char.
					while(n > 0) {
						sb.append((char)n);
						n = fr.read();
					}
					strContent = sb.toString();
				}
			}
		} catch (Exception ex) {
			Debug.getInstance().log(ex);
			strContent = "Error: " + ex;
		}
		return strContent;
	}
	
	/**
	 *Returns TRUE if this thread has been started 
	 *AND it is still running.<br/>
	 */
	public boolean bIsRunning() {
		return th != null && th.isAlive();
	}
}
