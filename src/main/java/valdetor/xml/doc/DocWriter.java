package valdetor.xml.doc;

import java.io.File;
import java.io.FileWriter;
import java.io.StringWriter;
import java.io.Writer;

import valdetor.xml.io.XMLWriter;

/**
 * 
 * This will write XML documents.
 *
 */
public class DocWriter {

	static DocWriter instance;

	/**
	 * This sets a factory to return for a singleton object.
	 * 
	 * @param factory
	 *            DocWriter the factory impl to set
	 */
	public static void setFactory(DocWriter factory) {
		// Passing null makes the next getInstance() create a plain DocWriter.
		instance = factory;
	}

	/**
	 * This gets the desired implementation for this instance.
	 * 
	 * @return DocWriter the impl
	 */
	public static DocWriter getInstance() {
		if (instance == null) {
			instance = new DocWriter();
		}
		return instance;
	}

	/**
	 * This returns the XML generated for the node passed as the root node
	 * 
	 * @param nodeRoot
	 *            the root node
	 * @return the XML string
	 * @exception Exception
	 *                if an exception occurs
	 */
	public String getString(IXMLNode nodeRoot) throws Exception {
		StringWriter sw = new StringWriter();
		XMLWriter xw = new XMLWriter(sw);
		write(xw, nodeRoot);
		return sw.toString();
	}

	/**
	 * This writes the XML generated for the node passed as the root node
	 * 
	 * @param w
	 *            the writer to use
	 * @param nodeRoot
	 *            the root node
	 * @exception Exception
	 *                if an exception occurs
	 */
	public void write(Writer w, IXMLNode nodeRoot) throws Exception {
		// The writer is not closed; the caller owns it.
		XMLWriter xw = new XMLWriter(w);
		write(xw, nodeRoot);
	}

	/**
	 * This writes the XML generated for the node passed as the root node to a file
	 * 
	 * @param file
	 *            the file to use
	 * @param nodeRoot
	 *            the root node
	 * @exception Exception
	 *                if an exception occurs
	 */
	public void write(File file, IXMLNode nodeRoot) throws Exception {
		try (FileWriter fw = new FileWriter(file)) {
			XMLWriter xw = new XMLWriter(fw);
			write(xw, nodeRoot);
		}
	}

	/**
	 * This is a utility that writes XML for a node passed as a root node.
	 * 
	 * @param xw
	 *            the xml writer to use
	 * @param node
	 *            the root node
	 * @exception Exception
	 *                if an exception occurs
	 */
	public void write(XMLWriter xw, IXMLNode node) throws Exception {
		// Attributes are written right after the start tag, ahead of any content. The node value
		// is written after all children, so "<a>x<b/></a>" read in and written back becomes
		// "<a><b/>x</a>". A null value writes no data, and recursion depth equals tree depth.
		xw.startTag(node.getNodeName());
		{
			String str = node.getNodeValue();

			// Both getAttributeKeys() and getChildren() may return null when there are none.
			if (node.getAttributeKeys() != null) {
				for (String strKey : node.getAttributeKeys()) {
					xw.writeAttribute(strKey, node.getAttributeValue(strKey));
				}
			}

			if (node.getChildren() != null) {
				for (IXMLNode nC : node.getChildren()) {
					write(xw, nC);
				}
			}
			if (str != null) {
				xw.writeTagData(str);
			}
		}
		xw.endTag();
	}
}
