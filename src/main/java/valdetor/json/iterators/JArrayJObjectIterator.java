/*
 * Lets a for-each loop walk a JArray's elements as JObjects by index. The instance is its own
 * iterator: iterator() returns this and nThis never resets, so each instance can be looped over
 * only once. hasNext reads the array size on every call. main parses an inline document and prints
 * the "Key" value of each object found under JO1 and JO2.
 */
package valdetor.json.iterators;

import java.util.Iterator;

import valdetor.json.JArray;
import valdetor.json.JObject;
import valdetor.util.Debug;

public class JArrayJObjectIterator implements Iterable<JObject>,Iterator<JObject> {
    JArray ja;
    int nThis = 0;
    
    public JArrayJObjectIterator(JArray ja){
        this.ja = ja;
    }

    @Override
    public Iterator<JObject> iterator() { return this; }
    
    @Override
    public boolean hasNext() { return nThis < ja.getSize(); }

    @Override
    public JObject next() { return ja.getObject(nThis++); }
    
    public static void main(String[] args) {
        try{
            String strJSON =
                "{\n" +
                "    \"JO1\" : {\"Key\":\"ValueX\"},\n" +
                "    \"JO2\" : [\n" +
                "        {\"Key\":\"Value1\"},\n" +
                "        {\"Key\":\"Value2\"},\n" +
                "        {\"Key\":\"Value3\"}\n" +
                "    ]\n" +
                "}";
            JObject joAll = new JObject(strJSON);
            for(JObject jo : joAll.getJObjectIteratorForKey("JO1"))
                System.out.println(jo.getStringForKey("Key"));
            for(JObject jo : joAll.getJObjectIteratorForKey("JO2"))
                System.out.println(jo.getStringForKey("Key"));
        }catch(Exception ex){ Debug.getInstance().log(ex); }
    }
}
