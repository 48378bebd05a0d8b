package valdetor.util;

/**
 * Utilities for creating Random strings.
 */
public class Random
{
    final static String CHARACTERS;
    final static String NOLOWER_CHARACTERS;

    static {
        CHARACTERS = "0123456789" + "abcdefghijklmnopqrstuvwxyz" + "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        NOLOWER_CHARACTERS = "0123456789" + "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    }

    /**
     * Get a random character.
     * 
     * @return The character.
     */
    public static char getRandomCharacter()
    {
        double d = (Math.random() * CHARACTERS.length());
        return CHARACTERS.charAt((int) d);
    }

    /**
     * Get a random non lower case character.
     * 
     * @return The character.
     */
    public static char getRandomCharacterNoLower()
    {
        double d = (Math.random() * NOLOWER_CHARACTERS.length());
        return NOLOWER_CHARACTERS.charAt((int) d);
    }

    /**
     * Get a random character string of a specified length.
     * 
     * @param nCount The length of the random string.
     * @return The random string.
     */
    public static String getRandomStringOfLength(int nCount)
    {
        StringBuilder sb = new StringBuilder();
        for (int n = 0; n < nCount; n++)
            sb.append(getRandomCharacter());
        return sb.toString();
    }

    /**
     * Get a random character string of a specified length, not using lower case characters.
     * 
     * @param nCount The length of the random string.
     * @return The random string.
     */
    public static String getRandomStringOfLengthNoLowerCase(int nCount)
    {
        StringBuilder sb = new StringBuilder();
        for (int n = 0; n < nCount; n++)
            sb.append(getRandomCharacterNoLower());
        return sb.toString();
    }
}
