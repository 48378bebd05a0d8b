package valdetor.iui.table2.tabledata;

import java.math.BigDecimal;

import valdetor.math.BDMath;
import valdetor.util.Styles;

public class Percent extends TableData {

	@Override
	public String getValue(Object value) {
		if (value == null) {
			return "-";
		}
		
		if (value instanceof String) {
			return getPercentageFromString(value);
		}
		
		if (value instanceof BigDecimal) {
			return getPercentageFromBigDecimal(value);
		}

		return getDefaultValue();
	}

	/**
	 * Shared fallback so unparseable text and unknown types render the same.
	 */
	private String getDefaultValue() {
		return Styles.getInstance().P2Format100(BigDecimal.ZERO);
	}

	private String getPercentageFromBigDecimal(Object value) {
		BigDecimal percentage = (BigDecimal) value;
		
		return Styles.getInstance().P2Format100(percentage);
	}

	private String getPercentageFromString(Object value) {
	    String number = (String) value;
		BigDecimal percentage = BDMath.convertFromDecimalFormat(number);
		
		if (percentage == null) {
			return getDefaultValue();
		}
		else {
			return Styles.getInstance().P2Format100(percentage);
		}
	}
	
}
