package valdetor.io.sort;

/**
 * Record class is used by the sorting methods to sort records in memory
 */
class Record {

    /**
     * The key is computed once when the line is read, so comparisons do not recompute it.
     */
    String strData;
    String strSortKey;

    public Record(String strData, String strSortKey) {
        this.strData = strData;
        this.strSortKey = strSortKey;
    }

    public String getData() {
        return strData;
    }

    public String getSortKey() {
        return strSortKey;
    }
}
