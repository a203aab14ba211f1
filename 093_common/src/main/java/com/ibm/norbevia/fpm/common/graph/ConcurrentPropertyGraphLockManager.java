/*
 * Forwards each lock call and count query to one ReadWriteCommitLock built over the master graph,
 * so every caller holding this manager works against that single lock.
 */
package com.ibm.norbevia.fpm.common.graph;

class ConcurrentPropertyGraphLockManager<K> implements ILockManager {
    // Members
    private final ReadWriteCommitLock graphLock;

    // Constructor
    public ConcurrentPropertyGraphLockManager(final IPropertyGraph<K> masterGraph) {
        graphLock = new ReadWriteCommitLock(masterGraph);
    }

    public void acquireReadLock() {
        graphLock.acquireReadLock();
    }

    public void releaseReadLock() {
        graphLock.releaseReadLock();
    }

    // Only acquires the write lock if no write lock is held yet
    public void acquireWriteLock() {
        // A write lock is requested only while getWriteLockCount() reports zero, so repeated calls
        // do not stack further write acquisitions on top of one already counted.
        if (graphLock.getWriteLockCount()==0) {
        	graphLock.acquireWriteLock();
        }
    }

    public void releaseWriteLock() {
    	graphLock.releaseWriteLock();
    }

    public void acquireCommitLock() {
    	graphLock.acquireCommitLock();
    }

    public void releaseCommitLock() {
    	graphLock.releaseCommitLock();
    }

    /**
     * The transaction manager calls this at the end of every commit and rollback to drop the locks
     * held for the ending transaction.
     */
    public void releaseAllLocks() {
    	graphLock.releaseAllLocks();
    }

    public int getReadLockCount() {
        return graphLock.getReadLockCount();
    }

    public int getWriteLockCount() {
        return graphLock.getWriteLockCount();
    }

    public int getCommitLockCount() {
        return graphLock.getCommitLockCount();
    }

    public int getTotalLockCount() {
        return graphLock.getTotalLockCount();
    }
}
