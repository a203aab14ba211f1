package com.ibm.bi.platform.moser.core.cm.kerberos;

import com.ibm.bi.platform.moser.core.utils.LoggerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * A recycling pool of objects, backed by concurrent queues.
 *
 * @param <T> the type of the pooled objects
 */
public class ObjectPool<T> {

	private final int      size;
	private final Queue<T> availableRecords;
	private final Queue<T> borrowedRecords;

	/**
	 * A pool that expands automatically.
	 */
	public ObjectPool() {
		this(0);
	}

	/**
	 * A pool with a maximum size (ie. if more than {@code size} objects are returned,
	 * all but the first {@code size} will simply be discarded).
	 * @param maxSize maximum pool size (0 = no maximum)
	 */
	public ObjectPool(int maxSize) {
		size = maxSize;
		availableRecords = new ConcurrentLinkedQueue<T>();
		borrowedRecords  = new ConcurrentLinkedQueue<T>();
	}

	/**
	 * Returns an object from the pool, removing it from the pool. The caller
	 * should return ("{@link #add(Object)}") the object when they are done
	 * with it, so that it can be reused without creating a new object.
	 * 
	 * @return the object stored in the pool (or {@code null}, if the pool is empty)
	 */
	public T borrow() {
		// The empty check and remove are not atomic; another thread may empty the queue in
		// between, which surfaces as NoSuchElementException and is treated as empty.
		if (availableRecords.isEmpty()) {
			return null;
		}
		try {
			T record = availableRecords.remove();
		    borrowedRecords.add(record);
			return record;
		} catch (NoSuchElementException e) {
			LoggerAdapter.error(ObjectPool.class,e.getLocalizedMessage(),e);
			return null;
		}
	}

	/**
	 * Add a record to the pool.
	 */
	public void add(T record) {
		returnTo(record);
	}

	/**
	 * Returns the object into the pool.
	 * If the pool is full, then the object will not be added and will  eventually be garbage collected, as it should.
	 * @param record the object to be added to the pool
	 */
	public void returnTo(T record) {
		if (record != null) {
			// Removal uses equals(), so an equal object can clear another borrowed entry; objects
			// never borrowed are just added.
			borrowedRecords.remove(record);
			// The size check and add are separate steps, so concurrent returns can push the pool
			// slightly past maxSize.
			if ( size == 0 || availableRecords.size() < size) {
				availableRecords.add(record);
			}
		}
	}
	
	/**
	 * Returns all available and borrowed records and empties the pool. Note that the caller will be getting their hands on
	 * the objects and presumably doing something with them. If the caller changes their mind and returns objects
	 * to us using the {@link #add(Object)} or {@link #returnTo(Object)} methods, the objects will simply be re-added to this class.
	 * 
	 * @return list of records currently in the pool
	 */
	public List<T> release() {
		List<T> ans = new ArrayList<T>();
		ans.addAll(availableRecords);
		ans.addAll(borrowedRecords);
		availableRecords.clear();
		borrowedRecords.clear();
		return ans;
	}

	/**
	 * Counts only available objects, not borrowed ones; ConcurrentLinkedQueue.size() walks the
	 * whole queue.
	 */
	public int size() {
		return availableRecords.size();
	}
	
	public int borrowedSize() {
		return borrowedRecords.size();
	}
	
	
}
