/*
 * Maps table rows to model rows through an index array that starts as the identity order and is
 * reordered by sort. setModel must be called before any other method, and again whenever the
 * model's row count changes.
 */
package valdetor.iui.otable.rowmap;

import java.util.Arrays;

import valdetor.iui.otable.IModelWrapper;
import valdetor.iui.otable.layout.ColumnDefinition;

public class RowMap
{
	Integer[] nRowMap;
	IModelWrapper model;
	
	public void setModel(IModelWrapper model)
	{
		this.model = model;
		nRowMap = new Integer[model.getRowCount()];	
		for(int nRow=0;nRow<model.getRowCount();nRow++)
			nRowMap[nRow] = nRow;
	}

	public int getModelRow(int nTableRow)
	{
		// No model row (e.g. empty table): return -1
		if(nTableRow<0 || nTableRow>=nRowMap.length)
			return -1;
		return nRowMap[nTableRow];
	}

	public void sort(ColumnDefinition cd, boolean bAscending)
	{
		Arrays.sort(nRowMap, new ListingTable_compare(model, cd, bAscending));
	}
	
	
}
