package valdetor.json;

/**
 * Checked exception for malformed JSON found while parsing.
 */
public class JSONException extends Exception
{

    /**
     * Constructs an instance of
     * <code>JSONException</code> with the specified detail message.
     *
     * @param str the detail message.
     */
    public JSONException(String str)
    {
        super(str);
    }
}
