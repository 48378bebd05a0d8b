/*
 * Wraps one HTTP response: the status, a temporary file holding the body, the Content-Disposition
 * value and any exception. The constructor refines the status from the exception text, replaces a
 * compressed body with a decoded temporary copy, and turns a 200 challenge page into 403. The
 * content tests sniff the first 1024 bytes through getSnip, which also unpacks any gzip body it
 * finds there. The body accessors read the file once and cache the bytes, the string, a JObject or
 * a JArray. After cleanup deletes the file, any accessor with nothing cached returns null.
 */
package valdetor.net.http;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.util.zip.InflaterInputStream;

import valdetor.io.RWFile;
import valdetor.io.TempFile;
import valdetor.io.ZFile;
import valdetor.json.JArray;
import valdetor.json.JObject;
import valdetor.util.Debug;
import valdetor.util.NString;

import org.brotli.dec.BrotliInputStream;

import com.github.luben.zstd.ZstdInputStream;

public class GetResult
{
    /**
     * Besides HTTP codes, this can hold 1000 when the exception text names no known code.
     */
    int nStatus;
    File file;
    String strDisposition;
    String strURL;
    Exception ex;
    /**
     * Always 1024 long once read; only the first bytes read are real, and the rest stay zero.
     */
    private byte[] byteSnip;
    /**
     * The snip with leading whitespace skipped, one char per byte.
     */
    private String strSnip;
    private byte[] byteData;
    private String strData;
    private JObject joData;
    private JArray jaData;
    
    public GetResult(String strURL, int nStatus, File file, String strDisposition, String strEncoding, Exception ex) throws Exception
    {
        this.nStatus = nStatus;
        this.file = file;
        this.strDisposition = strDisposition;
        this.strURL = strURL;
        this.ex = ex;
        
        // Derive the status from the exception text
        if (ex != null)
        {
	       	String str = ex.toString();
	       	// The tests are substring matches taken in this order, so the first listed code found
	       	// anywhere in the text wins; for example, "File not found: 429" contains neither 400
	       	// nor 404, matches 429 and becomes 403.
	       	if (str.contains("400"))
	       	{
	       		this.nStatus = 400;
	       	}else
	       	if (str.contains("404"))
	       	{
	       		this.nStatus = 404;
	       	} else
	       	if (str.contains("403") || str.contains("429") || str.toLowerCase().contains("attention required!") || str.toLowerCase().contains("too many requests"))
	       	{
	       		this.nStatus = 403;
	       	} else
	       	if (str.contains("443"))
	       	{
	       		this.nStatus = 443;
	       	} else
	       	{
	       		this.nStatus = 1000;	       		
	       	}
        }
        
        // The encodings that Client offers are decoded; any other Content-Encoding leaves the file
        // as received. The decoded copy replaces the original, which is deleted.
        if (strEncoding != null)
        {
	        switch(strEncoding)
	        {
	        	case "br":
	        	case "deflate":
	        	case "zstd":
 	        		if ( file != null)
	        		{
		 	        	// decompress chooses its decoder from strEncoding.
		 	        	File fileD = decompress(file, strEncoding);
		        		file.delete();
		        		this.file = fileD;
	        		}
		        	break;
	        	case "gzip":
	        		if ( file != null)
	        		{
		        		File fileD = TempFile.createTempFile(file.getName());
		        		ZFile.uncompressFile(fileD, file);
		        		file.delete();
		        		this.file = fileD;
	        		}
		        	break;
	        }
        }
        
        // A challenge or rate-limit page delivered with 200 counts as blocked
        if (this.nStatus == 200 && getStringSnip() != null)
        {
        	if (getStringSnip().contains("<title>Just a moment") || getStringSnip().contains("Too Many Requests") || getStringSnip().contains("Attention Required!"))
        	{
        		this.nStatus = 403;
        	}
        }
    }

    final File decompress(File fileIn, String strEncoding) throws Exception 
    {
    	File fileD = TempFile.createTempFile(fileIn.getName());
        try (FileInputStream fis = new FileInputStream(fileIn);
             InputStream isDecoder = strEncoding.equals("br") ? new BrotliInputStream(fis)
                     : strEncoding.equals("zstd") ? new ZstdInputStream(fis) : new InflaterInputStream(fis);
             FileOutputStream fos = new FileOutputStream(fileD)) 
        {

            byte[] bytes = new byte[1024];
            int nRead = isDecoder.read(bytes);
            // read returns -1 at the end of the stream, which ends the loop.
            while (nRead > 0) 
            {
                fos.write(bytes, 0, nRead);
                nRead = isDecoder.read(bytes);
            }
        }
    	
    	return fileD;
    }
    
