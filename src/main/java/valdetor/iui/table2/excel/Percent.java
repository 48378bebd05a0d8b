/*
 * Converts a cell value to a BigDecimal percentage for export: BigDecimal passes through
 * unchanged, text is parsed and multiplied by BDMath.ONE_HUNDRED, null gives null and other types
 * give zero.
 */
package valdetor.iui.table2.excel;

import java.math.BigDecimal;

import valdetor.math.BDMath;

public class Percent implements ExcelData {

	@Override
	public BigDecimal getValue(Object value) {
		if (value == null) {
			return null;
		}
		if (value instanceof String) {
			return getPercentageFromString(value);
		}
		if (value instanceof BigDecimal) {
			return (BigDecimal) value;
		}

		return BigDecimal.ZERO;
	}

	private BigDecimal getPercentageFromString(Object value) {
		String number = (String) value;
		BigDecimal percentage = BDMath.convertFromDecimalFormat(number);
		
		return BDMath.multiply(percentage, BDMath.ONE_HUNDRED);
	}
}
