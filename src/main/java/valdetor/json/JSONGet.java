/*
 * Fetches a URL with HTTP GET and returns the body as text, as a parsed JObject or JArray, or
 * saves the raw bytes to a file. Every call opens a new connection with fixed default headers plus
 * those gathered through addRequestProperty. bOrderedObjects makes get build a JOrderedObject.
 */
package valdetor.json;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

import valdetor.util.NString;

public class JSONGet
{
    /**
     * Applied after the fixed defaults, so a same-named header such as User-Agent replaces the
     * default value.
     */
    HashMap<String,String> hmProperties = new HashMap<>();
    URL url;
    boolean bOrderedObjects =  false;

    public JSONGet(URL url)
    {
        this.url = url;
    }

    public JSONGet(String urlString) throws MalformedURLException
    {
        url = new URL(urlString);
    }

    public boolean isOrderedObjects() {
        return bOrderedObjects;
    }

    public void setOrderedObjects(boolean b)
    {
        bOrderedObjects = b;
    }

    public String getString() throws Exception
    {
        HttpURLConnection huc = (HttpURLConnection) url.openConnection();

        // Redirects are not followed; a 3xx response is read as it is.
        huc.setInstanceFollowRedirects(false);
        huc.setRequestMethod("GET");
        huc.setRequestProperty("User-Agent", "Mozilla 5");
        huc.setRequestProperty("charset", "utf-8");
        huc.setRequestProperty("Accept-Language", "utf-8");
        if (!hmProperties.isEmpty())
        {
            for (String strKey : hmProperties.keySet())
            {
                String strValue = hmProperties.get(strKey);
                huc.setRequestProperty(strKey, strValue);
            }
        }

        huc.setUseCaches(false);

        StringBuilder sb = new StringBuilder();
        // The body is decoded as UTF-8 whatever charset the server declares, and read one char at
        // a time until read returns -1. An error status makes getInputStream throw, and the
        // exception propagates.
        try (java.io.Reader r = new java.io.InputStreamReader(huc.getInputStream(), java.nio.charset.StandardCharsets.UTF_8)) {
            for (int nChar = r.read(); nChar >= 0; nChar = r.read()) {
                sb.append((char) nChar);
            }
        }

        return sb.toString();
    }

    public JObject get() throws Exception
    {
        JObject joRet = null;

            String str = getString();
            // An empty body gives null instead of being parsed.
            if (str.length() > 0) {
                if (isOrderedObjects())
                    joRet = new JOrderedObject(str);
                else
                    joRet = new JObject(str);
            }


        return joRet;
    }

    public JArray getJArray() throws Exception
    {
        JArray jaRet = null;

        String str = getString();
        if (str.length() > 0) {
            jaRet = new JArray(str);

        }


        return jaRet;
    }

    public boolean getBytes(File file) throws Exception
    {
        boolean b = false;

            HttpURLConnection huc = (HttpURLConnection) url.openConnection();

            huc.setInstanceFollowRedirects(false);
            huc.setRequestMethod("GET");
            huc.setRequestProperty("User-Agent", "Mozilla 5");
            huc.setRequestProperty("charset", "utf-8");
            huc.setRequestProperty("Accept-Language", "utf-8");
            if (!hmProperties.isEmpty())
            {
                for (String strKey : hmProperties.keySet())
                {
                    String strValue = hmProperties.get(strKey);
                    huc.setRequestProperty(strKey, strValue);
                }
            }

            huc.setUseCaches(false);

        // The file is opened before the response stream, so it is created or truncated even when
        // the request then fails or the body is empty.
        try (
                FileOutputStream fos = new FileOutputStream(file);
                InputStream is = huc.getInputStream()) {
            byte[] bytes = new byte[1024];
            // b becomes true only once at least one byte is written; read returns -1 at end of
            // stream.
            for (int nRead = is.read(bytes); nRead > 0; nRead = is.read(bytes)) {
                fos.write(bytes, 0, nRead);
                b = true;
            }
        }

        return b;
    }

    /**
     * Blank keys or values, as NString.blank judges them, are ignored, and a repeated key replaces
     * the earlier value.
     */
    public void addRequestProperty(String strKey, String strValue)
    {
        if (!NString.blank(strKey) && !NString.blank(strValue))
        {
            hmProperties.put(strKey,strValue);
        }
    }
}