    public String getURL()
    {
        return strURL;
    }
    
    public int getStatus()
    {
        return nStatus;
    }
    
    public File getFile()
    {
        return file;
    }
    
    /**
     * Takes the filename parameter from Content-Disposition. The last match wins and one pair of
     * surrounding quotes is removed, e.g. attachment; filename="a.pdf" gives a.pdf. A filename* key
     * does not match.
     */
    public String getFileName()
    {
        String strFileName = null;
        if (!NString.isBlank(strDisposition))
        {
            for (String strKVP : NString.splitBy(strDisposition, ';'))
            {
                String[] astr = NString.splitBy(strKVP, '=');
                if (astr.length == 2 && astr[0].trim().equals("filename"))
                {
                    strFileName = astr[1];
                    if (strFileName.startsWith("\""))
                    {
                        strFileName = strFileName.substring(1);
                    }
                    if (strFileName.endsWith("\""))
                    {
                        strFileName = strFileName.substring(0, strFileName.length() - 1);
                    }
                }
            }
        }
        return strFileName;
    }
    
    public Exception getExeption()
    {
        return ex;
    }
    
    public void cleanup()
    {
        // The cached byte, string and JSON fields are kept, so values read before cleanup stay
        // available.
        if (file != null)
        {
            file.delete();
            file = null;
        }
    }
    
    public byte[] getSnip() throws Exception
    {
        // With no body file (an error status, or after cleanup) there is no snip, and the content
        // tests answer false.
        if (byteSnip == null && file != null)
        {
        	int nRead;
        	try (FileInputStream fis = new FileInputStream(file))
        	{
        	    byteSnip = new byte[1024];
                // nRead can be less than 1024, or -1 for an empty file; in that case both loops
                // below are skipped and strSnip becomes "".
                nRead = fis.read(byteSnip);
        	}

	        // gzip magic bytes: uncompress and read the snip again
	        if (byteSnip[0] == 31 && byteSnip[1] == -117)
	        {
	        	// The body is swapped for its uncompressed copy, so every later accessor sees
	        	// plain content.
	        	File fileTo = TempFile.createTempFile("content");
        		ZFile.uncompressFile(fileTo, file);
        		file.delete();
        		file = fileTo;
        		
           	 	try (FileInputStream fis = new FileInputStream(file))
        	    {
                    byteSnip = new byte[1024];
                    nRead = fis.read(byteSnip);
        	    }
	        }

	        StringBuilder sb = new StringBuilder();
	        int nChar = 0;
	        while (nChar < nRead)
            {
	            byte bT = byteSnip[nChar];
	            // Skips leading spaces, tabs, LF and CR so that the prefix tests see the first
	            // real character.
	            if (bT != 32 && bT != 9 && bT != 10 && bT != 13)
                {
	            	break;
	            }
                nChar++;
            }
             
            while (nChar < nRead)
            {
                // Each byte is widened to a char, so only ASCII bytes line up with the string
                // tests.
                sb.append((char)byteSnip[nChar++]);
            }
            
            strSnip = sb.toString();
        }
        return byteSnip;
    }
    
    public final String getStringSnip() throws Exception
    {
    	// The first call fills strSnip; later calls reuse it.
    	getSnip();
    	return strSnip;
    }
    
    public boolean isHTML() throws Exception
    {
        boolean b = false;
        String str = getStringSnip();
        if (str != null)
        {
            int nHTML = str.indexOf("<html");
            if (nHTML < 0)
            {
                nHTML = str.indexOf("<HTML");
            }
            if (nHTML < 0)
            {
                nHTML = str.indexOf("<link ");
            }
            if (nHTML < 0)
            {
                nHTML = str.indexOf("<meta ");
            }
            if (nHTML < 0)
            {
                // Only the DOCTYPE test ignores case; the tag tests accept just the spellings
                // listed.
                nHTML = str.toUpperCase().indexOf("<!DOCTYPE HTML");
            }
            b = (nHTML >= 0);
        }
        
        return b;
    }

