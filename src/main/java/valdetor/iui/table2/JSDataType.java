/*
 * Gives the lowercase JavaScript type name for string, date and number data.
 */
package valdetor.iui.table2;

public enum JSDataType
{
	String("string"),
	Date("date"),
	Number("number"),;
	
	private String type;
	
	JSDataType ( String type )
	{
		this.type = type;
	}
	
	public String getType ()
	{
		return type;
	}

}
