package valdetor.io;

import java.io.IOException;
import java.io.Writer;

/**
 *Copies an input stream to a writer, one char per byte.
 *The input stream is closed when done.
 */
public class TieInputStreamToWriter {
	public static void copy(Writer w,java.io.InputStream is) throws IOException {
		byte[] bytes = new byte[1024];
		int nRead = is.read(bytes);
		while(nRead > 0) {
			for(int nWrite = 0; nWrite < nRead; nWrite++) {
				// The mask maps each byte to a char from 0 to 255 with no charset decoding;
				// without it, bytes 0x80 and up would become negative ints.
				w.write(bytes[nWrite] & 0xFF);
			}
			nRead = is.read(bytes);
		}
		is.close();
	}

}
