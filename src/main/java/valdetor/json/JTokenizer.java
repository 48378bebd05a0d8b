/*
 * Splits JSON text, read from a string or a Reader, into tokens one at a time. It keeps one
 * character of lookahead. The constructor reads the first char, and each next() call starts from
 * the current char, runs a small state machine to consume one token, and leaves the following char
 * ready. After next(), callers read the kind from getToken and the text from getTokenValue. Once
 * end of input or an error is reached, next() keeps returning that same token without reading
 * further.
 */
package valdetor.json;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;

import valdetor.util.Debug;

public class JTokenizer
{
	//	States
	final static int	STATE_BASE			 = 0;
	final static int	STATE_STRING_BASE 	 = 100;
	final static int	STATE_NUMBER_BASE 	 = 200;
	/**
	 * Number sub-states: after '.', another '.' is an error; after 'e', both '.' and a second 'e'
	 * are errors.
	 */
	final static int	STATE_NUMBER_AFTER_DECIMAL 	 = 201;
	final static int	STATE_NUMBER_AFTER_E 	 = 202;
	final static int	STATE_TRUE_BASE 	 = 300;
	final static int	STATE_FALSE_BASE 	 = 400;
	final static int	STATE_NULL_BASE	 	 = 500;
	
	/**
	 * Negative codes mark end of input and failure; positive codes are real tokens.
	 */
	public final static int	TOKEN_EOF 		= -1;
	public final static int	TOKEN_ERROR 	= -2;
	public final static int	TOKEN_LBRACE 	= 1;
	public final static int	TOKEN_RBRACE 	= 2;
	public final static int	TOKEN_COLON 	= 3;
	public final static int	TOKEN_COMMA 	= 4;
	public final static int	TOKEN_LBRACKET 	= 5;
	public final static int	TOKEN_RBRACKET 	= 6;
	public final static int	TOKEN_STRING 	= 7;
	public final static int	TOKEN_NUMBER 	= 8;
	public final static int	TOKEN_TRUE 		= 9;
	public final static int	TOKEN_FALSE 	= 10;
	public final static int	TOKEN_NULL 		= 11;

	Reader			rdr;
	/**
	 * Used only for logging in logBadJSON.
	 */
	String strOriginalJSONString = null;
	int				nToken;
	/**
	 * Text of the current token. For strings it holds the decoded content without the quotes.
	 */
	StringBuilder	sbToken = new StringBuilder();
	/**
	 * Once set, next() stops advancing and keeps returning TOKEN_ERROR.
	 */
	String			strError = null;
	/**
	 * Lookahead from read(), -1 at end of input. chThisChar is then (char)-1, 0xFFFF, which no
	 * digit or punctuation case matches.
	 */
	int				nThisChar;
	char			chThisChar;
	boolean			bDebug = false;
	/**
	 * Only stored and returned here; tokenizing does not read it.
	 */
	boolean 		bOrderedObjects = false;
	
	/**
	 * Primes the lookahead; next() must still be called to get the first token, because nToken
	 * starts at 0, which matches no token constant.
	 */
	public JTokenizer(String str, boolean bDebug) throws IOException
	{
		strOriginalJSONString = str;
		this.bDebug = bDebug;
		rdr = new StringReader(str);
		accept();
	}
	public void logBadJSON()
	{
		Debug.getInstance().log("BAD JSON: "+strOriginalJSONString);
	}
	/**
	 * The Reader is not closed by this class.
	 */
	public JTokenizer(Reader rdr, boolean bDebug) throws IOException
	{
		strOriginalJSONString = "(java.io.Reader)";
		this.bDebug = bDebug;
		this.rdr = rdr;
		accept();
	}

	
	public boolean isOrderedObjects() {
		return bOrderedObjects;
	}
	public void setOrderedObjects(boolean b) {
		bOrderedObjects = b;
	}
	
	public boolean isEOF()
	{
		return nToken == TOKEN_EOF;
	}
	
	public String getError()
	{
		return strError;
	}
	
	/**
	 * Every consumed char passes through here. When bDebug is set, each one is echoed to standard
	 * output.
	 */
	void accept() throws IOException
	{
		nThisChar = rdr.read();
		chThisChar = (char)nThisChar;
		if(bDebug)
		{
			System.out.print(chThisChar);
			System.out.flush();
		}
	}
	
	public int getToken()
	{
		return nToken;
	}

	/**
	 *  If the token value spans more than one char, this is where
	 *  to get it.
	 */
	public String getTokenValue()
	{
		return sbToken.toString();
	}

