/*
 * Keeps a number as its text in strValue. Each constructor turns its argument into a string, and
 * the getters parse that string again when asked, so serialization writes the text unchanged.
 */
package valdetor.json;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;

import valdetor.math.BDMath;

public class JNumber extends JValue {

	public JNumber( JTokenizer tok ) throws Exception {
		int nToken = tok.getToken();
		if (nToken != JTokenizer.TOKEN_NUMBER) {
			throw new JSONException("Expected number");
		}
		strValue = tok.getTokenValue();
	}

	public JNumber( int n ) {
		strValue = "" + n;
	}
	public JNumber( BigDecimal bd ) {
		if(bd == null) {
			strValue = null;
		} else {
			// toPlainString avoids exponent form, so a BigDecimal of 1E+3 is stored as "1000".
			strValue = "" + bd.toPlainString();
		}
	}

	public JNumber( double d ) {
		strValue = "" + d;
	}
	public JNumber( float d ) {
		strValue = "" + d;
	}
	public JNumber( long l ) {
		strValue = "" + l;
	}

	public JNumber( ) {
	}
	public void setStringValue( String str ) {
		strValue = str;
	}
	public String getStringValue( ) {
		return strValue;
	}

	public void setInteger( int n ) {
		strValue = "" + n;
	}
	public int getInteger( ) {
		return getInteger(-1);
	}
	public int getInteger( int nDefault ) {
		BigDecimal bd = getBigDecimal( );
		// A bitLength above 31 means the value does not fit in an int: 2147483647 has 31 bits and
		// is returned, while 3000000000 has 32 and gives nDefault. Fractions are cut, so 2.9 gives
		// 2.
		return bd == null || bd.toBigInteger( ).bitLength( ) > 31 ? nDefault : bd.intValue( );
	}
	/**
	 * toString can produce exponent notation such as "1E+3", which getBigDecimal reads exactly.
	 */
	public void setBigDecimal( BigDecimal n ) {
		strValue = "" + n;
	}
	public BigDecimal getBigDecimal( ) {
		BigDecimal bd;
		if(strValue == null) {
			bd = null;
		} else if(strValue.contains("E") || strValue.contains("e")) {
			bd = new BigDecimal(strValue);
		} else {
			bd = BDMath.convert(strValue);
		}
		return bd;
	}
	public double getDouble( ) {
		return Double.parseDouble(strValue);
	}
	public float getFloat( ) {
		return Float.parseFloat(strValue);
	}

	@Override
	public void getJSON( StringBuilder sb ) {
		sb.append(strValue);
	}

	@Override
	public void writeJSON(OutputStream os) throws IOException {
		// A null value, as from a null BigDecimal, is written as the null literal.
		if(strValue == null) {
			os.write("null".getBytes());
		} else {
			os.write(strValue.getBytes());
		}
	}
	protected java.util.List<JValue> getMatching(String[] strsPattern, int nHere) {
		ArrayList<JValue> alReturn = new ArrayList<JValue>( );
		if ( nHere == strsPattern.length ) {
			alReturn.add(this);
		}
		return alReturn;
	}

	public void dispose( ) throws java.io.IOException {
		// nothing...
	}
	String strValue;
}
