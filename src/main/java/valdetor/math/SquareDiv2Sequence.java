/*
 * Generates n*n/2 with integer division, with index 1 fixed at 1, lists leading terms and finds
 * the largest term not above a value.
 */
package valdetor.math;

public class SquareDiv2Sequence {
	public static long squareD2(long n) {
		// Without this case index 1 would give 0; the terms run 0, 1, 2, 4, 8, 12, 18.
		if (n == 1) {
			return 1;
		}
		return n * n / 2;
	}

	public static java.util.ArrayList<Long> getFirstN(int n) {
		java.util.ArrayList<Long> al = new java.util.ArrayList<Long>();
		for (int nCount = 0; nCount < n; nCount++) {
			al.add(squareD2(nCount));
		}
		return al;

	}

	public static long getNearestLessThanEqualTo(long n) {
		long nLast = 0;
		if (n > 0) {
			long nThis = 1;
			// The first term past n returns its predecessor: n = 10 sees 1, 2, 4, 8, 12 and
			// returns 8; n at or below 0 gives 0.
			while (n != nLast) {
				if (n < nLast) {
					return squareD2(nThis - 2);
				}
				nLast = squareD2(nThis);
				nThis++;
			}
		}
		return nLast;
	}

	public static void main(String[] args) {
		for (long n = 1; n < 100; n++) {
			long v = n * n / 2;
			long c = n * n * n;
			long f = squareD2(n);
			double dL = Math.log(n);
			System.out.println("S " + v + ", F " + f + ", C " + c + ", 1/L " + dL);
		}

		for (long n : getFirstN(10)) {
			System.out.println(n);
		}

		System.out.println("N " + getNearestLessThanEqualTo(-1));
		System.out.println("N " + getNearestLessThanEqualTo(0));
		System.out.println("N " + getNearestLessThanEqualTo(1000));
		System.out.println("N " + getNearestLessThanEqualTo(2000));
		System.out.println("N " + getNearestLessThanEqualTo(7000));
		System.out.println("N " + getNearestLessThanEqualTo(10000));
		System.out.println("N " + getNearestLessThanEqualTo(231000));
	}
}
