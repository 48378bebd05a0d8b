package valdetor.io;

public class Fixed_column {
	int nStart,nEnd;
	String strHeader,strData;
	boolean bValid = false;
	
	public Fixed_column(int nStart,int nEnd,String strHeader) {
		this.nStart = nStart;
		this.nEnd = nEnd;
		this.strHeader = strHeader;
	}

	public int getStart() {
		return nStart;
	}
	public int getEnd() {
		return nEnd;
	}
	public String getHeader() {
		return strHeader;
	}

	public void setHeader(String str) {
		strHeader = str;
	}

	public void setData(String str) {
		strData = str;
		// Any call marks the column valid, even with null; only parseData can make it invalid.
		bValid = true;
	}
	public String getData() {
		return strData;
	}
	
	/**
	 *Returns TRUE if column within bounds of line (boolean is set).
	 */
	public boolean parseData(String str) {
		// nEnd is exclusive, so a column (12,22) on a 22-char line is valid and takes chars 12 to
		// 21.
		if(nEnd <= str.length()) {
			strData = str.substring(nStart,nEnd);
			bValid = true;
		} else {
			strData = null;
			bValid = false;
		}
		return bValid;
	}
	
	/**
	 *Returns TRUE if the column was within the bounds of the line.
	 */
	public boolean isValid() {
		return bValid;
	}
	
}
