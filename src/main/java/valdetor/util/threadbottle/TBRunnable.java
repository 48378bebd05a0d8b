package valdetor.util.threadbottle;

/**
 * This interface is an extension to allow providing a ThreadUserData parameter to the ThreadBottle runnable. This will
 * allow the runnable code to store data in the ThreadUserData instance passed to its run() method.
 * 
 */
public interface TBRunnable {

	/**
	 * This is the run() method passed to ThreadBottle.
	 * 
	 * @param tud
	 *            interface into the ThreadBottle client object
	 */
	public void run(ThreadUserData tud);
}
