package com.ibm.norbevia.camaaa.internal.auth.exception;

import com.ibm.norbevia.camaaa.internal.common.messages.LocalizableMessage;
import com.ibm.norbevia.camaaa.internal.msgsdk.camaaa_srvc.Message;

/**
 * <code>PasswordExpiredException</code> is thrown when the password in a
 * user's credentials has expired.
 *
 *
 */
public class PasswordExpiredException extends UserRecoverableException
{
	private static final LocalizableMessage CAPTION              = new Message("AAA_CAP_PASSWORD_EXPIRED");
	private static final LocalizableMessage MESSAGE              = new Message("AAA_AUT_YOUR_PASSWORD_HAS_EXPIRED");
    private static final LocalizableMessage OLD_PASSWORD_CAPTION     = new Message("AAA_CAP_PASSWORD");
    private static final LocalizableMessage NEW_PASSWORD_CAPTION = new Message("AAA_CAP_NEW_PASSWORD");
    private static final LocalizableMessage CONFIRM_NEW_PASSWORD_CAPTION = new Message("AAA_CAP_CONFIRM_NEW_PASSWORD");

    /** Generated serial version UID 
     */
	private static final long serialVersionUID = 4327912372736342981L;
	
    /**
     * Creates a new <code>PasswordExpiredException</code>.
     *
     * @param theFaultActor The actor for this exception, it should be java
     *                      class name where the exception is thrown.
     */
    public PasswordExpiredException(String theFaultActor)
    {
        super(theFaultActor, CAPTION, MESSAGE);
        initialize();
    }

    /**
     * Creates a new <code>PasswordExpiredException</code>.
     *
     * @param theFaultActor The actor for this exception, it should be java
     *                      class name where the exception is thrown.
     * @param theCause the cause for this exception.
     */
    public PasswordExpiredException(String theFaultActor,Exception theCause)
    {
        super(theFaultActor, CAPTION, MESSAGE, theCause);
        initialize();
    }
    
    private void initialize()
    {
        // Old password is plain no-echo; the two new-password fields share the name CAMNewPassword
        // and use the verify type so they are checked to match.
        addDisplayObject(new TextNoEchoDisplayObject(OLD_PASSWORD_CAPTION, "CAMOldPassword"));
        addDisplayObject(new VerifyTextNoEchoDisplayObject(NEW_PASSWORD_CAPTION, "CAMNewPassword"));
        addDisplayObject(new VerifyTextNoEchoDisplayObject(CONFIRM_NEW_PASSWORD_CAPTION, "CAMNewPassword"));
    }
}
