/*
 * Static, null-tolerant string helpers for blank tests, comparison, splitting, character
 * filtering, literal replacement and Y/N boolean conversion. Each method stands alone and keeps no
 * state.
 */
package valdetor.util;

import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * Null-safe string helpers.
 */
public class NString
{
    /**
     * Is the string null, empty or only white space.
     */
    public static boolean isBlank(String str)
    {
        // Trims first, so "  \t" counts as blank.
        return str == null || str.trim().length() == 0;
    }

    /**
     * Same as isBlank.
     */
    public static boolean blank(String str)
    {
        return isBlank(str);
    }

    /**
     * Null-safe exact equality; two nulls are equal.
     */
    public static boolean equals(String str1, String str2)
    {
        return str1 == null ? str2 == null : str1.equals(str2);
    }

    /**
     * Null-safe ordering, null first; 0 when equal.
     */
    public static int compare(String str1, String str2)
    {
        // Nulls sort before any string: compare(null, "a") gives -1, and compare("a", null) gives
        // 1.
        if (str1 == null || str2 == null)
            return str1 == null ? (str2 == null ? 0 : -1) : 1;
        return str1.compareTo(str2);
    }

    /**
     * Split at each character of strDelims, dropping empty tokens.
     * 
     * @return The tokens, never null.
     */
    public static String[] tokenize(String str, String strDelims)
    {
        if (str == null)
            return new String[0];
        // StringTokenizer skips runs of delimiters, so "a,,b" with "," gives {"a", "b"}, and ",,"
        // gives an empty array.
        StringTokenizer st = new StringTokenizer(str, strDelims);
        String[] strs = new String[st.countTokens()];
        for (int n = 0; n < strs.length; n++)
            strs[n] = st.nextToken();
        return strs;
    }

    /**
     * Split at every ch, keeping empty pieces, leading and trailing.
     * 
     * @return The pieces, never null.
     */
    public static String[] splitBy(String str, char ch)
    {
        if (str == null)
            return new String[0];
        ArrayList<String> al = new ArrayList<String>();
        int nStart = 0;
        // Each pass takes the text up to the next ch and resumes one past it, so "a,,b" yields "a"
        // and then "".
        for (int nEnd = str.indexOf(ch); nEnd >= 0; nEnd = str.indexOf(ch, nStart)) {
            al.add(str.substring(nStart, nEnd));
            nStart = nEnd + 1;
        }
        // The tail after the last ch is always added, which yields "b" for "a,,b", {"", ""} for
        // "," and a single piece for a string without ch.
        al.add(str.substring(nStart));
        return al.toArray(new String[al.size()]);
    }

    /**
     * Remove every occurrence of each character in strChars.
     */
    public static String removeChars(String str, String strChars)
    {
        if (str == null)
            return null;
        StringBuilder sb = new StringBuilder();
        for (char ch : str.toCharArray()) {
            // strChars must not be null when str isn't, or indexOf throws.
            if (strChars.indexOf(ch) < 0)
                sb.append(ch);
        }
        return sb.toString();
    }

    /**
     * Keep only the digits and periods.
     */
    public static String removeNonNumberExceptPeriod(String str)
    {
        if (str == null)
            return null;
        StringBuilder sb = new StringBuilder();
        for (char ch : str.toCharArray()) {
            // Only ASCII digits and '.' are kept, so "-$1,234.50" becomes "1234.50" and the sign
            // is lost.
            if ((ch >= '0' && ch <= '9') || ch == '.')
                sb.append(ch);
        }
        return sb.toString();
    }

    /**
     * Replace every occurrence of strFind, literally.
     */
    public static String replace(String str, String strFind, String strWith)
    {
        if (str == null)
            return null;
        return str.replace(strFind, strWith);
    }

    /**
     * Replace every occurrence of strFind, literally, until none is left, so a run of a doubled
     * character reduces to one.
     */
    public static String replaceAll(String str, String strFind, String strWith)
    {
        // If the replacement contains the target, repeating would never end, so only one pass is
        // made.
        if (str == null || strWith.contains(strFind))
            return replace(str, strFind, strWith);
        // Replacing "  " with " " turns "a    b" into "a  b" on the first pass and "a b" on the
        // second.
        while (str.contains(strFind))
            str = str.replace(strFind, strWith);
        return str;
    }

    /**
     * TRUE for "Y" and "TRUE" in any case, FALSE otherwise.
     */
    public static boolean convertStringToBoolean(String str)
    {
        // Null and any other text give false.
        return "Y".equalsIgnoreCase(str) || "TRUE".equalsIgnoreCase(str);
    }

    /**
     * "Y" or "N", which convertStringToBoolean reads back.
     */
    public static String convertBooleanToString(boolean b)
    {
        return b ? "Y" : "N";
    }

    /**
     * Null-safe trim; null becomes "".
     */
    public static String trim(String str)
    {
        return str == null ? "" : str.trim();
    }
}
