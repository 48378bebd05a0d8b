/*
 * Holds a JSON object as a HashMap from key text to JPair, filled either by parsing tokens from a
 * JTokenizer or through the typed set overloads. The parsing constructors advance the tokenizer
 * once and call parse. parse reads one JPair per member, and each pair builds its own value, so a
 * nested object goes back through parse with the same tokenizer. getJSON and writeJSON emit pairs
 * in getPairs order, which JOrderedObject overrides. The typed getters all go through getForKey
 * and convert by value type, giving a default or null on a mismatch; the path getters walk dotted
 * and bracketed paths through nested objects and arrays.
 */
package valdetor.json;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;

import valdetor.json.iterators.JArrayJObjectIterator;
import valdetor.json.iterators.JArrayStringIterator;
import valdetor.math.BDMath;
import valdetor.math.Currency;
import valdetor.util.DateUtil;
import valdetor.util.Debug;
import valdetor.util.NString;

public class JObject extends JValue implements Cloneable {
    /**
     * Each pair is stored under its own key text: parse uses the parsed key and set builds the
     * pair from the same name. getForKey, hasKey and getMatching therefore agree on what a key is.
     */
    HashMap<String, JPair> map;

    public boolean isEmpty() {
        return map.isEmpty();
    }

    @Override
    public Object clone() throws CloneNotSupportedException
    {
        // super.clone copies only the map reference, so a fresh map is needed here or the clone
        // and this object would share one set of pairs.
        JObject jo = (JObject) super.clone();

        jo.map = new HashMap<>();
        for (String key : map.keySet())
        {
            // JPair.clone deep-copies nested objects and arrays; if it throws
            // CloneNotSupportedException for a value, the whole clone fails.
            jo.map.put(key, (JPair) map.get(key).clone());
        }

        return jo;
    }

    public JObject()
    {
        map = new HashMap<>();
    }

    /**
     * HashMap.clone is shallow. Later set or removeKey calls on either object stay separate, but
     * both share the same JPair instances and so the same nested objects and arrays.
     */
    public JObject(JObject jo)
    {
        //noinspection unchecked
        map = (HashMap<String, JPair>) jo.map.clone();
    }

    public void removeKey(String strKey)
    {
        map.remove(strKey);
    }

    /**
     * Every set call and every parsed pair goes through this hook, which JOrderedObject overrides
     * to record key order. A duplicate name replaces the earlier pair.
     */
    void addKey(String strName, JPair pair)
    {
        map.put(strName, pair);
    }

    public JObject(String strJSON)
            throws Exception
    {
        this(strJSON, false);
    }

    /**
     * The tokenizer is advanced once so that parse sees the first token; input that is already at
     * end gives an empty object through the EOF case.
     */
    public JObject(String strJSON, boolean bDebug)
            throws Exception {
        map = new HashMap<>();

        JTokenizer tok = new JTokenizer(strJSON, bDebug);
        tok.next();
        parse(tok);
    }

    public JObject(Reader rdr) throws Exception {
        this(rdr, false);
    }

    public JObject(Reader rdr, boolean bDebug) throws Exception {
        map = new HashMap<>();

        JTokenizer tok = new JTokenizer(rdr, bDebug);
        tok.next();
        parse(tok);
    }

    /**
     * Matches a pattern split into segments, starting at segment nHere. Once every segment is
     * consumed, this object itself matches. A "*" segment descends into every value, and any other
     * segment only into the value whose key text equals it. An nHere beyond the pattern length
     * returns an empty list.
     */
    protected List<JValue> getMatching(String[] strsPattern, int nHere) {
        ArrayList<JValue> alReturn = new ArrayList<>();
        if (nHere == strsPattern.length) {
            // add this to the list
            alReturn.add(this);
        } else if (nHere < strsPattern.length) {
            // need to iterate over children
            String strThis = strsPattern[nHere];
            if (strThis.equals("*")) {
                // match all comers...
                for (JPair p : map.values()) {
                    alReturn.addAll(p.getValue().getMatching(strsPattern, nHere + 1));
                }
            } else {
                // must match exactly
                for (JPair p : map.values()) {
                    // Since the map holds one pair per key text, at most one pair matches here;
                    // the comparison is exact and case-sensitive.
                    if (p.getKey().getStringValue().equals(strThis)) {
                        // got a match
                        alReturn.addAll(p.getValue().getMatching(strsPattern, nHere + 1));
                    }
                }
            }
        }

        return alReturn;
    }

