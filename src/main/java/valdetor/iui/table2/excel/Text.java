package valdetor.iui.table2.excel;

import valdetor.util.DateUtil;
import valdetor.util.NString;

public class Text implements ExcelData {

	@Override
	public String getValue(Object initValue) {
		// A Date is first rendered as text so that the blank check below also applies to it.
		if (initValue instanceof java.util.Date) {
			java.util.Date d = (java.util.Date) initValue;
			initValue = DateUtil.getOasisDateTimeStandard(d);
		}
		
		// Null or blank text exports as "N/A"; any other value, such as a number, as its text.
		if (initValue == null || NString.isBlank(initValue.toString()) || initValue.toString().trim().equals("")) {
			return "N/A";
		}
		
		else {
			return initValue.toString();
		}
	}
	
}
