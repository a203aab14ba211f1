package com.ibm.norbevia.jdbc.adaptor;

import com.ibm.bi.crypto.tunnel.TunnelSession;
import com.ibm.norbevia.jdbc.adaptor.util.LoggingProxyBuilder;

import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executor;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

/**
 * Adaptor for a driver's Connection, as ConnectionFactory hands it out. Statements, prepared and
 * callable statements and the database metadata that it creates come back wrapped by the factory's
 * adaptors; everything else goes straight to the driver connection. It keeps the URL it was opened
 * with, the extra information of the factory (adaptor class, version, property file), the
 * qualifier list, and the secure gateway tunnel that it goes through.
 */
public class BaseConnectionAdaptor extends AbstractAdaptor implements IAdaptorConnection {

  public static final String METHOD_NOT_SUPPORTED = "Method not supported";

  /** the JDBC interfaces whose objects a trace follows and logs */
  private static final Pattern TRACE_INTERFACES = Pattern.compile("java\\.sql\\..*");

  /**
   * Factory hook that builds this adaptor around a driver connection.
   */
  public static final class Wrapper implements IWrapper {
    @Override
    public AbstractAdaptor wrap(Object toWrap, AdaptorFactory factory) {
      // The object handed in must be a Connection, or the cast throws ClassCastException.
      return new BaseConnectionAdaptor((Connection)toWrap, factory);
    }
  }

  /** the connection calls go to: the driver's, or its logging proxy while tracing */
  protected Connection con;

  /** the driver's own connection */
  private Connection driverConnection;

  private String connectionURL;

  /**
   * Final and returned as is by getExtraInformation, so callers fill and read this map in place.
   */
  private final Map<String, Object> extraInformation = new HashMap<String, Object>();

  /**
   * setQualifierList stores the caller's list itself, and the getter hands back that same list.
   */
  private List<String> qualifierList = new ArrayList<String>();

  private TunnelSession tunnelSession;

  /**
   * Non-null exactly while a trace is running; isTracing reads only this.
   */
  private Handler traceHandler;

  /**
   * con and driverConnection start as the same driver connection. They differ only while a trace
   * proxy is installed.
   */
  public BaseConnectionAdaptor(Connection connection, AdaptorFactory factory) {
    super(factory);
    this.con = connection;
    this.driverConnection = connection;
  }

  /** The URL this connection was opened with (after any tunnel rewrote it). */
  public void setConnectionURL(String url) {
    this.connectionURL = url;
  }

  public String getConnectionURL() {
    return connectionURL;
  }

  /** The secure gateway tunnel this connection goes through; it is closed with the connection. */
  public void setTunnelSession(TunnelSession session) {
    this.tunnelSession = session;
  }

  public TunnelSession getTunnelSession() {
    return tunnelSession;
  }

  @Override
  public Map<String, Object> getExtraInformation() {
    return extraInformation;
  }

  @Override
  public String getSubType() {
    return factory.getSubType();
  }

  /**
   * The plan the database reports for the SQL, through the adaptor's SQL override "getQueryPlan"
   * (the statement as %1$s): the first column of its rows, one line each.
   */
  @Override
  public String getQueryPlan(String sql) throws SQLException {
    // A null result set is reported as an unsupported method.
    ResultSet rs = executeSqlStatement("getQueryPlan", sql);
    if (rs == null) {
      throw new SQLFeatureNotSupportedException(METHOD_NOT_SUPPORTED + ": getQueryPlan");
    }
    StringBuilder plan = new StringBuilder();
    try {
      // Rows "SCAN t" and "FILTER x" give "SCAN t\nFILTER x". No rows give "". A null column
      // appends the text "null".
      while (rs.next()) {
        if (plan.length() > 0) {
          plan.append('\n');
        }
        plan.append(rs.getString(1));
      }
    } finally {
      rs.close();
    }
    return plan.toString();
  }

  /**
   * Reconnects to the same URL as the other user and, when a database name is given, makes it the
   * current catalog. Does nothing unless alternate is true.
   */
  @Override
  public void switchUser(Boolean alternate, String user, String password, String databaseName)
      throws SQLException {
    // A null flag counts as false.
    if (alternate == null || !alternate.booleanValue()) {
      return;
    }
    // The new connection is opened and given its catalog before the old one is touched. If either
    // step throws, the adaptor keeps its current connection.
    Connection switched = DriverManager.getConnection(connectionURL, user, password);
    if (databaseName != null) {
      switched.setCatalog(databaseName);
    }
    // The trace is stopped before the swap and restarted on the new connection with the same
    // handler. The restarted trace logs all calls, whatever level it had before.
    boolean tracing = isTracing();
    Handler handler = traceHandler;
    stopTrace();
    // The tunnel session and the connection URL are left as they are for the new connection.
    driverConnection.close();
    driverConnection = switched;
    con = switched;
    if (tracing) {
      startTrace(handler, true, null);
    }
  }

