/*
 * Turns amounts, numbers, ratios, dates and times into display strings, and parses two date forms
 * back, through one shared instance that getInstance creates on first use. Each formatter is a
 * field built once with the instance. The constructor narrows the fraction digits of cfND, pf2 and
 * pf4, and cf4 is built on the first CFormat4 call. Most methods return an empty string for null
 * input, while the two-operand percent methods return "0%" for a null or zero divisor. DTFormat
 * and SDateTimeFormat join the date text from DateUtil with one of the time formats, separated by
 * a space.
 */
package valdetor.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Singleton - can't be created from outside
 * 
 */
public class Styles {
	/**
	 * Stays null until the first getInstance call creates the instance.
	 */
	private static Styles styles = null;

	public static Styles getInstance() {
		if (styles == null) {
			styles = new Styles();
		}
		return styles;
	}

	private DateFormat tf = DateFormat.getTimeInstance();	// eg: 3:12 PM
	private NumberFormat cf = NumberFormat.getCurrencyInstance();
		private NumberFormat cf4=null; // cheat - only make this one if we need
		// it.
	private NumberFormat cfND = NumberFormat.getCurrencyInstance();
	private DateFormat df = DateFormat.getDateInstance();	// eg MMM dd yyyy
	private DateFormat monthOnly = DateFormat.getDateInstance(DateFormat.MEDIUM);	// eg MMM dd yyyy
	/**
	 * Shared by SDFormat and SDParse, so text written by one is read back by the other with the
	 * same year/month/day pattern.
	 */
	private DateFormat dfSD = new SimpleDateFormat("yyyy/MM/dd");
	private DateFormat monthYear = new SimpleDateFormat("MM/yyyy");
	
	/**
	 * Twelve-hour clock with two-digit hours and an AM/PM marker, used by STimeFormat and so by
	 * SDateTimeFormat.
	 */
	private DateFormat dfSTime = new SimpleDateFormat("hh:mm a");
	private DateFormat dfTime = DateFormat.getDateTimeInstance();  // eg Jun 2, 2015 4:50:50 PM
	private NumberFormat nf = NumberFormat.getNumberInstance();
	private NumberFormat pf = NumberFormat.getPercentInstance();
	private NumberFormat pf2 = NumberFormat.getPercentInstance();
	private NumberFormat pf4 = NumberFormat.getPercentInstance();

	public String CFormat(BigDecimal bd) {
		if (bd == null) {
			return "";
		}
		return cf.format(bd);
	}

	/**
	 * Shows between two and four fraction digits, so 1.5 becomes 1.50 and 1.23456 becomes 1.2346
	 * in the currency style.
	 */
	public String CFormat4(BigDecimal bd) {
		if (bd == null) {
			return "";
		}
		if (cf4 == null) {
			cf4 = NumberFormat.getCurrencyInstance();
			cf4.setMaximumFractionDigits(4);
			cf4.setMinimumFractionDigits(2);

		}
		return cf4.format(bd);
	}


	/**
	 * When bShowOO is true a null amount is shown as a formatted zero instead of an empty string.
	 */
	public String CFormat(BigDecimal bd, boolean bShowOO) {
		if (bd == null) {
			if (bShowOO) {
				return cf.format(BigDecimal.ZERO);
			} else {
				return "";
			}
		}
		return cf.format(bd);
	}

	public String CFormatND(BigDecimal bd) {
		if (bd == null) {
			return "";
		}
		return cfND.format(bd);
	}

	public String CFormatND(BigDecimal bd, boolean bShow00) {
		if (bd == null) {
			if (bShow00) {
				return cf.format(BigDecimal.ZERO);
			} else {
				return "";
			}
		}
		return cfND.format(bd);
	}

	/**
	 * bShowND selects the formatter with no fraction digits, and bShow00 decides what a null
	 * amount shows.
	 */
	public String CFormat(BigDecimal bd, boolean bShowND, boolean bShow00) {
		if (bShowND) {
			return CFormatND(bd, bShow00);
		} else {
			return CFormat(bd, bShow00);
		}
	}

	public String CFormat(double d) {
		return cf.format(d);
	}

	public String DFormat(Date date) {
		if (date == null) {
			return "";
		}
		return DateUtil.getHumanReadable(date);
	}
	
	public String getMonthYearOnly(Date date) {
		if (date == null) {
			return "";
		}
		return monthYear.format(date);
	}

	public String SDFormat(Date date) {
		if (date == null) {
			return "";
		}
		return dfSD.format(date);
	}

	public String TFormat(Date date) {
		if (date == null) {
			return "";
		}
		return tf.format(date);
	}

	/**
	 * A parse failure also returns null, so callers cannot tell bad text from null input.
	 */
	public Date DParse(String strDate) {
		if (strDate == null) {
			return null;
		}
		try {
			return df.parse(strDate);
		} catch (ParseException pe) {
			return null;
		}
	}

