/*
 * Streams XML elements to a Writer, escaping names and text as it goes. Each start tag is left
 * open, and its '>' is written only when data, a child tag or the end tag follows. That lets
 * attributes be appended until then. Names of open elements are kept on a stack, so endTag needs
 * no argument and closes the innermost one. Calls must follow the order startTag, then
 * writeAttribute, then data or nested tags, then endTag. close ends every element still open and
 * then closes the writer.
 */
package valdetor.xml.io;

import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Date;
import java.util.Stack;

import valdetor.util.Debug;

public class XMLWriter implements IWriter {
    /**
     * STATE_INITIAL holds until the first startTag, and data or endTag in that state throws.
     * STATE_IN_TAG means a start tag still lacks its '>'. STATE_IN_TAG_DATA means that '>' has
     * been written.
     */
    final static int STATE_INITIAL = 0;
    final static int STATE_IN_TAG = 1;
    final static int STATE_IN_TAG_DATA = 2;
    
    Writer writer;
    /**
     * Holds the cleaned names of open elements, innermost on top.
     */
    Stack<String> stack = new Stack<>();
    int streamState = STATE_INITIAL;

    public XMLWriter(Writer writer)
    {
        this.writer = writer;
    }

    /**
     * Returns the name with whitespace removed, so " my tag" becomes "mytag".
     * Character.isLetterOrDigit also accepts non-ASCII letters.
     */
    String fixName(String name) throws Exception
    {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            switch (c) {
            // Whitespace is stripped. Falls through so that letters, digits, '-', ':' and '_' are
            // all kept; any other character throws.
            default:
                if (Character.isWhitespace(c)) {
                    break;
                }
                if (!Character.isLetterOrDigit(c)) {
                    throw new XMLException("Bad XML character for tag or attribute name: " + c);
                }
            case '-':
            case ':':
            case '_':
                result.append(c);
                break;
            }
        }
        // An empty or all-whitespace name reaches here without throwing in the loop, so it is
        // rejected at this point.
        if (result.length() == 0)
            throw new XMLException("XML tag or name is zero length (after stripping whitespace): " + name);

