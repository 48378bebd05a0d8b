/*
 * Presents a JArray of JObjects as a read-only Swing TableModel: each row is one array element,
 * and each column reads one key from it. The constructor loads four editor classes by name. Each
 * add method appends a column tagged with one of those classes. getColumnClass reports that tag,
 * and getValueAt uses it to choose how the cell is read. The listener methods keep nothing, so
 * columns added after a JTable starts using the model are not announced to it.
 */
package valdetor.json.query1;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import valdetor.json.JArray;
import valdetor.json.JObject;

/**
 * Read-only TableModel over a JArray of JObjects; each column reads one key
 * of the row objects.
 */
public class JArrayJTable implements TableModel{
    JArray jaRows;
    List<JTableColumn> alColumns = new ArrayList<>();
    /**
     * These four classes also serve as column tags, and getValueAt compares against these fields
     * by identity.
     */
    Class cText;
    Class cNumber;
    Class cCurrency;
    Class cPercent;
    
    public JArrayJTable(JArray ja)
        throws Exception
    {
        // loadClass throws when a name cannot be found, so construction fails as a whole if any of
        // the four classes is absent.
        cText = getClass().getClassLoader().loadClass("istad.swing.jtable.TextEditor");
        cNumber = getClass().getClassLoader().loadClass("istad.swing.jtable.NumberEditor");
        cCurrency = getClass().getClassLoader().loadClass("istad.swing.jtable.CurrencyEditor");
        cPercent = getClass().getClassLoader().loadClass("istad.swing.jtable.PercentEditor");
        jaRows = ja;
    }

    /**
     * The one-argument forms use the key as the header too; addTextColumn("name") shows the header
     * "name" and reads each row's "name" as a String.
     */
    public void addTextColumn(String strData)
        throws Exception
    {
        alColumns.add(new JTableColumn(strData, strData, cText));
    }
    
    public void addTextColumn(String strData , String strColumnName)
        throws Exception
    {
        alColumns.add(new JTableColumn(strData, strColumnName, cText));
    }
    
    public void addNumberColumn(String strData)
        throws Exception
    {
        alColumns.add(new JTableColumn(strData, strData, cNumber));
    }
    
    public void addNumberColumn(String strData , String strColumnName)
        throws Exception
    {
        alColumns.add(new JTableColumn(strData, strColumnName, cNumber));
    }
    
    public void addCurrencyColumn(String strData)
        throws Exception
    {
        alColumns.add(new JTableColumn(strData, strData, cCurrency));
    }
    
    public void addCurrencyColumn(String strData , String strColumnName)
        throws Exception
    {
        alColumns.add(new JTableColumn(strData, strColumnName, cCurrency));
    }
    
    public void addPercentColumn(String strData)
        throws Exception
    {
        alColumns.add(new JTableColumn(strData, strData, cPercent));
    }
    
    public void addPercentColumn(String strData , String strColumnName)
        throws Exception
    {
        alColumns.add(new JTableColumn(strData, strColumnName, cPercent));
    }
    
    /**
     * Read from the array on each call, so rows added to the JArray later are counted on the next
     * call.
     */
    @Override
    public int getRowCount() { return jaRows.getSize(); }

    @Override
    public int getColumnCount() { return alColumns.size(); }

    @Override
    public String getColumnName(int nCol) { return alColumns.get(nCol).getName(); }

    /**
     * JTable picks its default renderer and editor from this class, so it is the editor class and
     * not the type of the cell values.
     */
    @Override
    public Class<?> getColumnClass(int nCol) { return alColumns.get(nCol).getEditor(); }

    @Override
    public boolean isCellEditable(int nRow, int nCol) { return false; }

    @Override
    public Object getValueAt(int nRow, int nCol) {
        // Each call fetches the row object and looks up one key, with no caching.
        JObject jo = jaRows.getObject(nRow);
        JTableColumn col = alColumns.get(nCol);
        // Text columns read a String, number columns an Integer, and currency and percent columns
        // both a BigDecimal. A column whose editor was changed to any other class through
        // setEditor yields null.
        Object o;
        //  get the right data from JSON for JCell
        if(col.getEditor() == cText) o = jo.getStringForKey(col.getData());
        else if(col.getEditor() == cNumber) o = jo.getIntegerForKey(col.getData());
        else if(col.getEditor() == cCurrency) o = jo.getBigDecimalForKey(col.getData());
        else if(col.getEditor() == cPercent) o = jo.getBigDecimalForKey(col.getData());
        else o = null;
        return o;
    }

    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) { throw new UnsupportedOperationException("Not supported yet."); }

    // The model is read-only and never changes, so it fires no events and keeps no listeners.
    @Override
    public void addTableModelListener(TableModelListener l) { }

    @Override
    public void removeTableModelListener(TableModelListener l) { }
        
    /**
     * Headers in column order; addTextColumn("id") then addNumberColumn("qty","Quantity") gives
     * [id, Quantity].
     */
    public List<String> getColumnNameList(){
        List<String> al = new ArrayList<>();
        for(JTableColumn col : alColumns) al.add(col.getName());
        return al;
    }
}
