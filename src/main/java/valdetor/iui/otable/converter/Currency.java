package valdetor.iui.otable.converter;

import java.math.BigDecimal;
import java.text.NumberFormat;

import valdetor.iui.otable.Constants;
import valdetor.math.BDMath;

/**
 * Converter to Currency Value.
 */
public class Currency extends TableModelDataConverter {

	/**
	 * Currency format of the default locale, taken when this converter is created.
	 */
	private NumberFormat fmt = NumberFormat.getCurrencyInstance();
	
	/**
	 * Converts the object to string.
	 * @param cReference class-reference
	 * @param value value
	 * @return text
	 */
	public String convertToString(Class cReference, Object value) {
		String text = null;
		if (value instanceof java.lang.String) {
			text = (String) value;
		} else if (value instanceof BigDecimal) {
			// Only BigDecimal values get currency formatting; other non-null values use toString,
			// and null yields null.
			text = fmt.format(value);
		} else if (value != null) {
			text = value.toString();
		}
		return text;
	}
	
	/**
	 * Convert the text to object.
	 * @param cReference class-reference
	 * @param text text
	 * @return object
	 */
	public Object convertToObject(Class cReference, String text) {
		return BDMath.convert(text);
	}
	
	/**
	 * Return the alignment.  
	 * @param cReference class-reference
	 * @param value value
	 * @return alignment key
	 */
	public int getAlignment(Class cReference, Object value) {
		return Constants.JUST_RIGHT;
	}


	/**
	 * Compare these two textes
	 * @param cReference class-reference
	 * @param o1 object 1
	 * @param o2 object 2
	 * @return result of compare
	 */
	public int compare(Class cReference, Object o1, Object o2) {
	  // A null on either side counts as zero, so empty cells sort together with zero amounts.
	  o1 = (o1 == null) ? "0" : o1;
	  o2 = (o2 == null) ? "0" : o2;
	  if ((o1 instanceof String) && (o2 instanceof BigDecimal)) {
		// Text is read by toNumber, which keeps the sign and reads blank, and text that is no
		// number, as zero.
		BigDecimal number1 = toNumber((String) o1);
		BigDecimal number2 = (BigDecimal) o2;
		return number1.compareTo(number2);
	  } else {
	  	if ((o1 instanceof BigDecimal) && (o2 instanceof String)) {
	  		BigDecimal number1 = (BigDecimal) o1;
	  		BigDecimal number2 = toNumber((String) o2);
	  		return number1.compareTo(number2);
	  	} else if ((o1 instanceof String)   &&
	  		(o2 instanceof String)) {
			BigDecimal number1 = toNumber((String) o1);
			BigDecimal number2 = toNumber((String) o2);
			return number1.compareTo(number2);	  		
		} else if ((o1 instanceof BigDecimal)  &&
			(o2 instanceof BigDecimal)) {
			BigDecimal bd1 = (BigDecimal) o1;
			BigDecimal bd2 = (BigDecimal) o2;
			// BigDecimal.compareTo ignores scale, so 1.0 and 1.00 compare as equal.
			return bd1.compareTo(bd2);
	  	} else {
	  		// Any other type mix falls back to comparing the texts from convertToString above.
	  		return super.compare(cReference, o1, o2);
	  	}
	  }	  
	}
}