    /**
     * Parsed pairs are added to what this object already holds, replacing any key that appears
     * again.
     */
    public void parse(Reader rdr, boolean debug)
            throws Exception {
        JTokenizer tok = new JTokenizer(rdr, debug);
        tok.next();
        parse(tok);
    }

    /**
     * Each set overload wraps the value in a new pair that replaces any pair under strName. Dates
     * and currency are stored as formatted strings, so they read back as JString values that
     * getDateForKey and getCurrencyForKey convert again.
     */
    public void set(String strName, String strValue) {
        addKey(strName, new JPair(strName, new JString(strValue)));
    }

    public void set(String strName, BigDecimal bd) {
        addKey(strName, new JPair(strName, new JNumber(bd)));
    }

    public void set(String strName, Date date) {
        addKey(strName, new JPair(strName, new JString(DateUtil.getDatabaseStandard(date))));
    }

    public void set(String strName, Date date, boolean bTime) {
        addKey(strName, new JPair(strName, new JString(DateUtil.getDatabaseStandard(date, bTime))));
    }

    public void set(String strName, Currency curValue) {
        addKey(strName, new JPair(strName, new JString(curValue.formatSymbol())));
    }

    public void set(String strName, int n) {
        addKey(strName, new JPair(strName, new JNumber(n)));
    }

    public void set(String strName, double n) {
        addKey(strName, new JPair(strName, new JNumber(n)));
    }

    public void set(String strName, float n) {
        addKey(strName, new JPair(strName, new JNumber(n)));
    }

    public void set(String strName, long l) {
        addKey(strName, new JPair(strName, new JNumber(l)));
    }

    /**
     * Booleans become separate JTrue and JFalse values, which the getters recognise by type.
     */
    public void set(String strName, boolean b) {
        if (b)
            addKey(strName, new JPair(strName, new JTrue()));
        else
            addKey(strName, new JPair(strName, new JFalse()));
    }

    public void set(String strName, JArray array) {
        addKey(strName, new JPair(strName, array));
    }

    public void set(String strName, JFunction function) {
        addKey(strName, new JPair(strName, function));
    }

    public void set(String strName, JObject jo) {
        addKey(strName, new JPair(strName, jo));
    }

    public void set(String strName, JValue value) {
        addKey(strName, new JPair(strName, value));
    }

    /**
     * Used for nested objects: the tokenizer must already be on the left brace, which is why there
     * is no next call here.
     */
    public JObject(JTokenizer tok) throws Exception {
        map = new HashMap<>();

        parse(tok);
    }

    /**
     * The current token must be this object's first token. On return the tokenizer rests on the
     * closing brace or EOF, and the caller advances past it. Example {"a":1,"b":2}: pair a, then
     * comma, then pair b, then the right brace ends the loop.
     */
    final void parse(JTokenizer tok)
            throws Exception {
        int nToken = tok.getToken();
        switch (nToken) {
            case JTokenizer.TOKEN_LBRACE:
                boolean bDone = false;
                while (!bDone) {
                    tok.next();
                    if (tok.getToken() == JTokenizer.TOKEN_RBRACE)
                        bDone = true;
                    else {
                        // JPair reads the key, colon and value, and leaves the tokenizer on the
                        // value's last token.
                        JPair pair = new JPair(tok);
                        addKey(pair.getKey().getStringValue(), pair);
                        // read past pair
                        nToken = tok.next();
                        switch (nToken) {
                            case JTokenizer.TOKEN_RBRACE:
                                bDone = true;
                                break;
                            case JTokenizer.TOKEN_COMMA:
                                break;
                            default:
                                tok.logBadJSON();
                                throw new JSONException("Expected comma or left brace { but found '"
                                        + tok.getTokenValue() + "' for key "
                                        + pair.getKey().getStringValue());
                        }
                    }
                }
                break;
            // End of input counts as no input, giving an empty object instead of an error.
            case JTokenizer.TOKEN_EOF: // nothing to parse, leave the object empty
                break;
            default:
                // Any other first token, for example a top-level array bracket, is rejected.
                throw new JSONException("Expected left brace {");
        }
    }

    public String getJSON() {
        StringBuilder sb = new StringBuilder();
        getJSON(sb);
        return sb.toString();
    }

    public String getStringValue() {
        return getJSON();
    }

