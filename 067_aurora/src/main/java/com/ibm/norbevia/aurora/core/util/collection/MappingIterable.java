/*
 * Presents a source as a sequence of mapped values. Each iterator() call starts a new source
 * iterator, and all of them share one mapper, so its state carries across them.
 */
package com.ibm.norbevia.aurora.core.util.collection;

import java.util.Iterator;

/**
 * Iterable that wraps source iterable in an MappingIterator
 */
public final class MappingIterable<U, V> implements Iterable<U> {

  private final Iterable<V> mSource;
  private final IMapper<U, V>  mMapper;

  public MappingIterable(Iterable<V> theSource, IMapper<U, V> theMapper) {

    mSource = theSource;
    mMapper = theMapper;
  }

  public Iterator<U> iterator() {

    return new MappingIterator<U, V>(mSource.iterator(), mMapper);
  }

}
