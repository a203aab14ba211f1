package com.ibm.norbevia.aurora.api.query;

/**
 * Receives the end of an async query. onFailed reads the cause through query.getError(), while
 * onCompleted reads results through getResults().
 */
public interface IAsyncQueryCallback
{
  /**
   * Called when an asynchronous query completes successfully
   * 
   * @param query the query object.
   */
  public void onCompleted(IAsyncQuery query);

  /**
   * Called when an asynchronous query fails
   * 
   * @param query the query object. getError() returns the reason for the
   *          failure
   */
  public void onFailed(IAsyncQuery query);
}
