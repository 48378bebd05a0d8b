package valdetor.io.sort;

import java.io.BufferedReader;
import java.io.IOException;

/**
 * MergeFile class is used by the merge sort methods to assist in merging
 * multiple files to one.
 */
class MergeFile {

    BufferedReader br;
    IFileSorterOperations ops;
    Record record;

    /**
     * Reads the first line at once so getRecord is ready. An empty file gives null straight away.
     */
    public MergeFile(IFileSorterOperations ops, BufferedReader br) throws IOException {
        this.ops = ops;
        this.br = br;
        nextRecord();
    }

    /**
     * Sets record to null and returns false at end of input. A null getRecord means the file is
     * used up.
     */
    public final boolean nextRecord() throws IOException {
        String str = br.readLine();
        if (str == null) {
            record = null;
        } else {
            record = new Record(str, ops.getSortKey(str));
        }

        return str != null;
    }

    public Record getRecord() {
        return record;
    }

	public void close() throws IOException
	{
        br.close();
	}
}
