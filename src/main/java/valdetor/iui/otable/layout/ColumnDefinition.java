/*
 * Holds one table column's display state: which model column it shows, its heading text, its x
 * position, its width (100 until set) and whether it is hidden.
 */
package valdetor.iui.otable.layout;

public class ColumnDefinition
{
	/**
	 * Index into the model's columns, fixed at construction and never changed here.
	 */
	int nModelColumn;
	int nX;
	int nWidth = 100;
	boolean bHidden = false;
	String strColumnName;

	public ColumnDefinition(String strColumnName, int nModelColumn)
	{
		this.nModelColumn = nModelColumn;
		this.strColumnName = strColumnName;
		
	}

	public int getModelColumn()
	{
		return nModelColumn;
	}

	public void setX(int x)
	{
		nX = x;		
	}

	public int getX()
	{
		return nX;
	}

	public void setWidth(int nWidth)
	{
		this.nWidth = nWidth;
		
	}

	public int getWidth()
	{
		return nWidth;
	}

	public void setHidden(boolean bHidden)
	{
		this.bHidden = bHidden;
		
	}

	public boolean isHidden()
	{
		return bHidden;
	}

	public String getColumnName()
	{
		return strColumnName;
	}
}
