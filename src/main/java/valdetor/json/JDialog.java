/*
 * Builds message objects holding MessageText and DescriptionText and attaches them to a JObject.
 * msg stores one under Message, addMessage appends one to the Messages array, and newMessage
 * returns one unattached.
 */
package valdetor.json;

/**
 * {"Message":{"MessageText":"...","DescriptionText":"..."}}
 * 
 */
public class JDialog {

	static final protected String MESSAGE = "Message";
	static final protected String MESSAGES = "Messages";
	static final protected String MESSAGE_TEXT = "MessageText";
	static final protected String DESCRIPTION_TEXT = "DescriptionText";

	public static void msg( JObject jObj, String strMessage, String strDescription ) {
		JObject jMessage = new JObject( );
		jMessage.set(MESSAGE_TEXT, strMessage);
		jMessage.set(DESCRIPTION_TEXT, strDescription);
		jObj.set(MESSAGE, jMessage);
	}

	public static void addMessage( JObject jObj, String strMessage, String strDescription ) {
		JArray jMessages = jObj.getArrayForKey(MESSAGES);
		if ( jMessages == null ) {
			jMessages = new JArray( );
		}
		JObject jMessage = new JObject( );
		jMessage.set(MESSAGE_TEXT, strMessage);
		jMessage.set(DESCRIPTION_TEXT, strDescription);
		jMessages.add(jMessage);
		// Set even when the array already existed, so a newly made array is stored under Messages.
		jObj.set(MESSAGES, jMessages);
	}

	public static JObject newMessage( String strMessage, String strDescription ) {
		JObject jMessage = new JObject( );
		jMessage.set(MESSAGE_TEXT, strMessage);
		jMessage.set(DESCRIPTION_TEXT, strDescription);
		return jMessage;
	}
}
