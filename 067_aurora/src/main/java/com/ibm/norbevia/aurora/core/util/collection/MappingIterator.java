package com.ibm.norbevia.aurora.core.util.collection;

import java.util.Iterator;

/**
 * Wrapper iterator that maps elements from one type to another on the fly
 */
public final class MappingIterator<U, V> implements Iterator<U> {

  private final Iterator<V> mSource;
  private final IMapper<U, V>  mMapper;

  public MappingIterator(Iterator<V> theSource, IMapper<U, V> theMapper) {

    mSource = theSource;
    mMapper = theMapper;
  }

  /**
   * Lazy and one to one: the element count matches the source and no look-ahead happens.
   */
  public boolean hasNext() {
    return mSource.hasNext();
  }

  public U next() {
    return mMapper.map(mSource.next());
  }
  
  public void remove() {
    // Removes the last source element mapped, if the source supports remove.
    mSource.remove();
  }

}
