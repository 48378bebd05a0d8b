/*
 * Host name verifier that accepts only host names added beforehand. The first getInstance call
 * creates the shared instance and installs it as the default verifier for every later
 * HttpsURLConnection, so names must be added before those connections are made.
 */
package valdetor.net;

import java.util.HashSet;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import valdetor.util.Debug;
import valdetor.util.NString;

/**
 * Host name verifier that accepts only host names registered with addValidHostName.
 */
public class SSLValidator implements HostnameVerifier {
	
	static SSLValidator one = null;
	HashSet hs = new HashSet();

	public static SSLValidator getInstance() {
		if (one == null) {
			one = new SSLValidator();
			HttpsURLConnection.setDefaultHostnameVerifier(one);
			Debug.getInstance().log("SSL verifier added.");
		} // end of if
		return one;
	} // end of getInstance().
	
	/**
	 * Trims and upper-cases so that adding and checking are case-insensitive; null passes through
	 * unchanged.
	 */
	String cleanName(String str) {
		if (str != null) {
			str = str.trim().toUpperCase();
		} // end of if
		return str;
	} // end of ()

	public void addValidHostName(String str) {
		str = cleanName(str);
		if (!NString.blank(str)) {
			hs.add(str);
		} // end of if
	} // end of addValidHostName().

	/**
	 * The SSL session is not consulted. A null or blank host name is always rejected, and each
	 * result is logged.
	 */
	@Override
	public boolean verify(String hostname, SSLSession sslSession) {
		boolean b = false;
		hostname=cleanName(hostname);
		if (!NString.blank(hostname)) {
			b = hs.contains(hostname);
		} // end of if
		Debug.getInstance().log("SSLValidator(" + hostname + ") ==> " + b);
		return b;
	} // end of ()

} // end of SSLValidator
