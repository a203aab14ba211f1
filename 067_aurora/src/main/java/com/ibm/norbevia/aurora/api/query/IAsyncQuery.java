package com.ibm.norbevia.aurora.api.query;

import com.ibm.norbevia.aurora.api.query.data.IResultset;
import com.ibm.norbevia.aurora.api.query.queryspec.IQuerySpecification;

import java.util.concurrent.TimeUnit;

/**
 * Interface to retrieve the status and result of an asynchronous query
 * previously issued via
 * {@link IQueryLogicalStorage#queryAsync(IQuerySpecification, ISession, IAsyncQueryCallback)}
 * 
 */
public interface IAsyncQuery extends ICancelable
{

  /**
   * Handle for a query started by queryAsync. Exactly one of completed, failed or canceled should
   * end up true once isRunning turns false.
   */
  public ISession getSession();

  public IQuerySpecification getQuerySpec();

  /**
   * Stays true until the query completes or fails, so poll isCompleted or isFailed rather than
   * negating this.
   */
  public boolean isRunning();

  @Override
  public boolean isCanceled();

  /**
   * @return true if the query has succeded (note that isRunning() will return
   *         true until the query has completed)
   */
  public boolean isCompleted();

  /**
   * @return true if the query has failed (note that isRunning() will return
   *         true until the query fails)
   */
  public boolean isFailed();

  /**
   * Blocks and waits for the query to complete or be cancelled
   * 
   */
  public boolean waitFor(long timeout, TimeUnit unit) throws InterruptedException;

  /**
   * @return the results of the query, null if the query hasn't completed or if
   *         the query was canceled or if it failed (check isCompleted(),
   *         isFailed())
   */
  public IResultset[] getResults();

  /**
   * @return the exception if the query failed (isFailed() returns true) or null
   *         otherwise
   */
  public Exception getError();

}
