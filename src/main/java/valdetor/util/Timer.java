/*
 * Times repeated intervals in wall-clock milliseconds. start records the time, and stop adds the
 * elapsed span to the total and counts one sample.
 */
package valdetor.util;

/**
 * 
 * Measures elapsed times and keeps the last, total and average time.
 * 
 */
public class Timer {
	String strName;
	long nStartTime;
	boolean bTiming = false;

	long nLastTime = 0;
	long nTotalTime = 0;
	long nSampleCount = 0;

	public Timer(String strName) {
		this.strName = strName;
	}

	public void start() {
		bTiming = true;
		nStartTime = System.currentTimeMillis();
	}

	/**
	 * A stop with no matching start is ignored, and a second start before stop restarts the
	 * interval.
	 */
	public void stop() {
		if (bTiming) {
			bTiming = false;
			nLastTime = System.currentTimeMillis() - nStartTime;
			nTotalTime += nLastTime;
			nSampleCount++;
		}
	}

	public long getLastTime() {
		return nLastTime;
	}

	public boolean isTiming() {
		return bTiming;
	}

	public long getTotalTime() {
		return nTotalTime;
	}

	public long getSampleCount() {
		return nSampleCount;
	}

	/**
	 * Integer division drops the remainder, so 10 ms over 3 samples averages 3.
	 */
	public long getAverageTime() {
		if (nSampleCount < 1) {
			return 0;
		} else {
			return nTotalTime / nSampleCount;
		}
	}

	public String getName() {
		return strName;
	}

	@Override
	public String toString() {
		return "Timer " + getName() + " Last=" + getLastTime() + ", Samples="
				+ getSampleCount() + ", Average=" + getAverageTime();

	}

	public void print() {
		System.out.print(this.toString());
	}
}
