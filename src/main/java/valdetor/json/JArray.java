/*
 * Keeps an ordered list of JValue elements in alValues and serves as the array node of the JSON
 * tree. The parsing constructors pass one JTokenizer to parse. Parse builds each nested object,
 * array, number, string or literal by giving that same tokenizer to the value's constructor. Reads
 * go by index, or by a path of tokens that descends through nested objects and arrays. getMatching
 * collects the elements that fit a pattern with "*" wildcards. getJSON and writeJSON turn the list
 * back into compact text, and clone and dispose recurse into nested values.
 */
package valdetor.json;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;

import valdetor.util.DateUtil;
import valdetor.util.NString;

public class JArray extends JValue implements java.lang.Cloneable {

	/**
	 * Deep copy: nested objects and arrays are cloned, simple values are shared.
	 * 
	 * @return the copy
	 * @throws CloneNotSupportedException for values of any other type
	 */
	@Override
	public Object clone( ) throws CloneNotSupportedException {
		// super.clone copies the alValues reference, so the copy needs a fresh list before it is
		// filled; otherwise adds on the copy would show up in the original.
		JArray copy = (JArray)super.clone( );
		copy.alValues = new ArrayList<JValue>( );
		for ( JValue v : alValues ) {
			if ( v instanceof JObject ) {
				copy.alValues.add((JValue)((JObject)v).clone( ));
			} else if ( v instanceof JArray ) {
				copy.alValues.add((JValue)((JArray)v).clone( ));
			} else if ( v instanceof JFalse || v instanceof JTrue || v instanceof JNull
					|| v instanceof JNumber || v instanceof JString ) {
				copy.alValues.add(v);
			} else {
				// A JFunction element, or any other subclass not listed above, makes the whole
				// clone fail.
				throw new CloneNotSupportedException("not allowed to clone: " + v);
			}
		}
		return copy;
	}

	public JArray( ) {
	}

	public JArray( String strJSON ) throws Exception {
		JTokenizer tok = new JTokenizer(strJSON, false);
		// Loads the first token, because parse reads the current token with getToken and expects
		// it to be '['.
		tok.next( );
		parse(tok);
	}

	/**
	 * The tokenizer must already sit on '['. Parse returns with it on the matching ']', so the
	 * caller must call next() to move on, as the nested-array case in parse does.
	 */
	public JArray( JTokenizer tok ) throws Exception {
		parse(tok);
	}

