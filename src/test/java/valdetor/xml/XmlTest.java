/*
 * Tests the streaming XMLWriter and XMLReader, the node tree read and written by DocReader and
 * DocWriter, and the map-to-XML helper. Output from the writer or the node tree is parsed back, so
 * each check covers both directions.
 */
package valdetor.xml;

import static org.junit.jupiter.api.Assertions.*;

import java.io.StringReader;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.util.Map;

import org.junit.jupiter.api.Test;

import valdetor.xml.doc.DocReader;
import valdetor.xml.doc.DocWriter;
import valdetor.xml.doc.IXMLNode;
import valdetor.xml.doc.XMLNode;
import valdetor.xml.io.IHandler;
import valdetor.xml.io.XMLReader;
import valdetor.xml.io.XMLWriter;

class XmlTest {
    /** Records the events of a streaming parse as text. */
    static String events(String xml) throws Exception {
        StringBuilder sb = new StringBuilder();
        new XMLReader(new StringReader(xml), new IHandler() {
            public void parseStarted() {}
            public void startTag(String s) { sb.append('<').append(s).append('>'); }
            public void setAttribute(String k, String v) { sb.append(k).append('=').append(v).append(';'); }
            public void startData() {}
            public void addData(char c) { sb.append(c); }
            public void endData() {}
            public void endTag(String s) { sb.append("</").append(s).append('>'); }
            public void parseStopped() {}
        }).parse(false);
        // Newlines are dropped so the writer's line breaks do not affect the comparison.
        return sb.toString().replace("\n", "");
    }

    static IXMLNode parse(String xml) throws Exception {
        return DocReader.getInstance().parse(xml, false);
    }

    @Test
    void streamingReadAndWrite() throws Exception {
        StringWriter sw = new StringWriter();
        XMLWriter xw = new XMLWriter(sw);
        xw.startTag("root");
        xw.writeAttribute("key", "a<b");
        xw.startTag("child");
        xw.writeTagData("x & y");
        xw.endTag();
        xw.endTag();
        xw.close();
        // The '<' in the attribute and the '&' in the data come back as written after the round
        // trip.
        assertEquals("<root>key=a<b;<child>x & y</child></root>", events(sw.toString()));

        StringWriter swNames = new StringWriter();
        XMLWriter xwNames = new XMLWriter(swNames);
        xwNames.startTag(" first name ");
        xwNames.endTag();
        xwNames.close();
        // Spaces are removed from a tag name, so " first name " becomes firstname.
        assertEquals("<firstname></firstname>", events(swNames.toString()));
        // A name made only of spaces is refused.
        assertThrows(Exception.class, () -> new XMLWriter(new StringWriter()).startTag("  "));
    }

    @Test
    void commentsAndDirectivesInsideElements() throws Exception {
        // A processing instruction inside an element splits the text, and the two parts are joined
        // with a space.
        assertEquals("x y", parse("<a>x<?pi?>y</a>").getNodeValue());
        assertEquals("text", parse("<a><!-- c -->text</a>").getNodeValue());
        // A processing instruction before the root is skipped, even one with '?' inside it.
        assertEquals("x", parse("<?pi what? yes?><a>x</a>").getNodeValue());
        // A leading comment produces no event at all.
        assertEquals("<a>x</a>", events("<!-- c --><a>x</a>"));
    }

    @Test
    void nodeTreeRoundTrip() throws Exception {
        IXMLNode root = new XMLNode();
        root.setNodeName("Doc");
        root.addNew("Count", 5);
        root.addNew("Flag", true);
        root.addNew("Amount", new BigDecimal("12.50"));
        root.setAttributeIntValue("n", 7);
        root.setAttribute("s", "caf\u00e9");
        String xml = DocWriter.getInstance().getString(root);
        IXMLNode back = parse(xml);
        assertEquals(5, back.getNodeIntValueAtPath("Count"));
        assertTrue(back.getNodeBooleanValueAtPath("Flag"));
        assertEquals(new BigDecimal("12.50"), back.getNodeBigDecimalValueAtPath("Amount"));
        assertEquals(7, back.getAttributeIntValue("n"));
        // The translated attribute value comes back as the accented text.
        assertEquals("caf\u00e9", back.getAttributeValueTranslated("s"));
        assertTrue(XMLUtils.prettyXML(xml).contains("<Count>5</Count>"));
        IXMLNode leaf = new XMLNode();
        // On a node with no children, remove and addAfter do not throw, and getChildren stays
        // null.
        leaf.remove(root);
        leaf.addAfter(root, new XMLNode());
        assertNull(leaf.getChildren());
    }

    @Test
    void translatedAttributeKeepsLoneAmpersand() throws Exception {
        IXMLNode node = new XMLNode();
        node.setAttribute("k", "a&b");
        // An ampersand that starts no entity is kept as it is.
        assertEquals("a&b", node.getAttributeValueTranslated("k"));
    }

    @Test
    void mapRoundTrip() throws Exception {
        java.util.HashMap<String, String> h = new java.util.HashMap<>();
        h.put("key 1", "value <one>");
        h.put("key 2", "two");
        // Keys with spaces and values with angle brackets survive the round trip.
        Map<String, String> back = HashMap.getMapFromXml(HashMap.getXML(h));
        assertEquals(h, back);
        java.util.HashMap<String, String> h2 = new java.util.HashMap<>();
        // This overload fills the given map from the XML instead of returning a new one.
        HashMap.getXML(h2, HashMap.getXML(h));
        assertEquals(h, h2);
        String strEmpty = HashMap.getXML(new java.util.HashMap<String, String>());
        assertEquals(Map.of(), HashMap.getMapFromXml(strEmpty));
        // XML of an empty map adds nothing and leaves the existing entries in place.
        HashMap.getXML(h2, strEmpty);
        assertEquals(h, h2);
    }
}
