/*
 * Checks that every ColumnDefinition with a JavaScript type has both a display converter and an
 * Excel converter, and pins how those converters treat blanks, brackets, percents and grouping. It
 * also covers how StringTableModel maps columns to row slots, BaseSelectionModel's row, column and
 * cell selection, and the ColumnRegistry singleton.
 */
package valdetor.iui.table2;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;

import org.junit.jupiter.api.Test;

import valdetor.iui.UIEnvironment;
import valdetor.iui.table2.excel.ExcelConverter;
import valdetor.iui.table2.str.StringTableModel;
import valdetor.iui.table2.tabledata.TableDataConverter;

class Table2Test {
    @Test
    void displayAndExcelValueForEveryTypedColumn() {
        for (ColumnDefinition cd : ColumnDefinition.values()) {
            if (cd.getJavaScriptType() != null) {
                assertNotNull(TableDataConverter.getInstance().getTableData(cd), cd.toString());
                assertNotNull(ExcelConverter.getInstance().getExcelData(cd), cd.toString());
            }
        }
        // A blank right-aligned text cell shows as "-".
        assertEquals("-", TableDataConverter.getInstance().getTableData(ColumnDefinition.TEXT_RIGHT).getValue(" "));
        assertEquals("abc", TableDataConverter.getInstance().getTableData(ColumnDefinition.TEXT_CENTERED).getValue("abc"));
        // In Excel output, a null text becomes "N/A" and a number becomes its string form.
        assertEquals("N/A", ExcelConverter.getInstance().getExcelData(ColumnDefinition.TEXT_CENTERED).getValue(null));
        assertEquals("42", ExcelConverter.getInstance().getExcelData(ColumnDefinition.TEXT_CENTERED).getValue(42));
        // Brackets mean negative and grouping commas are dropped, so "(1,234.5)" gives -1234.5.
        assertEquals(new BigDecimal("-1234.5"), ExcelConverter.getInstance().getExcelData(ColumnDefinition.CURRENCY).getValue("(1,234.5)"));
        assertEquals(new BigDecimal("42"), ExcelConverter.getInstance().getExcelData(ColumnDefinition.INTEGER).getValue(42));
        // A percent text is scaled by 100, so "15" gives 1500.
        assertEquals(new BigDecimal("1500"), ExcelConverter.getInstance().getExcelData(ColumnDefinition.PERCENT).getValue("15"));
        assertNotNull(ExcelConverter.getInstance().getExcelData(ColumnDefinition.DATE).getValue("2024-02-28"));
        // The integer display keeps the fraction and adds grouping.
        assertEquals("1,234.5", TableDataConverter.getInstance().getTableData(ColumnDefinition.INTEGER).getValue(new BigDecimal("1234.5")));
        // Currency display pads to two places.
        assertTrue(TableDataConverter.getInstance().getTableData(ColumnDefinition.CURRENCY).getValue("12.5").contains("12.50"));
        assertEquals("string", ColumnDefinition.TEXT_RIGHT.getJavaScriptType());
    }

    @Test
    void stringTableModelColumns() {
        StringTableModel model = new StringTableModel();
        // The first argument picks the slot in each row array, while getColumn(n) goes by the
        // order of adding. So getColumn(0) is "second" reading slot 1, and getColumn(1) is
        // "first".
        model.addColumn(1, "second");
        model.addColumn(0, "first");
        model.addRow(new String[] {"a", "b"});
        model.addRow(new String[] {"c"});
        assertEquals(2, model.getRowCount());
        assertEquals("first", model.getColumn(1).getColumnName());
        assertEquals("b", model.getColumn(0).getValueAt(0));
        // A row too short for a column's slot yields null.
        assertNull(model.getColumn("second").getValueAt(1));
        assertEquals("c", model.getColumn("first").getValueAt(1));
    }

    @Test
    void selectionAndEditorRegistry() {
        StringTableModel model = new StringTableModel();
        model.addColumn(0, "Name");
        ITableModelColumn col = model.getColumn(0);
        BaseSelectionModel sel = new BaseSelectionModel();
        sel.addSelectedRow(3);
        sel.addSelectedRow(5);
        sel.removeSelectedRow(3);
        assertFalse(sel.isRowSelected(3));
        assertTrue(sel.isRowSelected(5));
        sel.addSelectedColumn(col);
        StringTableModel other = new StringTableModel();
        other.addColumn(0, "NAME");
        // A column of another model named "NAME" counts as selected, so matching is not by
        // instance.
        assertTrue(sel.isColumnSelected(other.getColumn(0)));
        ISelectedCell cell = new ISelectedCell() {
            public ITableModelColumn getColumn() { return col; }
            public int getRow() { return 2; }
        };
        sel.addSelectedCell(cell);
        assertTrue(sel.isCellSelected(cell));
        sel.remvoeSelectedCell(cell);
        assertFalse(sel.isCellSelected(cell));
        sel.removeSelectedColumn(col);
        assertFalse(sel.isColumnSelected(col));

        // The registry is a shared singleton, so this registration stays for later tests in the
        // same JVM.
        ColumnRegistry.getInstance().register(UIEnvironment.SWING, ColumnDefinition.DATE, String.class);
        assertEquals(String.class, ColumnRegistry.getInstance().getEditor(UIEnvironment.SWING, ColumnDefinition.DATE));
        // An editor registered for one environment is not returned for another.
        assertNull(ColumnRegistry.getInstance().getEditor(UIEnvironment.NWW, ColumnDefinition.DATE));
    }
}
