/*
 * Converts a cell value to a BigDecimal for export, never returning null: BigDecimal passes
 * through, strings are parsed, and null, unparseable text or other types give zero.
 */
package valdetor.iui.table2.excel;

import java.math.BigDecimal;

import valdetor.math.BDMath;

public class Number implements ExcelData {

	@Override
	public BigDecimal getValue(Object initValue) {
		if (initValue == null) {
			return BigDecimal.ZERO;		
		}
		
		if (initValue instanceof String) {
			BigDecimal number = BDMath.convertFromDecimalFormat((String) initValue);
			if (number == null) {
				return BigDecimal.ZERO;
			} else {
				return number;
			}
		}
		
		// An Integer is turned into text and parsed like a string.
		if (initValue instanceof Integer) {
			Integer num = (Integer) initValue;
			BigDecimal number = BDMath.convertFromDecimalFormat(String.valueOf(num));
			if (number == null) {
				return BigDecimal.ZERO;
			} else {
				return number;
			}
		}
		
		if (initValue instanceof BigDecimal) {
			return (BigDecimal) initValue;
		}
		
		return BigDecimal.ZERO;
	}
	
	

}