	/**
	 * After each value the next token must be ',' or ']'. A comma or bracket where a value is
	 * expected adds nothing, so "[]" parses as empty, "[1,]" as one element and "[,]" as empty. Any
	 * other token reaches the second switch and throws unless it is ',' or ']'.
	 */
	private void parse(JTokenizer tok) throws Exception, JSONException {
		int nToken = tok.getToken( );
		if ( nToken != JTokenizer.TOKEN_LBRACKET ) {
			throw new JSONException("Expected [ to start array");
		}
		boolean bDone = false;
		while ( !bDone ) {
			nToken = tok.next( );
			switch ( nToken ) {
			case JTokenizer.TOKEN_LBRACE:
				if ( tok.isOrderedObjects( ) ) {
					add(new JOrderedObject(tok));
				} else {
					add(new JObject(tok));
				}
				// After a value is built, next() brings up the token that follows it, for the
				// second switch to check.
				nToken = tok.next( );
				break;
			case JTokenizer.TOKEN_LBRACKET:
				add(new JArray(tok));
				nToken = tok.next( );
				break;
			case JTokenizer.TOKEN_NUMBER:
				add(new JNumber(tok));
				nToken = tok.next( );
				break;
			case JTokenizer.TOKEN_TRUE:
				add(new JTrue( ));
				nToken = tok.next( );
				break;
			case JTokenizer.TOKEN_FALSE:
				add(new JFalse( ));
				nToken = tok.next( );
				break;
			case JTokenizer.TOKEN_NULL:
				add(new JNull( ));
				nToken = tok.next( );
				break;
			case JTokenizer.TOKEN_STRING:
				add(new JString(tok));
				nToken = tok.next( );
				break;
			}
			// Example "[1,2]": '[' is read, next gives 1 and then ',', and the loop continues.
			// Next gives 2 and then ']', and bDone ends the loop with two elements.
			switch ( nToken ) {
			case JTokenizer.TOKEN_RBRACKET:
				bDone = true;
				break;
			case JTokenizer.TOKEN_COMMA:
				break;
			default:
				throw new JSONException("Expected comma or right bracket");

			}
		}
	}
	/**
	 * Takes one path token as the index. With tokens left, it hands the rest to the object or
	 * array at that index; otherwise it returns the string there. An index out of range, a leaf
	 * that is not a JString, or a scalar element with tokens still left gives null. For tokens "0"
	 * and "1" on [["a","b"]], element 0 is an array, which resolves "1" to "b".
	 */
	String getStringAtPath(StringTokenizer st) {
		String str = st.nextToken( );
		String strR = null;
		if ( str != null ) {
			int n = valdetor.math.Integer.parse(str);
			if ( n >= 0 && n < getSize( ) ) {
				if ( st.hasMoreTokens( ) ) {
					if ( getObject(n) != null ) {
						strR = getObject(n).getStringAtPath(st);
					} else if ( getArray(n) != null ) {
						strR = getArray(n).getStringAtPath(st);
					}
				} else {
					strR = getString(n);
				}
			}
		}
		return strR;
	}
	Integer getIntegerAtPath(StringTokenizer st) {
		String str = st.nextToken( );
		Integer iR = null;
		if ( str != null ) {
			int n = valdetor.math.Integer.parse(str);
			if ( n >= 0 && n < getSize( ) ) {
				if ( st.hasMoreTokens( ) ) {
					if ( getObject(n) != null ) {
						iR = getObject(n).getIntegerAtPath(st);
					} else if ( getArray(n) != null ) {
						iR = getArray(n).getIntegerAtPath(st);
					}
				} else {
					// At the leaf, a non-number element gives -1 through getInteger rather than
					// null, so null only means a bad index or a failed descent.
					iR = getInteger(n);
				}
			}
		}
		return iR;
	}
	JObject getObjectAtPath(StringTokenizer st) {
		String str = st.nextToken( );
		JObject iR = null;
		if ( str != null ) {
			int n = valdetor.math.Integer.parse(str);
			if ( n >= 0 && n < getSize( ) ) {
				if ( st.hasMoreTokens( ) ) {
					if ( getObject(n) != null ) {
						iR = getObject(n).getObjectAtPath(st);
					} else if ( getArray(n) != null ) {
						iR = getArray(n).getObjectAtPath(st);
					}
				} else {
					iR = getObject(n);
				}
			}
		}
		return iR;
	}
	JArray getArrayAtPath(StringTokenizer st) {
		String str = st.nextToken( );
		JArray iR = null;
		if ( str != null ) {
			int n = valdetor.math.Integer.parse(str);
			if ( n >= 0 && n < getSize( ) ) {
				if ( st.hasMoreTokens( ) ) {
					// Objects are tried before arrays; a scalar element with path tokens still
					// left yields null.
					if ( getObject(n) != null ) {
						iR = getObject(n).getArrayAtPath(st);
					} else if ( getArray(n) != null ) {
						iR = getArray(n).getArrayAtPath(st);
					}
				} else {
					iR = getArray(n);
				}
			}
		}
		return iR;
	}
	/**
	 * nHere is the pattern segment being matched. Once every segment is used, the array itself
	 * matches. "*" fans out over all elements, and a numeric segment picks one element; an index
	 * out of range matches nothing. For pattern ["*","0"] on [[1,2],[3]], both inner arrays are
	 * visited with segment "0", giving the numbers 1 and 3.
	 */
	protected java.util.List<JValue> getMatching(String[] strsPattern, int nHere) {
		ArrayList<JValue> alReturn = new ArrayList<JValue>( );
		if ( nHere == strsPattern.length ) {
			alReturn.add(this);
		} else if ( nHere < strsPattern.length ) {
			String strThis = strsPattern[nHere];
			if ( strThis.equals("*") ) {
				for ( JValue p : alValues ) {
					alReturn.addAll(p.getMatching(strsPattern, nHere + 1));
				}
			} else {
				int n = valdetor.math.Integer.parse(strThis);
				if ( n >= 0 && n < alValues.size( ) ) {
					alReturn.addAll(alValues.get(n).getMatching(strsPattern, nHere + 1));
				}
			}
		}
		return alReturn;
	}

	public int getSize( ) {
		return alValues.size( );
	}

	public boolean isEmpty( ) {
		return alValues.isEmpty( );
	}

	/**
	 * An index out of range throws from the list. The typed getters below share that rule and
	 * return null or a default only for an element of the wrong type.
	 */
	public JValue get( int n ) {
		return alValues.get(n);
	}

	public JArray getArray( int n ) {
		JArray ja = null;
		if ( alValues.get(n) instanceof JArray ) {
			ja = (JArray)alValues.get(n);
		}
		return ja;
	}

