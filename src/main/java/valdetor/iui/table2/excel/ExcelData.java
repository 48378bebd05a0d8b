/*
 * Contract for turning one raw cell value into its export form.
 */
package valdetor.iui.table2.excel;

public interface ExcelData {
	Object getValue(Object value);
}
