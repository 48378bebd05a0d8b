package valdetor.math;

import java.math.BigDecimal;
import java.math.RoundingMode;

import valdetor.util.Debug;
import valdetor.util.NString;

/**
 * Various BigDecimal methods.
 */
public class BDMath
{
   public static final BigDecimal ONE_HUNDRED = new BigDecimal("100");
   
   public static BigDecimal convert(String str)
   {
      // Blank and these special strings all map to zero. Any other string that fails to parse logs
      // and returns null.
      if (NString.isBlank(str)) {return BigDecimal.ZERO;}
      if (str.equals("NaN")) {return BigDecimal.ZERO;}
      if (str.equals("-Infinity")) {return BigDecimal.ZERO;}
      if (str.equals("Infinity")) {return BigDecimal.ZERO;}
      if (str.equals("0E-9")) {return BigDecimal.ZERO;}
      if (str.equals("null")) {return BigDecimal.ZERO;}
      try
      {
         boolean bNeg = (str.contains("-") || str.contains("("));
         // The sign was noted above before '-' and '(' are stripped here. This way
         // convertFromDecimalFormat sees no sign and does not negate a second time: "(1,250.50)"
         // becomes 1250.50, then -1250.50.
         str = NString.removeChars(str, "-$%(), ");
         str = NString.replace(str, "USD", "");
         str = NString.replace(str, "CAD", "");
         BigDecimal bd = convertFromDecimalFormat(str);
         
         if (bNeg) {bd = bd.negate();}
         return(bd);
      } catch(Exception ex)
      {
         System.out.println("BDMath.comvert() BAD DATA: " + str);
      }
      return(null);
   }
   
   
   public static boolean isNumber(String str)
   {
      if (NString.isBlank(str) || str.equals("NaN") || str.equals("-Infinity") || str.equals("Infinity")
            || str.equals("0E-9") || str.equals("null"))
      {
         // Special values are not rejected here; the parse below decides.
      }
      try
      {
         // Sign and currency characters are removed before parsing, so "(5)" and "$5 USD" count as
         // numbers. "NaN" and "Infinity" still fail the parse and give false.
         str = NString.removeChars(str, "-$%(), ");
         str = NString.replace(str, "USD", "");
         str = NString.replace(str, "CAD", "");
         new BigDecimal(str);
         return(true);
      } catch(Exception ex)
      {
      }
      return(false);
   }
   
   
   /**
    * Converts a formatted number to a BigDecimal. All characters except
    * digits and the period are stripped; a '-' or '(' makes the result negative.
    *
    * Zero is returned for a blank string or "-", null if the number
    * can't be converted to a BigDecimal object.
    *
    * @param number Values such as: 100.0, 10,000, (100)
    * @return BigDecimal value for given number, or null.
    */
   public static BigDecimal convertFromDecimalFormat(String number)
   {
      if (NString.isBlank(number))
      {
         return BigDecimal.ZERO;
      }
      else if (NString.equals("-", number))
      {
         return BigDecimal.ZERO;
      }
      
      String originalNumber = number;
      try
      {
         //This method is designed for simple strings which contain characters
         // that are not reduceds to non-numbers easilly. Not for complex
         // strings that contain multiple numbers.
         
         String noSpecialChars = NString.removeNonNumberExceptPeriod(number);
         // Only a NumberFormatException is caught. For example, "1.2.3" logs and returns null.
         BigDecimal convertedNumber = new BigDecimal(noSpecialChars);
         
         if (isNegative(originalNumber))
         {
            return convertedNumber.negate();
         } else
         {
            return convertedNumber;
         }
         
      } catch (NumberFormatException ex)
      {
         Debug.getInstance().log("'" + originalNumber + "' can't be converted to BigDecimal");
         Debug.getInstance().log(ex);
      }
      
      return null;
   } //method convertFromDecimalFormat
   
