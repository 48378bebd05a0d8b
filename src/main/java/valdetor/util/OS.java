package valdetor.util;

/**
 * Discover information about the runtime computer environment.
 */
public class OS
{
    static OS one;

    /** Is the system we are running on A Macintosh Mac */
    boolean bMacintosh;

    /** Is the system we are running on Windows */
    boolean bWindows;

    /** Is the system we are running on Unix */
    boolean bUnix;

    /**
     * Get the single instance, creating it on first use.
     * 
     * @return The instance.
     */
    public static OS getInstance()
    {
        if (one == null) {
            one = new OS();
        }
        return one;
    }

    /**
     * Constructor
     */
    public OS()
    {
        bMacintosh = false;
        bWindows = false;
        bUnix = false;

        String strOS = System.getProperty("os.name");
        String strFileSeperator = System
                .getProperty("file.separator");

        if (strFileSeperator.equals("\\"))
            bWindows = true;
        else if (strOS.startsWith("Mac"))
            bMacintosh = true;
        else
            bUnix = true;// everything else assume Unix
    }

    /**
     * Is the system we are running on Windows.
     * 
     * @return If running on Windows.
     */
    public boolean isWindows()
    {
        return bWindows;
    }

    /**
     * Is the system we are running on a Macintosh Mac.
     * 
     * @return If running on a Macintosh.
     */
    public boolean isMacintosh()
    {
        return bMacintosh;
    }

    /**
     * Is the system we are running on Unix.
     * 
     * @return If running on Unix.
     */
    public boolean isUnix()
    {
        return bUnix;
    }

}
