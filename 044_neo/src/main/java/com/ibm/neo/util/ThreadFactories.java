/*
 * Builds ThreadFactory instances that name each thread with a fixed prefix plus a counter, and set
 * its daemon flag, thread group and uncaught-exception handler. The shorter create overloads fill
 * the missing arguments with false or null. Each call returns a new factory, so thread numbering
 * is never shared between factories.
 */
package com.ibm.neo.util;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Helper class to produce threads; suppliments the ThreadFactory class that is part of the core libraries.
 */
public final class ThreadFactories
{
    private ThreadFactories()
    {
    }
    
    public static ThreadFactory create(String namePrefix, boolean isDaemon, ThreadGroup group, Thread.UncaughtExceptionHandler defaultHandler)
    {
        return new ThreadFactoryImpl(namePrefix, isDaemon, group, defaultHandler);
    }
    
    
    public static ThreadFactory create(String namePrefix, boolean isDaemon, ThreadGroup group)
    {
        return new ThreadFactoryImpl(namePrefix, isDaemon, group, null);
    }
    
    
    public static ThreadFactory create(String namePrefix, boolean isDaemon)
    {
        return new ThreadFactoryImpl(namePrefix, isDaemon, null, null);
    }
    
    
    public static ThreadFactory create(String namePrefix)
    {
        return new ThreadFactoryImpl(namePrefix, false, null, null);
    }
    
    
    
    /**
     * Creates threads named with a prefix followed by a running counter.
     */
    private final static class ThreadFactoryImpl implements ThreadFactory
    {
        ThreadFactoryImpl(String namePrefix, boolean isDaemon, ThreadGroup group, Thread.UncaughtExceptionHandler defaultHandler)
        {
            mNamePrefix = namePrefix;
            mDaemon = isDaemon;
            mGroup = group;
            mDefaultHandler = defaultHandler;
        }
        
        @Override
        public Thread newThread(Runnable r)
        {
            // With a null group, Thread picks the group itself, normally the group of the thread
            // calling newThread.
            Thread t = new Thread(mGroup, r, newName());
            
            t.setDaemon(mDaemon);
            // A null handler gives the thread no handler of its own, so its thread group handles
            // uncaught exceptions.
            t.setUncaughtExceptionHandler(mDefaultHandler);
            
            return t;
        }
        
        private String newName()
        {
            // The counter is incremented before use, so a prefix of "worker-" yields "worker-1",
            // then "worker-2". No separator is added.
            return mNamePrefix + Integer.toString( mCounter.incrementAndGet() );
        }
        
        private final String mNamePrefix;
        private final boolean mDaemon;
        private final ThreadGroup mGroup;
        private final Thread.UncaughtExceptionHandler mDefaultHandler;
        /**
         * The atomic increment keeps names distinct when several threads call newThread at once.
         */
        private final AtomicInteger mCounter = new AtomicInteger(0);
    }
}
