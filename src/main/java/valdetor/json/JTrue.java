/*
 * Represents the JSON literal true: it writes the word true, reports "true" as its string value,
 * matches a path only when no segments remain, and has nothing to release in dispose.
 */
package valdetor.json;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class JTrue extends JValue {

	public void getJSON(StringBuilder sb) {
		sb.append("true");
	}

	public void writeJSON(OutputStream os) throws IOException {
		os.write("true".getBytes());
	}

	@Override
	public String getStringValue() {
		return "true";
	}

	@Override
	protected List<JValue> getMatching(String[] strsPattern, int nHere)
	{
		ArrayList<JValue>	alReturn = new ArrayList<JValue>();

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
