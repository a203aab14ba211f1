/*
 * An iterator that is always exhausted: hasNext is false, next throws NoSuchElementException, and
 * remove is unsupported.
 */
package com.ibm.norbevia.aurora.core.util.collection;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * An iterator over no elements.
 */
public class EmptyIterator<E> implements Iterator<E> {

  public boolean hasNext() {
    return false;
  }

  public E next() {
    throw new NoSuchElementException();
  }

  public void remove() {
    throw new UnsupportedOperationException();
  }
}
