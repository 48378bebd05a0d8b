/*
 * Encrypts a string under a freshly generated 128-bit AES key and returns the ciphertext as
 * Base64, and decrypts Base64 ciphertext with a Base64-encoded key. Text is handled as UTF-8 on
 * both sides. Both methods store the key they used in one static field, which getAESSecretKey
 * returns. A caller that needs the key for later decryption must read it right after
 * encryptAES128, before any other call replaces it.
 */
package valdetor.secure;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class AES {
	/**
	 * Holds the key from the most recent encrypt or decrypt call; it is shared by all callers and
	 * overwritten on every call.
	 */
	private static SecretKey aesSecretKey;

	/**
	 * Generate random key
	 * 
	 * @param nNum key size in bits
	 * @throws NoSuchAlgorithmException
	 */
	protected static SecretKey generateAESKey(int nNum) throws NoSuchAlgorithmException
	{
		KeyGenerator keyGen = KeyGenerator.getInstance("AES");
		// The bit size goes straight to the AES key generator, so 128 here yields a 16-byte key.
		keyGen.init(nNum);
		return keyGen.generateKey();
	}

	protected static SecretKey getAES128Key(String strEncrypted)
	{
		// The key string must be Base64, or the decoder throws IllegalArgumentException. The
		// decoded length picks the AES variant, so 16 bytes gives AES-128.
		byte[] decodedKey = Base64.getDecoder().decode(strEncrypted);
		return new SecretKeySpec(decodedKey, 0, decodedKey.length, "AES");
	}

    /**
     * decrypt AES data with string value of AES-128 key
     * @param strToDecrypt String of encoded data to decrypt with supplied strAES128Key
     * @param strAES128Key String representation of original AES key used to encrypt string to decrypt
     * @return String representation of original decrypted encoded data
     * @throws NoSuchAlgorithmException
     * @throws NoSuchPaddingException
     * @throws InvalidKeyException
     * @throws IllegalBlockSizeException
     * @throws BadPaddingException
     */
	public static String decryptAES128(String strToDecrypt , String strAES128Key) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
		aesSecretKey = getAES128Key(strAES128Key);
		// Uses the same ECB mode and PKCS5 padding as encryptAES128, so output from that method
		// decrypts here.
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5PADDING");
		cipher.init(Cipher.DECRYPT_MODE, aesSecretKey);
		// A wrong key or altered ciphertext usually shows up as BadPaddingException from doFinal.
		return new String(cipher.doFinal(Base64.getDecoder().decode(strToDecrypt)), StandardCharsets.UTF_8);
	}

    /**
     * Encrypt a String of data with a randomly generated AES-128 key
     * @param strToEncrypt String to encode with randomly generated AES-128 key
     * @return String representing encrypted data
     * @throws NoSuchAlgorithmException
     * @throws NoSuchPaddingException
     * @throws InvalidKeyException
     * @throws UnsupportedEncodingException
     * @throws IllegalBlockSizeException
     * @throws BadPaddingException
     */
    public static String encryptAES128(String strToEncrypt) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, UnsupportedEncodingException, IllegalBlockSizeException, BadPaddingException {
        aesSecretKey = generateAESKey(128);
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, aesSecretKey);
        // Padding rounds the input up to whole 16-byte blocks; for example, 5 UTF-8 bytes become
        // 16 cipher bytes and then 24 Base64 characters.
        return Base64.getEncoder().encodeToString(cipher.doFinal(strToEncrypt.getBytes("UTF-8")));
    }

	public static SecretKey getAESSecretKey()
	{
		// Returns null until a call has run; getEncoded plus Base64 gives the string form that
		// decryptAES128 expects.
		return aesSecretKey;
	}
}
