/*
 * Lets a source be walked without repeats. Each iterator() call starts a new source iterator with
 * its own empty record of seen elements.
 */
package com.ibm.norbevia.aurora.core.util.collection;

import java.util.Iterator;

/**
 * Iterable that wraps source iterable into DistinctIterator.
 * 
 */
public final class DistinctIterable<E> implements Iterable<E> {

  private final Iterable<E> mSource;

  public DistinctIterable(Iterable<E> theSource) {

    mSource = theSource;
  }

  public Iterator<E> iterator() {

    return new DistinctIterator<E>(mSource.iterator());
  }

}
