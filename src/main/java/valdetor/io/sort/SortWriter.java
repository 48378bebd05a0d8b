package valdetor.io.sort;

import java.io.IOException;
import java.io.Writer;

import valdetor.util.Debug;

/**
 * In memory, threadsafer, filesort optimized, buffered writer interface
 * that can be used by a SortThread. The intended use of the class
 * is to allow a multi threaded app to send information to a File sorter.
 * 
 * @see SortThread
 *
 */
public class SortWriter extends Writer {
	//***********************

	//fields
	boolean bClosed = false;
	//Composition
	final SortReader sr = new SortReader(this);
	/**
	 * We keep just the characters, since that's all FileSort needs.
	 * We also implement a queue interface
	 */
	char[] buffer; //fixed size, set by the constructor
	/**
	 * Empty when nNextRead equals nNextWrite. The writer stops before nNextWrite would reach
	 * nNextRead, so one slot always stays free and at most buffer.length - 1 chars are held.
	 */
	int
		nNextRead = 0,
		nNextWrite = 0,
		nHighWater = 0
	;
	
	////////////////
	//constructors
	
	/**
	 * Defaults
	 */
	public SortWriter() {
		buffer = new char[4096];
	}
	
	/**
	 * Set our constants before we start work
	 * @param nBufferSize Adjust this for max write()
	 */
	public SortWriter(int nBufferSize) {
		buffer = new char[nBufferSize];
	}
	
	////////////////
	//writer interface
	
	/**
	 * Pushes the chars into the circular buffer. The reader is
	 * notified whenever a \n is written.
	 */
	@Override
	public synchronized void write(char[] cbuf, int off, int len)
			throws IOException {
		// A single write must fit in the ring. Any len of buffer.length or more is refused, so
		// with the default 4096 the longest accepted write is 4095 chars.
		if (len >= buffer.length)
			throw new IOException(
				"Need bigger buffer. Have " +
				buffer.length + " but writing " + len
			)
		;
		for (int n = 0; n < len; n++)
			writeI(cbuf[n + off]);
	}//write()
	
	/**
	 * Helps to make a circular buffer.
	 * @return int Next index to use.
	 */
	int getNext(int nCur) {
		// Wraps the index. With a length of 4096, index 4095 is followed by 0.
		int nNext = nCur + 1;
		if (nNext >= buffer.length)
			nNext = 0;
		return nNext;
	}//getNext()
	
	synchronized void writeI(char ch) throws IOException {
		// Peek before storing: advancing onto nNextRead would make a full buffer look the same as
		// an empty one.
		int nPeekNextWrite = getNext(nNextWrite);
		//check for buffer too small
		while (nPeekNextWrite == nNextRead) {
			//full now, have to suspend ourselves
			//This can only happen if your read-end is a line-end char
			//and the size of the line count is >= buffer size.
			//or a bad sort class logic-end was written and is eating chars
			//(making the message endings go past the target buffer size)
			try {wait();} catch (InterruptedException ex) {
				Debug.getInstance().log(ex);
			}
		}
		//push our char
		buffer[nNextWrite] = ch;
		//finish circular buffer if needed
		nNextWrite = nPeekNextWrite;
		//notify reader if this was end of line
		if (ch == '\n')
			notify();
	}//writeI()
	
	////////////////
	//reader methods
	
	synchronized int read(char[] cbuf, int off, int len) throws IOException {
		int nRead = 0;
		for (int n = 0; n < len; n++) {
			int ch = readI();
			// Returns -1 only when closed before any char was copied; a partial line keeps its
			// real count.
			if (ch < 0) {
				//don't change a real read amount with a closed amount
				if (nRead == 0)
					nRead = -1;
				break;
			}
			cbuf[n + off] = (char)ch;
			++nRead;
			// Stops after '\n', so each call returns at most one line.
			if (ch == '\n')
				break;//done
		}
		return nRead;
	}//read()
	
	/**
	 * @return chars from buffer or -1 if closed()
	 */
	synchronized int readI() throws IOException {
		// After close the chars still in the buffer are read first, then this gives -1.
		int ch = -1;
		//check for empty buffer
		while ((nNextRead == nNextWrite) && !bClosed)
			//empty, wait for a signal from writer
			try {wait();} catch (InterruptedException ex) {
				Debug.getInstance().log(ex);
			}
		//we either got data or closed
		if (nNextRead != nNextWrite) {
			//have data, unpack a char and apply
			ch = buffer[nNextRead];
			nNextRead = getNext(nNextRead);
		}
		//notify writer if this was end of line
		if (ch == '\n')
			notify();
		return ch;
	}//readI()
	
	//***************************
	//Writer api
	
	@Override
	public void flush() throws IOException {
	}

	@Override
	public synchronized void close() throws IOException {
		// Wakes a waiting reader so it sees bClosed and returns -1.
		bClosed = true;
		notify();//reader may be waiting
	}

	
}//class
