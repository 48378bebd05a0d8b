/*
 * Renders a value as date-and-time text with DateUtil.getOasisDateTimeStandard: null shows "-",
 * dates are formatted, strings are parsed, and other types show a single space.
 */
package valdetor.iui.table2.tabledata;

import valdetor.util.DateUtil;
import valdetor.util.NString;

public class DateTime extends TableData {

	@Override
	public String getValue(Object value) {
		if (value == null) {
			return "-";
		} 
		if (value instanceof String) {
			return convertStringToOasisDateTimeStandard(value);
		}
		
		if (value instanceof java.util.Date) {
			return convertDateToOasisDateTimeStandard(value);
		}
		
		return " ";
	}

	private String convertDateToOasisDateTimeStandard(Object value) {
		java.util.Date dateValue = (java.util.Date) value;
		return DateUtil.getOasisDateTimeStandard(dateValue);
	}

	private String convertStringToOasisDateTimeStandard(Object value) {
		String data = (String) value;
		if (NString.isBlank(data)) {
			return " ";
		}
		
		// Dots are replaced by colons through NString.replaceAll before parsing; if neither parser
		// accepts the result, the caller's original text, without that replacement, is returned.
		if (data.contains(".")) {
			data = NString.replaceAll(data, ".", ":");
		}

		java.util.Date dateBaseStandardDate = DateUtil.parseToDatabaseStandard(data);
		if (dateBaseStandardDate != null) {
			return DateUtil.getOasisDateTimeStandard(dateBaseStandardDate);
		}
		
		java.util.Date humanReadableDate = DateUtil.parseToHumanReadable(data);
		if (humanReadableDate != null) {
			return DateUtil.getOasisDateTimeStandard(humanReadableDate);
		}

		return (String) value;
	}

}
