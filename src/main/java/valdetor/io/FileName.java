/*
 * String helpers for file names: reducing a name to ASCII letters, digits and a few punctuation
 * marks, and splitting paths on / and names on dots.
 */
package valdetor.io;

import valdetor.util.NString;

public class FileName {
	/**
	 * Null gives blank. Non-ASCII letters such as é are dropped by the ch<128 check even though
	 * isLetterOrDigit accepts them.
	 */
	public static String zapBadCharacters(String str){
		if(str==null){
			return "blank";
		}else{
			StringBuilder sb = new StringBuilder();
			for(int nIndex=0;nIndex<str.length();nIndex++){
				char ch = str.charAt(nIndex);
				if(	Character.isLetterOrDigit(ch) ||
					(ch=='-') ||
					(ch=='.') ||
					(ch==' ') ||
					(ch=='_'))
				{
					if(ch<128){
						sb.append(ch);
					}
				}
			}
			str = sb.toString().trim();
			return NString.removeChars(str, "=-`~!@#\\/[]&*;:,<>?\"()");
		}
	}

	public static String getExtension(java.io.File file){
		return getExtension(file.getName());
	}
	
	public static String getExtension(String str){
		String strExtension=null;
		if(str!=null){
			java.lang.String strs[]=NString.tokenize(str, ".");
			if(strs.length > 1){
				strExtension=strs[strs.length-1];
			}
		}
		return strExtension;
	}
	public static String getFileName(String str){
		String strExtension=null;
		if(str!=null){
			java.lang.String strs[]=NString.tokenize(str, "/");
			if(strs.length > 0){
				strExtension=strs[strs.length-1];
			}
		}
		return strExtension;
	}
	/**
	 * Rejoins with / every piece from NString.splitBy except the last, and returns null when there
	 * is at most one piece.
	 */
	public static String getDirectory(String str){
		String strDirectory=null;
		if(str!=null){
			java.lang.String strs[] = NString.splitBy(str, '/');
			for(int n=0;n<strs.length-1;n++){
				if(strDirectory==null){
					strDirectory = strs[n];
				}else{
					strDirectory += ("/"+strs[n]);
				}
			}
		}
		return strDirectory;
	}
	public static String getNameNoExtension(String str){
		String strR=null;
		if(str!=null){
			// Using lastIndexOf with n>0 strips only the final extension, so a.tar.gz gives a.tar,
			// and a leading-dot name like .profile is kept whole.
			int n=str.lastIndexOf(".");
			if(n>0){
				strR = str.substring(0, n);
			}else{
				// No extension: the name stays as it is.
				strR=str;
			}
		}
		return strR;
	}
}
