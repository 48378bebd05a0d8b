/*
 * Exposes one position of each row's string array in a StringTableModel as a read-only text
 * column.
 */
package valdetor.iui.table2.str;

import valdetor.iui.table2.ColumnDefinition;
import valdetor.iui.table2.ITableModelColumn;

public class StringColumn implements ITableModelColumn {
	StringTableModel model;
	int nOffset;
	String strName;

	public StringColumn(StringTableModel model, int nOffset, String strName) {
		this.model = model;
		this.nOffset = nOffset;
		this.strName = strName;
	}

	@Override
	public String getColumnName() {
		return strName;
	}

	@Override
	public ColumnDefinition getColumnDefinition() {
		return ColumnDefinition.TEXT;
	}

	/**
	 * Returns null when the row or offset is out of range or the row array is null, so offset 3 on
	 * a three-element row gives null.
	 */
	@Override
	public Object getValueAt(int nRow) {
		Object o = null;
		if (nRow >= 0 && nRow < model.alRows.size()) {
			String[] astr = model.alRows.get(nRow);
			if (astr != null && nOffset >= 0 && nOffset < astr.length) {
				o = astr[nOffset];
			}
		}
		return o;

	}

	@Override
	public void setValueAt(Object o, int nRow) {
		throw new UnsupportedOperationException("Not supported yet.");
	}
}
