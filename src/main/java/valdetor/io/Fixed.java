package valdetor.io;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;

import valdetor.util.DateUtil;
import valdetor.util.NString;

/**
 * This class handles reading fixed-width data files.
 *<p/>
 *<pre>
 * USAGE:
 * <p/>
 *  aFix = new Fixed(reader);
 *  aFix.addColumn(0,10,"ID");
 *  aFix.addColumn(12,22,"VAL");
 *  aFix.readLine();
 *  aFix.get(0) or aFix.get("ID");
 *<p/>
 *EOLN characters default to \r or \n.<br/>
 *If this is not true, use setEOLN(String strEOLN).<br/>
 *Blank lines are skipped.<br/>
 *<p/>
 *Instead of getting data from the records based on the<br/>
 *column index, you may get it by column header.<br/>
 *To do this, each column must have a header name assigned,<br/>
 *and you use get(String strHeader) to retrieve the data.<br/>
 *<p/>
 *Also see Fixed_column for column ranges.<br/>
 *</pre>
 */

public class Fixed {
	Reader fr;
	/**
	 * Any one of these chars ends a line, and runs of them are skipped, so "\r\n" counts as a
	 * single break and blank lines never produce a record.
	 */
	char[] chEOLN = {'\n','\r'};
	boolean bTrim = true;
	String strRawLine = null;
	
	/**
	 *This has a list of Fixed_column objects.
	 */
	ArrayList<Fixed_column> alColumns = new ArrayList<Fixed_column>();

    /**
	 *Strings are trimmed by default - 
	 *call setTrim(false) to stop.
	 */
    public Fixed(String str) throws IOException {
    	// Wraps the text so that a string is read line by line just like a file.
    	this(new StringReader(str));
    }
    
    public Fixed(Reader fr) throws IOException {
    	this.fr = fr;
    }

    /**
     *Closes the reader given in the constructor
     *(also called by readLine() at EOF).
     *Sets strRawLine to null.
     */
    public void close() throws IOException {
    	if(fr != null) {
    		fr.close();
    		strRawLine = null;
    	}
    }
    
    /**
     *Trimming is on by default.
     */
    public void setTrim(boolean b) {
    	bTrim = b;
    }
    
    public void setEOLN(String str) {
    	chEOLN = str.toCharArray();
    }
    
    public String get(int nCell) {
    	// An index at or past the column count returns null; a negative index reaches
    	// ArrayList.get and throws.
    	if(nCell < alColumns.size()) {
    		String str = alColumns.get(nCell).getData();
    		if(str != null) {
    			// Trimming happens on each read, so the stored column data keeps its padding.
    			if(bTrim) {
    				str = str.trim();
    			}
    		}
    		return str;
    	}
    	return null;
    }
    
    /**
     *If all columns are valid (within line parsed in).<br/>
     *Cell data does not have to be populated (Null ok).<br/>
     */
    public boolean areAllColumnsValid() {
    	boolean b = true;
    	for(Fixed_column fc:alColumns) {
    		if(fc.isValid() == false) {
    			b = false;break;
    		}
    	}
    	return b;
    }
    
    /**
     *If any columns are blank or not found.<br/>
     *The opposite of areAllColumnnsPopulated().<br/>
     */
    public boolean areAnyColumnsBlank() {
    	boolean b = false;
    	for(Fixed_column fc:alColumns) {
    		// A column that runs past the end of the line counts as blank here.
    		if(fc.isValid() == false || NString.isBlank(fc.getData())) {
    			b = true;break;
    		}
    	}
    	return b;
    }
    
    /**
     *If all columns are populated (within line parsed in) - not blank.<br/>
     *A column can extend past the end of the<br/>
     *parsed in line - in which case the column will not be considered valid.<br/>
     */
    public boolean areAllColumnnsPopulated() {
    	boolean b = true;
    	for(Fixed_column fc:alColumns) {
    		if(fc.isValid() == false || NString.isBlank(fc.getData())) {
    			b = false;break;
    		}
    	}
    	return b;
    }
    
    /**
     * Columns are indexed in the order they are added; nEnd is exclusive, so (0,10) takes chars 0
     * to 9.
     */
    public Fixed_column addColumn(int nStart,int nEnd,String strHeader) {
    	Fixed_column fc = new Fixed_column(nStart,nEnd,strHeader);
    	alColumns.add(fc);
    	return fc;
    }
    
    public String getHeader(int n) {
    	return alColumns.get(n).getHeader();
    }
    
    public void setHeader(int nCol, String str) {
	    alColumns.get(nCol).setHeader(str);
    }
    
    public int getColumnCount() {
    	return alColumns.size();
    }

    /**
	 *Returns the index of the column with the given header, or -1.
	 */
    public int getHeader(String str) {
    	int nCol = -1;
    	for(int nIndex = 0; nIndex < alColumns.size(); nIndex++) {
    		// When headers repeat, the first column with that header wins.
    		if(NString.compare(str,alColumns.get(nIndex).getHeader()) == 0) {
    			nCol = nIndex; break;
    		}
    	}
    	return nCol;
    }
    
