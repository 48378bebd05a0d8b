/*
 * Typed key/value access to one named preference area. Area writes each value under its key, and
 * each get returns the stored value, or the supplied default when the key is absent. setWM and
 * getWM pass a whole object to an IObjectMapper; getWM fills the object passed in rather than
 * returning one.
 */
package valdetor.pref;

public interface IArea
{
	public void set(String strKey,String strValue)throws Exception;
	public String get(String strKey,String strDefault)throws Exception;
	
	public void set(String strKey,int nValue)throws Exception;
	public int get(String strKey,int nDefault)throws Exception;

	public void set(String strKey,long  nValue)throws Exception;
	public long get(String strKey,long nDefault)throws Exception;

	public void set(String strKey,float nValue)throws Exception;
	public float get(String strKey,float nDefault)throws Exception;

	public void set(String strKey,boolean value)throws Exception;
	public boolean get(String strKey,boolean b)throws Exception;
	
	public void setWM(String strKey,Object object)throws Exception;
	public void getWM(String strKey,Object object)throws Exception;
}
