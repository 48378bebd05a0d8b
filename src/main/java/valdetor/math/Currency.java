/*
 * Holds an amount split across currency codes as an ordered list of code/amount pairs, and writes
 * it to text and reads it back. Constructors seed one pair, under the default code when none is
 * given, or fill the pairs by parsing text. set, add and subtract update the pair with a matching
 * code or append a new pair at the end, so text output follows insertion order. Arithmetic goes
 * through BDMath's null-tolerant helpers. Three shared DecimalFormat instances write amounts and,
 * tried in turn, read them back.
 */
package valdetor.math;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

import valdetor.util.Debug;
import valdetor.util.NString;

public class Currency
{
   /**
    * Shared by all instances and read only when Currency() or Currency(BigDecimal) runs, so
    * setDefaultCurrency affects only amounts created afterwards.
    */
   public static String DEFAULT_CURRENCY = "USD";
   
   public static void setDefaultCurrency(String str) {DEFAULT_CURRENCY = str;}
   
   public static String getDefaultCurrency()
   {
      return(DEFAULT_CURRENCY);
   }
   
   
   /**
    * A fresh array on each call; add(Currency) and subtract(Currency) transfer only these three
    * codes, so amounts held under any other code are left out of those merges.
    */
   public static String[] getCurrencyList()
   {
      return(new String[] {"USD", "CAD", "EUR"});
   }
   
   
   /**
    * Returns null for a blank code or one not in the list.
    */
   public static String getCurrencyDescription(String str)
   {
      if (!NString.isBlank(str))
      {
         if ("USD".equals(str)) {return("US Dollar");}
         else if ("CAD".equals(str)) {return("Canadian Dollar");}
         else if ("EUR".equals(str)) {return("Euro");}
      }
      return(null);
   }
   
   /**
    * One code and its amount; codes are matched with equals, so "usd" and "USD" would be separate
    * pairs.
    */
   private class CurrencyPair
   {
      String strCurrency;
      BigDecimal  bdValue;
   }
   
   
   /**
    * Kept in insertion order; set, add and subtract each search before appending, so a code
    * appears at most once when changed through them.
    */
   private CurrencyPair[] pairs;
   
   public Currency()
   {
      this(BigDecimal.ZERO);
   }

   public Currency(String strCurrency, BigDecimal bd)
   {
      CurrencyPair p = new CurrencyPair();
      p.strCurrency = strCurrency;
      p.bdValue = bd;
      pairs = new CurrencyPair[] {p};
   }
   
   public Currency(BigDecimal bd)
   {
      this(getDefaultCurrency(), bd);
   }
   
   /**
    * Starts empty so parse alone decides the contents; blank or unreadable text leaves no pairs at
    * all.
    */
   public Currency(String str)
   {
      pairs = new CurrencyPair[0];
      parse(str);
   }
   
   
   /**
    * Reads only the first pair and rounds HALF_UP to two places: a stored 10.555 gives 10.56, and
    * 10.5 gives 10.50; a null amount reads as zero.
    */
   public BigDecimal getValue()
   {
      if (pairs[0].bdValue == null)
      {
         return(BigDecimal.ZERO);
      }
      return(new BigDecimal(pairs[0].bdValue.toString()).setScale(2, RoundingMode.HALF_UP));
   }
   
   /**
    * Replaces the amount of an existing code; an unknown code is appended at the end.
    */
   public void set(String strCurrency, BigDecimal bd)
   {
      for (CurrencyPair p : pairs)
      {
         if (p.strCurrency.equals(strCurrency))
         {
            p.bdValue = bd;
            return;
         }
      }
      append(strCurrency, bd);
   }
   
   
   /**
    * Returns null when the code is absent, which is distinct from a stored zero.
    */
   public BigDecimal get(String str)
   {
      for (CurrencyPair p : pairs)
      {
         if (p.strCurrency.equals(str))
         {
            return(p.bdValue);
         }
      }
      return(null);
   }
   
   /**
    * BDMath.add treats null as missing: a null stored amount takes bd, and a null bd leaves the
    * amount unchanged.
    */
   public void add(String strCurrency, BigDecimal bd)
   {
      for (CurrencyPair p : pairs)
      {
         if (p.strCurrency.equals(strCurrency))
         {
            p.bdValue = BDMath.add(p.bdValue, bd);
            return;
         }
      }
      append(strCurrency, bd);
   }
   