  /**
   * A factory that is an IConnectionAttributeSetter sets the attributes in its driver's way;
   * otherwise they go to the driver as client info.
   */
  @Override
  public void setConnectionAttributes(Properties clientInfo) throws SQLException {
    if (factory instanceof IConnectionAttributeSetter) {
      ((IConnectionAttributeSetter)factory).setAttributes(this, clientInfo);
    } else {
      con.setClientInfo(clientInfo);
    }
  }

  @Override
  public SQLException processSQLException(SQLException e) {
    return factory.processSQLException(e);
  }

  /**
   * From now on every JDBC call on this connection and on the objects it hands out goes through a
   * logging proxy that writes to the handler: all calls, or only warnings and failures.
   */
  @Override
  public void startTrace(Handler logHandler, boolean all, String customProperties) {
    // Stopping first means the proxy is always built over the driver connection, never over an
    // earlier proxy. A null handler just leaves tracing off.
    stopTrace();
    if (logHandler == null) {
      return;
    }
    // The logger does not pass records to parent handlers, so trace output reaches only the given
    // handler. With all false, only WARNING and SEVERE records pass.
    Logger logger = Logger.getAnonymousLogger();
    logger.setUseParentHandlers(false);
    logger.setLevel(all ? Level.ALL : Level.WARNING);
    logger.addHandler(logHandler);
    try {
      con = (Connection)LoggingProxyBuilder.getProxy(logger, TRACE_INTERFACES, TRACE_INTERFACES,
          driverConnection);
      traceHandler = logHandler;
    } catch (Exception e) {
      // The failure goes to the given handler, and tracing stays off because traceHandler is still
      // null.
      logger.log(Level.WARNING, "trace cannot start", e);
      con = driverConnection;
    }
  }

  @Override
  public void stopTrace() {
    // The handler is dropped here but not closed; it stays with the caller.
    con = driverConnection;
    traceHandler = null;
  }

  @Override
  public boolean isTracing() {
    return traceHandler != null;
  }

  @Override
  public void setQualifierList(List<String> qualifierList) {
    this.qualifierList = qualifierList;
  }

  @Override
  public List<String> getQualifierList() {
    return qualifierList;
  }

  /**
   * The connection that the adaptor's SQL overrides run on.
   */
  @Override
  public Connection getConnection() throws SQLException {
    // While tracing, this is the logging proxy, so the SQL overrides are traced too.
    return con;
  }

  /**
   * These answer for the wrapped driver connection, not for this adaptor.
   */
  @Override
  public boolean isWrapperFor(Class<?> iface) throws SQLException {
    return con.isWrapperFor(iface);
  }

  @Override
  public <T> T unwrap(Class<T> iface) throws SQLException {
    return con.unwrap(iface);
  }

  @Override
  public void abort(Executor executor) throws SQLException {
    con.abort(executor);
  }

  @Override
  public void clearWarnings() throws SQLException {
    con.clearWarnings();
  }

  /**
   * Closes the driver connection, then the secure gateway tunnel it went through, if any.
   */
  @Override
  public void close() throws SQLException {
    try {
      // The tunnel is closed even when closing the connection throws. Clearing the field keeps a
      // second close from closing the tunnel again.
      con.close();
    } finally {
      if (tunnelSession != null) {
        tunnelSession.close();
        tunnelSession = null;
      }
    }
  }

  @Override
  public void commit() throws SQLException {
    con.commit();
  }

  @Override
  public Array createArrayOf(String typeName, Object[] elements) throws SQLException {
    // Arrays, LOBs, structs and savepoints come back unwrapped, straight from con.
    return con.createArrayOf(typeName, elements);
  }

  @Override
  public Blob createBlob() throws SQLException {
    return con.createBlob();
  }

  @Override
  public Clob createClob() throws SQLException {
    return con.createClob();
  }

  @Override
  public NClob createNClob() throws SQLException {
    return con.createNClob();
  }

  @Override
  public SQLXML createSQLXML() throws SQLException {
    return con.createSQLXML();
  }

  @Override
  public Statement createStatement() throws SQLException {
    // While tracing, the factory wraps the proxy's statement, so calls through the adaptor are
    // logged too.
    return factory.wrapStatement(con.createStatement());
  }

  @Override
  public Statement createStatement(int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
    return factory.wrapStatement(con.createStatement(resultSetType, resultSetConcurrency, resultSetHoldability));
  }

  @Override
  public Statement createStatement(int resultSetType, int resultSetConcurrency) throws SQLException {
    return factory.wrapStatement(con.createStatement(resultSetType, resultSetConcurrency));
  }

  @Override
  public Struct createStruct(String typeName, Object[] attributes) throws SQLException {
    return con.createStruct(typeName, attributes);
  }

  @Override
  public boolean getAutoCommit() throws SQLException {
    return con.getAutoCommit();
  }

  @Override
  public String getCatalog() throws SQLException {
    return con.getCatalog();
  }

