package com.ibm.norbevia.camaaa.internal.auth;

import com.norbevia.accman.jcam.crypto.CAMCryptoException;
import com.norbevia.accman.jcam.crypto.UserSessionIDSession;
import com.ibm.norbevia.camaaa.internal.auth.exception.UnrecoverableException;
import com.ibm.norbevia.camaaa.internal.msgsdk.camaaa_srvc.Message;

/**
 * Implementation of a valid user session.
 * 
 * Thread safety: Methods are externally thread-safe.
 * 
 */
public class UserSessionImpl implements UserSession
{
    /**
     * Constructor.
     * 
     * @param theSession
     *            The {@link UserSessionIDSession} from which this implementation should gather its
     *            data.
     * @param days
     *            The number of days to be valid (-1 for infinite).
     * 
     * @throws UnrecoverableException
     *             If anything goes wrong.
     */
    public UserSessionImpl(UserSessionIDSession theSession, int days)
        throws UnrecoverableException
    {
        try
        {
            this.session = theSession;
            // Both the session and the ID are set before this method returns. If generation fails,
            // the crypto failure is wrapped, so an object is never left without an ID.
            this.userSessionId = this.session.generateUserSessionID(days);
        }
        catch (CAMCryptoException e)
        {
            throw new UnrecoverableException(this.getClass().getName(),
                    new Message("AAA_CAP_E_CLIENT_DID_SOMETHING_WRONG"),
                    new Message("AAA_AUT_FAILED_CREATE_USER_SESSION_ID"), e);
        }
    }

    /**
     * Constructor.
     * 
     * @param theSession
     *            The {@link UserSessionIDSession} from which this implementation should gather its
     *            data.
     * @param theUserSessionId
     *            The id of the user session from which to create this implementation.
     * 
     * @throws UnrecoverableException
     *             If anything goes wrong.
     */
    public UserSessionImpl(UserSessionIDSession theSession, String theUserSessionId)
        throws UnrecoverableException
    {
        this.session = theSession;
        // Uses the platform default charset. getUserSessionId uses the same default when it
        // converts back, so a round trip gives back the same text.
        this.userSessionId = theUserSessionId.getBytes();
    }

    /**
     * @see UserSession#extendTimeout(int)
     */
    public void extendTimeout(int days)
        throws UnrecoverableException
    {
        try
        {
            // The ID is replaced with the updated one, so later verify and get calls use the
            // extended ID.
            this.userSessionId = this.session.updateUserSessionID(this.userSessionId, days);
        }
        catch (CAMCryptoException e)
        {
            throw new UnrecoverableException(this.getClass().getName(),
                    new Message("AAA_CAP_E_CLIENT_DID_SOMETHING_WRONG"),
                    new Message("AAA_AUT_FAILED_EXTEND_USER_SESSION_ID"), e);
        }
    }

    /**
     * @see UserSession#getUserSessionId()
     */
    public String getUserSessionId()
    {
        return new String(this.userSessionId);
    }

    /**
     * @see UserSession#verify()
     */
    public int verify()
        throws UnrecoverableException
    {
        // This value is returned only if the call below returns without setting result; crypto
        // failures throw instead.
        int result = UserSession.INVALID;

        try
        {
            result = this.session.verifyUserSessionID(this.userSessionId);
        }
        catch (CAMCryptoException e)
        {
            throw new UnrecoverableException(this.getClass().getName(),
                    new Message("AAA_CAP_E_CLIENT_DID_SOMETHING_WRONG"),
                    new Message("AAA_AUT_INVALID_USER_SESSION_ID"), e);
        }

        return result;
    }

    private byte[] userSessionId;
    private UserSessionIDSession session;
}
