/*
 * Holds name=value settings read from a text file into a map. Typed get and set methods fall back
 * to defaults, and save writes every entry back as a quoted value. The constructors parse the file
 * once; later changes stay in memory until save rewrites the whole file. Booleans are stored as Y
 * or N and numbers as decimal text.
 */
package valdetor.io;

import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;
import java.io.Reader;
import java.io.StreamTokenizer;
import java.util.HashMap;

import valdetor.util.Debug;

// load control file and retrieve a setting with the get method
public class ControlFile{
	java.io.File file;
	HashMap<String,String> h = new HashMap<>();
	public ControlFile(){}
	public ControlFile(String strFile, boolean bAutoCreate)throws IOException{
		this(new java.io.File(strFile), bAutoCreate);
	}
	/**
	 * With bAutoCreate an empty file is created first; without it a missing file is logged, and
	 * FileReader then throws FileNotFoundException.
	 */
	public ControlFile(java.io.File file, boolean bAutoCreate)throws IOException{
		this.file = file;
		if(!file.exists() && bAutoCreate){
			if(!file.createNewFile()){
				throw new IOException("Could not create file: "+file.getAbsolutePath());
			}
		}
		if(!file.exists()){
			Debug.getInstance().log("ControlFile: file does not exist '"+file+"'. Trying anyway");
		}
		try(FileReader fr = new FileReader(file)){
			parse(fr);
		}
	}
	/**
	 * A three-state scan: a word names the key, '=' must follow, then a word or double-quoted
	 * string becomes the value. Any other token resets to state 0 without storing. For example "a
	 * b = c" stores nothing, and an unquoted number arrives as a number token and is dropped.
	 */
	final void parse(Reader fr)throws IOException{
		StreamTokenizer st = new StreamTokenizer(fr);
		int nState = 0;
		String strName = "";
		st.wordChars('_','_');		// treat underscore as a normal character
		st.ordinaryChar('\\');
	    while (st.nextToken() != StreamTokenizer.TT_EOF) {
			if (nState == 0 && st.ttype == StreamTokenizer.TT_WORD) {
				nState++;
				strName = st.sval;
				continue;
			} else if (nState == 1 && st.ttype == '='){
				nState++;
				continue;
			}else if (nState == 2 && (st.ttype == StreamTokenizer.TT_WORD || st.ttype == '"')) {
				h.put(strName,st.sval);
				nState = 0;
				continue;
			}
			nState = 0;
	    }
	}
	public void print(){
			System.out.println("Control file contents for "+file.getAbsolutePath());
			for(String o:h.keySet()){
				System.out.println("   "+o+" => "+ h.get(o));
			}
			System.out.println("   End control file");
	}
	/**
	 * Entry order follows HashMap iteration, so it can differ from the order of the file that was
	 * read.
	 */
	public String getContent(){
		StringBuilder sb = new StringBuilder();
		for(String strName:h.keySet()){
			String strValue = h.get(strName);
			sb.append(strName);
			sb.append("=\"");
			// parse reads the value as a quoted string, which takes \\, \", \n and \r as escapes.
			sb.append(strValue.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r"));
			sb.append("\"");
			sb.append("\n");
		}
		return sb.toString();
	}
	public void save()
			throws IOException{
		try(PrintStream ps = new PrintStream(new FileOutputStream(file));){
			ps.print(getContent());
			ps.println();
			ps.flush();
		}
	}
	public String get(String strKey, String strDefault){
		String str;
		Object o = h.get(strKey);
		if(o instanceof String){
			str = (String)o;
		}else{
			str = strDefault;
		}
		return str;
	}
	public int get(String strKey, int nDefault){
		int n;
		String str = get(strKey,"");
		try{
			n = Integer.parseInt(str);
		}catch(Exception ex){
			n = nDefault;
		}
		return n;
	}
	/**
	 * Only the exact string Y is true; y, yes or N all give false, and a missing key gives b.
	 */
	public boolean get(String strKey, boolean b){
		String str = get(strKey,null);
		if(str != null){
			b = str.equals("Y");
		}
		return b;
	}
	public long get(String strKey, long nDefault){
		long n;
		String str = get(strKey,"");
		try{
			n = Long.parseLong(str);
		}catch(Exception ex){
			n = nDefault;
		}
		return n;
	}
	public void set(String strKey, String strValue){
		if(strValue == null){
			h.remove(strKey);
		}else{
			h.put(strKey, strValue);
		}
	}
	public void set(String strKey, int n){
		h.put(strKey, ""+n);
	}
	public void set(String strKey, long n){
		h.put(strKey, ""+n);
	}
	public void set(String strKey, boolean b){
		h.put(strKey, (b ? "Y" : "N"));
	}
}
