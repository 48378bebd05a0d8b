package valdetor.util.threadbottle;

/**
 * This interface allows the ThreadBottle client, via the ThreadUserDataFactory object, to provide an object which is
 * unique to a particular thread for use in that thread. That object will be provided in the run() method to give the
 * thread access to its user data.
 * 
 */
public interface ThreadUserData {
	// no methods required in a ThreadUserData
}
