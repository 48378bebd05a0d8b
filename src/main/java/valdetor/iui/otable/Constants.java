package valdetor.iui.otable;

/**
 * Constants for table usage.
 */
public interface Constants {

	/**
	 * Key if text is justified to left.
	 */
	public static final int JUST_LEFT = 0;
	/**
	 * Key if text is justified to right
	 */
	public static final int JUST_RIGHT = 1;
	/**
	 * Key if text is justified to center.
	 */
	public static final int JUST_CENTER = 2;

}
