package valdetor.math;

import java.util.ArrayList;

public class StatisticsInteger implements IStatistics {
	ArrayList<java.lang.Integer> al;

	boolean bRecalc = true;

	Double dAverage, dStdDeviation;
	java.lang.Integer nMax, nSum, nMin;

	public StatisticsInteger() {
		al = new ArrayList<java.lang.Integer>();
	}

	public void add(int n) {
		al.add(n);
		bRecalc = true;
	}

	/**
	 * The caller's list is kept, so changes made outside add() go unnoticed after a computation.
	 */
	public StatisticsInteger(ArrayList<java.lang.Integer> al) {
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

			// The total is a long, so it does not wrap; a sum past int range has no Integer and
			// getSum gives null, while the average stays right.
			long nTotal = 0;
			for (int n : al) {
				if (n > nMax) {
					nMax = n;
				}
				if (n < nMin) {
					nMin = n;
				}
				nTotal += n;
			}
			nSum = nTotal == (int) nTotal ? java.lang.Integer.valueOf((int) nTotal) : null;
			dAverage = (double) nTotal / al.size();
			if (al.size() > 1) {
				double dSigma = 0.0;
				for (java.lang.Integer l : al) {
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

	/**
	 * Max, min and sum reflect the last recalculate() and are not refreshed by add(). The sum is
	 * null when it is past int range.
	 */
	public java.lang.Integer getMax() {
		return nMax;
	}

	public java.lang.Integer getMin() {
		return nMin;
	}

	public java.lang.Integer getSum() {
		return nSum;
	}

	public int getCount() {
		return al.size();
	}

}
