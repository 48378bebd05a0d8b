/*
 * Holds one unchangeable chart value as a BigDecimal with its background colour, built from a
 * BigDecimal, Integer or String.
 */
package valdetor.iui.graph.data;

import java.awt.Color;
import java.math.BigDecimal;
import java.math.RoundingMode;

public class GraphNumber implements IGraphData {
	
	private final BigDecimal value;
	private final Color backGroundColor;
	
	public GraphNumber(final BigDecimal bNumber, final Color color) {
		// Only this constructor rounds, to two places half up: 3.14159 becomes 3.14 and 2.005
		// becomes 2.01, while the Integer and String forms keep their own scale.
		this.value = bNumber.setScale(2, RoundingMode.HALF_UP);
		this.backGroundColor = color;
	}//GraphNumber()
	
	public GraphNumber(final Integer iNumber, final Color color) {
		this.value = new BigDecimal(iNumber);
		this.backGroundColor = color;
	}//GraphNumber()
	
	public GraphNumber(final String sNumber, final Color color) {
		this.value = new BigDecimal(sNumber);
		this.backGroundColor = color;
	}//GraphNumber()
	
	@Override
	public BigDecimal getValue() {
		return this.value;
	}//getValue()
	
	@Override
	public Color getBackGroundColor() {
		return this.backGroundColor;
	}//getBackGroundColor()
	
}//class
