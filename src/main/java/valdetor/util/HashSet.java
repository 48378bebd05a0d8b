package valdetor.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Set;

/**
 * All presumably non existing but commonly used methods in java.utils.HashSet.
 */
public class HashSet
{

    /**
     * Get the keys sorted and then convert to a string with all elements separated by comma space.
     * <P>
     * <B>Note:</B> Keys are shared, the array is not.
     * 
     * @param h The HashSet to get the keys from.
     * @return The keys of the hash as a sorted String.
     */
    public static String getAndSortKeysAsString(java.util.HashSet h)
    {
        return getAndSortKeysAsString(h, ", ");
    }

    /**
     * Get the keys sorted and then convert to a string with all elements separated as specified.
     * <P>
     * <B>Note:</B> Keys are shared, the array is not.
     * 
     * @param h The HashSet to get the keys from.
     * @param strSep The separate string to put between elements.
     * @return The keys of the hash as a sorted String.
     */
    public static String getAndSortKeysAsString(java.util.HashSet h, String strSep)
    {
        String strRC = null;
        String[] strs = getAndSortKeys(h);
        if (strs != null) {
            for (String str : strs) {
                if (strRC == null)
                    strRC = "";
                else
                    strRC += strSep;
                strRC += str;
            }
        }
        return strRC;
    }

    /**
     * Get the keys of a hash a sorted array.
     * <P>
     * <B>Note:</B> Keys are shared, the array is not.
     * 
     * @param h The hash to get the keys from.
     * @return A sorted array of the hashes keys.
     */
    public static String[] getAndSortKeys(java.util.HashSet h)
    {
        return getAndSortKeys((Set) h);
    }

    /**
     * Get the keys of a hash a sorted int array.
     * 
     * @param hsIndexes The hash to get the keys from.
     * @return A sorted array of the hashes keys.
     */
    public static int[] getAndSortIntegerKeys(java.util.HashSet<Integer> hsIndexes)
    {
        int[] nIndexes = new int[hsIndexes.size()];
        int nIndexIndex = 0;
        for (Integer nIndex : hsIndexes)
            nIndexes[nIndexIndex++] = nIndex;
        Arrays.sort(nIndexes);
        return nIndexes;
    }

    /**
     * Get the elements of a set a sorted array.
     * <P>
     * <B>Note:</B> Elements are shared, the array is not.
     * 
     * @param h The set to get the elements from.
     * @return A sorted array of the sets elements.
     */
    public static String[] getAndSortKeys(Set h)
    {
        ArrayList<String> al = new ArrayList<String>();
        Iterator<String> i = h.iterator();
        while (i.hasNext()) {
            String strT = i.next();
            if (strT != null)
                al.add(strT);
        }
        String[] strs = new String[al.size()];
        int n = 0;
        for (String strT : al)
            strs[n++] = strT;
        Arrays.sort(strs);
        return strs;
    }

    /**
     * Get the elements of a set a sorted array, NO CASE
     * <P>
     * <B>Note:</B> Elements are shared, the array is not.
     * 
     * @param h The set to get the elements from.
     * @param bAscending Sort ascending if true, descending otherwise.
     * @return A sorted array of the sets elements.
     */
    public static String[] getAndSortKeysNoCase(Set h, final boolean bAscending)
    {
        ArrayList<String> al = new ArrayList<String>();
        Iterator<String> i = h.iterator();
        while (i.hasNext()) {
            String strT = i.next();
            if (strT != null)
                al.add(strT);
        }
        String[] strs = new String[al.size()];
        int n = 0;
        for (String strT : al)
            strs[n++] = strT;
        Arrays.sort(strs, new Comparator<String>() {

            public int compare(String str1, String str2)
            {
                if (str1 == null)
                    str1 = "";
                if (str2 == null)
                    str2 = "";
                int n = str1.compareToIgnoreCase(str2);
                if (bAscending == false)
                    n = -n;
                return n;
            }
        });
        return strs;
    }

    /**
     * Return the keys as a sorted array. The keys are copied to the array so may be changed.
     * 
     * @param h The HashSet to get the keys from.
     * @return The keys of the hash as a sorted ArrayList.
     */
    public static ArrayList<String> getAndSortKeysAL(Set h)
    {
        String[] strs = getAndSortKeys(h);
        ArrayList<String> al = new ArrayList<String>();
        for (String str : strs)
            al.add(str);
        return al;
    }
}
