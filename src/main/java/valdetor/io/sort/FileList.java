/*
 * Shared queue of sorted run files between the thread that writes runs and the thread that merges
 * them. add calls notify once at least getMergeFileCount files are queued. setEndOfFiles also
 * notifies, so that the waiter can take a short final batch. getFileList blocks until one of these
 * holds.
 */
package valdetor.io.sort;

import java.io.File;
import java.util.ArrayList;

public class FileList {

	ArrayList<File> alFiles = new ArrayList<>();
	boolean bEndOfFiles = false;
	SortContext sc;

	public FileList(SortContext sc) {
		this.sc = sc;
	}

	public synchronized int getCount() {
		return alFiles.size();
	}

	public synchronized void setEndOfFiles(boolean b) {
		bEndOfFiles = b;
		notify();
	}

	public synchronized boolean isEndOfFiles() {
		return bEndOfFiles;
	}

	public synchronized void add(File f) {
		alFiles.add(f);
		if (alFiles.size() >= sc.getMergeFileCount()) {
			notify();
		}
	}

	public synchronized ArrayList<File> getFileList() throws Exception {
		ArrayList<File> al = new ArrayList<>();

		// Returns up to getMergeFileCount files. After end of files the batch may be smaller or
		// empty.
		while (!isEndOfFiles() && sc.getMergeFileCount() > alFiles.size()) {
			wait();
		}

		// Files are taken from the front in arrival order. For example, a count of 100 with 130
		// queued returns the first 100 and leaves 30.
		for (int nCount = 0; nCount < sc.getMergeFileCount() && !alFiles.isEmpty(); nCount++) {
			al.add(alFiles.remove(0));
		}

		return al;
	}

	public File getNextFile() {
		return alFiles.get(0);
	}
}
