package valdetor.util;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.Date;

import valdetor.xml.doc.DocReader;
import valdetor.xml.doc.DocWriter;
import valdetor.xml.doc.IXMLNode;
import valdetor.xml.doc.XMLNode;

/**
 * Store {@link String}, {@link Date} and int values with names.
 * <P>
 * This is designed to be used inside a subsystem to keep subsystem status and statistics in a regular format so they
 * can be displayed in a standard way. It does not check names for types or duplicates. It is expected to store a list
 * of name value pairs. Group them with the subsystem by using the subsystem branch and name it with the name of the
 * subsystem
 */
public class Status
{
    static Status one = null;

    /** The XML document root. */
    IXMLNode nodeRoot;

    /** The file the XML document is in. */
    File file;

    /**
     * Get the status instance.
     * 
     * @return The status instance.
     */
    public static Status getInstance()
    {
        return one;
    }

    /**
     * Set the status instance.
     * @param strFile The name of the file that acts as the database.
     * @param bRead load the file into the toplevel.
     * @throws Exception 
     */
    public static void setInstance(String strFile, boolean bRead) throws Exception
    {
        if (one == null)
            one = new Status(strFile, bRead);
    }

    /**
     * Constructor
     * @param strFile The name of the file that acts as the database.
     * @param bRead load the file into the toplevel.
     * @throws Exception 
     */
    public Status(String strFile, boolean bRead) throws Exception
    {
        String strValdetorUtilStatusDir = System.getProperty("valdetor.install");
        String strValdetorUtilStatusFile = System.getProperty("valdetor.util.Status");

        if (!NString.isBlank(strValdetorUtilStatusFile))
            strFile = strValdetorUtilStatusFile;

        if (!NString.isBlank(strValdetorUtilStatusDir)) {
            String strS = System.getProperty("file.separator");
            strFile = strValdetorUtilStatusDir + strS + "status" + strS + strFile;
        }

        if (!NString.isBlank(strFile))
            file = new File(strFile);

        if ((file != null) &&
                (file.exists()) &&
                (bRead)) {
            FileReader fr = new FileReader(file);

            nodeRoot = DocReader.getInstance().parse(fr);
            fr.close();

        } else {
            nodeRoot = new XMLNode();
            nodeRoot.setNodeName("ValdetorStatus");
        }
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
        IXMLNode nodeRC = null;

        if (nodeRoot.getChildren() != null) {
            for (IXMLNode node : nodeRoot.getChildren()) {
                if (NString.equals(node.getAttributeValue("key"), strKey)) {
                    nodeRC = node;
                    break;
                }
            }
        }

        if ((nodeRC == null) &&
                (bAutoCreate)) {
            nodeRC = nodeRoot.addNew();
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
        setData(strKey, nCurrent + n);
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

    /**
     * Save the XML file.
     * 
     * @throws Exception
     */
    public void save() throws Exception
    {
        if ((file != null) &&
                (nodeRoot != null)) {
            FileWriter writer = new FileWriter(file);
            DocWriter.getInstance().write(writer, nodeRoot);
            writer.close();
        }
    }

    /**
     * Open a subsystem. If the subsystem does not exist it is created.
     * 
     * @param strName The name of the subsystem.
     * @return The subsystem.
     */
    public StatusSubsystem getSubsystem(String strName)
    {
        IXMLNode nodeSubsystems = nodeRoot.getNodeAtPath("Subsystems");
        if (nodeSubsystems == null) {
            nodeSubsystems = nodeRoot.addNew();
            nodeSubsystems.setNodeName("Subsystems");
        }

        IXMLNode nodeRC = nodeSubsystems.getFirstChildWithAttribute("name", strName);
        if (nodeRC == null) {
            nodeRC = nodeSubsystems.addNew();
            nodeRC.setNodeName("Subsystem");
            nodeRC.setAttribute("name", strName);
        }
        return new StatusSubsystem(nodeRC);
    }

}