        return result.toString();
    }

    @Override
    public void startTag(String tag) throws Exception
    {
        // A parent still in STATE_IN_TAG is finished with '>' before the child starts. In
        // STATE_IN_TAG_DATA nothing is needed.
        if (streamState == STATE_IN_TAG) {
            writer.append('>');
        }
        tag = fixName(tag);
        writer.append('<');
        writer.append(tag);
        // The cleaned name is pushed, so the closing tag repeats exactly what was written.
        stack.push(tag);
        streamState = STATE_IN_TAG;
    }

    @Override
    public void writeAttribute(String key, String value) throws Exception
    {
        // A null value writes nothing and also skips the state check, so it never throws.
        if (value != null) {
            if (streamState != STATE_IN_TAG) {
                throw new XMLException("Attempt to write attribute outside of tag");
            }
            key = fixName(key);
            writer.append(' ');
            writer.append(key);
            writer.append('=');
            writer.append('"');
            writer.append(Util.convertAttributeRawValueToXML(value));
            writer.append('"');
        }
    }

    public void writeTagData(Date date) throws Exception
    {
        // The text that Util.conv makes from the date is escaped like any other data.
        writeTagData(Util.conv(date));
    }

    /**
     * Writes two characters per byte for length bytes starting at ofs. Each character is escaped
     * on its own. ofs+length must not exceed value.length, or the array indexing throws.
     */
    public void writeTagData(byte []value, int ofs, int length) throws Exception
    {
        int pos = ofs;
        for (int i = 0; i < length; i++) {
            char [] data = Util.conv(value[pos++]);
            writeTagData(data[0]);
            writeTagData(data[1]);
        }
    }

    @Override
    public void writeTagData(String data) throws Exception
    {
        // The first data after a start tag closes it with '>' and switches state. A null string
        // still does this but writes no text.
        if (streamState == STATE_IN_TAG) {
            writer.append('>');
            streamState = STATE_IN_TAG_DATA;
        }
        if (streamState == STATE_IN_TAG_DATA) {
            if (data != null)
                for (int i = 0; i < data.length(); i++) {
                    char c = data.charAt(i);
                    writeTagDataI(c);
                }
            return;
        }
        // Reached only in STATE_INITIAL, before any startTag.
        throw new XMLException("Bad stream state for writing tag data.");
    }

    @Override
    public void writeTagData(char c) throws Exception
    {
        if (streamState == STATE_IN_TAG) {
            writer.append('>');
            streamState = STATE_IN_TAG_DATA;
        }
        if (streamState == STATE_IN_TAG_DATA) {
            writeTagDataI(c);
            return;
        }
        throw new XMLException("Bad stream state for writing tag data.");
    }

    /**
     * Escapes one character of element text. The five markup characters get named entities, and
     * the other cases get numeric references.
     */
    void writeTagDataI(char c) throws Exception
    {
        switch (c) {
            case '"':
                writer.append("&quot;");
                break;
            case '<':
                writer.append("&lt;");
                break;
            case '>':
                writer.append("&gt;");
                break;
            case '&':
                writer.append("&amp;");
                break;

            // These are written as numeric references, so '\n' becomes "&#10;".
            case '|':
            case '#':
            case '%':
            case '/':
            case '\r':
            case '\n':
            case '\t':
                writer.append("&#");
                writer.append(Integer.toString(c));
                writer.append(';');
                break;

            default:
                // Printable ASCII from 32 to 127 is written as is. Control codes other than tab,
                // CR and LF fall through to the numeric branch, so 11 becomes "&#11;".
                if (' ' <= c && c <= 127)
                    writer.append(c);
                else {
                    // Codes 0 to 8 get an extra zero, so 5 becomes "&#05;".
                    writer.append("&#");
                    // best-effort at supporting iso-8859-1
                    // filter out invalid characters
                    //
                    if (0 <= c && c < 10) {
                        // pad single-digit character codes with a leading zero
                        writer.append("0");
                    } else if (c > 127)
                        // allow for some known accented letters:
                        switch ((int) c) {
                            case 192: // grave accent
                            case 224:
                            case 200:
                            case 232:
                            case 220: // umlaut
                            case 252:
                            case 203:
                            case 235:
                            case 219: // circumflex
                            case 251:
                            case 202:
                            case 234:
                            case 238:
                            case 206:
                            case 207:
                            case 239:
                            case 231: // cedilla
                            case 199:
                            case 230: // ae
                            case 198:
                            case 226:
                            case 194:
                            case 244:
                            case 212:
                            case 249:
                            case 217:
                            case 201:
                            case 233:
                                break;
                            default:
                                // An unlisted code above 127 is written as "&#32;".
                                c = ' '; // default to a space for these
                                break;
                        }
                    // A listed accented letter keeps its code, so 233 becomes "&#233;".
                    writer.append(Integer.toString(c));
                    writer.append(';');
                }

        }
    }

    @Override
    public void endTag() throws Exception
    {
        // An element with no content still gets its '>' first. startTag("a") then endTag() gives
        // "<a>\n</a>\n". The state then stays STATE_IN_TAG_DATA, so data written next lands in the
        // parent.
        if (streamState == STATE_IN_TAG) {
            writer.append(">\n");
            streamState = STATE_IN_TAG_DATA;
        }
        if (streamState == STATE_IN_TAG_DATA) {
            // More endTag calls than startTag calls reach the throw below.
            if (stack.size() > 0) {
                String tag = stack.pop();
                writer.append("</");
                writer.append(tag);
                writer.append(">\n");
                return;
            } else {
                throw new XMLException("Attempted to end tag without starting tag.");
            }
        }
        throw new XMLException("Bad state to end tag.");
    }

    @Override
    public void close() throws Exception
    {
        // Open elements are closed innermost first, so the output is balanced before the writer
        // closes. If no tag was started, the loop does nothing.
        while (!stack.empty()) {
            endTag();
        }
        writer.close();
    }

    /**
     * A demo that writes to standard output. Tags nest as <root ...>text<another
     * ...>text</another> and then </root>, with each closing tag followed by a newline.
     */
    public static void main(String []args)
    {
        try {
            XMLWriter xw = new XMLWriter(new OutputStreamWriter(System.out));
            xw.startTag("root");
            xw.writeAttribute("key", "data");
            xw.writeTagData("something very very long");
            xw.startTag("another");
            xw.writeAttribute("anotherkey", "more data");
            xw.writeTagData("something very very long");
            xw.endTag();
            xw.endTag();
            // The stack is already empty here, so close only closes the writer. That also closes
            // System.out.
            xw.close();
        } catch (Exception ex) {
            Debug.getInstance().log(ex);
        }
    }

}
