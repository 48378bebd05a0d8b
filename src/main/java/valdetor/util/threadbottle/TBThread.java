package valdetor.util.threadbottle;

import valdetor.util.Debug;
import valdetor.util.ThreadBottle;

/**
 * This class is a worker thread of the ThreadBottle object. It repeatedly takes work from the ThreadBottle and runs it,
 * passing its user data to TBRunnable work items.
 */
public class TBThread implements Runnable {
	/**
	 * The ThreadBottle that hands out work and is told when each item or this thread finishes.
	 */
	ThreadBottle tb;
	ThreadUserData tud;
	Thread jthread;
	/**
	 * Starts true so isWorking() is false until a first item is taken.
	 */
	volatile boolean bGettingWork = true;
	/**
	 * Keeps the last item after it finishes, so logWorking() then shows it as not active.
	 */
	Object r;

	/**
	 * Creates an instance of this class.
	 * 
	 * @param tb
	 *            ThreadBottle object that created this object
	 * @param tg
	 *            ThreadGroup the gather all the threads created within the ThreadBottle object
	 * @param tud
	 *            the data we track within the thread
	 * @param nIndex
	 *            the ordinal of this thread within the ThreadBottle object
	 */
	public TBThread(ThreadBottle tb, ThreadGroup tg, ThreadUserData tud, int nIndex) {
		this.tb = tb;
		this.tud = tud;
		jthread = new Thread(tg, this, "TBT - " + nIndex);
	}

	/**
	 * This gets the user data associated with this thread
	 * 
	 * @return the user data associated with this thread
	 */
	public ThreadUserData getUserData() {
		return tud;
	}

	/**
	 * This starts this thread
	 */
	public void start() {
		jthread.start();
	}

	/**
	 * This determines if this thread is alive
	 * 
	 * @return true if this thread is alive, false otherwise
	 */
	public boolean isAlive() {
		return jthread.isAlive();
	}

	/**
	 * This determines if this thread is working
	 * 
	 * @return true if this thread is working, false otherwise
	 */
	public boolean isWorking() {
		return (jthread.isAlive() && !bGettingWork);
	}

	/**
	 * Asks the bottle for work. The flag is cleared while the bottle's lock is still held from
	 * taking the item, so waitAllDone never sees an empty queue while the item is not yet marked
	 * working. A thread that got no item stays not working.
	 */
	Object takeWork() {
		bGettingWork = true;
		synchronized (tb) {
			Object o = tb.getWork();
			bGettingWork = (o == null);
			return o;
		}
	}

	/**
	 * This runs this thread
	 */
	@Override
	public void run() {
		while (true) {
			r = takeWork();

			// With no work and auto-stop off, the thread waits 10 seconds (10 * 1000 ms) and asks
			// once more. An exception during the wait is logged and the loop goes on.
			if (r == null && !tb.getAutoStop()) {
				try {
					Thread.sleep(10 * 1000);
					r = takeWork();
				}
				catch (Exception ex) {
					Debug.getInstance().log(ex);
				}
			}

			// Null ends the thread only in auto-stop mode, after threadDone(). Otherwise the
			// thread goes back to ask for work again.
			if (r == null) {
				if (tb.getAutoStop()) {
					tb.threadDone(this);
					return;
				}
				continue;
			}

			// Items that are not TBRunnable are cast to Runnable, so any other type throws
			// ClassCastException. Nothing here catches what the item throws, so that ends this
			// thread and skips workComplete().
			if (r instanceof TBRunnable) {
				TBRunnable tbr = (TBRunnable) r;
				tbr.run(tud);
			}
			else {
				Runnable rr = (Runnable) r;
				rr.run();
			}

			tb.workComplete(r);
		}
	}

	/**
	 * This logs the status of this thread
	 */
	public void logWorking() {
		if (isWorking()) {
			Debug.getInstance().log("  Working: " + r);
		}
		else {
			Debug.getInstance().log("  Not active: " + r);
		}
	}
}
