package com.ibm.norbevia.aurora.core.util.collection;

/**
 * Utility interface to map object from one type to another
 */
public interface IMapper<U, V> {

  /**
   * Elements from the source dataset are fed here, so changing the mapper state will
   * have effect only on the following source elements
   */
  public U map(V ref);
}
