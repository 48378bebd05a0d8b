package valdetor.iui;

/**
 * Scaling factor to adjust our UI app size.
 * 
 * <P>Set the ratio to 1 for full size. Set it to something like .4
 * and the drawing gets smaller.
 * 
 */
public class UIScaling {

	double dR = 1;
	
	/**
	 * The shared instance.
	 */
	static UIScaling one;
	
	static public UIScaling getInstance() {
		// Created on first use with scale 1.
		if (one == null)
			one = new UIScaling();
		return one;
	}

	public void setScale(double dR) {
		//Set a ratio before you do any painting.
		this.dR = dR;
	}//setScale()
	/**
	 * 
	 * @return double the percent to draw at as part of the overall UI
	 */
	public double getScale() {
		return dR;
	}
	/**
	 * Truncates toward zero. For example, 100 at scale .4 gives 40, and 5 at .3 gives 1.
	 */
	public int getRatio(int nIn) {
		return (int)(nIn * dR);
	}
	
}
