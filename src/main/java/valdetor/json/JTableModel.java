/*
 * Builds one JSON document describing a table. It holds rows, visible and hidden column names, row
 * and column counts, and the distinct values of each visible column. JTableModelRow is an inner
 * class, so setting a value on a row also registers its column name in the enclosing model's
 * lists. getJSON turns the collected rows into a JArray, fills the model object, computes the
 * distinct values from that array, and serializes the result.
 */
package valdetor.json;

import java.math.BigDecimal;
import java.util.ArrayList;

import valdetor.math.Currency;
import valdetor.util.NString;

public class JTableModel {
	/**
	 * Reused across getJSON calls; each call overwrites the same keys.
	 */
	JObject	model = new JObject();
	/**
	 * Rebuilt from alRows on each getJSON.
	 */
	JArray	rows = new JArray();
	JArray	columns = new JArray();
	JArray	hiddenColumns = new JArray();
	ArrayList<JTableModelRow>	alRows = new ArrayList<JTableModelRow>();
	/**
	 * One {ColumnName, ColumnValues} object per visible column, rebuilt on each getJSON.
	 */
	JArray	alUniqueColumns = new JArray();

	public JTableModel()
	{
	}

	/**
	 * Unlike addColumnValue, this does not check for duplicates.
	 */
	public void addColumn(String strColumn)
	{
		columns.add(strColumn);
	}

	public void addHiddenColumn(String strColumn)
	{
		hiddenColumns.add(strColumn);
	}

	public void addRow(JTableModelRow row)
	{
		alRows.add(row);
	}
	
	/**
	 * The new row is not registered; addRow must be called or the row is not output, although any
	 * column names it set are already listed.
	 */
	public JTableModelRow newRow()
	{
		return new JTableModelRow();
	}
	
	public String getJSON()
	{
		// setUniqueColumnValues reads rows, not alRows, so rows must be filled before it runs.
		// Both are rebuilt on each call.
		rows = new JArray();
		alUniqueColumns = new JArray();
		for(JTableModelRow row: alRows)
		{
			rows.add(row.getRowObject());
		}
		model.set("tableRows", rows);
		model.set("tableColumns", columns);
		model.set("hiddenColumns", hiddenColumns);
		model.set("rowcount", rows.getSize());
		model.set("columncount", columns.getSize());
		setUniqueColumnValues();
		model.set("tableColumnUniqueValues", alUniqueColumns);
		return model.getJSON();
	}
	
	public class JTableModelRow
	{
		JObject	jRow = new JObject();
		
		public JTableModelRow()
		{
			super();
		}
		
		/**
		 * The column name is added to the visible or hidden list once, and then the value is
		 * stored only if its type is one handled below. Null and other types are skipped, but the
		 * column stays registered. For example, passing 5L (a Long) adds the column with no value.
		 */
		public void addColumnValue(String strColumn, Object objValue, boolean bHidden)
		{
			boolean bAdd = true;
			if(bHidden == false)
			{
				for(int i = 0; i < columns.getSize(); i++)
				{
					if(NString.equals(columns.getString(i),strColumn))
					{
						bAdd = false;
						break;
					}
				}
				if(bAdd)
				{
					columns.add(strColumn);
				}
			}
			else
			{
				for(int i = 0; i < hiddenColumns.getSize(); i++)
				{
					if(NString.equals(hiddenColumns.getString(i),strColumn))
					{
						bAdd = false;
						break;
					}
				}
				if(bAdd)
				{
					hiddenColumns.add(strColumn);
				}
			}
			
			if(objValue != null)
			{
				if(objValue instanceof String)
				{
					jRow.set(strColumn, (String)objValue);
				}
				else if(objValue instanceof Integer)
				{
					jRow.set(strColumn, ((Integer)objValue).intValue());
				}
				else if(objValue instanceof Boolean)
				{
					jRow.set(strColumn, ((Boolean)objValue).booleanValue());
				}
				else if(objValue instanceof BigDecimal)
				{
					jRow.set(strColumn, (BigDecimal)objValue);
				}
				else if(objValue instanceof Currency)
				{
					jRow.set(strColumn, (Currency)objValue);
				}
				else if(objValue instanceof JObject)
				{
					jRow.set(strColumn, (JObject)objValue);
				}
				else if(objValue instanceof JArray)
				{
					jRow.set(strColumn, (JArray)objValue);
				}
			}
			
		}
		
		public JObject getRowObject()
		{
			return jRow;
		}
		
	}
	
	/**
	 * For each visible column, collects the distinct non-blank string forms of that column's
	 * values, in the order first seen. For example, rows with A = "x", "y", "x", "" give
	 * ["x","y"]. Hidden columns are left out. With no columns or no rows, nothing is added and the
	 * result stays an empty array.
	 */
	public void setUniqueColumnValues()
	{
		if(columns != null && columns.getSize() > 0 && rows != null && rows.getSize() > 0)
		{
			for(int i=0; i<columns.getSize(); i++)
			{
				String strColumn=columns.getString(i);
				ArrayList<String> uniqueVals = new ArrayList<String>();
				JObject columnObj = new JObject();
				JArray alColumnValue = new JArray();

				for(int j=0; j<rows.getSize(); j++)
				{
					JObject jRow = rows.getObject(j);

					if(NString.blank(jRow.getStringForKey(strColumn)) == false)
					{
						boolean bAdd=true;

						for(String obj : uniqueVals)
						{
							if(obj.equals(jRow.getStringForKey(strColumn)))
							{
								bAdd=false;
								break;
							}

						}

						if(bAdd)
						{
							uniqueVals.add(jRow.getStringForKey(strColumn));
							alColumnValue.add(jRow.getStringForKey(strColumn));
						}
					}
				}

				columnObj.set("ColumnName", strColumn);
				columnObj.set("ColumnValues", alColumnValue);

				alUniqueColumns.add(columnObj);
			}
		}
	}

	public JObject getJObject() throws Exception
	{
		// Parses the serialized text, so later changes to this model do not show up in the
		// returned object.
		return new JObject(getJSON());
	}

	/**
	 * Returns the live array, not a copy; changes to it affect later output.
	 */
	public JArray getShownColumns()
	{
		return columns;
	}

	public JArray getHiddenColumns()
	{
		return hiddenColumns;
	}
}
