package valdetor.xml;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;

import javax.xml.XMLConstants;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/**
 * This is a class of internal utilities for handling XML docs.
 * </p>
 * <p>
 * </p>
 * 
 */
public class XMLUtils {

	/**
	 * This method accepts an XML string and formats it in the standard pretty format. As this is a memory-centric (i.e.,
	 * DOM) XML manipulation function it should only be used for smaller XML's.
	 * </p>
	 * 
	 * @param input
	 *            - the unformatted XML input
	 * @return formatted XML output
	 * @throws TransformerException
	 *             if the input cannot be transformed
	 */
	public static String prettyXML(String input) throws TransformerException {
		String returnXML = null;

		String strXML = input;

		// split the input into its individual documents, last one first
		ArrayList<String> alXMLs = new ArrayList<String>();
		// Cuts the input at each "<?xml" declaration, working from the end. Text before the first
		// declaration, or input with none, forms its own piece. Example: "A<?xml?>B<?xml?>C" gives
		// ["<?xml?>C", "<?xml?>B", "A"].
		while (strXML.length() > 0) {
			int nLast = strXML.lastIndexOf("<?xml");
			if (nLast < 0) {
				nLast = 0;
			}
			String lastXML = strXML.substring(nLast, strXML.length());
			strXML = strXML.substring(0, nLast);
			alXMLs.add(lastXML);
		}

		// Empty input returns null, not an empty string.
		if (alXMLs.isEmpty()) {
			return null;
		}

		// Walking backwards restores input order. Each piece is transformed on its own and
		// followed by a newline, and one failing piece throws so nothing is returned.
		for (int nXML = alXMLs.size() - 1; nXML >= 0; nXML--) {
			String xml = alXMLs.get(nXML);

			Source xmlInput = new StreamSource(new StringReader(xml));

			TransformerFactory factory = TransformerFactory.newInstance();
			// Empty strings allow no protocol for external DTDs or stylesheets.
			factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
			factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_STYLESHEET, "");
			Transformer transformer = factory.newTransformer();
			transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");

			StreamResult result = new StreamResult(new StringWriter());
			transformer.transform(xmlInput, result);

			if (returnXML == null) returnXML = "";
			returnXML += result.getWriter().toString();
			returnXML += "\n";
		}

		return returnXML;
	}

}
