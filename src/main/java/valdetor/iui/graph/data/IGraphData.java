/*
 * Gives each chart value its number and its background colour.
 */
package valdetor.iui.graph.data;

import java.awt.Color;
import java.math.BigDecimal;

public interface IGraphData {
	
	public BigDecimal getValue();
	
	public Color getBackGroundColor();

}