   private static boolean isNegative(String str)
   {
      try
      {
         // A '-' or '(' anywhere in the string counts as negative, not only a leading one.
         return(str.contains("-") || str.contains("("));
      } catch(Exception ex)
      {
         Debug.getInstance().log(ex);
      }
      return(false);
   }
   
   /**
    * Strips all characters except digits and the period from the
    * string and multiplies the resulting number by 100.
    * 
    * @param percentage A percentage.
    * @return The number multiplied by 100, or zero for a blank string.
    */
   public static BigDecimal convertPercentToDecimal(String percentage)
   {
      if(NString.isBlank(percentage))
      {
         return BigDecimal.ZERO;
      }
      
      // The result is multiplied by 100, so "0.15" gives 15.00. A NumberFormatException from a
      // string with no usable digits is not caught here.
      BigDecimal goalNumber = new BigDecimal(NString.removeNonNumberExceptPeriod(percentage));
      return convertPercentToDecimal(goalNumber);
   }
   
   public static BigDecimal convertPercentToDecimal(BigDecimal number)
   {
      BigDecimal decimal = null;
      if (number != null)
      {
         decimal = number.multiply(ONE_HUNDRED);
      }
      return(decimal);
   }
   
   public static BigDecimal convertDecimalToPercent(BigDecimal decimal)
   {
      // Divides by 100 to 10 places: 15 gives 0.1500000000. A null input gives null.
      return(divide(decimal, ONE_HUNDRED, 10));
   }
   
   public static BigDecimal convertDecimalToPercent(String num)
   {
      // Input that cannot be parsed yields null from convertFromDecimalFormat, and divide passes
      // that null through.
      BigDecimal decimal = convertFromDecimalFormat(num);
      return(divide(decimal, ONE_HUNDRED, 10));
   }
   
   /**
    * Converts the string to a BigDecimal; a '-' or '(' makes the
    * result negative.
    *
    * @param str Values such as: 100.0, 10,000, (100)
    * @param bdDefault Returned if the string can't be converted.
    * @return BigDecimal value for given string, null for a blank string,
    *    or bdDefault if it can't be converted.
    */
   public static BigDecimal convert(String str, BigDecimal bdDefault)
   {
      BigDecimal bdReturn = bdDefault;
      // A blank string gives null, not bdDefault. Only a failed parse yields bdDefault.
      if (NString.isBlank(str)) {
         bdReturn = null;
      }
      else
      {
         try
         {
            boolean bNeg = (str.contains("-") || str.contains("("));
            // The sign was noted above. Currency codes are not removed, so "5 USD" becomes "5USD"
            // and falls back to bdDefault.
            str = NString.removeChars(str, "-$%(), ");
            BigDecimal bd = new BigDecimal(str);
            if (bNeg) {bd = bd.negate();}
            bdReturn = bd;
         }
         catch (Exception ignore) {}
      }
      return(bdReturn);
   }
   
   
   public static BigDecimal subtract(BigDecimal bd1, BigDecimal bd2)
   {
      // A null operand is skipped: subtract(null, 5) = -5. If both are null, the result is null.
      if (bd2 == null) {return bd1;}
      if (bd1 == null) {return bd2.negate();}
      return(bd1.subtract(bd2));
   }
   
   public static BigDecimal subtract(BigDecimal bd1, BigDecimal bd2, BigDecimal bd3)
   {
      return(subtract(subtract(bd1, bd2), bd3));
   }

   public static BigDecimal subtract(BigDecimal bd1, BigDecimal bd2, BigDecimal bd3, BigDecimal bd4)
   {
      return(subtract(subtract(subtract(bd1, bd2), bd3), bd4));
   }

