/*
 * Defines a logger whose message helpers each pass a fixed level constant to log(int, String),
 * which subclasses must implement along with log(Throwable).
 */
package valdetor.util;

public abstract class ILogger
{
    /**
     * The levels run from 0 to 3; what a level means is up to each subclass's log(int, String).
     */
    public static final int LOG_ALWAYS = 0;
    public static final int LOG_USER_INFORMATION = 1;
    public static final int LOG_L1_SUPPORT = 2;
    public static final int LOG_DEVELOPER = 3;
    
    public abstract void log(Throwable ex);

    /**
     * Messages logged without a level go out as LOG_ALWAYS.
     */
    public void log(String strMessage)
    {
        log(LOG_ALWAYS, strMessage);
    }

    public void logForUserInformation(String strMessage)
    {
        log(LOG_USER_INFORMATION, strMessage);        
    }
    
    public void logForL1Support(String strMessage)
    {
        log(LOG_L1_SUPPORT, strMessage);        
    }
    
    public void logForDeveloper(String strMessage)
    {
        log(LOG_DEVELOPER, strMessage);        
    }

    public abstract void log(int nLevel, String strMessage);
    
}
