/*
 * Holds a registry from column definition to the converter that prepares values for export, filled
 * once when the single lazily created instance is built. Callers get the instance, look up a
 * definition and call getValue on the result.
 */
package valdetor.iui.table2.excel;

import java.util.HashMap;
import java.util.Map;

import valdetor.iui.table2.ColumnDefinition;

public class ExcelConverter {

	private static ExcelConverter one;

	private Map<ColumnDefinition, ExcelData> allConverters = new HashMap<ColumnDefinition, ExcelData>();

	public static ExcelConverter getInstance() {
		if (one == null) {
			one = new ExcelConverter();
		}
		return one;
	}

	/**
	 * Gives null for any definition the constructor does not register.
	 */
	public ExcelData getExcelData(ColumnDefinition columnDefinition) {
		return allConverters.get(columnDefinition);
	}

	private ExcelConverter() {
		register(ColumnDefinition.TEXT, new Text());
		register(ColumnDefinition.TEXT_CENTERED, new Text());
		register(ColumnDefinition.TEXT_RIGHT, new Text());
		register(ColumnDefinition.CURRENCY, new Number());
		register(ColumnDefinition.INTEGER, new Number());
		register(ColumnDefinition.PERCENT, new Percent());
		register(ColumnDefinition.DATE_TIME, new Date());
		register(ColumnDefinition.DATE, new Date());
	}

	private void register(ColumnDefinition definition, ExcelData converter) {
		allConverters.put(definition, converter);
	}

}
