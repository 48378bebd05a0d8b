/*
 * Adds to a graph model a URI per click index, singly or as a map.
 */
package valdetor.iui.graph.model;

import java.util.Map;

public interface IClickableGraphModel extends IGraphModel {
	
	public String getUri(int clickIndex);
	
	public Map<Integer, String> getAllUris();

}
