/*
 * Renders a value as date text through DateUtil.getOasisDateStandard: null shows "-", dates are
 * formatted, strings are parsed, and other types show a single space.
 */
package valdetor.iui.table2.tabledata;

import valdetor.util.DateUtil;
import valdetor.util.NString;

public class Date extends TableData {

	@Override
	public String getValue(Object initValue) {
		if (initValue == null) {
			return "-";
		} 
		
		if (initValue instanceof String) {
			return convertStringToOasisDatetandard(initValue);
		}
		
		if (initValue instanceof java.util.Date) {
			return convertDateToOasisDateStandard(initValue);
		}
		
		return " ";
	}
	
	private String convertDateToOasisDateStandard(Object initValue) {
		java.util.Date dateValue = (java.util.Date) initValue;
		return DateUtil.getOasisDateStandard(dateValue);
	}

	/**
	 * Blank text shows a space; otherwise the database-standard parse is tried before the
	 * human-readable one, and text neither can read is returned unchanged.
	 */
	private String convertStringToOasisDatetandard(Object initValue) {
		String data = (String) initValue;
		if (NString.isBlank(data)) {
			return " ";
		}
		
		java.util.Date dateBaseStandardDate = DateUtil.parseToDatabaseStandard(data);
		if (dateBaseStandardDate != null) {
			return DateUtil.getOasisDateStandard(dateBaseStandardDate);
		}
		
		java.util.Date humanReadableDate = DateUtil.parseToHumanReadable(data);
		if (humanReadableDate != null) {
			return DateUtil.getOasisDateStandard(humanReadableDate);
		}
		
		return data;
	}
	
}
