/*
 * Decides whether a client address may connect, using a bad list, a trusted list and one of three
 * modes. The lists can be built by hand or loaded from a text file whose section lines switch the
 * target list or set the mode. When a reload interval is set, every list lookup first checks
 * whether the file should be re-read. Public lookups are synchronized on the instance, and they
 * share the lists with the reload.
 */
package valdetor.net;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashSet;

import valdetor.util.Debug;
import valdetor.util.NString;

public class IPValidator {
public static final int MODE_OPT_OUT = 0; // default
public static final int MODE_OPT_IN = 1;
public static final int MODE_OPT_MIXED = 2;

int nMode = MODE_OPT_OUT;

HashSet<String> hsTrustedList = new HashSet<String>();
HashSet<String> hsBadList = new HashSet<String>();

File file;
/**
 * Interval in milliseconds, measured from nLoadTime, which starts when the object is created.
 */
long nAutoReloadAfter = -1; // = disabled 
long nLoadTime = System.currentTimeMillis();

public void setMode(int n) {
	nMode = n;
}

public int getMode() {
	return nMode;
}

public synchronized void addTrustedList(String str) {
	hsTrustedList.add(str);
} // end of ()

public synchronized void addBadList(String str) {
	hsBadList.add(str);
} // end of ()

/**
 * The old contents are copied before clearing so a failed reload can restore them. A mode line
 * read before the failure stays in effect.
 */
void checkAutoReload() {
	// Only a list loaded from a file is reloaded; lists built by hand are kept.
	if (nAutoReloadAfter > 0 && file != null) {
		long nNow = System.currentTimeMillis();
		if ((nNow - nLoadTime) > nAutoReloadAfter) {
			nLoadTime = nNow;
			// A file that can't be read leaves the lists as last loaded.
			HashSet<String> hsTrusted = new HashSet<String>(hsTrustedList);
			HashSet<String> hsBad = new HashSet<String>(hsBadList);
			try {
				hsTrustedList.clear();
				hsBadList.clear();
				load(file);
			} catch (Exception ex) {
				hsTrustedList = hsTrusted;
				hsBadList = hsBad;
				Debug.getInstance().log(ex);
			} // end of try-catch
		} // end of if
	} // end of if
} // end of ()

public synchronized boolean isValidIP(String str) {
	boolean bOk = false;
	
	// Loopback addresses in these exact spellings bypass both lists and the mode.
	if (str.equals("127.0.0.1") || str.equals("0:0:0:0:0:0:0:1")) {
		// always allow direct local connections
		bOk = true;
	} else {
		switch (nMode) {
		case MODE_OPT_OUT:
			bOk = true; // default
			if (isOnBadList(str)) {
				bOk = false;
			} // end of if
			break;
		// Any mode value other than the three constants behaves like opt-in, allowing only trusted
		// addresses.
		case MODE_OPT_IN:
		default:
			bOk = false; // default
			if (isOnTrustedList(str)) {
				bOk = true;
			} // end of if
			break;
		// Listed as bad means denied, unless the address is also trusted.
		case MODE_OPT_MIXED:
			bOk = true; // default
			if (isOnBadList(str)) {
				bOk = false;
				if (isOnTrustedList(str)) {
					// override the bad list if also on trusted list
					bOk = true;
				} // end of if
			} // end of if
			break;
		} // end of switch
	} // end of if
	
	return bOk;
} // end of ()

public synchronized boolean isOnBadListExactly(String str) {
	checkAutoReload();
	return hsBadList.contains(str);
}

public synchronized boolean isOnTrustedListExactly(String str) {
	checkAutoReload();
	return hsTrustedList.contains(str);
}

public synchronized boolean isOnBadList(String str) {
	checkAutoReload();
	return isOnList(hsBadList, str);
} // end of ()

public synchronized boolean isOnTrustedList(String str) {
	checkAutoReload();
	return isOnList(hsTrustedList, str);
} // end of ()

boolean isOnList(HashSet<String> hs, String str) {
	boolean b = false;
	if (str!=null) {
		if (hs.contains(str)) {
			b = true;
		} else {
			// if xxx.xxx.xxx.* or xxx.xxx.*.* on list, then xxx.xxx.xxx.xxx is also on list
			// if xxx.*.*.* on list, then xxx.xxx.xxx.xxx is also on list
			String strBase;
			String astr[] = NString.splitBy(str, '.');
			if (astr.length == 4) {
				strBase = astr[0];
				if (hs.contains(strBase + ".*.*.*")) {
					b = true;
				} else {					
					strBase = strBase + "." + astr[1];
					if (hs.contains(strBase + ".*.*")) {
						b = true;
					} else {
						strBase = strBase + "." + astr[2];
						if (hs.contains(strBase + ".*")) {
							b = true;
						} // end of if
					} // end of if
				} // end of if
			} // end of if
		} // end of if
	} // end of if
	return b;
} // end of ()

public void setAutoReloadAfter(long n) {
	nAutoReloadAfter = n;
} // end of ()

/**
 * Entries are added to the lists already held, and lines before any section header go to the bad
 * list. Remembering the file only after a full read is what makes it eligible for auto reload.
 */
public synchronized void load(File file) throws IOException {
	boolean bBadList = true; // else trusted list
	try(
		BufferedReader br = new BufferedReader(new FileReader(file));
		) {
		String str = br.readLine();
		while (str != null) {
			str = str.trim();
			String strUC = str.toUpperCase();
			if (str.startsWith("#")) {
				// comment
			} else if (strUC.startsWith("BAD")) {
				bBadList = true;
			} else if (strUC.startsWith("TRUSTED")) {
				bBadList = false;
			} else if (strUC.startsWith("OPT IN")) {
				setMode(MODE_OPT_IN);
			} else if (strUC.startsWith("OPT OUT")) {
				setMode(MODE_OPT_OUT);
			} else if (strUC.startsWith("MIXED")) {
				setMode(MODE_OPT_MIXED);
			} else {
				if (bBadList) {
					// add line to bad list (probably the default)
					addBadList(str);
				} else {
					// add line to trusted list
					addTrustedList(str);
				} // end of if
			} // end of if
			str = br.readLine();
		} // end of while
		this.file = file;
	} // end of try-wr
} // end of ()

} // end of IPValidator