   public void subtract(String strCurrency, BigDecimal bd)
   {
      for (CurrencyPair p : pairs)
      {
         if (p.strCurrency.equals(strCurrency))
         {
            p.bdValue = BDMath.subtract(p.bdValue, bd);
            return;
         }
      }
      // A missing code is appended already negated: subtract("EUR", 5) with no EUR pair stores -5
      // EUR.
      append(strCurrency, BDMath.subtract(BigDecimal.ZERO, bd));
   }
   
   
   /**
    * Copies into an array one slot longer so earlier pairs keep their order; the loop leaves ndx
    * at the old length, which is the new last slot.
    */
   private void append(String strCurrency, BigDecimal bd)
   {
      CurrencyPair[] newPairs = new CurrencyPair[pairs.length+1];
      int ndx = 0;
      for (ndx = 0; ndx < pairs.length; ndx++)
      {
         newPairs[ndx] = pairs[ndx];
      }
      CurrencyPair p = new CurrencyPair();
      p.strCurrency = strCurrency;
      p.bdValue = bd;
      newPairs[ndx] = p;
      pairs = newPairs;
   }
   
   
   public void add(Currency c)
   {
      if (c == null) {return;}
      String[] currencies = getCurrencyList();
      for (String str : currencies)
      {
         BigDecimal bd = c.get(str);
         // Zero and absent amounts are skipped so that merging never appends zero-valued codes.
         if ((bd != null) && !BDMath.equal(BigDecimal.ZERO, bd))
         {
            add(str, bd);
         }
      }
   }
   
   public void subtract(Currency c)
   {
      String[] currencies = getCurrencyList();
      for (String str : currencies)
      {
         BigDecimal bd = c.get(str);
         if ((bd != null) && !BDMath.equal(BigDecimal.ZERO, bd))
         {
            subtract(str, bd);
         }
      }
   }
   
   
   /**
    * dPercent is applied as a plain multiplier: 0.5 on 200 USD gives 100.0000 USD, rounded HALF_UP
    * to four places, and new BigDecimal(double) takes the double's exact binary value.
    */
   public Currency getPercentOf(double dPercent)
   {
      Currency c = new Currency();
      if (Double.isNaN(dPercent) || (dPercent == Double.NEGATIVE_INFINITY) || (dPercent == Double.POSITIVE_INFINITY))
      {
         // A non-finite factor can't become a BigDecimal, so the result is a zero amount in the
         // default code.
         return(c);
      }
      
      // The result holds only the currencies of this amount.
      c.pairs = new CurrencyPair[0];
      for (CurrencyPair p : pairs)
      {
         BigDecimal bdVal = BDMath.multiply(p.bdValue, new BigDecimal(dPercent), 4);
         c.set(p.strCurrency, bdVal);
      }
      return(c);
   }
   
   
   /**
    * Produces "amount CODE" entries joined by "; ", e.g. 1234.5 USD and 15.8 CAD give "1,234.50
    * USD; 15.80 CAD"; the separator is added only once str holds an entry. This is the form parse
    * reads back.
    */
   public String formatISO()
   {
      String str = "";
      for (CurrencyPair p : pairs)
      {
         if (!NString.isBlank(str))
         {
            str += "; ";
         }
         str += format.format(p.bdValue.doubleValue()) + " " + p.strCurrency;
      }
      return(str);
   }
   
   public String formatSymbol()
   {
      String str = "";
      for (CurrencyPair p : pairs)
      {
         if (p.bdValue != null)
         {
            BigDecimal bd = p.bdValue;
            if (bd.scale() > 2)
            {
               bd = bd.setScale(2, RoundingMode.HALF_UP);
            }
            
            if (!NString.isBlank(str))
            {
               str += "; ";
            }
            // EUR keeps both its symbol and its code; every other code is printed with a dollar
            // sign and no code, so USD and CAD look alike and parse cannot read those entries
            // back.
            if (p.strCurrency.equals("EUR"))
            {
               str += euroFormat.format(bd) + " " + p.strCurrency;
            }
            else
            {
               str += symbolFormat.format(bd) + " ";
            }
         }
      }
      return(str);
   }
   
   
   /**
    * Shared by every instance and by the static parse helpers; declared before the static block so
    * that they exist when the block configures them.
    */
   static DecimalFormat format = new DecimalFormat("#,###,###,###,##0.00");
   static DecimalFormat symbolFormat = new DecimalFormat("$#,###,###,###,##0.00");
   static DecimalFormat euroFormat = new DecimalFormat("\u20AC#,###,###,###,##0.00");
   static {
      // Amounts are parsed as BigDecimal, so "16.80" gives exactly 16.80.
      format.setParseBigDecimal(true);
      symbolFormat.setParseBigDecimal(true);
      euroFormat.setParseBigDecimal(true);
   }
   
