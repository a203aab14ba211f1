package com.ibm.norbevia.camaaa.internal.auth;

import com.ibm.norbevia.camaaa.internal.auth.exception.UnrecoverableException;

/**
 * An interface representing a user session id in each instance of the CAM system.
 * 
 * Thread safety: All methods must ensure that they are externally thread safe.
 */
public interface UserSession
{
    /**
     * The days value is passed straight to updateUserSessionID.
     */
    public void extendTimeout(int days)
        throws UnrecoverableException;

    public String getUserSessionId();

    public int verify() throws UnrecoverableException;

    /**
     * These are the results returned by verify; callers switch on these values.
     */
    public static final int VALID = 1;
    public static final int TIMED_OUT = 0;
    public static final int INVALID = -1;
}
