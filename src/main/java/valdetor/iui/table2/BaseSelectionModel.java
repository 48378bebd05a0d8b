/*
 * Keeps the selection as three lists of rows, columns and cells, each created empty on first
 * access and handed out by reference, so changes callers make to them take effect directly. Adds
 * append without checking for duplicates. Columns and cells match by value: the same column name
 * ignoring case and an equal definition, plus the same row for cells. Row removal drops only the
 * first matching entry, while column and cell removal drop every match.
 */
package valdetor.iui.table2;

import java.util.ArrayList;
import java.util.List;

public class BaseSelectionModel implements ISelectionModel{

    /**
     * Null until first requested; every access goes through its getter, which creates the list.
     */
    private List<Integer> selectedRows = null; // List of selected rows
    private List<ITableModelColumn> selectedColumns = null; // List of selected columns
    private List<ISelectedCell> selectedCells = null; // List of selectedCells

    @Override
    public List<Integer> getSelectedRows() {
        if(selectedRows == null){
            selectedRows = new ArrayList<Integer>();
        }
        return selectedRows;
    }

    @Override
    public List<ITableModelColumn> getSelectedColumns() {
        if(selectedColumns == null){
            selectedColumns = new ArrayList<ITableModelColumn>();
        }
        return selectedColumns;
    }

    @Override
    public List<ISelectedCell> getSelectedCells() {
        if(selectedCells == null){
            selectedCells = new ArrayList<ISelectedCell>();
        }
        return selectedCells;
    }

    @Override
    public void addSelectedRow(int row) {
        // Adding row 3 twice stores it twice, so isRowSelected stays true until both entries are
        // removed.
        getSelectedRows().add(row);
    }

    @Override
    public void addSelectedColumn(ITableModelColumn selectedColumn) {
        getSelectedColumns().add(selectedColumn);
    }

    @Override
    public void addSelectedCell(ISelectedCell selectedCell) {
        getSelectedCells().add(selectedCell);        
    }

    @Override
    public void removeSelectedRow(int row) {
        int rowIndex = getSelectedRowIndex(row);
        if(rowIndex != -1){
            // rowIndex is an int, so this removes by position rather than by value; removing row 5
            // from [5, 2] drops index 0.
            getSelectedRows().remove(rowIndex);
        }
    }


    @Override
    public void removeSelectedColumn(ITableModelColumn selectedColumn) {
        this.getSelectedColumns().removeIf(column -> isSameColumn(column, selectedColumn));
    }

    private static boolean isSameColumn(ITableModelColumn column,ITableModelColumn selectedColumn){
        // 'Price' and 'price' match only if both columns also have equal definitions; a null name
        // on either side, or a null definition on the first column, throws NullPointerException.
        return column.getColumnName().toLowerCase().equals(selectedColumn.getColumnName().toLowerCase()) 
                && column.getColumnDefinition().equals(selectedColumn.getColumnDefinition()); 
    }
    
    @Override
    public void remvoeSelectedCell(ISelectedCell selectedCell) {
        this.getSelectedCells().removeIf(cell -> isSameColumn(cell.getColumn(), selectedCell.getColumn()) && isSameRow(cell,selectedCell));
    }

    private static boolean isSameRow(ISelectedCell cell,ISelectedCell selectedCell){
        return cell.getRow() == selectedCell.getRow();
    }
    
    @Override
    public boolean isRowSelected(int row) {
        return getSelectedRowIndex(row) != -1;
    }

    @Override
    public boolean isColumnSelected(ITableModelColumn column) {
        for(ITableModelColumn selectedColumn: this.getSelectedColumns()){
            if(isSameColumn(selectedColumn, column)){
                return true;
            }
        }
        
        return false;
    }

    @Override
    public boolean isCellSelected(ISelectedCell cell) {
        for(ISelectedCell selectedCell: this.getSelectedCells()){
            if(isSameColumn(selectedCell.getColumn(), cell.getColumn()) && isSameRow(selectedCell,cell) ){
                return true;
            }
        }
        return false;
    }
    
    private int getSelectedRowIndex(int row) {
        for(int rowIndex = 0 ; rowIndex < getSelectedRows().size() ; rowIndex++){
            // The stored Integer is unboxed for this comparison, so values are compared, not
            // object identity.
            if(getSelectedRows().get(rowIndex) == row){
                return rowIndex;
            }
        }
        return -1;
    }

}
