/*
 * Squares integers, lists the first squares, and finds the largest perfect square not above a
 * value.
 */
package valdetor.math;

public class SquareSequence {
	public static long square(long n) {
		return n * n;
	}

	public static java.util.ArrayList<Long> getFirstN(int n) {
		java.util.ArrayList<Long> al = new java.util.ArrayList<Long>();
		// Indexes start at 0, so getFirstN(4) gives 0, 1, 4, 9.
		for (int nCount = 0; nCount < n; nCount++) {
			al.add(square(nCount));
		}
		return al;

	}

	public static long getNearestLessThanEqualTo(long n) {
		long nLast = 0;
		// n at or below 0 skips the walk and returns 0.
		if (n > 0) {
			long nThis = 1;
			// The loop stops on an exact square or returns the square before the first one past n:
			// n = 1000 passes 31 squared = 961, reaches 1024, and returns 961.
			while (n != nLast) {
				if (n < nLast) {
					return square(nThis - 2);
				}
				nLast = square(nThis);
				nThis++;
			}
		}
		return nLast;
	}

	public static void main(String[] args) {
		for (long n = 1; n < 100; n++) {
			long v = n * n;
			long c = n * n * n;
			long f = square(n);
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
