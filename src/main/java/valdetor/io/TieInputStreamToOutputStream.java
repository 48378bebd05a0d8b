package valdetor.io;

import java.io.IOException;
import java.io.OutputStream;

import valdetor.util.Debug;

/**
 * Copies an input stream to an output stream on a background thread.
 *<p/>
 *USAGE 
 *<p/>
 *	tie = new TieInputStreamToOutputStream(is, os);
 *  tie.start();
 *<p/>
 *IOExceptions are logged, not thrown.<br/>
 **/
public class TieInputStreamToOutputStream implements Runnable {
	static final int TOP_BOTTOM_SIZE = 4096;
	java.io.InputStream is;
	OutputStream os;
    Thread th;
	
	public TieInputStreamToOutputStream(java.io.InputStream is,OutputStream os) throws IOException {
		this.is = is;
		this.os = os;
	}
	public void start() {
		if(th == null) {
			th = new Thread(this,"IO Tie");
			th.start();
		}
	}
	@Override
	public void run() {
		// Only the input is closed, also when the copy fails; os is left open and unflushed for
		// its owner.
		try (java.io.InputStream isClosed = is) {
			int nChar = is.read();
			while(nChar >= 0) {
				// Copies one byte at a time with no buffer.
				os.write(nChar);
				nChar = is.read();
			}
		} catch (IOException ex) {
			Debug.getInstance().log(ex);
		}
	}

	/**
	 *Returns TRUE if this thread has been started 
	 *AND it is still running.<br/>
	 */
	public boolean bIsRunning() {
		return th != null && th.isAlive();
	}
	public static void copy(OutputStream os,java.io.InputStream is) throws IOException {
		byte[] bytes = new byte[1024];
		int nRead = is.read(bytes);
		// The copy stops when read returns 0 or -1.
		while(nRead > 0) {
			os.write(bytes,0,nRead);
			nRead = is.read(bytes);
		}
		// Closes the input but never os.
		is.close();
	}

}