    public boolean isZIP() throws Exception
    {
        boolean b = false;
        String str = getStringSnip();
        if (str != null && str.startsWith("PK"))
        {
        	byte[] byteSnipL = getSnip();
        	if (byteSnipL.length > 10)
        	{
        		// The signature is "PK", 3, 4, then the version needed to extract, 1.0 (10) or more.
        		b = (byteSnipL[2] == 3 && byteSnipL[3] == 4 && byteSnipL[4] >= 10);
        	}
        }
        return b;
    }
    
    public boolean isVCARD() throws Exception
    {
        boolean b = false;
        String str = getStringSnip();
        if (str != null && str.startsWith("BEGIN:VCARD"))
        {
        	b = true;
        }
        return b;
    }
    
    public boolean isVideo() throws Exception
    {
        boolean b = false;
        String str = getStringSnip();
        // An MP4 file opens with a 4-byte box size followed by "ftyp" and then a brand, for
        // example "isom" at offset 8.
        if (str != null && str.indexOf("ftyp") == 4)
        {
        	if (str.indexOf("mp42") == 8 || str.indexOf("isom") == 8)        	
        	{
        		b = true;
        	}
        }
        return b;
    }
    public boolean isPDFContent() throws Exception
    {
        boolean b = false;
        String str = getStringSnip();
        if (str != null)
        {
        	int nPos = str.indexOf("%PDF-1.");
        	// The marker must start within the first 100 chars of the trimmed snip, and a ZIP is
        	// excluded even when the marker appears.
        	if (nPos >= 0 && nPos < 100)
        	{
        		if (!isZIP())
        		{
        			b = true;
        		}
        	}
        }
        return b;
    }
    
    public boolean isIESContent() throws Exception
    {
        boolean b = false;
        String str = getStringSnip();
        if (str != null && str.startsWith("IESNA:"))
        {
        	b = true;
        }
        return b;
    }
    
    public boolean isImageContent() throws Exception
    {
        boolean b = false;
        String str = getStringSnip();
        if (str != null)
        {
        	if (str.contains("JFIF"))
        	{
         		b = true;
        	}else
            if (str.contains("Exif"))
        	{
         		b = true;
        	}else
            if (str.indexOf("PNG\r\n") == 1)
        	{
         		b = true;
        	}
        }
        if (!b && getSnip() != null)
        {
        	byte[] bytes = getSnip();
        	// JPEG data starts with FF D8; masking compares the bytes as unsigned values.
        	b = (bytes[0]&0xff) == 255 && (bytes[1]&0xff) == 216;
        }
        return b;
    }
    
    public boolean isRSS() throws Exception
    {
        boolean b = false;
        String str = getStringSnip();
        // Either namespace URI may appear anywhere in the first 1024 bytes.
        if (str != null && (str.contains("http://purl.org/rss") || str.contains("http://purl.org/syndication/thread")))
        {
        		b = true;
        }
        return b;
    }
    
    public boolean isJSON() throws Exception
    {
        boolean b = false;
        String str = getStringSnip();
        if (str != null && str.startsWith("{"))
        {
        	// The whole file is parsed, not only the snip, and only an object with at least one
        	// key counts, so "{}" gives false; a parse error is logged and gives false.
        	try (FileReader fr = new FileReader(getFile()))
        	{
        		JObject jo = new JObject(fr);
        		if (!jo.getKeys().isEmpty())
        		{
        			b = true;
        		}
        	}catch(Exception exT)
        	{
        		Debug.getInstance().log(exT);
        	}
        }
        return b;
    }

    public byte[] getAsBytes() throws Exception
    {
    	// Read once and then cached; with no file and no cache, the result is null.
    	if (byteData == null && file != null)
        {
			byteData = RWFile.readBytes(file);
        }
    	return byteData;
    }
    
    public String getAsString() throws Exception
    {
    	if (strData == null && file != null)
        {
			strData = RWFile.readString(file);
        }
    	return strData;
    }    
    
    public JObject getJSON() throws Exception
    {
    	if (joData == null && getAsString() != null)
        {
			// Built from the cached string, so the file is read only once across both JSON
			// accessors.
			joData = new JObject(getAsString());
        }
    	return joData;
    }

    public JArray getJSONArray() throws Exception
    {
    	if (jaData == null && getAsString() != null)
        {
			jaData = new JArray(getAsString());
        }
    	return jaData;
    }
}
