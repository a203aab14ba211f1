/*
 * Wraps a driver PreparedStatement so that the Statement calls of BaseStatementAdaptor and this
 * class's own calls reach the same driver object, here through the typed field pstmt. Parameter
 * setters, batching, execute and executeUpdate are forwarded unchanged, so the adaptor never
 * alters bound values. executeQuery first asks executeSqlStatement for an adaptor SQL override,
 * falls back to the overridable executeQueryImpl, and hands any non-null result set to the factory
 * for wrapping. getMetaData likewise wraps the driver's result-set metadata, while
 * getParameterMetaData returns the driver's object as it is.
 */
package com.ibm.norbevia.jdbc.adaptor;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;

/**
 * Adaptor for a driver's PreparedStatement: the statement calls of BaseStatementAdaptor, the
 * parameter setters passed straight to the driver, and its query results and metadata wrapped by
 * the factory.
 */
public class BasePreparedStatementAdaptor extends BaseStatementAdaptor implements PreparedStatement {

  /**
   * Factory hook that builds this adaptor around a driver prepared statement.
   */
  public static final class Wrapper implements IWrapper {
    @Override
    public AbstractAdaptor wrap(Object toWrap, AdaptorFactory factory) {
      // The cast throws ClassCastException if the factory hands over anything other than a
      // PreparedStatement.
      return new BasePreparedStatementAdaptor((PreparedStatement)toWrap, factory);
    }
  }

  /**
   * The same object the superclass receives as its statement, kept here with the PreparedStatement
   * type so the setters and executeQueryImpl need no cast; subclasses can read it.
   */
  protected PreparedStatement pstmt;

  public BasePreparedStatementAdaptor(PreparedStatement statement, AdaptorFactory factory) {
    // The superclass must get the same statement so that its Statement calls and this class's
    // parameter calls act on one driver object.
    super(statement, factory);
    this.pstmt = statement;
  }

  @Override
  public void addBatch() throws SQLException {
    // Adds the parameters bound so far to the driver's batch; no override check or wrapping
    // applies to batches.
    pstmt.addBatch();
  }

  @Override
  public void clearParameters() throws SQLException {
    pstmt.clearParameters();
  }

  @Override
  public boolean execute() throws SQLException {
    // Unlike executeQuery, no SQL override is consulted here; the driver runs the prepared SQL
    // directly.
    return pstmt.execute();
  }

  /**
   * An SQL override for "executeQuery" replaces the driver call; otherwise executeQueryImpl runs.
   * The result set is wrapped by the factory.
   */
  @Override
  public final ResultSet executeQuery() throws SQLException {
    // A null return means the adaptor defines no "executeQuery" override, so the query has to be
    // run by executeQueryImpl instead.
    ResultSet rs = executeSqlStatement("executeQuery");
    // Check if adaptor replaced statement.
    if (null == rs) {
      rs = executeQueryImpl();
    }

    // A null result set is passed back as it is, so the factory is never asked to wrap null.
    if (null == rs)
      return (rs);

    // With no override, for example, the driver's result set comes from executeQueryImpl and then
    // goes through the factory, so a non-null result reaches the caller as the factory's adaptor.
    return factory.wrapResultSet(rs);
  }

  /**
   * Subclass hook for the plain driver call; executeQuery is final, so a subclass can change how
   * the query runs but cannot skip the override check or the wrapping.
   */
  protected ResultSet executeQueryImpl() throws SQLException {
    return pstmt.executeQuery();
  }

  @Override
  public int executeUpdate() throws SQLException {
    // Forwarded without an override check, like execute.
    return pstmt.executeUpdate();
  }

  @Override
  public final ResultSetMetaData getMetaData() throws SQLException {
    // Under JDBC the driver may return null when it cannot describe the columns before execution;
    // that null is returned as is rather than wrapped.
    ResultSetMetaData rsmd = pstmt.getMetaData();

    if (null == rsmd)
      return (rsmd);

    return factory.wrapResultSetMetaData(rsmd);
  }

  @Override
  public ParameterMetaData getParameterMetaData() throws SQLException {
    // Returned unwrapped, unlike the result of getMetaData.
    return pstmt.getParameterMetaData();
  }

