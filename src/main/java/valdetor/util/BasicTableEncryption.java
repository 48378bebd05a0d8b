/*
 * Substitution cipher over the 256 byte values. encrypt writes version "02", the length as two
 * table-mapped bytes, each character mapped through achEncrypt, then random padding, all as
 * uppercase hex pairs. decrypt picks a reader by the version prefix, maps the length back through
 * achDecrypt, and reads exactly that many pairs, so padding is ignored. Instances built with the
 * same seed, or from the same table, decrypt each other's output.
 */
package valdetor.util;

import java.util.ArrayList;

/**
 * Basic table (substitution) encryption of a string into a hexadecimal string.
 * <p>
 * Format is &lt;V#&gt;&lt;Encrypted Length&gt;&lt;Encrypted Data&gt;&lt;random padding up to a 16 char chunk&gt;
 * <p>
 * getTable() returns the encryption table, which can be passed to the char[] constructor
 * to create an instance that can decrypt the same data.
 */

public class BasicTableEncryption {
	/**
	 * Input must stay below this because the length is stored in two bytes, at most 65535.
	 */
	final static int MAX_DATA_LENGTH = 65536; 
	final static int CHARACTERS_SET_LEN = 256;
	final static int CHUNK_SIZE = 16;
	public static final char[] chHex = new char[] { '0', '1', '2', '3', '4', '5', '6', '7', 
													'8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
	char[] achEncrypt;
	char[] achDecrypt;
	
	/**
	 * The table must hold 256 distinct values from 0 to 255; a value of 256 or more throws, and
	 * duplicates leave some decrypt entries at zero.
	 */
	public BasicTableEncryption(char[] ach) {
		this.achEncrypt = ach;
		this.achDecrypt = new char[CHARACTERS_SET_LEN];
		for (int n=0; n < CHARACTERS_SET_LEN; n++) {
			this.achDecrypt[this.achEncrypt[n]] = (char)n;
		}
	}
	
	/**
	 * Walks a shrinking list of 0 to 255, stepping nSeed positions each time and removing the hit.
	 * With seed 89, the first step removes 89; the next lands on index 178, which now holds 179,
	 * so the table starts 89, 179. Seed 0 yields the identity table.
	 */
	public BasicTableEncryption(int nSeed) {
		this.achEncrypt = new char[CHARACTERS_SET_LEN];
		this.achDecrypt = new char[CHARACTERS_SET_LEN];

		ArrayList<Character> al = new ArrayList<Character>();
		for(int n=0; n < CHARACTERS_SET_LEN; n++) {
			al.add((char)n);
		}
		int nPosition = 0;
		for(int n=0; n < CHARACTERS_SET_LEN; n++) {
			nPosition += nSeed;
			// Wraps the position back into range as the list shrinks; a negative seed is never
			// wrapped, so remove throws.
			while(nPosition > al.size()-1) {
				nPosition -= al.size();
			}
			char ch = al.remove(nPosition);
			this.achEncrypt[n] = ch;
			this.achDecrypt[ch] = (char) n;
		}
	}
	
	public char[] getTable() {
		return this.achEncrypt;
	}
	
	public String encrypt(String str) throws Exception {
		if(str == null || str.length() >= MAX_DATA_LENGTH) {
			throw new Exception("Bad value");
		}
		StringBuilder sb = new StringBuilder();
		sb.append("02");
		int nLength = str.length();
		// Splits the length into high and low bytes before mapping; length 11 maps table entries 0
		// and 11.
		int nValueLengthHigh = achEncrypt[nLength / 256];
		int nValueLengthLow = achEncrypt[nLength % 256];
		sb.append(chHex[nValueLengthHigh / 16]);
		sb.append(chHex[nValueLengthHigh % 16]);
		sb.append(chHex[nValueLengthLow / 16]);
		sb.append(chHex[nValueLengthLow % 16]);
		for(int n=0; n < str.length(); n++) {
			// A character above 255 indexes past the table and throws
			// ArrayIndexOutOfBoundsException.
			int nValue = achEncrypt[str.charAt(n)];
			sb.append(chHex[nValue / 16]);
			sb.append(chHex[nValue % 16]);
		}
	    // Pads to the next multiple of 16 characters. For 11 characters, 5 random bytes follow,
	    // giving 2+4+22+10 = 38 hex characters. Length 16 gets no padding, and length 0 gets 16
	    // random bytes.
	    if ((nLength == 0) || (nLength % CHUNK_SIZE != 0)) {
	      int nChunk = str.length() / CHUNK_SIZE;
	      int nCount = (nChunk + 1) * CHUNK_SIZE;
	      nCount -= nLength;
	      while (nCount > 0) {
	        int nValue = (int)(Math.random() * 256.0D);
	        sb.append(chHex[nValue / 16]);
	        sb.append(chHex[nValue % 16]);
	        nCount--;
	      }
	    }
	    return sb.toString();
	}
	
	private int hexToInt(char ch1, char ch2) throws Exception {
		return hexToInt(ch1) * 16 + hexToInt(ch2);
	}
	
	/**
	 * Accepts only uppercase hex digits; lowercase input throws "Bad character".
	 */
	private int hexToInt(char ch1) throws Exception {
		int n1 = 0;
	    if ((ch1 >= '0') && (ch1 <= '9')) {
	      n1 = ch1 - '0';
	    } else {
	      if ((ch1 >= 'A') && (ch1 <= 'F')) {
	        n1 = ch1 - 'A' + 10;
	      } else {
	        throw new Exception("Bad character");
	      }
	    } 
	    return n1;
	}
	
	public String decrypt(String str) throws Exception {
		String strRC = null;
		if (str.startsWith("01")) {
			strRC = decrypt01(str);
		} else if (str.startsWith("02")) {
			strRC = decrypt02(str);	
		} else {
			throw new Exception("Bad version");
		}
		return strRC;
	}
	
	private String decrypt01(String str) throws Exception {
		StringBuilder sb = new StringBuilder();
	    // The 01 layout keeps the length in one mapped byte at positions 2-3 and data from
	    // position 4, so it holds at most 255 characters.
	    int nLength = hexToInt(str.charAt(2), str.charAt(3));
	    nLength = achDecrypt[nLength];
	    for (int n = 0; n < nLength; n++) {
	      char ch1 = str.charAt(4 + n * 2);
	      char ch2 = str.charAt(4 + n * 2 + 1);
	      int nValue = hexToInt(ch1, ch2);
	      sb.append(achDecrypt[nValue]);
	    }
	    return sb.toString();
	}

	
	private String decrypt02(String str) throws Exception {
		StringBuilder sb = new StringBuilder();
	    int nLengthHigh = hexToInt(str.charAt(2), str.charAt(3));
	    nLengthHigh = achDecrypt[nLengthHigh];
	    int nLengthLow = hexToInt(str.charAt(4), str.charAt(5));
	    nLengthLow = achDecrypt[nLengthLow];
	    // Recombines the mapped high and low bytes; high 0 and low 11 give 11 characters, read
	    // from position 6.
	    int nLength = nLengthHigh * 256 + nLengthLow;
	    for (int n = 0; n < nLength; n++) {
		      char ch1 = str.charAt(6 + n * 2);
		      char ch2 = str.charAt(6 + n * 2 + 1);
		      int nValue = hexToInt(ch1, ch2);
		      sb.append(achDecrypt[nValue]);
	    }
	    return sb.toString();
	}
	
	public static void main(String[] args) {
		try {
			// Test new version (V02 by default)
			BasicTableEncryption bte = new BasicTableEncryption(89);
			String strOriginal = "Hello World";
			String strEncrypted = bte.encrypt(strOriginal);
			String strDecrypted = bte.decrypt(strEncrypted);
			System.out.println("Original: " + strOriginal);
			System.out.println("Encrypted: " + strEncrypted);
			System.out.println("Decrypted: " + strDecrypted);
			
			// Test V01 formatted data
			String str01 = "0149F85C858558529E583D85CCDB0E94450B";
			String str01Decrypted = bte.decrypt(str01);
			System.out.println("V01 Decrypted: " + str01Decrypted);
		} catch (Exception ex) {
			Debug.getInstance().log(ex);
		}
	}
}
