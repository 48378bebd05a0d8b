/*
 * Joins two JSON arrays on id = pid as an outer join, then views the result as a table model whose
 * columns are added by key, checking the keys, the values, the column classes and use inside a
 * Swing JTable.
 */
package valdetor.json.query1;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;
import java.util.Set;

import org.junit.jupiter.api.Test;

import valdetor.json.JArray;

class Query1Test {
    @Test
    void joinAndTabulate() throws Exception {
        // Bob (id 2) has no payment row, and the payment for pid 3 has no person.
        JArrayTable people = new JArrayTable(new JArray("[{\"id\":1,\"name\":\"Ann\"},{\"id\":2,\"name\":\"Bob\"}]"));
        Join join = people.join(new JArray("[{\"pid\":1,\"pay\":9.5},{\"pid\":3,\"pay\":1}]"));
        join.addOn("id", "pid");
        // The result keeps both people, Ann with pay 9.5 and Bob without a pay key, and has no row
        // for pid 3, as the row count of 2 shows.
        JArrayTable joined = join.joinOuter();
        assertEquals(Set.of("id", "name", "pid", "pay"), joined.getAllKeys());
        assertEquals(new BigDecimal("9.5"), joined.getJArray().getObject(0).getBigDecimalForKey("pay"));
        assertFalse(joined.getJArray().getObject(1).hasKey("pay"));

        JArrayJTable table = joined.makeJTable();
        table.addTextColumn("name", "Name");
        table.addNumberColumn("id");
        table.addCurrencyColumn("pay");
        assertEquals(2, table.getRowCount());
        assertEquals("Name", table.getColumnName(0));
        assertEquals("Bob", table.getValueAt(1, 0));
        assertEquals(2, table.getValueAt(1, 1));
        assertEquals(new BigDecimal("9.5"), table.getValueAt(0, 2));
        // Text and currency columns must report different classes so a JTable can render them
        // differently.
        assertNotEquals(table.getColumnClass(0), table.getColumnClass(2));
        assertEquals("Bob", new javax.swing.JTable(table).getValueAt(1, 0));
    }
}
