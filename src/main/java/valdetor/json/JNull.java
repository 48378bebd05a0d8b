/*
 * Represents the JSON null literal. getStringValue returns the four-letter text "null" rather than
 * Java null, so JArray.contains("null") matches it.
 */
package valdetor.json;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

public class JNull extends JValue {

	public void writeJSON( OutputStream os ) throws IOException {
		os.write("null".getBytes( ));
	}

	public void getJSON( StringBuilder sb ) {
		sb.append("null");
	}

	public String getStringValue( ) {
		return "null";
	}

	protected java.util.List<JValue> getMatching(String[] strsPattern, int nHere) {
		ArrayList<JValue> alReturn = new ArrayList<JValue>( );
		// Matches only when the whole pattern has been used.
		if ( nHere == strsPattern.length ) {
			alReturn.add(this);
		}
		return alReturn;
	}

	@Override
	public void dispose( ) throws java.io.IOException {
		// nothing...
	}
}
