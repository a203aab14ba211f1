package com.ibm.norbevia.camaaa.internal.auth;

import com.norbevia.accman.jcam.crypto.CAMCryptoException;
import com.norbevia.accman.jcam.crypto.CAMFactory;
import com.norbevia.accman.jcam.crypto.UserSessionIDSession;
import com.ibm.norbevia.camaaa.internal.auth.exception.UnrecoverableException;
import com.ibm.norbevia.camaaa.internal.common.handler.MessageContext;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapEnvelope;
import com.ibm.norbevia.camaaa.internal.msgsdk.camaaa_srvc.Message;

/**
 * This is a light utility class that interacts with the {@link MessageContext} for manipulating
 * user session IDs.
 * 
 */
public final class UserSessionManager
{
    private UserSessionManager()
    {
    }

    /**
     * Creates a {@link UserSessionIDSession} object using the {@link CAMFactory}.
     * 
     * @param theCamFactory
     *            The factory from which to acquire the {@link UserSessionIDSession} object.
     * @return The {@link UserSessionIDSession}.
     * 
     * @throws UnrecoverableException
     *             If creating the {@link UserSessionIDSession} object failed.
     */
    private static UserSessionIDSession createUserSessionIDSession(CAMFactory theCamFactory)
        throws UnrecoverableException
    {
        try
        {
            return theCamFactory.createUserSessionIDSession();
        }
        catch (CAMCryptoException e)
        {
            throw new UnrecoverableException(CLASS_NAME,
                    new Message("AAA_CAP_E_CLIENT_DID_SOMETHING_WRONG"),
                    new Message("AAA_AUT_FAILED_CREATE_USER_SESSION_ID"), e);
        }
    }

    /**
     * Generates a user session id and adds that information to the message context.
     * 
     * @param theCamFactory
     *            The cam factory which creates the session ID.
     * @param theContext
     *            The message context in which the info must be available.
     * @param userSessionTimeout
     *            The timeout of the session, in days.
     * 
     * @throws UnrecoverableException
     */
    public static void generateUserSessionID(CAMFactory theCamFactory, MessageContext theContext, int userSessionTimeout)
        throws UnrecoverableException
    {
        // The request's user session ID decides whether a new ID is generated or the existing one is reused.
        SoapEnvelope request =
                (SoapEnvelope) theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.soapRequest");
        String userSessionID = request.getHeader().getBiBusHeader().getUserSessionID();
        UserSession session;

        // If the request has no session ID, a fresh one is generated and is never verified.
        if (userSessionID == null)
        {
            session = new UserSessionImpl(UserSessionManager.createUserSessionIDSession(theCamFactory), userSessionTimeout);
        }
        else
        {
            session = new UserSessionImpl(UserSessionManager.createUserSessionIDSession(theCamFactory), userSessionID);
            Passport passport = (Passport) theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.passport");
            PassportManager passportMgr = PassportManager.getInstance();

            // An existing ID is verified and extended only for requests with no passport or with
            // an anonymous passport. Otherwise it is passed through unchanged.
            if (passport == null || passportMgr.isAnonymousPassportID(passport.getID()))
            {
                switch (session.verify())
                {
                    // A timed-out session is refused like an invalid one; only a valid one is
                    // extended.
                    case UserSession.TIMED_OUT:
                    case UserSession.INVALID:
                        throw new UnrecoverableException(UserSession.class.getName(),
                                new Message("AAA_CAP_INVALID_USER_SESSION"),
                                new Message("AAA_AUT_INVALID_USER_SESSION_ID"));
                    // Falls through into the break.
                    case UserSession.VALID:
                        session.extendTimeout(userSessionTimeout);
                    // Any other verify result leaves the ID as it was.
                    default:
                        break;
                }
            }
        }

        // The context always gets a session ID string, unless verification threw.
        theContext.put("com.ibm.cognos.camaaa.internal.common.handler.message.userSessionID", session.getUserSessionId());
    }

    private static final String CLASS_NAME = UserSessionManager.class.toString();
}
