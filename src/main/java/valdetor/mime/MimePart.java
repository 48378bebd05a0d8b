/*
 * Parses MIME or HTTP-style input from a raw byte stream: header lines go into a case-insensitive
 * parameter map, then the body is copied byte by byte into a temp file. A small state machine
 * watches for "--" followed by either the caller's boundary, which ends this part, or this part's
 * own boundary, which starts recursive parsing of child parts. Each parse call consumes its
 * closing boundary line and returns whether it was the final one, so callers loop until true.
 * Content stays in the temp file until getContentString reads it into memory and deletes the file;
 * after that, getFile returns null and findFile and findAllFiles no longer see it.
 */
package valdetor.mime;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import valdetor.io.RWFile;
import valdetor.io.TempFile;
import valdetor.util.Debug;
import valdetor.util.NString;

public class MimePart {
	String strRequest; // eg POST or GET
	/**
	 * Keys are stored upper-cased so getParameter is case-insensitive; hs keeps the trimmed
	 * original spelling for listing.
	 */
	HashMap<String, String> hmUC = new HashMap<String, String>();
	HashSet<String> hs = new HashSet<String>();
	/**
	 * Created lazily by the first write; stays null for a part with an empty body.
	 */
	File file = null;
	String strFileData = null;
	FileOutputStream fos = null;
	/**
	 * Created by the first addPart, so getPart throws NullPointerException on a part that has no
	 * children.
	 */
	ArrayList<MimePart> alParts = null;
	// the last two bytes written to the file
	int nLast = -1;
	int nBeforeLast = -1;
	private static final String CONTENT_DISPOSITION_KEY = "Content-Disposition";
	
public MimePart() {
} // end of ()

public MimePart(InputStream is) throws IOException {
	parse(is, null);
} // end of ()
	
/**
 * Closes any open output stream and deletes a temp file that was never read into a string.
 */
@Override
protected void finalize() {
	if (fos!=null) {
		try{
			fos.close();
		} catch (IOException ex) {
			Debug.getInstance().log(ex);
		} // end of try-catch
	} // end of if
	if (file!=null) {
		file.delete();
	} // end of if
} // end of finalize()

public String getParameter(String str) {
	return hmUC.get(str.trim().toUpperCase());
} // end of ()

public String[] getParameterKeys() {
	return valdetor.util.HashSet.getAndSortKeys(hs);
} // end of ()

/**
 * Re-setting a key with different case adds a second spelling to hs while the map keeps one entry.
 */
public void setParameter(String strKey, String strValue) {
	strKey = strKey.trim();
	hs.add(strKey);
	hmUC.put(strKey.toUpperCase(), strValue);
} // end of ()


public int getContentLength() {
	return file==null ? 0 : (int) file.length();
} // end of ()

public boolean isNullContent() {
	return file == null;
} // end of ()

public String getHTTPRequest() {
	return strRequest;
} // end of()

/**
 * Reads the file at most once: the text is cached and the file is deleted, so the content lives
 * only in memory afterwards. A read failure is logged and leaves null.
 */
public String getContentString() {
	if (strFileData==null && file!=null) {
		try{
			strFileData = RWFile.readString(file);
			file.delete();
			file = null;
		} catch (IOException ex) {
			Debug.getInstance().log(ex);
		} // end of try-catch
	} // end of if
	return strFileData;
} // end of ()

public File getFile() {
	return file;
} // end of ()

public void addPart(MimePart part) {
	if (alParts == null) {
		alParts = new ArrayList<MimePart>();
	} // end of if
	alParts.add(part);
} // end of ()

public int getPartCount() {
	return alParts == null ? 0 : alParts.size();
} // end of ()

public MimePart getPart(int n) {
	return alParts.get(n);
} // end of ()

/**
 * Returns true when the end of the stream or a closing boundary ending in "--" was reached, which
 * tells the caller's child loop to stop.
 */
boolean parse(InputStream is, String strParentBoundary) throws IOException {
	String strLine;
	boolean bEnd = false;

	// read the headers
	strLine = readLine(is);
	String strLastKey = null;
	// Headers end at the first empty line or at end of stream.
	while (strLine!=null && strLine.length() > 0) {
		int nColon = strLine.indexOf(':');
		if (strLine.startsWith(" ") || strLine.startsWith("\t")) {
			if (strLastKey != null) {
				// A folded line starting with a space or tab is appended, minus its first
				// character, to the value of the previous header.
				String strAppendValue = strLine.substring(1, strLine.length());
				String strLastValue = getParameter(strLastKey);
				setParameter(strLastKey, strLastValue + strAppendValue);
			} // end of if
		} else if (nColon > 0) {
			String strKey = strLine.substring(0, nColon);
			String strValue = strLine.substring(nColon + 1, strLine.length()).trim();
			setParameter(strKey, strValue);
			strLastKey = strKey;
		} else if (strLine.startsWith("POST")) {
			strRequest = strLine; 
		} else if (strLine.startsWith("GET")) {
			strRequest = strLine; 
		} else {
			// what happened here?
			Debug.getInstance().log("Bad parameter: " + strLine);
		} // end of if
		strLine = readLine(is);
	} // end of while
	// local boundary will be something like boundary="abcdef"
	String strMyBoundary = null;
	// For example, multipart/mixed; boundary="abc" splits into two tokens; the multipart one is
	// skipped and the other yields abc with its quotes removed.
	String strContentType = getParameter("content-type");
	if (strContentType!=null) {
		String astr[] = NString.tokenize(strContentType, ";");
		for (String strCT : astr) {
			strCT = strCT.trim();
			if (!strCT.contains("multipart")) {
				if (strCT.contains("=")) {
					String astr2[] = strCT.split("=", 2);
					if (astr2.length == 2) {
						String strKey = astr2[0].trim();
						String strValue = astr2[1].trim();
						if (strKey.equals("boundary")) {
							if (strValue.startsWith("\"") && strValue.endsWith("\"") && strValue.length()>1) {
								strValue = strValue.substring(1, strValue.length()-1);
							} // end of if
							strMyBoundary = strValue;
						} // end of if
					} // end of if
				} // end of if
			} // end of if
		} // end for
	} // end of if

	boolean bLastPart = false;
	// read the content
	// Content-Type: multipart/mixed; boundary=xxxx
	int nState = 0;
	StringBuilder sbBoundary = new StringBuilder();
	int n = 0;
	// State 0 copies bytes, state 1 has seen one '-', and state 2 collects the characters after
	// "--" while they still form a prefix of a known boundary.
	while (!bLastPart) {
		n = is.read();
		if (n == -1) {
			bLastPart = true;
			bEnd = true;
			break; // this whole parsable group has ended
		} // end of if
		char ch = (char)n;
		switch (nState) {
		case 0:
			if (ch == '-') {
				nState = 1;
			} else {
				write(n); // still copying chars
			} // end of if
			break;
		case 1:
			if (ch == '-') {
				// potential start of boundary				
				sbBoundary.setLength(0);
				nState = 2;
			} else {
				// no boundary, restore ch to stream
				write('-');
				write(n);
				nState = 0;
				// new state zero
			} // end of if
			break;
		case 2:
			// -- loop
			
			// building boundary string
			sbBoundary.append(ch);

			// see what the boundary string looks like at the moment
			// is it (might it be) our parent string of our local boundary string
			String strBoundary = sbBoundary.toString();
			// The parent boundary is tested before this part's own, so it wins while the collected
			// text is a prefix of both.
			if (strParentBoundary!=null && strParentBoundary.startsWith(strBoundary)) {
				if (strParentBoundary.length() == strBoundary.length()) {
					// the line break before the boundary belongs to the boundary, not the content
					if (fos != null) {
						// Trailing "\r\n" cuts 2 bytes and a lone "\n" cuts 1; any other last byte
						// cuts nothing.
						int nCut = nLast == '\n' ? (nBeforeLast == '\r' ? 2 : 1) : 0;
						fos.getChannel().truncate(fos.getChannel().size() - nCut);
					} // end of if
					// consume end of line characters; "--" after the boundary closes the parent
					String strRest = readLine(is);
					// Reads the rest of the boundary line, so "--abc--" with boundary abc leaves
					// "--" and marks the enclosing multipart as closed.
					bEnd = strRest == null || strRest.startsWith("--");
					bLastPart = true;
				} // end of if
			} else if (strMyBoundary!=null && strMyBoundary.startsWith(strBoundary)) {
				if (strMyBoundary.length() == strBoundary.length()) {
					// it is my boundary, loop through children
					readLine(is);
					boolean bClosed = false;
					while (!bClosed) {
						// read each child, as Part; each reads the rest of its closing boundary
						// line and tells whether it was the last
						MimePart mp = new MimePart();
						bClosed = mp.parse(is, strMyBoundary);
						addPart(mp);
					} // end of while
					// what follows is the epilogue, up to the parent's boundary or the end
					nState = 0;
				} // end of if
			} else {
				// no boundary, restore any previous chars
				write('-');
				write('-');
				for (char chCopy : strBoundary.toCharArray()) {
					write(chCopy);
				} // end of for
				nState = 0;
			} // end of if
			break;
		default:
			break;
		} // end of switch
	} // end of while
	
	// close file if not already closed
	if (fos != null) {
		// Flushes to disk before closing so a caller that reads the file right away sees every
		// byte, including after a truncate.
		fos.getFD().sync();
		fos.close();
		fos = null;
	} // end of if
	return bEnd;
} // end of parse

/**
 * Copies one byte to the temp file and shifts the two-byte history that parse uses for truncation.
 */
void write(int n) throws IOException {
	// if file is not yet set, make one
	// name it according to mime name if present
	if (file==null) {
		// check mime name
		String fileName = getFileName();
		if (fileName != null) {
			// keep only the last path element of the given name
			fileName = fileName.substring(Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\')) + 1);
			if (fileName.trim().equals(".") || fileName.trim().equals("..")) {
				fileName = null;
			} // end of if
		} // end of if
		if (NString.isBlank(fileName)) {
			fileName = "mime.bin";
		} // end of if
		file = TempFile.createTempFile(fileName);
		fos = new FileOutputStream(file);
	} // end of if
	fos.write(n);
	nBeforeLast = nLast;
	nLast = n;
} // end of write()


public String getFileName() {
	String contentDisposition = getParameter(CONTENT_DISPOSITION_KEY);
    if (!NString.isBlank(contentDisposition)) {
        final String[] strings = NString.tokenize(contentDisposition, ";");
        for (String parameter : strings) {
            parameter = parameter.trim();
        	if (parameter.contains("filename=")) {
                String[] tokens = NString.tokenize(parameter, "=\"");
				if (tokens.length==2) {
                    return tokens[1];
                } // end of if
            } // end of if
        } // end for
    } // end of if
	return null;
}

/**
 * Returns null only when the stream is already at its end; an empty line gives an empty string.
 */
String readLine(InputStream is) throws IOException {
	// header lines are read as UTF-8, so a file name such as "Grüße.txt" is kept
	java.io.ByteArrayOutputStream bos = null;
	int n = is.read();
	while (n>=0) {
		if (bos == null) {
			bos = new java.io.ByteArrayOutputStream();
		} // end of if
		final char ch = (char) n;
		// A CR is taken as the start of CRLF, so the next byte is consumed without being checked.
		if (ch == '\r') {
			// skip potential following \n
			is.read();
			break;
		} else if (ch =='\n') {
			break;
		} // end of if
		bos.write(n);
		n = is.read();
	} // end of while
	return bos == null ? null : bos.toString(java.nio.charset.StandardCharsets.UTF_8);
} // end of ()

/**
 * Returns the file of the first child that has a Content-Disposition header; this is null if that
 * child's content was already read or was empty.
 */
public File findFile() {
	for (int nPart=0;nPart<getPartCount();nPart++) {
		MimePart mp = getPart(nPart);
		String strContentDisposition = mp.getParameter(CONTENT_DISPOSITION_KEY);
		if (strContentDisposition!=null) {
			return mp.getFile();
		} // end of if
	} // end for
	return null;
} // end of ()


public List<File> findAllFiles() {
	List<File> allFiles = new ArrayList<>();
	for (int nPart=0;nPart<getPartCount();nPart++) {
		MimePart mp = getPart(nPart);
		String strContentDisposition = mp.getParameter(CONTENT_DISPOSITION_KEY);
		if (strContentDisposition!=null) {
			allFiles.add(mp.getFile());
		} // end of if
	} // end for
	return allFiles;
} // end of ()

/**
 * Matches children whose Content-Disposition has a name= entry equal to strPart. Reading the match
 * consumes its temp file, and a match with blank content lets the search continue.
 */
public String getPartAsString(String strPart) throws Exception {
	// get parts and examine each for name field
	String strRC = null;
	for (int nPart=0;nPart<getPartCount();nPart++) {
		MimePart mp = getPart(nPart);
		String strContentDisposition = mp.getParameter(CONTENT_DISPOSITION_KEY);
		if (strContentDisposition!=null) {
			String str[] = NString.tokenize(strContentDisposition, ";");
			for (String strSplit : str) {
				strSplit = strSplit.trim();
				if (strSplit.startsWith("name=")) {
					String strsplit[] = NString.tokenize(strSplit, "=\"");
					if (strsplit.length==2) {
						if (strsplit[1].equals(strPart)) {
							strRC = mp.getContentString();
							break;				
						} // end of if
					} // end of if
				} // end of if
			} // end for
		} // end of if
		if (!NString.blank(strRC)) {
			// if we found it, then done
			break;
		} // end of if
	} // end for
	return strRC;
} // end of ()

} // end of MimePart
