package valdetor.io.sort;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Settings, operations, shared file queue and error slot used by SortThread, MemorySort, MergeSort
 * and FileList.
 */
public class SortContext {

    // size of data to be sorted in memory
    int nSortDataSize = 10 * 1024 * 1024;

    // number of files to merge at one time
    int nMergeFileCount = 100;
    
    // do the files need to be compressed
    boolean bCompressed = false;

    /**
     * Holds the last exception set by either worker thread.
     */
    Exception ex = null;
    
    IFileSorterOperations ops;

    /**
     * FileList only stores this reference. It reads nMergeFileCount on each add and take, which is
     * initialised above.
     */
    FileList fl = new FileList(this);

    protected FileList getFileList()
    {
    	return fl;
    }
    
    /**
     * getSortDataSize - get how much data to sort in memory
     *
     * @return size of data to sort in memory
     */
    public int getSortDataSize() {
        return this.nSortDataSize;
    }

    /**
     * setSortDataSize - set how much data to sort in memory
     * @param nSortDataSize size of data to sort in memory
     */
    public void setSortDataSize(int nSortDataSize) {
        this.nSortDataSize = nSortDataSize;
    }

    /**
     * setException - set the exception that happened
     * @param ex set the exception
     */
    public void setException(Exception ex) {
        this.ex = ex;
    }

    /**
     * getException - get the exception that happened
     * @return Exception
     */
    public Exception getException() {
        return ex;
    }

    /**
     * getMergeFileCount -file count to merge sort
     * @return number of files to merge
     */
    public int getMergeFileCount() {
    	return nMergeFileCount;
    }
    
    /**
     * setMergeFileCount -file count to merge sort
     * @param n number of files to merge
     */
    public void setMergeFileCount(int n) {
    	// FileList reads this on every add and take, so set it before the sort starts.
    	nMergeFileCount = n;
    }
    
    /**
     * get the compression setting of the file
     *
     * @return the compression setting of the file
     */
    public boolean isCompressed() {
        return bCompressed;
    }

    /**
     * set compression for the data files. Set and cleared before starting the
     * write
     *
     * @param bCompressed true means the temp data files are compressed
     */
    public void setCompressed(boolean bCompressed) {
        // Also applies to an input file read through getReader, so that file must be gzip when
        // this is set.
        this.bCompressed = bCompressed;
    }


    public void setOperations(IFileSorterOperations ops) {
        this.ops = ops;
    }
    
    public IFileSorterOperations getOperations() {
        return ops;
    }
    
    /**
     * get Reader - gets the buffered file reader for file i/o
     *
     * @param file file to read
     * @return BufferedReader of the file
     * @throws IOException 
     */
    protected BufferedReader getReader(File file) throws IOException {
        BufferedReader br;
        if (bCompressed) {
            br = new BufferedReader(new InputStreamReader(new GZIPInputStream(new FileInputStream(file))));
        } else {
            // FileReader and FileWriter use the platform default charset.
            br = new BufferedReader(new FileReader(file));
        }
        return br;
    }

    /**
     * get Writer- gets the buffered file writer for file i/o
     *
     * @param file file to write
     * @return BufferedWriter of the file
     * @throws IOException 
     */
    protected BufferedWriter getWriter(File file) throws IOException {
        BufferedWriter bw;
        if (bCompressed) {
            bw = new BufferedWriter(new OutputStreamWriter(new GZIPOutputStream(new FileOutputStream(file))));
        } else {
            bw = new BufferedWriter(new FileWriter(file));
        }
        return bw;
    }
    
}
