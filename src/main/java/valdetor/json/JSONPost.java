/*
 * Sends a text body by HTTP POST to one fixed URL and reads the whole reply as UTF-8 text. Some
 * methods return that text as is; others parse it into a JObject, or into a JOrderedObject when
 * setOrderedObjects(true) was called. Every post opens a new HttpURLConnection and sets fixed
 * headers. It then applies any extra headers saved by addRequestProperty, writes the UTF-8 body
 * with its Content-Length, and reads characters until end of stream. post and postString send a
 * form-encoded content type, while the postWithJsonConentType methods send application/json.
 */
package valdetor.json;

import java.io.DataOutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import valdetor.util.Debug;
import valdetor.util.NString;

public class JSONPost 
{	
	/**
	 * Extra headers, applied after the fixed ones on every post. setRequestProperty replaces a
	 * value, so a key such as "User-Agent" here overrides the default. Being a HashMap, the order
	 * in which they are applied is not defined.
	 */
	HashMap<String,String> hmProperties = new HashMap<String,String>();
	URL url;
	/**
	 * Picks which class parses replies in postString and postWithJsonConentType; false means plain
	 * JObject.
	 */
	boolean bOrderedObjects = false;
	
	public JSONPost(URL url)
	{
		this.url = url;
	}

	public JSONPost(String str) throws MalformedURLException
	{
		url = new URL(str);
	}
	
	public boolean isOrderedObjects() {
		return bOrderedObjects;
	}

	public void setOrderedObjects(boolean b) {
		bOrderedObjects = b;
	}
	
	/**
	 * Returns null, not an empty object, when the reply body is empty. Parse errors from the
	 * object constructors propagate to the caller.
	 */
	public JObject postString(String strRequest) throws Exception
	{
		String strResponse = postStringReturnString(strRequest);
		JObject joRet = null;
		if(strResponse.length() > 0)
		{
			if(isOrderedObjects())
			{
				joRet = new JOrderedObject(strResponse);
			}
			else
			{
				joRet = new JObject(strResponse);
			}
		}
		
		return joRet;
	}

	public String postStringReturnString(String strRequest) throws Exception
	{
		// A fresh connection per call, so nothing carries over between posts except hmProperties.
		HttpURLConnection huc = (HttpURLConnection) url.openConnection();

		huc.setDoOutput(true); 
		huc.setDoInput(true);
		// Redirect responses are not followed.
		huc.setInstanceFollowRedirects(false); 
		huc.setRequestMethod("POST");
		huc.setRequestProperty("User-Agent", "Mozilla 5");
		huc.setRequestProperty("Content-Type", "application/x-www-form-urlencoded"); 
		huc.setRequestProperty("charset", "utf-8");
		huc.setRequestProperty("Accept-Language", "utf-8");
		
		// Set after the defaults so that a stored header with the same name wins.
		if(hmProperties.isEmpty() == false)
		{
			for(String strKey : hmProperties.keySet())
			{	
				String strValue = hmProperties.get(strKey);		
				huc.setRequestProperty(strKey, strValue);
			}
		}

		huc.setUseCaches(false);
		
		// Content-Length must count UTF-8 bytes, not chars: the body "é" is 1 char but 2 bytes.
		byte [] bytesW = strRequest.getBytes(StandardCharsets.UTF_8);
		huc.setRequestProperty("Content-Length", "" + bytesW.length);
		
		// All headers must be set before this point; the connection is opened here.
		huc.connect();
		// Closing the output stream ends the request body before the reply is read.
		try(DataOutputStream wr = new DataOutputStream(huc.getOutputStream()))
		{
			wr.write(bytesW);
			wr.flush();
		}

		StringBuilder sb = new StringBuilder();
		// For HTTP error statuses (400 and up), getInputStream throws an IOException rather than
		// returning the error body.
		try(java.io.Reader r = new java.io.InputStreamReader(huc.getInputStream(), StandardCharsets.UTF_8))
	    {
			// Reads one char at a time until read() returns -1.
			int nChar = r.read();
			
			while(nChar >= 0)
			{
				sb.append((char)nChar);
				nChar = r.read();
			}
		}
		return sb.toString();
	}

	public JObject post(JObject jReq) throws Exception
	{
		// Serializes the object and sends it form-encoded, as in postString.
		return postString(jReq.getJSON());
	}

