/*
 * Runs queued work items on a fixed number of worker threads inside one ThreadGroup. Callers queue
 * items with add and call start. Each TBThread built by start takes items through getWork, reports
 * each result to workComplete, and calls threadDone when it ends. Every method touching the shared
 * queues is synchronized on this object, and wait and notifyAll link idle workers, callers blocked
 * in waitAllDone and new arrivals. Results stay in alOutput for get only while completed work is
 * kept, and listeners hear of each completion.
 */
package valdetor.util;

import java.util.ArrayList;
import java.util.List;

import valdetor.util.threadbottle.TBRunnable;
import valdetor.util.threadbottle.TBThread;
import valdetor.util.threadbottle.ThreadUserData;
import valdetor.util.threadbottle.ThreadUserDataFactory;

/**
 * Used to manage a group of ThreadGroup threads that do the same work on
 * several items concurrently.
 *
 */
public class ThreadBottle {
	ThreadGroup tg = null;
	String strName;
	int nConcurrency;
	ThreadUserDataFactory tudf = null;
	/**
	 * Pending items in arrival order. getWork takes from the front.
	 */
	List alInput = new ArrayList();
	/**
	 * Null means completed work is not kept. setKeepCompletedWork switches between the two states.
	 */
	List alOutput = new ArrayList();
	boolean bAutoStop = true;

	/**
	 * One slot per worker. threadDone sets a slot to null when its thread ends.
	 */
	TBThread threads[] = null;

	public void setFactory(ThreadUserDataFactory tudf) {
		this.tudf = tudf;
	}

	public synchronized void setKeepCompletedWork(boolean b) {
		if (b) {
			if (alOutput == null) {
				alOutput = new ArrayList();
			}
		} else {
			alOutput = null;
		}
	}

	public boolean isKeepCompletedWork() {
		return alOutput != null;
	}
	
	public synchronized void dropAllPendingWork() {
		alInput.clear();
		if (alOutput != null) {
			alOutput.clear();
		}
	}

	/**
	 * Counts pending items plus kept results not yet taken with get.
	 */
	public synchronized int getSize() {
		int n = alInput.size();
		if (alOutput != null) {
			n += alOutput.size();
		}
		return n;
	}

	public synchronized int getInputSize() {
		return alInput.size();
	}

	public ThreadBottle(String strName, int nConcurrency) {
		this.strName = strName;
		this.nConcurrency = nConcurrency;
	}

	public synchronized void setAutoStop(boolean b) {
		bAutoStop = b;
	}

	public synchronized boolean getAutoStop() {
		return bAutoStop;
	}

	/**
	 * Does nothing while any earlier worker is alive. All threads are built, each with its own
	 * user data from the factory if one is set, before any is started.
	 */
	public synchronized void start() {
		if (haveThreads()) {
			return;
		}
		if (tg == null) {
			tg = new ThreadGroup(strName);
		}
		threads = new TBThread[nConcurrency];
		for (int nIndex = 0; nIndex < nConcurrency; nIndex++) {
			ThreadUserData tud = null;
			if (tudf != null) {
				tud = tudf.newThread(nIndex);
			}
			threads[nIndex] = new TBThread(this, tg, tud, nIndex);
		}

		for (int nIndex = 0; nIndex < nConcurrency; nIndex++) {
			threads[nIndex].start();
		}

	}

	/**
	 * Frees the finished thread's slot and returns its user data to the factory, then wakes
	 * waiters once no thread is working.
	 */
	public synchronized void threadDone(TBThread th) {
		for (int nIndex = 0; nIndex < threads.length; nIndex++) {
			if (threads[nIndex] == th) {
				threads[nIndex] = null;
				ThreadUserData tud = th.getUserData();
				if (tud != null) {
					tudf.disposeThread(tud);
				}
			}
		}
		if (!isRunning()) {
			notifyAll();
		}

	}

	public synchronized boolean isRunning() {
		boolean bRunning = false;
		if (threads != null) {
			for (TBThread thread : threads) {
				if (thread == null) {
					continue;
				}
				if (thread.isWorking()) {
					bRunning = true;
					break;
				}
			}
		}
		return bRunning;

	}

	public synchronized boolean haveThreads() {
		boolean bRunning = false;
		if (threads != null) {
			for (TBThread thread : threads) {
				if (thread == null) {
					continue;
				}
				if (thread.isAlive()) {
					bRunning = true;
					break;
				}
			}
		}
		return bRunning;
	}

	/**
	 * Returns only when the queue is empty and no worker is working. An interrupt does not end the
	 * wait; it pauses briefly and rechecks.
	 */
	public synchronized void waitAllDone() {
		while (isRunning() || !alInput.isEmpty()) {
			try {
				wait();

			} catch (InterruptedException ex) {
				try {
					Thread.sleep(1);
				} catch (InterruptedException ex2) {
					System.out.println("ERR: "+ex2);
				}
			}

		}
	}

	public synchronized void add(Runnable r) {
		alInput.add(r);
		// Wakes every waiting thread, idle workers in getWork and callers in waitAllDone, as a
		// single notify could wake only a waitAllDone caller and leave the item queued.
		notifyAll();
	}

	public synchronized void add(TBRunnable r) {
		alInput.add(r);
		notifyAll();
	}

	public synchronized Object get() {
		Object r = null;
		if (alOutput != null && !alOutput.isEmpty()) {
			r = alOutput.remove(0);
		}
		return r;
	}

	public synchronized int getCompletedCount() {
		return alOutput == null ? 0 : alOutput.size();
	}

	public synchronized Object getWork() { // tries to get work.
		// if no work, and autostop is true, then it will stop.
		// otherwise it goes into a wait() loop.
		Object r = null;
		// Lets every waiter recheck its condition each time a worker asks for work.
		notifyAll();
		if (!alInput.isEmpty()) {
			r = alInput.remove(0);
		} else {
			if (getAutoStop()) {
				return null;
			}
			// no stop, go into a wait loop.
			try {
				wait();
				// The wake-up may come from a notifyAll sent for another reason, so the queue is
				// checked again and null is returned if it is still empty.
				if (!alInput.isEmpty()) {
					r = alInput.remove(0);
				}
			} catch (InterruptedException ex) {
				Debug.getInstance().log(ex);
			}
		}
		return r;
	}

	/**
	 * Listeners receive the item along with the pending count and the kept-result count at this
	 * moment. The kept-result count is 0 when results are not kept.
	 */
	public synchronized void workComplete(Object r) {
		if (alOutput != null) {
			alOutput.add(r);
		}
		for (int nIndex = 0; nIndex < alListeners.size(); nIndex++) {
			ThreadBottleListener tbl = alListeners.get(nIndex);
			tbl.complete(r, alInput.size(), alOutput == null ? 0 : alOutput
					.size());
		}
	}

	List<ThreadBottleListener> alListeners = new ArrayList();

	public synchronized void addListener(ThreadBottleListener tbl) {
		alListeners.add(tbl);
	}

	public synchronized void removeListener(ThreadBottleListener tbl) {
		alListeners.remove(tbl);
	}

	public synchronized void logWorking() {
		Debug.getInstance().log("ThreadBottle: " + strName+" "+threads.length+" active threads");
		for (TBThread th : threads) {
			// finished threads are cleared by threadDone
			if (th != null) {
				th.logWorking();
			}
		}
	}

}
