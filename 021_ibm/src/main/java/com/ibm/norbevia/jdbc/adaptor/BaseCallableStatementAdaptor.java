/*
 * Wraps a JDBC CallableStatement and forwards nearly every call to it unchanged, adding three
 * kinds of behaviour on top. executeQuery, getGeneratedKeys and getResultSet first call
 * executeSqlStatement, inherited from AbstractAdaptor. When that returns null they fall back to a
 * protected *Impl hook, and the factory wraps any non-null result set; getMetaData and the
 * getObject family likewise wrap what their hooks return. Three of the six registerOutParameter
 * overloads translate the requested SQL type through a reverse type mapping, which getProperties
 * derives once from the factory's data.type.mapping properties and stores back into that same
 * Properties object. Subclasses change behaviour by overriding the *Impl hooks, because the public
 * entry points that call them are final.
 */
package com.ibm.norbevia.jdbc.adaptor;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.Date;
import java.sql.NClob;
import java.sql.ParameterMetaData;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Declares one instance field, cstmt. Parameter values, batches, warnings and open results are
 * kept by the wrapped driver statement, not by this class.
 */
public class BaseCallableStatementAdaptor extends AbstractAdaptor implements CallableStatement {

  /**
   * Message of the SQLException thrown by the two getObject overloads that take a target Class.
   */
  public static final String METHOD_NOT_SUPPORTED = "Method not supported";

  /**
   * Factory hook that builds this adaptor around a statement. toWrap must be a CallableStatement
   * or the cast throws ClassCastException, and the factory passed in becomes the new adaptor's
   * factory for wrapping its results.
   */
  public static final class Wrapper implements IWrapper {
    @Override
    public AbstractAdaptor wrap(Object toWrap, AdaptorFactory factory) {
      return new BaseCallableStatementAdaptor((CallableStatement)toWrap, factory);
    }
  }
  
  /**
   * The delegate that every forwarded call reaches. The constructor assigns it, and it is
   * protected so that subclass *Impl overrides can call the driver directly.
   */
  protected CallableStatement cstmt;
  /**
   * Property-key stem for reverse type mappings. An entry under it maps the decimal text of a type
   * code passed to registerOutParameter to the code actually handed to the driver.
   */
  public final static String REVERSE_MAPPING_PREFIX = "reverse.data.type.mapping";
  /**
   * Full key pattern. Formatting it with the int 7 gives reverse.data.type.mapping.7, and a String
   * argument is appended as written.
   */
  public final static String REVERSE_MAPPING_PREFIX_FRMT = REVERSE_MAPPING_PREFIX + ".%1$s";
  /**
   * Marker key whose presence tells getProperties that the reverse mappings were already derived.
   * It sits under the reverse stem, but registerOutParameter only formats ints into that stem, so
   * its lookups never produce this key.
   */
  final private static String REVERSE_MAPPING_DUMMY = String.format(REVERSE_MAPPING_PREFIX_FRMT, "dummy");

  public BaseCallableStatementAdaptor(CallableStatement statement,
      AdaptorFactory factory) {
    super(factory);
    this.cstmt = statement;
  }

  /**
   * Returns the factory's adaptor Properties, deriving reverse mappings on the first call for that
   * object only. For each key data.type.mapping.N whose suffix N parses as an int, it adds
   * reverse.data.type.mapping.V = N, where V is that key's value, unless the reverse key already
   * exists. Example: data.type.mapping.101=7 yields reverse.data.type.mapping.7=101, after which
   * registerOutParameter(1, 7) registers type 101. The Properties object returned is the one the
   * factory gave, written to in place.
   */
  private Properties getProperties() {
    // The derived keys and the marker are written into this very object, so anyone else reading it
    // afterwards sees them too.
    Properties props = getAdaptorFactory().getAdaptorProperties();
    // The marker makes the scan happen once per Properties object. It is written even when no
    // forward mapping exists, so an empty configuration is also scanned only once.
    if (!props.containsKey(REVERSE_MAPPING_DUMMY)) {
      // Formatting with an empty argument leaves just the stem and its trailing dot,
      // data.type.mapping., which keys are matched against and then stripped of.
      String prefix = String.format("data.type.mapping.%1$s", "");
      
      // Create the reverse mappings (assuming no one has configured the reverse mappings).
      // Go through all the data.type.mapping properties and set the reverse mappings.
      for (Map.Entry<Object, Object> entry : new HashMap<Object, Object>(props).entrySet()) {
        // The loop iterates a HashMap copy taken before it starts, because setProperty below adds
        // keys to props. Iterating props itself while it grows would throw
        // ConcurrentModificationException. Keys and values are cast to String, so a non-String
        // entry fails here with ClassCastException.
        String key = (String) entry.getKey();
        String value = (String) entry.getValue();
        
        // Only forward mapping keys pass this test. Other properties, including existing reverse
        // keys, do not start with this stem and are skipped.
        if (key.startsWith(prefix)) {
          // The suffix after the stem, for example 101 in data.type.mapping.101, is the type code
          // that registration will substitute.
          String vendorDT = key.substring(prefix.length());
          // The forward value becomes the lookup key, so value 7 gives
          // reverse.data.type.mapping.7. The value must be written exactly as Integer's decimal
          // text, without spaces or leading zeros, or the int formatted by registerOutParameter
          // will never match it.
          String reverseKey = String.format(REVERSE_MAPPING_PREFIX_FRMT, value);

          // Check if vendorDT is a number.
          try {
            // Only numeric suffixes are kept, because registerOutParameter later feeds the stored
            // text to Integer.parseInt. A non-numeric or empty suffix is skipped silently rather
            // than reported.
            Integer.parseInt(vendorDT);
          } catch (NumberFormatException nfe) {
            continue;
          }
          
          // A reverse key set explicitly beforehand is never overwritten. When two forward keys
          // share a value, whichever entry the HashMap iterates first wins and the rest are
          // ignored; that iteration order is unspecified, so the configuration alone does not
          // decide which suffix wins.
          if (!props.containsKey(reverseKey)) {
            props.setProperty(reverseKey, vendorDT);
          }
        }
      }
      
      // To make sure we don't end up in here again.
      props.setProperty(REVERSE_MAPPING_DUMMY, "");
    }
    
    // Later calls return at once without rescanning, so forward mappings added after the marker is
    // set produce no reverse entries.
    return props;
  }

