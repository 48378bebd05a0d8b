package valdetor.util;

/**
 * Manages named Timer objects. You can start or stop a named timer and print accumulated timer values
 */
public class GlobalTimers
{
    static GlobalTimers one;
    java.util.HashMap<String, Timer> h;

    /**
     * Set the single global instance for this class.
     * 
     * @param g The instance.
     */
    public static void setGlobal(GlobalTimers g)
    {
        one = g;
    }

    /**
     * Get the single global instance for this class.
     * 
     * @return The instance.
     */
    public static GlobalTimers getInstance()
    {
        if (one == null)
            one = new GlobalTimers();
        return one;
    }

    /**
     * Constructor
     */
    public GlobalTimers()
    {
        h = new java.util.HashMap<String, Timer>();
    }

    /**
     * Start a named timer
     * 
     * @param strName The timer name.
     */
    public void start(String strName)
    {
        Timer t = h.get(strName);
        if (t == null) {
            t = new Timer(strName);
            h.put(strName, t);
        }
        t.start();
    }

    /**
     * Stop a named timer.
     * 
     * @param strName The name of the timer to stop.
     */
    public void stop(String strName)
    {
        Timer t = h.get(strName);
        if (t != null)
            t.stop();
    }

    /**
     * Stop a named timer and print its elapsed time.
     * 
     * @param strName The name of the timer to stop and print.
     */
    public void stopAndPrint(String strName)
    {
        Timer t = h.get(strName);
        if (t != null) {
            t.stop();
            t.print();
        }
    }

    /**
     * Print all timers, sorted by name.
     */
    public void print()
    {
        for (String str : HashMap.getAndSortKeys(h)) {
            System.out.println("" + h.get(str));
        }
    }
}
