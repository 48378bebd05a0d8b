/*
 * XML-file preference store that keeps the whole tree in memory under a root "Preferences" element
 * with version "2.0". getArea creates Users/<user>/<area> nodes on demand and wraps the area node
 * in an Area. The constructors either load and check a tree from a file, decrypting it with DES
 * and a Base64 key when one is given, or start an empty tree. save writes the tree back,
 * encrypting it when a key was given. Changes made through Area objects reach disk only when save
 * is called.
 */
package valdetor.pref.xml;

import java.io.File;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import valdetor.io.RWFile;
import valdetor.pref.IArea;
import valdetor.util.NString;
import valdetor.xml.doc.DocReader;
import valdetor.xml.doc.DocWriter;
import valdetor.xml.doc.IXMLNode;
import valdetor.xml.doc.XMLNode;

	public class Preferences extends valdetor.pref.Preferences
	{
		/**
		 * Base64-encoded DES key; null means the file is stored as plain XML.
		 */
		String strKey;
		File file;
		IXMLNode nRoot;
		
		public Preferences(File file)throws Exception
		{
			this.file=file;
			// A missing file, or a path that isn't a regular file, starts an empty tree; only save
			// creates the file.
			if(file.isFile())
				init(RWFile.readString(file));
			else
				init();
		}
		
		public Preferences(File file,String strKey)throws Exception
		{
			this.strKey=strKey;
			this.file=file;
			if(file.isFile())
			{
				// The decoded bytes must form a DES key, as produced by
				// PreferencesFactory.generateKey, or cipher setup throws.
				SecretKey key=new SecretKeySpec(Base64.getDecoder().decode(strKey),"DES");
				Cipher cipher=Cipher.getInstance("DES");
				cipher.init(Cipher.DECRYPT_MODE,key);
				
				byte []bytesEncrypted=RWFile.readBytes(file);
				byte [] bytesDecoded=cipher.doFinal(bytesEncrypted);
				
				init(new String(bytesDecoded,"UTF8"));
			}
			else
				init();
		}
		
		/**
		 * Without a file, save throws until one exists.
		 */
		public Preferences()
		{
			init();
		}
		public Preferences(String strXML)throws Exception
		{
			init(strXML);
		}
		
		final void init()
		{
			nRoot=new XMLNode();
			nRoot.setNodeName("Preferences");
			nRoot.setAttribute("version","2.0");
		}
		
		/**
		 * Rejects text with no root element, a root other than "Preferences", or a version other
		 * than "2.0", so only trees built by init() or written by getXML load.
		 */
		final void init(String strXML)throws Exception
		{
			nRoot=DocReader.getInstance().parse(strXML,false);
			if(nRoot==null)
				throw new Exception("No XML object found.");
			if(!NString.equals(nRoot.getNodeName(),"Preferences"))
				throw new Exception("Preferences root object not found. Did find: "+nRoot.getNodeName());
			if(!NString.equals(nRoot.getAttributeValue("version"),"2.0"))
				throw new Exception("Preferences version 2.0 only.");
		}

		public IArea getArea(String strUser,String str)throws Exception
		{
			// Each level is looked up and created on demand, so the first request adds empty nodes
			// that are saved even if nothing is set. Example: getArea(null, "a.b.C") uses
			// Users/_/a_b_C.
			IXMLNode nUsers=nRoot.getNodeAtPath("Users");
			if(nUsers==null)
			{
				nUsers=nRoot.addNew();
				nUsers.setNodeName("Users");
			}
			IXMLNode nUser=nUsers.getNodeAtPath(getNodeName(strUser));
			if(nUser==null)
			{
				nUser=nUsers.addNew();
				nUser.setNodeName(getNodeName(strUser));
			}
			IXMLNode nArea=nUser.getNodeAtPath(getNodeName(str));
			if(nArea==null)
			{
				nArea=nUser.addNew();
				nArea.setNodeName(getNodeName(str));
			}
			return new Area(this,nArea);
		}
		
		/**
		 * A tag name holds only letters, digits, '-' and '_' (XMLWriter), and getNodeAtPath splits
		 * at '.', so every other character, as in a class name, becomes '_'. No name gives "_".
		 */
		static String getNodeName(String str)
		{
			if(NString.isBlank(str))
				return "_";
			return str.replaceAll("[^\\p{L}\\p{N}_-]","_");
		}

		public String getXML()throws Exception
		{
			return DocWriter.getInstance().getString(nRoot);
		}

		public void save()throws Exception
		{
			// Instances built from an XML string or with no arguments have no file.
			if(file==null)
				throw new Exception("Bad state - no file provided");
			
			if(strKey==null)
			{
				RWFile.writeString(file,getXML());
			}
			else
			{
				SecretKey key=new SecretKeySpec(Base64.getDecoder().decode(strKey),"DES");
				Cipher cipher=Cipher.getInstance("DES");
				cipher.init(Cipher.ENCRYPT_MODE,key);
				
				// The encrypted output is raw cipher bytes, not Base64, which is the form the key
				// constructor reads back.
				byte [] bytesDecoded=getXML().getBytes("UTF8");
				
				byte []bytesEncrypted=cipher.doFinal(bytesDecoded);
				RWFile.writeBytes(file,bytesEncrypted);
			}
		}
	}
