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
		java.io.InputStream is = url.openStream();
		StringBuilder sb = new StringBuilder();
		byte[] b = new byte[1024];
		int nCount = is.read(b);
		while(nCount > 0) {
			// Each chunk is decoded on its own with the platform default charset.
			sb.append(new String(b,0,nCount));
			nCount = is.read(b);
		}
		return sb.toString();
	}

}