    /**
     * Pairs are joined by commas in getPairs order, which for a plain JObject follows HashMap
     * iteration rather than insertion order.
     */
    public void getJSON(StringBuilder sb) {
        sb.append("{");
        boolean bFirst = true;
        for (JPair p : getPairs()) {
            if (bFirst)
                bFirst = false;
            else
                sb.append(",");

            p.getJSON(sb);
        }
        sb.append("}");
    }

    public void writeJSON(OutputStream os) throws IOException {
        os.write('{');
        boolean bFirst = true;
        for (JPair p : getPairs()) {
            if (bFirst) {
                bFirst = false;
            } else
                os.write(',');

            p.writeJSON(os);
        }
        os.write('}');
    }

    public int getSize() {
        return map.size();
    }

    /**
     * Each call copies every pair into a new list, and the index follows getPairs order. An n
     * outside 0 to getSize()-1 throws IndexOutOfBoundsException.
     */
    public JPair getPair(int n) {
        return new ArrayList<JPair>(getPairs()).get(n);
    }

    /**
     * The pairs in output order; JOrderedObject gives them in insertion order.
     */
    Collection<JPair> getPairs() {
        return map.values();
    }

    /**
     * Reads the map directly rather than getPairs, so keys come out in HashMap order even for a
     * JOrderedObject.
     */
    public ArrayList<String> getKeys()
    {
        ArrayList<String> alR = new ArrayList<String>();
        for (JPair p : map.values())
        {
            if (p.getKey() instanceof JString)
            {
                JString js = p.getKey();
                alR.add(js.getStringValue());
            }
        }
        return alR;
    }

    /**
     * Returns null both when the key is missing and when its value is not an array.
     */
    public JArray getArrayForKey(String strKey)
    {
        JArray r = null;
		JValue v = getForKey(strKey);
        if (v instanceof JArray)
        {
            r = (JArray) v;
        }
		return r;

    }

    /**
     * A missing key gets a new empty array stored under it. A key holding another type returns
     * null and keeps its value.
     */
    public JArray getOrCreateArrayForKey(String strKey)
    {
        JArray r = null;
        JValue v = getForKey(strKey);
        if (v == null)
        {
            r = new JArray();
            set(strKey,r);
        }
        else
        if (v instanceof JArray)
        {
            r = (JArray) v;
        }
        return r;

    }

    public String getStringForKey(String strKey) {
        return getStringForKey(strKey, null);
    }

    /**
     * Each call consumes one segment. If more segments follow, it descends into the child object,
     * or else into the child array, which reads on from st. The last segment is read as a string.
     * A segment naming neither kind gives null. "a.b[0].c" splits into a, b, 0, c, and a path with
     * no segments makes nextToken throw NoSuchElementException.
     */
    String getStringAtPath(StringTokenizer st)
    {
        String key = st.nextToken();
        String strR = null;
        if (key != null)
        {
            if (st.hasMoreTokens())
            {
                // grab recursively
                if (getObjectForKey(key) != null)
                strR = getObjectForKey(key).getStringAtPath(st);
                else
                if (getArrayForKey(key) != null)
                    strR = getArrayForKey(key).getStringAtPath(st);
            }
            else
            {
                strR = getStringForKey(key);
            }
        }
        return strR;
    }

    public String getStringAtPath(String path) {
        StringTokenizer st = new StringTokenizer(path, ".[]");
        return getStringAtPath(st);
    }

    /**
     * Same walk, but it ends in getIntegerForKey, so a missing final key gives -1 while a missing
     * intermediate key gives null.
     */
    Integer getIntegerAtPath(StringTokenizer st)
    {
        String key = st.nextToken();
        Integer iR = null;
        if (key != null)
        {
            if (st.hasMoreTokens())
            {
                // grab recursively
                if (getObjectForKey(key) != null)
                iR = getObjectForKey(key).getIntegerAtPath(st);
                else
                if (getArrayForKey(key) != null)
                    iR = getArrayForKey(key).getIntegerAtPath(st);
            }
            else
            {
                iR = getIntegerForKey(key);
            }
        }
        return iR;

    }

    public Integer getIntegerAtPath(String path)
    {
        StringTokenizer st = new StringTokenizer(path, ".[]");
       return getIntegerAtPath(st);
    }

    /**
     * Same walk ending in getObjectForKey: the result is null unless the last value is an object.
     */
    JObject getObjectAtPath(StringTokenizer st)
    {
        String key = st.nextToken();
        JObject iR = null;
        if (key != null)
        {
            if (st.hasMoreTokens())
            {
                // grab recursively
                if (getObjectForKey(key) != null)
                iR = getObjectForKey(key).getObjectAtPath(st);
                else
                if (getArrayForKey(key) != null)
                    iR = getArrayForKey(key).getObjectAtPath(st);
            }
            else
            {
                iR = getObjectForKey(key);
            }
        }
        return iR;

    }

