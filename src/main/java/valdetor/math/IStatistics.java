/*
 * Read access to average, standard deviation and count of collected values.
 */
package valdetor.math;

public interface IStatistics {
	public Double getAverage();

	public Double getStdDeviation();

	public int getCount();
}