	public int next() throws IOException
	{
		// Keeps the end or error state sticky so that repeated calls are harmless.
		if(isEOF() || getError() != null)
		{
			return nToken;
		}
		
		boolean	bDone = false;
		int		nState = STATE_BASE;
		while(bDone == false)
		{
			switch(nState)
			{
			case STATE_BASE:
			{
				if(nThisChar < 0)
				{	// EOF - never encountered other states means we're done
					nToken = TOKEN_EOF;
					sbToken.setLength(0);
					bDone = true;
				}
				else
				{
					// Only these four whitespace chars are skipped.
					switch(chThisChar)
					{
					case 0x20:
					case 0x0A:
					case 0x0D:
					case 0x09:
					{	// WHITE SPACE
						accept();
					}
					break;
					case '{':
					{
						nToken = TOKEN_LBRACE;
						sbToken.setLength(0);
						sbToken.append(chThisChar);
						accept();
						bDone = true;
					}
					break;
					case '}':
					{
						nToken = TOKEN_RBRACE;
						sbToken.setLength(0);
						sbToken.append(chThisChar);
						bDone = true;
						accept();
					}
					break;
					case '[':
					{
						nToken = TOKEN_LBRACKET;
						sbToken.setLength(0);
						sbToken.append(chThisChar);
						accept();
						bDone = true;
					}
					break;
					case ']':
					{
						nToken = TOKEN_RBRACKET;
						sbToken.setLength(0);
						sbToken.append(chThisChar);
						bDone = true;
						accept();
					}
					break;
					case ',':
					{
						nToken = TOKEN_COMMA;
						sbToken.setLength(0);
						sbToken.append(chThisChar);
						accept();
						bDone = true;
					}
					break;
					case ':':
					{
						nToken = TOKEN_COLON;
						sbToken.setLength(0);
						sbToken.append(chThisChar);
						accept();
						bDone = true;
					}
					break;
					case '"':
					{
						// The opening quote is consumed but not stored.
						nState = STATE_STRING_BASE;
						sbToken.setLength(0);
						accept();
					}
					break;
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
					case '-':
					{
						// A digit or '-' starts a number. The checks that follow only catch a
						// repeated '.' or 'e', so text such as "-" alone is returned as a number.
						nState = STATE_NUMBER_BASE;
						sbToken.setLength(0);
						sbToken.append(chThisChar);
						accept();
					}
					break;
					case 't':
					{
						nState = STATE_TRUE_BASE;
						sbToken.setLength(0);
						sbToken.append(chThisChar);
						accept();
					}
					break;
					case 'f':
					{
						nState = STATE_FALSE_BASE;
						sbToken.setLength(0);
						sbToken.append(chThisChar);
						accept();
					}
					break;
					case 'n':
					{
						nState = STATE_NULL_BASE;
						sbToken.setLength(0);
						sbToken.append(chThisChar);
						accept();
					}
					break;
					default:
					{
						// The bad char is left unconsumed; the error stops all later calls anyway.
						nToken = TOKEN_ERROR;
						strError = "Found bad character: "+chThisChar;
						bDone = true;
					}
					}
				}
			}
			break;
			case STATE_STRING_BASE:
			{
				if(nThisChar < 0)
				{	// EOF - not correct for a string
					nToken = TOKEN_ERROR;
					strError = "Unterminated string";
					bDone = true;
				}
				else
				{
					switch(chThisChar)
					{
					case '\\':
					{
						// escape char found
						accept();
						// The char after the backslash selects the escape.
						switch(chThisChar)
						{
						case '\"':
						{
							sbToken.append('\"');
							accept();
						}
						break;
						case '\\':
						{
							sbToken.append('\\');
							accept();
						}
						break;
						case 'b':
						{
							sbToken.append('\b');
							accept();
						}
						break;
						case 'f':
						{
							sbToken.append('\f');
							accept();
						}
						break;
						case 'n':
						{
							sbToken.append('\n');
							accept();
						}
						break;
						case 'r':
						{
							sbToken.append('\r');
							accept();
						}
						break;
						case 't':
						{
							sbToken.append('\t');
							accept();
						}
						break;
						case 'u':
						{
							String strHex = "";
							for(int n = 0; n < 4; n++) {
								accept();
								strHex += chThisChar;
							}
							sbToken.append((char)Integer.parseInt(strHex, 16));
							accept();
						}
						break;
						// An unlisted escape keeps the char itself, so "\/" gives "/".
						default: {
							sbToken.append(chThisChar);
							accept();
						}

						}
					}
					break;
					case '"':
					{
						// terminating
						bDone = true;
						// The closing quote is consumed, and the value stays in sbToken.
						nToken = TOKEN_STRING;
						accept();
					}
					break;
					default:
					{
						sbToken.append(chThisChar);
						accept();
					}
					}
				}
			}
			break;

			case STATE_NUMBER_BASE:
			{
				// EOF ends the number through the default case

				// Allows partially correct input
				switch(chThisChar) {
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
				{
					sbToken.append(chThisChar);
					accept();
				}
				break;
				case 'e':
				case 'E':
				{
					sbToken.append(chThisChar);
					accept();
					nState = STATE_NUMBER_AFTER_E;
				}
				break;
				case '.':
				{
					nState = STATE_NUMBER_AFTER_DECIMAL;
					sbToken.append(chThisChar);
					accept();
				}
				break;
				default:
				{
					// The char that ends the number stays as lookahead.
					bDone = true;
					nToken = TOKEN_NUMBER;
				}
				}
			}
			break;

			case STATE_NUMBER_AFTER_DECIMAL:
			{
				// now we can't have a decimal again
				// Allows partially correct input
				switch(chThisChar) {
				// "1.2.3" fails at the second '.'.
				case '.':
				{
					bDone = true;
					nToken = TOKEN_ERROR;
					strError = "More than one decimal in number.";
					sbToken.append(chThisChar);
					accept();
				}
				break;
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
				{
					sbToken.append(chThisChar);
					accept();
				}
				break;
				case 'e':
				case 'E':
				{
					sbToken.append(chThisChar);
					accept();
					nState = STATE_NUMBER_AFTER_E;
				}
				break;
				default:
				{
					bDone = true;
					nToken = TOKEN_NUMBER;
				}
				}
			}
			break;

			case STATE_NUMBER_AFTER_E:
			{
				// Let's support + or -
				switch(chThisChar) {
				// A sign or digit is accepted anywhere in the exponent, so "1e+5" and "1e5-" are
				// both kept as number text.
				case '+':
				case '-':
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
				{
					sbToken.append(chThisChar);
					accept();
				}
				break;
				case 'E':
				case 'e':
				{
					bDone = true;
					nToken = TOKEN_ERROR;
					strError = "More than one e in number.";
					sbToken.append(chThisChar);
					accept();
				}
				break;
				case '.':
				{
					// "1e5.2" fails here.
					bDone = true;
					nToken = TOKEN_ERROR;
					strError = "More than one decimal in number.";
					sbToken.append(chThisChar);
					accept();
				}
				break;
				default:
				{
					bDone = true;
					nToken = TOKEN_NUMBER;
				}
				}
			}
			break;
			case STATE_TRUE_BASE:
			{
				// an EOF char simply fails the comparison
				sbToken.append(chThisChar);
				// Collects chars until the token is as long as the literal, then compares the
				// whole thing. The 't' was already appended in the base state, so "trux" fails
				// with that text.
				accept();
				if(sbToken.length() == 4)
				{
					bDone = true;
					if(sbToken.toString().equals("true"))
					{
						nToken = TOKEN_TRUE;
					}
					else
					{
						nToken = TOKEN_ERROR;
						strError = "Expected 'true' but found "+sbToken.toString();
					}
				}
			}
			break;
			case STATE_FALSE_BASE:
			{
				// an EOF char simply fails the comparison
				sbToken.append(chThisChar);
				accept();
				// Five chars for "false", counting the 'f' added in the base state.
				if(sbToken.length() == 5)
				{
					bDone = true;
					if(sbToken.toString().equals("false"))
					{
						nToken = TOKEN_FALSE;
					}
					else
					{
						nToken = TOKEN_ERROR;
						strError = "Expected 'false' but found "+sbToken.toString();
					}
				}
			}
			break;
			case STATE_NULL_BASE:
			{
				// an EOF char simply fails the comparison
				sbToken.append(chThisChar);
				accept();
				// Four chars for "null", counting the 'n' added in the base state.
				if(sbToken.length() == 4)
				{
					bDone = true;
					if(sbToken.toString().equals("null"))
					{
						nToken = TOKEN_NULL;
					}
					else
					{
						nToken = TOKEN_ERROR;
						strError = "Expected 'null' but found "+sbToken.toString();
					}
				}
			}
			break;
			}
		}
		return nToken;
	}
}
