/*
 * Parses XML text one character at a time with an integer state machine in parse, reporting tags,
 * attributes and text to an IHandler instead of building a tree. Open tag names live on a stack,
 * so a mismatched end tag throws and getDepth reports nesting. Text goes through acceptRawData,
 * which buffers each '&' entity in the sbAmp field until ';' and then decodes it with normalize;
 * attribute entities are decoded by Util instead. Comments, "<?...?>" and other "<!...>" sections
 * are skipped with no callback, and setStop ends the loop early while parseStopped still runs.
 */
package valdetor.xml.io;

import java.io.Reader;
import java.io.StringReader;
import java.util.Stack;

import valdetor.util.Debug;


public class XMLReader implements IReader
{
	/**
	 * Parser states; each pass of the parse loop handles one character in the current state and
	 * picks the next one. STATE_INIT is left at the first '<' and never re-entered.
	 */
	static final int STATE_INIT=0;
	static final int STATE_START_TAG_NAME=1;
	static final int STATE_IN_TAG_NAME=2;
	static final int STATE_IN_ATTR_LIST=3;
	static final int STATE_TAG_DATA=4;
	static final int STATE_IN_ATTR_KEY=5;
	static final int STATE_START_ATTR_DATA=6;
	static final int STATE_IN_ATTR_DATA=7;
	static final int STATE_IN_ATTR_DATA_AMP=8;
	static final int STATE_IN_COMMENT0=9;
	static final int STATE_IN_COMMENT1=10;
	static final int STATE_IN_COMMENT2=11;
	static final int STATE_ENDING_TAG_BRACKET=12;
	static final int STATE_IN_DIRECTIVE0=13;
	static final int STATE_IN_DIRECTIVE1=14;
	static final int STATE_IN_DIRECTIVE2=15;
	static final int STATE_IN_DIRECTIVE3=16;
	static final int STATE_IN_DIRECTIVE_LOOP=17;
	static final int STATE_IN_DIRECTIVE_LOOP1=18;
	static final int STATE_IN_DIRECTIVE_LOOP2=19;
	static final int STATE_IN_DIRECTIVE11=20;

	Reader reader;

	/**
	 * Checked before every character in parse, so a handler can call setStop to end the loop
	 * early.
	 */
	boolean stopRequested=false;
	/**
	 * Names of open tags: pushed on each start tag, popped and compared on each end tag; its size
	 * is the depth.
	 */
	Stack<String> stack=new Stack<>();
	IHandler handler;
	int lineNumber=0;

	public XMLReader(Reader r, IHandler handler)
	{
		reader=r;
		this.handler=handler;
	}

	public void setStop(boolean bStop)
	{
		stopRequested=bStop;
	}

	public boolean isStop()
	{
		return stopRequested;
	}

	public int getDepth()
	{
		return stack.size();
	}

	protected boolean isWhite(char ch)
	{
		// Only these four count as white; other Unicode spaces are treated as data or, before the
		// first tag, as bad characters.
		return ch==' '||ch=='\n'||ch=='\r'||ch=='\t';
	}

