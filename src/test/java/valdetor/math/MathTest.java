/*
 * Checks the numeric helpers: BigDecimal comparison, parsing of formatted amounts with parentheses
 * for negatives, currency symbols and codes, arithmetic that tolerates null, the multi-currency
 * Currency type and its ISO text form, running statistics for several number types, and integer
 * sequences with their nearest-below lookups.
 */
package valdetor.math;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class MathTest {
    static BigDecimal bd(String s) {
        return new BigDecimal(s);
    }

    @Test
    void bigDecimalArithmeticAndParsing() {
        assertTrue(BDMath.greaterThanEqual(bd("100"), bd("75")));
        assertFalse(BDMath.lessThan(bd("100"), bd("75")));
        assertTrue(BDMath.isZero(null));
        // Parentheses mark a negative and commas are dropped, so "(1,250.50)" gives -1250.50 with
        // its scale kept.
        assertEquals(bd("-1250.50"), BDMath.convert("(1,250.50)"));
        assertEquals(bd("1234.50"), BDMath.convert("$1,234.50 USD"));
        // A null operand counts as zero, so null - 5 gives -5.
        assertEquals(bd("-5"), BDMath.subtract(null, bd("5")));
        assertEquals(bd("0.33"), BDMath.divide(bd("1"), bd("3"), 2));
        // Division by zero gives null rather than throwing.
        assertNull(BDMath.divide(bd("1"), BigDecimal.ZERO, 2));
        // Gives a percentage of a value: 200 × 15 / 100 = 30.
        assertEquals(bd("30"), BDMath.multiply100(bd("200"), bd("15")));
        assertEquals(-1234, Integer.parse("(1,234)"));
        // Integer here resolves to valdetor.math.Integer, which shadows java.lang.Integer inside
        // this package; null parses to -1 and unparseable text to the given default.
        assertEquals(-1, Integer.parse(null));
        assertEquals(7, Integer.parse("x", 7));
    }

    @Test
    void convertWithDefaultKeepsSign() {
        assertEquals(bd("-5"), BDMath.convert("-5", null));
        assertEquals(bd("-5"), BDMath.convert("(5)", null));
        assertEquals(bd("1234.5"), BDMath.convert("$1,234.5", null));
        // With a default given, "5 USD" is not accepted and the default ONE comes back.
        assertEquals(BigDecimal.ONE, BDMath.convert("5 USD", BigDecimal.ONE));
    }

    @Test
    void divideUsesTheGivenNumbers() {
        assertEquals(bd("4"), BDMath.divide(bd("10"), bd("2.5"), 0));
        // 1 / 0.004 = 250, at scale 1 written as 250.0.
        assertEquals(bd("250.0"), BDMath.divide(bd("1"), bd("0.004"), 1));
    }

    @Test
    void currencies() {
        Currency c = new Currency(bd("10.50"));
        c.add("CAD", bd("15.80"));
        c.add("EUR", bd("17.52"));
        c.add("CAD", bd("1"));
        // Adding to a currency already held sums the amounts: 15.80 + 1 = 16.80.
        assertEquals(bd("16.80"), c.get("CAD"));
        Currency back = new Currency(c.formatISO());
        assertEquals(c.formatISO(), back.formatISO());
        Currency sum = new Currency(bd("1"));
        // Only the default amount is checked after adding c: 1 + 10.50 = 11.50.
        sum.add(c);
        assertEquals(bd("11.50"), sum.getValue());
        Currency half = c.getPercentOf(0.5d);
        // Half of 16.80 is 8.40; setScale(2) is needed because BigDecimal.equals also compares
        // scale.
        assertEquals(bd("8.40"), half.get("CAD").setScale(2));
        // Semicolon-separated "amount CODE" pairs parse into separate currencies.
        assertEquals(bd("16.80"), new Currency("10.50 USD; 16.80 CAD").get("CAD"));
        assertEquals(bd("15.80"), new Currency(new Currency("CAD", bd("15.80")).formatISO()).getValue());
        assertEquals(bd("1234.56"), Currency.parseString("1,234.56"));
    }

    @Test
    void percentOfHoldsOnlySourceCurrencies() {
        Currency eur = new Currency("EUR", bd("17.52"));
        Currency half = eur.getPercentOf(0.5d);
        // 17.52 × 0.5 = 8.76; only EUR is held, so USD is absent rather than zero.
        assertEquals(bd("8.76"), half.getValue());
        assertNull(half.get("USD"));
    }

    @Test
    void statistics() {
        StatisticsInteger si = new StatisticsInteger();
        for (int n : new int[] {2, 4, 4, 4, 5, 5, 7, 9}) si.add(n);
        assertEquals(5.0, si.getAverage());
        // This is the sample deviation: the mean is 5, squared deviations sum to 32, and the
        // square root of 32 / 7 is about 2.138.
        assertEquals(2.138, si.getStdDeviation(), 0.001);
        assertEquals(9, si.getMax());
        assertEquals(2, si.getMin());
        assertEquals(40, si.getSum());
        StatisticsInteger big = new StatisticsInteger();
        big.add(2000000000);
        big.add(2000000000);
        assertEquals(2.0e9, big.getAverage());
        // 2,000,000,000 twice overflows an int, so getSum returns null while the average of 2.0e9
        // is still right.
        assertNull(big.getSum());
        ArrayList<Long> al = new ArrayList<>(List.of(1L, 2L, 3L));
        StatisticsLong sl = new StatisticsLong(al);
        assertEquals(2.0, sl.getAverage());
        assertEquals(6L, sl.getSum());
        StatisticsDouble sd = new StatisticsDouble();
        sd.add(1.5);
        sd.add(2.5);
        assertEquals(2.0, sd.getAverage());
        StatisticsBD sb = new StatisticsBD();
        sb.add(bd("1"));
        sb.add(bd("3"));
        assertEquals(2.0, sb.getAverage());
        assertEquals(bd("3"), sb.getMax());
        assertEquals(2, sb.getCount());
    }

    @Test
    void sequences() {
        assertEquals(List.of(0L, 1L, 1L, 2L, 3L, 5L, 8L), Fibonacci.getFirstN(7));
        assertEquals(987, Fibonacci.getNearestLessThanEqualTo(1000));
        assertEquals(0, Fibonacci.getNearestLessThanEqualTo(-1));
        // 31² = 961 is at most 1000 while 32² = 1024 is above it; 900 is itself a square and is
        // returned as is.
        assertEquals(961, SquareSequence.getNearestLessThanEqualTo(1000));
        assertEquals(900, SquareSequence.getNearestLessThanEqualTo(900));
        assertEquals(List.of(0L, 1L, 2L, 4L, 8L, 12L), SquareDiv2Sequence.getFirstN(6));
        assertEquals(968, SquareDiv2Sequence.getNearestLessThanEqualTo(1000));
    }
}
