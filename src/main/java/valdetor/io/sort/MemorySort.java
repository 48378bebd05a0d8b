/*
 * Producer side of the threaded sort. It reads lines, pairs each with its key, and whenever the
 * summed length passes getSortDataSize it sorts the batch. It then writes the batch to a temp file
 * with the context's writer and queues that file on the shared FileList. Failures are stored in
 * the context for the caller to rethrow.
 */
package valdetor.io.sort;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import valdetor.io.TempFile;
import valdetor.util.Debug;

public class MemorySort implements Runnable {

	BufferedReader br;

	SortContext sc;

	public MemorySort(SortContext sc, BufferedReader br) {
		this.sc = sc;
		this.br = br;
	}

	@Override
	public void run() {
        try {
			IFileSorterOperations ops = sc.getOperations();
	        RecordCompare c = new RecordCompare(ops);
	                
	        ArrayList<Record> alRecords = new ArrayList<>();
	        int nDataSize = 0;
	
	        String strLine = br.readLine();
	        while (strLine != null) {
	            // The size counts characters, not bytes. The line that crosses the limit stays in
	            // the batch being flushed: with a limit of 10, lines of 6 and 6 give 12 and flush
	            // together.
	            nDataSize += strLine.length();
	            alRecords.add(new Record(strLine, ops.getSortKey(strLine)));
	            if (nDataSize > sc.getSortDataSize()) {
                    sc.getFileList().add(writeFile(sortRecords(alRecords, c)));
	                alRecords.clear();
	                nDataSize = 0;
	            }
	            strLine = br.readLine();
	        }
	
	        if (alRecords.size() > 0) {
                sc.getFileList().add(writeFile(sortRecords(alRecords, c)));
	            alRecords.clear();
	        }
        } catch (Exception ex) {
        	sc.setException(ex);
            Debug.getInstance().log(ex);
        }

        // This runs after the catch so it also happens on failure. Without it, the merge thread
        // could stay blocked in getFileList.
        sc.getFileList().setEndOfFiles(true);

        try {
	        br.close();
        } catch (Exception ex) {
            Debug.getInstance().log(ex);
        }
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
        try (BufferedWriter bw = sc.getWriter(fileActive)) {
            for (Record r : records) {
                bw.write(r.getData());
                bw.newLine();
            }
        }
        return fileActive;
    }
}
