/*
 * Maps each UI environment to its own table from column kind to editor class, creating an
 * environment's table on its first register. getEditor returns null when the environment or the
 * kind was never registered. A second register for the same pair replaces the earlier class.
 */
package valdetor.iui.table2;

import java.util.HashMap;

import valdetor.iui.UIEnvironment;

/**
 * Registers column cell editors per UI environment
 */
public class ColumnRegistry
{
	HashMap<UIEnvironment, Environment> hEnvironments = new HashMap();
	/**
	 * Shared instance, created by the first getInstance call.
	 */
	static ColumnRegistry one;
	
	public static ColumnRegistry getInstance()
	{
		if(one==null)
			one = new ColumnRegistry();
		return one;
	}
	
	class Environment
	{
		HashMap<ColumnDefinition, Class> hEditors = new HashMap();
		
		void register(ColumnDefinition cd, Class editorClass)
		{
			hEditors.put(cd, editorClass);
		}
		
		Class getEditor(ColumnDefinition cd)
		{
			return hEditors.get(cd); 
		}
	}

	public void register(UIEnvironment ui, ColumnDefinition cd, Class editorClass)
	{
		Environment environment = hEnvironments.get(ui);
		
		if(environment==null)
		{
			environment = new Environment();
			hEnvironments.put(ui, environment);
		}
		
		environment.register(cd, editorClass);
	}
	
	public Class getEditor(UIEnvironment ui, ColumnDefinition cd)
	{
		Class editor = null;
		
		Environment environment = hEnvironments.get(ui);
		
		if(environment!=null)
			editor = environment.getEditor(cd);
		
		return editor;
	}
}
