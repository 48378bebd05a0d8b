package valdetor.util;

/**
 * 
 interface passed into WaitForMe, that the WaitForMe runnable can use to
 send us status messages such as "About to do an Update" etc
 * 
 * 
 */
public interface WaitForMeMonitor {
	void setComments(String strComments);
	/**
	 * Pairs a numeric status code with a readable message.
	 */
	void setStatus(int nStatus, String strStatus);
	int getStatus();
}
