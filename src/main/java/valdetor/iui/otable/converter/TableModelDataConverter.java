package valdetor.iui.otable.converter;

import java.math.BigDecimal;
import java.util.Objects;

import valdetor.iui.otable.Constants;
import valdetor.math.BDMath;
import valdetor.util.NString;

/**
 * implementation for a default TableModelDataConverter.
 * The default shows the Text of an object and justifies it to the left.
 */
public  class TableModelDataConverter implements ITableModelDataConverter {


	
	/**
	 * Converts the object to string.
	 * @param cReference class-reference
	 * @param value value
	 * @return text, empty if value is null
	 */
	public String convertToString(Class cReference, Object value) {
		// Null becomes an empty string, so here null values sort before any non-empty text.
		return (value == null) ? "" : value.toString();
	}
	
	/**
	 * Convert the text to object.
	 * @param cReference class-reference
	 * @param text text
	 * @return object
	 */
	public Object convertToObject(Class cReference, String text) {
		return text;
	}
	
	/**
	 * Return the alignment.
	 * @param cReference class-reference
	 * @param value value
	 * @return alignment key
	 */
	public int getAlignment(Class cReference, Object value) {
		return Constants.JUST_LEFT;
	}
	

	/**
	 * Compare these two object and return if they are follows.
	 * @param cReference class-reference
	 * @param o1 object 1
	 * @param o2 object 2
	 * @return result of compare
	 */
	public int compare(Class cReference, Object o1, Object o2) {
		// Uses convertToString, which subclasses override, so ordering follows each subclass's
		// display text; the comparison is lexical, so "10" sorts before "9". Subclasses give null
		// text for a null value, which sorts first.
		String text1=convertToString(cReference,o1);
		String text2=convertToString(cReference,o2);
		return NString.compare(text1, text2);
	}

	/**
	 * Reads a cell's text with BDMath.convert, which keeps the sign and reads blank as zero; text
	 * that is no number counts as zero too.
	 */
	static BigDecimal toNumber(String str) {
		return Objects.requireNonNullElse(BDMath.convert(str), BigDecimal.ZERO);
	}

}
