/*
 * Reads records written by SAMWriter, each being the decimal byte length, '|', that many bytes and
 * '\n', or a bare '|' and '\n' for null. read() walks one record with a state machine kept in
 * nState, and the typed readers turn its bytes back from their text form, so values must be read
 * in the same order and type they were written.
 */
package valdetor.io;

import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.Date;

/**
 *	GENERAL USAGE<br/>
 *	<code>
 *	writer.writeString("oid 1");<br/>
 *	writer.writeDate(new Date());<br/>
 *	<br/>--send/write the data here<br/>
 *	oid = Integer.parseInt(reader.readString());<br/>
 *	date = reader.readDate();<br/>
 *	</code>
 */
public class SAMReader {
	/**
	 * Caps how many characters may precede the '|', so a length of at most ten digits passes, and
	 * the eleventh digit throws.
	 */
	public static final int MAX_LENGTH_DIGITS = 10;
	/**
	 * Bounds both the declared data length and the total characters consumed by one record.
	 */
	public static final int MAX_READ_COUNT = 100 * 1024 * 1024;
	public static final int STATE_IDLE = 0;
	public static final int STATE_ERROR = -1;
	public static final int STATE_WRITE_NULL = 100;
	public static final int STATE_WRITE_LENGTH = 101;
	public static final int STATE_WRITE_DATA = 102;
	public static final int STATE_WRITE_EOLN = 103;
	public static final int STATE_READ_START = 200;
	public static final int STATE_READ_LENGTH = 201;
	public static final int STATE_READ_DATA = 202;
	public static final int STATE_READ_EOLN = 203;
	int nState = STATE_IDLE;
	java.io.InputStream is;
	boolean bDebug = false;
	
	public SAMReader(java.io.File f) throws IOException {
		this(new FileInputStream(f));
	}
	public SAMReader(java.io.InputStream i) {
		this.is = i;
	}
	public void setDebug(boolean b) {
		bDebug = b;
	}

	
	/**
	 *Returns the current read state (STATE_IDLE when a read completed).
	 */
	public int getState() {
		return nState;
	}
	
	public synchronized byte[] read() throws IOException {
		byte[] bytes = null;
		long nReadCount = 0;
		int nLength = 0;
		int nDataReadCount;
		int nRead;
		int n;
		char ch ;
		// nState is left at the state where an exception was thrown, so getState() afterwards
		// shows where the record broke off.
		nState = STATE_READ_START;
		while(nState != STATE_IDLE) {
			// At end of stream read() gives -1, which casts to 0xFFFF; that is neither '|', a
			// digit nor '\n', so every state then throws an IOException.
			ch = (char)is.read();
			if(bDebug) {
				System.out.write(ch);
				System.out.flush();
			}
			nReadCount++;

			switch(nState) {
			case STATE_READ_START:
				//at the start of the char stream
				if(ch == '|') { 
					//null Object
					nState = STATE_READ_EOLN;
				} else if(Character.isDigit(ch)) {
					//new Object
					n = ch - '0';
					nLength = nLength * 10 + n;
					nState = STATE_READ_LENGTH;
				} else {
				    throw new IOException("Bad character - expected '|' or digit");
				}
				break;
			case STATE_READ_LENGTH:
				if(ch == '|') { 
					//start reading data
					nState = STATE_READ_DATA; 
					bytes = new byte[nLength];
					nDataReadCount = 0;
					// Loops because one read may return fewer bytes than asked; a length of 0
					// skips the loop and returns an empty array, not null.
					while(nDataReadCount < nLength) {
						nRead = is.read(bytes, nDataReadCount, nLength - nDataReadCount);
						if(nRead < 0) {
							throw new IOException("Unexpected end of stream");
						}
						if(bDebug) {
							System.out.write(bytes, nDataReadCount, nRead);
							System.out.flush();
						}
						nDataReadCount += nRead;
						nReadCount += nRead;
					}
					nState = STATE_READ_EOLN;
				} else if(Character.isDigit(ch)) {
					if(nReadCount > MAX_LENGTH_DIGITS) {
						throw new IOException("Bad length sent starting with: " + nLength);
					}
					n = ch - '0';
					// Keeps nLength*10+n within MAX_READ_COUNT without overflow: with nLength
					// 10485760 and digit 1, (104857600-1)/10 = 10485759 is smaller, so it throws.
					if(nLength > (MAX_READ_COUNT - n) / 10) {
						throw new IOException("Bad length sent starting with: " + nLength);
					}
					nLength = nLength * 10 + n;
					nState = STATE_READ_LENGTH;
				} else {
				    throw new IOException("Bad character - expected '|' or digit");
				}
				break;
			case STATE_READ_EOLN:
				if(ch == '\n') { 
					nState = STATE_IDLE; 
				} else {
					throw new IOException("Expected \\n character.");
				}
				break;
			default:
				throw new IOException("Bad read state: " + nState);
			}
			// The count includes the length digits, the '|' and the newline as well as the data
			// bytes.
			if(nReadCount > MAX_READ_COUNT) {
				throw new IOException("PAST MAX READ COUNT: " + nReadCount);
			}
		}
		// Null only when the record began with '|'.
		return bytes;
	}
	public String readString() throws IOException {
		byte[] bytes = read();
		if(bytes == null) return null;
		return new String(bytes);
	}
	public Integer readInteger() throws IOException {
		byte[] bytes = read();
		Integer I;
		if(bytes == null) {
			I = null;
		} else {
			String str = new String(bytes);
			// Non-numeric data raises an unchecked NumberFormatException rather than an
			// IOException.
			I = Integer.parseInt(str);
		}
		return I;
	}
	public Date readDate() throws IOException {
		byte[] bytes = read();
		Date dt;
		if(bytes == null) {
			dt = null;
		} else {
			String str = new String(bytes);
			// The text is epoch milliseconds, as writeDate sends it.
			long n = Long.parseLong(str);
			dt = new Date(n);
		}
		return dt;
	}
	public BigDecimal readBigDecimal() throws IOException {
		byte[] bytes = read();
		BigDecimal bd;
		if(bytes == null) {
			bd = null;
		} else {
			String str = new String(bytes);
			bd = new BigDecimal(str);
		}
		return bd;
	}
	/**
	 *Assumes all writers send this the same way, sending a Y or an N
	 *@see SAMWriter#writeBoolean(Boolean)
	 */
	public Boolean readBoolean() throws IOException {
		byte[] bytes = read();
		Boolean b;
		if(bytes == null) {
			b = null;
		} else {
			String str = new String(bytes);
			// Any data other than exactly "Y", including "N", yields false.
			b = str.equals("Y");
		}
		return b;
	}
	public void close() throws IOException {
		// Clearing the field makes a second close() do nothing.
		if(is != null) { 
			is.close(); 
			is = null; 
		}
	}
}
