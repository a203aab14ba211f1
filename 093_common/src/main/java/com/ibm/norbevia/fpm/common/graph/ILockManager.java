package com.ibm.norbevia.fpm.common.graph;

/**
 * Read and write lock counts are per thread, so implementations must track which thread holds each
 * lock. DummyLockManager meets the contract with no-ops and counts that are always 0.
 */
public interface ILockManager {

	/**
	 * Acquires a read lock for this thread
	 */
	public void acquireReadLock();

	/**
	 * Releases a read lock for this thread
	 */
	public void releaseReadLock();

	/**
	 * Acquires a write lock for this thread
	 */
	public void acquireWriteLock();

	/**
	 * Releases a write lock for this thread
	 */
	public void releaseWriteLock();

	/**
	 * Acquires the commit lock
	 */
	public void acquireCommitLock();

	/**
	 * Releases the commit lock
	 */
	public void releaseCommitLock();

	/**
	 * Releases all locks
	 */
	public void releaseAllLocks();

	/**
	 * Gets the number of read locks currently held by this thread
	 * 
	 * @return the number of read locks currently held by this thread
	 */
	public int getReadLockCount();

	/**
	 * Gets the number of write locks currently held by this thread
	 * 
	 * @return the number of write locks currently held by this thread
	 */
	public int getWriteLockCount();

	/**
	 * Gets the number of commit locks currently held by this thread
	 * 
	 * @return the number of commit locks currently held by this thread
	 */
	public int getCommitLockCount();

	/**
	 * Count of locks of all kinds held by this thread. DummyLockManager returns 0 here, as it does
	 * for each kind.
	 */
	public int getTotalLockCount();

}
