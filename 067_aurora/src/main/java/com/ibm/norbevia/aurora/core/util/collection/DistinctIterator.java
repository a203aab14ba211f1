/*
 * Yields each source element the first time it appears, with duplicates judged by equals and
 * hashCode through a HashSet. One element of lookahead is held, so hasNext makes no source call.
 */
package com.ibm.norbevia.aurora.core.util.collection;

import java.util.HashSet;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Set;

/**
 * Wrapper iterator that filters out duplicate elements
 */
public final class DistinctIterator<E> implements Iterator<E> {

  private final Iterator<E> mSource;
  /**
   * Grows by every distinct element returned and is never cleared, so memory follows the number of
   * distinct values.
   */
  private final Set<E>   mDistinctElements = new HashSet<E>();
  private E mNext;
  private boolean mHasNext;

  public DistinctIterator(Iterator<E> theSource) {
    mSource = theSource;
    // Reads ahead at construction. For a source a, b, a, c, the iterator yields a, b, c.
    mNext = fetchNext();
  }
  
  public boolean hasNext() {
    // A null element is returned like any other element.
    return mHasNext;
  }

  public E next() {

    if (!mHasNext) {
      throw new NoSuchElementException();
    }
    E aNext = mNext;
    mNext = fetchNext();
    return aNext;
  }

  public void remove() {
    throw new UnsupportedOperationException();
  }

  private E fetchNext() {
    while (mSource.hasNext()) {
      E n = mSource.next();
      if (mDistinctElements.add(n)) {
        mHasNext = true;
        return n;
      }
    }
    mHasNext = false;
    return null;
  }

}
