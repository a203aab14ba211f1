/*
 * Runs read-only queries for one connection and keeps the result set of the latest one, closing
 * the previous result set before each new query and when the statement closes. executeQuery gives
 * each run a fresh random id before handing the SQL and this statement to the connection, so
 * cancel, called from another thread, can name the query in flight. A failed run is read from the
 * returned query status and thrown. Every method except close, isClosed, the unsupported ones and
 * the wrapper checks first calls checkOpen; the closed flag is atomic so that close acts only
 * once.
 */
package com.ibm.norbevia.jdbc.sfdc;

import com.ibm.norbevia.jdbc.sfdc.messages.SFDCMessageUtil;
import com.ibm.norbevia.jdbc.sfdc.messages.SFDCSQLErrorCode;
import com.ibm.norbevia.jdbc.sfdc.messages.SFDCSQLState;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * <p>
 * A read-only statement on a SFDC connection: each query is run by the connection's query
 * executor, which parses it, describes its table and runs it against Salesforce. A query that
 * fails leaves its error in the query status, which is thrown here.
 *
 * @see Statement
 */
public class SFDCStatement implements Statement
{
  private final SFDCConnection connection;
  /**
   * compareAndSet on this flag makes the first close call do the work; later or concurrent calls
   * find it already true and do nothing.
   */
  private final AtomicBoolean closed = new AtomicBoolean(false);
  /**
   * The result set of the last successful query, or null before any query, after getMoreResults,
   * and after close.
   */
  private ResultSet currentResultSet;
  /** Id of the query running or last run, used to cancel it. */
  private volatile String currentQueryId;
  /**
   * These settings start at 0 and are kept only as set; each setter rejects negative values.
   */
  private int maxRows;
  private int queryTimeout;
  private int fetchSize;
  private boolean closeOnCompletion;
  private boolean poolable;

  public SFDCStatement(SFDCConnection theConnection)
  {
    connection = theConnection;
  }

  public ResultSet executeQuery(String sql) throws SQLException
  {
    checkOpen();
    // The previous result set is closed before the next query so that at most one stays open per
    // statement.
    closeCurrentResultSet();
    // The id is set before the call below, so a cancel issued while the query runs names this run
    // and not an earlier one.
    currentQueryId = UUID.randomUUID().toString();
    // The connection returns a result even on failure; success or failure is read from its query
    // status, not from an exception.
    QueryResult result = connection.executeQuery(currentQueryId, sql, this);
    QueryStatus status = result.getQueryStatus();
    if (status.hasFailed())
    {
      Throwable error = status.getError();
      if (error instanceof SQLException)
      {
        // An SQLException from the run is thrown as it is, keeping its own SQL state and code; any
        // other error is wrapped below with the query-error code and kept as the cause.
        throw (SQLException) error;
      }
      throw new SQLException(SFDCMessageUtil.getMessage("0045"), SFDCSQLState.TRANSACTION_STATE.getState(),
          SFDCSQLErrorCode.QUERY_ERROR.getErrorCode(), error);
    }
    currentResultSet = result.getResultSet();
    return currentResultSet;
  }

  /** Every statement is a query, so this always gives a result set. */
  public boolean execute(String sql) throws SQLException
  {
    // The result set stays current, so callers read it with getResultSet.
    executeQuery(sql);
    return true;
  }

  public int executeUpdate(String sql) throws SQLException
  {
    // Only queries run, so every update path fails with SQLFeatureNotSupportedException.
    throw notSupported("executeUpdate");
  }

  public void close() throws SQLException
  {
    if (closed.compareAndSet(false, true))
    {
      // Only the result set is closed; the connection stays open.
      closeCurrentResultSet();
    }
  }

  public boolean isClosed() throws SQLException
  {
    return closed.get();
  }

  public Connection getConnection() throws SQLException
  {
    // Gives the connection this statement was created on, and fails once the statement is closed.
    checkOpen();
    return connection;
  }

  public ResultSet getResultSet() throws SQLException
  {
    checkOpen();
    return currentResultSet;
  }

  /** There are no update counts. */
  public int getUpdateCount() throws SQLException
  {
    checkOpen();
    return -1;
  }

