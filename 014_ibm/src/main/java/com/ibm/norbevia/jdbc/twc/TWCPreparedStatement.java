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

    private final String sql;

    TWCPreparedStatement(TWCConnection connection, String theSql) {
        super(connection);
        this.sql = theSql;
    }

    @Override
    public ResultSet executeQuery() throws SQLException {
        return executeQuery(this.sql);
    }

    @Override
    public int executeUpdate() throws SQLException {
        throw notSupported("executeUpdate");
    }

    @Override
    public void setNull(int a0, int a1) throws SQLException {
        throw notSupported("setNull");
    }

    @Override
    public void setBoolean(int a0, boolean a1) throws SQLException {
        throw notSupported("setBoolean");
    }

    @Override
    public void setByte(int a0, byte a1) throws SQLException {
        throw notSupported("setByte");
    }

    @Override
    public void setShort(int a0, short a1) throws SQLException {
        throw notSupported("setShort");
    }

    @Override
    public void setInt(int a0, int a1) throws SQLException {
        throw notSupported("setInt");
    }

    @Override
    public void setLong(int a0, long a1) throws SQLException {
        throw notSupported("setLong");
    }

    @Override
    public void setFloat(int a0, float a1) throws SQLException {
        throw notSupported("setFloat");
    }

    @Override
    public void setDouble(int a0, double a1) throws SQLException {
        throw notSupported("setDouble");
    }

    @Override
    public void setBigDecimal(int a0, BigDecimal a1) throws SQLException {
        throw notSupported("setBigDecimal");
    }

    @Override
    public void setString(int a0, String a1) throws SQLException {
        throw notSupported("setString");
    }

    @Override
    public void setBytes(int a0, byte[] a1) throws SQLException {
        throw notSupported("setBytes");
    }

    @Override
    public void setDate(int a0, Date a1) throws SQLException {
        throw notSupported("setDate");
    }

    @Override
    public void setTime(int a0, Time a1) throws SQLException {
        throw notSupported("setTime");
    }

    @Override
    public void setTimestamp(int a0, Timestamp a1) throws SQLException {
        throw notSupported("setTimestamp");
    }

    @Override
    public void setAsciiStream(int a0, InputStream a1, int a2) throws SQLException {
        throw notSupported("setAsciiStream");
    }

    @Override
    public void setUnicodeStream(int a0, InputStream a1, int a2) throws SQLException {
        throw notSupported("setUnicodeStream");
    }

    @Override
    public void setBinaryStream(int a0, InputStream a1, int a2) throws SQLException {
        throw notSupported("setBinaryStream");
    }

    @Override
    public void clearParameters() throws SQLException {
        throw notSupported("clearParameters");
    }

    @Override
    public void setObject(int a0, Object a1, int a2) throws SQLException {
        throw notSupported("setObject");
    }

    @Override
    public void setObject(int a0, Object a1) throws SQLException {
        throw notSupported("setObject");
    }

    @Override
    public boolean execute() throws SQLException {
        return execute(this.sql);
    }

    @Override
    public void addBatch() throws SQLException {
        throw notSupported("addBatch");
    }

    @Override
    public void setCharacterStream(int a0, Reader a1, int a2) throws SQLException {
        throw notSupported("setCharacterStream");
    }

    @Override
    public void setRef(int a0, Ref a1) throws SQLException {
        throw notSupported("setRef");
    }

    @Override
    public void setBlob(int a0, Blob a1) throws SQLException {
        throw notSupported("setBlob");
    }

    @Override
    public void setClob(int a0, Clob a1) throws SQLException {
        throw notSupported("setClob");
    }

    @Override
    public void setArray(int a0, Array a1) throws SQLException {
        throw notSupported("setArray");
    }

    @Override
    public ResultSetMetaData getMetaData() throws SQLException {
        return (null == getResultSet()) ? null : getResultSet().getMetaData();
    }

    @Override
    public void setDate(int a0, Date a1, Calendar a2) throws SQLException {
        throw notSupported("setDate");
    }

    @Override
    public void setTime(int a0, Time a1, Calendar a2) throws SQLException {
        throw notSupported("setTime");
    }

    @Override
    public void setTimestamp(int a0, Timestamp a1, Calendar a2) throws SQLException {
        throw notSupported("setTimestamp");
    }

    @Override
    public void setNull(int a0, int a1, String a2) throws SQLException {
        throw notSupported("setNull");
    }

    @Override
    public void setURL(int a0, URL a1) throws SQLException {
        throw notSupported("setURL");
    }

    @Override
    public ParameterMetaData getParameterMetaData() throws SQLException {
        throw notSupported("getParameterMetaData");
    }

    @Override
    public void setRowId(int a0, RowId a1) throws SQLException {
        throw notSupported("setRowId");
    }

    @Override
    public void setNString(int a0, String a1) throws SQLException {
        throw notSupported("setNString");
    }

    @Override
    public void setNCharacterStream(int a0, Reader a1, long a2) throws SQLException {
        throw notSupported("setNCharacterStream");
    }

    @Override
    public void setNClob(int a0, NClob a1) throws SQLException {
        throw notSupported("setNClob");
    }

    @Override
    public void setClob(int a0, Reader a1, long a2) throws SQLException {
        throw notSupported("setClob");
    }

    @Override
    public void setBlob(int a0, InputStream a1, long a2) throws SQLException {
        throw notSupported("setBlob");
    }

    @Override
    public void setNClob(int a0, Reader a1, long a2) throws SQLException {
        throw notSupported("setNClob");
    }

    @Override
    public void setSQLXML(int a0, SQLXML a1) throws SQLException {
        throw notSupported("setSQLXML");
    }

    @Override
    public void setObject(int a0, Object a1, int a2, int a3) throws SQLException {
        throw notSupported("setObject");
    }

    @Override
    public void setAsciiStream(int a0, InputStream a1, long a2) throws SQLException {
        throw notSupported("setAsciiStream");
    }

    @Override
    public void setBinaryStream(int a0, InputStream a1, long a2) throws SQLException {
        throw notSupported("setBinaryStream");
    }

    @Override
    public void setCharacterStream(int a0, Reader a1, long a2) throws SQLException {
        throw notSupported("setCharacterStream");
    }

    @Override
    public void setAsciiStream(int a0, InputStream a1) throws SQLException {
        throw notSupported("setAsciiStream");
    }

    @Override
    public void setBinaryStream(int a0, InputStream a1) throws SQLException {
        throw notSupported("setBinaryStream");
    }

    @Override
    public void setCharacterStream(int a0, Reader a1) throws SQLException {
        throw notSupported("setCharacterStream");
    }

    @Override
    public void setNCharacterStream(int a0, Reader a1) throws SQLException {
        throw notSupported("setNCharacterStream");
    }

    @Override
    public void setClob(int a0, Reader a1) throws SQLException {
        throw notSupported("setClob");
    }

    @Override
    public void setBlob(int a0, InputStream a1) throws SQLException {
        throw notSupported("setBlob");
    }

    @Override
    public void setNClob(int a0, Reader a1) throws SQLException {
        throw notSupported("setNClob");
    }

    @Override
    public void setObject(int a0, Object a1, SQLType a2, int a3) throws SQLException {
        throw notSupported("setObject");
    }

    @Override
    public void setObject(int a0, Object a1, SQLType a2) throws SQLException {
        throw notSupported("setObject");
    }

    @Override
    public long executeLargeUpdate() throws SQLException {
        throw notSupported("executeLargeUpdate");
    }
}
