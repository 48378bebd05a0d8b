/*
 * Represents the JSON false literal, written as the text false. In getMatching it matches only
 * once every pattern segment is used, and dispose holds nothing to release.
 */
package valdetor.json;

import java.util.ArrayList;

public class JFalse extends JValue{
	public void getJSON( StringBuilder sb ) {
		sb.append("false");
	}
	
	@Override
	public void writeJSON(java.io.OutputStream os) throws java.io.IOException {
		os.write("false".getBytes());
	}

	public String getStringValue( ) {
		return "false";
	}
	protected java.util.List<JValue> getMatching(String[] strsPattern, int nHere) {
		ArrayList<JValue> alReturn = new ArrayList<JValue>();
		if ( nHere == strsPattern.length ) {
			alReturn.add(this);
		}
		return alReturn;
	}

	public void dispose( ) throws java.io.IOException  {
		// nothing...
	}

}
