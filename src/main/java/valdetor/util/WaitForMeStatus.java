package valdetor.util;

/*
 * 
 * interface implemented by any classes we pass into WaitForMe, so the call can be cancelled.
 * 
 * 
 */
public interface WaitForMeStatus {
	boolean cancel();
	/**
	 * Gives the task the monitor it reports progress through.
	 */
	void setMonitor(WaitForMeMonitor wfmm);
}
