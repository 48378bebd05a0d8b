/*
 * Reads delimited text such as CSV or tab-separated lines from a Reader one line at a time,
 * keeping the cells of the current line in strLine. readLine runs a small state machine for
 * delimiters, quoted cells, doubled quotes and line endings, and carries one look-ahead character
 * between calls in nLastCharacter. readHeaders stores the first line as column names, after which
 * cells can be fetched by header as well as by index. readLine returns null once input is
 * exhausted.
 */
package valdetor.io;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.math.BigDecimal;
import java.util.Hashtable;

import valdetor.util.DateUtil;
import valdetor.util.NString;

public class Delimited {
	static final int ST_BASE=0;
	static final int ST_EOLN=1;
	static final int ST_EOLN_END=2;
	static final int ST_READ_QUOTE=3;
	Reader fr;
	char chEOLN[]={'\n', '\r'};
	char chDelimeters[]=null;	// detected from the first tab or comma when not set
	char chQuotes[]={'"'};
	/**
	 * Holds the character read ahead by the previous readLine. A positive value becomes the first
	 * character of the next line, and -1 marks end of input.
	 */
	int nLastCharacter=-1;
	boolean bTrim=true;
	String strLine[]=null;
	/**
	 * Maps each upper-cased, trimmed header to its column index; with duplicate headers the last
	 * column wins.
	 */
	Hashtable hLineHeaders=null;
	String[] strHeaders=null;	// the line headers
	public void close()throws IOException{
		if(fr!=null){
			fr.close();
			strLine=null;
			strHeaders=null;
			hLineHeaders = null;
		}
	}
	public void setTrim(boolean b){ bTrim = b; }
	public void setEOLN(String str){ chEOLN = str.toCharArray(); }
	public void setDelmimeters(String str){ chDelimeters = str.toCharArray(); }
	public void setQuotes(String str){ chQuotes = str.toCharArray(); }
	public String get(int nCell){
		if(nCell < strLine.length){
			return strLine[nCell];
		}
		return null;
	}
	/**
	 * Needs headers set first, since hLineHeaders is null until then; the name is upper-cased but
	 * not trimmed.
	 */
	public String get(String str){
		Integer i = (Integer)hLineHeaders.get(str.toUpperCase());
		if(i != null){
			return get(i.intValue());
		}
		return null;
	}

	/**
	 * Returns the nTH column whose header matches by NString.compare, counting from 1, so
	 * duplicate headers can be told apart. An nTH of 0 or less also gives the first match.
	 */
	public String get(String str, int nTH){
		for(int nIndex=0;nIndex<countHeaders();nIndex++){
			if(NString.compare(str, getHeader(nIndex)) == 0){
				nTH--;
				if(nTH <= 0){
					return get(nIndex);
				}
			}
		}
		return null;
	}

	public int getHeader(String str) {
		int nCol = -1;
		if(hLineHeaders!=null){
			Integer i = (Integer)hLineHeaders.get(str.toUpperCase());
			if(i != null){
				nCol = i.intValue();
			}
		}
		return nCol;
	}
	public void setLineHeaders(String[] str) {
		hLineHeaders = new Hashtable();
		strHeaders = str;
		for(int nIndex=0;nIndex<str.length;nIndex++){
			hLineHeaders.put(str[nIndex].toUpperCase().trim(),nIndex);
		}
	}
	public String getHeader(int n) {
		return strHeaders[n];
	}
	public String[] getHeaders(){
		return strHeaders;
	}
	public int countHeaders(){
		return strHeaders == null ? 0 : strHeaders.length;
	}

