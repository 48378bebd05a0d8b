/*
 * Builds a left outer join between a JArrayTable's array and a second JArray. addOn adds key
 * equality conditions, and two rows match only when every condition holds. joinOuter then builds a
 * new table with one row per left row.
 */
package valdetor.json.query1;

import java.util.ArrayList;
import java.util.List;

import valdetor.json.JArray;
import valdetor.json.JObject;
import valdetor.json.JValue;
import valdetor.util.Debug;

public class Join {
    JArrayTable tool;
    JArray jaRHS;
    List<Pair> alMatches = new ArrayList<>();
    
    public Join(JArrayTable tool , JArray ja){
        this.tool = tool;
        jaRHS = ja;
    }
    
    public void addOn(String strLHS , String strRHS){ alMatches.add(new Pair(strLHS, strRHS)); }
    
    public boolean isMatch(JObject joLHS , JObject joRHS){
        // Starting from the emptiness check means an empty condition list matches nothing rather
        // than everything.
        boolean b = !alMatches.isEmpty();
        for(Pair m : alMatches){
            if(!m.isMatch(joLHS, joRHS)){
                b = false;
                break;
            }
        }
        return b;
    }
    
    // Every LHS row is kept; keys from matching RHS rows are added where the row lacks them.
    public JArrayTable joinOuter(){
        // When addOn was never called, the method logs a message and returns null, so callers must
        // check the result.
        JArrayTable table = null;
        if(alMatches.isEmpty()){
            Debug.getInstance().log("JArraJoin.join(): no match list.");
        }else{
            table = new JArrayTable();
            JArray jaLHS = tool.getJArray();
            for(int nRowLHS = 0; nRowLHS < jaLHS.getSize(); nRowLHS++){
                JObject joLHS = jaLHS.getObject(nRowLHS);
                // A new object for each row keeps the left array's objects free of added keys.
                JObject joT = new JObject();
                table.getJArray().add(joT);
                for(String strKey : joLHS.getKeys()){
                    JValue value = joLHS.getForKey(strKey);
                    joT.set(strKey, value);
                }
                // Every right row is tested against each left row. Left values win, and among
                // matching right rows the first to supply a key wins. With addOn("id","id"), left
                // {id:1,a:x} and right rows {id:1,b:y} then {id:1,b:z} give {id:1,a:x,b:y}. A left
                // row with no match keeps only its own keys.
                for(int nRowRHS = 0; nRowRHS < jaRHS.getSize(); nRowRHS++){
                    JObject joRHS = jaRHS.getObject(nRowRHS);
                    if(isMatch(joLHS, joRHS)){
                        for(String strKey : joRHS.getKeys()){
                            if(!joT.hasKey(strKey)){
                                JValue value = joRHS.getForKey(strKey);
                                joT.set(strKey, value);
                            }
                        }
                    }
                }
            }
        }
        return table;
    }
}
