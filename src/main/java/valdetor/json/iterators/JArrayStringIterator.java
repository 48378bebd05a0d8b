/*
 * Lets a for-each loop walk a JArray's elements as strings by index. iterator() returns this and
 * the cursor nThis never resets, so a new instance is needed for each pass. main parses an inline
 * document and prints the values found under JO1 and JO2.
 */
package valdetor.json.iterators;

import java.util.Iterator;

import valdetor.json.JArray;
import valdetor.json.JObject;
import valdetor.util.Debug;

public class JArrayStringIterator implements Iterable<String>,Iterator<String> {
    JArray ja;
    int nThis = 0;
    
    public JArrayStringIterator(JArray ja){
        this.ja = ja;
    }

    @Override
    public Iterator<String> iterator() { return this; }
    
    @Override
    public boolean hasNext() { return nThis < ja.getSize(); }

    @Override
    public String next() { return ja.getString(nThis++); }
    
    public static void main(String[] args) {
        try{
            String strJSON =
                "{\n" +
                "    \"JO1\" : \"ValueX\",\n" +
                "    \"JO2\" : [\n" +
                "        \"Value1\",\n" +
                "        \"Value2\",\n" +
                "        \"Value3\"\n" +
                "    ]\n" +
                "}";
            JObject joAll = new JObject(strJSON);
            for(String value : joAll.getStringIteratorForKey("JO1"))
                System.out.println(value);
            for(String value : joAll.getStringIteratorForKey("JO2"))
                System.out.println(value);
        }catch(Exception ex){ Debug.getInstance().log(ex); }
    }
}