	/**
	 * bIgnoreBadChars only matters before the first '<'; later problems such as unquoted attribute
	 * values or mismatched tags throw regardless.
	 */
	public void parse(boolean bIgnoreBadChars) throws Exception
	{
		int nCurrentInt;
		int nState=STATE_INIT;
		StringBuilder sbTagName=new StringBuilder();
		StringBuilder sbAttrKey=new StringBuilder();
		StringBuilder sbAttrValue=new StringBuilder();
		boolean bEndingTag=false;
		char chQuote = '"';
		StringBuilder sbAmpBuilder=new StringBuilder();
		handler.parseStarted();
		nCurrentInt=reader.read();
		// Ends at end of stream or on a stop request; tags still open at that point raise no
		// error.
		while ((nCurrentInt>=0)&&(!isStop()))
		{
			char chCurrent=(char)nCurrentInt;
			if (chCurrent=='\n')
				lineNumber++;
			switch (nState)
			{
				case STATE_INIT:
					if (chCurrent=='<')
					{
						bEndingTag=false;
						sbTagName.setLength(0);
						nState=STATE_START_TAG_NAME;
					}
					else if (!isWhite(chCurrent))
						if (!bIgnoreBadChars)
							throw new XMLException("Bad character before starting tag: "+chCurrent);
					break;

				case STATE_START_TAG_NAME:
					// Whitespace after '<' is skipped, "</" only sets the end-tag flag, and any
					// other character starts the name. A '-' here begins a comment that runs to
					// the next "-->".
					if (!isWhite(chCurrent))
					{
						if (chCurrent=='-')
							nState=STATE_IN_COMMENT0;
						else if (chCurrent=='!')
						{
							// "<!--" takes the DIRECTIVE3/LOOP path and resumes in tag data. Any
							// other "<!" text is skipped up to '>'.
							nState=STATE_IN_DIRECTIVE2;
						}
						else if (chCurrent=='?')
						{
							// "<?...?>" is skipped up to the first "?>" without any callback.
							nState=STATE_IN_DIRECTIVE0;
						}
						else if (chCurrent=='/')
							bEndingTag=true;
						else
						{
							sbTagName.append(chCurrent);
							nState=STATE_IN_TAG_NAME;
						}
					}
					break;

				case STATE_IN_TAG_NAME:
					// The name ends at whitespace, '/' or '>', and acceptTagI reports it before
					// any attribute is read.
					if (isWhite(chCurrent))
					{
						acceptTagI(sbTagName,bEndingTag);
						nState=STATE_IN_ATTR_LIST;
					}
					else
						if (chCurrent=='/')
						{
							// Self-closing "<a/>": the start is reported here, then at '>' the
							// ENDING_TAG_BRACKET state calls acceptTagI again with "a" still in
							// sbTagName, popping it and sending endTag.
							acceptTagI(sbTagName,bEndingTag);
							bEndingTag=true;
							nState=STATE_ENDING_TAG_BRACKET;
						}
						else
							if (chCurrent=='>')
							{
								// For "</a>" the flag set after '<' makes this an end tag; data
								// after it is reported as the parent's following text.
								acceptTagI(sbTagName,bEndingTag);
								nState=STATE_TAG_DATA;
								handler.startData();
							}
							else
								sbTagName.append(chCurrent);
					break;

				case STATE_IN_ATTR_LIST:
					if (!isWhite(chCurrent))
					{
						if (chCurrent=='>')
						{
							nState=STATE_TAG_DATA;
							handler.startData();
						}
						else if (chCurrent=='/')
						{
							// '/' after attributes closes the tag as in "<a k='v'/>"; sbTagName
							// still holds the name for the end tag.
							bEndingTag=true;
							nState=STATE_ENDING_TAG_BRACKET;
						}
						else
						{
							// Both attribute buffers are reset only here, at the first character
							// of a new key.
							sbAttrKey.setLength(0);
							sbAttrValue.setLength(0);
							sbAttrKey.append(chCurrent);
							nState=STATE_IN_ATTR_KEY;
						}
					}
					break;

				case STATE_TAG_DATA:
					if (chCurrent=='<')
					{
						// '<' ends the current data run, so each text run between markup gets one
						// startData/endData pair; comments and directives split a run too.
						handler.endData();
						bEndingTag=false;
						sbTagName.setLength(0);
						nState=STATE_START_TAG_NAME;
					}
					else
						acceptRawData(chCurrent);
					break;

				case STATE_IN_ATTR_KEY:
					// Whitespace inside a key is dropped, so "a b='x'" gives the key "ab".
					if (isWhite(chCurrent))
						break;
					if (chCurrent=='=')
						nState=STATE_START_ATTR_DATA;
					else
						sbAttrKey.append(chCurrent);
					break;

				case STATE_START_ATTR_DATA:
					if (isWhite(chCurrent))
						break;
					// Unquoted values throw even when bad characters are ignored.
					if ((chCurrent=='"')||(chCurrent=='\''))
					{
						chQuote = chCurrent;
						nState=STATE_IN_ATTR_DATA;
					}
					else
						throw new XMLException("Expected \" or ' to start attribute value for "+sbAttrKey+" but found "+chCurrent);
					break;

				case STATE_IN_ATTR_DATA:
					// Only the opening quote ends the value, so 'say "hi"' keeps its double
					// quotes.
					if (chCurrent==chQuote)
					{
						acceptAttribute(sbAttrKey,sbAttrValue);
						nState=STATE_IN_ATTR_LIST;
					}
					else
						if (chCurrent=='&')
						{
							sbAmpBuilder.setLength(0);
							sbAmpBuilder.append('&');
							nState=STATE_IN_ATTR_DATA_AMP;
						}
						else
							sbAttrValue.append(chCurrent);
					break;

				case STATE_IN_ATTR_DATA_AMP:
					if (chCurrent==';')
					{
						sbAmpBuilder.append(';');
						nState=STATE_IN_ATTR_DATA;
						// "&amp;" appends "&" and "&#x41;" appends "A"; a bad hex digit throws
						// from Util.parseCharacter.
						sbAttrValue.append(Util.convertXMLToAttributeRawValue(sbAmpBuilder.toString()));
					}
					else if (chCurrent==chQuote)
					{
						// The value ended before ';', so the partial entity, such as "&ab", is
						// kept literally.
						sbAttrValue.append(sbAmpBuilder);
						acceptAttribute(sbAttrKey,sbAttrValue);
						nState=STATE_IN_ATTR_LIST;
					}
					else
					{
						sbAmpBuilder.append(chCurrent);
						// A character that is not a letter, digit or '#', or text longer than the
						// writer's longest "&#xFFFF", gives up on the entity and keeps the text
						// literally. For example "&a b" keeps "&a " and parsing continues in the value.
						if((!Character.isLetterOrDigit(chCurrent)&&(chCurrent!='#'))||(sbAmpBuilder.length()>7))
						{
							sbAttrValue.append(sbAmpBuilder);
							nState=STATE_IN_ATTR_DATA;
						}
					}
					break;

				case STATE_IN_COMMENT0:
					// COMMENT0 to COMMENT2 look for "-->": two dashes then '>', with extra dashes
					// staying in COMMENT2; any other character restarts the search.
					if (chCurrent=='-')
						nState=STATE_IN_COMMENT1;
					break;

				case STATE_IN_COMMENT1:
					if (chCurrent=='-')
						nState=STATE_IN_COMMENT2;
					else nState=STATE_IN_COMMENT0;
					break;

				case STATE_IN_COMMENT2:
					if (chCurrent=='>')
					{
						nState=STATE_TAG_DATA;
						handler.startData();
					}
					else if (chCurrent!='-')
						nState=STATE_IN_COMMENT0;
					break;

				case STATE_ENDING_TAG_BRACKET:
					// Between '/' and '>' every character is ignored, so "<a/ x>" still closes a.
					if (!isWhite(chCurrent))
					{
						if (chCurrent=='>')
						{
							acceptTagI(sbTagName,bEndingTag);
							nState=STATE_TAG_DATA;
							handler.startData();
						}
					}
					break;

				case STATE_IN_DIRECTIVE0:
					if (chCurrent=='?')
						nState=STATE_IN_DIRECTIVE1;
					break;

				case STATE_IN_DIRECTIVE1:
					if (chCurrent=='>')
					{
						nState=STATE_TAG_DATA;
						handler.startData();
					}
					else if (chCurrent!='?')
						nState=STATE_IN_DIRECTIVE0;
					break;

				case STATE_IN_DIRECTIVE2:
					// After "<!", a '-' expects a second one for a comment, '>' ends an empty
					// "<!>", and anything else, such as "<!DOCTYPE", skips to the next '>'.
					if (chCurrent=='-')
						nState=STATE_IN_DIRECTIVE3;
					else
					{
						if (chCurrent=='>')
						{
							nState=STATE_TAG_DATA;
							handler.startData();
						}
						else
							nState = STATE_IN_DIRECTIVE11;
					}
					break;

				case STATE_IN_DIRECTIVE3:
					// "<!-x" throws a plain Exception, not XMLException.
					if (chCurrent=='-')
						nState=STATE_IN_DIRECTIVE_LOOP;
					else
						throw new Exception("Expected - in directive <!-- ...");
					break;

				case STATE_IN_DIRECTIVE_LOOP:
					// Same "-->" search as the COMMENT states, reached through "<!--".
					if (chCurrent=='-')
						nState=STATE_IN_DIRECTIVE_LOOP1;
					break;

				case STATE_IN_DIRECTIVE_LOOP1:
					if (chCurrent=='-')
						nState=STATE_IN_DIRECTIVE_LOOP2;
					else nState=STATE_IN_DIRECTIVE_LOOP;
					break;

				case STATE_IN_DIRECTIVE_LOOP2:
					if (chCurrent=='>')
					{
						nState=STATE_TAG_DATA;
						handler.startData();
					}
					else if (chCurrent!='-')
						nState=STATE_IN_DIRECTIVE_LOOP;
					break;

				case STATE_IN_DIRECTIVE11:
					// Skips to the first '>', so a '>' nested inside the directive ends the skip
					// there.
					if(chCurrent=='>')
					{
						nState=STATE_TAG_DATA;
						handler.startData();
					}
					break;
			}
			nCurrentInt=reader.read();
		}
		// Called after a normal end or a stop, but not when an exception leaves the loop.
		handler.parseStopped();
	}


