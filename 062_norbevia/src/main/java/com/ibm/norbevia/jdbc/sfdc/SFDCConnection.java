package com.ibm.norbevia.jdbc.sfdc;

import com.ibm.norbevia.cdms.ds.sforce.request.SForceConnectionParams;
import com.ibm.norbevia.cdms.ds.sforce.request.provider.ISForceProvider;
import com.ibm.norbevia.cdms.ds.sforce.request.provider.SForceProviderManager;
import com.ibm.norbevia.cdms.ds.sforce.request.session.ISForceSession;
import com.ibm.norbevia.cdms.ds.sforce.request.session.SForceAPIException;
import com.ibm.norbevia.cdms.ds.sforce.request.session.SForceSessionKey;
import com.ibm.norbevia.cdms.ds.sforce.request.session.SForceSessionManager;
import com.ibm.norbevia.jdbc.sfdc.messages.SFDCMessageKeys;
import com.ibm.norbevia.jdbc.sfdc.messages.SFDCMessageUtil;
import com.ibm.norbevia.jdbc.sfdc.messages.SFDCSQLErrorCode;
import com.ibm.norbevia.jdbc.sfdc.messages.SFDCSQLState;

import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Struct;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * <p>
 * The <code>SFDCConnection</code> class represents a JDBC connection to Salesforce. 
 *
 * @see Connection
 */
public class SFDCConnection implements Connection, SFDCMessageKeys
{
  private static final String PREPARE_CALL = "prepareCall";
  private static final String PREPARED_STATEMENT = "preparedStatement";
  private static final String PASSWORD = "password";
  private static final String SLASH_STR = "/";
  private SFDCDatabaseMetaData mDatabaseMetaData = null;
  private SForceConnectionParams mParams = null;
  /**
   * Atomic so that isClosed and checkOpen see a close made on another thread without extra
   * locking.
   */
  private final AtomicBoolean closed;
  private final String connectionUUID;
  /**
   * Shared by every statement of this connection for running and cancelling queries; it is not
   * closed by close().
   */
  private final QueryExecutor executor;

  /**
   * <p>
   * The constructor for <code>SFDCConnection</code> that accepts all arguments that are part
   * of a given connection to Salesforce.
   * 
   * @param params the connection related parameters
   * @param queryExecutor the executor that runs this connection's queries
   * 
   */
  public SFDCConnection(final SForceConnectionParams params, final QueryExecutor queryExecutor)
  {
    // Store all of the given Salesforce connection parameters
    mParams = params;
    // Each connection gets its own state, UUID, and query executor.
    closed = new AtomicBoolean(false);
    // The UUID is passed along with every query to the executor, so it must stay fixed for the
    // life of the connection.
    connectionUUID = UUID.randomUUID().toString();
    executor = queryExecutor;
    // The metadata object is built last because it receives this connection; the params and
    // executor it may reach through the connection are already set by then.
    mDatabaseMetaData = new SFDCDatabaseMetaData(params, this);
  }

  /**
   * <p>
   * Retrieves a Java object that implements the given interface.
   * 
   * @param iface
   *          An interface this wrapper is expected to implement.
   * @return This wrapper if it implements the interface.
   * @throws SQLException
   *           If invalid unwrap occurs.
   * @see Wrapper#unwrap(Class)
   */
  public <T> T unwrap(Class<T> iface) throws SQLException
  {
    if (isWrapperFor(iface))
    {
      // The cast is unchecked but holds, because isWrapperFor has just confirmed this object is an
      // instance of iface.
      return (T) this;
    }
    else
    {
      throw new SQLException(SFDCMessageUtil.getMessage("0009", iface), SFDCSQLState.JAVA_FUNCTION.getState(), SFDCSQLErrorCode.INVALID_UNWRAP.getErrorCode());
    }
  }