    public String get(String strH) {
    	int nCol = getHeader(strH);
    	if(nCol >= 0) {
    		return get(nCol);
    	}
    	return null;
    }
    
    /**
     *Clear column data and headers.
     */
    public void clearColumns() {
    	alColumns.clear();
    }
    
    /**
     *Returns TRUE if a line is 
     *successfully read in.<br/>
     *Returns false if EOF is found - the reader is then closed.<br/>
     *If read fails (Reader already closed),
     *an exception IS thrown.<br/>
     */
    public boolean readLine() throws IOException {
    	boolean bRead = false;
    	
    	// setData(null) also marks every column valid, so after EOF areAllColumnsValid() is true
    	// while every get() returns null.
    	for(Fixed_column fc:alColumns) {
    		fc.setData(null);
    	}
    	strRawLine = readLine(fr);
    	if(strRawLine == null) {
    		close();
    	} else {
	    	bRead = true;
	    	
	    	for(Fixed_column fc:alColumns) {
	    		// Every column is parsed against the whole line; columns past the end of a short
	    		// line become invalid with null data.
	    		fc.parseData(strRawLine);
	    	}
    	}
    	return bRead;
    }
    
    /**
     *Reads a line.
     *No parsing is done.
     *<p/>
     *Returns null if EOF encountered.
     */
    String readLine(Reader fr) throws IOException {
        // read() returns -1 at end of stream; the cast turns it into 0xFFFF, which isEOLN treats
        // as a terminator, so a real U+FFFF char also ends input.
        char ch = (char)fr.read();
        //Skip EOLN's or EOF's that come before line finally starts.
        while(isEOLN(ch)) {
        	// End of stream yields null only before any text; a last line with no newline is still
        	// returned, and the next call gets null.
        	if(ch == 0xFFFF) { //ff for end of stream
        		return null;
        	}
        	ch = (char)fr.read();
        }
    	StringBuilder sb = new StringBuilder();
        while(true) {
        	// The terminating char is consumed and never added to the line.
        	if(isEOLN(ch)) {
        		break; 
        	}
        	sb.append(ch);
        	ch = (char)fr.read();
        }
        return sb.toString();
    }
    
    boolean isEOLN(char ch) {
    	if(ch == 0xFFFF) { //ff for end of stream
    		return true;
    	}
    	for(int nIndex = 0; nIndex < chEOLN.length; nIndex++) {
    		if(ch == chEOLN[nIndex]) {
    			return true;
    		}
    	}
    	return false;
    }
    
    public String getRawLine() {
    	return strRawLine;
    }
    
    public int getInteger(int n) {
    	int nInt;
    	try {
    		// -1 comes back for a missing column, a null or blank cell or non-numeric text, so a
    		// real -1 in the data looks the same.
    		nInt = Integer.parseInt(get(n));
    	} catch (Exception ex) {
    		nInt = -1;
    	}
    	return nInt;
    }
    
	public int getInteger(String str) {
    	int nInt;
    	try {
    		nInt = Integer.parseInt(get(str));
    	} catch (Exception ex) {
    		nInt = -1;
    	}
    	return nInt;
	}

	/**
	 *Removes chars: ` $,() `.<br/>
	 *Examples:<br/>
	 *<ul>
	 *<li>   $1,000,246   ->  1000246 
	 *<li>   1,000,246    ->  1000246 
	 *<li>   ($15,308,003) ->  -15308003 
	 *</ul>
	 */
	public BigDecimal getBigDecimal(int n) {
    	BigDecimal bd = null;    	
    	try {
    		String str = get(n);
    		// "($15,308,003)" becomes "15308003" and is then negated to -15308003; null or
    		// unparsable text gives null.
    		bd = new BigDecimal(NString.removeChars(str," $,()"));
    		if(str.indexOf("(") >= 0) {
    			bd = bd.negate();
    		}
    	} catch (Exception ex) {
    		bd = null;
    	}
    	return bd;
	}
	
	public BigDecimal getBigDecimal(String strP) {
    	BigDecimal bd = null;    	
    	try {
    		String str = get(strP);
    		bd = new BigDecimal(NString.removeChars(str," $,()"));
    		if(str.indexOf("(") >= 0) {
    			bd = bd.negate();
    		}
    	} catch (Exception ex) {
    		bd = null;
    	}
    	return bd;
	}

	/**
	 *Parses the column as a date via DateUtil.parseToHumanReadable.<br/>
	 */
	public Date getDate(int n) {
		return DateUtil.parseToHumanReadable(get(n));
	}

	public Date getDate(String str) {
		return DateUtil.parseToHumanReadable(get(str));
	}
	public boolean isBlank(int n) {
		return NString.isBlank(get(n));
	}
	public boolean isBlank(String str) {
		int nCol = getHeader(str);
		if(nCol >= 0) {
			return isBlank(nCol);
		}
		// A header that matches no column counts as blank.
		return true;
	}
}
