/*
 * Keeps one ColumnDefinition per model column, plus a separate ordered list of the visible ones
 * that getVisible hands out by reference. setModel must run first: it rebuilds both lists from the
 * model and then shows every column. Visibility changes go through hideAll, showAll or
 * setVisibleByColumnName, which keep each definition's hidden flag in step with the visible list.
 * rightSizeAllColumns estimates widths for the visible columns from their heading and cell text.
 */
package valdetor.iui.otable.layout;

import java.util.ArrayList;
import java.util.List;

import valdetor.iui.otable.IModelWrapper;
import valdetor.iui.otable.converter.TableModelDataConverterRegistry;
import valdetor.util.NString;

public class ColumnLayout
{
	ArrayList<ColumnDefinition> alColumns = new ArrayList();
	IModelWrapper model;
	private List<ColumnDefinition> visibleColumns = new ArrayList();

	public void setModel(IModelWrapper model)
	{
		this.model = model;
		alColumns.clear();
		visibleColumns.clear();
		for(int nCol=0;nCol<model.getColumnCount();nCol++)
		{
			alColumns.add(new ColumnDefinition(model.getColumnName(nCol), nCol));
		}
		showAll();
	}

	public void showAll()
	{
		// Each definition is shown itself, so two columns with the same name are both listed.
		visibleColumns.clear();
		for(ColumnDefinition cd : alColumns)
		{
			cd.setHidden(false);
			visibleColumns.add(cd);
		}
	}

	public List<ColumnDefinition> getVisible()
	{
		return visibleColumns;
	}

	public void hideAll()
	{
		for(ColumnDefinition cd : alColumns)
			cd.setHidden(true);
		visibleColumns.clear();
	}

	public ColumnDefinition getColumnByName(String columnName)
	{
		ColumnDefinition cd = null;
		// Compares against the model's current name for each column rather than the stored
		// heading, and returns the first match, or null when none match.
		for(ColumnDefinition candidate : alColumns)
			if(NString.equals(model.getColumnName(candidate.getModelColumn()), columnName))
			{
				cd = candidate;
				break;
			}
		
		return cd;
	}

	final static int RIGHT_SIZE_MAX_ROWS = 100;
	final static int RIGHT_SIZE_MIN_SIZE = 10;
	final static int RIGHT_SIZE_MAX_SIZE = 300;
	final static double FONT_AVERAGE_WIDTH = 0.9;
	
	public void rightSizeAllColumns(int nFontSize, int nCellPadding)
	{
		String text;
		int nColWidth;
		
		for(ColumnDefinition cd : getVisible())
		{
			nColWidth = RIGHT_SIZE_MIN_SIZE;
			
			// Each character is reckoned at 0.8 of the font size; with size 12, a 10-character
			// heading gives (int)(10*9.6) = 96.
			double charWidth = nFontSize * 0.8;
			
			if(cd.getColumnName()!=null)
			{
				int nHeadingWidth = (int)(cd.getColumnName().length()*charWidth);
				
				if(nHeadingWidth>nColWidth)
					nColWidth = nHeadingWidth;
			}
			
			// Only the first 100 rows are measured, so a longer value further down does not widen
			// the column.
			for(int nRow=0;nRow<model.getRowCount() && nRow<RIGHT_SIZE_MAX_ROWS;nRow++)
			{
				text = TableModelDataConverterRegistry.getInstance().convertToString(model.getColumnClass(cd.getModelColumn()), model.getValueAt(nRow, cd.getModelColumn()));
				if(text!=null)
				{
					int valueWidth = (int)(text.length()*charWidth);
					
					if(valueWidth>nColWidth)
						nColWidth = valueWidth;
				}
			}

			// The cap of 300 applies before padding is added on both sides, so with padding 4 a
			// very long column ends at 308.
			if(nColWidth>RIGHT_SIZE_MAX_SIZE)
				nColWidth = RIGHT_SIZE_MAX_SIZE;

			cd.setWidth(nColWidth + nCellPadding + nCellPadding);
		}
	}

	public void setVisibleByColumnName(String columnName, boolean visible)
	{
		ColumnDefinition cd = getColumnByName(columnName);
		
		if(cd!=null)
		{
			cd.setHidden(!visible);
			if(cd.isHidden())
				visibleColumns.remove(cd);
			else if(!visibleColumns.contains(cd))
				visibleColumns.add(cd);
		}
	}

}
