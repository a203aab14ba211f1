/*
 * Keeps registered sessions alive by touching them every five minutes from one background thread.
 * Callers register either a Session directly or a Subject, whose current session is looked up
 * again on each pass. The singleton owns the scheduler and both queues, and any thread may change
 * the queues while a pass is running. An entry leaves its queue when stopKeepAlive is called, when
 * touching it fails, or, for a subject, when no session is attached any more.
 */
package com.ibm.neo.security.shiro;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import org.apache.shiro.session.Session;
import org.apache.shiro.subject.Subject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Helper class for triggering session timeout update of sessions that are still in use.
 *
 */
public class SessionKeepAliveHelper
{
    /**
     * 300 seconds, used both as the first delay and as the gap between the end of one pass and the
     * start of the next.
     */
    private static final long WAKEUP_SECONDS = 60*5;

    private static final Logger LOGGER = LoggerFactory.getLogger(SessionKeepAliveHelper.class);
    
    private static final SessionKeepAliveHelper INSTANCE = new SessionKeepAliveHelper();
    
    public static SessionKeepAliveHelper getInstance()
    {
        return INSTANCE;
    }
    
    private final ScheduledExecutorService mExecutor;
    
    private final ConcurrentLinkedQueue<Session> mSessions;
    private final ConcurrentLinkedQueue<Subject> mSubjects;
    
    /**
     * Create a new {@link SessionKeepAliveHelper} instance.
     */
    private SessionKeepAliveHelper()
    {
        mSessions = new ConcurrentLinkedQueue<Session>();
        mSubjects = new ConcurrentLinkedQueue<Subject>();
        // A single daemon thread, so the keep-alive timer never holds the JVM open at shutdown.
        mExecutor = Executors.newScheduledThreadPool(1, new ThreadFactory(){
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r);
                t.setDaemon(true);
                t.setName("SessionKeepAlive");
                return t;
            }
        });
        mExecutor.scheduleWithFixedDelay(
            new Runnable(){
                @Override
                public void run() {
                    touchSessions();
                }
            }, WAKEUP_SECONDS, WAKEUP_SECONDS, TimeUnit.SECONDS);
    }
    
    public void startKeepAlive(Session _session)
    {
        // Duplicates are kept: a session added twice needs two stopKeepAlive calls, since remove
        // drops only one equal entry.
        mSessions.add(_session);
    }

    public void stopKeepAlive(Session _session)
    {
        mSessions.remove(_session);
    }

    public void startKeepAlive(Subject _subject)
    {
        mSubjects.add(_subject);
    }

    public void stopKeepAlive(Subject _subject)
    {
        mSubjects.remove(_subject);
    }

    private void touchSessions()
    {
        // The queue iterator is weakly consistent, so removing the current entry inside the loop
        // is allowed and raises no ConcurrentModificationException.
        for (Session s : mSessions)
        {
            LOGGER.debug("Renewing session id {}", s.getId());

            try
            {
                s.touch();
            }
            catch (Exception ex)
            {
                LOGGER.error("Failed to renew session", ex);
                mSessions.remove(s);
            }
        }

        for (Subject s : mSubjects)
        {
            try
            {
                // getSession(false) never creates a session, so a subject whose session is gone is
                // dropped rather than given a new one.
                Session session = s.getSession(false);
                if (null != session)
                {
                    LOGGER.debug("Renewing session id {}", session.getId());
                    session.touch();
                }
                else
                {
                    // there is no session attached to the subject....prune it
                    mSubjects.remove(s);
                }
            }
            catch (Exception ex)
            {
                LOGGER.error("Failed to renew session", ex);
                mSubjects.remove(s);
            }
        }
    }
}