    public JObject getObjectAtPath(String path)
    {
        StringTokenizer st = new StringTokenizer(path, ".[]");
       return getObjectAtPath(st);
    }

    JArray getArrayAtPath(StringTokenizer st)
    {
        String key = st.nextToken();
        JArray iR = null;
        if (key != null)
        {
            if (st.hasMoreTokens())
            {
                // grab recursively
                if (getObjectForKey(key) != null)
                iR = getObjectForKey(key).getArrayAtPath(st);
                else
                if (getArrayForKey(key) != null)
                    iR = getArrayForKey(key).getArrayAtPath(st);
            }
            else
            {
                iR = getArrayForKey(key);
            }
        }
        return iR;

    }

    public JArray getArrayAtPath(String path)
    {
        StringTokenizer st = new StringTokenizer(path, ".[]");
       return getArrayAtPath(st);
    }

    /**
     * JString, JNumber and JTrue values give their text; any other value, or a missing key, gives
     * strDefault.
     */
    public String getStringForKey(String strKey, String strDefault) {
        String r = strDefault;
        JValue v = getForKey(strKey);
        if (v instanceof JString) {
            JString js = (JString) v;
            r = js.getStringValue();
        } else if (v instanceof JNumber) {
            JNumber js = (JNumber) v;
            r = js.getStringValue();
        } else if (v instanceof JTrue) {
            JTrue js = (JTrue) v;
            r = js.getStringValue();
        }

        return r;
    }

    public int getIntegerForKey(String strKey)
    {
        return getIntegerForKey(strKey, -1);
    }

    /**
     * A number is converted through getInteger and a string is parsed, both with nDefault as
     * fallback. The fully qualified valdetor.math.Integer is needed because a plain Integer here
     * means java.lang.Integer.
     */
    public int getIntegerForKey(String strKey, int nDefault) {
        int r = nDefault;

        JValue v = getForKey(strKey);
        if (v instanceof JNumber) {
            JNumber jn = (JNumber) v;
            r = jn.getInteger(nDefault);
        } else if (v instanceof JString) {
            JString jn = (JString) v;

            r = valdetor.math.Integer.parse(jn.getStringValue(), nDefault);
        }

        return r;
    }

    public double getDoubleForKey(String strKey) {
        return getDoubleForKey(strKey, 0);
    }

    public double getDoubleForKey(String strKey, double nDefault) {
        double r = nDefault;

        JValue v = getForKey(strKey);
        if (v instanceof JNumber) {
            JNumber jn = (JNumber) v;
            // A JNumber whose text is null falls back to nDefault instead of calling getDouble.
            r = jn.getStringValue() == null ? nDefault : jn.getDouble();
        } else if (v instanceof JString) {
            JString jn = (JString) v;
            // parseDouble throws NumberFormatException on bad text and NullPointerException on
            // null, and both fall back: "3.5" gives 3.5, "abc" gives nDefault.
            try {
                r = Double.parseDouble(jn.getStringValue());
            } catch (Exception ex) {
                r = nDefault;
            }
        }

        return r;
    }

    public float getFloatForKey(String strKey, float nDefault) {
        float r = nDefault;

        JValue v = getForKey(strKey);
        if (v instanceof JNumber) {
            JNumber jn = (JNumber) v;
            r = jn.getStringValue() == null ? nDefault : jn.getFloat();
        } else if (v instanceof JString) {
            JString jn = (JString) v;
            try {
                // Same fallback as the double getter: "2.5" gives 2.5f, and unparsable text gives
                // nDefault.
                r = Float.parseFloat(jn.getStringValue());
            } catch (Exception ex) {
                r = nDefault;
            }
        }

        return r;
    }

    /**
     * True only for a JTrue or a string that NString.convertStringToBoolean accepts; a missing key
     * gives false.
     */
    public boolean getBooleanForKey(String strKey) {
        boolean b = false;
        JValue v = getForKey(strKey);
        if (v instanceof JTrue) {
            b = true;
        } else if (v instanceof JString) {
            JString js = (JString) v;
            b = NString.convertStringToBoolean(js.getStringValue());
        }
        return b;
    }

