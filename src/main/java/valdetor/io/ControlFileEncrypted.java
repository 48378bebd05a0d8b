/*
 * Uses the same settings format as ControlFile, but the whole file is DES-encrypted with a key
 * passed as Base64 text. The constructor decrypts the file bytes, decodes them as UTF-8 and parses
 * the result. save encrypts the output of getContent with the same key and overwrites the file.
 * main prints a freshly generated key in the form the constructor expects.
 */
package valdetor.io;

import java.io.IOException;
import java.io.StringReader;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import valdetor.util.Debug;

// load control file and retrieve a setting with the get method
public class ControlFileEncrypted extends ControlFile{
	String strKey;
	/**
	 * Does not call the reading ControlFile constructor, so the file is never parsed as plain
	 * text; it must hold bytes written by saveEncrypted with the same key.
	 */
	public ControlFileEncrypted(java.io.File file, String strKey, boolean bAutoCreate) throws Exception{
		this.strKey = strKey;
		this.file = file;
		if(!file.exists() && bAutoCreate){
			if(!file.createNewFile()){
				throw new IOException("Could not create file: "+file.getAbsolutePath());
			}
		}
		if(!file.exists()){
			Debug.getInstance().log("ControlFile: file does not exist '"+file+"'. Trying anyway");
		}
		SecretKey key = new SecretKeySpec(java.util.Base64.getDecoder().decode(strKey), "DES");
        Cipher cipher = Cipher.getInstance("DES");
        cipher.init(Cipher.DECRYPT_MODE, key);
        byte[] bytesEncrypted = RWFile.readBytes(file);
        byte[] bytesDecoded = cipher.doFinal(bytesEncrypted);
        String strContent = new String(bytesDecoded, "UTF8");
        StringReader sr = new StringReader(strContent);
        this.parse(sr);
	}

	public static String generateKey() throws Exception{
        KeyGenerator keygen = KeyGenerator.getInstance("DES");
        SecretKey key = keygen.generateKey();
		return java.util.Base64.getEncoder().encodeToString(key.getEncoded());
	}

	/**
	 * Wraps any cipher or key error in an IOException, so callers of ControlFile.save need no
	 * wider throws clause.
	 */
	@Override
	public void save()throws IOException{
		try{
			saveEncrypted();
		}catch(Exception ex){
			throw new IOException(ex);
		}
	}

	public static void main(String args[]){
		try{
			System.out.println("New Key: "+ControlFileEncrypted.generateKey());
		}catch(Exception ex){
			Debug.getInstance().log(ex);
		}
	}
	
	//encrypt the settings and write them to the file
	public void saveEncrypted() throws Exception{
		SecretKey key = new SecretKeySpec(java.util.Base64.getDecoder().decode(strKey), "DES");
        Cipher cipher = Cipher.getInstance("DES");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        byte[] bytesDecoded = getContent().getBytes("UTF8");
        byte[] bytesEncrypted = cipher.doFinal(bytesDecoded);
        RWFile.writeBytes(file, bytesEncrypted);
	}
}
