/*
 * Logs a string line by line through the shared Debug logger, each line prefixed with a four-digit
 * line number starting at 1, as in "0001: ". Blank input logs a single notice instead.
 */
package valdetor.util;

import java.text.NumberFormat;

public class CodePrint {
	String strCode;

	public CodePrint(final String str) {
		this.strCode=str;
	}

	public void print() {
		if(NString.blank(this.strCode)) {
			Debug.getInstance().log("NO CODE! (Code to print is blank)");
		} else {
			int nLine=1;
			final NumberFormat nf = NumberFormat.getNumberInstance();
			nf.setMinimumIntegerDigits(4);
			nf.setGroupingUsed(false);
			// Splitting on "\n" leaves any '\r' on each line, and String.split drops trailing
			// empty lines.
			final String[] strLines = this.strCode.split("\n");
			for(final String strLine : strLines) {
				Debug.getInstance().log(nf.format(nLine++)+": "+strLine);
			}
		}
	}
}