	//return true if the agrument is one of the characters specified as EOLN
	boolean isEOLN(char ch){
		// convert(-1) yields 0xffff, so end of input ends a line just as a line break does.
		if(ch==0xffff){			// return EOF as eoln
			return true;
		}
		for(int nIndex=0;nIndex<chEOLN.length;nIndex++){
			if(ch == chEOLN[nIndex]){
				return true;
			}
		}
		return false;
	}
	//Return true if the agrument is one of the delimiting characters
	public boolean isDelimeter(char ch){
		// With no delimiters set, the first tab or comma seen outside quotes fixes the delimiter
		// for the rest of the input. In "a,b<TAB>c" the comma wins and the tab stays inside the
		// second cell.
		if(chDelimeters == null){
			if(ch == '\t'){
				chDelimeters = new char[1];
				chDelimeters[0] = '\t';
				return true;
			}else if(ch == ','){
				chDelimeters = new char[1];
				chDelimeters[0] = ',';
				return true;
			}
		}else{
			for(int nIndex=0;nIndex<chDelimeters.length;nIndex++){
				if(ch == chDelimeters[nIndex]){
					return true;
				}
			}
		}
		return false;
	}
	boolean isQuote(char ch){
		for(int nIndex=0;nIndex<chQuotes.length;nIndex++){
			if(ch == chQuotes[nIndex]){
				return true;
			}
		}
		return false;
	}
	//Overload point if data needs to be converted (EBCDIC TO ASCII)
	public char convert(int n){
		return (char)n;
	}
	public Delimited(String str) throws IOException{
		this(new StringReader(str));
	}
	public Delimited(Reader fr)throws IOException{
		this.fr=fr;
	}
	//read the first line as the headers and store them
	public boolean readHeaders()throws IOException{
		String[] strs = readLine();
		if(strs != null){
			setLineHeaders(strs);
			return true;
		}
		return false;
	}
	//read a line of delimited cells
	public String[] readLine()throws IOException{
		int nCharacter;
		int nState=ST_BASE;
		java.util.Vector v = new java.util.Vector();
		StringBuffer sb=new StringBuffer();
		strLine=null;
		char chQuote=0;
		if(nLastCharacter>0){
			nCharacter=nLastCharacter;
		}else{
			nCharacter=fr.read();
		}
		while(nState !=ST_EOLN_END){
			char ch=convert(nCharacter);
			switch(nState){
			case ST_BASE:
				if(nCharacter<0){
					nState=ST_EOLN_END;
				}else if(isEOLN(ch)){
					nState=ST_EOLN;
					v.add(sb.toString());
					sb.setLength(0);
				}else if(isQuote(ch)){
					nState=ST_READ_QUOTE;
					chQuote=ch;
				}else if(isDelimeter(ch)){
					v.add(sb.toString());
					sb.setLength(0);
				}else{	// normal character to read
					sb.append(ch);
				}
				nLastCharacter=nCharacter;
				nCharacter=fr.read();
				break;
			case ST_READ_QUOTE:
				if(ch==chQuote){	// look ahead for immediate quote
					nLastCharacter=nCharacter;
					nCharacter=fr.read();
					if(chQuote==convert(nCharacter)){
						sb.append(chQuote);	// in case of 2 adjacent quote characters, add a single one
						nLastCharacter=nCharacter;
						nCharacter=fr.read();
					}else{
						nState=ST_BASE;
					}
				}else{
					// Inside double quotes a \n stays in the cell, allowing multi-line cells. Any
					// other line end, including the \r of \r\n, ends the line and drops the open
					// cell's text unless input ends right there.
					if(chQuote == '\"' &&  ch == '\n'){
						sb.append(ch);
						nLastCharacter=nCharacter;
						nCharacter=fr.read();
					} else if(isEOLN(ch)){
						System.out.println("Rejecting bad CSV file line- non terminated quote character: " + sb.toString());
						nState=ST_EOLN;
						nLastCharacter=nCharacter;
						nCharacter=fr.read();
					}else{
						sb.append(ch);
						nLastCharacter=nCharacter;
						nCharacter=fr.read();
					}
				}
				break;
			case ST_EOLN:
				// Arrives holding the break character in nLastCharacter. A repeated break such as
				// \n\n ends here and the second one is reread next call as an empty line [""],
				// while a mixed pair like \r\n is consumed as one break.
				if(nCharacter==nLastCharacter){		// never allow \n\n or \n\r or other two special EOLN chars in a row without some good stuff in between
					nState=ST_EOLN_END;
				}else{
					if(isEOLN(ch)){
						nLastCharacter=fr.read();
					}else{
						nLastCharacter=nCharacter;
					}
					nState=ST_EOLN_END;
				}
			}
			// At end of input a non-empty last cell is kept but an empty one is not: "a," with a
			// final newline gives [a, ""] and without one gives [a].
			if(nCharacter<0){
				nLastCharacter=nCharacter;
				if(sb.length()>0){
					v.add(sb.toString());
				}
				break;
			}
		}
		if(v.size()>0){
			strLine=new String[v.size()];
			for(int nIndex=0;nIndex<strLine.length;nIndex++){
				strLine[nIndex]=(String)v.get(nIndex);
				if(bTrim)strLine[nIndex]=strLine[nIndex].trim();
			}
		}
		return strLine;
	}
	public int countColumns(){
		return strLine == null ? 0 : strLine.length;
	}
	/**
	 * Returns -1 for a missing or non-numeric cell, so a real -1 cannot be told apart from those
	 * cases.
	 */
	public int getInteger(int n){
		try{
			return Integer.parseInt(get(n));
		}catch(Exception ex){
			return -1;
		}
	}
	public int getInteger(String str){
		try{
			return Integer.parseInt(get(str));
		}catch(Exception ex){
			return -1;
		}
	}
	/**
	 * Returns null when the cell is missing or unparseable; any '(' in the text negates the value,
	 * for amounts written in parentheses.
	 */
	public BigDecimal getBigDecimal(int n){
		try{
			String str = get(n);
			BigDecimal bd = new BigDecimal(NString.removeChars(str, " $,()"));
			if(str.indexOf("(")>=0) bd = bd.negate();
			return bd;
		}catch(Exception ex){
			return null;
		}
	}
	public BigDecimal getBigDecimal(String strP){
		try{
			String str = get(strP);
			BigDecimal bd = new BigDecimal(NString.removeChars(str, " $,()"));
			if(str.indexOf("(")>=0) bd = bd.negate();
			return bd;
		}catch(Exception ex){
			return null;
		}
	}
	public java.util.Date getDate(int n){
		return DateUtil.parseToHumanReadable(get(n));
	}
	public java.util.Date getDate(String str){
		return DateUtil.parseToHumanReadable(get(str));
	}
	public boolean isBlank(int n) {
		if (strLine != null) {
			if (n >= 0 && n < strLine.length) {
				return NString.isBlank(strLine[n]);
			}
		}
		return true;
	}
	public boolean isBlank(String str) {
		Integer i = (Integer)hLineHeaders.get(str.toUpperCase());
		if(i != null){
			if (strLine != null) {
				if (i < strLine.length) {
					return NString.isBlank(strLine[i]);
				}
			}
		}
		return true;
	}

	/**
	 * Joins the current values of del, not of this reader, in header order with commas and no
	 * quoting; a missing cell appears as the text null.
	 */
	public String getLineAsCsvString(Delimited del) {
		String headers[] = del.getHeaders();
		String str = "";
		for(int i = 0; i < headers.length; i++) {
			str += del.get(headers[i]);
			if(i != headers.length - 1) {
				str += ",";
			}
		}
		return str;
	}

	public String getLineAsCsvStringMinusFirstHeader(Delimited del) {
		String headers[] = del.getHeaders();
		String str = "";
		for(int i = 1; i < headers.length; i++) {
			str += del.get(headers[i]);
			if(i != headers.length - 1) {
				str += ",";
			}
		}
		return str;
	}
}
