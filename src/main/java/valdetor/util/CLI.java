/*
 * Looks up command-line arguments in a stored array. Single-dash switches are matched exactly, and
 * their value is the argument that follows. Double-dash keys are written as "--key" or
 * "--key=value". Every lookup takes the first match and returns null or the given default when
 * nothing matches or the array is null. A static instance can be set once at startup and fetched
 * anywhere else.
 */
package valdetor.util;

import java.io.File;

/**
 * Command Line Interface Helper class
 *
 * Basic Usage: cli test.jar -debug -name oasis --modal --infile=/home/support/data/input.txt
 *              create instance new CLI(args)
 *              hasBasicSwitch("-debug") returns true
 *              getNextAfterBasicSwitch("-name") returns "oasis"
 *              hasDD("modal") returns true
 *              getDDValue("infile","") returns "/home/support/data/input.txt"
 *
 */
public class CLI {
	/**
	 * Stays null until setInstance runs, so getInstance returns null before that.
	 */
	static CLI one;
	String[] args;

	public CLI(final String str, boolean bBasicParse) {
		if(!bBasicParse) {
			throw new UnsupportedOperationException("Only basic parse implemented right now");
		}
		// The whole command string is split on single spaces, and each piece becomes one argument.
		this.args = NString.splitBy(str,' ');
	}

	public CLI(final String[] args) {
		this.args = args;
	}



	public static void setInstance(final String[] args) {
		one=new CLI(args);
	}

	public static CLI getInstance() {
		return one;
	}

	public boolean hasBasicSwitch(final String strFullSwitch) {
		boolean bRC=false;
		if(args!=null) {
			for (final String str : args) {
				if(str.equals(strFullSwitch)) {
					bRC=true;
					break;
				}
			}
		}
		return bRC;
	}

	/**
	 * Returns the argument after the first matching switch, even if that argument is itself a
	 * switch. Returns null when the switch is last or absent.
	 */
	public String getNextAfterBasicSwitch(final String strFullSwitch) {
		String strRC=null;
		boolean bFound=false;
		if(args!=null) {
			for (final String str : args) {
				if(bFound) {
					strRC=str;
					break;
				}
				if(str.equals(strFullSwitch)) {
					bFound=true;
				}
			}
		}
		return strRC;
	}

	/**
	 * Looks for thing after specified switch
	 * @param strFullSwitch
	 * @param nOffset how many args to skip after the switch (0 returns the arg right after the switch)
	 */
	public String getNextAfterBasicSwitch(final String strFullSwitch,int nOffset) {
		String strRC=null;
		boolean bFound=false;
		if(args!=null) {
			for (final String str : args) {
				if(bFound) {
					// Counts down the skipped arguments; for args "-name a b" with offset 1, the
					// result is "b".
					if(nOffset<=0) {
						strRC=str;
						break;
					} else {
						nOffset--;
					}
				}else if(str.equals(strFullSwitch)) {
					bFound=true;
				}
			}
		}
		return strRC;
	}

	public File getNextAfterBasicSwitchAsFile(final String strFullSwitch) {
		File file=null;
		final String str = getNextAfterBasicSwitch(strFullSwitch);
		if(str!=null) {
			file = new File(str);
		}
		return file;
	}

	public File getNextAfterBasicSwitchAsFile(final String strFullSwitch,int nOffset) {
		File file=null;
		final String str = getNextAfterBasicSwitch(strFullSwitch,nOffset);
		if(str!=null) {
			file = new File(str);
		}
		return file;
	}

	public boolean hasDD(final String strDDKey) {
		boolean bRC=false;
		final String strEquals="--"+strDDKey;
		final String strSW=strEquals+"=";
		if(args!=null) {
			for (final String str : args) {
				// The "=" in the prefix stops "--keyboard" from matching key "key".
				if(str.equals(strEquals) || str.startsWith(strSW)) {
					bRC=true;
					break;
				}
			}
		}
		return bRC;
	}

	public String getDDValue(final String strDDKey,final String strDefault) {
		String strRC=strDefault;
		final String strEquals="--"+strDDKey;
		final String strSW=strEquals+"=";
		if(args!=null) {
			for (final String str : args) {
				if(str.equals(strEquals)) {
					// A bare "--key" yields an empty string rather than the default.
					strRC="";
					break;
				} else if(str.startsWith(strSW)) {
					// For example, "--infile=/x" yields "/x".
					strRC=str.substring(strSW.length(),str.length());
					break;
				}
			}
		}
		return strRC;
	}

	public int getDDValue(final String strDDKey,final int n) {
		// The default is passed as text, so an absent key parses back to n. A bare key gives "",
		// which fails parsing and also falls back to n.
		final String str = this.getDDValue(strDDKey,""+n);
		int nRC=n;
		try {
			nRC=Integer.parseInt(str);
		} catch(final Exception ex) {}
		return nRC;
	}

	public File getDDValueFile(final String strFullSwitch) {
		File file=null;
		// A bare key gives a File with an empty path; an absent key gives null.
		final String str = getDDValue(strFullSwitch,null);
		if(str!=null) {
			file = new File(str);
		}
		return file;
	}


	public File getLastArgumentAsFile()	{
		File file=null;
		if(args!=null && args.length>0) {
			// Takes the last argument whether or not it is a switch.
			file=new File(args[args.length-1]);
		}
		return file;
	}


	public static void main(final String[] args) {
		final String[] strs=new String[] {"-debug","-name","oasis","--modal","--infile=/home/support/data/input.txt"};
		final CLI cli = new CLI(strs);
		if(cli.hasBasicSwitch("-debug")) {
			System.out.println("Found -debug switch");
		}
		System.out.println("argument after -name is: "+cli.getNextAfterBasicSwitch("-name"));
		if(cli.hasDD("modal")) {
			System.out.println("modal switch turned on");
		}
		System.out.println("input file is: "+cli.getDDValue("infile",""));
	}
}
