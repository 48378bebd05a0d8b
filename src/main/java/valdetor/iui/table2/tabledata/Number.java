package valdetor.iui.table2.tabledata;

import java.math.BigDecimal;
import java.text.NumberFormat;

/**
 * Formats numbers for display in a table.
 *
 */
public class Number extends TableData {

	/**
	 * Uses the default-locale format, so separators follow the JVM locale. Strings pass through
	 * unformatted, and other types use toString.
	 */
	private NumberFormat fmt = NumberFormat.getNumberInstance();

	/**
	 * It takes an object and determines if the object is a {@link BigDecimal} or
	 * a {@link String}
	 * 
	 * @param initValue
	 *            object that needs to be formatted based on its type
	 */
	@Override
	public String getValue(Object initValue) {
		if (initValue == null) {
			return "-";
		}
		
		if (initValue instanceof String) {
			return (String) initValue;
		}
		
		if (initValue instanceof BigDecimal) {
			return fmt.format(initValue);
		}
		
		return initValue.toString();
	}
}
