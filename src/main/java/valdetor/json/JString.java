/*
 * Holds one JSON string value, taken either from a tokenizer's current string token or from a
 * plain Java string. It writes the value back as a quoted JSON string, mapping some characters in
 * a lossy way. getMatching returns this value only when the whole path has been consumed.
 */
package valdetor.json;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class JString extends JValue
{
	String	strValue;

	/**
	 * The tokenizer must already sit on a string token; this reads its decoded text but does not
	 * advance it.
	 */
	public JString(JTokenizer tok) throws Exception
	{
		int nToken = tok.getToken();
		if (nToken != JTokenizer.TOKEN_STRING)
		{
			throw new JSONException("Expected string");
		}

		strValue = tok.getTokenValue();
	}

	public JString(String str)
	{
		strValue = str;
	}

	public void setStringValue(String str)
	{
		strValue = str;
	}

	@Override
	public String getStringValue()
	{
		return strValue;
	}

	/**
	 * Lossy output: tabs become two spaces, carriage returns vanish, and the right single quote
	 * becomes an apostrophe. Curly double quotes become an escaped straight quote. For example,
	 * "a\tb" is written as "a  b". A null value writes "".
	 */
	public void getJSON(StringBuilder sb)
	{
		sb.append('"');

		if (strValue != null)
		{
			for (int nIndex = 0; nIndex < strValue.length(); nIndex++)
			{
				char	ch = strValue.charAt(nIndex);
				switch (ch)
				{
				case '\\':
				{
					sb.append("\\\\");
				}
				break;
				case '"':
				{
					sb.append("\\\"");
				}
				break;
				case '\n':
				{
					sb.append("\\n");
				}
				break;
				case '\r':
				{
					// carriage returns are dropped
				}
				break;
				case '\t':
				{
					sb.append("  ");
				}
				break;
				case 0x2019:
				{
					sb.append("'");
				}
				break;
				case 0x201c:
				case 0x201d:
				{
					sb.append("\\\"");
				}
				break;
				default:
				{
					// Control chars and anything above 0xff become a space. For example, 'é'
					// (0xE9) is kept, but '€' (0x20AC) becomes ' '.
					if (ch > 0xff || ch < 32)
					{
						ch = ' ';
					}
					sb.append(ch);
				}
				break;
				}
			}
		}

		sb.append('"');
	}

	public void writeJSON(OutputStream os) throws IOException
	{
		StringBuilder	sb = new StringBuilder();
		getJSON(sb);
		// getBytes() uses the platform default charset, so the bytes for chars 0x80–0xff depend on
		// the platform.
		os.write(sb.toString().getBytes());
	}

	@Override
	protected List<JValue> getMatching(String[] strsPattern, int nHere)
	{
		ArrayList<JValue>	alReturn = new ArrayList<JValue>();

		// A string is a leaf, so it matches only when no path segments remain.
		if(nHere == strsPattern.length)
		{
			alReturn.add(this);
		}
		
		return alReturn;
	}

	@Override
	public void dispose() throws IOException 
	{
	}
}
