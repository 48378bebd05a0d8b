package valdetor.iui;

/**
 * The various choices for the UI to allow the application to run on.
 *
 */
public enum UIEnvironment {
	/** swing UI choice as user interface type*/
	SWING, 
	/** NWW UI choice as user interface type */
	NWW
}//
