package com.ibm.neo.util;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Wraps an iterator and ensures that it terminates when a limit on the number of elements returned is reached.
 */
public class CappedIterator<T> implements Iterator<T> {
    private final Iterator<T> mIterator;
    private final long mLimit;
    private long mCurrentCount;

    /**
     * Create a {@link CappedIterator}.
     * 
     * @param iterator The iterator being wrapped.
     * @param limit The maximum limit of elements to return, or Long.MAX_VALUE for no limit.
     */
    public CappedIterator(Iterator<T> iterator, long limit) {
        // A limit of 0 gives an iterator that is empty from the start.
        if (limit < 0) {
            throw new IllegalArgumentException("limit cannot be negative.");
        }
        mIterator = iterator;
        mLimit = limit;
        mCurrentCount = 0;
    }

    @Override
    public boolean hasNext() {
        // Once the cap is reached the wrapped iterator is no longer consulted, so its remaining
        // elements are left unread.
        if (mCurrentCount >= mLimit) {
            return false;
        }
        return mIterator.hasNext();
    }

    @Override
    public T next() {
        if (mCurrentCount >= mLimit) {
            throw new NoSuchElementException();
        }
        T next = mIterator.next();
        mCurrentCount++;
        return next;
    }

    @Override
    public void remove() {
        mIterator.remove();
    }

    /**
     * Indicates whether this iterator has run out of elements because it has reached the capped limit.
     * @return true if it has reached the limit, false otherwise.
     */
    public boolean hasReachedLimit() {
        // True whenever the count has hit the cap, even if the wrapped iterator had nothing left.
        return (mCurrentCount >= mLimit);
    }
}
