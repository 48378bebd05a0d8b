/*
 * Streams array elements straight to a temporary file instead of keeping them in alValues. The
 * constructor creates the file and writes '['. Each add writes a comma when needed and then the
 * element's JSON. getJSON and writeJSON first call close, which appends ']' and closes the stream,
 * and then read the finished file back. Index and value reads throw, and dispose closes the stream
 * and deletes the file.
 */
package valdetor.json;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;

/**
* This is a special implementation of JArray. It connects with a stream to a temporary
* file, so it can be used for extremely large arrays, where we do not to have to load all
* in memory first and can write out as we go.
* 
*/
public class JBigArray extends JArray {

	File file;
	/**
	 * Null after close or dispose, which makes a second close do nothing, so ']' is written only
	 * once.
	 */
	OutputStream osArray;
	boolean bFirstElement = true;

	public JBigArray( ) throws java.io.IOException {
		file = valdetor.io.TempFile.createTempFile("JBigArray.json");
		osArray = new java.io.FileOutputStream(file);
		osArray.write("[".getBytes( ));
	}

	/**
	 * Closes without writing ']' and deletes the file, so the array's content is gone after this.
	 */
	@Override
	public void dispose( ) throws java.io.IOException {
		if ( osArray != null ) {
			osArray.close( );
			osArray = null;
		}
		if ( file != null ) {
			file.delete( );
		}
	}

	protected java.util.List<JValue> getMatching(String[] strsPattern, int nHere) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	public int getSize( ) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	public JValue get(int n) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	public JArray getArray(int n) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	public JObject getObject(int n) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	/**
	 * Must run before each element is written: three adds give "[a,b,c" until close adds ']'.
	 */
	void checkFirstElement( ) throws java.io.IOException {
		if(bFirstElement) {
			bFirstElement = false;
		} else {
			osArray.write(",".getBytes( ));
		}
	}
	public void add(JArray ja) {
		try{
			checkFirstElement( );
			StringBuilder sb = new StringBuilder( );
			ja.getJSON(sb);
			osArray.write(sb.toString( ).getBytes( ));
		} catch ( java.io.IOException ex ) {
			valdetor.util.Debug.getInstance( ).log(ex);
		}
	}

	public String getString(int n) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	public void add(String str) {
		JString js = new JString(str);
		try{
			checkFirstElement( );
			StringBuilder sb = new StringBuilder( );
			js.getJSON(sb);
			osArray.write(sb.toString( ).getBytes( ));
		} catch ( java.io.IOException ex ) {
			valdetor.util.Debug.getInstance( ).log(ex);
		}
	}

	public int getInteger(int n) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	public void add(int n) {
		JNumber jn = new JNumber(n);
		try{
			checkFirstElement( );
			StringBuilder sb = new StringBuilder( );
			jn.getJSON(sb);
			osArray.write(sb.toString( ).getBytes( ));
		} catch ( java.io.IOException ex ) {
			valdetor.util.Debug.getInstance( ).log(ex);
		}
	}

	public boolean getBoolean(int n) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	public void add(boolean b) {
		JValue jv = b ? new JTrue( ) : new JFalse( );
		try{
			checkFirstElement( );
			StringBuilder sb = new StringBuilder( );
			jv.getJSON(sb);
			osArray.write(sb.toString( ).getBytes( ));
		} catch ( java.io.IOException ex ) {
			valdetor.util.Debug.getInstance( ).log(ex);
		}
	}

	public void add(JObject o) {
		try{
			checkFirstElement( );
			StringBuilder sb = new StringBuilder( );
			o.getJSON(sb);
			osArray.write(sb.toString( ).getBytes( ));
		} catch ( java.io.IOException ex ) {
			valdetor.util.Debug.getInstance( ).log(ex);
		}
	}

	public BigDecimal getBigDecimal(int n) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	/**
	 * The inherited add(BigDecimal), add(Date) and add(Date, boolean) wrap their value and call
	 * this overload, so they also stream to the file.
	 */
	public void add(JValue v) {
		try{
			checkFirstElement( );
			StringBuilder sb = new StringBuilder( );
			v.getJSON(sb);
			osArray.write(sb.toString( ).getBytes( ));
		} catch ( java.io.IOException ex ) {
			valdetor.util.Debug.getInstance( ).log(ex);
		}
	}

	public void getJSON(StringBuilder sb) {
		try{
			// Closing first writes the final ']', so the file holds a complete array. The file is
			// then read as UTF-8, and any failure is logged, leaving sb unchanged.
			close( );
			sb.append(valdetor.io.RWFile.readString(file, java.nio.charset.StandardCharsets.UTF_8));
		} catch ( Exception ex ) {
			valdetor.util.Debug.getInstance( ).log(ex);
		}
	}
	void close( ) throws java.io.IOException {
		if ( osArray != null ) {
			osArray.write("]".getBytes( ));
			osArray.close( );
			osArray = null;
		}
	}

	/**
	 * Copies the closed file's bytes to os; unlike getJSON, I/O errors reach the caller.
	 */
	public void writeJSON(OutputStream os) throws java.io.IOException {
		close( );
		try(InputStream is = new java.io.FileInputStream(file)) {
			valdetor.io.TieInputStreamToOutputStream.copy(os, is);
		}
	}

	public String getStringValue() {
		throw new UnsupportedOperationException("Not supported yet.");
	}

}
