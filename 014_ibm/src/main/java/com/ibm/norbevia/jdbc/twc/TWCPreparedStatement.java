/*
 * Wraps one fixed SQL string in the JDBC PreparedStatement interface and reuses the inherited
 * statement machinery to run it. The SQL is stored once at construction. The no-argument
 * executeQuery and execute pass it to the inherited String-taking overloads, so running this
 * statement is the same as running that SQL through the parent class. Every parameter setter,
 * clearParameters, addBatch, getParameterMetaData and both update methods throw whatever
 * notSupported builds for their name, so no parameter state is ever kept. getMetaData reads from
 * the current result set rather than from the SQL, and returns null whenever getResultSet() does.
 */
package com.ibm.norbevia.jdbc.twc;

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
import java.sql.SQLType;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;

/**
 * A statement prepared with its SQL. The driver's SQL has no parameter markers, so the statement
 * runs its SQL as given; setting parameters, batches and updates are not supported.
 */
public class TWCPreparedStatement extends TWCStatement implements PreparedStatement {

    /**
     * Set once by the constructor and never reassigned, so it is the only SQL that executeQuery()
     * or execute() can run. No null or empty check is made here, so such a value reaches the
     * inherited execute methods unchanged.
     */
    private final String sql;

    /**
     * Package-private, so only code in this package can create instances. The connection goes to
     * the parent constructor before the SQL is stored, and the SQL is kept as given, not parsed or
     * scanned for parameter markers.
     */
    TWCPreparedStatement(TWCConnection connection, String theSql) {
        super(connection);
        this.sql = theSql;
    }

    @Override
    public ResultSet executeQuery() throws SQLException {
        // Delegates to the inherited executeQuery(String) with the stored SQL, so results and
        // errors are whatever that overload produces; calling it twice runs the SQL twice.
        return executeQuery(this.sql);
    }

    @Override
    public int executeUpdate() throws SQLException {
        // Throws the result of notSupported instead of returning a count, so callers expecting an
        // update count get an exception.
        throw notSupported("executeUpdate");
    }

    @Override
    public void setNull(int parameterIndex, int sqlType) throws SQLException {
        // Like every setter below, this never stores the value: the call throws before touching
        // any state, so a statement can never hold a partly bound parameter list.
        throw notSupported("setNull");
    }

    @Override
    public void setBoolean(int parameterIndex, boolean x) throws SQLException {
        throw notSupported("setBoolean");
    }

    @Override
    public void setByte(int parameterIndex, byte x) throws SQLException {
        throw notSupported("setByte");
    }

    @Override
    public void setShort(int parameterIndex, short x) throws SQLException {
        throw notSupported("setShort");
    }

    @Override
    public void setInt(int parameterIndex, int x) throws SQLException {
        throw notSupported("setInt");
    }

    @Override
    public void setLong(int parameterIndex, long x) throws SQLException {
        throw notSupported("setLong");
    }

    @Override
    public void setFloat(int parameterIndex, float x) throws SQLException {
        throw notSupported("setFloat");
    }

    @Override
    public void setDouble(int parameterIndex, double x) throws SQLException {
        throw notSupported("setDouble");
    }

    @Override
    public void setBigDecimal(int parameterIndex, BigDecimal x) throws SQLException {
        throw notSupported("setBigDecimal");
    }

    @Override
    public void setString(int parameterIndex, String x) throws SQLException {
        throw notSupported("setString");
    }

    @Override
    public void setBytes(int parameterIndex, byte[] x) throws SQLException {
        throw notSupported("setBytes");
    }

    @Override
    public void setDate(int parameterIndex, Date x) throws SQLException {
        throw notSupported("setDate");
    }

    @Override
    public void setTime(int parameterIndex, Time x) throws SQLException {
        throw notSupported("setTime");
    }

    @Override
    public void setTimestamp(int parameterIndex, Timestamp x) throws SQLException {
        throw notSupported("setTimestamp");
    }

    @Override
    public void setAsciiStream(int parameterIndex, InputStream x, int length) throws SQLException {
        throw notSupported("setAsciiStream");
    }

    @Override
    public void setUnicodeStream(int parameterIndex, InputStream x, int length) throws SQLException {
        throw notSupported("setUnicodeStream");
    }

    @Override
    public void setBinaryStream(int parameterIndex, InputStream x, int length) throws SQLException {
        throw notSupported("setBinaryStream");
    }

    @Override
    public void clearParameters() throws SQLException {
        // Throws as well, even though there are no parameters to clear, so caller code that clears
        // parameters between runs fails here instead of doing nothing.
        throw notSupported("clearParameters");
    }

    @Override
    public void setObject(int parameterIndex, Object x, int targetSqlType) throws SQLException {
        // The text passed to notSupported is the bare method name, so all setObject overloads
        // report the same name and their messages cannot tell which overload was called.
        throw notSupported("setObject");
    }

    @Override
    public void setObject(int parameterIndex, Object x) throws SQLException {
        throw notSupported("setObject");
    }

    @Override
    public boolean execute() throws SQLException {
        // Same delegation as executeQuery(): the stored SQL goes to the inherited execute(String),
        // and its boolean result is returned unchanged.
        return execute(this.sql);
    }

    @Override
    public void addBatch() throws SQLException {
        // Batching is refused at the first addBatch, so no batch is ever built from this
        // statement.
        throw notSupported("addBatch");
    }