  /** A statement gives one result set only: the current one is closed. */
  public boolean getMoreResults() throws SQLException
  {
    checkOpen();
    // The current result set is closed and dropped, after which getResultSet gives null.
    closeCurrentResultSet();
    return false;
  }

  public boolean getMoreResults(int current) throws SQLException
  {
    // The current flag is ignored: the current result set is always closed, whatever mode is asked
    // for.
    return getMoreResults();
  }

  public void cancel() throws SQLException
  {
    checkOpen();
    // The id is null only before the first query; after a query ends it stays set, so cancel then
    // still names the last run.
    if (null != currentQueryId)
    {
      connection.cancelQuery(currentQueryId);
    }
  }

  public int getMaxRows() throws SQLException
  {
    checkOpen();
    return maxRows;
  }

  public void setMaxRows(int max) throws SQLException
  {
    checkOpen();
    // 0 is accepted; a negative value throws and leaves the old setting.
    maxRows = checkNotNegative(max);
  }

  public int getQueryTimeout() throws SQLException
  {
    checkOpen();
    return queryTimeout;
  }

  public void setQueryTimeout(int seconds) throws SQLException
  {
    checkOpen();
    queryTimeout = checkNotNegative(seconds);
  }

  public int getFetchSize() throws SQLException
  {
    checkOpen();
    return fetchSize;
  }

  public void setFetchSize(int rows) throws SQLException
  {
    checkOpen();
    fetchSize = checkNotNegative(rows);
  }

  public int getFetchDirection() throws SQLException
  {
    checkOpen();
    return ResultSet.FETCH_FORWARD;
  }

  public void setFetchDirection(int direction) throws SQLException
  {
    checkOpen();
    // Only forward fetching is accepted; any other direction throws with both values in the
    // message.
    if (ResultSet.FETCH_FORWARD != direction)
    {
      throw new SQLException(SFDCMessageUtil.getMessage("0012", ResultSet.FETCH_FORWARD, direction),
          SFDCSQLState.JAVA_FUNCTION.getState(), SFDCSQLErrorCode.NOT_FORWARD_ONLY.getErrorCode());
    }
  }

  public int getResultSetConcurrency() throws SQLException
  {
    checkOpen();
    return ResultSet.CONCUR_READ_ONLY;
  }

  public int getResultSetType() throws SQLException
  {
    checkOpen();
    return ResultSet.TYPE_FORWARD_ONLY;
  }

  public int getResultSetHoldability() throws SQLException
  {
    checkOpen();
    return ResultSet.CLOSE_CURSORS_AT_COMMIT;
  }

  public SQLWarning getWarnings() throws SQLException
  {
    checkOpen();
    // Warnings are never collected, so this is always null and clearWarnings has nothing to clear.
    return null;
  }

  public void clearWarnings() throws SQLException
  {
    checkOpen();
  }

  public int getMaxFieldSize() throws SQLException
  {
    checkOpen();
    // 0 is the JDBC value for no limit.
    return 0;
  }

  public void setMaxFieldSize(int max) throws SQLException
  {
    checkOpen();
    // A negative value still throws, though the limit reported stays 0.
    checkNotNegative(max);
  }

  /** SOQL has no JDBC escapes to process. */
  public void setEscapeProcessing(boolean enable) throws SQLException
  {
    checkOpen();
  }

  public void setPoolable(boolean isPoolable) throws SQLException
  {
    checkOpen();
    // The flag is only stored and reported back by isPoolable.
    poolable = isPoolable;
  }

  public boolean isPoolable() throws SQLException
  {
    checkOpen();
    return poolable;
  }

  public void closeOnCompletion() throws SQLException
  {
    checkOpen();
    // Recorded for isCloseOnCompletion; executeQuery and closeCurrentResultSet do not read it.
    closeOnCompletion = true;
  }

  public boolean isCloseOnCompletion() throws SQLException
  {
    checkOpen();
    return closeOnCompletion;
  }

  public void setCursorName(String name) throws SQLException
  {
    throw notSupported("setCursorName");
  }

