package com.ibm.norbevia.cm.fileSystemPlugin.query;

import com.norbevia.cm.repositoryPluginAPI.IDataDescriptor;

import java.util.ArrayList;
import java.util.Collection;

public class QueryResultList extends ArrayList<IDataDescriptor> {

  private static final long serialVersionUID = 8340712253243734145L;
  private int maxCount;
  private int skipItems;

  /**
   * maxCount is checked as an initial capacity, so a negative value throws IllegalArgumentException.
   */
  public QueryResultList(int maxCount, int skipItems) {
    super(Math.min(maxCount, 0));
    this.maxCount = maxCount;
    this.skipItems = skipItems;
  }

  /*
      Implements reading a subset of query results from the inner list.

      Data that is added is first skipped until the skipItems
      number is reached (since the list was initialized).
      Then items are added to the list until the maxCount number is reached,
      after which nothing is added to the list.

      The add() method returns true if the item was skipped, or if it
      was added and there is still room for more items. It returns
      false once the maxCount number of items has been reached (including
      by this add) and for every subsequent add.
   */
  @Override
  public boolean add(IDataDescriptor element) {
    if (skipItems > 0) {
      skipItems--;
      return true;
    }

    if (maxCount > 0) {
      maxCount--;
      // With maxCount 2 and skipItems 1, the first add is skipped (true), the second stored
      // (true), the third stored (false), and later adds are dropped.
      return super.add(element) && (maxCount > 0);
    }

    return false;
  }

  @Override
  public void add(int index, IDataDescriptor element) {
    // Positional and bulk adds are blocked because they would bypass the skip and limit counters.
    throw new UnsupportedOperationException();
  }

  @Override
  public boolean addAll(int index, Collection<? extends IDataDescriptor> c) {
    throw new UnsupportedOperationException();
  }

  @Override
  public boolean addAll(Collection<? extends IDataDescriptor> c) {
    throw new UnsupportedOperationException();
  }
}
