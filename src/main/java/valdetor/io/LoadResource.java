package valdetor.io;

import java.io.IOException;
import java.net.URL;

/**
 *Loads a resource found relative to a class.
 */
public class LoadResource {
	/**
	 *Reads the resource as a String using the platform default encoding.<br/>
	 *Throws an IOException if the resource is not found.
	 */
	public static String loadAsString(Class cl,String strFile) throws IOException {
		// The name resolves relative to the class's package unless it starts with '/'.
		URL url = cl.getResource(strFile);
		if(url == null) {
			throw new IOException("File not found: " + strFile);
		}
		try(java.io.InputStream is = url.openStream()) {
			// Decoded in one piece, so a character is never split between chunks.
			return new String(is.readAllBytes());
		}
	}

}
