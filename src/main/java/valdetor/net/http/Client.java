/*
 * Keeps one client per host in a static map and creates the concrete JavaClient the first time a
 * host is asked for. Each client holds a header map, seeded with standard headers when it is
 * built, plus a timeout in seconds and a debug flag, and subclasses send those headers with every
 * get and post. The JSON helpers call the abstract get or post, parse the body through GetResult,
 * and then delete the body file. Header access is synchronized, and the cached list of header
 * names is dropped on every setHeader.
 */
package valdetor.net.http;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import valdetor.json.JArray;
import valdetor.json.JObject;

public abstract class Client 
{
	boolean bDebug = false;
	/**
	 * Seconds; the default is 20.
	 */
	int nSeconds = 20;
	HashMap<String,String> hmHeaders = new HashMap<String,String>();
	/**
	 * Cached snapshot of the header names; null means it must be rebuilt.
	 */
	List<String> alKeys;
	/**
	 * Keyed by host name and used only inside the synchronized static lookups.
	 */
	static HashMap<String,Client> hm = new HashMap();

	public static synchronized Client getJavaClient(String strURL) throws Exception
	{
		URL url = new URL(strURL);
		return Client.getJavaClient(url);
	}

	// One client per host
	public static synchronized Client getJavaClient(URL url)
	{
		// Only the host is matched, so http and https, or different ports, on one host share a
		// single client and its headers, a stored Cookie included.
		Client client = hm.get(url.getHost());
		if (client == null)
		{
			client = new JavaClient();
			hm.put(url.getHost(), client);
		}
		
		return client;
	}
	
	public Client()
	{
		setStandardHeaders();
	}
	
	/**
	 * Being final, it cannot be overridden, so the constructor never reaches subclass code before
	 * that subclass's fields are set.
	 */
	public final void setStandardHeaders()
	{
		this.setHeader("User-Agent", "AppClient4.2 (contact: support@vendor.example)");
		this.setHeader("charset", "utf-8");
		this.setHeader("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,image/avif,image/webp,image/apng,*/*;q=0.8,application/signed-exchange;v=b3;q=0.7");
		this.setHeader("Accept-Language", "en-US,en;q=0.9");
		// Lists exactly the encodings that GetResult decodes.
		this.setHeader("Accept-Encoding", "gzip, deflate, br, zstd");
	}

	public void setDebug(boolean b)
	{
		this.bDebug = b;
	}
	
	public boolean getDebug()
	{
		return bDebug;
	}
	
	public void setTimeout(int nSeconds)
	{
		this.nSeconds = nSeconds;
	}
	
	public int getTimeout()
	{
		return nSeconds;
	}
	
	public synchronized void setHeader(String strKey, String strValue)
	{
		hmHeaders.put(strKey, strValue);
		// The next getHeaderKeys rebuilds the list, and callers share that list until the
		// following setHeader.
		alKeys = null;
	}
	
	public synchronized List<String> getHeaderKeys() 
	{
		if (alKeys == null )
		{
			alKeys = new ArrayList(hmHeaders.keySet());
		}
		return alKeys;	
	}
	
	public synchronized String getHeader(String strKey) 
	{
		return hmHeaders.get(strKey);	
	}
	
	public abstract GetResult get(String strURL) throws Exception;

	public JObject getJSON(String strURL) throws Exception
	{
		GetResult result = get(strURL);
		JObject jo = result.getJSON();
		// The JSON is parsed before this call because cleanup deletes the body file.
		result.cleanup();
		// A 4xx result has no file, so jo is null and its "File not found" exception is thrown; a
		// 5xx result carries no exception and returns null.
		if (jo == null && result.getExeption() != null)
		{
			throw result.getExeption();
		}
		return jo;
	}
	
	public JArray getJSONArray(String strURL) throws Exception
	{
		GetResult result = get(strURL);
		JArray ja = result.getJSONArray();
		result.cleanup();
		if (ja == null && result.getExeption() != null)
		{
			throw result.getExeption();
		}
		return ja;
	}
	
	public abstract GetResult post(String strURL, byte[] bytesIn) throws Exception;
	
	public JObject postJSON(String strURL, JObject joRequest) throws Exception
	{
		// getBytes uses the platform default charset.
		GetResult result = post(strURL, joRequest.getJSON().getBytes());
		JObject jo = result.getJSON();
		result.cleanup();
		if (jo == null && result.getExeption() != null)
		{
			throw result.getExeption();
		}
		return jo;
	}
}
