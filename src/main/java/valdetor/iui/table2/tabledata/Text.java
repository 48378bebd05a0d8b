/*
 * Renders a value as display text: dates go through DateUtil.getOasisDateTimeStandard, Integers
 * become their decimal text, and null or blank text shows "-".
 */
package valdetor.iui.table2.tabledata;

import valdetor.util.DateUtil;
import valdetor.util.NString;

public class Text extends TableData {

	@Override
	public String getValue(Object text) {
		if (text instanceof java.util.Date) {
			java.util.Date d = (java.util.Date) text;
			text = DateUtil.getOasisDateTimeStandard(d);
		}
		
		if (text instanceof Integer) {
			Integer i = (Integer)text;
			text = Integer.toString(i.intValue());
		}

		if (text == null || NString.isBlank((String) text)
				|| ((String) text).trim().equals("")) {
			return "-";
		}

		else
			return (String) text;
	}

}
