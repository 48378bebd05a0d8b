package valdetor.xml.doc;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;

/**
 * This interface is for an n-ary tree node of XML data. It provides a DOM-like interface for manipulation of the XML tree structure in code.
 * 
 * </p>
 * 
 */
public interface IXMLNode {

	/**
	 * This sets the name of the XML node
	 * 
	 * @param strName
	 *            the node name to set
	 */
	public void setNodeName(String strName);

	/**
	 * This gets the name of the XML node
	 * 
	 * @return the node name
	 */
	public String getNodeName();

	/**
	 * This sets the node value of this node as a string
	 * 
	 * @param strValue
	 *            the strValue to set
	 */
	public void setNodeValue(String strValue);

	/**
	 * This gets the node value of this node as a string
	 * 
	 * @return the node value
	 */
	public String getNodeValue();

	/**
	 * This gets a node value of this node from a file path rooted at this node. Only the first node encountered will be
	 * returned. The getChildren() method should be called repeatedly to do a full path search if needed.
	 * </p>
	 * 
	 * @param strPath
	 *            - the path from the root node
	 * @return the string value requested or null
	 */
	public String getNodeValueAtPath(String strPath);

	/**
	 * This sets the node value of this node from a java date
	 * 
	 * @param dt
	 *            the date to set
	 */
	public void setNodeValue(Date dt);

	/**
	 * This gets the node value of this node as a java date
	 * 
	 * @return the node value
	 */
	public Date getNodeDateValue();

	/**
	 * This gets, as a java date, the value of the first node found at the path rooted at this
	 * node, as getNodeValueAtPath() does for strings. The path is split on tilde "~" or slash "/",
	 * and "*" matches any child, as described at getNodeAtPath().
	 */
	public Date getNodeDateValueAtPath(String strPath);

	/**
	 * This sets the node value of this node as a java BigDecimal
	 * 
	 * @param bd
	 *            the strValue to set
	 */
	public void setNodeValue(BigDecimal bd);

	/**
	 * This gets the node value of this node as a java BigDecimal
	 * 
	 * @return the node value
	 */
	public BigDecimal getNodeBigDecimalValue();

	/**
	 * This gets, as a java BigDecimal, the value of the first node found at the path rooted at
	 * this node. The path uses the "~" or "/" separators and the "*" wildcard described at
	 * getNodeAtPath().
	 */
	public BigDecimal getNodeBigDecimalValueAtPath(String strPath);

	/**
	 * This sets the node value of this node as a byte array
	 * 
	 * @param bytes
	 *            the byte array to set
	 */
	public void setNodeValue(byte[] bytes);

	/**
	 * This gets the node value of this node as a byte array.
	 * 
	 * @return the node value
	 */
	public byte[] getNodeBinaryValue();

	/**
	 * This gets, as a byte array, the value of the first node found at the path rooted at this
	 * node. It is the path form of getNodeBinaryValue(), the reading side of setNodeValue(byte[]).
	 */
	public byte[] getNodeBinaryValueAtPath(String strPath);

	/**
	 * This sets the node value of this node as an int
	 * 
	 * @param nValue
	 *            the value to set
	 */
	public void setNodeValue(int nValue);

	/**
	 * This sets the node value of this node as a double
	 * 
	 * @param dValue
	 *            the value to set
	 */
	public void setNodeValue(double dValue);

	/**
	 * This gets the node value of this node as an int
	 * 
	 * @return the node value
	 */
	public int getNodeIntValue();

	/**
	 * This gets the node value of this node as a long
	 * 
	 * @return the node value
	 */
	public long getNodeLongValue();

	/**
	 * This gets, as an int, the value of the first node found at the path rooted at this node. The
	 * path uses the "~" or "/" separators and the "*" wildcard described at getNodeAtPath().
	 */
	public int getNodeIntValueAtPath(String strPath);

	/**
	 * This gets, as a long, the value of the first node found at the path rooted at this node. It
	 * is the path form of getNodeLongValue().
	 */
	public long getNodeLongValueAtPath(String strPath);

	/**
	 * This gets the node value of this node as a float
	 * 
	 * @return the node value
	 */
	public float getNodeFloatValue();

	/**
	 * This gets the node value of this node as a float
	 * 
	 * @param strPath
	 *            the path to the desired node where this returned node is the root
	 * @return the node value
	 */
	public float getNodeFloatValueAtPath(String strPath);

