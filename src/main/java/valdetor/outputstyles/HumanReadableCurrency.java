/*
 * Formats a BigDecimal, or a String holding a number, as a short dollar amount. format parses the
 * input through getNumber. getHumanReadableNum then finds the largest band the value reaches
 * (billion, million or thousand), divides by it to two decimals with half-up rounding, and appends
 * "b", "m" or "k". reformatNum and getCurrencyPostInitial test the bands in the same order, so the
 * number and its suffix always agree. Example: "1234567" gives 1.23 with "m", so "$1.23m", while
 * 999 gives "$999". Input of any other type, or text that won't parse, yields null.
 */
package valdetor.outputstyles;

import java.math.BigDecimal;
import java.math.RoundingMode;

import valdetor.util.Debug;

public class HumanReadableCurrency implements OutputStyles {
    private final BigDecimal thousand = new BigDecimal("1000");
    private final BigDecimal million = new BigDecimal("1000000");
    private final BigDecimal billion = new BigDecimal("1000000000");
    
    @Override
    public String format(Object object) {
        BigDecimal num = getNumber(object);
        
        if(num != null) return getHumanReadableNum(num);

        return null;
    }

    private BigDecimal getNumber(Object object) {
        try {
            if(object instanceof BigDecimal){
                return (BigDecimal) object;
            }else if(object instanceof String){
                // Non-numeric text makes the BigDecimal constructor throw; the catch below logs it
                // and the method returns null.
                return new BigDecimal((String) object);
            }
        }catch(Exception e) {
            Debug.getInstance().log(e);
        }
            
        return null;
    }

    private String getHumanReadableNum(BigDecimal num) {
        return "$"+convertToHumanReadableNum(num)+getCurrencyPostInitial(num);
    }

    private String getCurrencyPostInitial(BigDecimal num) {
        if(isBillion(num)) return "b";
        
        if(isMillion(num)) return "m";
        
        if(isThousand(num)) return "k";
        
        return "";
    }

    private String convertToHumanReadableNum(BigDecimal num) {
        return reformatNum(num).toPlainString();
    }
    
    /**
     * Negative values match no band and pass through unchanged, so -5000 prints as "$-5000" with
     * no suffix.
     */
    private BigDecimal reformatNum(BigDecimal num) {
        if(isBillion(num)) return divide(billion, num);
       
        if(isMillion(num)) return divide(million, num);
        
        if(isThousand(num)) return divide(thousand, num);
        
        return num;
    }
    
    private BigDecimal divide(BigDecimal divisor, BigDecimal dividend) {
        // The scale is always 2, so 1000 / 1000 gives 1.00 and prints "$1.00k".
        return dividend.divide(divisor, 2, RoundingMode.HALF_UP);
    }
    
    private boolean isThousand(BigDecimal number) {
        // Covers the range [1000, 1000000); exactly one million is left to isMillion.
        return number.compareTo(thousand) == 0 || (number.compareTo(million) == -1 && number.compareTo(thousand) == 1);
    }
    
    private boolean isMillion(BigDecimal number) {
        return number.compareTo(million) == 0 || (number.compareTo(billion) == -1 && number.compareTo(million) == 1);
    }
    
    private boolean isBillion(BigDecimal number) {
        // There is no upper bound, so 5000000000000 gives "5000.00b".
        return number.compareTo(billion) == 1 || number.compareTo(billion) == 0 ;
    }
}
