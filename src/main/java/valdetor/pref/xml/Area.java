/*
 * Preference area backed by one XML node, where each key is a child "Value" element carrying "key"
 * and "value" attributes. The numeric and boolean accessors convert to and from text and go
 * through the String set and get, so every type shares one storage format. Object values go
 * through the mapper chosen by the owning Preferences.
 */
package valdetor.pref.xml;

import valdetor.pref.IArea;
import valdetor.pref.IObjectMapper;
import valdetor.util.NString;
import valdetor.xml.doc.IXMLNode;

public class Area implements IArea
{
	IXMLNode nArea;
	valdetor.pref.Preferences pref;
	
	public Area(valdetor.pref.Preferences pref,IXMLNode nArea)
	{
		this.pref=pref;
		this.nArea=nArea;
	}
	
	public void set(String strKey,String strValue)throws Exception
	{
		// Setting null removes an existing entry and does nothing when the key is absent.
		// Otherwise the element is created or its value overwritten, so each key keeps a single
		// element.
		IXMLNode nValue=nArea.getFirstChildWithAttribute("key",strKey);
		if(nValue==null)
		{
			if(strValue!=null)
			{
				nValue=nArea.addNew();
				nValue.setNodeName("Value");
				nValue.setAttribute("key",strKey);
				nValue.setAttribute("value",strValue);
			}
		}else
		{
			if(strValue==null)
				nArea.remove(nValue);
			else
				nValue.setAttribute("value",strValue);
		}
	}
	public String get(String strKey,String strDefault)throws Exception
	{
		String str=strDefault;
		
		IXMLNode nValue=nArea.getFirstChildWithAttribute("key",strKey);
		if(nValue!=null)
			str=nValue.getAttributeValue("value");
		
		return str;
	}
	
	public void set(String strKey,int nValue)throws Exception
	{
		set(strKey,Integer.toString(nValue));
	}
	public int get(String strKey,int nDefault)throws Exception
	{
		int n=nDefault;
		// The default goes in as text, so an absent key parses back to nDefault. A stored "42"
		// returns 42, while stored non-numeric text makes parseInt throw to the caller.
		String str=get(strKey,Integer.toString(nDefault));
		if(str!=null)
			n=Integer.parseInt(str);
		
		return n;
	}
	
	public void set(String strKey,long nValue)throws Exception
	{
		set(strKey,Long.toString(nValue));
	}
	public long get(String strKey,long nDefault)throws Exception
	{
		long n=nDefault;
		String str=get(strKey,Long.toString(nDefault));
		if(str!=null)
			n=Long.parseLong(str);
		
		return n;
	}
	
	public void set(String strKey,float nValue)throws Exception
	{
		set(strKey,Float.toString(nValue));
	}
	public float get(String strKey,float nDefault)throws Exception
	{
		float n=nDefault;
		String str=get(strKey,Float.toString(nDefault));
		if(str!=null)
			n=Float.parseFloat(str);
		
		return n;
	}
	
	public void set(String strKey,boolean bValue)throws Exception
	{
		set(strKey,NString.convertBooleanToString(bValue));
	}
	public boolean get(String strKey,boolean b)throws Exception
	{
		// Same pattern as the numeric getters, with the text conversion done by NString in both
		// directions.
		String str=get(strKey,NString.convertBooleanToString(b));
		if(str!=null)
			b=NString.convertStringToBoolean(str);
		
		return b;
	}
	
	public void setWM(String str,Object o)throws Exception
	{
		// getMapper throws when no registered mapper accepts o, so an unsupported value is
		// reported rather than skipped.
		getMapper(o).set(this,str,o);
	}
	public void getWM(String str,Object o)throws Exception
	{
		getMapper(o).get(this,str,o);
	}
	
	IObjectMapper getMapper(Object o)throws Exception
	{
		IObjectMapper m=pref.getMapper(o);
		if(m==null)
			throw new Exception("No mapper for "+o);
		return m;
	}
	
	
}