  /**
   * Adds the current parameter values to the driver's batch; executeBatch later returns one update
   * count per added set.
   */
  @Override
  public void addBatch() throws SQLException {
    cstmt.addBatch();
  }

  @Override
  public void clearParameters() throws SQLException {
    cstmt.clearParameters();
  }

  /**
   * execute and executeUpdate forward directly and never consult executeSqlStatement; only the
   * entry points that return a result set do.
   */
  @Override
  public boolean execute() throws SQLException {
    return cstmt.execute();
  }

  /**
   * Final so the order stays fixed. executeSqlStatement gets the first chance to supply a result
   * set, a null from it means no replacement so executeQueryImpl runs, and a non-null result from
   * either is wrapped by the factory before the caller sees it.
   */
  @Override
  public final ResultSet executeQuery() throws SQLException {
    ResultSet rs = executeSqlStatement("executeQuery");
    // Check if adaptor replaced statement.
    if (null == rs) {
      rs = executeQueryImpl();
    }

    // A null result set is returned as it is instead of being passed to wrapResultSet.
    if (null == rs)
      return (rs);

    return factory.wrapResultSet(rs);
  }

  /**
   * Override point for subclasses, reached only when executeSqlStatement returned null.
   */
  protected ResultSet executeQueryImpl() throws SQLException {
    return cstmt.executeQuery();
  }

  @Override
  public int executeUpdate() throws SQLException {
    return cstmt.executeUpdate();
  }

  /**
   * There is no executeSqlStatement step here. The hook's metadata is wrapped by the factory, or
   * null is returned when the driver reports none, as JDBC permits when metadata is unavailable.
   */
  @Override
  public final ResultSetMetaData getMetaData() throws SQLException {
    ResultSetMetaData rsmd = getMetaDataImpl();

    if (null == rsmd)
      return (rsmd);

    return factory.wrapResultSetMetaData(rsmd);
  }
  
  /**
   * Override point for supplying different metadata; getMetaData still wraps whatever it returns.
   */
  protected ResultSetMetaData getMetaDataImpl() throws SQLException {
    return cstmt.getMetaData();
  }
  
  /**
   * Parameter metadata comes straight from the driver and is not wrapped, unlike getMetaData's
   * result.
   */
  @Override
  public ParameterMetaData getParameterMetaData() throws SQLException {
    return cstmt.getParameterMetaData();
  }

  /**
   * Index-based setters forward the index and value unchanged. None of them applies the reverse
   * mapping used by registerOutParameter, so setNull(1, 7) reaches the driver with 7 even when a
   * reverse entry for 7 exists.
   */
  @Override
  public void setArray(int parameterIndex, Array x) throws SQLException {
    cstmt.setArray(parameterIndex, x);
  }

  @Override
  public void setAsciiStream(int parameterIndex, InputStream x)
      throws SQLException {
    cstmt.setAsciiStream(parameterIndex, x);
  }

  /**
   * The int and long length overloads stay separate, and each forwards to the matching driver
   * overload, so the driver sees the length type the caller chose.
   */
  @Override
  public void setAsciiStream(int parameterIndex, InputStream x, int length)
      throws SQLException {
    cstmt.setAsciiStream(parameterIndex, x, length);
  }

  @Override
  public void setAsciiStream(int parameterIndex, InputStream x, long length)
      throws SQLException {
    cstmt.setAsciiStream(parameterIndex, x, length);
  }

  @Override
  public void setBigDecimal(int parameterIndex, BigDecimal x)
      throws SQLException {
    cstmt.setBigDecimal(parameterIndex, x);
  }

  @Override
  public void setBinaryStream(int parameterIndex, InputStream x)
      throws SQLException {
    cstmt.setBinaryStream(parameterIndex, x);
  }

  @Override
  public void setBinaryStream(int parameterIndex, InputStream x, int length)
      throws SQLException {
    cstmt.setBinaryStream(parameterIndex, x, length);
  }

  @Override
  public void setBinaryStream(int parameterIndex, InputStream x, long length)
      throws SQLException {
    cstmt.setBinaryStream(parameterIndex, x, length);
  }

  @Override
  public void setBlob(int parameterIndex, Blob x) throws SQLException {
    cstmt.setBlob(parameterIndex, x);
  }

  @Override
  public void setBlob(int parameterIndex, InputStream inputStream)
      throws SQLException {
    cstmt.setBlob(parameterIndex, inputStream);
  }

  @Override
  public void setBlob(int parameterIndex, InputStream inputStream, long length)
      throws SQLException {
    cstmt.setBlob(parameterIndex, inputStream, length);
  }

  @Override
  public void setBoolean(int parameterIndex, boolean x) throws SQLException {
    cstmt.setBoolean(parameterIndex, x);
  }

  @Override
  public void setByte(int parameterIndex, byte x) throws SQLException {
    cstmt.setByte(parameterIndex, x);
  }

  @Override
  public void setBytes(int parameterIndex, byte[] x) throws SQLException {
    cstmt.setBytes(parameterIndex, x);
  }

