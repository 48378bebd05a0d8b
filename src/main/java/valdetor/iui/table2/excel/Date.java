/*
 * Converts a cell value to java.util.Date for export: dates pass through, text is parsed, and null
 * and other types give null.
 */
package valdetor.iui.table2.excel;

import valdetor.util.DateUtil;
import valdetor.util.NString;

public class Date implements ExcelData {

	@Override
	public java.util.Date getValue(Object value) {
		if (value == null) {
			return null;
		}
		
		if (value instanceof String) {
			return convertStringToOasisDateTimeStandard(value);
		}
		
		if (value instanceof java.util.Date) {
			return (java.util.Date) value;
		}
		
		return null;
	}
	
	private java.util.Date convertStringToOasisDateTimeStandard(Object value) {
		String data = (String) value;
		if (NString.isBlank(data)) {
			return null;
		}

		// The database-standard parse wins; the human-readable parse runs only if it gives null,
		// and its own null passes through.
		java.util.Date dateBaseStandardDate = DateUtil
				.parseToDatabaseStandard(data);
		if (dateBaseStandardDate != null) {
			return dateBaseStandardDate;
		}

		return DateUtil.parseToHumanReadable(data);
	}

}
