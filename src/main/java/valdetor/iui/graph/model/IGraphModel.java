/*
 * Supplies what a graph needs to draw: its name, chart type, data sets, labels, options, size and
 * legend.
 */
package valdetor.iui.graph.model;

import java.util.List;

import valdetor.iui.graph.GraphType;
import valdetor.iui.graph.model.legend.Legend;
import valdetor.iui.graph.options.GraphOptions;

public interface IGraphModel {
	
	public String getName();
	
	public GraphType getGraphType();
	
	/**
	 * Each data set holds one series of values and can be marked hidden.
	 */
	public List<GraphDataSet> getDataSets();
	
	public List<String> getDataLabels();
	
	public GraphOptions getOptions();
	
	public ChartDimension getDimensions();
	
	public Legend getLegend();
	
}
