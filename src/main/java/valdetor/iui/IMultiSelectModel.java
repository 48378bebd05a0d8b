package valdetor.iui;

import java.util.ArrayList;

/**
 * The various methods for a user interface to use a model
 * that sits between the UI and your data. This makes
 * the UI independent of the specifics of your needs. This
 * model is for a multi select entry box with an autocomplete
 * drop-down list that has Selected and Available values.
 * 
 *
 */
public interface IMultiSelectModel extends IDropDownList {

	//============
	//selection
	
	/**
	 * Called by UI to get everything that is "selected" right now
	 * @return The items
	 */
	public ArrayList<String> getSelectedList();
	
	/**
	 * Called by UI if user clicks on an item in the selected list,
	 * so that we can remove it from our list
	 * @param removableItem Exact match we return as selected
	 */
	public void removeItemFromSelectedList(String removableItem);
	
	/**
	 * Called by UI to commit a string to selected.
	 * Warning! The UI allows an item to match more than one
	 * item. The user may have actually meant one of the items
	 * in the list, and not the one that was highlighted when
	 * the user committed the edit. Search your list for that
	 * value if there is suspicion about totally correct selection.
	 * 
	 * @param strDisplay Exact match ideally and the one on the first line included in value() of the model
	 * @return True if we like their text value and we selected it
	 */
	public boolean addSelected(String strDisplay);

	//===============
	//value use
	
	/**
	 * @return String concatenation of selected value(s) separated by
	 * a separator
	 */
	public String getValues();
	
	/**
	 * Sets the content. The file format may include all values,
	 * but you only called addAvailable for some.
	 */
	public void setValues(String str);
	
	//===========
	//configuration
	
	/**
	 * Set this before a UI invokes getSimilarList()
	 */
	public void setAllowOmit(boolean mode);
	
	/**
	 * Is this UI configured by this model to allow
	 * the OMIT entry
	 * @return boolean
	 */
	public boolean getAllowOmit();
	
	/**
	 * Set this before you allow user input so that
	 * user can enter *blank has none specified* and
	 * have this model "accept" it
	 */
	public void setAllowNoneSpecified(boolean bMode);
	/**
	 * Reports the flag set by setAllowNoneSpecified. DefaultMultiSelectModel only stores and
	 * returns it; its addSelected still rejects any text never given to addAvailable, so accepting
	 * a blank entry is up to the caller.
	 */
	public boolean getAllowNoneSpecified();

}