  /**
   * <p>
   * Returns true if this either implements the interface argument or is directly
   * or indirectly a wrapper for an object that does. Returns false otherwise.
   * 
   * @param iface
   *          an interface this wrapper is expected to implement.
   * @return true if this implements the interface or directly or indirectly
   *         wraps an object that does.
   * @throws SQLException
   *           if unexpected exception occurs.
   * @see Wrapper#isWrapperFor(Class)
   **/
  public boolean isWrapperFor(Class<?> iface) throws SQLException
  {
    // Only this object itself is tested; the connection wraps nothing else, so unwrapping to any
    // interface it does not implement fails. A null iface throws NullPointerException here rather
    // than an SQLException.
    return iface.isInstance(this);
  }

  /**
   * <p>
   * Creates a SFDC <code>Statement</code> object.
   * 
   * @return a new SFDC <code>Statement</code> object.
   * @throws SQLException
   *           if a database access error occurs or this method is called on a
   *           closed connection.
   * @see Connection#createStatement()
   */
  public Statement createStatement() throws SQLException
  {
    // Every statement factory checks for a closed connection first, so a closed connection never
    // hands out new statements.
    checkOpen();
    return new SFDCStatement(this);
  }

  /**
   * <p>
   * Creates a SFDC <code>PreparedStatement</code> object for sending parameterized SQL
   * statements to the database.
   * 
   * @param sql
   *          an SQL statement that may contain one or more '?' IN parameter
   *          placeholders.
   * @return a new SFDC <code>PreparedStatement</code> object containing the
   *         pre-compiled SQL statement.
   * @throws SQLException
   *           if a database access error occurs or this method is called on a
   *           closed connection.
   * @see Connection#prepareStatement(String)
   */
  public PreparedStatement prepareStatement(String sql) throws SQLException
  {
    checkOpen();
    return new SFDCPreparedStatement(this, sql);
  }

  /**
   * <p>
   * SFDC does not support calling stored procedures, so this method always
   * throws an exception.
   * 
   * @param sql
   *          a <code>String</code> object that is the SQL statement to be sent
   *          to the database; may contain one or more '?' IN parameters
   * @return never returns normally.
   * @throws SQLException
   *           always, the method is not supported.
   * @see Connection#prepareCall(String)
   */
  public CallableStatement prepareCall(String sql) throws SQLException
  {
    // Thrown without checking whether the connection is open, so a closed connection reports "not
    // supported" rather than "closed".
    throw notSupported(PREPARE_CALL);
  }

  /**
   * <p>
   * Returns the given SQL statement unchanged.
   * 
   * @param sql
   *          a <code>String</code> object that is the SQL statement.
   * @return the given SQL statement.
   * @throws SQLException if the connection is closed.
   * @see Connection#nativeSQL(String)
   */
  public String nativeSQL(String sql) throws SQLException
  {
    checkOpen();
    return sql;
  }

  /**
   * <p>
   * SFDC does not support setting autocommit.
   *  
   * @see Connection#setAutoCommit(boolean)
   */
  public void setAutoCommit(boolean autoCommit) throws SQLException
  {
    throw notSupported("setAutoCommit");
  }

  /**
   * <p>
   * SFDC does not support changing the auto commit setting.
   * 
   * @return always true.
   * @throws SQLException
   *           If the connection is closed.
   * @see Connection#getAutoCommit()
   */
  public boolean getAutoCommit() throws SQLException
  {
    checkOpen();
    // Fixed at true because commit and rollback are not supported; each statement stands alone.
    return true;
  }

  /**
   * <p>
   * SFDC does not support commit.
   *  
   * @see Connection#commit()
   */
  public void commit() throws SQLException
  {
    throw notSupported("commit");
  }

  /**
   * <p>
   * SFDC does not support rollback.
   *  
   * @see Connection#rollback()
   */
  public void rollback() throws SQLException
  {
    throw notSupported("rollback");
  }
  
