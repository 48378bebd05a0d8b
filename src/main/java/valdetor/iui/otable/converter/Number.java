package valdetor.iui.otable.converter;

import java.math.BigDecimal;
import java.text.NumberFormat;

import valdetor.iui.otable.Constants;
import valdetor.math.BDMath;

/**
 * Converter to BigDecimal Value.
 */
public class Number extends TableModelDataConverter {

	/**
	 * Default-locale number format, used only to display BigDecimal values.
	 */
	private NumberFormat fmt = NumberFormat.getNumberInstance();
	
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
			// Only BigDecimal is formatted; null yields null and other types use toString.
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
	 * Compare these two values.
	 * @param cReference class-reference
	 * @param o1 object 1
	 * @param o2 object 2
	 * @return result of compare
	 */
	public int compare(Class cReference, Object o1, Object o2) {
	  if ((o1 instanceof String)   &&
		(o2 instanceof String)) {
		// Both texts are read by toNumber, which keeps the sign and reads blank, and text that is
		// no number, as zero.
		BigDecimal number1 = toNumber((String) o1);
		BigDecimal number2 = toNumber((String) o2);
		return number1.compareTo(number2);
	  } else if ((o1 instanceof BigDecimal)  &&
		(o2 instanceof BigDecimal)) {
		BigDecimal bd1 = (BigDecimal) o1;
		BigDecimal bd2 = (BigDecimal) o2;
		// compareTo ignores scale, so 2.5 and 2.50 compare as equal.
		return bd1.compareTo(bd2);
	  } else {
	  	// Mixed types, such as a String and a BigDecimal, are compared by their converted texts.
	  	return super.compare(cReference, o1, o2);
	  }	  
	}
}