	public JObject getObject( int n ) {
		JObject jo = null;
		if ( alValues.get(n) instanceof JObject ) {
			jo = (JObject)alValues.get(n);
		}
		return jo;
	}

	public void add( JArray ja ) {
		alValues.add(ja);
	}

	/**
	 * Add all entries from a JSON array. Warning, shares memory with other array!
	 * 
	 * @param ja
	 */
	public void addAll( JArray ja ) {
		for ( int n = 0; n < ja.getSize( ); n++ ) {
			add(ja.get(n));
		}
	}

	public String getString( int n ) {
		String str = null;
		if ( alValues.get(n) instanceof JString ) {
			JString js = (JString)alValues.get(n);
			str = js.getStringValue( );
		}
		return str;
	}

	public void add( String str ) {
		alValues.add(new JString(str));
	}

	/**
	 * A blank argument returns false without scanning. Elements are compared by getStringValue, so
	 * the number 5 matches "5" and a nested array matches its own JSON text.
	 */
	public boolean contains( String str ) {
		boolean b = false;
		if ( !NString.isBlank(str) ) {
			for ( JValue jv : alValues ) {
				if ( NString.equals(jv.getStringValue( ), str) ) {
					b = true;
					break;
				}
			}
		}
		return b;
	}
	/**
	 * Gives -1 for a non-number, and also, through JNumber.getInteger, for a value outside int
	 * range, so this -1 cannot be told apart from a stored -1.
	 */
	public int getInteger( int n ) {
		int r = -1;
		if ( alValues.get(n) instanceof JNumber ) {
			JNumber jn = (JNumber)alValues.get(n);
			r = jn.getInteger( );
		}
		return r;
	}

	public void add( int n ) {
		alValues.add(new JNumber(n));
	}
	public void add( BigDecimal n ) {
		add(new JNumber(n));
	}
	public void add( Date date ) {
		add(new JString(DateUtil.getDatabaseStandard(date)));
	}
	public void add( Date date, boolean bTime ) {
		add(new JString(DateUtil.getDatabaseStandard(date, bTime)));
	}
	public boolean getBoolean( int n ) {
		boolean b = false;
		JValue v = alValues.get(n);
		if ( v instanceof JTrue ) {
			b = true;
		}
		return b;
	}

	public void add( boolean b ) {
		alValues.add(b ? new JTrue( ) : new JFalse( ));
	}

	public void add( JObject o ) {
		alValues.add(o);
	}

	public BigDecimal getBigDecimal( int n ) {
		BigDecimal bd = null;
		if ( alValues.get(n) instanceof JNumber ) {
			JNumber jn = (JNumber)alValues.get(n);
			bd = jn.getBigDecimal( );
		}
		return bd;
	}

	public void add( JValue v ) {
		alValues.add(v);
	}

	@Override
	public void getJSON( StringBuilder sb ) {
		sb.append("[");
		boolean bFirst = true;
		// bFirst puts a comma only between elements: [1,2] writes "[1,2]" and an empty list writes
		// "[]", with no spaces.
		for ( JValue val : alValues ) {
			if ( bFirst ) {
				bFirst = false;
			} else {
				sb.append(",");
			}
			val.getJSON(sb);
		}
		sb.append("]");
	}

	@Override
	public void writeJSON( java.io.OutputStream os ) throws java.io.IOException {
		os.write('[');
		boolean bFirst = true;
		for ( JValue val : alValues ) {
			if ( bFirst ) {
				bFirst = false;
			} else {
				os.write(',');
			}
			val.writeJSON(os);
		}
		os.write(']');
	}

	@Override
	public String getStringValue( ) {
		StringBuilder sb = new StringBuilder( );
		getJSON(sb);
		return sb.toString( );
	}

	public String getJSON( ) {
		StringBuilder sb = new StringBuilder( );
		getJSON(sb);
		return sb.toString( );
	}

	public static JArray stringListToJArray( List<String> al ) throws Exception {
		JArray ja = new JArray( );
		if ( al != null ) {
			for ( String str : al ) {
				ja.add(str);
			}
		}
		return ja;
	}

	public void sort( Comparator<JValue> c ) {
		alValues.sort(c);
	}

	/**
	 * Passes dispose to every element so nested values that hold resources, such as a JBigArray,
	 * can release them; the list keeps its elements.
	 */
	public void dispose( ) throws java.io.IOException {
		for ( JValue v : alValues ) {
			v.dispose( );
		}
	}

	public void clear( ) {
		alValues.clear( );
	}
	ArrayList<JValue> alValues = new ArrayList<JValue>( );
}
