package valdetor.xml;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import valdetor.util.Debug;
import valdetor.xml.doc.DocReader;
import valdetor.xml.doc.IXMLNode;
import valdetor.xml.io.XMLWriter;

/**
 * This class provides utilities for saving and restoring java.util.HashMaps as XML structures. This is currently
 * limited to strings only.
 * </p>
 * 
 */
public class HashMap {

	/**
	 * This gets a string of xml that will describe the contents of a java.util.HashMap where the keys are strings as are
	 * the values. This makes use of the string literals X for the root node, P for the parent node and K and V for
	 * children of the P node specifying key and value respectively.
	 * 
	 * @param h
	 *            the java hash map
	 * @return a string to XML describing the contents of the hash map
	 * @exception Exception
	 *                if an exception occurs
	 */
	@SuppressWarnings("rawtypes")
	public static String getXML(Map h) throws Exception {
		StringWriter sw = new StringWriter();
		XMLWriter xw = new XMLWriter(sw);
		xw.startTag("X");
		{
			// Keys and values are cast to String, so any other type throws ClassCastException.
			// Elements follow the map's key order. Example: {"a"="b"} gives X holding one P with K
			// "a" and V "b".
			Iterator iEnum = h.keySet().iterator();
			while (iEnum.hasNext()) {
				String strKey = (String) iEnum.next();
				String strValue = (String) h.get(strKey);

				xw.startTag("P");
				{
					xw.startTag("K");
					{
						xw.writeTagData(strKey);
					}
					xw.endTag();
					xw.startTag("V");
					{
						xw.writeTagData(strValue);
					}
					xw.endTag();
				}
				xw.endTag();
			}
		}
		xw.endTag();
		xw.close();
		return sw.toString();
	}

	/**
	 * This updates a java.util.HashMap instance with the values in a string of xml generated with the above method. Any
	 * previous values in the hash map will be overwritten..
	 * 
	 * @param h
	 *            the java.util.HashMap instance to update
	 * @param strXML
	 *            the xml string
	 * @exception Exception
	 *                if an exception occurs
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static void getXML(java.util.HashMap h, String strXML) throws Exception {
		// Only direct P children of the root that have both K and V are read. Keys and values are
		// trimmed, so surrounding whitespace is lost on a round trip, and a value read as null is
		// stored as null. A later P with the same key wins, and entries already in h that the XML
		// lacks are kept.
		StringReader sr = new StringReader(strXML);
		DocReader dr = new DocReader();
		IXMLNode nodeRoot = dr.parse(sr);
		if (nodeRoot != null && nodeRoot.getChildren() != null) {
			{
				ArrayList<IXMLNode> alC = nodeRoot.getChildren();
				for (IXMLNode node : alC) {
					if (node.getNodeName().equals("P")) {
						IXMLNode nodeKey = node.getNodeAtPath("K");
						IXMLNode nodeValue = node.getNodeAtPath("V");
						if (nodeKey != null && nodeValue != null) {

							String strKey = nodeKey.getNodeValue();
							if (strKey != null) {
								strKey = strKey.trim();
							}

							String strValue = nodeValue.getNodeValue();
							if (strValue != null) {
								strValue = strValue.trim();
							}

							h.put(strKey, strValue);
						}
					}
				}
			}
		}
	}

	/**
	 * This returns the contents of a java.util.Map instance from a string of xml generated with a prior call to the
	 * getXML() method.
	 * 
	 * @param xml
	 *            the xml string
	 * @return the java.util.Map instance
	 * @exception Exception
	 *                if an exception occurs
	 */
	public static Map<String, String> getMapFromXml(String xml) throws Exception {
		// A null string gives an empty map, and each call returns a new map. Entries are read by
		// the same rules as getXML(HashMap, String).
		Map<String, String> map = new java.util.HashMap<String, String>();
		if (xml != null) {
			StringReader sr = new StringReader(xml);
			DocReader dr = new DocReader();
			IXMLNode nodeRoot = dr.parse(sr);
			if (nodeRoot != null && nodeRoot.getChildren() != null) {
				{
					ArrayList<IXMLNode> alC = nodeRoot.getChildren();
					for (IXMLNode node : alC) {
						if (node.getNodeName().equals("P")) {
							IXMLNode nodeKey = node.getNodeAtPath("K");
							IXMLNode nodeValue = node.getNodeAtPath("V");
							if (nodeKey != null && nodeValue != null) {

								String strKey = nodeKey.getNodeValue();
								if (strKey != null) {
									strKey = strKey.trim();
								}

								String strValue = nodeValue.getNodeValue();
								if (strValue != null) {
									strValue = strValue.trim();
								}

								map.put(strKey, strValue);
							}
						}
					}
				}
			}
		}
		return map;
	}

	/**
	 * tests the functions of this class
	 * 
	 * @param args
	 *            unused
	 */
	public static void main(String[] args) {
		try {
			java.util.HashMap<String, String> h = new java.util.HashMap<String, String>();
			h.put("key 1", "value one");
			h.put("key 2", "value two");
			h.put("key 3", "value three");

			// Round trip: the printed XML is read back into a fresh map, so each key should print
			// its original value.
			String strXML = getXML(h);
			System.out.println(strXML);

			h = new java.util.HashMap<String, String>();
			getXML(h, strXML);

			System.out.println("1 => " + h.get("key 1"));
			System.out.println("2 => " + h.get("key 2"));
			System.out.println("3 => " + h.get("key 3"));
		}
		catch (Exception ex) {
			Debug.getInstance().log(ex);
		}
	}

}
