/*
 * Singleton entry point that builds XML-backed preference stores and makes Base64-encoded DES keys
 * for their encrypted form. The string returned by generateKey is the strKey that
 * getPreferences(file, key) and save expect. main round-trips a small XML string through DES
 * encryption and decryption with a fresh key, printing each stage and logging any failure.
 */
package valdetor.pref.xml;

import java.io.File;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import valdetor.util.Debug;

public class PreferencesFactory
{
	static PreferencesFactory one;

	public static PreferencesFactory getInstance()
	{
		if(one==null)
			one=new PreferencesFactory();
		return one;
	}

	public String generateKey()throws Exception
	{
		// Each call returns a new random key; a file saved with a lost key cannot be read back.
		final KeyGenerator keygen=KeyGenerator.getInstance("DES");
		final SecretKey key=keygen.generateKey();
		return Base64.getEncoder().encodeToString(key.getEncoded());
	}

	public valdetor.pref.Preferences getPreferences(File file)throws Exception
	{
		// Each call builds a new instance that rereads the file; nothing is cached, and setFactory
		// is not called, so Preferences.getInstance stays unset.
		return new Preferences(file);
	}

	public valdetor.pref.Preferences getPreferences(File file,String strKey)throws Exception
	{
		return new Preferences(file,strKey);
	}


	public static void main(String[]args)
	{
		try
		{
			PreferencesFactory pf=PreferencesFactory.getInstance();
			String strKey=pf.generateKey();

			System.out.println(strKey);

			SecretKey key=new SecretKeySpec(Base64.getDecoder().decode(strKey),"DES");
			Cipher cipher=Cipher.getInstance("DES");
			cipher.init(Cipher.ENCRYPT_MODE,key);

			String strXML="<THE><CODE/></THE>";

			byte [] bytesDecoded=strXML.getBytes("UTF8");

			byte []bytesEncrypted=cipher.doFinal(bytesDecoded);

			// The cipher bytes are decoded with the default charset, so this output is not
			// readable text.
			System.out.println(new String(bytesEncrypted));

			// Re-initialising the same Cipher in decrypt mode with the same key reverses the step
			// above.
			cipher.init(Cipher.DECRYPT_MODE,key);

			bytesDecoded=cipher.doFinal(bytesEncrypted);
			
			System.out.println(new String(bytesDecoded));
		}
		catch(Exception ex)
		{
			Debug.getInstance().log(ex);
		}
	}
}
