/*
 * Checks that the HumanReadableCurrency style from the factory scales amounts by thousand, million
 * and billion, with two decimals.
 */
package valdetor.outputstyles;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;

import org.junit.jupiter.api.Test;

class OutputStylesTest {
    @Test
    void humanReadableCurrency() {
        OutputStyles style = OutputStylesFactory.getInstance().getOutputStyle("HumanReadableCurrency");
        assertEquals("$1.50k", style.format(new BigDecimal("1500")));
        // 2345678 is 2.345678 million, rounded to 2.35. Values below a thousand get no suffix.
        // Unparsable text gives null.
        assertEquals("$2.35m", style.format("2345678"));
        assertEquals("$1.00b", style.format(new BigDecimal("1000000000")));
        assertEquals("$999", style.format("999"));
        assertNull(style.format("not a number"));
    }
}
