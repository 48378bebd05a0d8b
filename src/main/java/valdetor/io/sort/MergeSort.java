package valdetor.io.sort;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import valdetor.io.TempFile;
import valdetor.util.Debug;

/**
 * Consumer thread. It merges batches from the FileList until end of files is signalled and one
 * file is left.
 */
public class MergeSort implements Runnable {

	SortContext sc;

	public MergeSort(SortContext sc) {
		this.sc = sc;
	}

	@Override
	public void run() {
        try {
			IFileSorterOperations ops = sc.getOperations();
			FileList fl = sc.getFileList();
			
			// After end of files the runs left are merged down to one file.
			while (!fl.isEndOfFiles() || fl.getCount() > 1) {
	            ArrayList<File> al = fl.getFileList();
	            // An empty batch comes from waking on end of files with nothing queued.
	            if (!al.isEmpty()) {
	            	// The merged result goes back into the same list, so it can be merged again
	            	// with later runs.
	            	fl.add(mergeSort(al, ops));
	            }
			}
			// Empty input gives an empty sorted file.
			if (fl.getCount() == 0) {
				fl.add(mergeSort(new ArrayList<File>(), ops));
			}
        } catch (Exception ex) {
        	sc.setException(ex);
            Debug.getInstance().log(ex);
        }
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

        try (BufferedWriter bw = sc.getWriter(file)) {
            // Opened inside the try, so runs opened before one that fails are closed too.
            for (File f : alFiles) {
                alMergeFiles.add(new MergeFile(ops, sc.getReader(f)));
            }
            Record r;
            MergeFile mf;
            do {
                r = null;
                mf = null;

                // Null records are passed over. A strict less-than keeps the earlier file on equal
                // keys.
                for (MergeFile mfT : alMergeFiles) {
                    if (r == null) {
                        r = mfT.getRecord();
                        mf = mfT;
                    } else {
                        Record rT = mfT.getRecord();
                        if (rT != null) {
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

}
