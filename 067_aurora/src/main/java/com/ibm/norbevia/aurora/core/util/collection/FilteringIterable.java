/*
 * Wraps a source so that iteration yields only the elements the filter passes. Each iterator()
 * call starts a new source iterator, and all of them share the same filter instance.
 */
package com.ibm.norbevia.aurora.core.util.collection;

import java.util.Iterator;

/**
 * Iterable that wraps source iterable in FilteringIterator.
 * 
 */
public final class FilteringIterable<E> implements Iterable<E> {

  private final Iterable<E> mSource;
  private final IFilter<E>  mFilter;

  public FilteringIterable(Iterable<E> theSource, IFilter<E> theFilter) {

    mSource = theSource;
    mFilter = theFilter;
  }

  public Iterator<E> iterator() {

    return new FilteringIterator<E>(mSource.iterator(), mFilter);
  }

}
