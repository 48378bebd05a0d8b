package valdetor.xml.doc;

import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.io.StringReader;

import valdetor.util.Debug;
import valdetor.xml.io.XMLReader;

/**
 * Turns XML text into an IXMLNode tree. Each parse call builds its own handler, so calls share no
 * parse state.
 */
public class DocReader {

	/**
	 * The singleton instance returned by getInstance().
	 */
	static DocReader instance;

	/**
	 * This sets a factory to return for a singleton object.
	 * 
	 * @param factory
	 *            DocReader the factory impl to set
	 */
	public static void setFactory(DocReader factory) {
		// Passing null makes the next getInstance() create a plain DocReader.
		instance = factory;
	}

	/**
	 * This gets the desired implementation for this instance.
	 * 
	 * @return DocReader the impl
	 */
	public static DocReader getInstance() {
		if (instance == null) {
			instance = new DocReader();
		}
		return instance;
	}

	/**
	 * This parses an XML stream into its DOM and returns the root node. There may only be one valid document and hence
	 * one root node to an XML stream.
	 * 
	 * @param r
	 *            the reader for the stream
	 * @return the root node
	 * @exception Exception
	 *                if an exception occurs
	 */
	public IXMLNode parse(Reader r) throws Exception {
		// Bad XML characters are not ignored here. The reader stays open; the caller owns it.
		return parse(r, false);
	}

	/**
	 * This parses an XML stream into its DOM and returns the root node. There may only be one valid document and hence
	 * one root node to an XML stream.
	 * 
	 * @param file
	 *            the file to use as the source
	 * @return the root node
	 * @exception Exception
	 *                if an exception occurs
	 */
	public IXMLNode parse(File file) throws Exception {
		// The file is closed even when parsing throws. FileReader decodes with the default
		// charset.
		try (FileReader fr = new FileReader(file)) {
			return parse(fr, false);
		}
	}

	/**
	 * This parses an XML stream into its DOM and returns the root node. There may only be one valid document and hence
	 * one root node to an XML stream.
	 * 
	 * @param r
	 *            the reader for the stream
	 * @param bIgnoreBadChars
	 *            a value indicating whether the reader should ignore bad xml chars
	 * @return the root node
	 * @exception Exception
	 *                if an exception occurs
	 */
	public IXMLNode parse(Reader r, boolean bIgnoreBadChars) throws Exception {
		DocReader_handler h = new DocReader_handler();
		XMLReader rdr = new XMLReader(r, h);
		rdr.parse(bIgnoreBadChars);
		// The root is null when the input held no start tag.
		return h.getRootNode();
	}

	/**
	 * This parses an XML stream into its DOM and returns the root node. There may only be one valid document and hence
	 * one root node to an XML stream.
	 * 
	 * @param str
	 *            the xml stream in string form
	 * @param bIgnoreBadChars
	 *            a value indicating whether the reader should ignore bad xml chars
	 * @return the root node
	 * @exception Exception
	 *                if an exception occurs
	 */
	public IXMLNode parse(String str, boolean bIgnoreBadChars) throws Exception {
		DocReader_handler h = new DocReader_handler();
		StringReader r = new StringReader(str);
		XMLReader rdr = new XMLReader(r, h);
		rdr.parse(bIgnoreBadChars);
		return h.getRootNode();
	}

	/**
	 * This parses an XML stream into its DOM and returns the root node. There may only be one valid document and hence
	 * one root node to an XML stream.
	 * 
	 * @param str
	 *            the xml stream in string form
	 * @return the root node
	 */
	public IXMLNode parseSuppressErrors(String str) {
		DocReader_handler h = new DocReader_handler();
		StringReader r = new StringReader(str);
		XMLReader rdr = new XMLReader(r, h);
		try {
			// Always ignores bad characters. On failure the error is logged and whatever tree was
			// built so far is returned, which may be partial or null.
			rdr.parse(true);
		}
		catch (Exception ex) {
			Debug.getInstance().log(ex);
		}
		return h.getRootNode();
	}

}
