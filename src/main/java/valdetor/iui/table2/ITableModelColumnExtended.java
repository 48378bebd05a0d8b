package valdetor.iui.table2;

import java.awt.Color;

/**
 * Extends ITableModelColumn with per-row tooltip text and colours.
 */

public interface ITableModelColumnExtended extends ITableModelColumn
{
	/**
	 * All three lookups take a row, so values may differ between rows.
	 */
	String getToolTip(int nRow);
	Color getTipForegroundColor(int nRow);
	Color getTipBackgroundColor(int nRow);
	
}
