/*
 * Computes Fibonacci numbers by memoized recursion and uses that function to list leading terms
 * and to find the largest term not above a value; every computed term stays cached in hmQuick for
 * later calls.
 */
package valdetor.math;

public class Fibonacci {
	/**
	 * Index-to-term cache shared by all callers and never cleared.
	 */
	static java.util.HashMap<Long, Long> hmQuick = new java.util.HashMap<Long, Long>();

	public static long fibonacci(long n) {
		Long nR = hmQuick.get(n);
		if (nR == null) {
			if (n <= 1L) {
				nR = n;
			} else {
				nR = fibonacci(n - 1) + fibonacci(n - 2);
			}
			hmQuick.put(n, nR);
		}
		return nR;
	}

	public static java.util.ArrayList<Long> getFirstN(int n) {
		java.util.ArrayList<Long> al = new java.util.ArrayList<Long>();
		for (int nCount = 0; nCount < n; nCount++) {
			al.add(fibonacci(nCount));
		}
		return al;

	}

	public static long getNearestLessThanEqualTo(long n) {
		long nLast = 0;
		if (n > 0) {
			long nThis = 1;
			// Walks the terms upward and, once one passes n, returns the term before it: for n = 4
			// the walk sees 1, 1, 2, 3, 5 and returns fibonacci(4) = 3; an exact term ends the
			// loop and is returned, and n at or below 0 gives 0.
			while (n != nLast) {
				if (n < nLast) {
					return fibonacci(nThis - 2);
				}
				nLast = fibonacci(nThis);
				nThis++;
			}
		}
		return nLast;
	}

	public static void main(String[] args) {
		for (long n = 1; n < 100; n++) {
			long v = n * n;
			long c = n * n * n;
			long f = fibonacci(n);
			double dL = Math.log(n);
			System.out.println("S " + v + ", F " + f + ", C " + c + ", 1/L " + dL);
		}

		for (long n : getFirstN(20)) {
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