  @Override
  public void setArray(int parameterIndex, Array x) throws SQLException {
    // Every setter from here on passes the 1-based parameter index and the value to the driver
    // unchanged; the adaptor neither checks the index nor converts the value.
    pstmt.setArray(parameterIndex, x);
  }

  @Override
  public void setAsciiStream(int parameterIndex, InputStream x, int length) throws SQLException {
    // The int and long length overloads are forwarded separately so that the driver receives the
    // overload the caller picked.
    pstmt.setAsciiStream(parameterIndex, x, length);
  }

  @Override
  public void setAsciiStream(int parameterIndex, InputStream x, long length) throws SQLException {
    pstmt.setAsciiStream(parameterIndex, x, length);
  }

  @Override
  public void setAsciiStream(int parameterIndex, InputStream x) throws SQLException {
    pstmt.setAsciiStream(parameterIndex, x);
  }

  @Override
  public void setBigDecimal(int parameterIndex, BigDecimal x) throws SQLException {
    pstmt.setBigDecimal(parameterIndex, x);
  }

  @Override
  public void setBinaryStream(int parameterIndex, InputStream x, int length) throws SQLException {
    pstmt.setBinaryStream(parameterIndex, x, length);
  }

  @Override
  public void setBinaryStream(int parameterIndex, InputStream x, long length) throws SQLException {
    pstmt.setBinaryStream(parameterIndex, x, length);
  }

  @Override
  public void setBinaryStream(int parameterIndex, InputStream x) throws SQLException {
    pstmt.setBinaryStream(parameterIndex, x);
  }

  @Override
  public void setBlob(int parameterIndex, InputStream x, long length) throws SQLException {
    pstmt.setBlob(parameterIndex, x, length);
  }

  @Override
  public void setBlob(int parameterIndex, InputStream x) throws SQLException {
    pstmt.setBlob(parameterIndex, x);
  }

  @Override
  public void setBlob(int parameterIndex, Blob x) throws SQLException {
    pstmt.setBlob(parameterIndex, x);
  }

  @Override
  public void setBoolean(int parameterIndex, boolean x) throws SQLException {
    pstmt.setBoolean(parameterIndex, x);
  }

  @Override
  public void setByte(int parameterIndex, byte x) throws SQLException {
    pstmt.setByte(parameterIndex, x);
  }

  @Override
  public void setBytes(int parameterIndex, byte[] x) throws SQLException {
    pstmt.setBytes(parameterIndex, x);
  }

  @Override
  public void setCharacterStream(int parameterIndex, Reader x, int length) throws SQLException {
    pstmt.setCharacterStream(parameterIndex, x, length);
  }

  @Override
  public void setCharacterStream(int parameterIndex, Reader x, long length) throws SQLException {
    pstmt.setCharacterStream(parameterIndex, x, length);
  }

  @Override
  public void setCharacterStream(int parameterIndex, Reader x) throws SQLException {
    pstmt.setCharacterStream(parameterIndex, x);
  }

  @Override
  public void setClob(int parameterIndex, Reader x, long length) throws SQLException {
    pstmt.setClob(parameterIndex, x, length);
  }

  @Override
  public void setClob(int parameterIndex, Reader x) throws SQLException {
    pstmt.setClob(parameterIndex, x);
  }

  @Override
  public void setClob(int parameterIndex, Clob x) throws SQLException {
    pstmt.setClob(parameterIndex, x);
  }

  @Override
  public void setDate(int parameterIndex, Date x, Calendar cal) throws SQLException {
    pstmt.setDate(parameterIndex, x, cal);
  }

  @Override
  public void setDate(int parameterIndex, Date x) throws SQLException {
    pstmt.setDate(parameterIndex, x);
  }

  @Override
  public void setDouble(int parameterIndex, double x) throws SQLException {
    pstmt.setDouble(parameterIndex, x);
  }

  @Override
  public void setFloat(int parameterIndex, float x) throws SQLException {
    pstmt.setFloat(parameterIndex, x);
  }

