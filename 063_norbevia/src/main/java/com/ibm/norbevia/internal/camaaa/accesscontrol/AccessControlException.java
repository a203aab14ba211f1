/*
 * Exception for access-control failures: each constructor wraps a message ID, with optional
 * parameters, in a Message and passes it, plus any cause, to LocalizableException.
 */
package com.ibm.norbevia.internal.camaaa.accesscontrol;

import com.ibm.norbevia.camaaa.internal.common.exception.LocalizableException;
import com.ibm.norbevia.camaaa.internal.msgsdk.camaaa_acm.Message;

public class AccessControlException extends LocalizableException {

	private static final long serialVersionUID = 1L;

	public AccessControlException(String messageID) {
		super(new Message(messageID));
	}

	public AccessControlException(String messageID, Exception t) {
		super(new Message(messageID), t);
	}

	/**
	 * The params array goes to Message together with the ID, and no cause is attached.
	 */
	public AccessControlException(String messageID, Object params[]) {
		super(new Message(messageID, params));
	}

	public AccessControlException(String messageID, Object params[], Exception t) {
		super(new Message(messageID, params), t);
	}

}
