/*
 * Lazily created singleton that looks up a shared OutputStyles instance by the implementing
 * class's simple name, such as "HumanReadableCurrency". An unknown name gives null.
 */
package valdetor.outputstyles;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class OutputStylesFactory {
    
    public static OutputStylesFactory style = null;
    private static final Map<String, OutputStyles> styles;
    
    static{
        Map<String, OutputStyles> temp = new HashMap<>();
        
        temp.put(HumanReadableCurrency.class.getSimpleName(), new HumanReadableCurrency());
        
        // The unmodifiable wrapper makes the set of registered styles fixed once the class has
        // loaded.
        styles = Collections.unmodifiableMap(temp);
        
    }
    
    public static OutputStylesFactory getInstance() {
        if(style == null) {
            style = new OutputStylesFactory();
        }
        return style;
    }
    
    public OutputStyles getOutputStyle(String className) {
        return styles.get(className);
    }
}
