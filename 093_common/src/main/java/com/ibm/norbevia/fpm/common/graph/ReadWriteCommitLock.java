package com.ibm.norbevia.fpm.common.graph;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Iterator;

/**
 * This is used for transaction multi-threaded support. It provides a mechanism for locking the whole graph.
 * Different methods are provided for multiple transactions to read, write or commit in serial or parallel.
 * Re-entrant locking is supported so long as the thread is not attempting to upgrade a read lock to write lock etc.
 * In those cases, an {@link UnsupportedOperationException} is thrown
 * This method of locking has the advantage of low overhead, in that no explicit node locking is performed, however it has the 
 * disadvantage that no other thread may commit a transaction while a read or write lock is held.
 */
public class ReadWriteCommitLock 
{
	/**
	 * Used to keep track of who is waiting and for what
	 */
	private static class BlockedThreadInfo
	{
		/**
		 * The thread that builds this record is always the one about to wait, so th identifies the
		 * waiter that a later release interrupts.
		 */
		final Thread th = Thread.currentThread();
		final LockType lockType;
		final ThreadLockCounts lockCounts;
		/**
		 * Wall clock time in milliseconds, printed by dumpState to show how long a thread has been
		 * waiting.
		 */
		final long blockedSince;		
		BlockedThreadInfo(LockType lockType, ThreadLockCounts lockCounts) 
		{
			// make sure that the lock counts are for this thread
			assert(th == lockCounts.th);
			this.lockType = lockType;
			this.lockCounts = lockCounts;
			this.blockedSince = System.currentTimeMillis();
		}
		
		
	}
	
	/**
	 * Per-thread counts of held locks. A thread may hold several of each kind, so the totals of
	 * all threads add up to the lock-wide counts.
	 */
	private static class ThreadLockCounts
	{
		final Thread th;
		int readCount = 0;
		int writeCount = 0;
		int commitCount = 0;
		
		ThreadLockCounts(Thread th) 
		{
			this.th = th;
		}
		
		/**
		 * When this reaches zero the thread holds nothing and its entry is removed from
		 * threadLockCounts.
		 */
		int getTotalLockCount()
		{
			return this.readCount + this.writeCount + this.commitCount;
		}
	}
	
	
	private enum LockType 
	{READ,WRITE,COMMIT}
	
	
	/**
	 * Used only by toString and dumpState.
	 */
	private final Object lockedObject;
	private int readCount = 0;
	private int writeCount = 0;
	private int commitCount = 0;
	
	/**
	 * Waiters are added at the front and released from the back, so the longest waiting thread is
	 * woken first.
	 */
	private final ArrayDeque<BlockedThreadInfo> blockedThreads = new ArrayDeque<>();
	/**
	 * Holds an entry only for threads that hold at least one lock. A thread that is only waiting
	 * has no entry here.
	 */
	private final HashMap<Thread, ThreadLockCounts> threadLockCounts = new HashMap<>();
		
	/**
	 * Constructor
	 * @param objectToLock for debugging purposes
	 */
	ReadWriteCommitLock(Object objectToLock)
	{
		this.lockedObject = objectToLock;
	}
	
	
	synchronized void acquireReadLock()
	{
		Thread th = Thread.currentThread();
		ThreadLockCounts tlc = threadLockCounts.get(th);
		if (tlc == null)
		{
			// The new counts object is stored only after the lock is granted, so a blocked thread
			// never appears as a holder.
			tlc = new ThreadLockCounts(th);
		}
		boolean interrupted = false;
		// make sure that no-one else is committing
		while(commitCount > tlc.commitCount)
		{
			// record that this thread is waiting for the commit locks to be released
			BlockedThreadInfo blockedThread = new BlockedThreadInfo(LockType.READ,tlc);
			// Waiters are woken by interrupt rather than notify. After waking, the loop condition
			// is checked again, and the thread queues a fresh record if it must keep waiting.
			blockedThreads.addFirst(blockedThread);
			try 
			{
				wait();
			} 
			catch (InterruptedException e)
			{
				// a release dequeues the record first, so one still queued means other code
				// interrupted: drop it, as the loop queues a fresh one, and keep the interrupt
				interrupted |= blockedThreads.remove(blockedThread);
			}
		}
		if (interrupted)
		{
			th.interrupt();
		}
		// lock was granted
		readCount++;
		tlc.readCount++;
		// Putting the same object again is harmless for a re-entrant thread and registers a
		// first-time holder.
		threadLockCounts.put(th,tlc);
	}
	