   public void parse(String strParse)
   {
      // A single entry, as formatISO writes for one currency, has no ';'.
      if (NString.isBlank(strParse))
      {
         return;
      }
      
      // Each piece must be "amount code" with a single space between them; two spaces make the
      // second token empty, and the entry is then skipped.
      String[] array = strParse.split(";");
      if (array != null)
      {
         for (int ndx = 0; ndx < array.length; ndx++)
         {
            String str = array[ndx].trim();
            if (!NString.isBlank(str) && str.contains(" "))
            {
               String[] arrValues = str.split(" ");
               if ((arrValues != null) && (arrValues.length >= 2))
               {
                  BigDecimal bd = BigDecimal.ZERO;
                  String strDollars = arrValues[0];
                  String strCurrency = arrValues[1];
                  try
                  {
                     // Tries the plain, dollar and euro patterns in that order and keeps the first
                     // that parses; DecimalFormat.parse ignores any text after the number it
                     // reads. If all three fail, bd stays zero and the entry is dropped.
                     bd = (BigDecimal) format.parse(strDollars);
                  }
                  catch (Exception ex)
                  {
                     try
                     {
                        bd = (BigDecimal) symbolFormat.parse(strDollars);
                     }
                     catch (Exception ex2)
                     {
                        try
                        {
                           bd = (BigDecimal) euroFormat.parse(strDollars);
                        }
                        catch (Exception ex3)
                        {
                           Debug.getInstance().log(ex3);
                        }
                     }
                  }
                  
                  // Zero amounts are never stored, and because set is used, a later entry with the
                  // same code replaces an earlier one.
                  if ((bd != null) && !BDMath.equal(BigDecimal.ZERO, bd) && !NString.isBlank(strCurrency))
                  {
                     set(strCurrency.trim(), bd);
                  }
               } //if split
            } //if
         } //for
      } //if split
   }
   
   
   /**
    * Reads only the token before the first space and ignores the code: "$1,000.00 USD" gives
    * 1000.00. Returns null for blank text, text without a space, or an unparseable amount; unlike
    * parse, a zero is returned.
    */
   public static BigDecimal CurrencyParse(String strParse)
   {
      BigDecimal bd = null;
      
      if (NString.isBlank(strParse))
      {
         return(bd);
      }
      
      String str = strParse.trim();
      if (!NString.isBlank(str) && str.contains(" "))
      {
         String[] arrValues = str.split(" ");
         if ((arrValues != null) && (arrValues.length >= 2))
         {
            String strDollars = arrValues[0];
            try
            {
               bd = (BigDecimal) format.parse(strDollars);
            }
            catch (Exception ex)
            {
               try
               {
                  bd = (BigDecimal) symbolFormat.parse(strDollars);
               }
               catch (Exception ex2)
               {
                  try
                  {
                     bd = (BigDecimal) euroFormat.parse(strDollars);
                  }
                  catch (Exception ex3)
                  {
                     Debug.getInstance().log(ex3);
                  }
               }
            }
         }
      } //if
      return(bd);
   }
   
   
   /**
    * Parses the whole trimmed text with no code required, returning null for blank or unparseable
    * input.
    */
   public static BigDecimal parseString(String strDollars)
   {
      BigDecimal bd = null;
      if (!NString.isBlank(strDollars))
      {
         strDollars = strDollars.trim();
         try
         {
            bd = (BigDecimal) format.parse(strDollars);
         }
         catch (Exception ex)
         {
            try
            {
               bd = (BigDecimal) symbolFormat.parse(strDollars);
            }
            catch (Exception ex2)
            {
               try
               {
                  bd = (BigDecimal) euroFormat.parse(strDollars);
               }
               catch (Exception ex3)
               {
                  Debug.getInstance().log(ex3);
               }
            }
         }
      } //if
      return(bd);
   }
   
   
   public static void main(String[] args)
   {
      System.out.println("testing");
      // Amounts built from doubles such as 15.8d carry long binary expansions, which formatSymbol
      // rounds to two places.
      Currency tiny = new Currency(new BigDecimal(10.5d));
      Currency small = new Currency(new BigDecimal(100.0d));
      Currency mid = new Currency(new BigDecimal(1000.67d));
      Currency large = new Currency(new BigDecimal(1000000.0d));
      tiny.add("CAD", new BigDecimal(15.8d));
      tiny.add("EUR", new BigDecimal(17.52d));
      small.add("CAD", new BigDecimal(142d));
      mid.add("EUR", new BigDecimal(1256.54d));
      
      System.out.println(tiny.formatISO());
      System.out.println(small.formatISO());
      System.out.println(mid.formatISO());
      System.out.println(large.formatISO());
      
      System.out.println(tiny.formatSymbol());
      System.out.println(small.formatSymbol());
      System.out.println(mid.formatSymbol());
      System.out.println(large.formatSymbol());
      
      Currency testparse = new Currency(tiny.formatISO());
      System.out.println(testparse.formatISO());
      
      // In the symbol text only the EUR entry carries a code, so it is the only one read back.
      Currency testparse2 = new Currency(tiny.formatSymbol());
      System.out.println(testparse2.formatISO());
      
      Currency testparse3 = testparse2.getPercentOf(0.5d);
      System.out.println(testparse3.formatISO());
   }
   
}
