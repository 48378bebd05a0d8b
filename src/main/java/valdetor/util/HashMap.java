package valdetor.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * All presumably non existing but commonly used methods in java.utils.HashMap.
 */
public class HashMap
{

    /**
     * Get the keys of a hash a sorted array.
     * <P>
     * <B>Note:</B> Keys are shared, the array is not.
     * 
     * @param h The hash to get the keys from.
     * @return A sorted array of the hashes keys.
     */
    public static String[] getAndSortKeys(java.util.HashMap h)
    {
        String[] strs = new String[h.size()];
        int n = 0;
        for (Object o : h.keySet()) {
            if (o != null)
                strs[n++] = o.toString();
        }
        strs = Arrays.copyOf(strs, n);
        Arrays.sort(strs);
        return strs;
    }

    /**
     * Get the keys of a hash a sorted array ignoring case.
     * <P>
     * <B>Note:</B> Keys are shared, the array is not.
     * 
     * @param h The hash to get the keys from.
     * @return A sorted array of the hashes keys.
     */
    public static String[] getAndSortKeysIgnoreCase(java.util.HashMap h)
    {
        String[] strs = new String[h.size()];
        int n = 0;
        for (Object o : h.keySet()) {
            if (o != null)
                strs[n++] = o.toString();
        }
        strs = Arrays.copyOf(strs, n);
        Arrays.sort(strs, new Comparator<String>() {
            public int compare(String o1, String o2)
            {
                o1 = NString.trim(o1);
                o2 = NString.trim(o2);

                return o1.compareToIgnoreCase(o2);
            }
        });
        return strs;
    }

    /**
     * Get the keys of a hash a sorted array.
     * 
     * @param h The hash to get the keys from.
     * @return A sorted array of the hashes keys.
     */
    public static int[] getAndSortIntegerKeys(java.util.HashMap h)
    {
        int[] ints = new int[h.size()];
        int n = 0;
        for (Object o : h.keySet()) {
            ints[n++] = ((Integer) o).intValue();
        }
        Arrays.sort(ints);
        return ints;
    }

    /**
     * Return the keys as a sorted array. The keys are copied to the array so may be changed.
     * 
     * @param h The HashMap to get the keys from.
     * @return The keys of the hash as a sorted ArrayList.
     */
    public static ArrayList<String> getAndSortKeysAL(java.util.HashMap h)
    {
        String[] strs = getAndSortKeys(h);
        ArrayList<String> al = new ArrayList<String>();
        for (String str : strs)
            al.add(str);
        return al;
    }
}
