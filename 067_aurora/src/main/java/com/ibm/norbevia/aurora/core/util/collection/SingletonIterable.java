package com.ibm.norbevia.aurora.core.util.collection;

import java.util.Iterator;

/**
 * Iterable that generates an iterator that contains a single element.
 * 
 */
public class SingletonIterable<E> implements Iterable<E> {

  /**
   * The same element, possibly null, is handed out on every pass.
   */
  private final E mSingleton;

  public SingletonIterable(E theSingleton) {
    mSingleton = theSingleton;
  }

  public Iterator<E> iterator() {
    return new SingletonIterator<E>(mSingleton);
  }

}
