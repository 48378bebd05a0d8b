/*
 * Lists the cell kinds a table column can have, each carrying its own name as a string for
 * toString and equalsValue. A static map gives the matching JavaScript data type for the text,
 * number and date kinds. IMAGE, COMPONENT and JSON_OBJECT have no entry, so getJavaScriptType
 * returns null for them.
 */
package valdetor.iui.table2;

import java.util.HashMap;
import java.util.Map;

public enum ColumnDefinition
{
	TEXT("TEXT"),
	TEXT_CENTERED("TEXT_CENTERED"),
	TEXT_RIGHT("TEXT_RIGHT"),
	INTEGER("INTEGER"),
	CURRENCY("CURRENCY"),
	DATE("DATE"),
	DATE_TIME("DATE_TIME"),
	PERCENT("PERCENT"),
	IMAGE("IMAGE"),
	COMPONENT("COMPONENT"),
	JSON_OBJECT("JSON_OBJECT"),;
	
	private static final Map<ColumnDefinition, JSDataType> jsDataTypes;
	static
	{
		jsDataTypes = new HashMap<>();
		jsDataTypes.put( TEXT, JSDataType.String );
		jsDataTypes.put( TEXT_CENTERED, JSDataType.String );
		jsDataTypes.put( TEXT_RIGHT, JSDataType.String );
		jsDataTypes.put( INTEGER, JSDataType.Number );
		jsDataTypes.put( CURRENCY, JSDataType.Number );
		jsDataTypes.put( DATE, JSDataType.Date );
		jsDataTypes.put( DATE_TIME, JSDataType.Date );
		jsDataTypes.put( PERCENT, JSDataType.Number );
	}
	
	private String value;

	ColumnDefinition ( String value )
	{
		this.value = value;
	}
	
	public boolean equalsValue ( String value )
	{
		// Case-sensitive; a null argument gives false.
		return this.value.equals( value );
	}
	
	@Override
	public String toString ()
	{
		return value;
	}
	
	public String getJavaScriptType ()
	{
		final JSDataType jsType = jsDataTypes.get( this );
		return jsType == null ? null : jsType.getType();
	}
}
