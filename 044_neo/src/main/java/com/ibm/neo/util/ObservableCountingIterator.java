package com.ibm.neo.util;

import java.util.Iterator;

import org.apache.commons.lang.NullArgumentException;

/**
 * An iterator wrapper that provides notification while the elements are
 * iterated over, allowing an observer to track the progress of the iterator.
 * 
 * @param <T>	The element type returned by this iterator
 *
 */
public class ObservableCountingIterator<T>
	implements Iterator<T>
{
	
	private final Iterator<T>			mIterator;
	private final IIterationCountObserver	mObserver;
	
	/**
	 * -1 means notify on every next(). A positive n notifies each time the count reaches the next
	 * multiple of n. 0 and values below -1 are rejected.
	 */
	private final long	mMilestoneSize;
	
	private long	mNextMilestone;
	private long	mCurrentCount;
	private long	mLastCount;
	private boolean	mSentFinalNotification;
	
	public ObservableCountingIterator (Iterator<T> iterator, IIterationCountObserver observer)
	{
		this(iterator, observer, -1);
	}
	
	public ObservableCountingIterator (Iterator<T> iterator, IIterationCountObserver observer, long milestoneSize)
	{
		if (null == observer) {
			throw new NullArgumentException("observer");
		}
		else if ((milestoneSize == 0) || (milestoneSize < -1)) {
			throw new IllegalArgumentException("milestoneSize == 0 or < -1");
		}
		mIterator = iterator;
		mObserver = observer;
		mMilestoneSize = milestoneSize;
		if (milestoneSize == -1) {
			mNextMilestone = 0;
		}
		else {
			mNextMilestone = mMilestoneSize;
		}
		mCurrentCount = 0;
		mLastCount = 0;
		mSentFinalNotification = false;
	}
	
	@Override
	public boolean hasNext ()
	{
		boolean hasNext = mIterator.hasNext();
		// The final notification is sent once, when hasNext first returns false; stopping early
		// sends none. For n = 100 over 250 elements the calls are (100,100), (100,200), then final
		// (50,250). An empty iterator still gets (0,0).
		if (!hasNext && !mSentFinalNotification) {
			mSentFinalNotification = true;
			notifyObserverIfRequired(true);	// Final notification, sent only once
		}
		return hasNext;
	}
	
	@Override
	public T next ()
	{
		++mCurrentCount;
		T next = mIterator.next();
		notifyObserverIfRequired(false);
		return next;
	}
	
	@Override
	public void remove ()
	{
		mIterator.remove();
	}
	
	/**
	 * Notify the observer if this is the final notification, or if this is
	 * not a final notification, only notify if the milestone size is one or
	 * more and if this iteration has reached the next milestone
	 * 
	 * @param force	false if this may be a milestone notification; true
	 *                        if this is a final notification
	 */
	private void notifyObserverIfRequired (boolean force)
	{
		long count = mCurrentCount;
		// With -1 every next() notifies, so the final notification has a delta of 0.
		if ((mMilestoneSize < 1) || force) {
			mObserver.onIterationCountChanged(count - mLastCount, count);
			mLastCount = count;
		}
		else if (count >= mNextMilestone) {
			mNextMilestone = count + mMilestoneSize;
			mObserver.onIterationCountChanged(count - mLastCount, count);
			mLastCount = count;
		}
	}
	
	public interface IIterationCountObserver
	{
		public void onIterationCountChanged (long countDelta, long totalCount);
	}

}