  @Override
  public void setCharacterStream(int parameterIndex, Reader reader)
      throws SQLException {
    cstmt.setCharacterStream(parameterIndex, reader);
  }

  @Override
  public void setCharacterStream(int parameterIndex, Reader reader, int length)
      throws SQLException {
    cstmt.setCharacterStream(parameterIndex, reader, length);
  }

  @Override
  public void setCharacterStream(int parameterIndex, Reader reader, long length)
      throws SQLException {
    cstmt.setCharacterStream(parameterIndex, reader, length);
  }

  @Override
  public void setClob(int parameterIndex, Clob x) throws SQLException {
    cstmt.setClob(parameterIndex, x);
  }

  @Override
  public void setClob(int parameterIndex, Reader reader) throws SQLException {
    cstmt.setClob(parameterIndex, reader);
  }

  @Override
  public void setClob(int parameterIndex, Reader reader, long length)
      throws SQLException {
    cstmt.setClob(parameterIndex, reader, length);
  }

  @Override
  public void setDate(int parameterIndex, Date x) throws SQLException {
    cstmt.setDate(parameterIndex, x);
  }

  @Override
  public void setDate(int parameterIndex, Date x, Calendar cal)
      throws SQLException {
    cstmt.setDate(parameterIndex, x, cal);
  }

  @Override
  public void setDouble(int parameterIndex, double x) throws SQLException {
    cstmt.setDouble(parameterIndex, x);
  }

  @Override
  public void setFloat(int parameterIndex, float x) throws SQLException {
    cstmt.setFloat(parameterIndex, x);
  }

  @Override
  public void setInt(int parameterIndex, int x) throws SQLException {
    cstmt.setInt(parameterIndex, x);
  }

  @Override
  public void setLong(int parameterIndex, long x) throws SQLException {
    cstmt.setLong(parameterIndex, x);
  }

  @Override
  public void setNCharacterStream(int parameterIndex, Reader value)
      throws SQLException {
    cstmt.setNCharacterStream(parameterIndex, value);
  }

  @Override
  public void setNCharacterStream(int parameterIndex, Reader value, long length)
      throws SQLException {
    cstmt.setNCharacterStream(parameterIndex, value, length);
  }

  @Override
  public void setNClob(int parameterIndex, NClob value) throws SQLException {
    cstmt.setNClob(parameterIndex, value);
  }

  @Override
  public void setNClob(int parameterIndex, Reader reader) throws SQLException {
    cstmt.setNClob(parameterIndex, reader);
  }

  @Override
  public void setNClob(int parameterIndex, Reader reader, long length)
      throws SQLException {
    cstmt.setNClob(parameterIndex, reader, length);
  }

  @Override
  public void setNString(int parameterIndex, String value) throws SQLException {
    cstmt.setNString(parameterIndex, value);
  }

  @Override
  public void setNull(int parameterIndex, int sqlType) throws SQLException {
    cstmt.setNull(parameterIndex, sqlType);
  }

  @Override
  public void setNull(int parameterIndex, int sqlType, String typeName)
      throws SQLException {
    cstmt.setNull(parameterIndex, sqlType, typeName);
  }

  @Override
  public void setObject(int parameterIndex, Object x) throws SQLException {
    cstmt.setObject(parameterIndex, x);
  }

  /**
   * targetSqlType is passed through here without any reverse mapping, the same as in setNull.
   */
  @Override
  public void setObject(int parameterIndex, Object x, int targetSqlType)
      throws SQLException {
    cstmt.setObject(parameterIndex, x, targetSqlType);
  }

  @Override
  public void setObject(int parameterIndex, Object x, int targetSqlType,
      int scaleOrLength) throws SQLException {
    cstmt.setObject(parameterIndex, x, targetSqlType, scaleOrLength);
  }

  @Override
  public void setRef(int parameterIndex, Ref x) throws SQLException {
    cstmt.setRef(parameterIndex, x);
  }

  @Override
  public void setRowId(int parameterIndex, RowId x) throws SQLException {
    cstmt.setRowId(parameterIndex, x);
  }

  @Override
  public void setSQLXML(int parameterIndex, SQLXML xmlObject)
      throws SQLException {
    cstmt.setSQLXML(parameterIndex, xmlObject);
  }

  @Override
  public void setShort(int parameterIndex, short x) throws SQLException {
    cstmt.setShort(parameterIndex, x);
  }

  @Override
  public void setString(int parameterIndex, String x) throws SQLException {
    cstmt.setString(parameterIndex, x);
  }

  @Override
  public void setTime(int parameterIndex, Time x) throws SQLException {
    cstmt.setTime(parameterIndex, x);
  }

  @Override
  public void setTime(int parameterIndex, Time x, Calendar cal)
      throws SQLException {
    cstmt.setTime(parameterIndex, x, cal);
  }

  @Override
  public void setTimestamp(int parameterIndex, Timestamp x) throws SQLException {
    cstmt.setTimestamp(parameterIndex, x);
  }

  @Override
  public void setTimestamp(int parameterIndex, Timestamp x, Calendar cal)
      throws SQLException {
    cstmt.setTimestamp(parameterIndex, x, cal);
  }

  @Override
  public void setURL(int parameterIndex, URL x) throws SQLException {
    cstmt.setURL(parameterIndex, x);
  }

  /** @deprecated */
  @Override
  public void setUnicodeStream(int parameterIndex, InputStream x, int length)
      throws SQLException {
    // Forwarded unchanged; whether the driver supports this deprecated call, or how it fails, is
    // decided by the driver.
    cstmt.setUnicodeStream(parameterIndex, x, length);
  }

