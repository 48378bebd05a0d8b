/*
 * Keeps one converter per class name and forwards text conversion, parsing and alignment to the
 * converter found for a given class. The constructor registers six names, the first two sharing
 * one default converter. When a class name is unknown, getConverter tries to create an instance of
 * that class itself and caches it under its name.
 */
package valdetor.iui.otable.converter;

import java.util.HashMap;

import valdetor.util.Debug;

/**
 * The Registry of the Converter.
 */
public class TableModelDataConverterRegistry {

	static TableModelDataConverterRegistry instance = null;
	HashMap<String,ITableModelDataConverter> converters = new HashMap<String,ITableModelDataConverter>();
	TableModelDataConverter tmdcDefault = new TableModelDataConverter();

	/**
	 * Creates the instance on the first call and returns that same one afterwards.
	 */
	public static TableModelDataConverterRegistry getInstance(){
		if (instance == null){
			instance = new TableModelDataConverterRegistry();
		}
		return instance;
	}

	public TableModelDataConverterRegistry() {
		register("istad.swing.jtable.TextEditor", tmdcDefault);
		register("istad.swing.jtable.ImageEditor", tmdcDefault);
		register("istad.swing.jtable.DateTimeEditor", new DateTime());
		register("istad.swing.jtable.CurrencyEditor", new Currency());
		register("istad.swing.jtable.NumberEditor", new Number());
		register("istad.swing.jtable.PercentEditor", new Percent());
	}

	/**
	 * A later call with the same name replaces the earlier converter.
	 */
	public final void register(String name, ITableModelDataConverter converter) {
		converters.put(name, converter );
	}
	
	public ITableModelDataConverter getConverter(Class cReference) {
		ITableModelDataConverter converter = converters.get(cReference.getName());
		if (converter==null) {
			try {
				// This needs a no-argument constructor, and the class must implement
				// ITableModelDataConverter, or the cast throws.
				ITableModelDataConverter newConverter = (ITableModelDataConverter) cReference.newInstance();
				register(cReference.getName(), newConverter);
				return newConverter;
			}
			catch (InstantiationException e) {
				Debug.getInstance().log(e);
				// The converter is still null here, so callers get null after the failure is
				// logged.
				return converter;
			}
			catch (IllegalAccessException e) {
				Debug.getInstance().log(e);
				return converter;
			}
		}				
		return converter;
	}
	
	/**
	 * Converts the object to string.
	 * @param cReference class-reference
	 * @param value value
	 * @return text
	 */
	public String convertToString(Class cReference, Object value) {
		// An unregistered class may be created and registered on its first use here.
		return getConverter(cReference).convertToString(cReference, value);
	}
	
	/**
	 * Return the alignment.
	 * @param cReference class-reference
	 * @param value value
	 * @return alignment key
	 */
	public int getAlignment(Class cReference, Object value) {
		return getConverter(cReference).getAlignment(cReference, value);
	}
	
	/**
	 * Convert the text to object.
	 * @param cReference class-reference
	 * @param text text
	 * @return object
	 */
	public Object convertToObject(Class cReference, String text) {
		return getConverter(cReference).convertToObject(cReference, text);
	}
}
