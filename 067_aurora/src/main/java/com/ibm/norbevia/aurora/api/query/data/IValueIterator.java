package com.ibm.norbevia.aurora.api.query.data;

import com.ibm.norbevia.aurora.api.model.value.IValue;

/**
 * Call close even when stopping early; reset lets the same iterator be reused.
 */
public interface IValueIterator
{
  public boolean hasNext();

  public IValue next();

  /**
   * Resets the iterator without creating a new one. This usually results
   * in better performance.
   */
  public void reset();
  
  /**
   * Call after all values have been exhausted or if the iterator isn't
   * being traversed all the way.
   */
  public void close();
}
