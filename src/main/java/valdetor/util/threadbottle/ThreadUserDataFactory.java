package valdetor.util.threadbottle;

/**
 * This interface allows the ThreadBottle client object to provide an object which is unique to a particular thread for
 * future use in that thread. After a ThreadUserData object is returned from the newThread() method call, that
 * very object will be provided in the run() method to give the thread access to its user data. The disposeThread()
 * method is called with that same object.
 * </p>
 * </p>
 * The client can store an provide any information desired with this object prior to being returned from the newThread()
 * method.
 * 
 */
public interface ThreadUserDataFactory {

	/**
	 * Called exactly once for each thread on the thread before it is started. The index parameter is a ordinal of this
	 * thread in the entire thread group. In addition, the return value will be provided in the run(ThreadUserData tud)
	 * method of the Runnable. This allows for a ThreadUserData instance specific to that thread for use in that thread.
	 * </p>
	 * </p>
	 * The same object will be provided to disposeThread() method when it is destroyed after the thread group is shutdown.
	 * 
	 * @param nIndex
	 *            the ordinal of this thread within the thread group
	 * @return a user data object for use in the associated thread (or dispose)
	 */
	public ThreadUserData newThread(int nIndex);

	/**
	 * Destroys the user data object for the associated thread. This will be the same object returned from newThread().
	 * 
	 * @param tud
	 *            the user data object for the associated thread.
	 */
	public void disposeThread(ThreadUserData tud);
}
