package valdetor.net;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class URLReader {
public static String get(URL url) throws IOException {
	StringBuilder sb = new StringBuilder();
	HttpURLConnection huc = (HttpURLConnection) url.openConnection();
	try(
		InputStream is = huc.getInputStream();
	) { // inner scope 
		int n = is.read();
		while (n>0) {
			sb.append((char)n);
			n=is.read();
		} // end of while
	} // inner scope
	huc.disconnect();
	return sb.toString();
}
}
