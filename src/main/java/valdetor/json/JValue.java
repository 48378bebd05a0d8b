package valdetor.json;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

public abstract class JValue
{

	/**
	 *  Allow this element to "serialize" itself to JSON.
	 *  
	 *  @param sb		Buffer to get the JSON data.
	 */
	public abstract void getJSON(StringBuilder sb);

	/**
	 *  Allow this element to "serialize" itself in real
	 *  time while being output to os.
	 *  
	 *  @param os		Stream to get the JSON data.
	 *  
	 *  @throws IOException
	 */
	public abstract void writeJSON(OutputStream os) throws IOException;

	/**
	 *  Return the JSON element as a string.
	 */
	public abstract String getStringValue();
	
	/**
	 *  Print this element as a String.
	 */
	public String toString()
	{
		StringBuilder	sb = new StringBuilder();
		getJSON(sb);
		return sb.toString();
	}
	/**
	 * Dot notation array pattern: attributes.0.someList
	 * 
	 * */
	public List<JValue> getMatching( String strPattern )
	{
		// The dot is escaped because split takes a regex. "attributes.0.someList" gives three
		// parts. Trailing empty parts are dropped, so "a." gives ["a"], but "" gives one empty
		// part, so a leaf never matches it.
		String args[] = strPattern.split("\\.");
		return getMatching(args,0);
	}

	/**
	 * nHere is the index of the next pattern part to match. Leaves match only when it equals the
	 * number of parts.
	 */
	protected abstract List<JValue> getMatching(String[] strsPattern, int nHere);

	public abstract void dispose() throws IOException;

}
