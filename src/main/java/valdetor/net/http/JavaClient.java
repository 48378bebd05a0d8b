package valdetor.net.http;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.List;

import valdetor.io.TempFile;
import valdetor.util.NString;

public class JavaClient extends Client
{
	/**
	 * Built on first use and then reused for every request of this client.
	 */
	HttpClient hc;
	
	private HttpClient getClient()
	{
		if (hc == null)
		{
			// Redirect.NORMAL follows redirects inside HttpClient except HTTPS to HTTP, so only
			// those 3xx responses reach getBytesI's own handling. The connect timeout is the
			// client's timeout when it is built; each request also has the timeout set then.
			hc = HttpClient.newBuilder()
		            .version(HttpClient.Version.HTTP_2)
		            .followRedirects(HttpClient.Redirect.NORMAL)
		            .connectTimeout(Duration.ofSeconds(getTimeout()))
		            .build();
		}
		return hc;
	}
	
	private String getHeader(HttpResponse<InputStream> response, String strHeader)
	{
		String str = null;
		List<String> al = response.headers().map().get(strHeader);
		if (al != null && !al.isEmpty())
		{
			str = al.get(0);
		}
		return str;
	}

	@Override
	public GetResult get(String strURL) throws Exception 
	{
		return getBytesI(0, strURL);
	}
	
	// nDepth counts the redirects followed so far
	GetResult getBytesI(int nDepth, String strURL) throws Exception 
	{
		URL url = new URL(strURL);
		
		GetResult result = null;
		
	    HttpRequest.Builder builder = HttpRequest.newBuilder(url.toURI());
	    
	    // Every stored header goes out on each request, including a Cookie stored by an earlier
	    // post; a redirect elsewhere is followed without them (see below).
	    for (String strKey : this.hmHeaders.keySet())
	    {
	    	builder.header(strKey, getHeader(strKey));
	    }
	    
	    HttpRequest request = builder.GET().timeout(Duration.ofSeconds(getTimeout())).build();
	    
	    HttpResponse<InputStream>  response = getClient().send(request, HttpResponse.BodyHandlers.ofInputStream());
	    
	    int nStatus = response.statusCode();
	    File file; 
	    // Groups the status by hundreds: 204 gives 2, 302 gives 3.
	    int nRC100 = nStatus/100;
	    // Only a 2xx body is read; any other is closed unread, so its connection is let go.
	    if (nRC100 != 2)
	    {
	    	response.body().close();
	    }
	    switch (nRC100)
	    {
	    case 2:
	    	Exception ex = null;
		    file = TempFile.createTempFile("content");
		    try (FileOutputStream fos = new FileOutputStream(file);
		            InputStream is = response.body())
		    {
		        byte bytes[] = new byte[1024];
		        int nRead = is.read(bytes);
		        while (nRead > 0)
		        {
		            fos.write(bytes, 0, nRead);
		            nRead = is.read(bytes);
		        }
		    }catch(Exception exT)
		    {
		    	// A failure while copying the body is kept in the result, not thrown. GetResult
		    	// then replaces the status based on the exception text.
		    	ex = exT;
		    }
		    result = new GetResult(url.toExternalForm(), nStatus, file, getHeader(response, "Content-disposition"), getHeader(response, "Content-Encoding"), ex);
	    	break;
		    
	    case 3:
	    	String strLocation = getHeader(response, "Location");
	    	// With a blank Location no result is built and null is returned.
	    	if (!NString.isBlank(strLocation))
            {
	    		// Depths 0 through 3 may follow, so the fifth 3xx in a row gets this error instead
	    		// of another request.
	    		if (nDepth > 3)
	    		{
	    	        result = new GetResult(url.toExternalForm(), nStatus, null, getHeader(response, "Content-disposition"), getHeader(response, "Content-Encoding"), 
	    	        		new Exception("More than 3 redirects - not allowed"));
	    		}else
	    		{
		            // Location is parsed with new URL, so it must be an absolute URL. The stored
		            // headers, a Cookie among them, go on only over the same protocol to the same
		            // host; any other target gets a new client's standard headers alone.
		            URL urlTo = new URL(strLocation);
		            JavaClient client = this;
		            if (!urlTo.getProtocol().equals(url.getProtocol()) || !urlTo.getHost().equals(url.getHost()))
		            {
		            	client = new JavaClient();
		            	client.setTimeout(getTimeout());
		            }
		            result = client.getBytesI(nDepth + 1, strLocation);
	    		}
            }
	    	break;

	    case 4:
	        // The GetResult constructor reads the status back from this text: 404 stays 404, 429
	        // becomes 403, and 401 becomes 1000.
	        result = new GetResult(url.toExternalForm(), nStatus, null, getHeader(response, "Content-disposition"), getHeader(response, "Content-Encoding"), 
	        		new Exception("File not found: " + nStatus));
	    	break;
		    
	    default:
	        // 1xx and 5xx results carry neither a file nor an exception.
	        result = new GetResult(url.toExternalForm(), nStatus, null, getHeader(response, "Content-disposition"), getHeader(response, "Content-Encoding"), null);
	    	break;
	    }
	    
	    return result;
	}

	@Override
	public GetResult post(String strURL, byte[] bytesIn) throws Exception 
	{
		URL url = new URL(strURL);
		
	    HttpRequest.Builder builder = HttpRequest.newBuilder(url.toURI());
	    
	    for (String strKey : this.hmHeaders.keySet())
	    {
	    	builder.header(strKey, getHeader(strKey));
	    }
	    
	    HttpRequest request = builder.POST(HttpRequest.BodyPublishers.ofByteArray(bytesIn)).timeout(Duration.ofSeconds(getTimeout())).build();
	    
	    HttpResponse<InputStream>  response = getClient().send(request, HttpResponse.BodyHandlers.ofInputStream());
	    
	    int nStatus = response.statusCode();
	    File file;
	    
	    // Only the name=value pair of the first Set-Cookie value is kept, without its attributes.
	    // It replaces any earlier Cookie header on this shared per-host client.
	    String strCookie = getHeader(response, "Set-Cookie");
	    if (strCookie != null)
	    {
	    	this.setHeader("Cookie",  strCookie.split(";")[0].trim());
	    }
	    GetResult result;
	    int nRC100 = nStatus/100;
	    if (nRC100 != 2)
	    {
	    	response.body().close();
	    }
	    // There is no redirect branch here, so a 3xx ends in the default case with no file.
	    switch (nRC100)
	    {
	    case 2:
	    	Exception ex = null;
		    file = TempFile.createTempFile("content");
		    try (FileOutputStream fos = new FileOutputStream(file);
		            InputStream is = response.body())
		    {
		        byte bytes[] = new byte[1024];
		        int nRead = is.read(bytes);
		        while (nRead > 0)
		        {
		            fos.write(bytes, 0, nRead);
		            nRead = is.read(bytes);
		        }
		    }catch(Exception exT)
		    {
		    	ex = exT;
		    }
		    result = new GetResult(url.toExternalForm(), nStatus, file, getHeader(response, "Content-disposition"), getHeader(response, "Content-Encoding"), ex);
	    	break;
		    
	    case 4:
	        result = new GetResult(url.toExternalForm(), nStatus, null, getHeader(response, "Content-disposition"), getHeader(response, "Content-Encoding"), 
	        		new Exception("File not found: " + nStatus));
	    	break;
		    
	    default:
	        result = new GetResult(url.toExternalForm(), nStatus, null, getHeader(response, "Content-disposition"), getHeader(response, "Content-Encoding"), null);
	    	break;
	    }
	    
	    return result;
	}
	
}