   public static BigDecimal subtract(BigDecimal bd1, BigDecimal bd2, BigDecimal bd3, BigDecimal bd4, BigDecimal bd5)
   {
      return(subtract(subtract(subtract(subtract(bd1, bd2), bd3), bd4), bd5));
   }
   
   
   /**
    * Null-safe multiply: returns null if either
    * value is null.
    *
    * @return Returns either the multiple of the two numbers, or null.
    */
   public static BigDecimal multiply(BigDecimal bd1, BigDecimal bd2)
   {
      // No rounding here; the product keeps the sum of the operand scales.
      if ((bd2 == null) || (bd1 == null)) {return null;}
      return(bd1.multiply(bd2));
   }
   
   
   public static BigDecimal multiply(BigDecimal bd1, BigDecimal bd2, int nScale)
   {
      BigDecimal  bdR = null;
      if ((bd2 == null) || (bd1 == null)) {return null;}
      bdR = bd1.multiply(bd2);
      if (bdR != null)
      {
         // Only the product is rounded; the operands are used at full precision.
         bdR = bdR.setScale(nScale, RoundingMode.HALF_UP);
      }
      return bdR;
   }
   
   
   //Multiple BigDecimal divide by 100!
   public static BigDecimal multiply100(BigDecimal bd1, BigDecimal bd2)
   {
      if ((bd2 == null) || (bd1 == null)) {return null;}
      BigDecimal  bdResult = bd1.multiply(bd2);
      // Dividing by 100 always terminates, so the unscaled divide cannot throw: 200 x 15 / 100 =
      // 30.
      bdResult = bdResult.divide(ONE_HUNDRED);
      return(bdResult);
   }
   
   //Multiple BigDecimal divide by 100!
   public static BigDecimal multiply100(BigDecimal bd1, BigDecimal bd2, int nScale)
   {
      BigDecimal  bdR = null;
      if ((bd2 == null) || (bd1 == null)) {return null;}
      bdR = bd1.multiply(bd2);
      if (bdR != null)
      {
         bdR = bdR.divide(ONE_HUNDRED);
         bdR = bdR.setScale(nScale, RoundingMode.HALF_UP);
      }
      return bdR;
   }
   
   
   
   /**
    * Null-safe divide: returns null if either
    * value is null or the divisor is zero.
    *
    * @return Returns either the divide of the two numbers, or null.
    */
   public static BigDecimal divide(BigDecimal bd1, BigDecimal bd2, int nScale)
   {
      BigDecimal  bdR = null;
      if ((bd2 == null) || (bd1 == null)) {return null;}
      // A null operand or a zero divisor gives null instead of an exception.
      if (bd2.doubleValue() != 0)
      {
         // The quotient of the operands as given, rounded to nScale: divide(1, 3, 2) gives 0.33.
         bdR = bd1.divide(bd2, nScale, RoundingMode.HALF_UP);
      }
      if (bdR != null)
      {
         bdR = bdR.setScale(nScale, RoundingMode.HALF_UP);
      }
      return bdR;
   }
   
   /**
    * Helper method to see if a BigDecimal value is ZERO.
    *
    * @param bd The value to check.
    * @return boolean true if the number is zero or null, false if not.
    */
   public static boolean isZero(BigDecimal bd)
   {
      // Null counts as zero here.
      if (bd == null) return(true);
      return(bd.compareTo(BigDecimal.ZERO) == 0);
   }
   
   /**
    * Helper method to see if a BigDecimal value is NEGATIVE.
    *
    * @param bd The value to check.
    * @return boolean true if the number is less than zero, false if not or null
    */
   public static boolean isNegative(BigDecimal bd)
   {
      if (bd == null) return(false);
      return(bd.compareTo(BigDecimal.ZERO) < 0);
   }
   
   /**
    * Helper method to see if a BigDecimal value is POSITIVE.
    *
    * @param bd The value to check.
    * @return boolean true if the number is greater than zero, false if not or null
    */
   public static boolean isPositive(BigDecimal bd)
   {
      if (bd == null) return(false);
      return(bd.compareTo(BigDecimal.ZERO) > 0);
   }

   
   //~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
   // The following methods check for nulls.
   //~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
   
   public static BigDecimal add(BigDecimal bd1, BigDecimal bd2)
   {
      BigDecimal bdResult = null;
      // Null operands are skipped. The result is null only when both are null.
      if (bd1 == null) {bdResult = bd2;}
      else if (bd2 == null) {bdResult = bd1;}
      else
      {
         bdResult = bd1.add(bd2);
      }
      return(bdResult);
   }
   
