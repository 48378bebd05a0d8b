package valdetor.io;

import java.io.IOException;
import java.io.OutputStream;

/**
 *Wraps an OutputStream - counting bytes you write.<br/>
 */
public class OutputStreamByteCounter extends OutputStream {
	OutputStreamByteCounter_data data;
	OutputStream os;

	public OutputStreamByteCounter(OutputStream os) {
		// Each stream built this way gets its own counter.
		this(new OutputStreamByteCounter_data(),os);
	}
	/**
	 *A single counting object is passed in - this allows you
	 *to have multiple streams, all count the same data. 
	 */
	public OutputStreamByteCounter(OutputStreamByteCounter_data data,OutputStream os) {
		this.data = data;
		this.os = os;
	}
	@Override
	public void write(int b) throws IOException {
		os.write(b);
		// The count is added only after the write returns, so a write that throws is not counted.
		data.add(1);
	}
	@Override
	public void write(byte bytes[]) throws IOException {
		os.write(bytes);
		data.add(bytes.length);
	}
	@Override
	public void write(byte[] bytes,int nStart,int nLength) throws IOException {
		os.write(bytes,nStart,nLength);
		// Only nLength is counted, not the whole array.
		data.add(nLength);
	}
	
	@Override
	public void flush() throws IOException {
		os.flush();
	}
	@Override
	public void close() throws IOException {
		os.close();
	}
	/**
	 * You may get a non zero value even before the file is finished writing.<br/>
	 * This value actually has what you wrote to this class, the stream could have failed for some reason.<br/>
	 */
	public long getCount() {
		return data.getCount();
	}
}