  /**
   * SQL text added here goes into the same driver batch that clearBatch empties and executeBatch
   * runs.
   */
  @Override
  public void addBatch(String sql) throws SQLException {
    cstmt.addBatch(sql);
  }

  @Override
  public void cancel() throws SQLException {
    cstmt.cancel();
  }

  @Override
  public void clearBatch() throws SQLException {
    cstmt.clearBatch();
  }

  @Override
  public void clearWarnings() throws SQLException {
    cstmt.clearWarnings();
  }

  /**
   * Closes only the driver statement. This adaptor keeps its reference, and isClosed then reports
   * the delegate's state.
   */
  @Override
  public void close() throws SQLException {
    cstmt.close();
  }

  /**
   * The SQL-string execute overloads skip executeSqlStatement, unlike executeQuery(String).
   */
  @Override
  public boolean execute(String sql) throws SQLException {
    return cstmt.execute(sql);
  }

  @Override
  public boolean execute(String sql, int autoGeneratedKeys) throws SQLException {
    return cstmt.execute(sql, autoGeneratedKeys);
  }

  @Override
  public boolean execute(String sql, int[] columnIndexes) throws SQLException {
    return cstmt.execute(sql, columnIndexes);
  }

  @Override
  public boolean execute(String sql, String[] columnNames) throws SQLException {
    return cstmt.execute(sql, columnNames);
  }

  /**
   * Returns the driver's array of per-command update counts as it is.
   */
  @Override
  public int[] executeBatch() throws SQLException {
    return cstmt.executeBatch();
  }

  /**
   * Same order as executeQuery() with no arguments. The SQL text goes to executeSqlStatement
   * first, executeQueryImpl(String) runs only when that returns null, and a non-null result is
   * wrapped by the factory.
   */
  @Override
  public final ResultSet executeQuery(String sql) throws SQLException {
    ResultSet rs = executeSqlStatement("executeQuery", sql);
    // Check if adaptor replaced statement.
    if (null == rs) {
      rs = executeQueryImpl(sql);
    }

    if (null == rs)
      return (rs);

    return factory.wrapResultSet(rs);
  }

  /**
   * Override point for the SQL-text form; it is not called when executeSqlStatement already
   * supplied a result.
   */
  protected ResultSet executeQueryImpl(String sql) throws SQLException {
    return cstmt.executeQuery(sql);
  }

  @Override
  public int executeUpdate(String sql) throws SQLException {
    return cstmt.executeUpdate(sql);
  }

  @Override
  public int executeUpdate(String sql, int autoGeneratedKeys)
      throws SQLException {
    return cstmt.executeUpdate(sql, autoGeneratedKeys);
  }

  @Override
  public int executeUpdate(String sql, int[] columnIndexes)
      throws SQLException {
    return cstmt.executeUpdate(sql, columnIndexes);
  }

  @Override
  public int executeUpdate(String sql, String[] columnNames)
      throws SQLException {
    return cstmt.executeUpdate(sql, columnNames);
  }

  @Override
  public int getFetchDirection() throws SQLException {
    return cstmt.getFetchDirection();
  }

  @Override
  public int getFetchSize() throws SQLException {
    return cstmt.getFetchSize();
  }

  /**
   * Retrieving generated keys also goes through executeSqlStatement, with the label
   * getGeneratedKeys, so that step can supply a replacement result set. A null from it falls back
   * to getGeneratedKeysImpl.
   */
  @Override
  public final ResultSet getGeneratedKeys() throws SQLException {
    ResultSet rs = executeSqlStatement("getGeneratedKeys");
    // Check if adaptor replaced statement.
    if (null == rs) {
      rs = getGeneratedKeysImpl();
    }

    if (null == rs)
      return (rs);

    return factory.wrapResultSet(rs);
  }

  /**
   * Override point used only when executeSqlStatement returned null.
   */
  protected ResultSet getGeneratedKeysImpl() throws SQLException {
    return cstmt.getGeneratedKeys();
  }

  @Override
  public int getMaxFieldSize() throws SQLException {
    return cstmt.getMaxFieldSize();
  }

  @Override
  public int getMaxRows() throws SQLException {
    return cstmt.getMaxRows();
  }

  /**
   * Moves the driver to its next result. A following getResultSet call runs executeSqlStatement
   * again before it fetches that result.
   */
  @Override
  public boolean getMoreResults() throws SQLException {
    return cstmt.getMoreResults();
  }

  @Override
  public boolean getMoreResults(int current) throws SQLException {
    return cstmt.getMoreResults(current);
  }

  @Override
  public int getQueryTimeout() throws SQLException {
    return cstmt.getQueryTimeout();
  }

  /**
   * Each call runs executeSqlStatement with the label getResultSet and then wraps the outcome.
   * When both that step and getResultSetImpl return null, as JDBC does when the current result is
   * an update count or no results remain, null is returned unwrapped.
   */
  @Override
  public final ResultSet getResultSet() throws SQLException {
    ResultSet rs = executeSqlStatement("getResultSet");
    // Check if adaptor replaced statement.
    if (null == rs) {
      rs = getResultSetImpl();
    }

    if (null == rs)
      return (rs);

    return factory.wrapResultSet(rs);
  }

  /**
   * Override point; by default it returns the driver's current result.
   */
  protected ResultSet getResultSetImpl() throws SQLException {
    return cstmt.getResultSet();
  }

  @Override
  public int getResultSetConcurrency() throws SQLException {
    return cstmt.getResultSetConcurrency();
  }

  @Override
  public int getResultSetHoldability() throws SQLException {
    return cstmt.getResultSetHoldability();
  }

  @Override
  public int getResultSetType() throws SQLException {
    return cstmt.getResultSetType();
  }

  @Override
  public int getUpdateCount() throws SQLException {
    return cstmt.getUpdateCount();
  }