	/**
	 * This gets the node value of this node as an double
	 * 
	 * @return the node value
	 */
	public double getNodeDoubleValue();

	/**
	 * This gets, as a double, the value of the first node found at the path rooted at this node.
	 * It is the path form of getNodeDoubleValue(), the reading side of setNodeValue(double).
	 */
	public double getNodeDoubleValueAtPath(String strPath);

	/**
	 * This sets the node value of this node as a boolean
	 * 
	 * @param bValue
	 *            the boolean to set
	 */
	public void setNodeValue(boolean bValue);

	/**
	 * This gets the node value of this node as a boolean
	 * 
	 * @return the node value
	 */
	public boolean getNodeBooleanValue();

	/**
	 * This gets, as a boolean, the value of the first node found at the path rooted at this node.
	 * It is the path form of getNodeBooleanValue(), the reading side of setNodeValue(boolean).
	 */
	public boolean getNodeBooleanValueAtPath(String strPath);

	/**
	 * This sets an attribute with the key and value passed
	 * 
	 * @param strKey
	 *            the key to set
	 * @param strValue
	 *            the value to set
	 */
	public void setAttribute(String strKey, String strValue);

	/**
	 * This sets an attribute with key to the int value
	 * 
	 * @param strKey
	 *            the key to set
	 * @param nValue
	 *            the int value to set
	 */
	public void setAttributeIntValue(String strKey, int nValue);

	/**
	 * This sets an attribute with key to the boolean value
	 * 
	 * @param strKey
	 *            the key to set
	 * @param bValue
	 *            the boolean value to set
	 */
	public void setAttributeBooleanValue(String strKey, boolean bValue);

	/**
	 * This sets an attribute with key to the double value
	 * 
	 * @param strKey
	 *            the key to set
	 * @param dValue
	 *            the double value to set
	 */
	public void setAttributeDoubleValue(String strKey, double dValue);

	/**
	 * This sets an attribute with key to the java BigDecimal value
	 * 
	 * @param strKey
	 *            the key to set
	 * @param bd
	 *            the value to set
	 */
	public void setAttributeBigDecimal(String strKey, BigDecimal bd);

	/**
	 * This sets an attribute with key to the java date value
	 * 
	 * @param strKey
	 *            the key to set
	 * @param dt
	 *            the date value to set
	 */
	public void setAttributeDate(String strKey, Date dt);

	/**
	 * This sets an attribute with key to the long value
	 * 
	 * @param strKey
	 *            the key to set
	 * @param lValue
	 *            the long value to set
	 */
	public void setAttributeLongValue(String strKey, long lValue);

	/**
	 * This is same as setAttribute() except that the value is passed through the translation and escaping engine
	 * </p>
	 * 
	 * @param strKey
	 *            the key to set
	 * @param strValue
	 *            the value to set
	 */
	public void setCleanAttribute(String strKey, String strValue);

	/**
	 * This removes the attribute requested
	 * 
	 * @param strKey
	 *            the key of the attribute to remove.
	 */
	public void removeAttribute(String strKey);

	/**
	 * Returns the keys of all the attributes on this node
	 * 
	 * @return an array of keys is any exist .
	 */
	public ArrayList<String> getAttributeKeys();

	/**
	 * Returns the value of the attribute requested. Tag data counts as an attribute and can be queried with a key value
	 * of "*".
	 * 
	 * @param strKey
	 *            the key of the attribute to search for
	 * @return the value requested or null if not found
	 */
	public String getAttributeValue(String strKey);

	/**
	 * Returns the value of the attribute requested or the default if does nto exist. Tag data counts as an attribute and
	 * can be queried with a key value of "*".
	 * 
	 * @param strKey
	 *            the key of the attribute to search for
	 * @param strDefault
	 *            the default value if not found, in this case "" is quite fine.
	 * @return the value requested or the default if not found
	 */
	public String getAttributeValue(String strKey, String strDefault);

	/**
	 * This returns the value of the attribute requested after processing the value through translation engine. Tag data
	 * counts as an attribute and can be queried with a key value of "*".
	 * 
	 * @param strKey
	 *            the key of the attribute to search for
	 * @return the value requested or null if not found
	 * @exception Exception
	 *                if an exception occurs.
	 */
	public String getAttributeValueTranslated(String strKey) throws Exception;

