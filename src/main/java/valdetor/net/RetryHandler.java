/*
 * Apache HTTP client retry policy that retries a failed request up to a set count. It gives up at
 * once on timeouts or interruptions, unknown hosts and SSL failures, and logs every decision with
 * the request line.
 */
package valdetor.net;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

import valdetor.util.Debug;

import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.protocol.HttpClientContext;
import org.apache.http.protocol.HttpContext;

public class RetryHandler implements HttpRequestRetryHandler {
int nMaxRetries;

public RetryHandler(int nMaxRetries) {
	this.nMaxRetries = nMaxRetries;
} // end of ()

@Override public boolean retryRequest(IOException ioe, int nCount, HttpContext hc) {
	String strReason;
	boolean bRetry;
	
	HttpClientContext clientContext = HttpClientContext.adapt(hc);

	// nCount starts at 1, so with nMaxRetries 3, failures 1 to 3 are retried and the fourth is
	// not.
	if (nCount > nMaxRetries) {
		bRetry=false; // do not retry
		strReason = "Max retries";
	} else if (ioe instanceof InterruptedIOException) {
		// Timeout
		bRetry=false; // do not retry
		strReason = "IO Exception";
	} else if (ioe instanceof UnknownHostException) {
		// Unknown host
		bRetry=false; // do not retry
		strReason = "Unknown Host";
	} else if (ioe instanceof SSLException) {
		// there is such a thing as bad certificate
		bRetry=false; // do not retry
		strReason = "Bad certificate";
	} else {
		bRetry=true; // retry
		strReason = "Try " + nCount;
	} // end of if
	

	Debug.getInstance().log("*** HTTP retry: " + clientContext.getRequest().getRequestLine() + " - " + strReason);

	return bRetry;
} // end of ()

} // end of RetryHandler
