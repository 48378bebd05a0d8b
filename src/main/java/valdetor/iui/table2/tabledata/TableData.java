/*
 * Base for converters that turn one cell value into display text.
 */
package valdetor.iui.table2.tabledata;

public abstract class TableData {
	public abstract String getValue(Object value);
}
