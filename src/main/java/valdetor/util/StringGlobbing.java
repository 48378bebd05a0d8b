package valdetor.util;

import java.util.Vector;

/**
 * This class supports Globbing.
 * <P>
 * The Globing character is by default asterisk *, but any character can be used. Matching ignores case.
 */
public class StringGlobbing
{
	String strPattern;
	char chGC = '*';

	/**
	 * Set the char that is used as the globing character. Default is *
	 * 
	 * @param chGC The globing character.
	 */
	public void setGC(char chGC)
	{
		this.chGC = chGC;
	}

	/**
	 * Determine if a pattern matches a string.
	 * 
	 * @param strPattern The globbing pattern.
	 * @param strTest The test string.
	 * @return true if pattern matches. false if no match or the test string is blank.
	 */
	public static boolean isMatch(String strPattern, String strTest)
	{
		StringGlobbing sg = new StringGlobbing(strPattern);
		return sg.isMatch(strTest);
	}

	/**
	 * Return all matches of a pattern in an array.
	 * 
	 * @param strPattern The globbing pattern.
	 * @param objs The Objects to test by using toString.
	 * @return An array of all objects that match.
	 */
	public static Object[] getMatches(String strPattern, Object[] objs)
	{
		Vector v = new Vector();
		StringGlobbing sg = new StringGlobbing(strPattern);

		for (int nIndex = 0; nIndex < objs.length; nIndex++) {
			String strTest = objs[nIndex].toString();
			if (sg.isMatch(strTest)) {
				v.add(objs[nIndex]);
			}
		}

		Object[] objReturn = new Object[v.size()];
		for (int nIndex = 0; nIndex < v.size(); nIndex++) {
			objReturn[nIndex] = v.get(nIndex);
		}

		return objReturn;
	}

	/**
	 * Constructor
	 * 
	 * @param strPattern The pattern to use.
	 */
	public StringGlobbing(String strPattern)
	{
		// a single * is supported any more is reduced to one
		strPattern = NString.replaceAll(strPattern, "**", "*");
		strPattern = NString.replaceAll(strPattern, "%%", "%");
		this.strPattern = strPattern;
	}

	/**
	 * Determine if a string matches the globbing pattern.
	 * 
	 * @param strTest The test string.
	 * @return true if the string matches, false if not or if the string is blank.
	 */
	public boolean isMatch(String strTest)
	{
		if (NString.isBlank(strTest))
			return false;
		return isMatchLock(0, strTest, 0);
	}
	
	boolean isMatchLock(int nIP, String strTest, int nIT)
	{
		for (int nP = nIP; nP < strPattern.length(); nP++) {
			char chP = Character.toUpperCase(strPattern.charAt(nP));
			if (chP == chGC) {
				return isMatchScan(nP, strTest, nIT);
			}
			else {
				if (nIT >= strTest.length())
					return false;
				char chT = Character.toUpperCase(strTest.charAt(nIT));
				if (chP != chT)
					return false;
				nIT++;
			}
		}

		if (nIT >= strTest.length())
			return true;
		return false;
	}

	boolean isMatchScan(int nIP, String strTest, int nIT)
	{
		nIP++; // skip over GC
		for (int nT = nIT; nT < strTest.length(); nT++) {
			if (isMatchLock(nIP, strTest, nT)) {
				return true;
			}
		}
		
		if (nIP < strPattern.length()) {
			return false;
		}
		
		return true;
	}	
}
