package com.ibm.norbevia.aurora.api.query.data;

/**
 * Always close the iterator, including when the traversal stops early.
 */
public interface IDataPointIterator
{
  /**
   * @return true if more data points remain
   */
  public boolean hasNext();
  
  /**
   * @return the next data point in super cube
   */
  public IDataPoint next();
  
  /**
   * close the iterator
   */
  public void close();
}
