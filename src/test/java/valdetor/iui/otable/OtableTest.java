/*
 * Checks RowMap sorting through the otable converters, how those converters treat signed,
 * bracketed and unreadable numbers, and ColumnLayout's show, hide and sizing. Models are built
 * over plain arrays or a JArrayJTable. Each sort is read back as the model row shown at each view
 * position.
 */
package valdetor.iui.otable;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import valdetor.iui.otable.converter.Currency;
import valdetor.iui.otable.converter.Date;
import valdetor.iui.otable.converter.Number;
import valdetor.iui.otable.converter.Percent;
import valdetor.iui.otable.converter.TableModelDataConverterRegistry;
import valdetor.iui.otable.converter.Text;
import valdetor.iui.otable.layout.ColumnDefinition;
import valdetor.iui.otable.layout.ColumnLayout;
import valdetor.iui.otable.rowmap.RowMap;
import valdetor.json.JArray;
import valdetor.json.query1.JArrayJTable;

class OtableTest {
    /** A caller's model: columns named and typed as given, rows of values. */
    static IModelWrapper model(String[] names, Class[] classes, Object[][] rows) {
        return new IModelWrapper() {
            public int getColumnCount() { return names.length; }
            public int getRowCount() { return rows.length; }
            public String getColumnName(int c) { return names[c]; }
            public Class getColumnClass(int c) { return classes[c]; }
            public Object getValueAt(int r, int c) { return rows[r][c]; }
        };
    }

    static List<Integer> sorted(IModelWrapper m, int nCol, boolean bAscending) {
        RowMap rm = new RowMap();
        rm.setModel(m);
        rm.sort(new ColumnDefinition(m.getColumnName(nCol), nCol), bAscending);
        List<Integer> al = new ArrayList<>();
        // getModelRow(n) is the model row shown at view position n.
        for (int n = 0; n < m.getRowCount(); n++) al.add(rm.getModelRow(n));
        return al;
    }

    @Test
    void sortsRowsWithEmptyCells() {
        IModelWrapper m = model(new String[] {"name", "amount", "when", "pct"},
                new Class[] {Text.class, Number.class, Date.class, Percent.class},
                new Object[][] {{"b", new BigDecimal("5"), new java.util.Date(2000), null},
                        {null, null, null, "10%"},
                        {"a", new BigDecimal("-1"), new java.util.Date(1000), "5%"}});
        // Empty cells sort first ascending and last descending, so the names null, "a", "b" give
        // rows 1, 2, 0.
        assertEquals(List.of(1, 2, 0), sorted(m, 0, true));
        assertEquals(List.of(0, 2, 1), sorted(m, 0, false));
        assertEquals(List.of(1, 2, 0), sorted(m, 1, true));
        assertEquals(List.of(1, 2, 0), sorted(m, 2, true));
        // Percent compares numerically: null, "5%", "10%" gives rows 0, 2, 1, where text order
        // would put "10%" before "5%".
        assertEquals(List.of(0, 2, 1), sorted(m, 3, true));
        // A view row past the end gives -1.
        assertEquals(-1, new RowMap() {{ setModel(m); }}.getModelRow(5));
    }

    @Test
    void numberTextsKeepSignAndBlank() {
        assertEquals(-1, new Number().compare(null, "-5", "3"));
        // "(2)" means -2, which is above -3.
        assertEquals(1, new Number().compare(null, "(2)", "-3"));
        assertEquals(-1, new Percent().compare(null, "-5%", "3%"));
        // Text that is not a number sorts as blank, before any number.
        assertEquals(-1, new Percent().compare(null, "n/a", "3%"));
        assertEquals(1, new Number().compare(null, "2", "n/a"));
        assertEquals(-1, new Currency().compare(null, "n/a", "$3.00"));
        // An empty string also sorts before $3.00.
        assertEquals(-1, new Currency().compare(null, "", "$3.00"));
        // Text and BigDecimal operands compare by value, with "-$5.00" and "($5.00)" both
        // negative.
        assertEquals(-1, new Currency().compare(null, "-$5.00", new BigDecimal("1")));
        assertEquals(1, new Currency().compare(null, new BigDecimal("1"), "($5.00)"));
        // Currency counts null as equal to zero.
        assertEquals(0, new Currency().compare(null, null, "0"));
        TableModelDataConverterRegistry reg = TableModelDataConverterRegistry.getInstance();
        assertEquals("x", reg.convertToString(Text.class, "x"));
        // Brackets become a minus sign on conversion.
        assertEquals(new BigDecimal("-12.5"), reg.convertToObject(Number.class, "(12.5)"));
    }

    @Test
    void sortsNumberAndPercentColumnsOfAJArrayJTable() throws Exception {
        JArrayJTable table = new JArrayJTable(new JArray("[{\"n\":5,\"p\":0.5},{\"n\":-1,\"p\":0.1}]"));
        table.addNumberColumn("n");
        table.addPercentColumn("p");
        IModelWrapper m = new IModelWrapper() {
            public int getColumnCount() { return table.getColumnCount(); }
            public int getRowCount() { return table.getRowCount(); }
            public String getColumnName(int c) { return table.getColumnName(c); }
            public Class getColumnClass(int c) { return table.getColumnClass(c); }
            public Object getValueAt(int r, int c) { return table.getValueAt(r, c); }
        };
        // n sorts -1 before 5, and p sorts 0.1 before 0.5, giving rows 1, 0 both times.
        assertEquals(List.of(1, 0), sorted(m, 0, true));
        assertEquals(List.of(1, 0), sorted(m, 1, true));
    }

    @Test
    void showHideAndRightSizeColumns() {
        IModelWrapper m = model(new String[] {"id", "name", "name"}, new Class[] {Text.class, Text.class, Text.class},
                new Object[][] {{"1", "a rather long value here", "x"}});
        ColumnLayout layout = new ColumnLayout();
        layout.setModel(m);
        assertEquals(3, layout.getVisible().size());
        // The two columns named "name" stay separate, and the third visible one maps to model
        // column 2.
        assertEquals(2, layout.getVisible().get(2).getModelColumn());
        layout.setVisibleByColumnName("id", false);
        assertEquals(2, layout.getVisible().size());
        assertTrue(layout.getColumnByName("id").isHidden());
        layout.setVisibleByColumnName("id", true);
        // Showing an already visible column a second time does not add it again.
        layout.setVisibleByColumnName("id", true);
        assertEquals(3, layout.getVisible().size());
        layout.hideAll();
        assertTrue(layout.getVisible().isEmpty());
        layout.showAll();
        // showAll restores model order after hideAll.
        assertEquals(List.of(0, 1, 2), List.of(layout.getVisible().get(0).getModelColumn(),
                layout.getVisible().get(1).getModelColumn(), layout.getVisible().get(2).getModelColumn()));
        layout.rightSizeAllColumns(10, 2);
        assertEquals(20, layout.getVisible().get(0).getWidth());
        // The widths come from rightSizeAllColumns(10, 2) and the cell text, and the long value
        // gives the wider column.
        assertEquals(196, layout.getVisible().get(1).getWidth());
    }
}
