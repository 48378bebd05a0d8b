package valdetor.util;

import java.util.Date;

import valdetor.xml.doc.IXMLNode;

public class StatusSubsystem
{
    IXMLNode nodeSub;
    
    public StatusSubsystem(IXMLNode node)
    {
        nodeSub = node;
    }
    
    public String getName()
    {
        return nodeSub.getAttributeValue("name");
    }

    /**
     * Find the XMLNode that controls a named value.
     * 
     * @param strKey The name of the value.
     * @param bAutoCreate Create the value if it is missing.
     * @return The value node, or null if missing and not created.
     */
    IXMLNode getValueNode(String strKey, boolean bAutoCreate)
    {
        IXMLNode nodeValues = nodeSub.getNodeAtPath("Value");
        if (nodeValues == null) {
            nodeValues = nodeSub.addNew();
            nodeValues.setNodeName("Value");
        }

        IXMLNode nodeRC = nodeValues.getFirstChildWithAttribute("key", strKey);
        
        if ((nodeRC == null) &&
            (bAutoCreate)) {
            nodeRC = nodeValues.addNew();
            nodeRC.setNodeName("Value");
            nodeRC.setAttribute("key", strKey);
        }
        
        return nodeRC;
    }
    
    /**
     * Set a named value into the database.
     * 
     * @param strKey The name of the value.
     * @param strValue The value.
     */
    public void setData(String strKey, String strValue)
    {
        IXMLNode node = getValueNode(strKey, true);
        node.setNodeValue(strValue);
    }

    /**
     * Set a 'now' value.
     * 
     * @param strKey The name of the value in the database.
     */
    public void setNow(String strKey)
    {
        setData(strKey, new Date());
    }
    
    /**
     * Store a {@link Date} into the database.
     * 
     * @param strKey The name of the value.
     * @param date The {@link Date} to store.
     */
    public void setData(String strKey, Date date)
    {
        IXMLNode node = getValueNode(strKey, true);
        node.setNodeValue(date);
    }

    /**
     * Store an int into the database.
     * 
     * @param strKey The name of the value.
     * @param n The value.
     */
    public void setData(String strKey, int n)
    {
        IXMLNode node = getValueNode(strKey, true);
        node.setNodeValue(n);
    }
    
    /**
     * Add to an existing int into the database.
     * 
     * @param strKey The name of the value.
     * @param n The ammount to add to the existing entry.
     */
    public void addData(String strKey, int n)
    {
    	IXMLNode node = getValueNode(strKey, false);
    	int nCurrent = node == null ? 0 : node.getNodeIntValue();
    	setData(strKey, nCurrent+n);
    }

    /**
     * Get a value as a {@link String}.
     * 
     * @param strKey The name of the value to get.
     * @return The value or null if not found.
     */
    public String getStringData(String strKey)
    {
        String str = null;
        IXMLNode node = getValueNode(strKey, false);
        if (node != null)
            str = node.getNodeValue();
        return str;
    }

    /**
     * Get a value as a {@link Date}.
     * 
     * @param strKey The name of the value to get.
     * @return The value or null if not found.
     */
    public Date getDateData(String strKey)
    {
        Date date = null;
        IXMLNode node = getValueNode(strKey, false);
        if (node != null)
            date = node.getNodeDateValue();
        return date;
    }

    /**
     * Get a value as an int.
     * 
     * @param strKey The name of the value.
     * @return The value or -1 if not found.
     */
    public int getIntData(String strKey)
    {
        int n = -1;
        IXMLNode node = getValueNode(strKey, false);
        if (node != null)
            n = node.getNodeIntValue();
        return n;
    }

}
