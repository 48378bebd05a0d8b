/*
 * Debug subclass that writes each line to its own file through a PrintWriter and flushes after
 * every line. At most once every 30 seconds it checks the file size; above 1 GB the file is
 * deleted and restarted. If reopening fails, output switches to standard output for good and size
 * checks stop.
 */
package valdetor.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;

public class DebugLogFile extends Debug {
	static final int RECYCLE_TEST_TIME=30000; //  30 seconds between size tests
	static final int ONE_GB = 1024*1024*1024; // 1GB
	/**
	 * Starts at -1 so the very first line triggers a size check.
	 */
	long nLastTest = -1;
	int nMaxFileSize = ONE_GB;
	File fileLog;
	PrintWriter pw;
	boolean bSendingToSTDOUT = false;
	/**
	 * Opening a PrintWriter on a File truncates any existing content.
	 */
	public DebugLogFile(File file) throws FileNotFoundException {
		this.fileLog = file;
		this.pw=new PrintWriter(file);
	}

	@Override
	synchronized protected void logLL(final String str) {
		long nNow = System.currentTimeMillis();
		long nDiff = nNow - this.nLastTest;
		if(!bSendingToSTDOUT && nDiff>RECYCLE_TEST_TIME) {
			this.nLastTest = nNow;
			// File.length returns 0 for a missing file, so a deleted log is not restarted here.
			if(this.fileLog.length()>this.nMaxFileSize) {
				this.pw.close();
				this.fileLog.delete();
				try {
					this.pw = new PrintWriter(this.fileLog);
					this.pw.print(this.getPrefix() +" ");
					this.pw.print(this.getNowString());
					this.pw.append("**** Logfile restarted ****\n");
					this.pw.flush();
				} catch (FileNotFoundException ex) {
					// Once set, this flag stops the size check, so output never returns to a file.
					this.bSendingToSTDOUT=true;
					this.pw = new PrintWriter(System.out);
					this.pw.print(this.getPrefix() +" ");
					this.pw.print(this.getNowString());
					this.pw.append("**** LOGFILE FAILED TO RESTART - SENDING TO STD OUT! ****\n");
					this.pw.print(this.getPrefix() +" ");
					this.pw.print(this.getNowString());
					this.pw.append("ERR: "+ex+"\n");
					this.pw.flush();
				}
			}
		}
		this.pw.print(this.getPrefix() +" ");
		this.pw.print(this.getNowString());
		this.pw.println(str);
		// Flushing every line keeps the file current if the process stops.
		this.pw.flush();
	}
}
