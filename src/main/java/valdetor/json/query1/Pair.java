/*
 * One join condition: the left row's string value under strLHS must equal the right row's string
 * value under strRHS, compared with NString.equals.
 */
package valdetor.json.query1;

import valdetor.json.JObject;
import valdetor.util.NString;

public class Pair {
    String strLHS;
    String strRHS;
    
    public Pair(String strLHS
        , String strRHS){
        this.strLHS = strLHS;
        this.strRHS = strRHS;
    }
    
    public String getLHS(){ return strLHS; }
    public String getRHS(){ return strRHS; }
    
    public boolean isMatch(JObject joLHS , JObject joRHS){
        boolean b;
        String strLHSValue = joLHS.getStringForKey(strLHS);
        String strRHSValue = joRHS.getStringForKey(strRHS);
        // A missing value on either side never matches, so two rows that both lack the key are not
        // joined.
        if(strLHSValue == null || strRHSValue == null) b = false;
        else b = NString.equals(strLHSValue, strRHSValue);
        return b;
    }
}