    @Override
    public void setCharacterStream(int parameterIndex, Reader reader, int length) throws SQLException {
        throw notSupported("setCharacterStream");
    }

    @Override
    public void setRef(int parameterIndex, Ref x) throws SQLException {
        throw notSupported("setRef");
    }

    @Override
    public void setBlob(int parameterIndex, Blob x) throws SQLException {
        throw notSupported("setBlob");
    }

    @Override
    public void setClob(int parameterIndex, Clob x) throws SQLException {
        throw notSupported("setClob");
    }

    @Override
    public void setArray(int parameterIndex, Array x) throws SQLException {
        throw notSupported("setArray");
    }

    @Override
    public ResultSetMetaData getMetaData() throws SQLException {
        // Returns null when the first getResultSet() call gives null; otherwise it asks that
        // result set for its metadata, so nothing is derived from the SQL text itself.
        return (null == getResultSet()) ? null : getResultSet().getMetaData();
    }

    @Override
    public void setDate(int parameterIndex, Date x, Calendar cal) throws SQLException {
        throw notSupported("setDate");
    }

    @Override
    public void setTime(int parameterIndex, Time x, Calendar cal) throws SQLException {
        throw notSupported("setTime");
    }

    @Override
    public void setTimestamp(int parameterIndex, Timestamp x, Calendar cal) throws SQLException {
        throw notSupported("setTimestamp");
    }

    @Override
    public void setNull(int parameterIndex, int sqlType, String typeName) throws SQLException {
        throw notSupported("setNull");
    }

    @Override
    public void setURL(int parameterIndex, URL x) throws SQLException {
        throw notSupported("setURL");
    }

    @Override
    public ParameterMetaData getParameterMetaData() throws SQLException {
        // Throws rather than reporting zero parameters, even though the SQL is run as having none.
        throw notSupported("getParameterMetaData");
    }

    @Override
    public void setRowId(int parameterIndex, RowId x) throws SQLException {
        throw notSupported("setRowId");
    }

    @Override
    public void setNString(int parameterIndex, String value) throws SQLException {
        throw notSupported("setNString");
    }

    @Override
    public void setNCharacterStream(int parameterIndex, Reader value, long length) throws SQLException {
        throw notSupported("setNCharacterStream");
    }

    @Override
    public void setNClob(int parameterIndex, NClob value) throws SQLException {
        throw notSupported("setNClob");
    }

    @Override
    public void setClob(int parameterIndex, Reader reader, long length) throws SQLException {
        throw notSupported("setClob");
    }

    @Override
    public void setBlob(int parameterIndex, InputStream inputStream, long length) throws SQLException {
        throw notSupported("setBlob");
    }

    @Override
    public void setNClob(int parameterIndex, Reader reader, long length) throws SQLException {
        throw notSupported("setNClob");
    }

    @Override
    public void setSQLXML(int parameterIndex, SQLXML xmlObject) throws SQLException {
        throw notSupported("setSQLXML");
    }

    @Override
    public void setObject(int parameterIndex, Object x, int targetSqlType, int scaleOrLength) throws SQLException {
        // The scale or length argument is never read, because the call throws first.
        throw notSupported("setObject");
    }

    @Override
    public void setAsciiStream(int parameterIndex, InputStream x, long length) throws SQLException {
        throw notSupported("setAsciiStream");
    }

    @Override
    public void setBinaryStream(int parameterIndex, InputStream x, long length) throws SQLException {
        throw notSupported("setBinaryStream");
    }

    @Override
    public void setCharacterStream(int parameterIndex, Reader reader, long length) throws SQLException {
        throw notSupported("setCharacterStream");
    }

    @Override
    public void setAsciiStream(int parameterIndex, InputStream x) throws SQLException {
        // These stream overloads, like those taking an int or long length, throw before reading
        // from the stream, so the caller keeps ownership of it and must close it.
        throw notSupported("setAsciiStream");
    }

    @Override
    public void setBinaryStream(int parameterIndex, InputStream x) throws SQLException {
        throw notSupported("setBinaryStream");
    }

    @Override
    public void setCharacterStream(int parameterIndex, Reader reader) throws SQLException {
        throw notSupported("setCharacterStream");
    }

    @Override
    public void setNCharacterStream(int parameterIndex, Reader value) throws SQLException {
        throw notSupported("setNCharacterStream");
    }

    @Override
    public void setClob(int parameterIndex, Reader reader) throws SQLException {
        throw notSupported("setClob");
    }

    @Override
    public void setBlob(int parameterIndex, InputStream inputStream) throws SQLException {
        throw notSupported("setBlob");
    }

    @Override
    public void setNClob(int parameterIndex, Reader reader) throws SQLException {
        throw notSupported("setNClob");
    }

    @Override
    public void setObject(int parameterIndex, Object x, SQLType targetSqlType, int scaleOrLength) throws SQLException {
        // The SQLType-based setObject overloads are refused the same way as the int-typed ones.
        throw notSupported("setObject");
    }

    @Override
    public void setObject(int parameterIndex, Object x, SQLType targetSqlType) throws SQLException {
        throw notSupported("setObject");
    }

    @Override
    public long executeLargeUpdate() throws SQLException {
        // Refused like executeUpdate, so neither int nor long update counts are produced here;
        // executeQuery() or execute() are the only ways to run the stored SQL.
        throw notSupported("executeLargeUpdate");
    }
}
