/*
 * Keeps a table as a list of string arrays plus a list of named columns, each column reading one
 * offset of every row. Columns and rows can be added in any order, since columns read the rows
 * only when asked; row URIs are not stored and external URIs are reported absent.
 */
package valdetor.iui.table2.str;

import java.util.ArrayList;
import java.util.List;

import valdetor.iui.table2.ITableModel;
import valdetor.iui.table2.ITableModelColumn;

public class StringTableModel implements ITableModel {

	ArrayList<ITableModelColumn> alColumns = new ArrayList<ITableModelColumn>();
	ArrayList<String[]> alRows = new ArrayList<String[]>();

	@Override
	public List<ITableModelColumn> getColumns() {
		return alColumns;
	}

	@Override
	public ITableModelColumn getColumn(String strName) {
		// Returns the first column whose name matches, or null if none does.
		ITableModelColumn col = null;
		for (ITableModelColumn cT : alColumns) {
			if (cT.getColumnName().equals(strName)) {
				col = cT;
				break;
			}
		}
		return col;
	}

	@Override
	public ITableModelColumn getColumn(int nCol) {
		return alColumns.get(nCol);
	}

	@Override
	public String getRowUri(int rowIndex) {
		return null;
	}
	
	@Override
	public void setRowUri(int rowIndex, String uri) {}

	@Override
	public String getExternalRowUri(int rowIndex) {
		return null;
	}

	@Override
	public void setExternalRowUri(int rowIndex, String externalUri) {}

	@Override
	public boolean hasExternalUri() {
		return false;
	}

	@Override
	public int getRowCount() {
		return alRows.size();
	}

	public void addRow(String[] strs) {
		alRows.add(strs);
	}

	public void addColumn(int nOffset, String strName) {
		alColumns.add(new StringColumn(this, nOffset, strName));
	}
}
