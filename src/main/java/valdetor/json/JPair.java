/*
 * One member of a JSON object, parsed from tokens or built from a name and value, and written back
 * as key:value text or bytes. Parsing hands each value to its own type's constructor, which may
 * recurse into nested objects and arrays.
 */
package valdetor.json;

import java.io.IOException;
import java.io.OutputStream;

public class JPair implements Cloneable
{
    JString strKey;
    JValue value;

    @Override
    public Object clone()
            throws CloneNotSupportedException
    {
        JPair pair = (JPair) super.clone();

        // The key is shared between copies rather than copied.
        pair.strKey = strKey; // no need for copy.

        // Objects and arrays are deep-cloned and the listed scalar kinds are shared. Any other
        // value makes this throw CloneNotSupportedException, which also fails the enclosing
        // JObject.clone.
        if (value instanceof JObject)
        {
            pair.value = (JValue) ((JObject) value).clone();
        }
        else
        if (value instanceof JArray)
        {
            pair.value = (JValue) ((JArray) value).clone();
        }
        else
        if (value instanceof JFalse
                || value instanceof JTrue
                || value instanceof JNull
                || value instanceof JNumber
                || value instanceof JString)
        {
            // no need to clone these...
            pair.value = value;
        }
        else
        {
            throw new CloneNotSupportedException("not allowed to clone: " + value);
        }

        return pair;
    }

    /**
     * The current token must be the key string. After the colon, the value is built from the next
     * token, and the tokenizer is left on the value's last token so the caller can read the
     * following comma or brace.
     */
    public JPair(JTokenizer tok)
            throws Exception
    {
        int nToken = tok
                .getToken();
        if (nToken == JTokenizer.TOKEN_STRING) {
            strKey = new JString(tok);

            if (tok.next() != JTokenizer.TOKEN_COLON) {
                throw new JSONException("Expected colon for pair");

            }
        } else
            throw new JSONException(
                    "Expected starting string in pair but found '" + tok.getTokenValue() + "'");

        // read the value after the colon
        nToken = tok.next();
        switch (nToken) {
            case JTokenizer.TOKEN_LBRACE:
                // Nested objects follow the tokenizer's ordered flag, so an ordered parse stays
                // ordered at every depth.
                if (tok.isOrderedObjects())
                    value = new JOrderedObject(tok);
                else
                    value = new JObject(tok);
                break;
            case JTokenizer.TOKEN_LBRACKET:
                value = new JArray(tok);
                break;
            case JTokenizer.TOKEN_STRING:
                value = new JString(tok);
                break;
            case JTokenizer.TOKEN_NUMBER:
                value = new JNumber(tok);
                break;
            case JTokenizer.TOKEN_TRUE:
                value = new JTrue();
                break;
            case JTokenizer.TOKEN_FALSE:
                value = new JFalse();
                break;
            case JTokenizer.TOKEN_NULL:
                value = new JNull();
                break;
            // Any other token leaves value null, which getJSON and writeJSON write as null.
            default:
        }
    }

    public JPair(String strKey, JValue value)
    {
        this.strKey = new JString(strKey);
        this.value = value;
    }

    public void getJSON(StringBuilder sb) {
        strKey.getJSON(sb);
        sb.append(":");
        if (value == null)
        {
            sb.append("null");
        }
        else
        {
            value.getJSON(sb);
        }

    }

    public void writeJSON(OutputStream os) throws IOException
    {
        strKey.writeJSON(os);
        os.write(':');
        if (value == null)
        {
            os.write("null".getBytes());
        }
        else
        {
            value.writeJSON(os);
        }
    }

    public JString getKey() {
        return strKey;
    }

    public JValue getValue() {
        return value;
    }

    public boolean isKey(String str) {
        return strKey.getStringValue().equals(str);
    }

    public String getStringValue()
    {
        StringBuilder sb = new StringBuilder();
        getJSON(sb);
        return sb.toString();
    }
}
