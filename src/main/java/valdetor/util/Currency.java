/*
 * Formats amounts with the default locale's currency format, treating a null BigDecimal as zero. A
 * second formatter drops the decimals.
 */
package valdetor.util;

import java.math.BigDecimal;
import java.text.NumberFormat;

public class Currency {
	private static NumberFormat cf = NumberFormat.getCurrencyInstance();
	private static NumberFormat cfND= NumberFormat.getCurrencyInstance();


	public static String format(BigDecimal bd) {
		if(bd==null) {
			bd=BigDecimal.ZERO;
		}
		return cf.format(bd);
	}

	public static String format(double d) {
		return cf.format(d);
	}

	public static String formatNoDecimals(BigDecimal bd) {
		// The fraction limit is reset on every call, and the formatter's default half-even
		// rounding turns 2.5 into 2 and 3.5 into 4.
		cfND.setMaximumFractionDigits(0);
		if(bd==null) {
			bd=BigDecimal.ZERO;
		}
		return cfND.format(bd);
	}

	public static String formatNoDecimals(double d) {
		cfND.setMaximumFractionDigits(0);
		return cfND.format(d);
	}

}
