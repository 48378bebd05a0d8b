/*
 * Parses loosely formatted number text into an int and draws random non-negative ints.
 */
package valdetor.math;

import valdetor.util.NString;

public class Integer {
    public static int parse(String str) {
        str = NString.removeChars(str, " \n\r\t");
        return parse(str, -1);
    }

    public static int parse(String str, int nDefault) {
        try {
            // A minus sign or an opening parenthesis anywhere marks the value negative, so
            // "(1,234.56)" becomes -1234.
            boolean bNeg = str.indexOf("-") >= 0 || str.indexOf("(") >= 0;

            str = NString.removeChars(str, "-$%(), ");

            int nDecimal = str.indexOf(".");
            if (nDecimal == 0) {
                str = "";
            } else if (nDecimal > 0) {
                str = str.substring(0, nDecimal);
            }

            int n = java.lang.Integer.parseInt(str);
            if (bNeg) {
                n = -n;
            }
            return n;
        } catch (Exception ex) {
            return nDefault;
        }

    }

    public static int getRandomNumber() {
        double d = Math.random();
        d *= java.lang.Integer.MAX_VALUE;
        return (int) d;
    }


}
