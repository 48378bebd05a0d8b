/*
 * Redirect strategy for the Apache HTTP client. It limits which statuses count as redirects and
 * repairs Location headers that contain spaces. isRedirectRequested gates getLocationURI, and any
 * location that needs no repair is handled by the default strategy.
 */
package valdetor.net;

import java.net.URI;
import java.net.URISyntaxException;

import org.apache.http.Header;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.ProtocolException;
import org.apache.http.client.protocol.HttpClientContext;
import org.apache.http.client.utils.URIUtils;
import org.apache.http.impl.client.DefaultRedirectStrategy;
import org.apache.http.protocol.HttpContext;

/**
 * Redirect strategy that escapes spaces in the Location header before following it.
 */
public class RedirectHandler extends DefaultRedirectStrategy {
/**
 * Only 301, 302, 303 and 307 count as redirects; every other status, including 308, does not.
 */
public boolean isRedirectRequested(HttpResponse response, HttpContext context) {
	boolean b;
	int nStatus=response.getStatusLine().getStatusCode();
	switch (nStatus) {
	case HttpStatus.SC_MOVED_TEMPORARILY:
	case HttpStatus.SC_MOVED_PERMANENTLY:
	case HttpStatus.SC_SEE_OTHER:
	case HttpStatus.SC_TEMPORARY_REDIRECT:
		b=true;
		break;
	default:
		b=false;
		break;
	} // end of switch
	return b;
} // end of ()

@Override public java.net.URI getLocationURI(HttpRequest request, HttpResponse response, HttpContext context) throws ProtocolException {
	URI uri = null;
	if (isRedirectRequested(response, context)) {
	   final Header hLocation = response.getFirstHeader("location");
	   if (hLocation != null) {
		   final String strURIOriginal = hLocation.getValue();
		   // spaces are not valid in a URI, replace them with %20
		   if (strURIOriginal.contains(" ")) {
			   String strURI = strURIOriginal.replaceAll(" ", "%20");
			   try {
				   uri=new URI(strURI);
				   // a relative location is resolved against the request, as the default does
				   if (!uri.isAbsolute()) {
					   // The request URI is rewritten with the target host from the context so
					   // that a relative location resolves to an absolute URI.
					   URI uriRequest = URIUtils.rewriteURI(new URI(request.getRequestLine().getUri()),
							   HttpClientContext.adapt(context).getTargetHost());
					   uri = URIUtils.resolve(uriRequest, uri);
				   } // end of if
			   } catch (URISyntaxException ex) {
				   throw new ProtocolException("Invalid redirect URI: " + strURI + " (was " + strURIOriginal + ")", ex);
			   } // end of try-catch
		   } // end of if
	   } // end of if
	} // end of if
	// Reached for locations without spaces or when there is no Location header; the base class
	// then applies its own checks.
	if (uri == null) {
		// nothing to fix, use the default handling
		uri = super.getLocationURI(request, response, context);
	} // end of if
	return uri;
} // end of ()

} // end of RedirectHandler
