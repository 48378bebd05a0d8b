/*
 * Collects Long values and lazily computes max, min, sum, average and sample standard deviation;
 * the cache is rebuilt on the next average or deviation call after an add.
 */
package valdetor.math;

import java.util.ArrayList;

public class StatisticsLong implements IStatistics {
	ArrayList<Long> al;

	boolean bRecalc = true;

	Double dAverage, dStdDeviation;
	Long nMax, nSum, nMin;

	public StatisticsLong() {
		al = new ArrayList<Long>();
	}

	public void add(Long n) {
		al.add(n);
		bRecalc = true;
	}

	/**
	 * Uses the given list directly; changes to it after a recalculation are not flagged.
	 */
	public StatisticsLong(ArrayList<Long> al) {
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

			// The total is a long, so a sum past long range wraps, and getSum and the average use
			// the wrapped value.
			long nTotal = 0;
			// Unboxing a null element here throws NullPointerException.
			for (long n : al) {
				if (n > nMax) {
					nMax = n;
				}
				if (n < nMin) {
					nMin = n;
				}
				nTotal += n;
			}
			nSum = nTotal;
			dAverage = (double) nTotal / al.size();
			if (al.size() > 1) {
				double dSigma = 0.0;
				for (Long l : al) {
					dSigma += Math.pow((l - dAverage), 2);
				}
				// sample standard deviation
				dStdDeviation = Math.sqrt(dSigma / (al.size() - 1.0));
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

	public Long getMax() {
		return nMax;
	}

	public Long getMin() {
		return nMin;
	}

	public Long getSum() {
		return nSum;
	}

	public int getCount() {
		return al.size();
	}

}
