/*
 * Plug-in that writes an object's state into an IArea and reads it back; isMyKind tells
 * Preferences.getMapper whether it handles a given object.
 */
package valdetor.pref;

public interface IObjectMapper
{
	public boolean isMyKind(Object object);
	public void set(IArea area,String strKey,Object object)throws Exception;
	public void get(IArea area,String strKey,Object object)throws Exception;
}
