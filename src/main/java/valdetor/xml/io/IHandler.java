/*
 * Receives a reader's parse events in document order: parse start and stop, tag open and close,
 * attributes, and text one character at a time.
 */
package valdetor.xml.io;


public interface IHandler
{
    void parseStarted() throws Exception;
    void startTag(String strTagName) throws Exception;
    void setAttribute(String strAttrKey, String strAttrValue) throws Exception;
    void startData() throws Exception;
    void addData(char chCurrent) throws Exception;
    void endData() throws Exception;
    void endTag(String strTagName) throws Exception;
    void parseStopped() throws Exception;
}
