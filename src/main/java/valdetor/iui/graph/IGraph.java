/*
 * Lets a graph component receive the model that supplies its data and settings.
 */
package valdetor.iui.graph;

import valdetor.iui.graph.model.IGraphModel;

public interface IGraph {
	public void setGraphModel (IGraphModel graphModel);

}