  public void addBatch(String sql) throws SQLException
  {
    // The batch methods build their exceptions directly because each has its own error code,
    // unlike the shared code that notSupported uses.
    throw new SQLFeatureNotSupportedException(SFDCMessageUtil.getMessage("0025", "addBatch"),
        SFDCSQLState.FEATURE_NOT_SUPPORTED.getState(), SFDCSQLErrorCode.ADD_BATCH_NOT_SUPPORTED.getErrorCode());
  }

  public void clearBatch() throws SQLException
  {
    throw new SQLFeatureNotSupportedException(SFDCMessageUtil.getMessage("0025", "clearBatch"),
        SFDCSQLState.FEATURE_NOT_SUPPORTED.getState(), SFDCSQLErrorCode.CLEAR_BATCH_NOT_SUPPORTED.getErrorCode());
  }

  public int[] executeBatch() throws SQLException
  {
    throw new SQLFeatureNotSupportedException(SFDCMessageUtil.getMessage("0025", "executeBatch"),
        SFDCSQLState.FEATURE_NOT_SUPPORTED.getState(), SFDCSQLErrorCode.EXECUTE_BATCH_NOT_SUPPORTED.getErrorCode());
  }

  public ResultSet getGeneratedKeys() throws SQLException
  {
    throw notSupported("getGeneratedKeys");
  }

  /**
   * These executeUpdate and execute variants throw at once, without checking whether the statement
   * is open.
   */
  public int executeUpdate(String sql, int autoGeneratedKeys) throws SQLException
  {
    throw notSupported("executeUpdate");
  }

  public int executeUpdate(String sql, int[] columnIndexes) throws SQLException
  {
    throw notSupported("executeUpdate");
  }

  public int executeUpdate(String sql, String[] columnNames) throws SQLException
  {
    throw notSupported("executeUpdate");
  }

  public boolean execute(String sql, int autoGeneratedKeys) throws SQLException
  {
    throw notSupported("execute");
  }

  public boolean execute(String sql, int[] columnIndexes) throws SQLException
  {
    throw notSupported("execute");
  }

  public boolean execute(String sql, String[] columnNames) throws SQLException
  {
    throw notSupported("execute");
  }

  public <T> T unwrap(Class<T> iface) throws SQLException
  {
    if (isWrapperFor(iface))
    {
      return iface.cast(this);
    }
    throw new SQLException(SFDCMessageUtil.getMessage("0009", iface), SFDCSQLState.JAVA_FUNCTION.getState(),
        SFDCSQLErrorCode.INVALID_UNWRAP.getErrorCode());
  }

  public boolean isWrapperFor(Class<?> iface) throws SQLException
  {
    return iface.isInstance(this);
  }

  private void closeCurrentResultSet() throws SQLException
  {
    if (null != currentResultSet)
    {
      // Setting the field to null after closing makes a second call, such as close after
      // getMoreResults, a no-op.
      currentResultSet.close();
      currentResultSet = null;
    }
  }

  /** @exception SQLException if this statement is closed. */
  protected void checkOpen() throws SQLException
  {
    // Protected so that subclasses can run the same check before their own operations.
    if (closed.get())
    {
      throw new SQLException(SFDCMessageUtil.getMessage("0010"), SFDCSQLState.JAVA_FUNCTION.getState(),
          SFDCSQLErrorCode.STATEMENT_CLOSED.getErrorCode());
    }
  }

  /**
   * Returns the value so that setters can check and assign in one step; 0 passes.
   */
  private static int checkNotNegative(int value) throws SQLException
  {
    if (value < 0)
    {
      throw new SQLException(SFDCMessageUtil.getMessage("0011", value), SFDCSQLState.JAVA_FUNCTION.getState(),
          SFDCSQLErrorCode.NEGATIVE_VALUE_NOT_ALLOWED.getErrorCode());
    }
    return value;
  }

  /**
   * Builds but does not throw the exception; callers write throw notSupported(...) so the compiler
   * sees the method end.
   */
  protected static SQLFeatureNotSupportedException notSupported(String methodName)
  {
    return new SQLFeatureNotSupportedException(SFDCMessageUtil.getMessage("0025", methodName),
        SFDCSQLState.FEATURE_NOT_SUPPORTED.getState(), SFDCSQLErrorCode.JDBC_FEATURE_NOT_SUPPORTED.getErrorCode());
  }
}