  @Override
  public Properties getClientInfo() throws SQLException {
    return con.getClientInfo();
  }

  @Override
  public String getClientInfo(String name) throws SQLException {
    return con.getClientInfo(name);
  }

  @Override
  public int getHoldability() throws SQLException {
    return con.getHoldability();
  }

  @Override
  public DatabaseMetaData getMetaData() throws SQLException {
    // Like statements, the metadata is wrapped by the factory and, while tracing, comes from the
    // proxy.
    return factory.wrapDatabaseMetadata(con.getMetaData());
  }

  @Override
  public int getNetworkTimeout() throws SQLException {
    return con.getNetworkTimeout();
  }

  @Override
  public String getSchema() throws SQLException {
    return con.getSchema();
  }

  @Override
  public int getTransactionIsolation() throws SQLException {
    return con.getTransactionIsolation();
  }

  @Override
  public Map<String, Class<?>> getTypeMap() throws SQLException {
    return con.getTypeMap();
  }

  @Override
  public SQLWarning getWarnings() throws SQLException {
    return con.getWarnings();
  }

  @Override
  public boolean isClosed() throws SQLException {
    return con.isClosed();
  }

  @Override
  public boolean isReadOnly() throws SQLException {
    return con.isReadOnly();
  }

  @Override
  public boolean isValid(int timeout) throws SQLException {
    return con.isValid(timeout);
  }

  @Override
  public String nativeSQL(String sql) throws SQLException {
    return con.nativeSQL(sql);
  }

  @Override
  public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
    return factory.wrapCallableStatement(con.prepareCall(sql, resultSetType, resultSetConcurrency, resultSetHoldability));
  }

  @Override
  public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency) throws SQLException {
    return factory.wrapCallableStatement(con.prepareCall(sql, resultSetType, resultSetConcurrency));
  }

  @Override
  public CallableStatement prepareCall(String sql) throws SQLException {
    return factory.wrapCallableStatement(con.prepareCall(sql));
  }

  @Override
  public PreparedStatement prepareStatement(String sql, int[] columnIndexes) throws SQLException {
    return factory.wrapPreparedStatement(con.prepareStatement(sql, columnIndexes));
  }

  @Override
  public PreparedStatement prepareStatement(String sql, String[] columnNames) throws SQLException {
    return factory.wrapPreparedStatement(con.prepareStatement(sql, columnNames));
  }

  @Override
  public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
    return factory.wrapPreparedStatement(con.prepareStatement(sql, resultSetType, resultSetConcurrency, resultSetHoldability));
  }

  @Override
  public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency) throws SQLException {
    return factory.wrapPreparedStatement(con.prepareStatement(sql, resultSetType, resultSetConcurrency));
  }

  @Override
  public PreparedStatement prepareStatement(String sql, int autoGeneratedKeys) throws SQLException {
    return factory.wrapPreparedStatement(con.prepareStatement(sql, autoGeneratedKeys));
  }

  @Override
  public PreparedStatement prepareStatement(String sql) throws SQLException {
    return factory.wrapPreparedStatement(con.prepareStatement(sql));
  }

  @Override
  public void releaseSavepoint(Savepoint savepoint) throws SQLException {
    con.releaseSavepoint(savepoint);
  }

  @Override
  public void rollback() throws SQLException {
    con.rollback();
  }

  @Override
  public void rollback(Savepoint savepoint) throws SQLException {
    con.rollback(savepoint);
  }

  @Override
  public void setAutoCommit(boolean autoCommit) throws SQLException {
    con.setAutoCommit(autoCommit);
  }

  @Override
  public void setCatalog(String catalog) throws SQLException {
    con.setCatalog(catalog);
  }

  @Override
  public void setClientInfo(String name, String value) throws SQLClientInfoException {
    con.setClientInfo(name, value);
  }

  @Override
  public void setClientInfo(Properties properties) throws SQLClientInfoException {
    con.setClientInfo(properties);
  }

  @Override
  public void setHoldability(int holdability) throws SQLException {
    con.setHoldability(holdability);
  }

  @Override
  public void setNetworkTimeout(Executor executor, int milliseconds) throws SQLException {
    con.setNetworkTimeout(executor, milliseconds);
  }

  @Override
  public void setReadOnly(boolean readOnly) throws SQLException {
    con.setReadOnly(readOnly);
  }

  @Override
  public Savepoint setSavepoint() throws SQLException {
    return con.setSavepoint();
  }

  @Override
  public Savepoint setSavepoint(String name) throws SQLException {
    return con.setSavepoint(name);
  }

  @Override
  public void setSchema(String schema) throws SQLException {
    con.setSchema(schema);
  }

  @Override
  public void setTransactionIsolation(int level) throws SQLException {
    con.setTransactionIsolation(level);
  }

  @Override
  public void setTypeMap(Map<String, Class<?>> map) throws SQLException {
    con.setTypeMap(map);
  }
}
