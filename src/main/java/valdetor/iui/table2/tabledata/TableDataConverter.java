/*
 * Registry from column definition to the converter that produces its display text, filled once
 * when the single lazily created instance is built. Unlike the export registry, CURRENCY and
 * INTEGER get separate converters and DATE_TIME differs from DATE.
 */
package valdetor.iui.table2.tabledata;

import java.util.HashMap;
import java.util.Map;

import valdetor.iui.table2.ColumnDefinition;

public class TableDataConverter {

	private static TableDataConverter one;

	private Map<ColumnDefinition, TableData> allConverters = new HashMap<ColumnDefinition, TableData>();

	public static TableDataConverter getInstance() {
		if (one == null) {
			one = new TableDataConverter();
		}
		return one;
	}

	/**
	 * Gives null for any definition the constructor does not register.
	 */
	public TableData getTableData(ColumnDefinition columnDefinition) {
		return allConverters.get(columnDefinition);
	}

	private TableDataConverter() {
		register(ColumnDefinition.TEXT, new Text());
		register(ColumnDefinition.TEXT_CENTERED, new Text());
		register(ColumnDefinition.TEXT_RIGHT, new Text());
		register(ColumnDefinition.CURRENCY, new Currency());
		register(ColumnDefinition.INTEGER, new Number());
		register(ColumnDefinition.PERCENT, new Percent());
		register(ColumnDefinition.DATE_TIME, new DateTime());
		register(ColumnDefinition.DATE, new Date());
	}

	private void register(ColumnDefinition definition, TableData converter) {
		allConverters.put(definition, converter);
	}

}
