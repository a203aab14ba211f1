package com.ibm.norbevia.aurora.api.query.data;

import com.ibm.norbevia.aurora.api.model.value.IValue;

public interface IValueTupleIterator
{
  public boolean hasNext();

  /**
   * @return Returns the same reference so you must copy it if you want to keep it
   */
  public IValue[] next();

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
