package valdetor.iui.otable.converter;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import valdetor.iui.otable.Constants;
import valdetor.util.Debug;

/**
 * Converter to Date and time Value.
 */
public class DateTime extends TableModelDataConverter {

	private DateFormat fmt =
		DateFormat.getDateTimeInstance();
	/**
	 * Time fields in this pattern are separated by periods, not colons.
	 */
	private DateFormat fmtISODateTime = 
		new SimpleDateFormat("yyyy-MM-dd HH.mm.ss");
	/**
	 * Date-only fallback; the parsed value is midnight of that day in the default time zone.
	 */
	private DateFormat fmtISODate = 
		new SimpleDateFormat("yyyy-MM-dd");
	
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
	 * Tries the locale format first, then ISO date-time, then ISO date.
	 * @param cReference class-reference
	 * @param text text
	 * @return object
	 */
	public Object convertToObject(Class cReference, String text) {
		Object value = null;
		try {
			// Null text returns null without any parsing.
			if (text != null) {
				try {
					// The locale date-time format is tried first; any exception moves on to the
					// ISO patterns.
					value = fmt.parse(text);
				} catch (Exception ex1) {
					try {
						value = fmtISODateTime.parse(text);
					} catch (Exception ex2) {
						// Only a failure of this last pattern reaches the outer catch, which logs
						// it and leaves the result null.
						value = fmtISODate.parse(text);
					}
				}
			}
		}
		catch(ParseException ex) {
			Debug.getInstance().log(ex);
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
	 * Compare these two texts.
	 * @param cReference class-reference
	 * @param o1 object 1
	 * @param o2 object 2
	 * @return result of compare
	 */
	public int compare(Class cReference, Object o1, Object o2) {
  	 // Only the locale format is tried here; strings it rejects are logged and then compared as
  	 // plain text below.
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
	  	// Mixed types are compared by their converted texts.
	  	return super.compare(cReference, o1, o2);
	  }	  
	}


}
