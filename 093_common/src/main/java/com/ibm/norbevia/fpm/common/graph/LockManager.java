package com.ibm.norbevia.fpm.common.graph;

/**
 * Proxy for ReadWriteCommitLock that is used to manage the read, write, and commit locks
 * held on a graph.
 * 
 * @param <K>
 */
class LockManager<K> implements ILockManager
{
	/**
	 * Graph lock object.
	 */
	private final ReadWriteCommitLock graphLock;

	/**
	 * Creates a lock manager for the graph.
	 * 
	 * @param masterGraph  The graph to create a lock manager for.
	 */
	public LockManager(IVersionedPropertyGraph<K> masterGraph)
	{
		// Every call below delegates to this single lock built for the master graph.
		graphLock = new ReadWriteCommitLock(masterGraph);
	}
	
	/**
	 * Acquires a read lock for the current thread.
	 */
	@Override
	public void acquireReadLock()
	{
		graphLock.acquireReadLock();
	}

	/**
	 * Releases the read lock for the current thread.
	 */
	@Override
	public void releaseReadLock()
	{
		graphLock.releaseReadLock();
	}

	/**
	 * Acquires the write lock unless a write lock is already held.
	 */
	@Override
	public void acquireWriteLock()
	{
		// If we already hold a write lock then we can treat it as a reentrant lock.
		if(graphLock.getWriteLockCount() == 0)
		{
			// Acquire is skipped when the write count is already above zero. Release is not
			// guarded the same way, so pair releases with care.
			graphLock.acquireWriteLock();
		}
	}

	/**
	 * Releases the write lock for the current thread.
	 */
	@Override
	public void releaseWriteLock()
	{
		graphLock.releaseWriteLock();
	}

	/**
	 * Acquires the commit lock.
	 */
	@Override
	public void acquireCommitLock()
	{
		graphLock.acquireCommitLock();
	}

	/**
	 * Releases the commit lock.
	 */
	@Override
	public void releaseCommitLock()
	{
		graphLock.releaseCommitLock();
	}

	/**
	 * Releases any types of locks held.
	 */
	@Override
	public void releaseAllLocks()
	{
		// Releases read, write and commit locks in one call, for use in cleanup paths.
		graphLock.releaseAllLocks();
	}
	
	/**
	 * Gets the reference count for the number of read locks held by this lock.
	 * 
	 * @return The reference count for the number of read locks.
	 */
	@Override
	public int getReadLockCount()
	{
		return graphLock.getReadLockCount();
	}

	/**
	 * Gets the reference count for the number of write locks held by this lock.
	 * 
	 * @return The reference count for the number of write locks.
	 */
	@Override
	public int getWriteLockCount()
	{
		return graphLock.getWriteLockCount();
	}

	/**
	 * Gets the reference count for the number of commit locks held by this lock.
	 * 
	 * @return The reference count for the number of commit locks.
	 */
	@Override
	public int getCommitLockCount()
	{
		return graphLock.getCommitLockCount();
	}

	/**
	 * Gets the reference count for the number of total locks held by this lock.
	 * 
	 * @return The reference count for the number of total locks.
	 */
	@Override
	public int getTotalLockCount() {
		return graphLock.getTotalLockCount();
	}
}
