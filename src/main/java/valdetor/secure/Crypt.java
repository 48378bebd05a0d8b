/*
 * Derives a PBKDF2-HMAC-SHA1 hash of a password with a 16-byte salt, keeping salt and hash both as
 * hex strings and as byte arrays. hash() creates a random salt only when none is set, so calling
 * setSalt first reproduces a stored hash. validatePW rehashes with the held salt, compares the hex
 * results, then restores the stored hash. Iteration count and key length can be overridden before
 * hashing, and destroy clears everything.
 */
package valdetor.secure;

import java.security.SecureRandom;
import java.security.spec.KeySpec;
import java.util.Arrays;

import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class Crypt {
	private String SALT;
	private String HASH;
	private byte[] bSALT;
	private byte[] bHASH;
	/**
	 * The iteration count feeds PBEKeySpec; a hash stored under one count only matches when
	 * checked with the same count.
	 */
	private int ITERATIONS = 80000;
	/**
	 * Derived key length in bits; 256 gives 32 bytes, or 64 hex characters.
	 */
	private int BITS = 256;
	private static final String HEX_DIGITS = "0123456789ABCDEF";

	public static String toHex(byte[] data) {
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i != data.length; i++) {
			// The mask drops sign extension, so byte -1 becomes 255 and prints as "FF".
			int v = data[i] & 0xFF;
			buf.append(HEX_DIGITS.charAt(v >> 4));
			buf.append(HEX_DIGITS.charAt(v & 0xF));
		}
		return buf.toString();
	}

	public static byte[] toBytes(String s) {
		int len = s.length();
		// Expects an even-length string; with odd length, charAt(i+1) runs past the end and
		// throws.
		byte[] data = new byte[len / 2];
		for (int i = 0; i < len; i += 2) {
			data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
			                     + Character.digit(s.charAt(i+1), 16));
		}
		return data;
	}

	public void hash(char[] pw) throws Exception {
		byte[] salt = new byte[16];
		if (getSalt() == null) {
			SecureRandom.getInstanceStrong().nextBytes(salt);
			setSalt(salt);
		}
		SecretKeyFactory fact = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
		// The salt is read back from the hex string, so either setSalt overload feeds this call
		// the same way.
		KeySpec spec = new PBEKeySpec(pw, toBytes(SALT), ITERATIONS, BITS);
		SecretKey tmp = fact.generateSecret(spec);
		SecretKey secret = new SecretKeySpec(tmp.getEncoded(), "AES");
		bHASH =  secret.getEncoded();
		HASH = toHex(secret.getEncoded());

		try { secret.destroy();	} catch (Exception ex) { }
		try { tmp.destroy(); } catch (Exception ex) { }
		// Overwrites the caller's password array, so it cannot be reused after hashing or
		// validation.
		Arrays.fill(pw, '0');
	}

	public void setSalt(byte[] salt) {
		SALT = toHex(salt);
		bSALT = salt;
	}

	public void setSalt(String salt) {
		SALT = salt;
		bSALT = toBytes(salt);
	}

	public String getSalt() {
		return SALT;
	}

	public byte[] getBHash() {
		return bHASH;
	}

	public byte[] getBSalt() {
		return bSALT;
	}

	public String getHash() {
		return HASH;
	}

	public void destroy() throws Exception {
		HASH = null;
		SALT = null;
		// Needs an earlier hash() call and a salt; otherwise the arrays are null and Arrays.fill
		// throws.
		Arrays.fill(bHASH, (byte) 0);
		Arrays.fill(bSALT, (byte) 0);
	}

	public int getBits() {
		return BITS;
	}

	public void overrideBits(int n) {
		BITS = n;
	}

	public void overrideDepth(int n) {
		ITERATIONS = n;
	}

	public int getDepth() {
		return ITERATIONS;
	}

	public boolean validatePW(char[] pw) {
		boolean bReturn = false;
		try {
			// The password is hashed with the held salt and compared with the held hash, which
			// is kept.
			String oldHash = getHash();
			byte[] oldbHash = this.bHASH;
			this.hash(pw);
			if(oldHash != null && oldHash.equals(getHash())) {
				bReturn = true;
			}
			// Puts back the stored hash, because the call to hash() above replaced it with the
			// candidate's.
			HASH = oldHash;
			bHASH = oldbHash;
		} catch (Exception ex) {
			System.out.println(ex);
		}
		return bReturn;
	}
}