  /**
   * Warnings come from the driver statement and are not wrapped.
   */
  @Override
  public SQLWarning getWarnings() throws SQLException {
    return cstmt.getWarnings();
  }

  @Override
  public boolean isClosed() throws SQLException {
    return cstmt.isClosed();
  }

  @Override
  public boolean isPoolable() throws SQLException {
    return cstmt.isPoolable();
  }

  @Override
  public void setCursorName(String name) throws SQLException {
    cstmt.setCursorName(name);
  }

  @Override
  public void setEscapeProcessing(boolean enable) throws SQLException {
    cstmt.setEscapeProcessing(enable);
  }

  @Override
  public void setFetchDirection(int direction) throws SQLException {
    cstmt.setFetchDirection(direction);
  }

  @Override
  public void setFetchSize(int rows) throws SQLException {
    cstmt.setFetchSize(rows);
  }

  @Override
  public void setMaxFieldSize(int max) throws SQLException {
    cstmt.setMaxFieldSize(max);
  }

  @Override
  public void setMaxRows(int max) throws SQLException {
    cstmt.setMaxRows(max);
  }

  @Override
  public void setPoolable(boolean poolable) throws SQLException {
    cstmt.setPoolable(poolable);
  }

  @Override
  public void setQueryTimeout(int seconds) throws SQLException {
    cstmt.setQueryTimeout(seconds);
  }

  /**
   * Both this method and unwrap answer for the driver statement, not for this adaptor, so a query
   * about the adaptor's own class is decided by the driver.
   */
  @Override
  public boolean isWrapperFor(Class<?> iface) throws SQLException {
    return cstmt.isWrapperFor(iface);
  }

  @Override
  public <T> T unwrap(Class<T> iface) throws SQLException {
    return cstmt.unwrap(iface);
  }

  /**
   * Out-parameter getters return driver values unwrapped; only the getObject family passes its
   * result through wrapReturnObject.
   */
  @Override
  public Array getArray(int parameterIndex) throws SQLException {
    return cstmt.getArray(parameterIndex);
  }

  @Override
  public Array getArray(String parameterName) throws SQLException {
    return cstmt.getArray(parameterName);
  }

  @Override
  public BigDecimal getBigDecimal(int parameterIndex) throws SQLException {
    return cstmt.getBigDecimal(parameterIndex);
  }

  @Override
  public BigDecimal getBigDecimal(String parameterName) throws SQLException {
    return cstmt.getBigDecimal(parameterName);
  }

  /** @deprecated */
  @Override
  public BigDecimal getBigDecimal(int parameterIndex, int scale)
      throws SQLException {
    // Deprecated overload with an explicit scale, forwarded with the scale unchanged.
    return cstmt.getBigDecimal(parameterIndex, scale);
  }

  @Override
  public Blob getBlob(int parameterIndex) throws SQLException {
    return cstmt.getBlob(parameterIndex);
  }

  @Override
  public Blob getBlob(String parameterName) throws SQLException {
    return cstmt.getBlob(parameterName);
  }

  @Override
  public boolean getBoolean(int parameterIndex) throws SQLException {
    return cstmt.getBoolean(parameterIndex);
  }

  @Override
  public boolean getBoolean(String parameterName) throws SQLException {
    return cstmt.getBoolean(parameterName);
  }

  @Override
  public byte getByte(int parameterIndex) throws SQLException {
    return cstmt.getByte(parameterIndex);
  }

  @Override
  public byte getByte(String parameterName) throws SQLException {
    return cstmt.getByte(parameterName);
  }

  @Override
  public byte[] getBytes(int parameterIndex) throws SQLException {
    return cstmt.getBytes(parameterIndex);
  }

  @Override
  public byte[] getBytes(String parameterName) throws SQLException {
    return cstmt.getBytes(parameterName);
  }

  @Override
  public Reader getCharacterStream(int parameterIndex) throws SQLException {
    return cstmt.getCharacterStream(parameterIndex);
  }

  @Override
  public Reader getCharacterStream(String parameterName) throws SQLException {
    return cstmt.getCharacterStream(parameterName);
  }

  @Override
  public Clob getClob(int parameterIndex) throws SQLException {
    return cstmt.getClob(parameterIndex);
  }

  @Override
  public Clob getClob(String parameterName) throws SQLException {
    return cstmt.getClob(parameterName);
  }

  @Override
  public Date getDate(int parameterIndex) throws SQLException {
    return cstmt.getDate(parameterIndex);
  }

  @Override
  public Date getDate(String parameterName) throws SQLException {
    return cstmt.getDate(parameterName);
  }

  @Override
  public Date getDate(int parameterIndex, Calendar cal) throws SQLException {
    return cstmt.getDate(parameterIndex, cal);
  }

  @Override
  public Date getDate(String parameterName, Calendar cal) throws SQLException {
    return cstmt.getDate(parameterName, cal);
  }

  @Override
  public double getDouble(int parameterIndex) throws SQLException {
    return cstmt.getDouble(parameterIndex);
  }

  @Override
  public double getDouble(String parameterName) throws SQLException {
    return cstmt.getDouble(parameterName);
  }

  @Override
  public float getFloat(int parameterIndex) throws SQLException {
    return cstmt.getFloat(parameterIndex);
  }

  @Override
  public float getFloat(String parameterName) throws SQLException {
    return cstmt.getFloat(parameterName);
  }

  /**
   * Primitive getters return what the driver yields for SQL NULL, which JDBC defines as 0 for
   * getInt. Callers must call wasNull right afterwards to tell the difference.
   */
  @Override
  public int getInt(int parameterIndex) throws SQLException {
    return cstmt.getInt(parameterIndex);
  }

