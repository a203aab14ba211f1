package com.ibm.norbevia.aurora.core.util.collection;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * This is an optimized iterator to be used for cases where the size of the collection is 1
 * 
 */
public class SingletonIterator<E> implements Iterator<E> {

  private final E mSingleton;
  /**
   * A null element is still returned once, since the end is tracked by this flag, not by null.
   */
  private boolean mEndOfData = false;

  public SingletonIterator(E theSingleton) {
    mSingleton = theSingleton;
  }

  public boolean hasNext() {
    return !mEndOfData;
  }

  public E next() {

    // A second call throws, so exactly one element is ever returned.
    if (mEndOfData) {
      throw new NoSuchElementException();
    }

    mEndOfData = true;
    return mSingleton;
  }

  public void remove() {
    throw new UnsupportedOperationException();
  }

}
