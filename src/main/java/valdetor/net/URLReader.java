/*
 * Fetches a URL and returns the whole response body decoded as UTF-8.
 */
package valdetor.net;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class URLReader {
public static String get(URL url) throws IOException {
	StringBuilder sb = new StringBuilder();
	// The cast requires an http or https URL. An error status makes getInputStream throw, so no
	// body is returned.
	HttpURLConnection huc = (HttpURLConnection) url.openConnection();
	try(
		InputStream is = huc.getInputStream();
	) { // inner scope 
		sb.append(new String(is.readAllBytes(), StandardCharsets.UTF_8));
	} // inner scope
	huc.disconnect();
	return sb.toString();
}
}
