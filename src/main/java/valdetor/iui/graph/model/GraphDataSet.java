package valdetor.iui.graph.model;

import java.util.ArrayList;
import java.util.List;

import valdetor.iui.graph.data.IGraphData;

public class GraphDataSet {

	private List<IGraphData> dataset;
	private boolean isHidden = false;
	/**
	 * Stays null until withLabels or setLabels is called.
	 */
	private List<String> labels;	// When a Graph data used for encoding can't use java enums this hold the label for the enum in sequence

	public GraphDataSet() {
		this.dataset = new ArrayList<>();
	}//GraphDataSet()

	public GraphDataSet(final List<IGraphData> data) {
		// Keeps the caller's list itself, so addGraphData changes that list. An unmodifiable list
		// makes addGraphData throw.
		this.dataset = data;
	}//GraphDataSet()

	/**
	 * Returns this so it can be chained after a constructor.
	 */
	public GraphDataSet withLabels (final List<String> labels) {
		this.labels = labels;
		return this;
	}//withLabels()

	public void addGraphData(final IGraphData graphData) {
		this.dataset.add(graphData);
	}//addGraphData()

	public List<IGraphData> getData(){
		return this.dataset;
	}//getData()

	public void setLabels(final List<String> labels) {
		this.labels = labels;
	}//setLabels()

	public List<String> getLabel() {
		return this.labels;
	}//getLabel()

	public boolean isHidden() {
		return isHidden;
	}//isHidden

	public void setHidden(final boolean isHidden) {
		this.isHidden = isHidden;
	}

}//class
