package valdetor.iui;

/**
 * Any item that the multi select entry box drop down
 * list can display.
 * 
 *
 */
public interface IMultiSelectModelSelectable {

	/**
	 * Items of this type are what IMultiSelectModelWithBrowse.getSimilar returns.
	 */
	public String getValue();
	
	public String getHeadline();
	
	public String getLine1();
	
	public String getLine2();

}
