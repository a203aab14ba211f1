/*
 * Satisfies the lock manager contract without any locking: every acquire and release call returns
 * at once with no effect, and every count reports zero.
 */
package com.ibm.norbevia.fpm.common.graph;

public class DummyLockManager implements ILockManager {

	@Override
	public void acquireReadLock() {
	
	}

	@Override
	public void releaseReadLock() {
	
	}

	@Override
	public void acquireWriteLock() {

	}

	@Override
	public void releaseWriteLock() {

	}

	@Override
	public void acquireCommitLock() {
	
	}

	@Override
	public void releaseCommitLock() {

	}

	@Override
	public void releaseAllLocks() {
		
	}

	@Override
	public int getReadLockCount() {
		return 0;
	}

	@Override
	public int getWriteLockCount() {
		return 0;
	}

	@Override
	public int getCommitLockCount() {
		return 0;
	}

	@Override
	public int getTotalLockCount() {
		// Stays zero even after acquire calls, because no acquisitions are recorded anywhere.
		return 0;
	}

}