   public static BigDecimal add(BigDecimal bd1, BigDecimal bd2, BigDecimal bd3)
   {
      return(add(add(bd1, bd2), bd3));
   }

   public static BigDecimal add(BigDecimal bd1, BigDecimal bd2, BigDecimal bd3, BigDecimal bd4)
   {
      return(add(add(add(bd1, bd2), bd3), bd4));
   }

   
   // Addition with rounding
   public static BigDecimal add(BigDecimal bd1, BigDecimal bd2, int nScale)
   {
      BigDecimal bdR = null;
      if (bd1 == null) {bdR = bd2;}
      else if (bd2 == null) {bdR = bd1;}
      else
      {
         bdR = bd1.add(bd2);
      }
      // Only the final sum is rounded, never the partial sums.
      if (bdR != null)
      {
         bdR = bdR.setScale(nScale, RoundingMode.HALF_UP);
      }
      return bdR;
   }
   
   // Addition with rounding
   public static BigDecimal add(BigDecimal bd1, BigDecimal bd2, BigDecimal bd3, int nScale)
   {
      return(add(add(bd1, bd2), bd3, nScale));
   }

   // Addition with rounding
   public static BigDecimal add(BigDecimal bd1, BigDecimal bd2, BigDecimal bd3, BigDecimal bd4, int nScale)
   {
      return(add(add(add(bd1, bd2), bd3), bd4, nScale));
   }

   public static boolean lessThan(BigDecimal bd1, BigDecimal bd2)
   {
      // Null is treated as zero in all comparisons. compareTo ignores scale, so 1.0 equals 1.00.
      if (bd1 == null) {bd1 = BigDecimal.ZERO;}
      if (bd2 == null) {bd2 = BigDecimal.ZERO;}
      return(bd1.compareTo(bd2) < 0);
   }
   
   public static boolean lessThanEqual(BigDecimal bd1, BigDecimal bd2)
   {
      if (bd1 == null) {bd1 = BigDecimal.ZERO;}
      if (bd2 == null) {bd2 = BigDecimal.ZERO;}
      return(bd1.compareTo(bd2) <= 0);
   }
   
   public static boolean equal(BigDecimal bd1, BigDecimal bd2)
   {
      if (bd1 == null) {bd1 = BigDecimal.ZERO;}
      if (bd2 == null) {bd2 = BigDecimal.ZERO;}
      return(bd1.compareTo(bd2) == 0);
   }
   
   public static boolean greaterThan(BigDecimal bd1, BigDecimal bd2)
   {
      if (bd1 == null) {bd1 = BigDecimal.ZERO;}
      if (bd2 == null) {bd2 = BigDecimal.ZERO;}
      return(bd1.compareTo(bd2) > 0);
   }
   
   public static boolean greaterThanEqual(BigDecimal bd1, BigDecimal bd2)
   {
      if (bd1 == null) {bd1 = BigDecimal.ZERO;}
      if (bd2 == null) {bd2 = BigDecimal.ZERO;}
      return(bd1.compareTo(bd2) >= 0);
   }
   
   public static boolean notEqual(BigDecimal bd1, BigDecimal bd2)
   {
      if (bd1 == null) {bd1 = BigDecimal.ZERO;}
      if (bd2 == null) {bd2 = BigDecimal.ZERO;}
      return(bd1.compareTo(bd2) != 0);
   }
   
