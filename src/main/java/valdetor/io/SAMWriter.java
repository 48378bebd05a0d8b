package valdetor.io;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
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
public class SAMWriter {
	OutputStream os;
	boolean bDebug = false;

	public SAMWriter(java.io.File f) throws IOException {
		this(new FileOutputStream(f));
	}
	public SAMWriter(OutputStream w) {
		os = w;
	}
	public void setDebug(boolean b) {
		bDebug = b;
	}
	/**
	 *Writes the length, '|', the data and a newline.
	 *A null array is written as '|' and a newline.
	 */
	public synchronized void write(byte[] bytes) throws IOException {
		if(bytes == null) {
			if(bDebug) {
				System.out.write('|');
				System.out.flush();
			}
			// Null is '|' with no length, which the reader maps back to null; an empty array
			// writes "0|".
			os.write('|');
		} else {
			//write number of bytes first
			String strLength = "" + bytes.length + "|";
			if(bDebug) {
				System.out.write(strLength.getBytes());
				System.out.flush();
			}
			os.write(strLength.getBytes());
			if(bDebug) {
				System.out.write(bytes);
				System.out.flush();
			}
			os.write(bytes);
		}
		if(bDebug) {
			// The debug echo prints a visible "\n" before the real newline; only the newline goes
			// to os.
			System.out.write('\\');
			System.out.write('n');
			System.out.write('\n');
			System.out.flush();
		}
		os.write('\n');
	}
	/**
	 *null strings are okay.
	 */
	public void writeString(String str) throws IOException {
		write(str == null ? null : str.getBytes());
	}
	public void writeInteger(Integer i) throws IOException {
		if(i == null) {
			write(null);
		} else {
			write(i.toString().getBytes());
		}
	}
	public void writeDate(Date date) throws IOException {
		if(date == null) {
			write(null);
		} else {
			long n = date.getTime();
			// Written as decimal epoch milliseconds, which readDate parses back with
			// Long.parseLong.
			String str = "" + n;
			write(str.getBytes());
		}
	}
	public void writeBigDecimal(BigDecimal i) throws IOException {
		if(i == null) {
			write(null);
		} else {
			write(i.toString().getBytes());
		}
	}
	
	/**
	 *Assumes all readers read the same way, reading a Y or an N 
	 *@see SAMReader#readBoolean()
	 */
	public void writeBoolean(Boolean b) throws IOException {
		if(b == null) {
			write(null);
		} else {
			String str = b ? "Y" : "N";
			write(str.getBytes());
		}
	}
	public void close() throws IOException {
		if(os != null) { 
			os.close(); 
			// After close, a second close() does nothing and any write throws
			// NullPointerException.
			os = null; 
		}
	}
}
