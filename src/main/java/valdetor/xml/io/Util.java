/*
 * Static helpers used around XML reading and writing: dates as text in one fixed pattern, bytes
 * and chars as uppercase hex, decoding and encoding of attribute entities, and filtering attribute
 * values down to an allowed character set. The reader hands each complete "&...;" found in an
 * attribute value to convertXMLToAttributeRawValue, whose "&#x" branch reverses the hex entities
 * that convertAttributeRawValueToXML builds through conv(char). The date helpers swallow every
 * exception and return null.
 */
package valdetor.xml.io;

import java.util.Date;

import valdetor.util.DateUtil;
import valdetor.util.Debug;
import valdetor.xml.doc.DocReader;
import valdetor.xml.doc.DocWriter;
import valdetor.xml.doc.IXMLNode;
import valdetor.xml.doc.XMLNode;

public class Util
{
	/**
	 * Digit table indexed by a value from 0 to 15; it holds only uppercase letters, and the hex
	 * parsers below likewise accept only 'A' to 'F'.
	 */
	private static final char[] chHex = new char[]{'0','1','2','3','4','5','6','7','8','9','A','B','C','D','E','F'};
	static final String strSDF="yyyy-MM-dd HH:mm:ss";

	/**
	 * Returns null when DateUtil.parse throws for any reason, so callers check for null rather
	 * than catch.
	 */
	public static Date parseDate(final String str)
	{
		try
		{
			return DateUtil.parse(strSDF, str);
		}
		catch(final Exception e)
		{
			return null;
		}
	}

	public static String conv(final Date date)
	{
		try
		{
			return DateUtil.format(strSDF, date);
		}
		catch(final Exception e)
		{
			return null;
		}
	}

	public static char[] conv(final byte b)
	{
		final char[] result = new char[2];
		// The byte is signed, so 256 is added to negatives: (byte)-1 gives "FF" and 0x3C gives
		// "3C".
		int nByte = b;
		if(nByte<0)
			nByte+=256;
		result[0]=chHex[nByte/16];
		result[1]=chHex[nByte % 16];
		return result;
	}

	public static char[] conv(char c)
	{
		char[] result;
		if(c<0)
			c+=256;
		// Chars below 256 give two digits and others four, filled from the last digit by repeated
		// division: 0x20AC yields C, A, 0 and 2, stored right to left as "20AC".
		if(c<256)
		{
			result = new char[2];
			result[0]=chHex[c/16];
			result[1]=chHex[c%16];
		}
		else
		{
			result = new char[4];
			result[3]=chHex[c % 16];
			c/= 16;
			result[2]=chHex[c % 16];
			c/= 16;
			result[1]=chHex[c % 16];
			c/= 16;
			result[0]=chHex[c % 16];
		}
		return result;
	}

	public static String convString(final byte[] aBytes)
	{
		String strResult=null;

		// A null array gives null, not an empty string.
		if(aBytes!=null)
		{
			final StringBuilder sb=new StringBuilder();
			for(final byte b : aBytes)
			{
				int nByte=b;
				if(nByte<0)
					nByte+=256;
				sb.append(chHex[nByte/16]);
				sb.append(chHex[nByte % 16]);
			}
			strResult = sb.toString();
		}

		return strResult;
	}

	public static byte conv(final char ch1, final char ch2)
	{
		int nDigit1=0;
		int nDigit2=0;

		// Characters outside '0'-'9' and 'A'-'F', lowercase included, count as zero, so ('4','1')
		// gives 0x41 but ('4','a') gives 0x40.
		if((ch1>='0')&&(ch1<='9'))
			nDigit1 = ch1 - '0';
		else if((ch1>='A')&&(ch1<='F'))
			nDigit1 = (ch1 - 'A') + 10;

		if((ch2>='0')&&(ch2<='9'))
			nDigit2 = ch2 - '0';
		else if((ch2>='A')&&(ch2<='F'))
			nDigit2 = (ch2 - 'A') + 10;

		return (byte)(nDigit1*16 + nDigit2);
	}

	public static byte[] parseBinary(final String str)
	{
		byte[] bytesResult=null;

		if(str!=null)
		{
			// Odd-length text drops its last character: "41F" makes one byte, 0x41, because the
			// loop needs two characters left.
			bytesResult = new byte[str.length()/2];
			int nByte=0;
			for (int nIndex=0;nIndex<str.length()-1;nIndex+=2)
				bytesResult[nByte++]=conv(str.charAt(nIndex), str.charAt(nIndex+1));
		}

		return bytesResult;
	}

