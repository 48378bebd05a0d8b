package valdetor.iui.table2;

/**
 * Interface for a table model column.
 */
public interface ITableModelColumn
{
	String getColumnName();

	/**
	 * The definition also gives the column's JavaScript data type.
	 */
	ColumnDefinition getColumnDefinition();

	/*
	 * @return the object at the row index, for this column.
	 */
	Object getValueAt(int nRowIndex);

	void setValueAt(Object obj, int nRowIndex);
}
