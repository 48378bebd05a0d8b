/*
 * Exercises AES encryption of text and salted password hashing with Crypt. Hashing must wipe the
 * caller's password array, and destroy must wipe the arrays that hold the hash and salt.
 */
package valdetor.secure;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Base64;

import org.junit.jupiter.api.Test;

class SecureTest {
    @Test
    void aesRoundTrip() throws Exception {
        String str = "h\u00e9llo \u20ac";
        String strEnc = AES.encryptAES128(str);
        String strKey = Base64.getEncoder().encodeToString(AES.getAESSecretKey().getEncoded());
        assertNotEquals(str, strEnc);
        assertEquals(str, AES.decryptAES128(strEnc, strKey));
    }

    @Test
    void passwordHashValidates() throws Exception {
        Crypt crypt = new Crypt();
        // A low depth keeps the test fast. Both Crypt objects must use the same depth for their
        // hashes to match.
        crypt.overrideDepth(1000);
        char[] pw = "secret".toCharArray();
        crypt.hash(pw);
        assertArrayEquals("000000".toCharArray(), pw);
        String strHash = crypt.getHash();
        assertEquals(64, strHash.length());

        Crypt check = new Crypt();
        check.overrideDepth(1000);
        // The same salt, depth and password reproduce the same 64-character hash, and validatePW
        // compares against that hash.
        check.setSalt(crypt.getSalt());
        check.hash("secret".toCharArray());
        assertEquals(strHash, check.getHash());
        assertFalse(check.validatePW("wrong".toCharArray()));
        assertTrue(check.validatePW("secret".toCharArray()));
        // A Crypt with no hash set rejects any password.
        assertFalse(new Crypt().validatePW("secret".toCharArray()));

        byte[] bHash = check.getBHash();
        byte[] bSalt = check.getBSalt();
        check.destroy();
        assertArrayEquals(new byte[bHash.length], bHash);
        assertArrayEquals(new byte[bSalt.length], bSalt);
    }
}
