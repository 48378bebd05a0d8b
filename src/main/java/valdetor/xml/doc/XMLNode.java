package valdetor.xml.doc;

import java.io.StringWriter;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;

import valdetor.math.BDMath;
import valdetor.util.DateUtil;
import valdetor.util.Debug;
import valdetor.util.NString;
import valdetor.xml.io.Util;
import valdetor.xml.io.XMLWriter;

/**
 * This class implements a basic XML node composed of a name and value.
 * Additonally, you can also have any number of child nodes and attributes.
 * Note that the default constructor creates an object with the name
 * "node" and is empty otherwise.
 */
public class XMLNode implements IXMLNode
	{
	/**
	 * This subclass provides a way to map attribute names to values.
	 */
	public class Pair
		{
		/** Attribute name*/
		String strKey;
		/** Attribute value*/
		String strValue;
				
		/**
		 * Returns the approximate size in bytes of this object.
		 * 
		 * @return approximate byte size of object
		 */
		int getSize()
			{
			// strValue may be null, since setAttributeBigDecimal stores null for a null value, so
			// only the key is always counted.
			int nSize = strKey.length();
			if (strValue != null) nSize += strValue.length();
			return nSize;
			}
		}
	
	/** Node name (no XML reserved characters permitted)*/
	String strName = "node";//$NON-NLS-1$
	/** Any node content (no XML reserved characters permitted)*/
	String strValue;
	/** Any number of child nodes*/
	ArrayList<IXMLNode> alNodes = null;
	/** Any number of attributes*/
	ArrayList<Pair> alAttributes = null;

	//****************************************************
	/**
	 * This routine provides an approximate mapping to the number of estimated
	 * bytes required to encode this class, including child objects.
	 * 
	 * return approximate byte size of object
	 */
	public int getDataSize()
		{
		// Counts characters rather than encoded bytes and leaves out tag markup. Example: name
		// "Tag", value "Data" and one attribute id="7" give 3 + 4 + 2 + 1 = 10.
		int nSize = strName.length();
		if (strValue != null) nSize += strValue.length();
		if (alNodes != null) for (IXMLNode n : alNodes) nSize += n.getDataSize();
		if (alAttributes != null) for (Pair p : alAttributes) nSize += p.getSize();
		return nSize;
		}//end getDataSize
	//****************************************************
	/**
	 * This method sets the name of this node.
	 * 
	 * @param strA name of node
	 */
	public void setNodeName(String strA)
		{
		strName = strA;
		}//end setNodeName
	//****************************************************
	/**
	 * This method returns a String representation of this node,
	 * For example, the node with name "Tag" and value "Data" is
	 * converted to:<br>
	 * <Tag>Data</Tag><br>
	 * If invalid data is encountered, then value returned is:<br>
	 * <Tag?>?</Tag>
	 */
	public String toString()
		{
		// The fallback marker is built before the try, so if the writer throws, this marker is
		// still returned and the exception is only logged. Only the name, attributes and value are
		// written; children are left out, see toStringWithChildNodes.
		String strRC = "<" + strName + "?>?</" + strName + ">";//$NON-NLS-1$//$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$

		try
			{
			StringWriter sw = new StringWriter();
			XMLWriter w = new XMLWriter(sw);
			w.startTag(strName);

			if (alAttributes != null)
				{
				for (Pair p : alAttributes)
					w.writeAttribute(p.strKey, p.strValue);
				}

			if (strValue != null) w.writeTagData(strValue);
			w.endTag();
			strRC = sw.toString();
			}
		catch (Exception ex)
			{
			Debug.getInstance().log(ex);
			}
		return strRC;
		}//end toString
	//****************************************************
	/**
	 * This method produces a string representation of this node including all
	 * child nodes, with attributes.
	 * 
	 * @return string formatted one-node XHTML
	 * @throws Exception throws error if data is malformed
	 */
	public String toStringWithChildNodes() throws Exception
		{
		return DocWriter.getInstance().getString(this);
		}//end toStringWithChildNodes
	//****************************************************
	/**
	 * This method returns the name of this node.
	 * 
	 * @return name of node
	 */
	public String getNodeName()
		{
		return strName;
		}//end getNodeName
	//****************************************************
	/**
	 * This method assigns the node's value.  Note that the
	 * character set of this string must be compatible with
	 * XML standards.
	 * 
	 * @param strA  node value (may be null)
	 */
	public void setNodeValue(String strA)
		{
		strValue = strA;
		} //end setNodeValue
	//****************************************************
	/**
	 * This method retrieves the contents of this node as a String.
	 * 
	 * @return node value or null (if none exists)
	 */
	public String getNodeValue()
		{
		return strValue;
		} //end getNodeValue
	//****************************************************
	/**
	 * This method assigns this node the string value of a BigDecimal.
	 * 
	 * @param bd value to be assigned
	 */
	public void setNodeValue(BigDecimal bd)
		{
		setNodeValue("" + bd); //$NON-NLS-1$
		} //end setNodeValue
	//****************************************************
	/**
	 * This method returns the contents of this node as a BigDecimal.
	 * 
	 * @return data or null (if none exists)
	 */
	public BigDecimal getNodeBigDecimalValue()
		{
		return BDMath.convert(getNodeValue());
		}//end getNodeBigDecimalValue
	//****************************************************
	/**
	 * This method assigns a date to the node.
	 * 
	 * @param date to assign to node
	 */
	public void setNodeValue(Date date)
		{
		setNodeValue(Util.conv(date));
		} //end setNodeValue
	//****************************************************
	/**
	 * This method returns this node's contents as a date.
	 * 
	 * @return data or null (if no data exists)
	 */
	public Date getNodeDateValue()
		{
		// A missing value passes null to Util.parseDate.
		return Util.parseDate(getNodeValue());
		}//end getNodeDateValue
	//****************************************************
	/**
	 * This method assigns a string-encoded version of the binary data to the node.
	 * 
	 * @param abBytes binary data to assign to node
	 */
	public void setNodeValue(byte[] abBytes)
		{
		setNodeValue(Util.convString(abBytes));
		} //end setNodeValue
	//****************************************************
	/**
	 * This method converts the encoded node value back to a byte array.
	 * 
	 * @return array of data bytes
	 */
	public byte[] getNodeBinaryValue()
		{
		byte[] abRC = null;
		String strT = getNodeValue();
		if (strT != null)
			{
			// Trimmed before parsing so that surrounding spaces or line breaks in the element text
			// do not reach Util.parseBinary.
			strT = strT.trim();
			abRC = Util.parseBinary(strT);
			}
		return abRC;
		}//end getNodeBinaryValue
	//****************************************************
	/**
	 * This method assigns this node a basic integer value.
	 * 
	 * @param nA  value to assign to node
	 */
	public void setNodeValue(int nA)
		{
		setNodeValue("" + nA); //$NON-NLS-1$
		} //end setNodeValue
	//****************************************************
	/**
	 * This method assigns this node a basic double value.
	 * 
	 * @param dA  value to be placed in node
	 */
	public void setNodeValue(double dA)
		{
		setNodeValue("" + dA); //$NON-NLS-1$
		} //end setNodeValue
	//****************************************************
	/**
	 * This routine returns this node value as an integer.  If no data
	 * is available, then zero is returned.
	 * 
	 * @return node value as an integer
	 */
	public int getNodeIntValue()
		{
		try
			{
			// Any failure gives 0, including a null value, because parseInt throws
			// NumberFormatException on null. A stored "0" and a missing or unparsable value
			// therefore look the same. Spaces are not trimmed, so " 7" gives 0, and so does "3.0"
			// as stored by setNodeValue(double).
			return Integer.parseInt(getNodeValue());
			}
		catch (Exception ex)
			{
			return 0;
			}
		}//end getNodeIntValue
	//****************************************************
	/**
	 * This method returns this node's value as a long.
	 * 
	 * @return node value or 0 if not available
	 */
	public long getNodeLongValue()
		{
		try
			{
			// Same rule as getNodeIntValue: null, blank, decimal or out-of-range text all give 0.
			return Long.parseLong(getNodeValue());
			}
		catch (Exception ex)
			{
			return 0;
			}
		}//end getNodeLongValue
	//****************************************************
	/**
	 * This routine assigns this node the specified boolean values whose
	 * string values represents the translation of the binary data.
	 * 
	 * @param bA  boolean value to assign to node
	 */
	public void setNodeValue(boolean bA)
		{
		// getNodeBooleanValue compares against "Y", so the letter written here must stay in step
		// with that check.
		setNodeValue(bA ? "Y" : "N"); //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$
		} //end setNodeValue
	//****************************************************
	/**
	 * This node retrieves the contents of the node with the
	 * string value of 'Y', and returns a true in that case.
	 * 
	 * @return boolean contained in this node
	 */
	public boolean getNodeBooleanValue()
		{
		return NString.equals(getNodeValue(), "Y"); //$NON-NLS-1$
		} //end getNodeBooleanValue
	
	/**
	 * This routine returns a target pair
	 * 
	 * @param strName name of attribute pair
	 * @return null or corresponding pair
	 */
	protected Pair getPair(String strName)
		{
		for (Pair p : alAttributes)
			{
			// Attribute names compare ignoring case. The loop does not test alAttributes for null,
			// so every caller must either create the list first or check it before calling.
			if (p.strKey.equalsIgnoreCase(strName)) return p;
			}
		return null;
		}//end getPair
	//****************************************************
	/**
	 * This routine adds an attribute to this node after "cleaning" the string.
	 * This means that the value will not contain any XML reserved characters and
	 * must be UTF-8 compatible.
	 * 
	 * @param strKey  attribute key value (no XML reserved characters)
	 * @param strValue attribute value (no XML reserved characters)
	 */
	public void setCleanAttribute(String strKey, String strValue)
		{
		setAttribute(strKey, Util.cleanAttribute(strValue));
		}//end setCleanAttribute
	//****************************************************
	/**
	 * This method adds an attribute to this node. If an attribute with the same name
	 * already exists then it is replaced. Note that the attributes may not contain
	 * any XML reserved characters and must be UTF-8 compatible.
	 * 
	 * @param strKey  attribute key value (no XML reserved characters)
	 * @param nValue  integer attribute value (no XML reserved characters)
	 */
	public void setAttributeIntValue(String strKey, int nValue)
		{
		setAttribute(strKey, "" + nValue); //$NON-NLS-1$
		} //end setAttributeIntValue
	//****************************************************
	/**
	 * This method adds an attribute to this node. If an attribute with the same name
	 * already exists then it is replaced. Note that the attributes may not contain
	 * any XML reserved characters and must be UTF-8 compatible.
	 * 
	 * @param strKey  attribute key value (no XML reserved characters)
	 * @param bValue  boolean attribute value (mapped to a string no XML reserved characters)
	 */
	public void setAttributeBooleanValue(String strKey, boolean bValue)
		{
		// Attribute booleans use NString's conversion pair, not the "Y"/"N" form used for node
		// values; read them back with getAttributeBooleanValue.
		setAttribute(strKey, NString.convertBooleanToString(bValue));
		} //end setAttributeBooleanValue
	//****************************************************
	/**
	 * This method adds an attribute to this node. If an attribute with the same name
	 * already exists then it is replaced. Note that the attributes may not contain
	 * any XML reserved characters and must be UTF-8 compatible.
	 * 
	 * @param strKey  attribute key value (no XML reserved characters)
	 * @param nValue  long attribute value (mapped to a string no XML reserved characters)
	 */
	public void setAttributeLongValue(String strKey, long nValue)
		{
		setAttribute(strKey, "" + nValue); //$NON-NLS-1$
		} //end setAttributeLongValue 
	//****************************************************
	/**
	 * This method adds an attribute to this node. If an attribute with the same name
	 * already exists then it is replaced. Note that the attributes may not contain
	 * any XML reserved characters and must be UTF-8 compatible.
	 * 
	 * @param strKey  attribute key value (no XML reserved characters)
	 * @param strValue  attribute value (no XML reserved characters)
	 */
	public void setAttribute(String strKey, String strValue)
		{
		// The list is created before getPair runs, because getPair requires a non-null list.
		if (alAttributes == null)
			alAttributes = new ArrayList<Pair>();

		// Keys match ignoring case, so setting "ID" after "id" replaces the value while the stored
		// key keeps its first spelling "id". This lookup keeps at most one pair per key.
		Pair p = getPair(strKey);
		if (p == null)
			{
			p = new Pair();
			p.strKey = strKey;
			p.strValue = strValue;
			alAttributes.add(p);
			}
		else
			p.strValue = strValue;
		}//end setAttribute
	//****************************************************
	/**
	 * This method removes an attribute from this node (if it exists).
	 * 
	 * @param strKey  attribute key value (no XML reserved characters)
	 */
	public void removeAttribute(String strKey)
		{
		if (alAttributes != null)
			{
			Pair p = getPair(strKey);
			if (p != null)
				alAttributes.remove(p);
			}
		}//end removeAttribute
	//****************************************************
	/**
	 * This method retrieves an attribute with the specified key or
	 * returns null (if none exists).
	 * 
	 * @param strKey key value of attribute to retrieve
	 * @return attribute value or null
	 */
	public String getAttributeValue(String strKey)
		{
		String strRC = null;
		if (alAttributes != null)
			{
			Pair p = getPair(strKey);
			if (p != null)
				strRC = p.strValue;
			}
		return strRC;
		}//end getAttributeValue
	//****************************************************
	/**
	 * This routine retrieves an attribute value but first translates
	 * it from XML to the original attribute data values.  If an error
	 * occurs, then the input data stream was corrupted and processing
	 * cannot continue.
	 * 
	 * @param strKey name of header
	 * @return null or translated header value
	 * @throws Exception throws error if data is malformed
	 */
	public String getAttributeValueTranslated(String strKey) throws Exception
		{
		// A value with no '&' is returned exactly as stored, without any conversion call.
		String strValue = getAttributeValue(strKey);
		
		//Look for XML entity sequences--convert to unicode
		if (strValue != null && strValue.contains("&")) //$NON-NLS-1$
			{
			StringBuilder sb = new StringBuilder();
			StringBuilder sbT = new StringBuilder();
			
			int nState = 0;
			// State 0 copies plain text. State 1 collects an entity from '&' through ';' inclusive
			// and hands the whole sequence, such as "&amp;", to
			// Util.convertXMLToAttributeRawValue. Example: "a&amp;b" is rebuilt as "a", then the
			// converted entity, then "b".
			for (char ch : strValue.toCharArray())
				switch(nState)
					{
					case 0:
						if (ch == '&')
							{
							sbT.setLength(0);
							nState = 1;
							sbT.append(ch);
							}
						else sb.append(ch);
						break;
					
					case 1:
						if (ch == ';')
							{
							sbT.append(ch);
							sb.append(Util.convertXMLToAttributeRawValue(sbT.toString()));
							nState = 0;
							}
						else sbT.append(ch);
						break;
					}
			// An '&' with no later ';' is kept as it was.
			if (nState == 1)
				sb.append(sbT);
			
			strValue = sb.toString();
			}
		return strValue;
		}//end getAttributeValueTranslated
	//****************************************************
	/**
	 * This method retrieves an attribute with the specified key or
	 * returns the default value (if none exists).
	 * 
	 * @param strKey key value of attribute to retrieve
	 * @param strDefault default value
	 * @return attribute value or default
	 */
	public String getAttributeValue(String strKey, String strDefault)
		{
		// A pair that exists with a null value returns null, not strDefault. The default applies
		// only when the key is absent.
		String strRC = strDefault;
		if (alAttributes != null)
			{
			Pair p = getPair(strKey);
			if (p != null)
				strRC = p.strValue;
			}
		return strRC;
		}//end getAttributeValue
	//****************************************************
	/**
	 * This method retrieves the attribute's contents associated with
	 * the specified key as an integer.  If no data is available, then
	 * a -1 is returned.
	 * 
	 * @param strKey key value of attribute to retrieve
	 * @return attribute value or default
	 */
	public int getAttributeIntValue(String strKey)
		{
		String strVal = getAttributeValue(strKey);
		if (strVal == null) return -1;
		// Unlike the node getters, non-numeric text here throws NumberFormatException to the
		// caller. Only a missing attribute gives -1, which cannot be told apart from a stored
		// "-1".
		return Integer.parseInt(strVal);
		}//end getAttributeIntValue
	//****************************************************
	/**
	 * This method retrieves an integer value associated with the attribute
	 * having a key of strKey.  If no data is available then the default
	 * value is returned.
	 * 
	 * @param strKey key value of attribute to retrieve
	 * @param nValue default value (if attribute not found)
	 * @return attribute value or default
	 */
	public int getAttributeIntValue(String strKey, int nValue)
		{
		String strVal = getAttributeValue(strKey);
		if (strVal == null) return nValue;
		// A missing attribute gives nValue, but non-numeric text still throws
		// NumberFormatException.
		return Integer.parseInt(strVal);
		}//end getAttributeIntValue
	//****************************************************
	/**
	 * This method returns the data contained in an attribute as a long or
	 * -1 (if no data is available).
	 * 
	 * @param strKey key value of attribute to retrieve
	 * @return attribute value or default
	 */
	public long getAttributeLongValue(String strKey)
		{
		String strVal = getAttributeValue(strKey);
		if (strVal == null) return -1;
		// A missing attribute gives -1; non-numeric or out-of-range text throws
		// NumberFormatException.
		return Long.parseLong(strVal);
		}//end getAttributeLongValue
	//****************************************************
	/**
	 * This method returns a long value associated with the attribute
	 * having a key of strKey.  If no data is available then nValue
	 * is returned.
	 * 
	 * @param strKey key value of attribute to retrieve
	 * @param nValue default value to use (if attribute not found)
	 * @return attribute value or default
	 */
	public long getAttributeLongValue(String strKey, long nValue)
		{
		String strVal = getAttributeValue(strKey);
		if (strVal == null) return nValue;
		return Long.parseLong(strVal);
		}//end getAttributeLongValue
	//****************************************************
	/**
	 * This method adds an attribute to this node. If an attribute with the same name
	 * already exists then it is replaced. Note that the attributes may not contain
	 * any XML reserved characters and must be UTF-8 compatible.
	 * 
	 * @param strKey  attribute key value (no XML reserved characters)
	 * @param dValue  double attribute value (mapped to a string no XML reserved characters)
	 */
	public void setAttributeDoubleValue(String strKey, double dValue)
		{
		setAttribute(strKey, "" + dValue); //$NON-NLS-1$
		} //end setAttributeDoubleValue
	//****************************************************
	/**
	 * This method returns the data contained in an attribute as a double, or
	 * returns -1 (if the data cannot be retrieved).
	 * 
	 * @param strKey key value of attribute to retrieve
	 * @return attribute value or -1
	 */
	public double getAttributeDoubleValue(String strKey)
		{
		// Unlike the int and long readers, unparsable text is swallowed here and -1 is returned.
		// The null check must come first, since parseDouble throws NullPointerException on null
		// and the catch handles only NumberFormatException.
		double dRC = -1;
		try
			{
			String strVal = getAttributeValue(strKey);
			if (strVal != null)
				dRC = Double.parseDouble(strVal);
			}
		catch (NumberFormatException ex)
			{
			//Do nothing
			}
		return dRC;
		}//end getAttributeDoubleValue
	//****************************************************
	/**
	 * This method tries to extract a double value associated with the
	 * specified key.  If the value cannot be extracted then the
	 * default is returned.
	 * 
	 * @param strKey key value of attribute to retrieve
	 * @param dDefault default value (if attribute not found)
	 * @return attribute value or default
	 */
	public double getAttributeDoubleValue(String strKey, double dDefault)
		{
		// Unparsable text falls back to dDefault instead of throwing.
		double dRC = dDefault;
		try
			{
			String strVal = getAttributeValue(strKey);
			if (strVal != null)
				dRC = Double.parseDouble(strVal);
			}
		catch (NumberFormatException ex)
			{
			//Do nothing
			}
		return dRC;
		}//end getAttributeDoubleValue
	//****************************************************
	/**
	 * This method returns the data contained in an attribute as a boolean.
	 * If no data is present, then a false is returned.
	 * 
	 * @param strKey key value of attribute to retrieve
	 * @return attribute value or false (if no value exists)
	 */
	public boolean getAttributeBooleanValue(String strKey)
		{
		String strVal = getAttributeValue(strKey);
		if (strVal == null) return false;
		return NString.convertStringToBoolean(strVal);
		}//end getAttributeBooleanValue
	//****************************************************
	/**
	 * This method returns the data contained in an attribute as a boolean.
	 * If no data is present, then the default value is returned.
	 * 
	 * @param strKey key value of attribute to retrieve
	 * @param bDefault default value (if none exists)
	 * @return attribute value or default
	 */
	public boolean getAttributeBooleanValue(String strKey, boolean bDefault)
		{
		String strVal = getAttributeValue(strKey);
		if (strVal == null) return bDefault;
		return NString.convertStringToBoolean(strVal);
		}//end getAttributeBooleanValue
	//****************************************************
	/**
	 * This routine extract a date value from the attribute associated
	 * with the specified key.  If no value is available, then null
	 * is returned.
	 * 
	 * @param strKey key value of attribute to retrieve (no XML reserved characters)
	 * @return attribute date or null
	 */
	public Date getAttributeDateValue(String strKey)
		{
		return DateUtil.parseToDatabaseStandard(getAttributeValue(strKey));
		}//end getAttributeDateValue
	//****************************************************
	/**
	 * This returns the date value associated with the specified key.
	 * If the data cannot be found or interpreted, then the default
	 * date is returned.
	 * 
	 * @param strKey key value of attribute to retrieve (no XML reserved characters)
	 * @param dateDefault default date
	 * @return attribute date or default
	 */
	public Date getAttributeDateValue(String strKey, Date dateDefault)
		{
		// The default is used whenever parseToDatabaseStandard returns null, whether the attribute
		// is absent or present.
		Date date = DateUtil.parseToDatabaseStandard(getAttributeValue(strKey));
		if (date == null) date = dateDefault;
		return date;
		}//end getAttributeDateValue
	//****************************************************
	/**
	 * This method adds a strKey/date shorthand translation to this node.
	 * 
	 * @param strKey name of attribute (no XML reserved characters)
	 * @param date date to write
	 */
	public void setAttributeDate(String strKey, Date date)
		{
		setAttribute(strKey, DateUtil.getDatabaseStandard(date));
		}//end setAttributeDate
	//****************************************************
	/**
	 * This method returns a the value associated with the specified key
	 * as a BigDecimal or null (if it is not available).
	 * 
	 * @param strKey key value of attribute to retrieve (no XML reserved characters)
	 * @return attribute's BigDecimal or null
	 */
	public BigDecimal getAttributeBigDecimalValue(String strKey)
		{
		return getAttributeBidDecimalValue(strKey, null);
		}//end getAttributeBigDecimalValue
	//****************************************************
	/**
	 * This method returns a the value associated with the specified key
	 * as a BigDecimal.  If the data cannot be retrieved as a BigDecimal,
	 * the default value is returned.
	 * 
	 * @param strKey key value of attribute to retrieve (no XML reserved characters)
	 * @param bdDefault default return value
	 * @return BigDecimal value
	 */
	public BigDecimal getAttributeBidDecimalValue(String strKey, BigDecimal bdDefault)
		{
		BigDecimal bd = BDMath.convert(getAttributeValue(strKey));
		// The default is used whenever BDMath.convert returns null for the stored text.
		if (bd == null) bd = bdDefault;
		return bd;
		}//end getAttributeBidDecimalValue
	//****************************************************
	/**
	 * This method returns a list of all attribute keys associated with this node instance.
	 * Note that if no attributes exist, the array will contain 0 entries.  The order of
	 * the attributes has no guaranteed format.
	 *
	 * @return keys for all attributes associated with this node
	 */
	public ArrayList<String> getAttributeKeys()
		{
		// A new list is returned, so changing it leaves the node unchanged. Keys come back in the
		// order they were first set, and replacing a value keeps the key's position.
		ArrayList<String> al = new ArrayList<String>();
		if (alAttributes != null)
			for (Pair p : alAttributes)
				al.add(p.strKey);
		return al;
		}//end getAttributeKeys
	//****************************************************
	/**
	 * This method adds a child node to this node.
	 * 
	 * @param nodeA node to add
	 */
	public void add(IXMLNode nodeA)
		{
		// The child list is created on first use. There is no duplicate check, so the same node
		// can be added more than once.
		if (alNodes == null) alNodes = new ArrayList<IXMLNode>();
		alNodes.add(nodeA);
		}//end add
	//****************************************************
	/**
	 * This method generates a new IXMLNode as a child node.
	 * 
	 * @return new node
	 */
	public IXMLNode addNew()
		{
		// The new child starts with the name "node" and no value until its setters are called.
		IXMLNode nodeRC = new valdetor.xml.doc.XMLNode();
		add(nodeRC);
		return nodeRC;
		}//end addNew
	//****************************************************
	/**
	 * This method creates a new child node with the specified name.
	 * 
	 * @param strNodeName node name
	 * @param strNodeValue node value
	 * @return new node
	 */
	public IXMLNode addNew(String strNodeName, String strNodeValue)
		{
		IXMLNode nodeRC = new valdetor.xml.doc.XMLNode();
		add(nodeRC);
		nodeRC.setNodeName(strNodeName);
		nodeRC.setNodeValue(strNodeValue);
		return nodeRC;
		}//end addNew
	//****************************************************
	/**
	 * This method removes the specified node as a child node
	 * of this node.
	 * 
	 * @param nodeA to remove
	 */
	public void remove(IXMLNode nodeA)
		{
		if (alNodes != null)
			alNodes.remove(nodeA);
		}//end remove
	//****************************************************
	/**
	 * This method returns an ArrayList containing all child nodes
	 * of this node.  If no child nodes exist, then the return value
	 * is null (NOT an array that has 0 entries).
	 * 
	 * @return an ArrayList of child nodes (if any exist)
	 */
	public ArrayList<IXMLNode> getChildren()
		{
		// Returns the live list, so changes made through it change this node. The list is null
		// until the first add, and an empty list after removeAllChildren.
		return alNodes;
		}//end getChildren
	//****************************************************
	/**
	 * This routine removes any child nodes.
	 */
	public void removeAllChildren()
		{
		// The list is cleared rather than dropped, so getChildren then returns an empty list
		// instead of null.
		if (alNodes != null)
			alNodes.clear();
		}//end removeAllChildren
	//****************************************************
	/**
	 * This method builds a list of child nodes whose attribute value (value
	 * for the attribute with name defined by strAttribute parameter) matches the
	 * specified attribute value.  A list of matching entries is returned
	 * (which may be empty).
	 * 
	 * @param strAttribute name of attribute containing value
	 * @param strAttributeValue value to match
	 * @return matching entries (if any exist)
	 */
	public ArrayList<IXMLNode> getChildrenWithAttribute(String strAttribute, String strAttributeValue)
		{
		ArrayList<IXMLNode> al = new ArrayList<IXMLNode>();
		if (alNodes != null)
			for (IXMLNode pchild : alNodes)
				{
				// Every child is tested. The result is a new list, which is empty when nothing
				// matches or there are no children.
				if (NString.equals(pchild.getAttributeValue(strAttribute), strAttributeValue))
					al.add(pchild);
				}
		return al;
		}//end getChildrenWithAttribute
	//****************************************************
	/**
	 * This routine scans this nodes child nodes for the first entry whose
	 * attribute (value matches the corresponding attribute (which must
	 * have the specified name) value) name matches the specified attribute
	 * value.  If no entry is found then the return value is null.
	 * 
	 * @param strAttribute name of attribute containing the value
	 * @param strAttributeValue value to match
	 * @return null or first entry with matching attribute value
	 */
	public IXMLNode getFirstChildWithAttribute(String strAttribute, String strAttributeValue)
		{
		IXMLNode nodeRC = null;
		if (alNodes != null)
			for (IXMLNode pchild : alNodes)
				{
				// Stops at the first match in child order.
				if (NString.equals(pchild.getAttributeValue(strAttribute), strAttributeValue))
					{
					nodeRC = pchild;
					break;
					}
				}
		return nodeRC;
		}//end getFirstChildWithAttribute
	//****************************************************
	/**
	 * This method iterates through this node's child node list in search
	 * of the existing variable.  If found, newNode is inserted AFTER the
	 * existing node.
	 * 
	 * @param existing node to search for
	 * @param newNode node to insert after existing
	 */
	public void addAfter(IXMLNode existing, IXMLNode newNode)
		{
		// indexOf matches by equals. If existing is not a child, newNode is silently not added.
		int n = alNodes == null ? -1 : alNodes.indexOf(existing);
		if (n >= 0) alNodes.add(n + 1, newNode);
		}//end addAfter
	//****************************************************
	/**
	 * This routine extracts a node from this node hierarchy using a period delimited
	 * path of node names (case is ignored). For example, a five node hierarchy named
	 * A, B, C, D and E might have a path defined as: A.B.C.D.E   Null is returned if
	 * node is not found.
	 * 
	 * @param strPath period delimited list of entries
	 * @return null or matching node
	 */
	public IXMLNode getNodeAtPath(String strPath)
		{
		//Set default value
		IXMLNode nodeRC = null;
		if (alNodes != null)
			{
			// split takes a regular expression, so the dot is escaped; an unescaped "." would
			// match every character and leave no usable segments. Segments are matched against
			// this node's children only, so "A.B" finds a child A of this node and then B under
			// it. This node's own name is never part of the path.
			String[] strs = strPath.split("\\."); //$NON-NLS-1$
			String strThis = strs[0];
			
			//Scan nodes for a match
			IXMLNode nodeS = null;
			for (IXMLNode nodeT : alNodes)
				{
				// Only the first child whose name matches, ignoring case, is followed. A later
				// sibling with the same name is never searched, even when the first one does not
				// contain the rest of the path.
				if (strThis.equalsIgnoreCase(nodeT.getNodeName()))
					{
					//If this is the end node, then the value matches
					if (strs.length == 1)
						{
						nodeRC = nodeT;
						break;
						}
					//Otherwise, we need to pursure this nodes children
					nodeS = nodeT;
					break;
					}
				}
			
			//Did we recurse on a node?
			if (nodeS != null)
				{
				// Rejoins the remaining segments with dots, so "A.B.C" recurses on the matched A
				// with "B.C".
				StringBuilder sb = new StringBuilder();
				for (int i=1; i<strs.length; i++)
					{
					if (i > 1) sb.append('.');
					sb.append(strs[i]);
					}
				nodeRC = nodeS.getNodeAtPath(sb.toString());
				}
			}
		return nodeRC;
		}//end getNodeAtPath
	//****************************************************
	/**
	 * This method returns an array list of matching entries. For example,
	 * a typical invocation might to look for messages within a SWIFT capture
	 * file.<br>
	 * <pre>
	 * Document
	 *  Message (1..n)
	 *   Field20
	 *   Field21
	 * </pre>
	 * If the target path is "Document.Message.Field20", then the Field20 values
	 * of the last matching Message will be returned.  Note case is ignored.
	 * 
	 * @param strPath period delimited list of entries
	 * @return array list of matching nodes
	 */
	public ArrayList<IXMLNode> getNodeAtPathAL(String strPath)
		{
		//Set default value
		ArrayList<IXMLNode> alRC = new ArrayList<IXMLNode>();
		if (alNodes != null)
			{
			String[] strs = strPath.split("\\."); //$NON-NLS-1$
			String strThis = strs[0];
			
			//Scan nodes for a match
			IXMLNode nodeS = null;
			// For the last segment every matching child is collected. For an earlier segment nodeS
			// is overwritten on each match, so only the last matching child is descended into.
			// Example: with three Message children, "Message.Field20" returns only the Field20
			// nodes of the third Message.
			for (IXMLNode nodeT : alNodes)
				{
				if (strThis.equalsIgnoreCase(nodeT.getNodeName()))
					{
					//If this is the end node, then the value matches
					if (strs.length == 1)
						{
						alRC.add(nodeT);
						continue;
						}
					//Otherwise, we need to pursure this nodes children
					nodeS = nodeT;
					//Don't break since we may find additional matching entries!
					}
				}
			
			//Did we recurse on a node?
			if (alRC.isEmpty() && nodeS != null)
				{
				// When the path has more than one segment the loop above never adds to alRC, so
				// descent here depends only on nodeS.
				StringBuilder sb = new StringBuilder();
				for (int i=1; i<strs.length; i++)
					{
					if (i > 1) sb.append('.');
					sb.append(strs[i]);
					}
				alRC = nodeS.getNodeAtPathAL(sb.toString());
				}
			}
		return alRC;
		}//end getNodeAtPathAL
	//****************************************************
	/**
	 * This routine makes a new node with the specified node name and
	 * integer value
	 * 
	 * @param strNodeName name for new node
	 * @param nNodeValue value for new node
	 * @return new node
	 */
	public IXMLNode addNew(String strNodeName, int nNodeValue)
		{
		IXMLNode nodeRC = addNew();
		nodeRC.setNodeName(strNodeName);
		nodeRC.setNodeValue(nNodeValue);
		return nodeRC;
		}//end addNew
	//****************************************************
	/**
	 * This routine makes a new node with the specified node name and
	 * boolean value
	 * 
	 * @param strNodeName name for new node
	 * @param bNodeValue value for boolean node
	 * @return new node
	 */
	public IXMLNode addNew(String strNodeName, boolean bNodeValue)
		{
		IXMLNode nodeRC = addNew();
		nodeRC.setNodeName(strNodeName);
		nodeRC.setNodeValue(bNodeValue);
		return nodeRC;
		}//end addNew
	//****************************************************
	/**
	 * This routine makes a new node with the specified node name and
	 * BigDecimal value
	 * 
	 * @param strNodeName name of node to add
	 * @param bdNodeValue value to assign to node
	 * @return new node
	 */
	public IXMLNode addNew(String strNodeName, BigDecimal bdNodeValue)
		{
		IXMLNode nodeRC = addNew();
		nodeRC.setNodeName(strNodeName);
		nodeRC.setNodeValue(bdNodeValue);
		return nodeRC;
		}//end addNew
	//****************************************************
	/**
	 * This routine assigns the string value of the BigDecimal
	 * to the specified attribute key.  If bd is null then the value is
	 * set to null.
	 * 
	 * @param strKey attribute key
	 * @param bd value to assign (may be null)
	 */
	public void setAttributeBigDecimal(String strKey, BigDecimal bd)
		{
		// A null bd keeps the key with a null value. getAttributeKeys still lists that key, and
		// getAttributeValue(key, default) returns null for it rather than the default.
		if (bd == null) setAttribute(strKey, null);
		else setAttribute(strKey, bd.toString());
		}//end setAttributeBigDecimal
	//****************************************************
	/**
	 * This routine makes a new node with the specified node name and
	 * date value
	 * 
	 * @param strNodeName name of node to add
	 * @param dateNodeValue value of node
	 * @return node containing value
	 */
	public IXMLNode addNew(String strNodeName, Date dateNodeValue)
		{
		IXMLNode nodeRC = addNew();
		nodeRC.setNodeName(strNodeName);
		nodeRC.setNodeValue(dateNodeValue);
		return nodeRC;
		}//end addNew
	//****************************************************
	/**
	 * This routine extracts the node value from a node using a period delimited
	 * path of node names (case is ignored). For example, a five node hierarchy named
	 * A, B, C, D and E might have a path defined as: A.B.C.D.E
	 * 
	 * @param strPath path representation (period delimited)
	 * @return null or node value
	 */
	public String getNodeValueAtPath(String strPath)
		{
		String strRC = null;
		// Returns null both when the path is not found and when the node found has no value.
		IXMLNode node = getNodeAtPath(strPath);
		if (node != null)
			strRC = node.getNodeValue();
		return strRC;
		}//end getNodeValueAtPath
	//****************************************************
	/**
	 * This routine extracts the node's date value from a node using a period delimited
	 * path of node names (case is ignored). For example, a five node hierarchy named
	 * A, B, C, D and E might have a path defined as: A.B.C.D.E
	 * 
	 * @param strPath path representation (period delimited)
	 * @return null or node date value
	 */
	public Date getNodeDateValueAtPath(String strPath)
		{
		Date dateRC = null;
		IXMLNode pnode = getNodeAtPath(strPath);
		if (pnode != null)
			dateRC = pnode.getNodeDateValue();
		return dateRC;
		}//end getNodeDateValueAtPath
	//****************************************************
	/**
	 * This routine extracts a node's binary value from a node using a period delimited
	 * path of node names (case is ignored). For example, a five node hierarchy named
	 * A, B, C, D and E might have a path defined as: A.B.C.D.E
	 * 
	 * @param strPath path representation (period delimited)
	 * @return null or binary array of data
	 */
	public byte[] getNodeBinaryValueAtPath(String strPath)
		{
		byte[] abRC = null;
		IXMLNode pnode = getNodeAtPath(strPath);
		if (pnode != null)
			abRC = pnode.getNodeBinaryValue();
		return abRC;
		}//end getNodeBinaryValueAtPath
	//****************************************************
	/**
	 * This routine extracts a node's BigDecimal value from a node using a period delimited
	 * path of node names (case is ignored). For example, a five node hierarchy named
	 * A, B, C, D and E might have a path defined as: A.B.C.D.E
	 * 
	 * @param strPath path representation (period delimited)
	 * @return null or BigDecimal value
	 */
	public BigDecimal getNodeBigDecimalValueAtPath(String strPath)
		{
		BigDecimal bdRC = null;
		IXMLNode pnode = getNodeAtPath(strPath);
		if (pnode != null)
			bdRC = pnode.getNodeBigDecimalValue();
		return bdRC;
		}//end getNodeBigDecimalValueAtPath
	//****************************************************
	/**
	 * This routine extracts a node's integer value from a node using a period delimited
	 * path of node names (case is ignored). For example, a five node hierarchy named
	 * A, B, C, D and E might have a path defined as: A.B.C.D.E
	 * 
	 * @param strPath path representation (period delimited)
	 * @return 0 or integer value
	 */
	public int getNodeIntValueAtPath(String strPath)
		{
		// 0 is returned for a missing path as well as for a node value that does not parse, as in
		// getNodeIntValue.
		int nRC = 0;
		IXMLNode pnode = getNodeAtPath(strPath);
		if (pnode != null)
			nRC = pnode.getNodeIntValue();
		return nRC;
		}//end getNodeIntValueAtPath
	//****************************************************
	/**
	 * This routine extracts a node's long value from a node using a period delimited
	 * path of node names (case is ignored). For example, a five node hierarchy named
	 * A, B, C, D and E might have a path defined as: A.B.C.D.E
	 * 
	 * @param strPath path representation (period delimited)
	 * @return 0 or long value
	 */
	public long getNodeLongValueAtPath(String strPath)
		{
		long nRC = 0;
		IXMLNode pnode = getNodeAtPath(strPath);
		if (pnode != null)
			nRC = pnode.getNodeLongValue();
		return nRC;
		}//end getNodeLongValueAtPath
	//****************************************************
	/**
	 * This routine extracts a node's boolean value from a node using a period delimited
	 * path of node names (case is ignored). For example, a five node hierarchy named
	 * A, B, C, D and E might have a path defined as: A.B.C.D.E
	 * 
	 * @param strPath path representation (period delimited)
	 * @return false or boolean value of node contents
	 */
	public boolean getNodeBooleanValueAtPath(String strPath)
		{
		boolean bRC = false;
		IXMLNode pnode = getNodeAtPath(strPath);
		if (pnode != null)
			bRC = pnode.getNodeBooleanValue();
		return bRC;
		}//end getNodeBooleanValueAtPath
	//****************************************************
	/**
	 * This routine returns this node's value as a float.  If no data
	 * is available or it cannot be parsed, then zero is returned.
	 * 
	 * @return float value or 0
	 */
	public float getNodeFloatValue()
		{
		try
			{return Float.parseFloat(getNodeValue());}
		catch (Exception ex)
			{return 0F;}
		}//end getNodeFloatValue
	//****************************************************
	/**
	 * This routine extracts a node's float value from a node using a period delimited
	 * path of node names (case is ignored). For example, a five node hierarchy named
	 * A, B, C, D and E might have a path defined as: A.B.C.D.E
	 * 
	 * @param strPath path representation (period delimited)
	 * @return 0 or float value
	 */
	public float getNodeFloatValueAtPath(String strPath)
		{
		// A missing path makes getNodeValueAtPath return null, and the resulting exception is
		// caught, so a missing path and unparsable text both give 0.
		try
			{return Float.parseFloat(getNodeValueAtPath(strPath));}
		catch (Exception ex)
			{return 0F;}
		}//end getNodeFloatValueAtPath
	//****************************************************
	/**
	 * This routine returns this node's value as a double.  If no data
	 * is available or it cannot be parsed, then zero is returned.
	 * 
	 * @return double value or 0
	 */
	public double getNodeDoubleValue()
		{
		try
			{return Double.parseDouble(getNodeValue());}
		catch (Exception ex)
			{return 0D;}
		}//end getNodeDoubleValue
	//****************************************************
	/**
	 * This routine extracts a node's double value from a node using a period delimited
	 * path of node names (case is ignored). For example, a five node hierarchy named
	 * A, B, C, D and E might have a path defined as: A.B.C.D.E
	 * 
	 * @param strPath path representation (period delimited)
	 * @return 0 or double value
	 */
	public double getNodeDoubleValueAtPath(String strPath)
		{
		// Same rule as the float version: a missing path or unparsable text gives 0.
		try
			{return Double.parseDouble(getNodeValueAtPath(strPath));}
		catch (Exception ex)
			{return 0D;}
		}//end getNodeDoubleValueAtPath
	}//end XMLNode
