package com.ibm.norbevia.aurora.core.util.collection;

/**
 * A predicate used by FilteringIterator and Filters to keep or drop elements.
 */
public interface IFilter<E> {

  /**
   * Returns if the object passes the filter
   * 
   * @param theObj
   *          Object to be filtered
   * @return True if theObj passes the filter
   */
  public boolean passes(E theObj);
}
