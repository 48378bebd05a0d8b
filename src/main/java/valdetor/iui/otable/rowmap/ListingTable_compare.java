/*
 * Orders model row indices by the values in one column, so that RowMap can sort its index array.
 * The column's class and its converter are looked up once in the constructor. compare casts each
 * argument to Integer, fetches both cells, and lets the converter decide, negating the result for
 * descending order.
 */
package valdetor.iui.otable.rowmap;

import java.util.Comparator;

import valdetor.iui.otable.IModelWrapper;
import valdetor.iui.otable.converter.ITableModelDataConverter;
import valdetor.iui.otable.converter.TableModelDataConverterRegistry;
import valdetor.iui.otable.layout.ColumnDefinition;

public class ListingTable_compare implements Comparator
{
	IModelWrapper model;
	ColumnDefinition cd;
	boolean bAscending;
	Class cReference;
	ITableModelDataConverter tmdc;

	public ListingTable_compare(IModelWrapper model, ColumnDefinition cd, boolean bAscending)
	{
		this.model = model;
		this.cd = cd;
		this.bAscending = bAscending;
		cReference = model.getColumnClass(cd.getModelColumn());
		tmdc = TableModelDataConverterRegistry.getInstance().getConverter(cReference);
	}

	@Override
	public int compare(Object one, Object two)
	{
		Object vOne, vTwo;
		
		Integer iRow;
		
		iRow = (Integer)one;
		vOne = model.getValueAt(iRow,cd.getModelColumn());
		iRow = (Integer)two;
		vTwo = model.getValueAt(iRow,cd.getModelColumn());
		
		int nResult = tmdc.compare(cReference,vOne,vTwo);
		
		if(!bAscending)
			nResult = -nResult;
		
		return nResult;
	}
}
