/*
 * Extends JObject so that output follows the order in which keys were first added. addKey records
 * each new key in alOrder, and getPairs walks that list against the inherited map. The string
 * constructor flags the tokenizer, so nested objects parsed through JPair are built ordered too.
 */
package valdetor.json;

import java.util.ArrayList;
import java.util.Collection;

public class JOrderedObject extends JObject {
    ArrayList<String> alOrder = new ArrayList<String>();

    public JOrderedObject()
    {
        super();
    }

    public JOrderedObject(JTokenizer tok)
            throws Exception
    {
        parse(tok);
    }

    public JOrderedObject(String strJSON)
            throws Exception
    {
        this(strJSON, false);
    }

    public JOrderedObject(String strJSON, boolean bDebug)
            throws Exception
    {
        JTokenizer tok = new JTokenizer(strJSON, bDebug);
        tok.setOrderedObjects(true);
        tok.next();
        parse(tok);
    }

    /**
     * Setting an existing key again keeps its first position; contains is a linear scan of
     * alOrder.
     */
    void addKey(String strName, JPair pair)
    {
        super.addKey(strName, pair);
        if (!alOrder.contains(strName))
        {
            alOrder.add(strName);
        }
    }

    @Override
    public Object clone() throws CloneNotSupportedException
    {
        JOrderedObject jo = (JOrderedObject) super.clone();
        // The order list is copied so that keys later added to the clone do not change this
        // object's order.
        jo.alOrder = new ArrayList<String>(alOrder);
        return jo;
    }

    /**
     * The pairs in insertion order. Keys removed through removeKey stay in alOrder, so the null
     * check skips them.
     */
    @Override
    Collection<JPair> getPairs()
    {
        ArrayList<JPair> al = new ArrayList<JPair>();
        for (String key : alOrder)
        {
            JPair p = map.get(key);
            if (p != null)
                al.add(p);
        }
        return al;
    }


}
