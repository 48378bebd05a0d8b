/*
 * Callback for each finished work item, with the current pending and kept counts.
 */
package valdetor.util;

public interface ThreadBottleListener {
	void complete(Object r, int nInputCount, int nOutputCount);
}
