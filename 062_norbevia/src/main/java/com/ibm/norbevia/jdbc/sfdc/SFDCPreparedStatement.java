/*
 * Holds a SOQL text with ? markers and a map of parameter values, and turns them into one literal
 * query each time it runs. Every supported setter goes through set, which checks that the
 * statement is open, rejects indexes below 1 and stores null as a sentinel. bind then walks the
 * text, tracking single-quoted spans and backslash escapes, and replaces the nth unquoted marker
 * with the literal of parameter n. executeQuery and execute send the bound text down the inherited
 * query path. Updates, parameter metadata and stream, binary, LOB and other structured setters are
 * rejected as unsupported.
 */
package com.ibm.norbevia.jdbc.sfdc;

import com.ibm.norbevia.jdbc.sfdc.messages.SFDCMessageUtil;
import com.ibm.norbevia.jdbc.sfdc.messages.SFDCSQLErrorCode;
import com.ibm.norbevia.jdbc.sfdc.messages.SFDCSQLState;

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
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Calendar;
import java.util.TreeMap;

/**
 * <p>
 * A prepared SFDC statement. SOQL takes no bind parameters, so each <code>?</code> outside a
 * quoted text is replaced by its value written as a SOQL literal (texts quoted and escaped)
 * when the statement runs.
 *
 * @see PreparedStatement
 */
public class SFDCPreparedStatement extends SFDCStatement implements PreparedStatement
{
  /**
   * Second precision with a literal Z. literal converts the Timestamp to UTC first, so the text
   * does not depend on the JVM time zone; fractions of a second are dropped.
   */
  private static final DateTimeFormatter DATETIME_LITERAL = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'");
  /**
   * Marks an explicit SQL null. parameters.get returns null only for an index that was never set,
   * which bind reports as an error, while this object is written as the word null.
   */
  private static final Object NULL = new Object();

  private final String sql;
  /**
   * Values keyed by 1-based index. They stay set across executions until clearParameters is
   * called, and bind ignores indexes beyond the number of markers.
   */
  private final TreeMap<Integer, Object> parameters = new TreeMap<Integer, Object>();

  public SFDCPreparedStatement(SFDCConnection theConnection, String theSql)
  {
    super(theConnection);
    sql = theSql;
  }

  public ResultSet executeQuery() throws SQLException
  {
    // Binding happens on every execution, so values changed between runs take effect.
    return executeQuery(bind());
  }

  public boolean execute() throws SQLException
  {
    // Only queries can run, so the outcome is always a result set and true is returned.
    executeQuery();
    return true;
  }

  public int executeUpdate() throws SQLException
  {
    throw notSupported("executeUpdate");
  }

  /** The SOQL text with each parameter marker replaced by its literal. */
  String bind() throws SQLException
  {
    StringBuilder soql = new StringBuilder();
    int index = 0;
    // True between an opening and a closing single quote; a ? inside quotes is text, not a marker.
    // In WHERE Name = '?' AND Id = ? only the second ? is bound, and it takes parameter 1.
    boolean quoted = false;
    for (int i = 0; i < sql.length(); i++)
    {
      char c = sql.charAt(i);
      // Inside quotes, a backslash and the character after it are copied together, so an escaped
      // quote such as \' does not end the quoted span.
      if (quoted && c == '\\' && i + 1 < sql.length())
      {
        soql.append(c).append(sql.charAt(++i));
        continue;
      }
      if (c == '\'')
      {
        quoted = !quoted;
      }
      if (c == '?' && !quoted)
      {
        // The nth unquoted marker takes parameter n.
        Object value = parameters.get(++index);
        // Reached only for an index that was never set, since set stores NULL for explicit nulls.
        // The whole bind fails and names the parameter.
        if (null == value)
        {
          throw new SQLException(SFDCMessageUtil.getMessage("0007", "parameter " + index),
              SFDCSQLState.INVALID_SQL.getState(), SFDCSQLErrorCode.INVALID_PROPERTY_VALUE.getErrorCode());
        }
        soql.append(literal(value));
      }
      else
      {
        soql.append(c);
      }
    }
    return soql.toString();
  }