  @Override
  public int getInt(String parameterName) throws SQLException {
    return cstmt.getInt(parameterName);
  }

  @Override
  public long getLong(int parameterIndex) throws SQLException {
    return cstmt.getLong(parameterIndex);
  }

  @Override
  public long getLong(String parameterName) throws SQLException {
    return cstmt.getLong(parameterName);
  }

  @Override
  public Reader getNCharacterStream(int parameterIndex) throws SQLException {
    return cstmt.getNCharacterStream(parameterIndex);
  }

  @Override
  public Reader getNCharacterStream(String parameterName) throws SQLException {
    return cstmt.getNCharacterStream(parameterName);
  }

  @Override
  public NClob getNClob(int parameterIndex) throws SQLException {
    return cstmt.getNClob(parameterIndex);
  }

  @Override
  public NClob getNClob(String parameterName) throws SQLException {
    return cstmt.getNClob(parameterName);
  }

  @Override
  public String getNString(int parameterIndex) throws SQLException {
    return cstmt.getNString(parameterIndex);
  }

  @Override
  public String getNString(String parameterName) throws SQLException {
    return cstmt.getNString(parameterName);
  }

  /**
   * Final, so subclasses change retrieval by overriding getObjectImpl(int), while the result
   * always passes through wrapReturnObject, even when it is null.
   */
  @Override
  public final Object getObject(int parameterIndex) throws SQLException {
    Object obj = getObjectImpl(parameterIndex);
    return wrapReturnObject(obj);
  }
  
  /**
   * Implementation for getObject(int).
   */
  protected Object getObjectImpl(int parameterIndex) throws SQLException {
    return cstmt.getObject(parameterIndex);
  }

  /**
   * Named-parameter counterpart of getObject(int), with getObjectImpl(String) as its hook and the
   * same wrapping step.
   */
  @Override
  final public Object getObject(String parameterName) throws SQLException {
    Object obj = getObjectImpl(parameterName);
    return wrapReturnObject(obj);
  }
  
  /**
   * Implementation for getObject(String).
   */
  protected Object getObjectImpl(String parameterName) throws SQLException {
    return cstmt.getObject(parameterName);
  }

  /**
   * The type map goes to the hook untouched, so the driver applies any custom type mapping before
   * wrapReturnObject sees the object.
   */
  @Override
  final public Object getObject(int parameterIndex, Map<String, Class<?>> map)
      throws SQLException {
    Object obj = getObjectImpl(parameterIndex, map);
    return wrapReturnObject(obj);
  }
  
  /**
   * Implementation for getObject(int, Map).
   */
  protected Object getObjectImpl(int parameterIndex, Map<String, Class<?>> map)
      throws SQLException {
    return cstmt.getObject(parameterIndex, map);
  }

  /**
   * Named-parameter form of the Map overload, using the same hook-then-wrap order.
   */
  @Override
  final public Object getObject(String parameterName, Map<String, Class<?>> map)
      throws SQLException {
    Object obj = getObjectImpl(parameterName, map);
    return wrapReturnObject(obj);
  }
  
  /**
   * Implementation for getObject(String, Map).
   */
  protected Object getObjectImpl(String parameterName, Map<String, Class<?>> map)
      throws SQLException {
    return cstmt.getObject(parameterName, map);
  }

  @Override
  public Ref getRef(int parameterIndex) throws SQLException {
    return cstmt.getRef(parameterIndex);
  }

  @Override
  public Ref getRef(String parameterName) throws SQLException {
    return cstmt.getRef(parameterName);
  }

  @Override
  public RowId getRowId(int parameterIndex) throws SQLException {
    return cstmt.getRowId(parameterIndex);
  }

  @Override
  public RowId getRowId(String parameterName) throws SQLException {
    return cstmt.getRowId(parameterName);
  }

  @Override
  public SQLXML getSQLXML(int parameterIndex) throws SQLException {
    return cstmt.getSQLXML(parameterIndex);
  }

  @Override
  public SQLXML getSQLXML(String parameterName) throws SQLException {
    return cstmt.getSQLXML(parameterName);
  }

  @Override
  public short getShort(int parameterIndex) throws SQLException {
    return cstmt.getShort(parameterIndex);
  }

  @Override
  public short getShort(String parameterName) throws SQLException {
    return cstmt.getShort(parameterName);
  }
  
  @Override
  public String getString(int parameterIndex) throws SQLException {
    return cstmt.getString(parameterIndex);
  }

  @Override
  public String getString(String parameterName) throws SQLException {
    return cstmt.getString(parameterName);
  }

  @Override
  public Time getTime(int parameterIndex) throws SQLException {
    return cstmt.getTime(parameterIndex);
  }

  @Override
  public Time getTime(String parameterName) throws SQLException {
    return cstmt.getTime(parameterName);
  }

  @Override
  public Time getTime(int parameterIndex, Calendar cal) throws SQLException {
    return cstmt.getTime(parameterIndex, cal);
  }

  @Override
  public Time getTime(String parameterName, Calendar cal) throws SQLException {
    return cstmt.getTime(parameterName, cal);
  }

  @Override
  public Timestamp getTimestamp(int parameterIndex) throws SQLException {
    return cstmt.getTimestamp(parameterIndex);
  }

  @Override
  public Timestamp getTimestamp(String parameterName) throws SQLException {
    return cstmt.getTimestamp(parameterName);
  }

  @Override
  public Timestamp getTimestamp(int parameterIndex, Calendar cal)
      throws SQLException {
    return cstmt.getTimestamp(parameterIndex, cal);
  }

  @Override
  public Timestamp getTimestamp(String parameterName, Calendar cal)
      throws SQLException {
    return cstmt.getTimestamp(parameterName, cal);
  }

