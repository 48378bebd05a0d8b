/*
 * Defines a table that takes a model, layout, editor registry and style, reports its UI
 * environment, controls whether rows or cells may be selected, and notifies action listeners.
 */
package valdetor.iui.table2;

import valdetor.iui.UIEnvironment;

public interface ITable {

	UIEnvironment getEnvironment();

	void setModel(ITableModel model );

	void setTableLayout( ILayout layout );
	ILayout getTableLayout();

	void setColumnRegistry(ColumnRegistry columnRegistry);

	void setAllowSelection(boolean allowSelection);
	boolean isAllowSelection();

	void setAllowCellSelection(boolean allowCellSelection);
	boolean isAllowCellSelection();

	ISelectionModel getSelectionModel();

	void setStyle(Style style);

	Style getStyle();
	void addTableActionListener (ITableActionListener iTableActionListener);
}
