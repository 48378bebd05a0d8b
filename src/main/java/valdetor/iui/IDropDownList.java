package valdetor.iui;

import java.util.ArrayList;

/**
 * Minimum api for a drop down list interface
 *
 */
public interface IDropDownList {

	//==================
	//filtering
	
	/**
	 * Called while the user is typing.
	 * @param strPattern Whatever you filter on
	 * @param nMaxCount Whatever is good for you. You get to choose the drop down height.
	 * @return List List of items
	 */
	public ArrayList<String> getSimilarList(String strPattern, int nMaxCount);

}
