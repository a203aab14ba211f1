package com.ibm.neo.security.shiro;

import java.io.Serializable;

import org.apache.shiro.session.Session;
import org.apache.shiro.session.mgt.eis.JavaUuidSessionIdGenerator;

/**
 * Custom extension of a {@link SessionIdGenerator} that uses a threadlocal value before reverting
 * to the {@link JavaUuidSessionIdGenerator} implementation's method of generating ids.
 * 
 */
public class WASessionIdGenerator extends JavaUuidSessionIdGenerator
{
    private static final ThreadLocal<Serializable> LOCAL_SESSION_ID =
        new ThreadLocal<Serializable>();
    
    public static void setLocalSessionId(Serializable sessionId)
    {
        // Per thread: the id must be cleared after use, or a pooled thread reuses it for an
        // unrelated session.
        LOCAL_SESSION_ID.set(sessionId);
    }
    
    public static void clearLocalSessionId()
    {
        LOCAL_SESSION_ID.set(null);
    }
    
    /*
     * @see org.apache.shiro.session.mgt.eis.SessionIdGenerator#generateId(org.apache.shiro.session.Session)
     */
    @Override
    public Serializable generateId(Session session)
    {
        // A set thread-local id takes precedence; otherwise a random UUID is generated.
        Serializable sessionId = LOCAL_SESSION_ID.get();
        if (null == sessionId)
        {
            sessionId = super.generateId(session);
        }
        return sessionId;
    }
}
