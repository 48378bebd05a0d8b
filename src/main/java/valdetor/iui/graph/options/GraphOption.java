package valdetor.iui.graph.options;

/**
 * Graph Options.
 */
public enum GraphOption {

	/**
	 * Ticks-Callback defined in JS as a function.	
	 */
	TICKS_CURRENCY, 
	/**
	 * Ticks-maxTickLimit (Limit the number of ticks to a maximum number).
	 */
	TICKS_LIMIT_LENGTH,
	/**
	 * Labels-Label Callback.
	 */
	LABELS_CURRENCY,
	/**
	 * Labels-Label Callback.
	 */
	LABELS_PERCENT,
	/**
	 * Ticks-Callback defined in JS as a function.	
	 */
	TICKS_PERCENT,	
	/**
	 * Placeholder for Labels, which are added by script.
	 */
	LABELS,
	/**
	 * Responsive flag.
	 */
	RESPONSIVE;
	
}
