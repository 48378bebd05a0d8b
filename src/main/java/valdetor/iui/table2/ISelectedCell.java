/*
 * Identifies one selected cell by its column and row index.
 */
package valdetor.iui.table2;

public interface ISelectedCell {
	ITableModelColumn getColumn();

	int getRow();
}