    public JObject getObjectForKey(String strKey) {
        JObject jo = null;
        JValue v = getForKey(strKey);
        if (v instanceof JObject) {
            jo = (JObject) v;
        }

        return jo;
    }

    /**
     * A missing key gets a new empty object stored under it. A key holding another type returns
     * null and keeps its value.
     */
    public JObject getOrCreateObjectForKey(String strKey) {
        JObject jo = null;
        JValue v = getForKey(strKey);
        if (v == null)
        {
            jo = new JObject();
            set(strKey,jo);
        }
        else
        if (v instanceof JObject) {
            jo = (JObject) v;
        }

        return jo;
    }

    /**
     * Null when the key is missing or its value is neither a number nor a string.
     */
    public BigDecimal getBigDecimalForKey(String strKey) {
        BigDecimal bd = null;

        JValue v = getForKey(strKey);

        if (v instanceof JNumber) {
            JNumber jn = (JNumber) v;
            bd = jn.getBigDecimal();
        } else if (v instanceof JString) {
            JString js = (JString) v;
            bd = BDMath.convert(js.getStringValue());
        }

        return bd;
    }

    /**
     * Only string values are read, using the same database-standard format that set(Date) writes.
     */
    public Date getDateForKey(String strKey) {
        Date date = null;
        JValue v = getForKey(strKey);
        if (v instanceof JString) {
            JString js = (JString) v;
            date = DateUtil.parseToDatabaseStandard(js.getStringValue());
        }

        return date;
    }

    /**
     * Numbers are wrapped directly; strings go through Currency.parseString, which reads back text
     * like the formatSymbol output that set(Currency) stores.
     */
    public Currency getCurrencyForKey(String strKey) {
        Currency curVal = null;

        JValue v = getForKey(strKey);

        if (v instanceof JNumber) {
            JNumber jn = (JNumber) v;
            curVal = new Currency(jn.getBigDecimal());
        } else if (v instanceof JString) {
            JString js = (JString) v;
            curVal = new Currency(Currency.parseString(js.getStringValue()));
        }

        return curVal;
    }

    /**
     * Null both when the key is absent and when its pair holds a null value; hasKey tells the two
     * apart.
     */
    public JValue getForKey(String strKey) {
        JValue val = null;
        JPair p = map.get(strKey);
        if (p != null)
            val = p.getValue();

        return val;
    }

    public boolean hasKey(String strKey)
    {
        return map.containsKey(strKey);
    }

    /**
     * Round-trip demo: stores a null BigDecimal, serialises the object, reparses the text and
     * prints what getBigDecimalForKey returns for "Null".
     */
    public static void main(String[] args)
    {
        try {
            JObject jo = new JObject();

            jo.set("ONE", BigDecimal.ONE);

            BigDecimal bd = null;

            jo.set("Null", bd);

            String strJSON = jo.getJSON();

            System.out.println(strJSON);

            jo = new JObject(strJSON);

            System.out.println(jo.getBigDecimalForKey("Null"));
        }
        catch (Exception ex)
        {
            Debug.getInstance().log(ex);
        }
    }

    /**
     * An array is used as it is and a single object is wrapped in a one-element array. Anything
     * else, or a missing key, gives an empty array, so callers can always iterate without a null
     * check.
     */
    public JArrayJObjectIterator getJObjectIteratorForKey(String strKey)
    {
        JValue v = getForKey(strKey);
        JArray r = null;
        if (v instanceof JArray)
        {
            r = (JArray) v;
        }
        else
        if (v instanceof JObject)
        {
            r = new JArray();
            r.add(v);
        }
        else
        {
            r = new JArray();
        }
        return new JArrayJObjectIterator(r);
    }

    /**
     * Same normalisation for strings: an array as it is, a lone string wrapped, otherwise empty.
     */
    public JArrayStringIterator getStringIteratorForKey(String strKey)
    {
        JValue v = getForKey(strKey);
        JArray r = null;
        if (v instanceof JArray)
        {
            r = (JArray) v;
        }
        else
        if (v instanceof JString)
        {
            r = new JArray();
            r.add(v);
        }
        else
        {
            r = new JArray();
        }
        return new JArrayStringIterator(r);
    }

    /**
     * Calls dispose on every non-null value, so nested objects and arrays are disposed
     * recursively.
     */
    @Override
    public void dispose() throws IOException {
        for (JPair p: map.values())
        {
            if (p.getValue() != null)
            {
                p.getValue().dispose();
            }
        }
    }
}
