/*
 * Holds the launcher's message texts, looked up by the integer key constants below. setMessages
 * must run before getMessage, or the lookup throws NullPointerException.
 */
package com.ibm.norbevia.bux.osgibridge.handler;

public class FrameworkLauncherMessages {

	public final static int ERROR_ESTABLISHING_LOCATION = 0;
	public final static int SPACE = 1;
	public final static int COULD_NOT_FIND_FRAMEWORK = 2;
	public final static int DOES_NOT_SUPPORT_SETTING_A_SHUTDOWN_HANDLER_RESTART_HANDLING_IS_DISABLED = 3;
	public final static int ERROR_WHILE_STARTING_FRAMEWORK = 4;
	public final static int FRAMEWORK_IS_ALREADY_STARTED = 5;
	public final static int COULD_NOT_START_THE_FRAMEWORK_NOT_DEPLOYED = 6;
	/**
	 * SIZE is one past the last key, the expected array length.
	 */
	public final static int SIZE = 7;

	//
	// End of message key constants
	//

	public void setMessages(String[] msgs) {
		messages = msgs;
	}

	public String getMessage(int number) {
		// A key outside the supplied array throws ArrayIndexOutOfBoundsException.
		return messages[number];
	}

	private String[] messages = null;

}
