package valdetor.io.sort;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;

/**
 * Runs a memory sort thread and a merge thread over one shared SortContext.
 */
public class SortThread {
	SortContext sc = new SortContext();
    Thread thMemory;
    Thread thMerge;

	public SortThread(IFileSorterOperations ops) {
		sc.setOperations(ops);
	}
	
    public int getSortDataSize() {
        return sc.getSortDataSize();
    }

    /**
     * setSortDataSize - set how much data to sort in memory
     * @param n size of data to sort in memory
     */
    public void setSortDataSize(int n) {
        sc.setSortDataSize(n);
    }

    /**
     * getMergeFileCount -file count to merge sort
     * @return number of files to merge
     */
    public int getMergeFileCount() {
    	return sc.getMergeFileCount();
    }
    
    /**
     * setMergeFileCount -file count to merge sort
     * @param n number of files to merge
     */
    public void setMergeFileCount(int n) {
    	sc.setMergeFileCount(n);
    }
    
    /**
     * get the compression setting of the file
     *
     * @return the compression setting of the file
     */
    public boolean isCompressed() {
        return sc.isCompressed();
    }

    /**
     * set compression for the data files. Set and cleared before starting the
     * write
     *
     * @param bCompressed true means the temp data files are compressed
     */
    public void setCompressed(boolean bCompressed) {
        sc.setCompressed(bCompressed);
    }
    
    /**
     * If compression is on, fileIn is read as gzip.
     */
    public void startSort(File fileIn) throws IOException
    {
        BufferedReader br = sc.getReader(fileIn);
        startSort(br);
    }

    /**
     * Settings must be made before this call. Each call starts a new pair of threads.
     */
    public void startSort(BufferedReader br)
    {
    	MemorySort mem = new MemorySort(sc, br);
    	thMemory = new Thread(mem, "Threaded Memory Sort");
    	thMemory.start();
    	
    	MergeSort merge = new MergeSort(sc);
    	thMerge = new Thread(merge, "Threaded Merge Sort");
    	thMerge.start();
    }
    
    public void startSort(SortWriter sw)
    {
        // Reads through the reader held by sw.
        BufferedReader br = new BufferedReader(sw.sr);

        startSort(br);
    }
    
    /**
     * Waits only for the merge thread. Rethrows the stored exception, then returns the file only
     * when exactly one remains, otherwise null.
     */
    public File getSortOutputFileWithWait() throws Exception
    {
        File fileOut = null;

        thMerge.join();
        if (sc.getException() != null)
        {
        	throw sc.getException();
        }
        if (sc.getFileList().getCount() == 1)
        {
        	fileOut = sc.getFileList().getNextFile();
        }
        
        return fileOut;
    }
    
}
