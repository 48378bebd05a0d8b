/*
 * Declares output calls for XML: open a tag, write attributes and character data, end the tag, and
 * close the writer.
 */
package valdetor.xml.io;


public interface IWriter
{
	public void startTag(String strTagName) throws Exception;
	public void writeAttribute(String strAttrKey, String strAttrValue) throws Exception;
	public void writeTagData(String strTagData) throws Exception;
	public void writeTagData(char chTagData) throws Exception;
	public void endTag() throws Exception;
	public void close() throws Exception;
}
