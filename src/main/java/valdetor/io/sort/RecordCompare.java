package valdetor.io.sort;

import java.util.Comparator;

/**
 * RecordCompare is the class that is passed to the sorting methods, that allows
 * the sorting methods to compare the sort keys
 *
 */
class RecordCompare implements Comparator<Record> {

    IFileSorterOperations ops;

    public RecordCompare(IFileSorterOperations ops) {
        this.ops = ops;
    }

    /**
     * Orders by sort key only, through ops. The line data is never compared.
     */
    @Override
    public int compare(Record o1, Record o2) {
        return ops.compare(o1.getSortKey(), o2.getSortKey());
    }
}
