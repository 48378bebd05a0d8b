/*
 * Checked exception for malformed markup or bad escapes, carrying only a message.
 */
package valdetor.xml.io;

public class XMLException extends Exception
{
	public XMLException(final String strMsg)
	{
		super(strMsg);
	}
}
