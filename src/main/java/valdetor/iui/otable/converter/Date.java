package valdetor.iui.otable.converter;

import java.text.DateFormat;
import java.text.ParseException;

import valdetor.iui.otable.Constants;
import valdetor.util.DateUtil;
import valdetor.util.Debug;

/**
 * Converter to Date Value.
 */
public class Date extends TableModelDataConverter {

	/**
	 * Default-locale date format, used for display and as the first parsing attempt.
	 */
	private DateFormat fmt =
		DateFormat.getDateInstance();
	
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
		} else if (value instanceof java.util.Date) {
			java.util.Date date = (java.util.Date) value;
			text = fmt.format(date);		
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
		Object value = null;
		// Null text yields a null value.
		if (text != null	) {
			try 
			{
				value = fmt.parse(text);
			}
			catch (ParseException ex) 
			{
				// Text the locale format rejects gets a second attempt through DateUtil.parseDate.
				value = DateUtil.parseDate(text);
			}			
		}
		return value;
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
	  // If either string fails to parse, the error is logged and control falls through to the text
	  // comparison below.
	  if ((o1 instanceof String) && (o2 instanceof String)) {
	  	 try {
	  	 	java.util.Date date1 = fmt.parse((String)o1);
	  	 	java.util.Date date2 = fmt.parse((String)o2);
	  	 	return date1.compareTo(date2);	  	 
		  } 
		  catch(ParseException e) {
			Debug.getInstance().log(e);
		  }
	  	 
	  } 
	   if ((o1 instanceof java.util.Date)   &&
		(o2 instanceof java.util.Date)) {
		java.util.Date date1 = (java.util.Date) o1;
		java.util.Date date2 = (java.util.Date) o2;
		return date1.compareTo(date2);
	  } else {
	  	// Mixed types, such as a Date and a String, are compared by their converted texts.
	  	return super.compare(cReference, o1, o2);
	  }	  
	}
	
}
