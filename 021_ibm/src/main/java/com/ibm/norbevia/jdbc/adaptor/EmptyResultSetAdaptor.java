/*
 * Gives callers a result set with no rows. `next` reports false at once and `close` releases
 * nothing, so a standard iteration loop ends before any column is read. The class holds no fields,
 * so every instance behaves the same however often it is iterated or closed, and instances are
 * interchangeable. Every other method throws `SQLException` instead of returning a default value,
 * so only `next` and `close` can be called without an exception. Cursor moves, metadata, warnings,
 * column reads and updates all fail this way, and two typed `getObject` overloads fail with a
 * different message from the rest.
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
import java.sql.Ref;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Map;

public class EmptyResultSetAdaptor implements IAdaptorResultSet  {

	/**
	 * Returns false on every call, the first one included, so `while (rs.next())` runs zero times.
	 * `Boolean.FALSE` is unboxed to the primitive false. Nothing advances, so calls after
	 * exhaustion keep returning false rather than throwing.
	 */
	@Override
	public boolean next() throws SQLException { 
		return Boolean.FALSE;
	}

	/**
	 * Has no body because the class opens nothing: no statement, stream or connection sits behind
	 * it. Calling it twice, or never, has no effect. Because no closed flag is recorded,
	 * `isClosed` still throws afterwards.
	 */
	@Override
	public void close() throws SQLException { 
	}

	/**
	 * Throws rather than returning false. Code that probes `isWrapperFor` before unwrapping gets
	 * an `SQLException` from this result set instead of a plain answer.
	 */
	@Override
	public boolean isWrapperFor(Class<?> iface) throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	/**
	 * Fails even when `iface` is this class or `IAdaptorResultSet` itself. The concrete type
	 * cannot be recovered through the JDBC wrapper methods, only through an `instanceof` check or
	 * a cast.
	 */
	@Override
	public <T> T unwrap(Class<T> iface) throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	/**
	 * Cursor positioning other than `next` is refused: `absolute`, `afterLast`, `beforeFirst`,
	 * `first`, `last`, `previous` and `relative` all throw. This holds even for moves with an
	 * obvious answer on zero rows, such as `absolute(0)` or `beforeFirst`.
	 */
	@Override
	public boolean absolute(int row) throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public void afterLast() throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public void beforeFirst() throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	/**
	 * Row-editing operations fail too. With no row ever current there is nothing to cancel,
	 * delete, insert or refresh, and each such call throws instead of being ignored.
	 */
	@Override
	public void cancelRowUpdates() throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	/**
	 * Throws rather than doing nothing. Cleanup code that clears warnings before closing must
	 * catch the `SQLException` when it runs against this class.
	 */
	@Override
	public void clearWarnings() throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public void deleteRow() throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	/**
	 * No column labels exist, so none resolves. The call throws for every label, null and empty
	 * included, without comparing it to anything.
	 */
	@Override
	public int findColumn(String columnLabel) throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public boolean first() throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	/**
	 * Column getters follow. Each getter, by index or by label, throws `SQLException` because
	 * `next` never places the cursor on a row. The index is not range-checked first, so 0,
	 * negative and large values fail the same way as 1.
	 */
	@Override
	public Array getArray(int columnIndex) throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public Array getArray(String columnLabel) throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public InputStream getAsciiStream(int columnIndex) throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public InputStream getAsciiStream(String columnLabel) throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public BigDecimal getBigDecimal(int columnIndex) throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public BigDecimal getBigDecimal(String columnLabel) throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	/**
	 * The `scale` argument is never read; the call fails before any rounding would take place.
	 */
	@Override
	public BigDecimal getBigDecimal(int columnIndex, int scale) throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public BigDecimal getBigDecimal(String columnLabel, int scale) throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public InputStream getBinaryStream(int columnIndex) throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public InputStream getBinaryStream(String columnLabel) throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public Blob getBlob(int columnIndex) throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public Blob getBlob(String columnLabel) throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	/**
	 * Primitive getters do not fall back to false, 0 or 0.0. The caller receives an exception, not
	 * a default value, so no zero can leak into calculations from this result set.
	 */
	@Override
	public boolean getBoolean(int columnIndex) throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public boolean getBoolean(String columnLabel) throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public byte getByte(int columnIndex) throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public byte getByte(String columnLabel) throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public byte[] getBytes(int columnIndex) throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public byte[] getBytes(String columnLabel) throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public Reader getCharacterStream(int columnIndex) throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public Reader getCharacterStream(String columnLabel) throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public Clob getClob(int columnIndex) throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public Clob getClob(String columnLabel) throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	/**
	 * Result set properties are not reported: concurrency, cursor name, fetch direction, fetch
	 * size, holdability and type all throw. Code that reads them, for logging for example, must
	 * guard each call.
	 */
	@Override
	public int getConcurrency() throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public String getCursorName() throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public Date getDate(int columnIndex) throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public Date getDate(String columnLabel) throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	/**
	 * The `Calendar` is never consulted, so no time zone conversion happens before the exception;
	 * the same holds for the `Calendar` variants of `getTime` and `getTimestamp`.
	 */
	@Override
	public Date getDate(int columnIndex, Calendar cal) throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public Date getDate(String columnLabel, Calendar cal) throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public double getDouble(int columnIndex) throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public double getDouble(String columnLabel) throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public int getFetchDirection() throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public int getFetchSize() throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public float getFloat(int columnIndex) throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public float getFloat(String columnLabel) throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public int getHoldability() throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public int getInt(int columnIndex) throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public int getInt(String columnLabel) throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public long getLong(int columnIndex) throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public long getLong(String columnLabel) throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	/**
	 * No metadata object is produced. Code that sizes buffers or loops from `getColumnCount` must
	 * skip that step for this class, since the exception comes before any count.
	 */
	@Override
	public ResultSetMetaData getMetaData() throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public Reader getNCharacterStream(int columnIndex) throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public Reader getNCharacterStream(String columnLabel) throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public NClob getNClob(int columnIndex) throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public NClob getNClob(String columnLabel) throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public String getNString(int columnIndex) throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public String getNString(String columnLabel) throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public Object getObject(int columnIndex) throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public Object getObject(String columnLabel) throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	/**
	 * The type map is ignored. The call throws without looking up any SQL type name in it, so an
	 * empty or null map behaves the same as a full one.
	 */
	@Override
	public Object getObject(int columnIndex, Map<String, Class<?>> map) throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public Object getObject(String columnLabel, Map<String, Class<?>> map) throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public Ref getRef(int columnIndex) throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public Ref getRef(String columnLabel) throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	/**
	 * Throws rather than returning 0, the JDBC value for no current row. Counters built on
	 * `getRow` get an exception here, not a zero row number.
	 */
	@Override
	public int getRow() throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public RowId getRowId(int columnIndex) throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public RowId getRowId(String columnLabel) throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public SQLXML getSQLXML(int columnIndex) throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public SQLXML getSQLXML(String columnLabel) throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public short getShort(int columnIndex) throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public short getShort(String columnLabel) throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	/**
	 * No owning `Statement` is held, so the call throws. Code that closes a statement reached
	 * through its result set will see an `SQLException` at this point.
	 */
	@Override
	public Statement getStatement() throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public String getString(int columnIndex) throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public String getString(String columnLabel) throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public Time getTime(int columnIndex) throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public Time getTime(String columnLabel) throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public Time getTime(int columnIndex, Calendar cal) throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public Time getTime(String columnLabel, Calendar cal) throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public Timestamp getTimestamp(int columnIndex) throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public Timestamp getTimestamp(String columnLabel) throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public Timestamp getTimestamp(int columnIndex, Calendar cal) throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public Timestamp getTimestamp(String columnLabel, Calendar cal) throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public int getType() throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public URL getURL(int columnIndex) throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public URL getURL(String columnLabel) throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	/**
	 * The deprecated Unicode stream getters throw like the others, so no stream object is ever
	 * handed out for the caller to close.
	 */
	@Override
	public InputStream getUnicodeStream(int columnIndex) throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public InputStream getUnicodeStream(String columnLabel) throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	/**
	 * Throws rather than returning null, the JDBC value for no warnings. Warning-polling code must
	 * catch the exception instead of testing for null.
	 */
	@Override
	public SQLWarning getWarnings() throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public void insertRow() throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	/**
	 * The position queries `isAfterLast`, `isBeforeFirst`, `isFirst` and `isLast` all throw, even
	 * after `next` has returned false. Only that false return tells the caller the rows are
	 * exhausted.
	 */
	@Override
	public boolean isAfterLast() throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public boolean isBeforeFirst() throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	/**
	 * Throws whether or not `close` has run, since `close` records nothing that this method could
	 * report.
	 */
	@Override
	public boolean isClosed() throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public boolean isFirst() throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public boolean isLast() throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public boolean last() throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public void moveToCurrentRow() throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public void moveToInsertRow() throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public boolean previous() throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public void refreshRow() throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public boolean relative(int rows) throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public boolean rowDeleted() throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public boolean rowInserted() throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public boolean rowUpdated() throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	/**
	 * Fetch hints are rejected rather than ignored. Passing `FETCH_FORWARD`, a fetch size of 0, or
	 * any other value still throws, so code that tunes fetching must skip this class or catch the
	 * exception.
	 */
	@Override
	public void setFetchDirection(int direction) throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public void setFetchSize(int rows) throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	/**
	 * Update setters follow. Each overload, by index or label and with or without a length, throws
	 * before reading its value. A stream or reader passed in is neither read nor closed here, so
	 * the caller still owns it and must close it.
	 */
	@Override
	public void updateArray(int columnIndex, Array x) throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public void updateArray(String columnLabel, Array x) throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public void updateAsciiStream(int columnIndex, InputStream x) throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public void updateAsciiStream(String columnLabel, InputStream x) throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	/**
	 * The `int` and `long` length variants behave identically. Neither length is checked, so a
	 * negative or oversized length fails with the same message as a valid one.
	 */
	@Override
	public void updateAsciiStream(int columnIndex, InputStream x, int length) throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public void updateAsciiStream(String columnLabel, InputStream x, int length) throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public void updateAsciiStream(int columnIndex, InputStream x, long length) throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public void updateAsciiStream(String columnLabel, InputStream x, long length) throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public void updateBigDecimal(int columnIndex, BigDecimal x) throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public void updateBigDecimal(String columnLabel, BigDecimal x) throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public void updateBinaryStream(int columnIndex, InputStream x) throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public void updateBinaryStream(String columnLabel, InputStream x) throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public void updateBinaryStream(int columnIndex, InputStream x, int length) throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public void updateBinaryStream(String columnLabel, InputStream x, int length) throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public void updateBinaryStream(int columnIndex, InputStream x, long length) throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public void updateBinaryStream(String columnLabel, InputStream x, long length) throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public void updateBlob(int columnIndex, Blob x) throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public void updateBlob(String columnLabel, Blob x) throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	/**
	 * Blob updates from an `InputStream` leave the stream untouched, at whatever position the
	 * caller left it, because the exception comes before any read.
	 */
	@Override
	public void updateBlob(int columnIndex, InputStream inputStream) throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public void updateBlob(String columnLabel, InputStream inputStream) throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public void updateBlob(int columnIndex, InputStream inputStream, long length) throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public void updateBlob(String columnLabel, InputStream inputStream, long length) throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public void updateBoolean(int columnIndex, boolean x) throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public void updateBoolean(String columnLabel, boolean x) throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public void updateByte(int columnIndex, byte x) throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public void updateByte(String columnLabel, byte x) throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public void updateBytes(int columnIndex, byte[] x) throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public void updateBytes(String columnLabel, byte[] x) throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public void updateCharacterStream(int columnIndex, Reader x) throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public void updateCharacterStream(String columnLabel, Reader reader) throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public void updateCharacterStream(int columnIndex, Reader x, int length) throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public void updateCharacterStream(String columnLabel, Reader reader, int length) throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public void updateCharacterStream(int columnIndex, Reader x, long length) throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public void updateCharacterStream(String columnLabel, Reader reader, long length) throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public void updateClob(int columnIndex, Clob x) throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public void updateClob(String columnLabel, Clob x) throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public void updateClob(int columnIndex, Reader reader) throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public void updateClob(String columnLabel, Reader reader) throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public void updateClob(int columnIndex, Reader reader, long length) throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public void updateClob(String columnLabel, Reader reader, long length) throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public void updateDate(int columnIndex, Date x) throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public void updateDate(String columnLabel, Date x) throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public void updateDouble(int columnIndex, double x) throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public void updateDouble(String columnLabel, double x) throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public void updateFloat(int columnIndex, float x) throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public void updateFloat(String columnLabel, float x) throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public void updateInt(int columnIndex, int x) throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public void updateInt(String columnLabel, int x) throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public void updateLong(int columnIndex, long x) throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public void updateLong(String columnLabel, long x) throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public void updateNCharacterStream(int columnIndex, Reader x) throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public void updateNCharacterStream(String columnLabel, Reader reader) throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public void updateNCharacterStream(int columnIndex, Reader x, long length) throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public void updateNCharacterStream(String columnLabel, Reader reader, long length) throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public void updateNClob(int columnIndex, NClob nClob) throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public void updateNClob(String columnLabel, NClob nClob) throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public void updateNClob(int columnIndex, Reader reader) throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public void updateNClob(String columnLabel, Reader reader) throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public void updateNClob(int columnIndex, Reader reader, long length) throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public void updateNClob(String columnLabel, Reader reader, long length) throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public void updateNString(int columnIndex, String nString) throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public void updateNString(String columnLabel, String nString) throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	/**
	 * Setting a column to SQL NULL fails like any other update; no column is ever marked, since no
	 * row exists to hold the change.
	 */
	@Override
	public void updateNull(int columnIndex) throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public void updateNull(String columnLabel) throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public void updateObject(int columnIndex, Object x) throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public void updateObject(String columnLabel, Object x) throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public void updateObject(int columnIndex, Object x, int scaleOrLength) throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public void updateObject(String columnLabel, Object x, int scaleOrLength) throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public void updateRef(int columnIndex, Ref x) throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public void updateRef(String columnLabel, Ref x) throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	/**
	 * No pending change can reach `updateRow`, because every update setter throws first. This call
	 * also throws, so nothing is ever written back anywhere.
	 */
	@Override
	public void updateRow() throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public void updateRowId(int columnIndex, RowId x) throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public void updateRowId(String columnLabel, RowId x) throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public void updateSQLXML(int columnIndex, SQLXML xmlObject) throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public void updateSQLXML(String columnLabel, SQLXML xmlObject) throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public void updateShort(int columnIndex, short x) throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public void updateShort(String columnLabel, short x) throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public void updateString(int columnIndex, String x) throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public void updateString(String columnLabel, String x) throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public void updateTime(int columnIndex, Time x) throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public void updateTime(String columnLabel, Time x) throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public void updateTimestamp(int columnIndex, Timestamp x) throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	@Override
	public void updateTimestamp(String columnLabel, Timestamp x) throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	/**
	 * Throws rather than returning false. No getter ever returns a value, so there is no last read
	 * whose nullness could be reported.
	 */
	@Override
	public boolean wasNull() throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	/**
	 * Not part of `java.sql.ResultSet`; it comes from `IAdaptorResultSet`. It fails for every
	 * `type` and `column` pair, zero and negative values included, with the same message as the
	 * JDBC getters.
	 */
	@Override
	public String getExtendedData(int type, int column) throws SQLException { 
		throw new SQLException("Not implemented")   ;
	}

	/**
	 * The two typed `getObject` overloads throw "Method not supported", while every other method
	 * throws "Not implemented". Code that matches on exception text must accept both strings.
	 */
	@Override
	public <T> T getObject(int columnIndex, Class<T> type) throws SQLException {
		throw new SQLException ("Method not supported")   ;
	}

	/**
	 * Like its index-based twin, it fails before `type` is examined, so a null `Class` argument
	 * produces the same `SQLException` as a valid one.
	 */
	@Override
	public <T> T getObject(String columnLabel, Class<T> type) throws SQLException {
		throw new SQLException ("Method not supported")   ;
	}
	
	/**
	 * Holds the same text that the two typed `getObject` overloads throw, though those methods
	 * spell the message out as a literal rather than referring to this constant.
	 */
	public static final String METHOD_NOT_SUPPORTED = "Method not supported" ;

}
