/*
 * Holds raw text that getJSON and writeJSON emit exactly as stored, without quotes or escaping, so
 * a value such as function(){} appears bare in the output. The tokenizer constructor copies the
 * current token's text without checking its type.
 */
package valdetor.json;

public class JFunction extends JValue {

	public JFunction( JTokenizer tok ) throws Exception {
		strValue = tok.getTokenValue( );
	}

	public JFunction( String function ) {
		strValue = function;
	}

	public JFunction( ) {
	}

	public void setStringValue( String str ) {
		strValue = str;
	}

	public String getStringValue( ) {
		return strValue;
	}

	public void getJSON( StringBuilder sb ) {
		sb.append(strValue);
	}

	@Override
	public void writeJSON( java.io.OutputStream os ) throws java.io.IOException {
		os.write(strValue.getBytes( ));
	}

	protected java.util.List<JValue> getMatching(String[] strsPattern, int nHere) {
		java.util.ArrayList<JValue> alReturn = new java.util.ArrayList<JValue>( );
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
