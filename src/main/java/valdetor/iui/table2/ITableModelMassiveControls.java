package valdetor.iui.table2;

/**
 * Interface for a table model with sort and search controls for large data sets
 */
public interface ITableModelMassiveControls extends ITableModel
{
	/**
	 * Sorting takes a column object, while searching takes a column index.
	 */
	void setSortColumn(ITableModelColumn column);
	int findRowContaining(int nColumn, String strValue);
}