  /**
   * <p>
   * Invalidates the connection's Salesforce session and marks the connection
   * as closed.
   * 
   * @see Connection#close()
   */
  public void close() throws SQLException
  {
    // invalidate the connection's session
    ISForceProvider provider = SForceProviderManager.getInstance().getMetadataProvider();
    try
    {
      // Closing needs a live session lookup on the metadata provider, so close can fail with an
      // SQLException translated from SForceAPIException even on a connection that was never used.
      ISForceSession session = SForceSessionManager.getSession(mParams, provider);
      SForceSessionKey sessionKey = session.getSessionkey();
      SForceSessionManager.invalidateSession(mParams, sessionKey);
      // The closed flag is set only after the session has been invalidated; if the lookup or
      // invalidation throws, the connection stays open and close can be retried.
      closed.compareAndSet(false, true);
    }
    catch (SForceAPIException e)
    {
      throw new SQLException(SFDCMessageUtil.getMessage("0048", e.getMessage()));
    }
  }

  /**
   * <p>
   * Checks if this Connection has been closed.
   *  
   * @see Connection#isClosed()
   */
  public boolean isClosed() throws SQLException
  {
    return closed.get();
  }

  /**
   * <p>
   * Retrieves a DatabaseMetaData object that contains metadata about the database
   * to which this Connection object represents a connection.
   *  
   * @return the DatabaseMetaData object describing the database's metadata.
   * @see Connection#getMetaData()
   */
  public DatabaseMetaData getMetaData() throws SQLException
  {
    // Returned without a closed check, so metadata stays reachable after close.
    return mDatabaseMetaData;
  }

  /**
   * <p>
   * Sets this Connection object to read-only mode. SFDC connections are always
   * read-only so this call will always throw an exception.
   * 
   * @param readOnly
   *          - true enables read-only mode; false disables it
   * @throws SQLException
   *           - read-only mode is not supported.
   * @see Connection#setReadOnly(boolean)
   */
  public void setReadOnly(boolean readOnly) throws SQLException
  {
    throw notSupported("setReadOnly");
  }

  /**
   * <p>
   * Checks if this Connection object is in read-only mode. All SFDC connections
   * are read-only so calling this will always return true.
   * 
   * @return true if this Connection object is read-only; false otherwise
   * @throws SQLException
   *           If the connection is closed.
   * @see Connection#isReadOnly()
   */
  public boolean isReadOnly() throws SQLException
  {
    checkOpen();
    return true;
  }

  /**
   * <p>
   * Sets the given catalog name in order to select a subspace of this Connection
   * object's database in which to work. SFDC does not support catalogs.
   * 
   * @param catalog
   *          - The name of a catalog (subspace in this Connection object's
   *          database) in which to work
   * @throws SQLException
   *           SFDC does not support setting catalogs.
   * @see Connection#setCatalog(String)
   */
  public void setCatalog(String catalog) throws SQLException
  {
    throw notSupported("setCatalog");
  }

  /**
   * <p>
   * Returns the Connection object's current catalog. SFDC does not support
   * catalogs so always returns null.
   * 
   * @return null, SFDC does not support catalogs. 
   * @see Connection#getCatalog()
   */
  public String getCatalog() throws SQLException
  {
    checkOpen();
    return null;
  }

  /**
   * <p>
   * Attempts to change the transaction isolation level for this Connection object to
   * the one given. Unsupported for SFDC.
   * @param  level The new transaction isolation level. 
   * @throws SQLException
   *           SFDC does not support setting the transaction isolation level.
   * @see Connection#setTransactionIsolation(int)
   */
  public void setTransactionIsolation(int level) throws SQLException
  {
    throw notSupported("setTransactionIsolation");
  }

  /**
   * <p>
   * Retrieves this Connection object's current transaction isolation level. 
   * For SFDC, there is no transaction isolation level so this returns
   * TRANSACTION_NONE(0).
   * 
   * @return transaction isolation level, which is TRANSACTION_NONE(0).
   * @see Connection#getTransactionIsolation()
   */
  public int getTransactionIsolation() throws SQLException
  {
    // Unlike the getters beside it, this answer does not check whether the connection is open.
    return Connection.TRANSACTION_NONE;
  }

