package valdetor.iui;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import valdetor.util.NString;

/**
 * Create, modify, use one of these.
 *
 */
public class DefaultMultiSelectModel implements IMultiSelectModel {
	//*************************

	HashSet<String>
		hsSelected = new HashSet<String>(),
		hsAllAvailable = new HashSet<String>()
	;
	/**
	 * bOmit enables the "OMIT " and "-" prefixes in addSelected.
	 */
	boolean bOmit = false, bNoneSpecified = false;

	@Override
	public ArrayList<String> getSelectedList() {
		return valdetor.util.HashSet.getAndSortKeysAL(hsSelected);
	}
	
	@Override
	public void removeItemFromSelectedList(String strRemoveValue) {
		hsSelected.remove(strRemoveValue);
	}
	
	/**
	 * Move one record from the available list to the selected list
	 * (like when someone clicks an item on the left list)
	 * @param strDisplay Item to move to selected if available (must match)
	 * @return boolean True if it was available and added now
	 */
	@Override
	public boolean addSelected(String strDisplay) {
		//check for OMIT and strip it off
		boolean bOmitT = false;
		// The prefix test uses an uppercased copy, so "omit x" also counts, but the stored name
		// keeps its own case. A null argument throws NullPointerException here.
		String strT = strDisplay.toUpperCase();
		if (this.getAllowOmit() && strT.startsWith("OMIT ")) {
			strDisplay = strDisplay.substring(5, strDisplay.length()).trim();
			bOmitT = true;
		} else
			if (this.getAllowOmit() && strT.startsWith("-")) {
			// "-Red" becomes "Red" and is stored as "OMIT Red", so both prefixes end up in the
			// same form.
			strDisplay = strDisplay.substring(1, strDisplay.length()).trim();
			bOmitT = true;
		}
		boolean bRC;
		// The lookup uses the stripped name with exact case. Unknown items are not selected and
		// return false.
		if (hsAllAvailable.contains(strDisplay)) {
			//add it in case the user clicked it
			bRC = true;
			if (bOmitT)
				strDisplay = "OMIT " + strDisplay;
			hsSelected.add(strDisplay);
		} else
			bRC = false;
		return bRC;
	}
	
	public void addAvailable(String strDisplay) {
		hsAllAvailable.add(strDisplay);
	}
	
	@Override
	public ArrayList<String> getSimilarList(String strPattern, int nMaxCount) {
		strPattern = strPattern.toUpperCase();
		ArrayList<String> al = new ArrayList<String>();
		Iterator<String> it = hsAllAvailable.iterator();
		while (it.hasNext()) {
			String strA = it.next();
			// Omitted items are stored with "OMIT " in front, so they do not hide the plain item
			// here.
			if (hsSelected.contains(strA))
				continue; //skip it
			if (!strA.toUpperCase().startsWith(strPattern))
				continue;
			//else, add it
			al.add(strA);
			// The check comes after the add, so an nMaxCount of 0 or less still returns one match.
			if (al.size() >= nMaxCount)
				break;
		}//loop
		return al;
	}
	
	//===============
	//value use
	
	/**
	 * @return String concatenation of selected value(s) separated by ;
	 */
	@Override
	public String getValues() {
		StringBuilder sb = new StringBuilder();
		// HashSet order is not fixed, so the joined order can vary; getSelectedList sorts instead.
		Iterator<String> it = hsSelected.iterator();
		while (it.hasNext()) {
			String strT = it.next();
			if (sb.length() > 0)
				sb.append(";");
			sb.append(strT);
		}
		return sb.toString();
	}//getValues()

	/**
	 * Add these separated items to the selected list
	 */
	@Override
	public void setValues(String str) {
		// Clears first, so null leaves nothing selected. Values that are not available are
		// dropped.
		hsSelected.clear();
		if (str != null) {
			//can be null, populate what is here if there is anything
			String astr[] = NString.tokenize(str, ";");
			for (String strT : astr)
				addSelected(strT);
		}
	}//setValues()

	@Override
	public void setAllowOmit(boolean mode) {
		bOmit = mode;
	}

	@Override
	public boolean getAllowOmit() {
		return bOmit;
	}

	@Override
	public void setAllowNoneSpecified(boolean bMode) {
		bNoneSpecified = bMode;
		
	}

	@Override
	public boolean getAllowNoneSpecified() {
		return bNoneSpecified;
	}
	
}
