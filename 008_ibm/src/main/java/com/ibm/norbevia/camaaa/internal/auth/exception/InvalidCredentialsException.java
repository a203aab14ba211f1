package com.ibm.norbevia.camaaa.internal.auth.exception;

import com.ibm.norbevia.camaaa.internal.common.messages.LocalizableMessage;
import com.ibm.norbevia.camaaa.internal.msgsdk.camaaa_srvc.Message;

/**
 * <code>InvalidCredentialsException</code> is thrown when the user has
 * specified invalid credentials for the namespace for which he has been
 * authenticated.
 */
public class InvalidCredentialsException extends UserRecoverableException {
	private static final LocalizableMessage CAPTION    = new Message("AAA_CAP_COULD_NOT_AUTHENTICATE_USER");
	private static final LocalizableMessage MESSAGE    = new Message("AAA_AUT_CREDENTIALS_INVALID");

	private static final LocalizableMessage NAMESPACE_CAPTION = new Message("AAA_CAP_NAMESPACE");
    private static final LocalizableMessage USERNAME_CAPTION  = new Message("AAA_CAP_USERNAME");
    private static final LocalizableMessage PASSWORD_CAPTION  = new Message("AAA_CAP_PASSWORD");

	/** Generated serial version UID 
	 */
	private static final long serialVersionUID = 4327912372736342981L;

	/**
	 * Creates a new <code>InvalidCredentialsException</code>.
	 * 
	 * @param theFaultActor
	 *            The actor for this exception, it should be java class name
	 *            where the exception is thrown. 
	 */
	public InvalidCredentialsException(String theFaultActor) {
		super(theFaultActor, CAPTION, MESSAGE);
        
        // The field names CAMUsername and CAMPassword are what the logon form posts back, so they
        // must not change.
        addDisplayObject(new TextDisplayObject(USERNAME_CAPTION, "CAMUsername"));
        addDisplayObject(new TextNoEchoDisplayObject(PASSWORD_CAPTION, "CAMPassword"));
	}

	/**
	 * Creates a new <code>InvalidCredentialsException</code>.
	 * 
	 * @param theFaultActor
	 *            The actor for this exception, it should be java class name
	 *            where the exception is thrown.
	 * @param theCause
	 *            the cause for this exception.
	 */
	public InvalidCredentialsException(String theFaultActor, Exception theCause) {
		super(theFaultActor, CAPTION, MESSAGE, theCause);

        addDisplayObject(new TextDisplayObject(USERNAME_CAPTION, "CAMUsername"));
        addDisplayObject(new TextNoEchoDisplayObject(PASSWORD_CAPTION, "CAMPassword"));
	}

	/**
	 * Creates a new <code>InvalidCredentialsException</code>.
	 * 
	 * @param theFaultActor
	 *            The actor for this exception, it should be java class name
	 *            where the exception is thrown.
	 * @param nsDisplayName
     *          The display name for the namespace in which user authentication failed.
	 * @param namespaceID
	 *            ID of the namespace which was used for authentication.
	 * @param action
	 *            The action that was being processed at when exception
	 *            was thrown.
	 */
	public InvalidCredentialsException(String theFaultActor, String nsDisplayName, String namespaceID, String action) {
        super(theFaultActor, CAPTION, MESSAGE);

        // The namespace ID travels hidden so a resubmitted logon targets the same namespace, while
        // the display name is shown read-only.
        addDisplayObject(new HiddenDisplayObject("CAMNamespace", namespaceID));
    	addDisplayObject(new ReadOnlyDisplayObject(NAMESPACE_CAPTION, "CAMNamespaceDisplayName",
                nsDisplayName));
        addDisplayObject(new TextDisplayObject(USERNAME_CAPTION, "CAMUsername"));
        addDisplayObject(new TextNoEchoDisplayObject(PASSWORD_CAPTION, "CAMPassword"));
        // The action field is added only when one was given; without it the retried request
        // carries no h_CAM_action.
        if (null != action) {
            addDisplayObject(new HiddenDisplayObject("h_CAM_action", action));
        }
	}
}
