package valdetor.iui.otable.converter;

import valdetor.iui.otable.Constants;

/**
 * Converter to Text Value.
 */
public class Text extends TableModelDataConverter {

	
	/**
	 * Converts the object to string.
	 * @param cReference class-reference
	 * @param value value
	 * @return text
	 */
	public String convertToString(Class cReference, Object value) {
		// Unlike the base class, null yields null rather than an empty string.
		String text = null;
		if (value instanceof java.lang.String) {
			text = (String) value;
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
		// The text is returned unchanged, without parsing.
		return text;
	}
	
	/**
	 * Return the alignment.
	 * @param cReference class-reference
	 * @param value value
	 * @return alignment key
	 */
	public int getAlignment(Class cReference, Object value) {
		// Left alignment, as in the base class.
		return Constants.JUST_LEFT;
	}

}
