/*
 * Collects Double values and lazily computes max, min, sum, average and sample standard deviation;
 * add marks the cache stale, and only the average and deviation getters act on that.
 */
package valdetor.math;

import java.util.ArrayList;

public class StatisticsDouble implements IStatistics {
	ArrayList<Double> al;

	boolean bRecalc = true;

	Double dAverage, dStdDeviation;
	Double nMax, nSum, nMin;

	public StatisticsDouble() {
		al = new ArrayList<Double>();
	}

	public void add(Double n) {
		al.add(n);
		bRecalc = true;
	}

	public StatisticsDouble(ArrayList<Double> al) {
		this.al = al;
	}

	public void recalculate() {
		nMax = null;
		nMin = null;
		nSum = null;
		dAverage = null;
		dStdDeviation = null;

		if (al.size() > 0) {
			nMax = al.get(0);
			nMin = al.get(0);

			Double nTotal = 0.0;
			for (Double n : al) {
				if (n > nMax) {
					nMax = n;
				}
				if (n < nMin) {
					nMin = n;
				}
				nTotal = nTotal + n;
			}
			nSum = nTotal;
			dAverage = nTotal / al.size();
			// A single value leaves the deviation null; 2, 4, 6 give average 4 and deviation
			// sqrt(8 / 2) = 2.
			if (al.size() > 1) {
				double dSigma = 0.0;
				for (Double l : al) {
					dSigma += Math.pow((l - dAverage), 2);
				}
				// sample standard deviation
				dStdDeviation = Math.sqrt(dSigma / (al.size() - 1.0));
				// NaN or infinite inputs make the deviation NaN, which is reported as 0.0.
				if (dStdDeviation.isNaN()) {
					dStdDeviation = 0.0;
				}
			}
			bRecalc = false;
		}
	}

	public Double getAverage() {
		if (bRecalc) {
			recalculate();
		}
		return dAverage;
	}

	public Double getStdDeviation() {
		if (bRecalc) {
			recalculate();
		}
		return dStdDeviation;
	}

	/**
	 * Max, min and sum stay null until an average or deviation getter, or recalculate, runs.
	 */
	public Double getMax() {
		return nMax;
	}

	public Double getMin() {
		return nMin;
	}

	public Double getSum() {
		return nSum;
	}

	public int getCount() {
		return al.size();
	}

}
