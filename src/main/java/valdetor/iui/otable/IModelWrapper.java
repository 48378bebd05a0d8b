package valdetor.iui.otable;

/**
 * Interface to wrap any object to the sortable model.
 */
public interface IModelWrapper {
	
	/**
	 * Return Column count.
	 */
	public int getColumnCount();
	/**
	 * Return Row count.
	 */
	public int getRowCount() ;
	/**
	 * Return column-name.
	 * @param columnIndex
	 */
	public String getColumnName(int columnIndex);
	/**
	 * Return class of column.
	 * @param columnIndex
	 */
	public Class getColumnClass(int columnIndex) ;
	/**
	 * Return value at Row and Column.
	 * @param rowIndex
	 * @param columnIndex
	 */
	public Object getValueAt(int rowIndex, int columnIndex) ;	


}
