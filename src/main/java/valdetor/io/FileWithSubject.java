/*
 * A java.io.File for a named child of a directory that also carries a subject string.
 */
package valdetor.io;

public class FileWithSubject extends java.io.File{
	String strSubject;
	public FileWithSubject(java.io.File dir, String strName, String strSubject){
		super(dir, strName);
		this.strSubject = strSubject;
	}
	public String getSubject(){ return strSubject; }
}
