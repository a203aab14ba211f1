/*
 * Provides an Iterable with no elements; each iterator() call returns a new EmptyIterator.
 */
package com.ibm.norbevia.aurora.core.util.collection;

import java.util.Iterator;

/**
 * Iterable that generates empty iterator.
 * 
 */
public final class EmptyIterable<E> implements Iterable<E> {
  
  public EmptyIterable() {
  }
  
  public Iterator<E> iterator() {
    return new EmptyIterator<E>();
  }
 
}
