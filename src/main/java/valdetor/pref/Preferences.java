/*
 * Abstract base for preference stores. A static slot holds the active instance installed by
 * setFactory, and a static mapper list is shared by every instance. Subclasses supply
 * getArea(user, area), and the other getArea overloads all lead to it. Areas keyed by a class use
 * its fully qualified name; the global area uses one reserved name for both user and area.
 */
package valdetor.pref;

import java.util.ArrayList;

	public abstract class Preferences
	{
		/**
		 * getInstance returns null until setFactory has been called.
		 */
		static Preferences pref=null;
		
		public static void setFactory(Preferences preferences)
		{
			pref=preferences;
		}
		
		public static Preferences getInstance()
		{
			return pref;
		}
		
		public Preferences()
		{}
		
		
		
	//---------------------------------------------------
		
		static ArrayList<IObjectMapper> vMapper=new ArrayList<IObjectMapper>();
		
		public void addMapper(IObjectMapper mapper)
		{
			vMapper.add(mapper);
		}
		
		public IObjectMapper getMapper(Object o)
		{
			IObjectMapper mR=null;
			// The first registered mapper whose isMyKind matches wins, so registration order
			// decides overlaps; null comes back when none match.
			for(IObjectMapper m:vMapper)
			{
				if(m.isMyKind(o))
				{
					mR=m;
					break;
				}
			}
			return mR;
		}
		
	//---------------------------------------------------
		
		public IArea getGlobalArea()throws Exception
		{
			return getArea("@@@@GLOBAL@@@@","@@@@GLOBAL@@@@");
		}
		
		public IArea getArea(String str)throws Exception
		{
			// The user is null; in the XML store that becomes the "_" user node.
			return getArea(null,str);
		}
		
		public abstract IArea getArea(String str,String strArea)throws Exception;
		
		public IArea getArea(String strUser,Object o)throws Exception
		{
			IArea a=null;
			// A Class argument keys the area by that class itself, and any other non-null object
			// by its runtime class; null gives a null area.
			if(o instanceof Class)
			{
				Class c=(Class)o;
				a=getArea(strUser,c.getName());
			}else if(o!=null)
			{
				Class c=o.getClass();
				a=getArea(strUser,c.getName());
			}
			return a;
		}
		
	}
