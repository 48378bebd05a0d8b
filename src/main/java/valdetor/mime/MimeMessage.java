/*
 * Reads a whole MIME message into a tree of parts. The top level is parsed with no enclosing
 * boundary, so its content runs to the end of the stream, and each multipart body found inside
 * becomes child parts. getFileName is overridden to search those children, so the message reports
 * the first attachment name found in them. Because write() calls getFileName, the message's own
 * temp file is also named through this override.
 */
package valdetor.mime;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import valdetor.util.Debug;
import valdetor.util.NString;

public class MimeMessage extends MimePart {

public MimeMessage(File f) throws IOException {
	try(
		FileInputStream fis = new FileInputStream(f);
		){
		parse(fis, null);
	} // end of try-with-resources
} // end of ()

/**
 * Reads sibling parts from a stream that is already inside a multipart body. The first line is
 * discarded, then parts are parsed one after another until one reports the closing boundary or the
 * end of the stream.
 */
public MimeMessage(InputStream is, String strMyBoundary) throws IOException {
	readLine(is);
	boolean bEnd = false;
	do {
		// read a part
		MimePart mp = new MimePart();
		bEnd = mp.parse(is, strMyBoundary);
		addPart(mp);
	} while (!bEnd);
} // end of ()

public MimeMessage(InputStream is) throws IOException {
	parse(is, null);
} // end of ()

static public void main(String astr[]) {
	try {
		// The demo reads a file relative to the working directory and prints the top-level content
		// and then each child's content. Failures are only logged.
		MimeMessage mm = new MimeMessage(new File("ExampleMime4.txt"));
		System.out.println("======================================");
		System.out.println("" + mm.getContentString());
		for (int n=0;n<mm.getPartCount();n++) {
			System.out.println("======================================");
			System.out.println("" + mm.getPart(n).getContentString());
		} // end for
	} catch (Exception ex) {
		Debug.getInstance().log(ex);
	} // end of try-catch
} // end of ()

@Override public String getFileName() {
	String strFileName = null;
	// Child parts are checked in order and the first non-blank name wins. Within one part, the
	// first filename= entry that tokenizes into exactly two pieces supplies the second piece.
	for (int nPart=0;nPart<getPartCount();nPart++) {
		MimePart mp = getPart(nPart);
		String strContentDisposition = mp.getParameter("Content-Disposition");
		if (strContentDisposition!=null) {
			// split on something like ; filename="file3.txt"
			String str[] = NString.tokenize(strContentDisposition, ";");
			for (String strSplit : str) {
				strSplit = strSplit.trim();
				if (strSplit.startsWith("filename=")) {
					String strsplit[] = NString.tokenize(strSplit, "=\"");
					if (strsplit.length==2) {
						strFileName = strsplit[1];
						break;
					} // end of if
				} // end of if
			} // end for
		} // end of if
		if (!NString.blank(strFileName)) {
			// if we found it, then done
			break;
		} // end of if
	} // end for
	return strFileName;
} // end of ()

} // end of MimeMessage