	/**
	 * Holds '&' and the characters after it across acceptRawData calls until ';' arrives.
	 */
	StringBuffer sbAmp=new StringBuffer();
	protected void acceptRawData(final char ch) throws Exception
	{
		if (sbAmp.length() > 0)
		{
			// Counting '&', at most five characters may be collected before ';'. "&#x20;" passes,
			// while "&#x20AC;" throws.
			if (sbAmp.length() > 5)
				throw new XMLException("Bad & escape: "+sbAmp+ch);
			if (ch==';')
			{
				final String str=sbAmp.toString();
				sbAmp.setLength(0);
				// The entity is handed over without ';', which is why normalize compares names
				// like "&lt".
				handler.addData(normalize(str));
			}
			else
				sbAmp.append(ch);
		}
		else
		{
			// '&' starts buffering; nothing reaches the handler until the entity is complete and
			// decoded.
			if (ch=='&')
				sbAmp.append(ch);
			else
				handler.addData(ch);
		}
	}

	/**
	 * "&nbsp" maps to a plain space. "&#x" takes either letter case, and "&#65" is read as
	 * decimal, giving 'A'.
	 */
	protected char normalize(String str) throws Exception
	{
		char chR;
		// Text after "&#" that is not decimal digits makes Integer.parseInt throw
		// NumberFormatException; any other unknown name, such as "&copy", throws XMLException.
		if (str.equals("&lt"))
			chR='<';
		else if (str.equals("&gt"))
			chR='>';
		else if (str.equals("&amp"))
			chR='&';
		else if (str.equals("&apos"))
			chR='\'';
		else if (str.equals("&quot"))
			chR='"';
		else if (str.equals("&nbsp"))
			chR=' ';
		else if (str.startsWith("&#x"))
		{
			int n=0;
			for (final char ch : str.substring(3).toCharArray())
			{
				// Digits fold in base 16: "&#x3c" gives 3*16+12 = 60, which is '<'; non-hex
				// characters add zero through getDecimalFromHex.
				n*=16;
				n+=getDecimalFromHex(ch);
			}
			chR=(char)n;
		}
		else if (str.startsWith("&#"))
			chR=(char)Integer.parseInt(str.substring(2));
		else
			throw new XMLException("Bad & escape: "+str+";");
		return chR;
	}

