/*
 * Collects BigDecimal values and lazily computes max, min, average and sample standard deviation,
 * summing exactly before converting to double; add sets a flag that the average and deviation
 * getters check.
 */
package valdetor.math;

import java.util.ArrayList;

public class StatisticsBD {
	ArrayList<java.math.BigDecimal> al;

	boolean bRecalc = true;

	Double dAverage, dStdDeviation;
	java.math.BigDecimal nMax, nMin;

	public StatisticsBD() {
		al = new ArrayList<java.math.BigDecimal>();
	}

	public void add(java.math.BigDecimal n) {
		al.add(n);
		bRecalc = true;
	}

	public StatisticsBD(ArrayList<java.math.BigDecimal> al) {
		// Stores the caller's list itself, so the caller's changes after a recalculation are not
		// flagged and show only when recalculate runs again.
		this.al = al;
	}

	public void recalculate() {
		nMax = null;
		nMin = null;
		dAverage = null;
		dStdDeviation = null;

		// An empty list leaves every result null and the flag set, so each getter call retries.
		if (al.size() > 0) {
			nMax = al.get(0);
			nMin = al.get(0);

			java.math.BigDecimal nTotal = null;
			for (java.math.BigDecimal n : al) {
				if (n.compareTo(nMax) > 0) {
					nMax = n;
				}
				if (n.compareTo(nMin) < 0) {
					nMin = n;
				}
				if (nTotal == null) {
					nTotal = n;
				} else {
					nTotal = nTotal.add(n);
				}
			}
			if (nTotal != null) {
				dAverage = nTotal.doubleValue() / al.size();
			}
			if (al.size() > 1) {
				double dSigma = 0.0;
				for (java.math.BigDecimal l : al) {
					dSigma += Math.pow((l.doubleValue() - dAverage), 2);
				}
				// sample standard deviation
				dStdDeviation = Math.sqrt(dSigma / (al.size() - 1.0));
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
	 * Max and min reflect the last recalculation and are null before one runs.
	 */
	public java.math.BigDecimal getMax() {
		return nMax;
	}

	public java.math.BigDecimal getMin() {
		return nMin;
	}

	public int getCount() {
		return al.size();
	}

}
