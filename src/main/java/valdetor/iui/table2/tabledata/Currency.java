package valdetor.iui.table2.tabledata;

import java.math.BigDecimal;

import valdetor.math.BDMath;
import valdetor.util.Styles;

/**
 * Null shows "-". Unparseable text and unsupported types show zero, formatted through the same
 * CFormat4.
 */
public class Currency extends TableData {

	@Override
	public String getValue(Object initValue) {
		if (initValue == null) {
			return "-";
		}
		
		if (initValue instanceof String) {
			BigDecimal number = BDMath.convertFromDecimalFormat((String) initValue);
			if (number == null) {
				return Styles.getInstance().CFormat4(BigDecimal.ZERO);
			} else {
				return Styles.getInstance().CFormat4(number);
			}
		}
		
		if (initValue instanceof BigDecimal) {
			BigDecimal currency = (BigDecimal) initValue;
			return Styles.getInstance().CFormat4(currency);
		}
		
		return Styles.getInstance().CFormat4(BigDecimal.ZERO);
	}
}