  @Override
  public URL getURL(int parameterIndex) throws SQLException {
    return cstmt.getURL(parameterIndex);
  }

  @Override
  public URL getURL(String parameterName) throws SQLException {
    return cstmt.getURL(parameterName);
  }

  /**
   * Looks up reverse.data.type.mapping.<sqlType> and, when it is present, registers the parsed
   * suffix instead of the caller's type; without an entry the type passes through. Example: with
   * data.type.mapping.101=7 configured, registerOutParameter(2, 7) registers parameter 2 as type
   * 101. This call runs the one-time scan in getProperties if no earlier call did.
   */
  @Override
  public void registerOutParameter(int parameterIndex, int sqlType)
      throws SQLException {
    Properties props = getProperties();
    String vendorDT = props.getProperty(String.format(REVERSE_MAPPING_PREFIX_FRMT, sqlType));
    if (vendorDT != null) {
      // A reverse key configured directly with non-numeric text makes parseInt throw
      // NumberFormatException rather than a SQLException. Derived entries parse, because
      // getProperties already parsed their text.
      sqlType = Integer.parseInt(vendorDT);
    }
    
    cstmt.registerOutParameter(parameterIndex, sqlType);
  }

  /**
   * Applies the same substitution as the index form, here to a named parameter.
   */
  @Override
  public void registerOutParameter(String parameterName, int sqlType)
      throws SQLException {
    Properties props = getProperties();
    String vendorDT = props.getProperty(String.format(REVERSE_MAPPING_PREFIX_FRMT, sqlType));
    if (vendorDT != null) {
      sqlType = Integer.parseInt(vendorDT);
    }
    
    cstmt.registerOutParameter(parameterName, sqlType);
  }

  /**
   * This overload and both typeName overloads forward sqlType as given. Only the (int, int),
   * (String, int) and (String, int, int) forms substitute, so under the example mapping
   * registerOutParameter(1, 7, 2) registers type 7, while registerOutParameter("p", 7, 2)
   * registers 101.
   */
  @Override
  public void registerOutParameter(int parameterIndex, int sqlType, int scale)
      throws SQLException {
    cstmt.registerOutParameter(parameterIndex, sqlType, scale);
  }

  @Override
  public void registerOutParameter(int parameterIndex, int sqlType,
      String typeName) throws SQLException {
    cstmt.registerOutParameter(parameterIndex, sqlType, typeName);
  }

  /**
   * The scale is forwarded unchanged; only the type code goes through the reverse lookup.
   */
  @Override
  public void registerOutParameter(String parameterName, int sqlType, int scale)
      throws SQLException {
    Properties props = getProperties();
    String vendorDT = props.getProperty(String.format(REVERSE_MAPPING_PREFIX_FRMT, sqlType));
    if (vendorDT != null) {
      sqlType = Integer.parseInt(vendorDT);
    }

    cstmt.registerOutParameter(parameterName, sqlType, scale);
  }

  @Override
  public void registerOutParameter(String parameterName, int sqlType,
      String typeName) throws SQLException {
    cstmt.registerOutParameter(parameterName, sqlType, typeName);
  }

  /**
   * Named-parameter setters mirror the index-based ones and likewise pass every value and type
   * code straight to the driver.
   */
  @Override
  public void setAsciiStream(String parameterName, InputStream x)
      throws SQLException {
    cstmt.setAsciiStream(parameterName, x);
  }

  @Override
  public void setAsciiStream(String parameterName, InputStream x, int length)
      throws SQLException {
    cstmt.setAsciiStream(parameterName, x, length);
  }

  @Override
  public void setAsciiStream(String parameterName, InputStream x, long length)
      throws SQLException {
    cstmt.setAsciiStream(parameterName, x, length);
  }

  @Override
  public void setBigDecimal(String parameterName, BigDecimal x)
      throws SQLException {
    cstmt.setBigDecimal(parameterName, x);
  }

  @Override
  public void setBinaryStream(String parameterName, InputStream x)
      throws SQLException {
    cstmt.setBinaryStream(parameterName, x);
  }

  @Override
  public void setBinaryStream(String parameterName, InputStream x, int length)
      throws SQLException {
    cstmt.setBinaryStream(parameterName, x, length);
  }

  @Override
  public void setBinaryStream(String parameterName, InputStream x, long length)
      throws SQLException {
    cstmt.setBinaryStream(parameterName, x, length);

  }

  @Override
  public void setBlob(String parameterName, Blob x) throws SQLException {
    cstmt.setBlob(parameterName, x);
  }

  @Override
  public void setBlob(String parameterName, InputStream inputStream)
      throws SQLException {
    cstmt.setBlob(parameterName, inputStream);
  }

  @Override
  public void setBlob(String parameterName, InputStream inputStream, long length)
      throws SQLException {
    cstmt.setBlob(parameterName, inputStream, length);
  }

  @Override
  public void setBoolean(String parameterName, boolean x) throws SQLException {
    cstmt.setBoolean(parameterName, x);
  }

  @Override
  public void setByte(String parameterName, byte x) throws SQLException {
    cstmt.setByte(parameterName, x);
  }

  @Override
  public void setBytes(String parameterName, byte[] x) throws SQLException {
    cstmt.setBytes(parameterName, x);
  }

  @Override
  public void setCharacterStream(String parameterName, Reader reader)
      throws SQLException {
    cstmt.setCharacterStream(parameterName, reader);
  }

  @Override
  public void setCharacterStream(String parameterName, Reader reader, int length)
      throws SQLException {
    cstmt.setCharacterStream(parameterName, reader, length);
  }

  @Override
  public void setCharacterStream(String parameterName, Reader reader,
      long length) throws SQLException {
    cstmt.setCharacterStream(parameterName, reader, length);
  }