  private static String literal(Object value)
  {
    if (NULL == value)
    {
      return "null";
    }
    if (value instanceof String)
    {
      // Backslashes are doubled before quotes are escaped; in the other order, the backslash added
      // before each quote would be doubled as well. O'Brien becomes 'O\'Brien'.
      return "'" + ((String) value).replace("\\", "\\\\").replace("'", "\\'") + "'";
    }
    if (value instanceof Timestamp)
    {
      return ((Timestamp) value).toInstant().atOffset(ZoneOffset.UTC).format(DATETIME_LITERAL);
    }
    if (value instanceof BigDecimal)
    {
      // toPlainString avoids exponent notation: a BigDecimal of 1E+3 is written as 1000.
      return ((BigDecimal) value).toPlainString();
    }
    // numbers, booleans, dates (yyyy-mm-dd) and times (hh:mm:ss)
    return value.toString();
  }

  private void set(int parameterIndex, Object value) throws SQLException
  {
    // A closed statement rejects the value before it is stored.
    checkOpen();
    // Only the lower bound can be checked here; the number of markers is known only when bind
    // scans the text.
    if (parameterIndex <= 0)
    {
      throw new SQLException(SFDCMessageUtil.getMessage("0016", parameterIndex),
          SFDCSQLState.INVALID_COLUMN.getState(), SFDCSQLErrorCode.OUT_OF_BOUNDS_COLUMN_INDEX.getErrorCode());
    }
    parameters.put(parameterIndex, null == value ? NULL : value);
  }

  public void clearParameters() throws SQLException
  {
    checkOpen();
    // After this every marker is unset again, so the next execution fails until values are given.
    parameters.clear();
  }

  /**
   * The SQL type is ignored; the sentinel is written as null whatever the column type.
   */
  public void setNull(int parameterIndex, int sqlType) throws SQLException { set(parameterIndex, null); }
  public void setNull(int parameterIndex, int sqlType, String typeName) throws SQLException { set(parameterIndex, null); }
  public void setBoolean(int parameterIndex, boolean x) throws SQLException { set(parameterIndex, x); }
  public void setByte(int parameterIndex, byte x) throws SQLException { set(parameterIndex, x); }
  public void setShort(int parameterIndex, short x) throws SQLException { set(parameterIndex, x); }
  public void setInt(int parameterIndex, int x) throws SQLException { set(parameterIndex, x); }
  public void setLong(int parameterIndex, long x) throws SQLException { set(parameterIndex, x); }
  public void setFloat(int parameterIndex, float x) throws SQLException { set(parameterIndex, x); }
  public void setDouble(int parameterIndex, double x) throws SQLException { set(parameterIndex, x); }
  public void setBigDecimal(int parameterIndex, BigDecimal x) throws SQLException { set(parameterIndex, x); }
  public void setString(int parameterIndex, String x) throws SQLException { set(parameterIndex, x); }
  public void setNString(int parameterIndex, String x) throws SQLException { set(parameterIndex, x); }
  public void setDate(int parameterIndex, Date x) throws SQLException { set(parameterIndex, x); }
  /**
   * The Calendar is ignored, and the value is written by literal just as in the two-argument form.
   */
  public void setDate(int parameterIndex, Date x, Calendar cal) throws SQLException { set(parameterIndex, x); }
  public void setTime(int parameterIndex, Time x) throws SQLException { set(parameterIndex, x); }
  public void setTime(int parameterIndex, Time x, Calendar cal) throws SQLException { set(parameterIndex, x); }
  public void setTimestamp(int parameterIndex, Timestamp x) throws SQLException { set(parameterIndex, x); }
  /**
   * The Calendar is ignored; literal always writes the instant in UTC.
   */
  public void setTimestamp(int parameterIndex, Timestamp x, Calendar cal) throws SQLException { set(parameterIndex, x); }

  public void setObject(int parameterIndex, Object x) throws SQLException
  {
    // Accepts only the types that literal can write. A plain java.util.Date becomes a Timestamp so
    // it is written as a datetime literal, while the java.sql Date, Time and Timestamp subclasses
    // keep their own form.
    if (null == x || x instanceof String || x instanceof Number || x instanceof Boolean || x instanceof java.util.Date)
    {
      set(parameterIndex, x instanceof java.util.Date && !(x instanceof Date || x instanceof Time || x instanceof Timestamp)
          ? new Timestamp(((java.util.Date) x).getTime()) : x);
    }
    else
    {
      // Any other type throws, naming its class.
      throw notSupported("setObject(" + x.getClass().getName() + ")");
    }
  }