	/**
	 * This returns the int value of the attribute requested.
	 * 
	 * @param strKey
	 *            the key of the attribute to search for
	 * @return the value requested or zero if the attribute is not an integer or does not exist.
	 */
	public int getAttributeIntValue(String strKey);

	/**
	 * This returns the int value of the attribute requested or the default.
	 * 
	 * @param strKey
	 *            the key of the attribute to search for
	 * @param nDefault
	 *            the default if not found or not an numeric.
	 * @return the value requested or the default
	 */
	public int getAttributeIntValue(String strKey, int nDefault);

	/**
	 * This returns the long value of the attribute requested.
	 * 
	 * @param strKey
	 *            the key of the attribute to search for
	 * @return the value requested or zero if the attribute is not an integer or does not exist.
	 */
	public long getAttributeLongValue(String strKey);

	/**
	 * This returns the long value of the attribute requested or the default.
	 * 
	 * @param strKey
	 *            the key of the attribute to search for
	 * @param lDefault
	 *            the default if not found or not an numeric.
	 * @return the value requested or the default
	 */
	public long getAttributeLongValue(String strKey, long lDefault);

	/**
	 * This returns the boolean value of the attribute requested.
	 * 
	 * @param strKey
	 *            the key of the attribute to search for
	 * @return the value requested or false if the attribute is not an "Y" or "TRUE" or does not exist
	 */
	public boolean getAttributeBooleanValue(String strKey);

	/**
	 * This returns the boolean value of the attribute requested or the specified default.
	 * 
	 * @param strKey
	 *            the key of the attribute to search for
	 * @param bDefault
	 *            the default if not found or not an numeric.
	 * @return the value requested or the default
	 */
	public boolean getAttributeBooleanValue(String strKey, boolean bDefault);

	/**
	 * This returns the java double value of the attribute requested.
	 * 
	 * @param strKey
	 *            the key of the attribute to search for
	 * @return the value requested or zero if the attribute is not a number or does not exist
	 */
	public double getAttributeDoubleValue(String strKey);

	/**
	 * This returns the java double value of the attribute requested or the specified default.
	 * 
	 * @param strKey
	 *            the key of the attribute to search for
	 * @param dDefault
	 *            the default if not found or not an numeric.
	 * @return the value requested or the default
	 */
	public double getAttributeDoubleValue(String strKey, double dDefault);

	/**
	 * This returns the java BigDecimal value of the attribute requested.
	 * 
	 * @param strKey
	 *            the key of the attribute to search for
	 * @return the value requested
	 */
	public BigDecimal getAttributeBigDecimalValue(String strKey);

	/**
	 * This returns the java BigDecimal value of the attribute requested or the specified default.
	 * 
	 * @param strKey
	 *            the key of the attribute to search for
	 * @param dDefault
	 *            the default if not found or not an numeric
	 * @return the value requested or the default
	 */
	public BigDecimal getAttributeBidDecimalValue(String strKey, BigDecimal dDefault);

	/**
	 * This returns the java date value of the attribute requested
	 * 
	 * @param strKey
	 *            the key of the attribute to search for
	 * @return the value requested
	 */
	public Date getAttributeDateValue(String strKey);

	/**
	 * This returns the java date value of the attribute requested or the specified default.
	 * 
	 * @param strKey
	 *            the key of the attribute to search for
	 * @param dtDefault
	 *            the default if not found or not an numeric.
	 * @return the value requested or the default
	 */
	public Date getAttributeDateValue(String strKey, Date dtDefault);

	/**
	 * This adds the child node as a child to this node. This will create the child (and yes, it works on the root node)
	 * 
	 * @param node
	 *            the node to add
	 */
	public void add(IXMLNode node);

	/**
	 * This adds a new node and returns the child (and yes, it works on the root node). Generally the name (and other
	 * attributes) are set by the caller.
	 * 
	 * @return IXMLNode the newly added node
	 */
	public IXMLNode addNew();

	/**
	 * This adds a new node and returns the child (and yes, it works on the root node). Generally the name (and other
	 * attributes) are set by the caller.
	 * 
	 * @param strName
	 *            the new child's name
	 * @param strValue
	 *            the new nodes value string
	 * @return IXMLNode the newly added node
	 */
	public IXMLNode addNew(String strName, String strValue);

