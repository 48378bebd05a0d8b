package valdetor.iui.graph.options;

import java.util.HashMap;
import java.util.Map;

/**
 * Options for the graph.
 */
public class GraphOptions {

	/**
	 * Holds at most one value per option key.
	 */
	private Map<GraphOption,String> options;
	
	/**
	 * Create new Option.
	 */
	public GraphOptions() {
		options = new HashMap<GraphOption,String>();		
	}

	/**
	 * Set a option. 
	 * @param key option-key
	 * @param value option-value (java string-value)
	 */
	public void setOption(GraphOption key, String value) {
		// Setting a key again replaces its earlier value.
		options.put(key, value);
	}
	
	/**
	 * Return a option.
	 * @param key option-key
	 * @return option-value
	 */
	public String getOption(GraphOption key) {
		// Returns null for an option that was never set.
		return options.get(key);
	}
	
	/**
	 * Return options are set.
	 * @return option flag
	 */
	public boolean hasOptions() {
		return !options.isEmpty();
	}	
}