	synchronized void releaseReadLock()
	{
		Thread th = Thread.currentThread();
		ThreadLockCounts tlc = threadLockCounts.get(th);
		if (tlc == null)
		{
			throw new IllegalStateException("Failed to find ThreadLockCounts object for thread: "+th);
		}
		if (tlc.readCount == 0)
		{
			throw new IllegalStateException("Current thread does not have any read locks");
		}
		// release the lock
		readCount--;
		tlc.readCount--;
		// A waiter is woken only when this thread drops its last lock. Partial releases of nested
		// locks wake nobody.
		if (tlc.getTotalLockCount() == 0)
		{
			// if there are no further interests in the lock, remove the TL object
			threadLockCounts.remove(th);
			if (blockedThreads.size() > 0)
			{
				// Only one waiter is woken per full release. If it still cannot proceed, it queues
				// again.
				BlockedThreadInfo blockedThread = blockedThreads.removeLast();
				// interrupt thread to re-evaluate it's change for grab the lock
				blockedThread.th.interrupt();
			}
		}
	}
	
	synchronized void acquireWriteLock()
	{
		Thread th = Thread.currentThread();
		ThreadLockCounts tlc = threadLockCounts.get(th);
		if (tlc == null)
		{
			tlc = new ThreadLockCounts(th);
		}
		// Holding every current read lock means this thread would deadlock waiting for its own
		// readers, so it fails fast. If other threads also hold read locks, the counts differ and
		// the call proceeds.
		if ((readCount > 0) && (readCount == tlc.readCount))
		{
			throw new UnsupportedOperationException("Cannot upgrade the lock from read to write");
		}
		// Readers do not block writers. Only another thread's write or commit lock does. The
		// own-count comparison lets the same thread re-enter.
		boolean interrupted = false;
		while((commitCount > tlc.commitCount) || (writeCount > tlc.writeCount))
		{
			BlockedThreadInfo blockedThread = new BlockedThreadInfo(LockType.WRITE,tlc);
			blockedThreads.addFirst(blockedThread);
			try 
			{
				wait();
			} 
			catch (InterruptedException e)
			{
				// a release dequeues the record first, so one still queued means other code
				// interrupted: drop it, as the loop queues a fresh one, and keep the interrupt
				interrupted |= blockedThreads.remove(blockedThread);
			}			
		}
		if (interrupted)
		{
			th.interrupt();
		}
		writeCount++;
		tlc.writeCount++;
		threadLockCounts.put(th,tlc);
	}
	
	synchronized void releaseWriteLock()
	{
		Thread th = Thread.currentThread();
		ThreadLockCounts tlc = threadLockCounts.get(th);
		if (tlc == null)
		{
			throw new IllegalStateException("Failed to find ThreadLockCounts object for thread: "+th);
		}
		if (tlc.writeCount == 0)
		{
			throw new IllegalStateException("Current thread does not have any write locks");
		}
		writeCount--;
		tlc.writeCount--;
		if (tlc.getTotalLockCount() == 0)
		{
			// if there are no further interests in the lock, remove the TL object
			threadLockCounts.remove(th);
			if (blockedThreads.size() > 0)
			{
				BlockedThreadInfo blockedThread = blockedThreads.removeLast();
				// interrupt thread to re-evaluate it's change for grab the lock
				blockedThread.th.interrupt();
			}
		}
	}
	
	synchronized void acquireCommitLock()
	{
		Thread th = Thread.currentThread();
		ThreadLockCounts tlc = threadLockCounts.get(th);
		if (tlc == null)
		{
			tlc = new ThreadLockCounts(th);
		}
		// do not allow upgrading from read to commit
		if (tlc.readCount > 0)
		{
			throw new UnsupportedOperationException("Cannot upgrade the lock from read to commit");
		}
		// A commit waits until no other thread holds any kind of lock. Example: with readCount=3
		// and tlc.readCount=0, it waits for all three readers.
		boolean interrupted = false;
		while((commitCount > tlc.commitCount) || 
				(writeCount > tlc.writeCount) || 
				(readCount > tlc.readCount))
		{
			BlockedThreadInfo blockedThread = new BlockedThreadInfo(LockType.COMMIT,tlc);
			blockedThreads.addFirst(blockedThread);
			// wait for some one to release some locks
			try 
			{
				wait();
			} 
			catch (InterruptedException e)
			{
				// a release dequeues the record first, so one still queued means other code
				// interrupted: drop it, as the loop queues a fresh one, and keep the interrupt
				interrupted |= blockedThreads.remove(blockedThread);
			}			
		}
		if (interrupted)
		{
			th.interrupt();
		}
		commitCount++;
		tlc.commitCount++;
		threadLockCounts.put(th,tlc);
	}
	