	/**
	 * Unlike conv(char, char), any character other than an uppercase hex digit throws; past four
	 * digits only the low 16 bits survive the char cast, so "120AC" gives 0x20AC.
	 */
	public static char parseCharacter(final String strData) throws Exception
	{
		int n=0;
		for(final char ch: strData.toCharArray())
			if((ch>='0')&&(ch<='9'))
				n=n*16+(ch-'0');
			else if((ch>='A')&&(ch<='F'))
				n=n*16+(ch-'A'+10);
			else
				throw new Exception("Bad hex string: "+strData);

		return (char)n;
	}

	/**
	 * Takes a whole entity including '&' and ';', so "&#x41;" gives "A"; unknown text is returned
	 * unchanged.
	 */
	public static String convertXMLToAttributeRawValue(String stringData) throws Exception
	{
		switch(stringData)
		{
			case "&lt;":
				stringData="<";
				break;
			case "&gt;":
				stringData=">";
				break;
			case "&quot;":
				stringData="\"";
				break;
			case "&apos;":
				stringData="'";
				break;
			case "&amp;":
				stringData="&";
				break;
			default:
				// Only hex numeric entities are decoded here; "&#65;" falls through unchanged, and
				// a bad hex digit makes parseCharacter throw.
				if((stringData.startsWith("&#x"))&&(stringData.endsWith(";")))
				{
					final String strPart = stringData.substring(3, stringData.length()-1);
					stringData = ""+parseCharacter(strPart);
				}
				break;
		}
		return stringData;
	}

	public static String convertAttributeRawValueToXML(final String strInput) throws Exception
	{
		final StringBuilder sbResult=new StringBuilder();
		for (final char ch : strInput.toCharArray())
			switch (ch)
			{
				case '"':
					sbResult.append("&quot;");
					break;

				case '<':
					sbResult.append("&lt;");
					break;

				case '>':
					sbResult.append("&gt;");
					break;

				case '&':
					sbResult.append("&amp;");
					break;

				case '\'':
					sbResult.append("&apos;");
					break;

				default:
					// Control characters other than whitespace, and everything from 128 up, become
					// hex entities, so char 0xBD becomes "&#xBD;"; space, tab and newline are kept
					// as they are.
					if(((ch>=128)||(ch<=' '))&&(!Character.isWhitespace(ch)))
					{
						sbResult.append("&#x");
						sbResult.append(conv(ch));
						sbResult.append(";");
					}
					else
						sbResult.append(ch);
					break;
			}
		return sbResult.toString();
	}

	public static String cleanAttribute(String str)
	{
		// Null passes isValidAttributeValue and comes back as null; otherwise characters failing
		// isValidAttributeCharacter are dropped, so "a<b" becomes "ab".
		if(!isValidAttributeValue(str))
		{
			final StringBuilder sb=new StringBuilder();
			for(final char ch : str.toCharArray())
				if(isValidAttributeCharacter(ch))
					sb.append(ch);
			str=sb.toString();
		}
		return str;
	}

	public static boolean isValidAttributeValue(final String str)
	{
		boolean result=true;
		if(str!=null)
			for(int nIndex=0;nIndex<str.length();nIndex++)
			{
				final char ch=str.charAt(nIndex);
				if(!isValidAttributeCharacter(ch))
				{
					result=false;
					break;
				}
			}

		return result;
	}

	public static boolean isValidAttributeCharacter(final char ch)
	{
		boolean result=true;

		// Listed punctuation, letters, digits and whitespace are allowed; anything else, such as
		// control characters or char 0xBD, makes the value invalid.
		switch(ch)
		{
			case '"':
			case '\'':
			case '<':
			case '>':
			case '&':
			case '/':
			case '?':
			case ':':
			case '.':
			case '~':
			case '@':
			case '#':
			case '$':
			case '%':
			case '^':
			case '_':
			case '`':
			case '(':
			case ')':
			case '[':
			case ']':
			case '{':
			case '}':
			case '=':
			case '+':
			case '|':
			case '\\':
			case '-':
			case '!':
			case ' ':
			case ',':
			case ';':
			case '*':
				break;

			default:
				if(!Character.isLetterOrDigit(ch) && !Character.isWhitespace(ch))
					result=false;
				break;
		}

		return result;
	}

	public static void main(final String[] args)
	{
		try
		{
			// Round-trips an attribute holding char 0xBD through DocWriter and DocReader, then
			// prints the XML and the value read back, raw and translated.
			final IXMLNode node=new XMLNode();
			node.setNodeValue("Test");
			node.setAttribute("test", "a\u00bdb");
			final String strXML=DocWriter.getInstance().getString(node);
			System.out.println(strXML);
			final IXMLNode node2=DocReader.getInstance().parse(strXML, true);
			System.out.println(node2.getAttributeValue("test"));
			System.out.println(node2.getAttributeValueTranslated("test"));
		}
		catch(final Exception e)
		{
			Debug.getInstance().log(e);
		}
	}
}
