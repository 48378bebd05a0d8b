package valdetor.iui.table2;

import java.awt.Color;

/**
 * Holds table styling only. Every field has a default, so a new Style can be used without any
 * setter being called.
 */
public class Style {

	// Table
	boolean bBorderCollapse = true;
	/**
	 * Defaults are collapsed borders, spacing 2, white backgrounds, cyan selection, and black
	 * borders and text.
	 */
	int nBorderSpacing = 2;
	Color colorTableBackground = Color.white;
	Color colorHeadingCellBackground = Color.white;
	Color colorCellBackground = Color.white;
	/**
	 * The selected-cell colour is the only background that differs from white by default.
	 */
	Color colorSelectedCellBackground = Color.cyan;
	Color colorBorder = Color.black;
	Color colorHeadingCellForeground = Color.black;
	Color colorCellForeground = Color.black;
	/**
	 * @return the bBorderCollapse
	 */
	public boolean isBorderCollapse()
	{
		return bBorderCollapse;
	}
	/**
	 * @param bBorderCollapse the bBorderCollapse to set
	 */
	public void setBorderCollapse(boolean bBorderCollapse)
	{
		this.bBorderCollapse = bBorderCollapse;
	}
	/**
	 * @return the nBorderSpacing
	 */
	public int getBorderSpacing()
	{
		return nBorderSpacing;
	}
	/**
	 * @param nBorderSpacing the nBorderSpacing to set
	 */
	public void setBorderSpacing(int nBorderSpacing)
	{
		// No range check is made, so negative or zero spacing is stored as given.
		this.nBorderSpacing = nBorderSpacing;
	}
	/**
	 * @return the colorTableBackground
	 */
	public Color getTableBackgroundColor()
	{
		return colorTableBackground;
	}
	/**
	 * @param colorTableBackground the colorTableBackground to set
	 */
	public void setTableBackgroundColor(Color colorTableBackground)
	{
		// The colour setters store whatever they receive, including null, and the getters hand
		// back that same reference.
		this.colorTableBackground = colorTableBackground;
	}
	/**
	 * @return the colorHeadingCellBackground
	 */
	public Color getHeadingCellBackgroundColor()
	{
		return colorHeadingCellBackground;
	}
	/**
	 * @param colorHeadingCellBackground the colorHeadingCellBackground to set
	 */
	public void setHeadingCellBackgroundColor(Color colorHeadingCellBackground)
	{
		this.colorHeadingCellBackground = colorHeadingCellBackground;
	}
	/**
	 * @return the colorCellBackground
	 */
	public Color getCellBackgroundColor()
	{
		return colorCellBackground;
	}
	/**
	 * @param colorCellBackground the colorCellBackground to set
	 */
	public void setCellBackgroundColor(Color colorCellBackground)
	{
		this.colorCellBackground = colorCellBackground;
	}
	/**
	 * @return the colorSelectedCellBackground
	 */
	public Color getSelectedCellBackgroundColor()
	{
		return colorSelectedCellBackground;
	}
	/**
	 * @param colorSelectedCellBackground the colorSelectedCellBackground to set
	 */
	public void setSelectedCellBackgroundColor(Color colorSelectedCellBackground)
	{
		this.colorSelectedCellBackground = colorSelectedCellBackground;
	}
	/**
	 * @return the colorBorder
	 */
	public Color getBorderColor()
	{
		return colorBorder;
	}
	/**
	 * @param colorBorder the colorBorder to set
	 */
	public void setBorderColor(Color colorBorder)
	{
		this.colorBorder = colorBorder;
	}
	/**
	 * @return the colorHeadingCellForeground
	 */
	public Color getHeadingCellForegroundColor()
	{
		return colorHeadingCellForeground;
	}
	/**
	 * @param colorHeadingCellForeground the colorHeadingCellForeground to set
	 */
	public void setHeadingCellForegroundColor(Color colorHeadingCellForeground)
	{
		this.colorHeadingCellForeground = colorHeadingCellForeground;
	}
	/**
	 * @return the colorCellForeground
	 */
	public Color getCellForegroundColor()
	{
		return colorCellForeground;
	}
	/**
	 * @param colorCellForeground the colorCellForeground to set
	 */
	public void setCellForegroundColor(Color colorCellForeground)
	{
		this.colorCellForeground = colorCellForeground;
	}
	
}
