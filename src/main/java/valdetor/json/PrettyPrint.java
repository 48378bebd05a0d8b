/*
 * Writes a JObject into a StringBuilder as indented JSON. Objects and arrays are walked
 * recursively, with the depth passed down so each nested entry is indented one level deeper than
 * its container. Scalar values are written through their own getJSON. main reads one fixed input
 * file, parses it, and writes the indented result to Data2.json in the working directory.
 */
package valdetor.json;

import java.io.File;

import valdetor.io.RWFile;
import valdetor.util.Debug;

/**
 * Writes a JObject as indented JSON; objects and arrays with more than
 * one entry put each entry on its own line.
 */
public class PrettyPrint {
    /**
     * Spaces per depth level; startLine at depth 3 writes a newline and then 6 spaces.
     */
    int nTabSpaces = 2;
    
    public void print(JObject jo , StringBuilder sb){
        print(jo , sb , 0);
    }
    
    void startLine(StringBuilder sb , int nDepth){
        sb.append('\n');
        for(int n = nDepth * nTabSpaces; n > 0; n--) sb.append(' ');
    }
    
    void print(JArray ja , StringBuilder sb , int nDepth){
        // A container with zero or one entry stays on one line. Two entries at depth 0 give "[", a
        // newline, 2 spaces, the first entry, ",", a newline, 2 spaces, the second entry, a
        // newline, then "]".
        boolean bPretty = ja.alValues.size() > 1;
        sb.append("[");
        if(bPretty) startLine(sb, nDepth + 1);
        boolean bFirst = true;
        for(JValue val : ja.alValues){
            if(bFirst) bFirst = false;
            else {
                sb.append(",");
                if(bPretty) startLine(sb, nDepth + 1);
            }
            print(val , sb , nDepth + 1);
        }
        // The closing bracket goes back to the container's own depth, so it lines up with the line
        // that opened it.
        if(bPretty) startLine(sb, nDepth);
        sb.append("]");
    }
    
    void print(JObject jo , StringBuilder sb , int nDepth){
        // Line breaking depends on the map's size, while the entries come from getPairs.
        boolean bPretty = jo.map.size() > 1;
        sb.append("{");
        if(bPretty) startLine(sb, nDepth + 1);
        boolean bFirst = true;
        for(JPair p : jo.getPairs()){
            if(bFirst) bFirst = false;
            else {
                sb.append(",");
                if(bPretty) startLine(sb, nDepth + 1);
            }
            print(p , sb , nDepth + 1);
        }
        if(bPretty) startLine(sb, nDepth);
        sb.append("}");
    }
    
    /**
     * The value is printed at the pair's depth, so a nested object or array under this key indents
     * from the key's level.
     */
    void print(JPair pair , StringBuilder sb , int nDepth){
        pair.strKey.getJSON(sb);
        sb.append(":");
        print(pair.value , sb , nDepth);
    }
    
    /**
     * Only objects and arrays recurse. Scalars write themselves through getJSON and never break
     * lines; a missing value prints as null.
     */
    void print(JValue val , StringBuilder sb , int nDepth){
        if(val == null) sb.append("null");
        else if(val instanceof JObject) print((JObject) val , sb , nDepth);
        else if(val instanceof JArray) print((JArray) val , sb , nDepth);
        else val.getJSON(sb);
    }
    
    /**
     * Exceptions are logged through Debug rather than thrown, so a missing or malformed input file
     * ends the run without output.
     */
    public static void main(String[] args) {
        try{
            JObject jo = new JObject(getString());
            StringBuilder sb = new StringBuilder();
            new PrettyPrint().print(jo, sb);
            File file = new File("Data2.json");
            RWFile.writeString(file, sb.toString());
        }catch(Exception ex){ Debug.getInstance().log(ex); }
    }
    
    static String getString() throws Exception {
        File file = new File("/Users/sampleuser/projects/sample/Data.json");
        return RWFile.readString(file);
    }
}