  @Override
  public void setClob(String parameterName, Clob x) throws SQLException {
    cstmt.setClob(parameterName, x);
  }

  @Override
  public void setClob(String parameterName, Reader reader) throws SQLException {
    cstmt.setClob(parameterName, reader);
  }

  @Override
  public void setClob(String parameterName, Reader reader, long length)
      throws SQLException {
    cstmt.setClob(parameterName, reader, length);
  }

  @Override
  public void setDate(String parameterName, Date x) throws SQLException {
    cstmt.setDate(parameterName, x);
  }

  @Override
  public void setDate(String parameterName, Date x, Calendar cal)
      throws SQLException {
    cstmt.setDate(parameterName, x, cal);
  }

  @Override
  public void setDouble(String parameterName, double x) throws SQLException {
    cstmt.setDouble(parameterName, x);
  }

  @Override
  public void setFloat(String parameterName, float x) throws SQLException {
    cstmt.setFloat(parameterName, x);
  }

  @Override
  public void setInt(String parameterName, int x) throws SQLException {
    cstmt.setInt(parameterName, x);
  }

  @Override
  public void setLong(String parameterName, long x) throws SQLException {
    cstmt.setLong(parameterName, x);
  }

  @Override
  public void setNCharacterStream(String parameterName, Reader value)
      throws SQLException {
    cstmt.setNCharacterStream(parameterName, value);
  }

  @Override
  public void setNCharacterStream(String parameterName, Reader value,
      long length) throws SQLException {
    cstmt.setNCharacterStream(parameterName, value, length);
  }

  @Override
  public void setNClob(String parameterName, NClob value) throws SQLException {
    cstmt.setNClob(parameterName, value);
  }

  @Override
  public void setNClob(String parameterName, Reader reader)
      throws SQLException {
    cstmt.setNClob(parameterName, reader);
  }

  @Override
  public void setNClob(String parameterName, Reader reader, long length)
      throws SQLException {
    cstmt.setNClob(parameterName, reader, length);
  }

  @Override
  public void setNString(String parameterName, String value)
      throws SQLException {
    cstmt.setNString(parameterName, value);
  }

  /**
   * sqlType is forwarded as given here too; only the registerOutParameter forms listed above
   * consult the reverse mapping.
   */
  @Override
  public void setNull(String parameterName, int sqlType) throws SQLException {
    cstmt.setNull(parameterName, sqlType);
  }

  @Override
  public void setNull(String parameterName, int sqlType, String typeName)
      throws SQLException {
    cstmt.setNull(parameterName, sqlType, typeName);
  }

  @Override
  public void setObject(String parameterName, Object x) throws SQLException {
    cstmt.setObject(parameterName, x);
  }

  @Override
  public void setObject(String parameterName, Object x, int targetSqlType)
      throws SQLException {
    cstmt.setObject(parameterName, x, targetSqlType);
  }

  @Override
  public void setObject(String parameterName, Object x, int targetSqlType,
      int scale) throws SQLException {
    cstmt.setObject(parameterName, x, targetSqlType, scale);
  }

  @Override
  public void setRowId(String parameterName, RowId x) throws SQLException {
    cstmt.setRowId(parameterName, x);
  }

  @Override
  public void setSQLXML(String parameterName, SQLXML xmlObject)
      throws SQLException {
    cstmt.setSQLXML(parameterName, xmlObject);
  }

  @Override
  public void setShort(String parameterName, short x) throws SQLException {
    cstmt.setShort(parameterName, x);
  }

  @Override
  public void setString(String parameterName, String x) throws SQLException {
    cstmt.setString(parameterName, x);
  }

  @Override
  public void setTime(String parameterName, Time x) throws SQLException {
    cstmt.setTime(parameterName, x);
  }

  @Override
  public void setTime(String parameterName, Time x, Calendar cal)
      throws SQLException {
    cstmt.setTime(parameterName, x, cal);
  }

  @Override
  public void setTimestamp(String parameterName, Timestamp x)
      throws SQLException {
    cstmt.setTimestamp(parameterName, x);

  }

  @Override
  public void setTimestamp(String parameterName, Timestamp x, Calendar cal)
      throws SQLException {
    cstmt.setTimestamp(parameterName, x, cal);
  }

  @Override
  public void setURL(String parameterName, URL val) throws SQLException {
    cstmt.setURL(parameterName, val);
  }

  /**
   * Reports on the last value the driver itself read. A getObjectImpl override that does not call
   * the driver leaves that state unchanged.
   */
  @Override
  public boolean wasNull() throws SQLException {
    return cstmt.wasNull();
  }

  /**
   * Returns the driver statement's Connection directly; unlike result sets, it is not passed
   * through the factory.
   */
  @Override
  public Connection getConnection() throws SQLException {
    return cstmt.getConnection();
  }

  /**
   * Does nothing and does not reach the driver, so the driver statement is not told to close when
   * its result sets close. isCloseOnCompletion matches this by always returning false.
   */
  @Override
  public void closeOnCompletion() throws SQLException {
    
  }

  @Override
  public boolean isCloseOnCompletion() throws SQLException {
    return false;
  }

  /**
   * Both Class-typed getObject overloads reject every call with a SQLException carrying
   * METHOD_NOT_SUPPORTED, before touching the driver or wrapReturnObject.
   */
  @Override
  public <T> T getObject(int parameterIndex, Class<T> type) throws SQLException {
    throw new SQLException(METHOD_NOT_SUPPORTED);
  }

  @Override
  public <T> T getObject(String parameterName, Class<T> type) throws SQLException {
    throw new SQLException(METHOD_NOT_SUPPORTED);
  }
}
