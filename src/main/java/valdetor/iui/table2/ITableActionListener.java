/*
 * Receives single-click or double-click actions on a table row and column.
 */
package valdetor.iui.table2;

public interface ITableActionListener
{
	static final int ACTION_SIGLE_CLICK = 1;
	static final int ACTION_DOUBLE_CLICK = 2;
	
	void actionPerformed(ITableModel tableModel, int action, int row, ColumnDefinition columnDefinition);
}
