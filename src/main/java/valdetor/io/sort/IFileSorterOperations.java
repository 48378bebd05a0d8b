package valdetor.io.sort;

/**
 * IFileSorterOperations is an interface that returns the sort key and sorting
 * of the sort key
 *
 */
public interface IFileSorterOperations {

    /**
     * getSortKey gets the sort key from the data
     *
     * @param strLine the data record
     * @return the sort key
     */
    String getSortKey(String strLine);

    /**
     * compare the sort keys
     *
     * @param strSortKey1 sort key to compare
     * @param strSortKey2 sort key to compare
     * @return <, = or > 0 value
     */
    int compare(String strSortKey1, String strSortKey2);
}
