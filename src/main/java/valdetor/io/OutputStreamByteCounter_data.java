package valdetor.io;

/**
 *Used to count bytes over ANY OutputStream's.
 */
public class OutputStreamByteCounter_data {
	long nCount;
	
	public OutputStreamByteCounter_data() {
	}
	
	public void add(int nLength) {
		// The total is a long, so it passes 2^31-1 without wrapping; the add is not synchronized.
		nCount += nLength;
	}
	public long getCount() {
		return nCount;
	}
}
