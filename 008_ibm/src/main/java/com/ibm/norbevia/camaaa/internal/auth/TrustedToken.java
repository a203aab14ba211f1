package com.ibm.norbevia.camaaa.internal.auth;

import com.ibm.norbevia.camaaa.internal.common.util.TimedObject;

/**
 * Interface that exposes methods available on TrustedTokens.
 */
public interface TrustedToken extends TimedObject
{
    /**
     * Destroy the trusted token object.
     * 
     * Thread safety: Implementations must be synchronized.
     */
    public void destroy();

    /**
     * Get the trusted token ID.
     * 
     * Thread safety: Implementations must be synchronized.
     */
    public String getID();
}
