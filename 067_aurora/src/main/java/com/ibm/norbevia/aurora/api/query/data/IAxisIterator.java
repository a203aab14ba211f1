package com.ibm.norbevia.aurora.api.query.data;

import java.util.Iterator;

/**
 * Call dispose even when the traversal stops early, or the underlying resources stay held.
 */
public interface IAxisIterator extends Iterator<IAxisValue>
{
  /**
   * Call after all positions have been exhausted or if the axis iterator isn't
   * being traversed all the way
   */
  public void dispose();
}
