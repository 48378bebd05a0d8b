/*
 * Lists a column's sort state: ascending, descending or not sorted.
 */
package valdetor.iui.table2;

public enum SortType {
	ASCENDING,
	DESCENDING,
	NONE;
}
