/*
 * Yields the elements of its iterators one after another, with mIndex pointing at the iterator
 * currently being drained.
 */
package com.ibm.norbevia.aurora.core.util.collection;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterator that wraps multiple iterators
 */
public final class UnionIterator<E> implements Iterator<E> {

  private final Iterator<E>[] mIterators;  
  private int mIndex = 0;
  private boolean mNextCalled = false;

  public UnionIterator(Iterator<E>... theIterators) {

    mIterators = theIterators;
  }

  public boolean hasNext() {
    // Skips exhausted iterators for good by advancing mIndex. With no iterators at all, hasNext is
    // false at once.
    while (mIndex < mIterators.length) {
      if (mIterators[mIndex].hasNext()) {
        return true;
      }
      ++mIndex;
    }
    return false;
  }

  public E next() {
    
    if(!hasNext()) {
      throw new NoSuchElementException();
    }
    
    mNextCalled = true;
    return mIterators[mIndex].next();
  }

  public void remove() {
    // remove is allowed once per next call; the flag is cleared after the call is passed to the
    // iterator at mIndex.
    if (!mNextCalled) {
      throw new IllegalStateException("next was not called");
    }
    mIterators[mIndex].remove();
    mNextCalled = false;
  }

}
