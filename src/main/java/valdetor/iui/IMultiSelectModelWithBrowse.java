package valdetor.iui;

import java.util.List;

/**
 * For the multi entry box with a drop-down list for autocomplete,
 * on the browse button will pop up a table of items to help in selection
 * before we return with the right values to enter into the autocomplete box.
 *
 */
public interface IMultiSelectModelWithBrowse extends IMultiSelectModel {

	//=============
	//methods
	
	/**
	 * Dialog title
	 */
	public String getDialogTitle();
	
	/**
	 * The "category" in the drop down list left side
	 * @return List of choice display text values in the drop-down list
	 */
	public List<String> getFilterList();
	
	/**
	 * UI for multi select shows the user category list and
	 * calls this to indicate which ones are selected
	 * @return List What is selected
	 */
	public List<String> getSelectedFilterList();

	/**
	 * UI for multi select pagination, user clicks on more or less rows to display
	 * and calls this to get a list of similar items
	 * @param lFilters Items from the getSelectedFilterList
	 * @param strStartValue Exact match to include as absolute minimum first item in list (if it exists in our DB)
	 * @return List Data items selected
	 */
	public List<IMultiSelectModelSelectable> getSimilar(List<String> lFilters, String strStartValue);

}