  /**
   * <p>
   * Retrieves the the first warning reported. For SFDC connections,
   * this is always null.
   * 
   * @return the first SQLWarning object or null always.
   * @throws SQLException
   *           if called on a closed Connection
   * @see Connection#getWarnings()
   */
  public SQLWarning getWarnings() throws SQLException
  {
    checkOpen();
    return null;
  }

  /**
   * <p>
   * Clears all warnings reported for this Connection object.
   * 
   * @throws SQLException
   *           If the connection is closed.
   * @see Connection#clearWarnings()
   */
  public void clearWarnings() throws SQLException
  {
    checkOpen();
  }

  /**
   * <p>
   * Creates a Statement object that will generate ResultSet objects with the
   * given type and concurrency.
   * 
   * @return a new Statement object
   * @throws SQLException
   *           If the connection is closed.
   * @see Connection#createStatement(int, int)
   */
  public Statement createStatement(int resultSetType, int resultSetConcurrency) throws SQLException
  {
    checkOpen();
    // The type is checked before the concurrency, so a request with both values unsupported
    // reports the type error.
    checkResultSetType(resultSetType);
    checkResultSetConcurrency(resultSetConcurrency);
    return new SFDCStatement(this);
  }

  /**
   * <p>
   * Throws an exception if the given resultSetConcurrency is not supported.
   * For SFDC ResultSets, we only support CONCUR_READ_ONLY.
   */
  private void checkResultSetConcurrency(int resultSetConcurrency) throws SQLException
  {
    // Any value other than CONCUR_READ_ONLY is rejected, including CONCUR_UPDATABLE and arbitrary
    // integers.
    if ( ResultSet.CONCUR_READ_ONLY != resultSetConcurrency )
    {
      throw new SQLException(SFDCMessageUtil.getMessage("0006", 
          ResultSet.CONCUR_READ_ONLY, resultSetConcurrency), 
          SFDCSQLState.JAVA_FUNCTION.getState(),
          SFDCSQLErrorCode.INVALID_CONCURRENCY.getErrorCode());
    }
  }

  /**
   * <p>
   * Throws an exception if the given resultSetType is not supported.
   * For SFDC ResultSets, we only support TYPE_FORWARD_ONLY.
   */
  private void checkResultSetType(int resultSetType) throws SQLException
  {
    // Only TYPE_FORWARD_ONLY passes; scrollable types fail even though their results would be
    // read-only.
    if ( ResultSet.TYPE_FORWARD_ONLY != resultSetType )
    {
      throw new SQLException(SFDCMessageUtil.getMessage("0005", 
          ResultSet.TYPE_FORWARD_ONLY, resultSetType), 
          SFDCSQLState.JAVA_FUNCTION.getState(),
          SFDCSQLErrorCode.INVALID_RESULTSET_TYPE.getErrorCode());
    }
  }