  /**
   * The target type, scale and length are ignored; the same rules apply as for setObject(int,
   * Object).
   */
  public void setObject(int parameterIndex, Object x, int targetSqlType) throws SQLException { setObject(parameterIndex, x); }
  public void setObject(int parameterIndex, Object x, int targetSqlType, int scaleOrLength) throws SQLException { setObject(parameterIndex, x); }

  /** Only the columns of an executed query are known. */
  public ResultSetMetaData getMetaData() throws SQLException
  {
    // Before any execution there is no result set, so no metadata can be given; afterwards it is
    // that of the last result set.
    ResultSet rs = getResultSet();
    if (null == rs)
    {
      throw notSupported("getMetaData");
    }
    return rs.getMetaData();
  }

  public ParameterMetaData getParameterMetaData() throws SQLException { throw notSupported("getParameterMetaData"); }
  public void addBatch() throws SQLException { addBatch(sql); }
  /**
   * Binary, stream, LOB, array, URL, row id and XML values have no literal form here and are all
   * rejected.
   */
  public void setBytes(int parameterIndex, byte[] x) throws SQLException { throw notSupported("setBytes"); }
  public void setAsciiStream(int parameterIndex, InputStream x, int length) throws SQLException { throw notSupported("setAsciiStream"); }
  public void setAsciiStream(int parameterIndex, InputStream x, long length) throws SQLException { throw notSupported("setAsciiStream"); }
  public void setAsciiStream(int parameterIndex, InputStream x) throws SQLException { throw notSupported("setAsciiStream"); }
  @Deprecated
  public void setUnicodeStream(int parameterIndex, InputStream x, int length) throws SQLException { throw notSupported("setUnicodeStream"); }
  public void setBinaryStream(int parameterIndex, InputStream x, int length) throws SQLException { throw notSupported("setBinaryStream"); }
  public void setBinaryStream(int parameterIndex, InputStream x, long length) throws SQLException { throw notSupported("setBinaryStream"); }
  public void setBinaryStream(int parameterIndex, InputStream x) throws SQLException { throw notSupported("setBinaryStream"); }
  public void setCharacterStream(int parameterIndex, Reader reader, int length) throws SQLException { throw notSupported("setCharacterStream"); }
  public void setCharacterStream(int parameterIndex, Reader reader, long length) throws SQLException { throw notSupported("setCharacterStream"); }
  public void setCharacterStream(int parameterIndex, Reader reader) throws SQLException { throw notSupported("setCharacterStream"); }
  public void setNCharacterStream(int parameterIndex, Reader value, long length) throws SQLException { throw notSupported("setNCharacterStream"); }
  public void setNCharacterStream(int parameterIndex, Reader value) throws SQLException { throw notSupported("setNCharacterStream"); }
  public void setRef(int parameterIndex, Ref x) throws SQLException { throw notSupported("setRef"); }
  public void setBlob(int parameterIndex, Blob x) throws SQLException { throw notSupported("setBlob"); }
  public void setBlob(int parameterIndex, InputStream inputStream, long length) throws SQLException { throw notSupported("setBlob"); }
  public void setBlob(int parameterIndex, InputStream inputStream) throws SQLException { throw notSupported("setBlob"); }
  public void setClob(int parameterIndex, Clob x) throws SQLException { throw notSupported("setClob"); }
  public void setClob(int parameterIndex, Reader reader, long length) throws SQLException { throw notSupported("setClob"); }
  public void setClob(int parameterIndex, Reader reader) throws SQLException { throw notSupported("setClob"); }
  public void setNClob(int parameterIndex, NClob value) throws SQLException { throw notSupported("setNClob"); }
  public void setNClob(int parameterIndex, Reader reader, long length) throws SQLException { throw notSupported("setNClob"); }
  public void setNClob(int parameterIndex, Reader reader) throws SQLException { throw notSupported("setNClob"); }
  public void setArray(int parameterIndex, Array x) throws SQLException { throw notSupported("setArray"); }
  public void setURL(int parameterIndex, URL x) throws SQLException { throw notSupported("setURL"); }
  public void setRowId(int parameterIndex, RowId x) throws SQLException { throw notSupported("setRowId"); }
  public void setSQLXML(int parameterIndex, SQLXML xmlObject) throws SQLException { throw notSupported("setSQLXML"); }
}
