/*
 * Defines how a table records selected rows, columns and cells: read the current lists, add or
 * remove one entry, or test whether a given row, column or cell is selected.
 */
package valdetor.iui.table2;

import java.util.List;

public interface ISelectionModel {
	List<Integer> getSelectedRows();
	List<ITableModelColumn> getSelectedColumns();
	List<ISelectedCell> getSelectedCells();

	void addSelectedRow(int row);
	void addSelectedColumn(ITableModelColumn selectedColumn);
	void addSelectedCell(ISelectedCell selectedCell);
 
	void removeSelectedRow(int row);
	void removeSelectedColumn(ITableModelColumn selectedColumn);
	void remvoeSelectedCell(ISelectedCell selectedCell);
	
	boolean isRowSelected(int row);
	boolean isColumnSelected(ITableModelColumn column);
	boolean isCellSelected(ISelectedCell cell);
}