  @Override
  public void setInt(int parameterIndex, int x) throws SQLException {
    pstmt.setInt(parameterIndex, x);
  }

  @Override
  public void setLong(int parameterIndex, long x) throws SQLException {
    pstmt.setLong(parameterIndex, x);
  }

  @Override
  public void setNCharacterStream(int parameterIndex, Reader x, long length) throws SQLException {
    pstmt.setNCharacterStream(parameterIndex, x, length);
  }

  @Override
  public void setNCharacterStream(int parameterIndex, Reader x) throws SQLException {
    pstmt.setNCharacterStream(parameterIndex, x);
  }

  @Override
  public void setNClob(int parameterIndex, Reader x, long length) throws SQLException {
    pstmt.setNClob(parameterIndex, x, length);
  }

  @Override
  public void setNClob(int parameterIndex, Reader x) throws SQLException {
    pstmt.setNClob(parameterIndex, x);
  }

  @Override
  public void setNClob(int parameterIndex, NClob x) throws SQLException {
    pstmt.setNClob(parameterIndex, x);
  }

  @Override
  public void setNString(int parameterIndex, String x) throws SQLException {
    pstmt.setNString(parameterIndex, x);
  }

  @Override
  public void setNull(int parameterIndex, int sqlType, String typeName) throws SQLException {
    // typeName is passed through for user-defined and REF types, as JDBC defines for this
    // overload.
    pstmt.setNull(parameterIndex, sqlType, typeName);
  }

  @Override
  public void setNull(int parameterIndex, int sqlType) throws SQLException {
    pstmt.setNull(parameterIndex, sqlType);
  }

  @Override
  public void setObject(int parameterIndex, Object x, int targetSqlType, int scaleOrLength) throws SQLException {
    // scaleOrLength is forwarded as given; the driver decides how to apply it for the target SQL
    // type.
    pstmt.setObject(parameterIndex, x, targetSqlType, scaleOrLength);
  }

  @Override
  public void setObject(int parameterIndex, Object x, int targetSqlType) throws SQLException {
    pstmt.setObject(parameterIndex, x, targetSqlType);
  }

  @Override
  public void setObject(int parameterIndex, Object x) throws SQLException {
    pstmt.setObject(parameterIndex, x);
  }

  @Override
  public void setRef(int parameterIndex, Ref x) throws SQLException {
    pstmt.setRef(parameterIndex, x);
  }

  @Override
  public void setRowId(int parameterIndex, RowId x) throws SQLException {
    pstmt.setRowId(parameterIndex, x);
  }

  @Override
  public void setSQLXML(int parameterIndex, SQLXML x) throws SQLException {
    pstmt.setSQLXML(parameterIndex, x);
  }

  @Override
  public void setShort(int parameterIndex, short x) throws SQLException {
    pstmt.setShort(parameterIndex, x);
  }

  @Override
  public void setString(int parameterIndex, String x) throws SQLException {
    pstmt.setString(parameterIndex, x);
  }

  @Override
  public void setTime(int parameterIndex, Time x, Calendar cal) throws SQLException {
    pstmt.setTime(parameterIndex, x, cal);
  }

  @Override
  public void setTime(int parameterIndex, Time x) throws SQLException {
    pstmt.setTime(parameterIndex, x);
  }

  @Override
  public void setTimestamp(int parameterIndex, Timestamp x, Calendar cal) throws SQLException {
    // The Calendar is forwarded so that the driver uses its time zone when building the value;
    // without it the driver uses the JVM's default time zone.
    pstmt.setTimestamp(parameterIndex, x, cal);
  }

  @Override
  public void setTimestamp(int parameterIndex, Timestamp x) throws SQLException {
    pstmt.setTimestamp(parameterIndex, x);
  }

  @Override
  public void setURL(int parameterIndex, URL x) throws SQLException {
    pstmt.setURL(parameterIndex, x);
  }

  @Override
  public void setUnicodeStream(int parameterIndex, InputStream x, int length) throws SQLException {
    // Forwarded like every other setter; whether this stream form is supported is left to the
    // driver.
    pstmt.setUnicodeStream(parameterIndex, x, length);
  }
}
