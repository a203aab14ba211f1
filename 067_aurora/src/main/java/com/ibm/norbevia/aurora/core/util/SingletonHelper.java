package com.ibm.norbevia.aurora.core.util;

import com.ibm.norbevia.aurora.api.exception.CoreMessageKeys;
import com.ibm.norbevia.aurora.api.exception.LocalizedRuntimeException;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Helper class for classes that have singleton semantics.<br>
 * <br>
 * Usage:<br>
 * <ul>
 * <li>Clients subclass this template class and provide the implementation of newInstance, initializeImpl, and
 * releaseImpl.
 * <li>The newInstance method allocates an instance of the singleton, without side effects. In particular the singleton
 * state should not be accessed by code executed in this method.
 * <li>The initialization code of the singleton instance is implemented in initializeImpl. Cycles are not allowed and an
 * error should be issued if a cycle is detected.
 * <li>The release code of the singleton instance is implemented in releaseImpl. It should release all resources owned
 * by the instance.
 * </ul>
 * Implementation:<br>
 * <ul>
 * <li>Lazy initialization of the singleton instance is performed when the getInstance method is first called. Note
 * that multiple calls to getInstance will result to the same instance being returned.
 * <li>The mInstance field is volatile in order to provide double checked locking in getInstance, that is, to ensure to
 * threads get a consistent the Singleton instance.
 *
 */
public abstract class SingletonHelper<T>
{
    private volatile T mInstance = null;
    private final Lock mInitLock = new ReentrantLock();
    private final AtomicBoolean mInitInProgress = new AtomicBoolean(false);

    /**
     * Get Singleton instance, performing lazy instantiation if necessary.<br>
     * <br>
     * Note: if a cycle occurs in the singleton references, a LocalizedRuntimeException is thrown with the following
     * message: "Recursive initialization detected for singleton."
     *
     * @return Singleton Instance the singleton instance
     */
    public final T getInstance()
    {
        return getInstance(false);
    }
    
    /**
     * Get Singleton instance, optionally performing lazy instantiation if necessary.<br>
     * <br>
     * Note: if a cycle occurs in the singleton references, a LocalizedRuntimeException is thrown with the following
     * message: "Recursive initialization detected for singleton."
     * 
     * @param noInit
     *            when true, do not perform lazy instantiation if singleton not yet instantiated
     * 
     * @return Singleton Instance the singleton instance, or null if it has not yet been instantiated and noInit is 
     * set to true
     */
    public final T getInstance(boolean noInit)
    {
        // Does not obtain lock in the common case (instance is initialized)
        // Note: the volatile local temp is needed in order ensure memory
        // consistency if intialization happens (otherwise if the local temp
        // field is removed, the semantics would be broken since another
        // thread might be reading mInstance at the same time that this
        // thread is writting to mInstance, without ensuring completion
        // of the intialization code (happen before relationship).
        T current = mInstance;
        if (null != current)
        {
            // The field is read once, so a concurrent releaseInstance cannot make this return null.
            return current;
        }
        
        if (noInit)
        {
            // caller does not want lazy instantiation, simply return the singleton instance which has not yet been initialized
            return null;
        }
        else
        {
            // When instance is not initialized, double check with lock
            T temp = null;
            mInitLock.lock();
            try
            {
                if (null != mInstance)
                {
                    // Singleton may have be initialized by the time the
                    // lock is obtained.
                    return mInstance;
                }
    
                // Initialize the singleton instance, performing cycle
                // check/prevention during the intialization phase.
                if (!mInitInProgress.compareAndSet(false, true))
                {
                    // Detected cycle
                    throw new LocalizedRuntimeException(
                        CoreMessageKeys.GEN_FoundInternalErrorParam,
                            "Recursive initialization detected for singleton.");
                }
    
                try
                {
                    temp = newInstance();
                    initializeImpl(temp);
                    // Published only after initializeImpl succeeds; on exception it stays null and
                    // a later call retries.
                    mInstance = temp;
                }
                finally
                {
                    // Reset even on failure so a later call is not misread as a cycle.
                    mInitInProgress.set(false);
                }
            }
            finally
            {
                mInitLock.unlock();
            }
            // Return the instance created above, not a reread of the field.
            return temp;
        }
    }

    /**
     * Release singleton instance (if it was initialized).
     */
    public final void releaseInstance()
    {
        T temp = null;
        mInitLock.lock();
        try
        {
            // Swapped under the lock so only one caller receives the instance to release.
            temp = mInstance;
            mInstance = null;
        }
        finally
        {
            mInitLock.unlock();
        }

        if (null != temp)
        {
            // Released outside the lock, so releaseImpl may use other singletons without blocking
            // getInstance.
            releaseImpl(temp);
        }
    }

    /**
     * Allocates a new instance of T, without side-effects<br>
     * <br>
     * Note: this method is called while holding internal object lock, so client should not attempt to trigger
     * (recursive) lazy initialization of Singleton<br>
     * <br>
     * Contract: initializer executes without side effect (do not access fields of singleton)
     *
     * @return T the newly allocated object (null not allowed)
     */
    protected abstract T newInstance();

    /**
     * Executes the initialization code. Once the newInstance method returns successfully, client code must execute the
     * rest of the implementation of the environment/context specific initialization.
     *
     * @param instance
     *            the allocated instance of this SingletonHelper
     */
    protected abstract void initializeImpl(T instance);

    /**
     * Executes the finalization code. Once this method returns, client code must not reference this SingletonHelper's
     * instance.<br>
     * <br>
     * Method should not be called more than once, but should take care of scenarios where object was not properly
     * initialized (or partially initialized).<br>
     * <br>
     * Contract: finalizer executes without side effect (do not access fields of singleton)
     *
     * @param instance
     *            the instance being released
     */
    protected abstract void releaseImpl(T instance);
}