   public static boolean notEqual(BigDecimal bd1, BigDecimal bd2, int nScale)
   {
      if (bd1 == null) {bd1 = BigDecimal.ZERO;}
      if (bd2 == null) {bd2 = BigDecimal.ZERO;}
      // Both sides are rounded HALF_UP before comparing, so 1.004 and 1.00 at scale 2 count as
      // equal.
      if (bd1.scale() != nScale)
      {
         bd1 = bd1.setScale(nScale, RoundingMode.HALF_UP);
      }
      if (bd2.scale() != nScale)
      {
         bd2 = bd2.setScale(nScale, RoundingMode.HALF_UP);
      }
      return(bd1.compareTo(bd2) != 0);
   }
   
   
   /**
    * Returns the minimum of two numbers; a null value is ignored.
    */
   public static BigDecimal min(BigDecimal b1, BigDecimal b2)
   {
      BigDecimal bd = null;
      // Nulls are ignored. On a tie, b2 is returned.
      if (b1 == null) {bd = b2;}
      else if (b2 == null) {bd = b1;}
      else
      {
        int n = b1.compareTo(b2);
        if(n < 0) {bd = b1;} // Value of b1 is less than b2
        else {bd = b2;}      // B2 is equal or less than b1
      }
      return(bd);
   }
   
   public static BigDecimal min(BigDecimal b1, BigDecimal b2, BigDecimal b3)
   {
      BigDecimal bd = min(b1, b2);
      bd = min(bd, b3);
      return(bd);
   }
   
   
   public static BigDecimal min(BigDecimal b1, BigDecimal b2, BigDecimal b3, BigDecimal b4)
   {
      BigDecimal bd = min(b1, b2);
      bd = min(bd, b3);
      bd = min(bd, b4);
      return(bd);
   }
   
   
   /**
    * Multiply the given BigDecimal by the ratio (r as double).
    * (Null-safe simple method)
    */
   public static BigDecimal getRatio(BigDecimal bd, double dR)
   {
      // Rounds to 2 places by default.
      return(getRatio(bd, dR, 2));
   }
   
   /**
    * Multiply the given BigDecimal by the ratio (r as double).
    * (Null-safe simple method)
    */
   public static BigDecimal getRatio(BigDecimal bd, double dR, int nScale)
   {
      if (bd != null)
      {
         // The value passes through double, so binary rounding can occur before setScale: 100 x
         // 0.155 gives about 15.5, then 15.50.
         bd = new BigDecimal(bd.doubleValue() * dR);
         bd = bd.setScale(nScale, RoundingMode.HALF_UP);
      }
      return(bd);
   }
   
   
   /**
    * Multiply the given BigDecimal by the ratio (ratio as BigDecimal that is base 100).
    * 100 BigDecimal, 50 BigDecimal
    * (Null-safe simple method)
    *
    * @param bd
    * @param bdR100   Ratio is in the form 100.00; 15.5; etc...
    * @param nScale   Scale for the new BigDecimal (decimal rounding).
    * @return
    */
   public static BigDecimal getRatio100(BigDecimal bd, BigDecimal bdR100, int nScale)
   {
      if ((bd != null) && (bdR100 != null))
      {
         // bdR100 is a percentage: 15.5 means 15.5%, so 200 gives 31.00.
         double dR = bdR100.doubleValue() / 100.0;
         bd = getRatio(bd, dR, nScale);
      }
      return(bd);
   }
   
   
   /**
    * Prints sample comparison results for 100 against 75.
    */
   public static void main(String[] args)
   {
      BigDecimal  bd1 = new BigDecimal(100);
      BigDecimal  bd2 = new BigDecimal(75);
      System.out.println("  " + bd1 + " >= " + bd2 + "  ==> " + BDMath.greaterThanEqual(bd1, bd2));
      System.out.println("  " + bd1 + " >  " + bd2 + "  ==> " + BDMath.greaterThan(bd1, bd2));
      System.out.println("  " + bd1 + " isZero ==> " + BDMath.isZero(bd1));
      System.out.println("  " + bd1 + " isPositive ==> " + BDMath.isPositive(bd1));
      System.out.println("  " + bd1 + " isNegative ==> " + BDMath.isNegative(bd1));
      System.out.println("  " + bd1 + " <= " + bd2 + "  ==> " + BDMath.lessThanEqual(bd1, bd2));
      System.out.println("  " + bd1 + " <  " + bd2 + "  ==> " + BDMath.lessThan(bd1, bd2));
   }

}//end class BDMath
