package valdetor.io.sort;

import java.io.BufferedReader;
import java.io.File;

/**
 * A class that uses a thread and a SortWriter
 * to safely sort a file in a background thread.
 * 
 * <P>Accepts a SortWriter (from the main thread) or a BufferedReader
 * (from another thread, if you prefer) to sort between the
 * start and close of the sort.
 * 
 */
public class ThreadedSort {
	//*****************

	int nSortDataSize = 10 * 1024 * 1024;//10mb
	/**
	 * These values are copied onto each SortThread before it starts, so changing them later does
	 * not affect a sort already running.
	 */
	int nMergeFileCount = 100;
	boolean bCompressed = false;
	
	public int getSortDataSize() {
		return nSortDataSize;
	}

	public void setSortDataSize(int nSortDataSize) {
		this.nSortDataSize = nSortDataSize;
	}

	public int getMergeFileCount() {
		return nMergeFileCount;
	}

	public void setMergeFileCount(int nMergeFileCount) {
		this.nMergeFileCount = nMergeFileCount;
	}
	
	public boolean isCompressed() {
		return bCompressed;
	}

	public void setCompressed(boolean bCompressed) {
		this.bCompressed = bCompressed;
	}

	/**
	 * Sorts the file and waits for the result.
	 * @param ops Must be thread safe if you create a separate Sorter for each thread.
	 * @return File Output sorted file
	 */
	public File sort(IFileSorterOperations ops, File fileIn) throws Exception {
		// Settings go onto the thread before startSort so the run uses them. This call then blocks
		// until the sorted file is returned.
		SortThread st = new SortThread(ops);
		st.setSortDataSize(nSortDataSize);
		st.setMergeFileCount(nMergeFileCount);
		st.setCompressed(bCompressed);
		st.startSort(fileIn);
		return st.getSortOutputFileWithWait();
	}//sort()
	
	/**
	 * Version 1: Disk-file sorting in a thread
	 * @param br A buffered reader of a file on disk the thread can handle
	 * @return SortThread Call its getSortOutputFileWithWait to get the File result.
	 */
	public SortThread startSort(IFileSorterOperations ops, BufferedReader br) throws Exception {
		// Returns at once. The caller collects the result later from the returned thread.
		SortThread st = new SortThread(ops);
		st.setSortDataSize(nSortDataSize);
		st.setMergeFileCount(nMergeFileCount);
		st.setCompressed(bCompressed);
		st.startSort(br);
		return st;
	}//startSort()
	
	/**
	 * Version 2: Main thread writes to a SortWriter for a worker thread
	 * to sort in memory.
	 * @param sw The writer to create sort threads for
	 * @return SortThread Same as disk-file version above
	 */
	public SortThread startSort(IFileSorterOperations ops, SortWriter sw) throws Exception {
		SortThread st = new SortThread(ops);
		st.setSortDataSize(nSortDataSize);
		st.setMergeFileCount(nMergeFileCount);
		st.setCompressed(bCompressed);
		// The sort thread reads lines from the writer's reader end. The caller must close sw so
		// the reader gets -1 and the sort can finish.
		BufferedReader br = new BufferedReader(sw.sr);
		st.startSort(br);
		return st;
	}//startSort()

}//class
