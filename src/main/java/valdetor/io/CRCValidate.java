/*
 * Builds a running checksum and byte count for a file, so two files can be compared by name, size
 * and checksum with isEqual. The File constructor streams the file through count in 1024-byte
 * chunks, and the four-argument constructor restores saved values for comparison.
 */
package valdetor.io;

public class CRCValidate {
	String strFile;
	long nCount=0;				// number of bytes read
	long nCRC=0;				// the crc of the file
	long nWord;					
	/**
	 * Position of the next byte in a four-byte group; 0 to 3 select left shifts of 24, 16, 8 and
	 * 0.
	 */
	int nByte=0;
	
	public String getFile(){ return strFile.trim(); }
	public long getCount(){ return nCount; }
	public long getCRC(){ return nCRC; }

	public CRCValidate(String strFile, long nCount, long nCRC, String strVersion) {
		this.strFile = strFile;
		this.nCount = nCount;
		this.nCRC = nCRC;
	}

	public java.lang.String getSignature(){
		return "CRC,size:"+getCRC()+","+getCount();
	}

	public boolean isEqual(CRCValidate cr){
		return(	strFile.equals(cr.strFile) &&
				(nCount == cr.nCount) &&
				(nCRC == cr.nCRC)
				);
	}
	
	public CRCValidate(){}
	
	public CRCValidate(java.io.File file)throws java.io.IOException{
		this.strFile = file.getName();
    	java.io.FileInputStream fis = new java.io.FileInputStream(file);
    	byte[] bytes = new byte[1024];
    	int nRead = fis.read(bytes);
    	while (nRead > 0){
    		count(bytes, 0, nRead);
        	nRead = fis.read(bytes);
    	};
    	fis.close();
	}
	
	public void count(byte[] buffer, int nStart, int nRead){
		for (int nIndex=nStart;nIndex<nStart+nRead;nIndex++){
			count(buffer[nIndex]);
		}
	}

	public void count(byte[] buffer){
		for (int nIndex=0;nIndex<buffer.length;nIndex++){
			count(buffer[nIndex]);
		}
	}
	
	/**
	 * Each byte is sign-extended into nWord before the shift. Bytes 0x01 then 0x02 give
	 * 0x01020000, while 0xFF at position 0 sets every bit from 24 upward.
	 */
	public void count(byte b){
		nCount++;
		switch(nByte){
			case 0:nByte=1;
					nWord = b;
					nWord = nWord << 24;
					nCRC = (nCRC ^ nWord);
					break;
			case 1:nByte=2;
					nWord = b;
					nWord = nWord << 16;
					nCRC = (nCRC ^ nWord);
					break;
			case 2:nByte=3;
					nWord = b;		// preserve sign in word
					nWord = nWord << 8;
					nCRC = (nCRC ^ nWord);
					break;
			case 3:nByte=0;
					nWord = b;
					nCRC = (nCRC ^ nWord);
					break;
		}
	}
}
