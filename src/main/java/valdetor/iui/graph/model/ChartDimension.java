/*
 * Reports a chart's height and width, with protected defaults of 40 and 80.
 */
package valdetor.iui.graph.model;

public abstract class ChartDimension {
	
	protected static int DEFAULT_HEIGHT = 40;
	protected static int DEFAULT_WIDTH = 80;
	
	public abstract int getHeight();
	public abstract int getWidth();

}