  /**
   * <p>
   * Creates a SFDCPreparedStatement object that will generate ResultSet objects 
   * with the given type and concurrency. Checks the given type and concurrency
   * are valid before creating the prepared statement.
   * 
   * @return a new PreparedStatement object, containing the pre-compiled SQL statement, 
   *         that will generate ResultSet objects with the given type and concurrency.
   * @throws SQLException
   *           If the connection is closed, the concurrency is not supported or type is unsupported.
   * @see Connection#prepareStatement(String, int, int)
   */
  public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency) throws SQLException
  {
    checkOpen();
    checkResultSetType(resultSetType);
    checkResultSetConcurrency(resultSetConcurrency);
    return new SFDCPreparedStatement(this, sql);
  }

  /**
   * <p>
   * SFDC does not support executing stored procedures so calling this method 
   * will always result in an exception.
   * 
   * @return never returns normally.
   * @throws SQLException
   *           always, the method is not supported.
   * 
   * @see Connection#prepareCall(String, int, int)
   */
  public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency) throws SQLException
  {
    throw notSupported(PREPARE_CALL);
  }

  /**
   * <p>
   * SFDC does not support SQL3 objects. Will always thrown an exception.
   * 
   * @return never returns normally.
   * @throws SQLException
   *           SFDC does not support typemaps.
   * @see Connection#getTypeMap()
   */
  public Map<String, Class<?>> getTypeMap() throws SQLException
  {
    throw notSupported("getTypeMap");
  }

  /**
   * <p>
   * SFDC does not support SQL3 objects. Will always thrown an exception.
   * 
   * @param map java.util.Map for user defined SQL3 objects.
   * @throws SQLException
   *           SFDC does not support typemaps.
   * @see Connection#setTypeMap(java.util.Map)
   */
  public void setTypeMap(Map<String, Class<?>> map) throws SQLException
  {
    throw notSupported("setTypeMap");
  }

  /**
   * <p>
   * Method not supported.
   * 
   * @throws SQLException
   *           Method not supported.
   * @see Connection#setHoldability(int)
   */
  public void setHoldability(int holdability) throws SQLException
  {
    throw notSupported("setHoldability");
  }

  /**
   * <p>
   * Method not supported.
   * 
   * @throws SQLException
   *           Method not supported.
   * @see Connection#getHoldability()
   */
  public int getHoldability() throws SQLException
  {
    throw notSupported("getHoldability");
  }

  /**
   * <p>
   * Method not supported.
   * 
   * @throws SQLException
   *           Method not supported.
   * @see Connection#setSavepoint()
   */
  public Savepoint setSavepoint() throws SQLException
  {
    throw notSupported("setSavepoint");
  }

  /**
   * <p>
   * Method not supported.
   * 
   * @throws SQLException
   *           Method not supported.
   * @see Connection#setSavepoint(String)
   */
  public Savepoint setSavepoint(String name) throws SQLException
  {
    throw notSupported("setSavepoint");
  }

  /**
   * <p>
   * Method not supported.
   * 
   * @throws SQLException
   *           Method not supported.
   * @see Connection#rollback(Savepoint)
   */
  public void rollback(Savepoint savepoint) throws SQLException
  {
    throw notSupported("rollback Savepoint");
  }

  /**
   * <p>
   * Method not supported.
   * 
   * @throws SQLException
   *           Method not supported.
   * @see Connection#releaseSavepoint(Savepoint)
   */
  public void releaseSavepoint(Savepoint savepoint) throws SQLException
  {
    throw notSupported("releaseSavePoint");
  }

  /**
   * <p>
   * SFDC does not support setting Commit Holdability and requires
   * the resultSetHoldability to be ResultSet.CLOSE_CURSORS_AT_COMMIT.
   * 
   * @return a new Statement object
   * @throws SQLException
   *           If the connection is closed, resultSetType, resultSetConcurrency or resultSetHoldability is unsupported.
   * @see Connection#createStatement(int, int, int)
   */
  public Statement createStatement(int resultSetType, int resultSetConcurrency, int resultSetHoldability)
      throws SQLException
  {
    checkOpen();
    checkResultSetType(resultSetType);
    checkResultSetConcurrency(resultSetConcurrency);
    // The only accepted holdability is CLOSE_CURSORS_AT_COMMIT; HOLD_CURSORS_OVER_COMMIT fails
    // even though no commit can ever happen.
    if ( ResultSet.CLOSE_CURSORS_AT_COMMIT != resultSetHoldability )
    {
      throw new SQLException(SFDCMessageUtil.getMessage("0004",
          ResultSet.CLOSE_CURSORS_AT_COMMIT, resultSetHoldability), 
          SFDCSQLState.JAVA_FUNCTION.getState(),
          SFDCSQLErrorCode.UNSUPPORTED_CURSOR_COMMIT.getErrorCode());
    }
    return new SFDCStatement(this);
  }

  /**
   * <p>
   * SFDC does not support setting Commit Holdability and requires
   * the resultSetHoldability to be ResultSet.CLOSE_CURSORS_AT_COMMIT.
   * 
   * @return a new prepared statement
   * @throws SQLException
   *           If the connection is closed, resultSetType, resultSetConcurrency or resultSetHoldability is unsupported.
   * @see Connection#prepareStatement(String, int, int, int)
   */
  public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency,
      int resultSetHoldability) throws SQLException
  {
    checkOpen();
    checkResultSetType(resultSetType);
    checkResultSetConcurrency(resultSetConcurrency);
    // Same holdability rule as createStatement with three arguments; keep the two in step.
    if (ResultSet.CLOSE_CURSORS_AT_COMMIT != resultSetHoldability)
    {
      throw new SQLException(SFDCMessageUtil.getMessage("0004",
          ResultSet.CLOSE_CURSORS_AT_COMMIT, resultSetHoldability),          
          SFDCSQLState.JAVA_FUNCTION.getState(), 
          SFDCSQLErrorCode.UNSUPPORTED_CURSOR_COMMIT.getErrorCode());
    }
    return new SFDCPreparedStatement(this, sql);
  }

  /**
   * <p>
   * SFDC does not support executing prepare call statements. 
   * An exception will always be thrown.
   * 
   * @see Connection#prepareCall(String, int, int, int)
   */
  public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency,
      int resultSetHoldability) throws SQLException
  {
    throw notSupported(PREPARE_CALL);
  }

  /**
   * <p>
   * SFDC does not support generating keys.  An exception will always be thrown.
   * 
   * @return never returns normally.
   * @throws SQLException
   *           Always throws an exception - method not supported.
   * @see Connection#prepareStatement(String, int)
   **/
  public PreparedStatement prepareStatement(String sql, int autoGeneratedKeys) throws SQLException
  {
    // All three generated-key variants share one message name, so the error does not tell them
    // apart.
    throw notSupported(PREPARED_STATEMENT);
  }

  /**
   * <p>
   * SFDC does not support generating keys.  An exception will always be thrown.
   * 
   * @return never returns normally.
   * @throws SQLException
   *           Always throws an exception - method not supported.
   * @see Connection#prepareStatement(String, int[])
   */
  public PreparedStatement prepareStatement(String sql, int columnIndexes[]) throws SQLException
  {
    throw notSupported(PREPARED_STATEMENT);
  }

  /**
   * <p>
   * SFDC does not support generating keys.  An exception will always be thrown.
   * 
   * @return never returns normally.
   * @throws SQLException
   *           Always throws an exception - method not supported.
   * @see Connection#prepareStatement(String, String[])
   **/
  public PreparedStatement prepareStatement(String sql, String columnNames[]) throws SQLException
  {
    throw notSupported(PREPARED_STATEMENT);
  }

  /**
   * <p>
   * SFDC does not support creating Clob objects.
   * 
   * @return always thrown an unsupported exception
   * @throws SQLException
   *           SFDC does not support creating Clob objects.
   * @see Connection#createClob()
   */
  public Clob createClob() throws SQLException
  {
    throw notSupported("createClob");
  }

  /**
   * <p>
   * SFDC does not support creating Blob objects.
   * 
   * @return always thrown an unsupported exception
   * @throws SQLException
   *           SFDC does not support creating Blob objects.
   * @see Connection#createBlob()
   */
  public Blob createBlob() throws SQLException
  {
    throw notSupported("createBlob");
  }

  /**
   * <p>
   * SFDC does not support creating NClob objects.
   * 
   * @return always thrown an unsupported exception
   * @throws SQLException
   *           SFDC does not support creating NClob objects.
   * @see Connection#createNClob()
   */
  public NClob createNClob() throws SQLException
  {
    throw notSupported("createNClob");
  }

  /**
   * <p>
   * SFDC does not support creating SQLXML objects.
   * 
   * @return always thrown an unsupported exception
   * @throws SQLException
   *           SFDC does not support creating SQLXML objects.
   * @see Connection#createSQLXML()
   */
  public SQLXML createSQLXML() throws SQLException
  {
    throw notSupported("createSQLXML");
  }

  /**
   * <p>
   * Returns whether connection is valid
   * 
   * @param timeout if timeout is below 0, exception thrown. 
   * @return true if connection is valid
   * @throws SQLException
   *           if parameter is invalid
   * @see Connection#isValid(int)
   */
  public boolean isValid(int timeout) throws SQLException
  {
    // throw exception if negative timeout
    if(timeout < 0)
    {
      // A negative timeout is rejected before the closed check, so it fails even on a closed
      // connection.
      throw new SQLException(SFDCMessageUtil.getMessage("0002"), 
          SFDCSQLState.JAVA_FUNCTION.getState(), 
          SFDCSQLErrorCode.NEGATIVE_VALUE_NOT_ALLOWED.getErrorCode());
    }
    // Validity is only the local closed flag; no call goes to Salesforce and the timeout is
    // otherwise unused.
    return !isClosed();
  }

  /**
   * <p>
   * This operation is a no-op for SFDC connections. Property key can not
   * be set nor is there a list of properties that a connection supports thus
   * we can't throw an exception in the cases of missing properties.
   * 
   * @see Connection#setClientInfo(String, String)
   */
  public void setClientInfo(String name, String value) throws SQLClientInfoException
  {
    // no-op
  }

  /**
   * <p>
   * This operation is a no-op for SFDC connections. Property key can not
   * be set nor is there a list of properties that a connection supports thus
   * we can't throw an exception in the cases of missing properties.
   * 
   * @see Connection#setClientInfo(java.util.Properties)
   */
  public void setClientInfo(Properties properties) throws SQLClientInfoException
  {
    // no-op
  }

  /**
   * <p>
   * Client info properties are not supported. 
   * Will always return null.
   * 
   * @param name
   * @return always returns null
   * @see Connection#getClientInfo(String)
   */
  public String getClientInfo(String name) throws SQLException
  {
    // Returns null for any name, without a closed check.
    return null;    
  }

  /**
   * <p>
   * Client info properties are not supported. 
   * Will always return null.
   * 
   * @return always returns null
   * @see Connection#getClientInfo()
   */
  public Properties getClientInfo() throws SQLException
  {
    return null; 
  }

  /**
   * <p>
   * SFDC does not support creating arrays of any object.
   * 
   * @return always thrown an unsupported exception
   * @throws SQLException
   *           SFDC does not support creating array of objects.
   * @see Connection#createArrayOf(String, Object[])
   */
  public Array createArrayOf(String typeName, Object[] elements) throws SQLException
  {
    throw notSupported("createArrayOf");
  }

  /**
   * <p>
   * SFDC does not support creating struct of objects.
   * 
   * @return always thrown an unsupported exception
   * @throws SQLException
   *           SFDC does not support creating struct of objects.
   * @see Connection#createStruct(String, Object[])
   */
  public Struct createStruct(String typeName, Object[] attributes) throws SQLException
  {
    throw notSupported("createStruct");
  }

  /**
   * <p>
   * Operation is not supported.
   * 
   * @param schema
   * @throws SQLException
   *           Always
   * @see Connection#setSchema(String)
   */
  public void setSchema(String schema) throws SQLException
  {
    throw notSupported("setSchema");
  }

  /**
   * <p>
   * Operation is not supported and always thrown an unsupported exception.
   * 
   * @throws SQLException
   * @see Connection#getSchema()
   */
  public String getSchema() throws SQLException
  {
    throw notSupported("getSchema");
  }

  /**
   * <p>
   * Aborts the connection by closing it; the executor is ignored.
   * 
   * @throws SQLException
   * @see Connection#abort(Executor)
   */
  public void abort(Executor executor) throws SQLException
  {
    // ignore the executor and just close the connection
    close();
  }

  /**
   * <p>
   * SFDC does not support network timeouts. However, if a given timeout
   * is less than 0 it will throw an exception. An exception is always thrown
   * if the connection is closed.
   * 
   * @throws SQLException
   * @see Connection#setNetworkTimeout(Executor, int)
   */
  public void setNetworkTimeout(Executor executor, int milliseconds) throws SQLException
  {
    // throw exception if closed or milliseconds is less than 0
    checkOpen();
    // The open check comes first, so a closed connection reports "closed" even when the value is
    // negative as well.
    if(milliseconds < 0)
    {
      throw new SQLException(SFDCMessageUtil.getMessage("0002"), 
          SFDCSQLState.JAVA_FUNCTION.getState(),
          SFDCSQLErrorCode.NEGATIVE_VALUE_NOT_ALLOWED.getErrorCode());
    }
    // ignore executor and milliseconds
  }

  /**
   * <p>
   * SFDC network timeouts are unsupported. It will always thrown an exception.
   * 
   * @throws SQLException 
   * @see Connection#getNetworkTimeout()
   */
  public int getNetworkTimeout() throws SQLException
  {
    // SFDC does not support getting the network timeout
    throw notSupported("getNetworkTimeout");
  }
  
  /**
   * <p>
   * Gets this connection's UUID
   * 
   * @return this connection's UUID  
   */
  String getConnectionUUID()
  {
    // Package-private so that statements and result sets of this connection can tag queries with
    // the same id.
    return connectionUUID;
  }

  /**
   * <p>
   * Checks if connection was closed.
   * 
   * @exception SQLException if closed.
   */
  private void checkOpen() throws SQLException
  {
    if (isClosed())
    {
      // The error code reads STATEMENT_CLOSED although it is raised for a closed connection.
      throw new SQLException(SFDCMessageUtil.getMessage("0001"), 
          SFDCSQLState.JAVA_FUNCTION.getState(), 
          SFDCSQLErrorCode.STATEMENT_CLOSED.getErrorCode());
    }
  }

  /**
   * <p>
   * Convenience method to generate an unsupported exception with the
   * standard message and SQL state.
   * 
   * @param methodName
   *          the unsupported method name.
   * @return a method not supported Exception.
   */
  private static SQLFeatureNotSupportedException notSupported(String methodName)
  {
    // Returned rather than thrown so that each caller can write "throw notSupported(...)", which
    // keeps the compiler satisfied that the method does not fall through.
    return new SQLFeatureNotSupportedException(SFDCMessageUtil.getMessage("0003",
        methodName), 
        SFDCSQLState.FEATURE_NOT_SUPPORTED.getState(),
        SFDCSQLErrorCode.JDBC_FEATURE_NOT_SUPPORTED.getErrorCode());
  }
  
  /**
   * Gets the connection params
   * 
   * @return the connection params  
   */
  public SForceConnectionParams getConnectionParams() 
  {
    return mParams;
  }
  
  /**
   * Execute the query with the given queryId.
   * 
   * @param queryId of the query
   * @param sql to be executed
   * @param statement associated with the sql
   * @return QueryResult from executing query
   */
  QueryResult executeQuery(String queryId, String sql, SFDCStatement statement)
  {
    // The connection UUID and params are added here, so statements only supply the query id and
    // text.
    return executor.executeQuery(queryId, connectionUUID, sql, statement, mParams);
  }  
  
  /**
   * Cancels the running query with the given queryId
   * @param queryId
   */
  void cancelQuery(final String queryId) throws SQLException
  {
    // Cancellation goes by query id alone; the executor finds the running query from that id.
    executor.cancelQuery(queryId);
  }
}
