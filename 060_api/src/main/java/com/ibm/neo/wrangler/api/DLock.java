package com.ibm.neo.wrangler.api;

import java.util.concurrent.TimeUnit;

/**
 * A distributed lock is a mutex that spans multiple processes
 * <p>
 * Note: Once created, other distributed locks will be able to discover the
 * existence of the lock which can be used to know when all participants have
 * finished executing.
 * 
 * <pre>
 * DLock lock = WranglerService.getInstance().getDLock("/testpath");
 * try {
 *     lock.acquire();
 *     try {
 *         // Perform lock-only operations
 *     } finally {
 *         lock.release();
 *     }
 * } catch (Exception ex) {
 *     // Handle exceptions
 * }
 * </pre>
 * 
 * @see WranglerService#getDLock(String)
 */
public interface DLock {

    /**
     * @return true if this lock is acquired
     */
    public boolean isHeld();

    /**
     * Acquires the lock. Waits if necessary until lock became available.
     */
    public void acquire() throws WranglerException, InterruptedException;

    /**
     * Acquires the lock only if it is free at the time of invocation.
     * 
     * @return true if the lock was acquired. false otherwise.
     */
    public boolean tryAcquire() throws WranglerException;

    /**
     * Acquires the lock if it is free within the given wait time and the
     * current thread has not been {@linkplain Thread#interrupt interrupted}.
     * 
     * @param time the maximum time to wait for the lock
     * @param unit the time unit of the time argument
     * @return true if the lock was acquired or false if the waiting time
     *         elapsed before the lock was acquired
     */
    public boolean tryAcquire(long time, TimeUnit unit)
            throws WranglerException, InterruptedException;

    /**
     * Releases the lock.
     */
    public void release() throws WranglerException;
}
