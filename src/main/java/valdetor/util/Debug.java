/*
 * Singleton logger that writes timestamped, prefixed lines to standard output or to a file.
 * Level-filtered messages are split into lines, and every line passes through logLL, the single
 * output point that subclasses override. Throwables are throttled per thread-and-message signature
 * so that a repeating error cannot flood the log. setLogfile swaps the output stream at runtime.
 */
package valdetor.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class Debug extends ILogger {
	/**
	 * Created on first getInstance call; setInstance can replace it, for example with a
	 * DebugLogFile.
	 */
	static Debug debug;
	String strPrefix="";
	SimpleDateFormat sdf;
	String strLogfile;
	PrintStream ps;
	/**
	 * Only messages whose level is at or below this value are printed; the default 0 passes only
	 * level-0 messages.
	 */
	int nLoggingLevel = 0;
	final static int MAX_RUNAWAY_SIGNATURES = 1000; // max number of runaway signatures to store before triggering flush

	public static Debug getInstance() {
		if(debug == null) {
			debug = new Debug();
		}
		return debug;
	}

	public static void setInstance(final Debug d) {
		if(debug!=null) {
			debug.log("Changing Logging instance to: "+d);
		}
		Debug.debug = d;
	}

	public Debug() {
		this.sdf = new SimpleDateFormat("[yyyy-MM-dd HH:mm:ss:SSS] ");
		this.ps = System.out;
	}

	public void setLoggingLevel(int n) {
		this.nLoggingLevel = n;
	}

	public int getLoggingLevel() {
		return this.nLoggingLevel;
	}

	public void setPrefix(final String str) {
		this.strPrefix = str;
	}

	public String getPrefix() {
		return this.strPrefix;
	}

	/**
	 * Counts occurrences per signature. The key includes the thread, so the same error on two
	 * threads is counted separately.
	 */
	java.util.HashMap<String,Integer> hmRunaway = new java.util.HashMap<String,Integer>();
	@Override
	synchronized public void log(final Throwable ex) {
		final Thread thME = Thread.currentThread();
		String strLog = "ERROR: "+thME+" "+ex;
		final String strKey = strLog;
		Integer i = hmRunaway.get(strKey);
		if(i==null) {
			hmRunaway.put(strKey,1);
		} else {
			// The first 11 occurrences are logged normally. After that, only counts 20, 30 and so
			// on up to 90 are logged, then 100, 200 and onward, each tagged with the count.
			if(i>10) {
				// Log it less often when it starts happening to avoid cost of logging on runaway thread
				if(i<100 && i%10==0 || i%100==0) {
					strLog = "(runaway error: X"+i+") "+strLog;
				} else {
					strLog = null;
				}
			}
			i = i+1;
			hmRunaway.put(strKey,i);
		}
		if(strLog!=null) {
			this.log(strLog);
			this.logStackTrace(ex);
		}
		if(hmRunaway.size()>MAX_RUNAWAY_SIGNATURES) {
			// since limit hit, trim it back
			for(int nMax=1;nMax<100;nMax++) {
				List<String> al = new ArrayList<String>();
				for(String str : this.hmRunaway.keySet()) {
					if(this.hmRunaway.get(str)<=nMax) {
						al.add(str);
					}
				}
				for(String str : al) {
					hmRunaway.remove(str);
				}
				if(hmRunaway.size()<MAX_RUNAWAY_SIGNATURES) {
					break;
				}
			}
			if(hmRunaway.size()>MAX_RUNAWAY_SIGNATURES) {
				hmRunaway.clear();
			}
		}
	}

	public String getStackTrace(final Throwable ex) { // return an exception stack trace in string format
		StringBuilder sb = new StringBuilder();
		sb.append(ex.toString());
		for(StackTraceElement ste : ex.getStackTrace()) {
			sb.append("\n  at ");
			sb.append(ste.getClassName());
			sb.append(".");
			sb.append(ste.getMethodName());
			// Each frame reads as "Class.method(File.java:line)".
			sb.append("("+ste.getFileName()+":"+ste.getLineNumber()+")");
		}
		return sb.toString();
	}

	public void logStackTrace(final Throwable ex) {
		this.logLL(getStackTrace(ex));
	}

	@Override
	public void log(final int nLoggingLevel, final String str) {
		// Blank messages are dropped, and a multi-line message is written one line at a time.
		if(nLoggingLevel <= this.nLoggingLevel && !NString.isBlank(str)) {
			for(final String strL : NString.tokenize(str,"\n")) {
				this.logLL(strL);
			}
			// A message starting with "ERR:" also logs a warning line and the caller's stack
			// trace.
			if(str.startsWith("ERR:")) {
				logLL("***** WARNING LOGGING 'ERR:' IS BAD FOR YOUR HEALTH! *****");
				this.logStackTrace();
			}
		}
	}

	protected void logLL(final String str) {
		// Line layout is prefix, space, timestamp, message.
		ps.print(this.strPrefix +" ");
		ps.print(getNowString());
		ps.println(str);
	}

	protected String getNowString() {
		return sdf.format(new Date());
	}

	public void setLogfile(final String strFileLog, boolean bAppend) throws IOException {
		if(strFileLog!=null) {
			final File fileLog = new File(strFileLog);
			setLogfile(fileLog,bAppend);
		}
	}

	public void setLogfile(final File fileLog, boolean bAppend) throws IOException {
		// If the file still does not exist after createNewFile, logging stays on the current
		// stream without an error.
		if(!fileLog.exists()) {
			fileLog.createNewFile();
		}
		if(fileLog.exists()) {
			System.out.println("Opening logfile: "+fileLog+" ClassLoader: "+this.getClass().getClassLoader());
			// A log file opened before (strLogfile is set) is closed once the new one is in place.
			PrintStream psOld = ps;
			ps = new PrintStream(new FileOutputStream(fileLog,bAppend));
			// The first stream, System.out, is never closed, because strLogfile is still null when
			// it is swapped out.
			if(strLogfile != null) {
				psOld.close();
			}
			strLogfile = fileLog.getPath();
			System.out.println("File opened. All logging now to "+fileLog);
			this.log("Log file initialized");
		}
	}

	/**
	 * Throws and catches an exception to capture the current call stack, then logs it through the
	 * shared instance.
	 */
	public static void logStackTrace() {
		try {
			throw new Exception("Exceptions.printStackTrace()");
		} catch (final Exception ex) {
			Debug.getInstance().logStackTrace(ex);
		}
	}

	public void dumpAllStackTraces() {
		Map<Thread, StackTraceElement[]> m = Thread.getAllStackTraces();
		for(Thread th : m.keySet()) {
			this.log("Thread: "+th.getName());
			for(StackTraceElement ste : m.get(th)) {
				this.log("    "+ste.toString());
			}
		}
	}


	/**
	 * log a message to an existing file, appending the current time
	 */
	public void logToFile(File logFile, final String message) {
	    // Appends only to a file that already exists, writing the message, a space and the
	    // timestamp.
	    if (logFile != null && logFile.exists()) {
	        try (FileWriter fileWriter = new FileWriter(logFile, true);
	             PrintWriter printWriter = new PrintWriter(fileWriter)) {

	        	printWriter.println(message+" "+getNowString());
	        } catch (IOException ex) {
	        	getInstance().log(ex);
	        }
	    }
	}


	/**
	 * return the chars of a string as two hex digits each, four for a char above 255
	 * @param str the string to convert
	 * @return string containing the hex representation of the chars
	 */
	public String getHexToPrint(final String str) {
		StringBuilder sb = new StringBuilder();
		for(char ch : str.toCharArray()) {
			int nValue = ch;
			if(nValue<0) {
				nValue+=256;
			}
			// Chars above 255 take four digits, so U+20AC prints "20AC" while 'A' prints "41".
			if(nValue>255) {
				sb.append(BasicTableEncryption.chHex[nValue / 4096]);
				sb.append(BasicTableEncryption.chHex[nValue / 256 % 16]);
				nValue %= 256;
			}
			sb.append(BasicTableEncryption.chHex[nValue / 16]);
			sb.append(BasicTableEncryption.chHex[nValue % 16]);
		}
		return sb.toString();
	}
}
