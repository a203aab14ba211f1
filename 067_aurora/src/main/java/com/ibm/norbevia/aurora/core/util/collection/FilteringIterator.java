/*
 * Yields the source elements that pass the filter, in source order. The next passing element is
 * kept in mNext, and mHasNext marks whether one exists.
 */
package com.ibm.norbevia.aurora.core.util.collection;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Wrapper iterator that filters out some elements
 */
public final class FilteringIterator<E> implements Iterator<E> {

  private final Iterator<E> mSource;
  private final IFilter<E>  mFilter;
  private E mNext;
  private boolean mHasNext;

  public FilteringIterator(Iterator<E> theSource, IFilter<E> theFilter) {
    mSource = theSource;
    mFilter = theFilter;
    // The filter already runs here, on source elements up to the first that passes, before any
    // hasNext call.
    mNext = fetchNext();
  }
  
  public boolean hasNext() {
    // A null that passes the filter is returned like any other element.
    return mHasNext;
  }

  public E next() {

    if (!mHasNext) {
      throw new NoSuchElementException();
    }
    E tmp = mNext;
    // Fetching before returning keeps the lookahead valid for the following hasNext call.
    mNext = fetchNext();
    return tmp;
  }

  public void remove() {
    throw new UnsupportedOperationException();
  }

  private E fetchNext() {
    while (mSource.hasNext()) {
      E n = mSource.next();
      if (mFilter.passes(n)) {
        mHasNext = true;
        return n;
      }
    }
    mHasNext = false;
    return null;
  }

}