	/**
	 * Same sequence as postStringReturnString but with a JSON content type. A SocketException
	 * while reading the reply is logged, and whatever text arrived before it is still parsed;
	 * errors while connecting or writing still propagate.
	 */
	public JObject postWithJsonConentType(JObject jReq) throws Exception
	{
		HttpURLConnection httpConnection = (HttpURLConnection) url.openConnection();

		httpConnection.setDoOutput(true); 
		httpConnection.setDoInput(true);
		httpConnection.setInstanceFollowRedirects(false); 
		httpConnection.setRequestMethod("POST");
		httpConnection.setRequestProperty("User-Agent", "Mozilla 5");
		httpConnection.setRequestProperty("Content-Type", "application/json"); 
		httpConnection.setRequestProperty("charset", "utf-8");
		httpConnection.setRequestProperty("Accept-Language", "utf-8");
		
		if(hmProperties.isEmpty() == false)
		{
			for(String strKey : hmProperties.keySet())
			{
				String strValue = hmProperties.get(strKey);
				
				httpConnection.setRequestProperty(strKey, strValue);
			}
		}

		httpConnection.setUseCaches(false);
		
		String strRequest = jReq.getJSON();
		byte [] bytesW = strRequest.getBytes(StandardCharsets.UTF_8);
		httpConnection.setRequestProperty("Content-Length", "" + bytesW.length);
		
		httpConnection.connect();
		try(DataOutputStream wr = new DataOutputStream(httpConnection.getOutputStream()))
		{
			wr.write(bytesW);
			wr.flush();
		}

		StringBuilder sb = new StringBuilder();

		try(java.io.Reader r = new java.io.InputStreamReader(httpConnection.getInputStream(), StandardCharsets.UTF_8))
	    {
			int nChar = r.read();
			
			while(nChar >= 0)
			{
				sb.append((char)nChar);
				nChar = r.read();
			}
		}
		catch(SocketException ex)
		{
			Debug.getInstance().logStackTrace(ex);
		}
		
		JObject joRet = null;
		// No reply text, including after a socket error with nothing read, yields null.
		if(sb.length() > 0)
		{
			if(isOrderedObjects())
			{
				joRet = new JOrderedObject(sb.toString());
			}
			else
			{
				joRet = new JObject(sb.toString());
			}
		}
		
		return joRet;
	}

	/**
	 * Returns the raw reply text; unlike postWithJsonConentType, a SocketException during reading
	 * propagates.
	 */
	public String postWithJsonConentTypeString(JObject jReq) throws Exception
	{
		HttpURLConnection httpConnection = (HttpURLConnection) url.openConnection();

		httpConnection.setDoOutput(true); 
		httpConnection.setDoInput(true);
		httpConnection.setInstanceFollowRedirects(false); 
		httpConnection.setRequestMethod("POST");
		httpConnection.setRequestProperty("User-Agent", "Mozilla 5");
		httpConnection.setRequestProperty("Content-Type", "application/json"); 
		httpConnection.setRequestProperty("charset", "utf-8");
		httpConnection.setRequestProperty("Accept-Language", "utf-8");
		
		if(hmProperties.isEmpty() == false)
		{
			for(String strKey : hmProperties.keySet())
			{
				String strValue = hmProperties.get(strKey);
				
				httpConnection.setRequestProperty(strKey, strValue);
			}
		}

		httpConnection.setUseCaches(false);
		
		String strRequest = jReq.getJSON();
		byte [] bytesW = strRequest.getBytes(StandardCharsets.UTF_8);
		httpConnection.setRequestProperty("Content-Length", "" + bytesW.length);
		
		httpConnection.connect();
		try(DataOutputStream wr = new DataOutputStream(httpConnection.getOutputStream()))
		{
			wr.write(bytesW);
			wr.flush();
		}

		StringBuilder sb = new StringBuilder();

		try(java.io.Reader r = new java.io.InputStreamReader(httpConnection.getInputStream(), StandardCharsets.UTF_8))
	    {
			int nChar = r.read();
			
			while(nChar >= 0)
			{
				sb.append((char)nChar);
				nChar = r.read();
			} 
		} 
		return sb.toString();
	}

	/**
	 * A blank key or value is ignored, so a stored header cannot be cleared through this call.
	 * Repeating a key replaces its earlier value.
	 */
	public void addRequestProperty(String strKey, String strValue) 
	{
		if(NString.isBlank(strKey)==false 
		&& NString.isBlank(strValue) == false )
		{
			hmProperties.put(strKey, strValue);
		}
	}

}
