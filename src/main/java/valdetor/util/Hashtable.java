package valdetor.util;

import java.util.Arrays;

/**
 * All presumably non existing but commonly used methods in java.utils.Hashtable.
 */
public class Hashtable
{

    /**
     * Get the keys of a hash a sorted array.
     * <P>
     * <B>Note:</B> Keys are shared, the array is not.
     * 
     * @param h The hash to get the keys from.
     * @return A sorted array of the hashes keys.
     */
    public static String[] getAndSortKeys(java.util.Hashtable h)
    {
        String[] strs = new String[h.size()];
        int n = 0;
        for (Object o : h.keySet())
            strs[n++] = o.toString();
        Arrays.sort(strs);
        return strs;
    }

}
