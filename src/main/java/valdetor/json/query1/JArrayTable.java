/*
 * Wraps one JArray of row objects as a table. join starts a Join with this array on the left side.
 * makeJTable wraps the same array as a Swing model with no columns yet. getAllKeys collects the
 * union of keys over every row, in no set order.
 */
package valdetor.json.query1;

import java.util.HashSet;

import valdetor.json.JArray;
import valdetor.json.JObject;

/**
 * SQL-like tool for manipulations of JArrays with JObjects
 */
public class JArrayTable {
    JArray ja;
    
    public JArrayTable(){ ja = new JArray(); }
    public JArrayTable(JArray ja){
        this.ja = ja;
    }
    public JArray getJArray(){ return ja; }
    
    public Join join(JArray ja){
        return new Join(this , ja);
    }
    
    public JArrayJTable makeJTable()
        throws Exception
    {
        return new JArrayJTable(ja);
    }
    
    public HashSet<String> getAllKeys(){
        HashSet<String> hs = new HashSet<>();
        for(int n = 0; n < ja.getSize(); n++){
            JObject jo = ja.getObject(n);
            hs.addAll(jo.getKeys());
        }
        return hs;
    }
}
