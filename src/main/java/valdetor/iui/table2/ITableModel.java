/*
 * Defines a table model as a list of named columns and a row count, with an internal and an
 * external URI kept per row.
 */
package valdetor.iui.table2;

import java.util.List;

/**
 * Interface for a Table Model.
 */
public interface ITableModel
{

	List<ITableModelColumn> getColumns();

	ITableModelColumn getColumn(String strColumnName);

	ITableModelColumn getColumn(int nColumn);

	String getRowUri(int nRow);

	void setRowUri(int nRow, String uri);

	String getExternalRowUri(int nRow);

	void setExternalRowUri(int nRow, String uri);

	boolean hasExternalUri();

	int getRowCount();

}
