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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import valdetor.io.TempFile;

/**
 * FileSorter
 * The file sorter sorts files that are too large to be sorted in memory
 *
 */
public class FileSorter {

    // size of data to be sorted in memory
    int nSortDataSize = 200 * 1024 * 1024;

    // number of files to merge at one time
    int nMergeCount = 100;
    
    // do the files need to be compressed
    boolean bCompressed = false;

    /**
     * set how much data to sort in memory
     *
     * @param nSortDataSize size of data to sort in memory
     */
    public void setSortDataSize(int nSortDataSize) {
        // Counted in characters from String.length, not bytes. The default of 200 * 1024 * 1024 is
        // 209715200 characters.
        this.nSortDataSize = nSortDataSize;
    }

    /**
     * get how much data to sort in memory
     *
     * @return size of data to sort in memory
     */
    public int getSortDataSize() {
        return this.nSortDataSize;
    }

    /**
     * set compression for the data files. Set and cleared before starting the
     * write
     *
     * @param bCompressed true means the temp data files are compressed
     */
    public void setCompressed(boolean bCompressed) {
        // getReader and getWriter follow the current flag, so it must not change during a sort. It
        // also applies to fileIn, which must be gzip when set.
        this.bCompressed = bCompressed;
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
     * getReader - gets the buffered file reader for file i/o
     *
     * @param file file to read
     * @return BufferedReader of the file
     * @throws IOException 
     */
    BufferedReader getReader(File file) throws IOException {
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
     * getWriter - gets the buffered file writer for file i/o
     *
     * @param file file to write
     * @return BufferedWriter of the file
     * @throws IOException 
     */
    BufferedWriter getWriter(File file) throws IOException {
        BufferedWriter bw;
        if (bCompressed) {
            bw = new BufferedWriter(new OutputStreamWriter(new GZIPOutputStream(new FileOutputStream(file))));
        } else {
            bw = new BufferedWriter(new FileWriter(file));
        }
        return bw;
    }

    /**
     * memory sort the file to smallest smaller files
     *
     * @param fileIn the file to sort
     * @param ops the file sorter operations
     * @return an array of working file sorted to size
     * @throws IOException 
     */
    ArrayList<File> memorySort(File fileIn, IFileSorterOperations ops) throws IOException {
        RecordCompare c = new RecordCompare(ops);
        ArrayList<File> alFiles = new ArrayList<>();

        try (BufferedReader br = getReader(fileIn)) {
            ArrayList<Record> alRecords = new ArrayList<>();
            int nDataSize = 0;
            String strLine = br.readLine();
            while (strLine != null) {
                // Line terminators are not counted. A run is flushed after the line that pushes
                // the total past the limit, so every run holds at least one line. With a limit of
                // 10, lines of 6 and 6 flush at 12.
                nDataSize += strLine.length();
                alRecords.add(new Record(strLine, ops.getSortKey(strLine)));
                if (nDataSize > nSortDataSize) {
                    alFiles.add(writeFile(sortRecords(alRecords, c)));
                    alRecords.clear();
                    nDataSize = 0;
                }
                strLine = br.readLine();
            }

            // Writes the last partial run. Empty input gives an empty list.
            if (alRecords.size() > 0) {
                alFiles.add(writeFile(sortRecords(alRecords, c)));
                alRecords.clear();
            }
        }

        return alFiles;
    }

    /**
     * merge sort arrays of files to one file
     *
     * @param alFiles the files to sort
     * @param ops the file sorter operations
     * @return the merged file
     * @throws IOException 
     */
    File mergeSort(ArrayList<File> alFiles, IFileSorterOperations ops) throws IOException {
        File file = TempFile.createTempFile("Sort");
        ArrayList<MergeFile> alMergeFiles = new ArrayList<>();

        try (BufferedWriter bw = getWriter(file)) {
            // Opened inside the try, so runs opened before one that fails are closed too.
            for (File f : alFiles) {
                alMergeFiles.add(new MergeFile(ops, getReader(f)));
            }
            Record r;
            MergeFile mf;
            do {
                r = null;
                mf = null;

                // Linear scan over all files for each record written, so cost is k per output
                // line.
                for (MergeFile mfT : alMergeFiles) {
                    // r == null means no candidate yet, so an exhausted file with a null record is
                    // replaced by the next file.
                    if (r == null) {
                        r = mfT.getRecord();
                        mf = mfT;
                    } else {
                        Record rT = mfT.getRecord();
                        if (rT != null) {
                            // A strict less-than keeps the earlier file on equal keys, so ties
                            // keep file order.
                            if (ops.compare(rT.getSortKey(), r.getSortKey()) < 0) {
                                r = rT;
                                mf = mfT;
                            }
                        }
                    }
                }
                if (r != null && mf != null) {
                    mf.nextRecord();
                    bw.write(r.getData());
                    bw.newLine();
                }
            } while (r != null && mf != null);
        } finally {
            // Input runs are closed and deleted even when the merge fails.
            for (MergeFile mf : alMergeFiles) {
                mf.close();
            }
            for (File f : alFiles) {
                f.delete();
            }
        }
        return file;
    }

    /**
     * sort method that sorts the file. The returned file needs to be deleted by
     * the calling application
     *
     * @param fileIn the file to sort
     * @param ops the sorting operations on the records
     * @return the fully sorted file
     * @throws IOException 
     */
    public File sort(File fileIn, IFileSorterOperations ops) throws IOException {
        File fileOut = null;
        ArrayList<File> alFiles = null;
        try {
            alFiles = memorySort(fileIn, ops);

            // Merges the first nMergeCount files and appends the result. With 250 runs and 100 per
            // merge this goes 250 to 151 to 52 to 1.
            while (alFiles.size() > 1) {
                ArrayList<File> al = new ArrayList<>();
                for (int nFile = 0; nFile < alFiles.size() && nFile < nMergeCount; nFile++) {
                    al.add(alFiles.get(nFile));
                }
                alFiles.add(mergeSort(al, ops));
                for (File f : al) {
                    alFiles.remove(f);
                }
            }

            // For empty input the input file itself is returned, so deleting the result deletes
            // the input.
            if (alFiles.isEmpty()) {
                fileOut = fileIn;
            } else {
                fileOut = alFiles.get(0);
            }
        } finally {
            // After success only fileOut is left, so this deletes nothing. After a failure it
            // removes the remaining runs.
            if (alFiles != null) {
                for (File f : alFiles) {
                    if (fileOut != f) {
                        f.delete();
                    }
                }
            }
        }
        return fileOut;
    }

    /**
     * sort the records of the batch
     *
     * @param c the sort operations
     * @param alRecords the records to sort
     */
    Record[] sortRecords(ArrayList<Record> alRecords, RecordCompare c) {
        Record[] records = new Record[alRecords.size()];
        records = alRecords.toArray(records);
        // Arrays.sort on objects is stable, so equal keys keep their input order.
        Arrays.sort(records, c);
        return records;
    }

    /**
     * write the records to a file
     *
     * @param records data to be written
     * @return the file written
     * @throws IOException 
     */
    File writeFile(Record[] records) throws IOException {

        File fileActive = TempFile.createTempFile("Sort");
        try (BufferedWriter bw = getWriter(fileActive)) {
            for (Record r : records) {
                // newLine writes the platform line separator.
                bw.write(r.getData());
                bw.newLine();
            }
        }
        return fileActive;
    }
}