	public Date SDParse(String strDate) {
		if (strDate == null) {
			return null;
		}
		try {
			return dfSD.parse(strDate);
		} catch (ParseException pe) {
			return null;
		}
	}

	public String DFormatTime(Date date) {
		if (date == null) {
			return "";
		}
		return DateUtil.getHumanReadableDate(date, true);
	}

	public String NFormat(BigDecimal bd) {
		if (bd == null) {
			return "";
		}
		return nf.format(bd);
	}

	public String NFormat(int n) {
		return nf.format(n);
	}

	public String NFormat(double d) {
		return nf.format(d);
	}

	/**
	 * The value is a fraction: the percent format multiplies by 100 and keeps no fraction digits,
	 * so 0.25 shows as 25%.
	 */
	public String PFormat(BigDecimal bd) {
		if (bd == null) {
			return "";
		}
		return pf.format(bd);
	}
	
	public String PFormat(BigDecimal bdA, BigDecimal bdB) {
		if (bdA == null || bdB == null || bdB.doubleValue()==0.0) {
			return "0%";
		}
		// The quotient has scale 4, as in P2Format, so 1 / 4 gives 0.2500, shown as 25%.
		return pf.format(bdA.divide(bdB, 4, RoundingMode.HALF_UP));
	}
	/**
	 * Both operands are widened to double first, because dividing as ints would make 1 / 4 equal 0
	 * and show 0%.
	 */
	public String PFormat(int nA, int nB) {
		if (nB==0) {
			return "0%";
		}
		return pf.format(((double)nA)/(double)nB);
	}
	public String PFormat(double nA, double nB) {
		if (nB==0) {
			return "0%";
		}
		return pf.format(nA/nB);
	}

	public String P2Format(BigDecimal bdA, BigDecimal bdB) {
		if (bdA == null || bdB == null || bdB.doubleValue()==0.0) {
			return "0%";
		}
		return pf2.format(bdA.divide(bdB,4, RoundingMode.HALF_UP));
	}
	public String P2Format(int nA, int nB) {
		if (nB==0) {
			return "0%";
		}
		return pf2.format(((double)nA)/(double)nB);
	}
	public String P2Format(double nA, double nB) {
		if (nB==0) {
			return "0%";
		}
		return pf2.format(nA/nB);
	}

	public String PFormat(double d) {
		return pf.format(d);
	}

	/**
	 * Takes a value already in percent units and divides it by 100 before the percent format
	 * multiplies back, so 25 shows as 25%.
	 */
	public String PFormat100(BigDecimal bd) {
		if (bd == null) {
			return "";
		} else {
			return pf.format((bd.doubleValue()) / 100);
		}
	}

	public String PFormat100(double d) {
		return pf.format((d) / 100);
	}

	/**
	 * Allows up to two fraction digits and at least none, so 0.1234 shows as 12.34% and 0.5 as
	 * 50%.
	 */
	public String P2Format(BigDecimal bd) {
		if (bd == null) {
			return "";
		}
		return pf2.format(bd);
	}

	public String P2Format(double d) {
		return pf2.format(d);
	}

	public String P2Format100(BigDecimal bd) {
		if (bd == null) {
			return "";
		} else {
			return pf2.format((bd.doubleValue()) / 100);
		}
	}

	/**
	 * Allows up to four fraction digits, so 12.3456 becomes 0.123456 and shows as 12.3456%.
	 */
	public String P4Format100(BigDecimal bd) {
		if (bd == null) {
			return "";
		} else {
			return pf4.format((bd.doubleValue()) / 100);
		}
	}

	public String P2Format100(double d) {
		return pf2.format((d) / 100);
	}

	public String DTFormat(Date date) {
		if (date == null) {
			return "";
		}

		return DFormat(date) + " " + TFormat(date);
	}

	public String STimeFormat(Date date) {
		if (date == null) {
			return "";
		}
		return dfSTime.format(date);
	}

	public String SDateTimeFormat(Date date) {
		if (date == null) {
			return "";
		}

		return DFormat(date) + " " + STimeFormat(date);
	}

	public String monthOnlyDateFormat(Date date) {
		if (date == null) {
			return "";
		}
		return monthOnly.format(date);
	}
	
	/**
	 * Protected, so only getInstance or subclasses create instances. It sets the digit limits that
	 * the ND, 2 and 4 variants rely on.
	 */
	protected Styles() {
		cfND.setMaximumFractionDigits(0);

		pf2.setMaximumFractionDigits(2);
		pf2.setMinimumFractionDigits(0);

		pf4.setMaximumFractionDigits(4);
		pf4.setMinimumFractionDigits(0);
	}

}