	int getDecimalFromHex(char ch)
	{
		int n=0;
		// Accepts both letter cases; any other character returns 0 instead of failing.
		switch (ch)
		{
			case '0':
			case '1':
			case '2':
			case '3':
			case '4':
			case '5':
			case '6':
			case '7':
			case '8':
			case '9':
				n=ch-'0';
				break;
			case 'A':
			case 'a':
				n=10;
				break;
			case 'B':
			case 'b':
				n=11;
				break;
			case 'C':
			case 'c':
				n=12;
				break;
			case 'D':
			case 'd':
				n=13;
				break;
			case 'E':
			case 'e':
				n=14;
				break;
			case 'F':
			case 'f':
				n=15;
				break;
			default:
				break;
		}
		return n;
	}

	protected void acceptTagI(StringBuilder sbTagName, boolean bEndingTag) throws Exception
	{
		// End tags pop and compare with the innermost open tag and throw on a mismatch; an end tag
		// with nothing open is passed to the handler unchecked.
		String str=sbTagName.toString();
		if (bEndingTag)
		{
			if (!stack.isEmpty())
			{
				String strPop=stack.pop();
				if (!strPop.equals(str))
					throw new XMLException("Expected ending tag '"+strPop+"' but found tag '"+str+"' line "+lineNumber);
			}
			handler.endTag(str);
		}
		else
		{
			stack.push(str);
			handler.startTag(str);
		}
	}

	protected void acceptAttribute(StringBuilder sbAttrKey, StringBuilder sbAttrValue) throws Exception
	{
		handler.setAttribute(sbAttrKey.toString(),sbAttrValue.toString());
	}

	public static void main(String[] args)
	{
		try
		{
			// Demo input: the "&amp;" in the text reaches the handler as a single '&' through
			// acceptRawData and normalize.
			String str="<root key=\"data\">something very &amp; very long<another anotherkey=\"more data\">something very very long</another></root>";
			StringReader sr=new StringReader(str);
			IHandler handler=new IHandler()
			{
				public void parseStarted() throws Exception
				{
					System.out.println("Started");
				}

				public void startTag(String strTagName) throws Exception
				{
					System.out.println("Start tag: "+strTagName);
				}

				public void setAttribute(String strAttrKey, String strAttrValue) throws Exception
				{
					System.out.println("Attr '"+strAttrKey+"' ==> '"+strAttrValue+"'");
				}

				public void startData() throws Exception
				{
					System.out.print("Start data: ");
				}

				public void addData(char chCurrent) throws Exception
				{
					System.out.print(chCurrent);
				}

				public void endData() throws Exception
				{
					System.out.println(": end data");
				}

				public void endTag(String strTagName) throws Exception
				{
					System.out.println("End tag: "+strTagName);
				}

				public void parseStopped() throws Exception
				{
					System.out.println("Stopped");
				}
			};
			XMLReader xmlReader=new XMLReader(sr,handler);
			xmlReader.parse(false);
		}
		catch(Exception e)
		{
			Debug.getInstance().log(e);
		}
	}
}
