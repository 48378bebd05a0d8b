package valdetor.iui.otable.converter;

/**
 * Converter interface to provide a 
 * string and other objects representation.
 */
public interface ITableModelDataConverter {

	/**
	 * Convert eg. BigDecimal->Currency.
	 * @return string representation
	 */
	public String convertToString(Class cReference, Object value);

	/**
	 * Convert the text to object.
	 * @param cReference class-reference
	 * @param text text
	 * @return object
	 */
	public Object convertToObject(Class cReference, String text);
    
	/**
	 * Return the alignment.  
	 * @param cReference class-reference
	 * @param value value
	 * @return alignment key
	 */
	public int getAlignment(Class cReference, Object value);
	
	/**
	 * Compare this two values and return if they follow each other.
	 * @param cReference class-reference
	 * @param value1 object 1
	 * @param value2 object 2
	 * @return result of compare
	 */
	public int compare(Class cReference, Object value1, Object value2);

    
}
