package com.ibm.norbevia.camaaa.internal.auth;

import com.ibm.norbevia.camaaa.internal.common.util.TimerImpl;

/**
 * The class which represents a trusted user token.
 * 
 * Thread safety: All methods must be externally thread safe.
 */
public class TrustedTokenImpl implements TrustedToken
{
    /**
     * Constructor.
     * 
     * @param theTokenId
     *            The id of the trusted token. Must not be <code>null</code>.
     * @param theValidityTimeout
     *            The timeout for the trusted token, in milliseconds. Required.
     */
    TrustedTokenImpl(String theTokenId, long theValidityTimeout)
    {
        // The inactivity timer starts when the token is built. isExpired measures age from
        // creation, and nothing shown here resets it.
        this.tokenId = theTokenId;
        this.validityTimeout = theValidityTimeout;
        this.isDoomed = false;
        this.inactivityTimer = new TimerImpl();
    }

    /**
     * Releases held resources; there are none.
     */
    public synchronized void cleanup()
    {
        // Do nothing.
    }

    /**
     * @see TrustedToken#destroy()
     */
    public synchronized void destroy()
    {
        // Marks the token as expired at once, whatever time is left. The token is not removed from
        // any map here.
        this.isDoomed = true;
    }

    /**
     * @see TrustedToken#getID()
     */
    public synchronized String getID()
    {
        return this.tokenId;
    }

    /**
     * @see TimedObject#isExpired()
     */
    public synchronized boolean isExpired()
    {
        boolean retval = false;
        if (this.isDoomed)
        {
            retval = true;
        }
        else
        {
            // Uses a strict greater-than, so a token is still valid at exactly validityTimeout
            // milliseconds.
            retval = (this.inactivityTimer.getElapsedTimeInMs() > this.validityTimeout);
        }

        return retval;
    }

    private boolean isDoomed;

    private final TimerImpl inactivityTimer;
    private final String tokenId;
    private final long validityTimeout;
}