	/**
	 * This adds a new node and returns the child (and yes, it works on the root node). Generally the name (and other
	 * attributes) are set by the caller.
	 * 
	 * @param strName
	 *            the new child's name
	 * @param nValue
	 *            the new nodes value int
	 * @return IXMLNode the newly added node
	 */
	public IXMLNode addNew(String strName, int nValue);

	/**
	 * This adds a new node and returns the child (and yes, it works on the root node). Generally the name (and other
	 * attributes) are set by the caller.
	 * 
	 * @param strName
	 *            the new child's name
	 * @param bValue
	 *            the new nodes value boolean
	 * @return IXMLNode the newly added node
	 */
	public IXMLNode addNew(String strName, boolean bValue);

	/**
	 * This adds a new node and returns the child (and yes, it works on the root node). Generally the name (and other
	 * attributes) are set by the caller.
	 * 
	 * @param strName
	 *            the new child's name
	 * @param bd
	 *            the new nodes value java BigDecimal
	 * @return IXMLNode the newly added node
	 */
	public IXMLNode addNew(String strName, BigDecimal bd);

	/**
	 * This adds a new node and returns the child (and yes, it works on the root node). Generally the name (and other
	 * attributes) are set by the caller.
	 * 
	 * @param strName
	 *            the new child's name
	 * @param dt
	 *            the new nodes value java date
	 * @return IXMLNode the newly added node
	 */
	public IXMLNode addNew(String strName, Date dt);

	/**
	 * This removes the child node.
	 * 
	 * @param node
	 *            the node to remove
	 */
	public void remove(IXMLNode node);

	/**
	 * This adds a new node AFTER the one passed as an existing child.
	 * 
	 * @param nodeAfter
	 *            the new child will be added immediately after this node child in the list
	 * @param nodeNew
	 *            the new node to add
	 */
	public void addAfter(IXMLNode nodeAfter, IXMLNode nodeNew);

	/**
	 * This returns the children of this node, either in order of add() or in order specified with and addAfter() call
	 * or null if there are none
	 * 
	 * @return ArrayList of IXMLNode the children or null if there are none
	 */
	public ArrayList<IXMLNode> getChildren();

	/**
	 * This removes all child nodes.
	 */
	public void removeAllChildren();

	/**
	 * This returns a vector of all the children that match the key and value passed as an attribute.
	 * 
	 * @param strKey
	 *            the key value of this attribute to search for
	 * @param strValue
	 *            the value value of this attribute to search for
	 * @return ArrayList the child(s) that have the key/value or NULL if no child does.
	 */
	public ArrayList<IXMLNode> getChildrenWithAttribute(String strKey, String strValue);

	/**
	 * This return the first child (and only the first child) with the key and value passed as an attribute.
	 * 
	 * @param strKey
	 *            the key value of this attribute to search for
	 * @param strValue
	 *            the value value of this attribute to search for
	 * @return the child with the key/value or null if no child does.
	 */
	public IXMLNode getFirstChildWithAttribute(String strKey, String strValue);

	/**
	 * This returns only the FIRST node found at the path specified from this node. If none is found, null is returned.
	 * </p>
	 * 
	 * @param strPath
	 *            - the path name string. The string is separated by tilde "~" or slashes "/". In addition, the * tag means find whatever is there. For example if the string "People~Citizen~*" is given, then finds the first Citizen node under the first People node and returns the first child node of Citizen. The ** means find all. This may return multiple nodes at different branches. Care should be taken.
	 * @return the desired node at the path specified or null
	 */
	public IXMLNode getNodeAtPath(String strPath);

	/**
	 * This returns all node found at the path specified from this node. If none, an empty array is returned.
	 * </p>
	 * 
	 * @param strPath
	 *            - the path name string. The string is separated by tilde "~" or slashes "/". In addition, the * tag means find whatever is there. For example if the string "People~Citizen~*" is given, then finds the first Citizen node under the first People node and returns the first child node of Citizen. The ** means find all. This may return multiple nodes at different branches. Care should be taken.
	 * @return ArrayList the desired node(s) at the path specified
	 */
	public ArrayList<IXMLNode> getNodeAtPathAL(String strPath);

	/**
	 * This returns the length of the node value plus the name of this node plus each of the attribute names/values in XML form.
	 * 
	 * @return the size of this node in characters
	 */
	public int getDataSize();
}