	synchronized void releaseCommitLock()
	{
		Thread th = Thread.currentThread();
		ThreadLockCounts tlc = threadLockCounts.get(th);
		if (tlc == null)
		{
			throw new IllegalStateException("Failed to find ThreadLockCounts object for thread: "+th);
		}
		if (tlc.commitCount == 0)
		{
			throw new IllegalStateException("Current transaction does not have any commit locks");
		}
		commitCount--;
		tlc.commitCount--;
		if (tlc.getTotalLockCount() == 0)
		{
			// if there are no further interests in the lock, remove the TL object
			threadLockCounts.remove(th);
			if (blockedThreads.size() > 0)
			{
				BlockedThreadInfo blockedThread = blockedThreads.removeLast();
				// interrupt thread to re-evaluate it's change for grab the lock
				blockedThread.th.interrupt();
			}
		}
	}
	
	
	/**
	 * This is invoked to release all locks for the current thread
	 * This method IS NOT safe!!  It should only be called when it is known to be safe (eg when a lock is acquired but an attempt to acquire fails)
	 */
	public synchronized void releaseAllLocks()
	{
		Thread th = Thread.currentThread();
		ThreadLockCounts tlc = threadLockCounts.get(th);
		if (tlc==null)
		{
			return;
		}
		// The thread's counts are subtracted from the totals, so the lock-wide counts stay equal
		// to the sum of all holders.
		readCount-=tlc.readCount;
		writeCount -= tlc.writeCount;
		commitCount -= tlc.commitCount;
		
		// now clear up the ThreadLockCount numbers
		tlc.readCount = 0;
		tlc.writeCount = 0;
		tlc.commitCount = 0;

		// if there are no further interests in the lock, remove the TL object
		threadLockCounts.remove(th);
		// One waiter is woken even if this thread held nothing before the call; an absent entry
		// returns earlier.
		if (blockedThreads.size() > 0)
		{
			BlockedThreadInfo blockedThread = blockedThreads.removeLast();
			// interrupt thread to re-evaluate it's change for grab the lock
			blockedThread.th.interrupt();
		}
	}
	
	
	/**
	 * Reports only the current thread's holdings, not the lock-wide total. It returns 0 for a
	 * thread holding nothing.
	 */
	public synchronized int getReadLockCount()
	{
		Thread th = Thread.currentThread();
		ThreadLockCounts tlc = threadLockCounts.get(th);
		return ((tlc!=null)?(tlc.readCount):0);
	}
	
	public synchronized int getWriteLockCount()
	{
		Thread th = Thread.currentThread();
		ThreadLockCounts tlc = threadLockCounts.get(th);
		return ((tlc!=null)?(tlc.writeCount):0);
	}
	
	public synchronized int getCommitLockCount()
	{
		Thread th = Thread.currentThread();
		ThreadLockCounts tlc = threadLockCounts.get(th);
		return ((tlc!=null)?(tlc.commitCount):0);
		
	}

	public synchronized int getTotalLockCount()
	{
		Thread th = Thread.currentThread();
		ThreadLockCounts tlc = threadLockCounts.get(th);
		return ((tlc!=null)?(tlc.getTotalLockCount()):0);
	}

	
	
	
	/**
	 * This is used for debugging purposes. Prints to standard out.
	 */
	public synchronized void dumpState()
	{
		System.out.println(this.toString());
		System.out.println("Total lock count:");
		System.out.println("\t readCount="+this.readCount);
		System.out.println("\t writeCount="+this.writeCount);
		System.out.println("\t commitCount="+this.commitCount);
		System.out.println("Blocked threads:");
		Iterator<BlockedThreadInfo> iter1 = blockedThreads.iterator();
		while (iter1.hasNext())
		{
			BlockedThreadInfo blockedThread = iter1.next();
			System.out.print("\t "+blockedThread.th+"(r="+blockedThread.lockCounts.readCount+" w="+blockedThread.lockCounts.writeCount+" c="+blockedThread.lockCounts.commitCount+") waits for "+blockedThread.lockType+" since "+blockedThread.blockedSince);
			if (iter1.hasNext())
			{
				System.out.print(",");
			}
			else
			{
				System.out.println();
			}
		}
		
		System.out.println("Locking threads:");
		Iterator<ThreadLockCounts> iter2 = threadLockCounts.values().iterator();
		while (iter2.hasNext())
		{
			ThreadLockCounts lockingThread = iter2.next();
			System.out.println("\t "+lockingThread.th+"(r="+lockingThread.readCount+" w="+lockingThread.writeCount+" c="+lockingThread.commitCount+")");
		}
	}
	
	
	
	@Override
	public String toString()
	{
		// Throws NullPointerException if the constructor was given null.
		return "ReadWriteCommitLock for: "+this.lockedObject.toString();
	}
}
