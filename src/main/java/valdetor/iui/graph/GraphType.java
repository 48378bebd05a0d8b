/*
 * Lists the kinds of chart a graph model reports through getGraphType.
 */
package valdetor.iui.graph;

public enum GraphType {
	VERTICAL_BAR,
	HORIZONTAL_BAR,
	STACKED_HORIZONTAL_BAR,
	STACKED_VERTICAL_BAR,
	LINE,
	PIE,
	DONUT,
	MIX_DONUT;
}
