/*
 * Holds lines of text in order and answers queries over them. Every filter walks the list once and
 * returns a new TextDataSet of the matching lines, leaving this one unchanged, so filters can be
 * chained. The IC variants compare upper-cased copies of the line and the pattern but keep the
 * original line. getLinesBefore, getLinesAfter and splitOnMatch cut the list at lines holding a
 * marker, and toString joins the lines back with newlines.
 */
package valdetor.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * This class contains a set of lines of text. And manages that set.
 * 
 * 
 * 
 */
public class TextDataSet {
	/**
	 * Lines in insertion order. Filters read it and never change it.
	 */
	ArrayList<String> al = new ArrayList();

	public TextDataSet(String strText) {
		// Adds, in order, each piece NString.splitBy returns for the newline separator.
		al.addAll(Arrays.asList(NString.splitBy(strText, '\n')));

	}

	public TextDataSet() {

	}

	public TextDataSet(List<String> alL) {
		al.addAll(alL);
	}

	public void add(String strL) {
		al.add(strL);
	}

	public boolean isEmpty() {
		return al.isEmpty();
	}

	public int size() {
		return al.size();
	}

	public String getLine(int n) {
		return al.get(n);
	}

	public TextDataSet getLinesContaining(String strExact) {
		TextDataSet tds = new TextDataSet();
		for (String strT : al) {
			if (strT.contains(strExact)) {
				tds.add(strT);
			}
		}
		return tds;
	}

	/**
	 * Upper-casing both sides with the default locale makes the match case-insensitive. The line
	 * that is kept is the unmodified one.
	 */
	public TextDataSet getLinesContainingIC(String strExact) {
		String strExactUC = strExact.toUpperCase();
		TextDataSet tds = new TextDataSet();
		for (String strT : al) {
			String strTUC = strT.toUpperCase();
			if (strTUC.contains(strExactUC)) {
				tds.add(strT);
			}
		}
		return tds;
	}

	public TextDataSet getLinesNotContaining(String strExact) {
		TextDataSet tds = new TextDataSet();
		for (String strT : al) {
			if (!strT.contains(strExact)) {
				tds.add(strT);
			}
		}
		return tds;
	}

	public TextDataSet getLinesNotContainingIC(String strExact) {
		String strExactUC = strExact.toUpperCase();
		TextDataSet tds = new TextDataSet();
		for (String strT : al) {
			String strTUC = strT.toUpperCase();
			if (!strTUC.contains(strExactUC)) {
				tds.add(strT);
			}
		}
		return tds;
	}

	public TextDataSet getLinesStartingWith(String strExact) {
		TextDataSet tds = new TextDataSet();
		for (String strT : al) {
			if (strT.startsWith(strExact)) {
				tds.add(strT);
			}
		}
		return tds;
	}

	public TextDataSet getLinesStartingWithIC(String strExact) {
		String strExactUC = strExact.toUpperCase();
		TextDataSet tds = new TextDataSet();
		for (String strT : al) {
			String strTUC = strT.toUpperCase();
			if (strTUC.startsWith(strExactUC)) {
				tds.add(strT);
			}
		}
		return tds;
	}

	public TextDataSet getLinesNotStartingWith(String strExact) {
		TextDataSet tds = new TextDataSet();
		for (String strT : al) {
			if (!strT.startsWith(strExact)) {
				tds.add(strT);
			}
		}
		return tds;
	}

	public TextDataSet getLinesNotStartingWithIC(String strExact) {
		String strExactUC = strExact.toUpperCase();
		TextDataSet tds = new TextDataSet();
		for (String strT : al) {
			String strTUC = strT.toUpperCase();
			if (!strTUC.startsWith(strExactUC)) {
				tds.add(strT);
			}
		}
		return tds;
	}

	public TextDataSet getLinesEndingWith(String strExact) {
		TextDataSet tds = new TextDataSet();
		for (String strT : al) {
			if (strT.endsWith(strExact)) {
				tds.add(strT);
			}
		}
		return tds;
	}

	public TextDataSet getLinesEndingWithIC(String strExact) {
		String strExactUC = strExact.toUpperCase();
		TextDataSet tds = new TextDataSet();
		for (String strT : al) {
			String strTUC = strT.toUpperCase();
			if (strTUC.endsWith(strExactUC)) {
				tds.add(strT);
			}
		}
		return tds;
	}

	/**
	 * Stops at the first line containing the text and excludes that line. With no such line, every
	 * line is returned. For a, END, b the result is a.
	 */
	public TextDataSet getLinesBefore(String strExact) {
		TextDataSet tds = new TextDataSet();
		for (String strT : al) {
			if (strT.contains(strExact)) {
				break;
			}
			tds.add(strT);
		}
		return tds;
	}

	/**
	 * Any line containing the text is skipped, not just the first, so a, END, b, END, c gives b
	 * and c. With no match the result is empty.
	 */
	public TextDataSet getLinesAfter(String strExact) {
		TextDataSet tds = new TextDataSet();
		boolean bFound = false;
		for (String strT : al) {
			if (strT.contains(strExact)) {
				bFound = true;
			} else {
				if (bFound) {
					tds.add(strT);
				}
			}
		}
		return tds;
	}

	@Override
	public String toString() {
		return String.join("\n", al);
	}

	/**
	 * A separator is a line equal to the text once both are trimmed, ignoring case. Separators are
	 * dropped, and a new set begins only at the next other line, so x, --, --, y splits into x and
	 * y with no empty set.
	 */
	public List<TextDataSet> splitOnMatch(String strExact) {
		String strExactUC = strExact.trim().toUpperCase();
		List<TextDataSet> alSets = new ArrayList();
		TextDataSet tdsCurrent = null;
		for (String strT : al) {
			if (strT.trim().toUpperCase().equals(strExactUC)) {
				tdsCurrent = null;
			} else {
				if (tdsCurrent == null) {
					tdsCurrent = new TextDataSet();
					alSets.add(tdsCurrent);
				}
				tdsCurrent.add(strT);
			}
		}
		return alSets;
	}
}
