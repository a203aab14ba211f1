// Stand-in for the REST connector SDK: the JDBC connection, statements and result sets of a
// connection's RestContext. A statement's SELECT becomes a Query pushed to the adapter; the rows it
// gives back are filtered by the whole condition and projected here, and read through a ResultSet.
package com.ibm.norbevia.autorestphoenix.sql;

import com.ddtek.jdbc.extensions.ExtEmbeddedConnection;
import com.ibm.norbevia.autorestphoenix.api.ConnectorException;
import com.ibm.norbevia.autorestphoenix.api.ErrorCodes;
import com.ibm.norbevia.autorestphoenix.api.ExceptionFactory;
import com.ibm.norbevia.autorestphoenix.api.MetaTable;
import com.ibm.norbevia.autorestphoenix.api.RestContext;
import com.ibm.norbevia.autorestphoenix.api.metadata.DataItem;
import com.ibm.norbevia.autorestphoenix.api.metadata.MetaElement;
import com.ibm.norbevia.autorestphoenix.api.metadata.MetaField;
import com.ibm.norbevia.autorestphoenix.api.query.Query;
import com.ibm.norbevia.autorestphoenix.api.type.DataType;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class PhoenixJdbc
{
    private PhoenixJdbc() { }

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, InvocationHandler handler, Class<?>... more)
    {
        Class<?>[] types = new Class<?>[more.length + 1];
        types[0] = type;
        System.arraycopy(more, 0, types, 1, more.length);
        return (T)Proxy.newProxyInstance(PhoenixJdbc.class.getClassLoader(), types, handler);
    }

    /** Calls a handler's own method of the same name and parameters; other calls are not supported. */
    private abstract static class Handler implements InvocationHandler
    {
        boolean closed;

        @Override public Object invoke(Object proxy, Method method, Object[] args) throws Throwable
        {
            switch (method.getName()) {
            case "equals": return proxy == args[0];
            case "hashCode": return System.identityHashCode(proxy);
            case "toString": return getClass().getSimpleName();
            case "close": closed = true; onClose(); return null;
            case "isClosed": return closed;
            // A class the proxy does not implement gives a ClassCastException here, where JDBC's
            // unwrap throws SQLException.
            case "unwrap": return ((Class<?>)args[0]).cast(proxy);
            case "isWrapperFor": return ((Class<?>)args[0]).isInstance(proxy);
            case "getWarnings": return null;
            case "clearWarnings": return null;
            default:
            }
            Method own;
            try {
                own = getClass().getDeclaredMethod(method.getName(), method.getParameterTypes());
            }
            catch (NoSuchMethodException e) {
                // A setter with no method of its own is accepted and ignored, so the setting has
                // no effect. JDBC has an unsupported optional feature throw
                // SQLFeatureNotSupportedException, as the next line does for other methods.
                if (method.getReturnType() == void.class && method.getName().startsWith("set"))
                    return null;
                throw new SQLFeatureNotSupportedException(method.getName());
            }
            if (closed)
                throw new SQLException("The object is closed.", "08003");
            try {
                own.setAccessible(true);
                return own.invoke(this, args);
            }
            catch (InvocationTargetException e) {
                Throwable t = e.getCause();
                throw t instanceof ConnectorException ? ((ConnectorException)t).toSQLException() : t;
            }
        }

        void onClose() { }
    }

    public static Connection connect(RestContext context, String url)
    {
        return proxy(Connection.class, new ConnectionHandler(context, url), ExtEmbeddedConnection.class);
    }

    static final class ConnectionHandler extends Handler
    {
        final RestContext context;
        final String url;
        boolean autoCommit = true;

        ConnectionHandler(RestContext context, String url)
        {
            this.context = context;
            this.url = url;
        }

        @Override void onClose() { context.close(); }

        Statement createStatement() { return proxy(Statement.class, new StatementHandler(this)); }
        boolean unlock(String code) { return code != null; }
        boolean getAutoCommit() { return autoCommit; }
        void setAutoCommit(boolean autoCommit) { this.autoCommit = autoCommit; }
        /**
         * Commit and rollback do nothing, even in auto-commit mode, where JDBC's commit and
         * rollback throw SQLException.
         */
        void commit() { }
        void rollback() { }
        boolean isReadOnly() { return context.getSettings().getBoolean("ReadOnly", true); }
        int getTransactionIsolation() { return Connection.TRANSACTION_NONE; }
        void setTransactionIsolation(int level) { }
        String getCatalog() { return null; }
        String getSchema() { return null; }
        /**
         * The timeout is ignored here, while JDBC throws SQLException for a negative timeout.
         */
        boolean isValid(int timeout) { return !closed; }
        DatabaseMetaData getMetaData() { return proxy(DatabaseMetaData.class, new MetaDataHandler(this)); }
    }

    static final class StatementHandler extends Handler
    {
        final ConnectionHandler connection;
        ResultSet resultSet;
        int maxRows;

        StatementHandler(ConnectionHandler connection) { this.connection = connection; }

        ResultSet executeQuery(String sql) throws SQLException
        {
            if (!sql.trim().toUpperCase(Locale.ROOT).startsWith("SELECT"))
                throw ExceptionFactory.create(ErrorCodes.NOT_SUPPORTED_ERROR, new Object[] { "the connection is read-only" }).toSQLException();
            connection.context.setNativeCommandText(sql);
            try {
                List<MetaTable> tables = new ArrayList<>(connection.context.getTables());
                tables.add(new SystemTables());
                Query query = SqlParser.parse(sql, tables);
                List<MetaElement> fields = query.getTable().getAllFields();
                List<Object[]> rows = new ArrayList<>();
                List<Object[]> read = query.getTable() instanceof SystemTables ? ((SystemTables)query.getTable()).rows(connection.context)
                    : connection.context.select(query);
                for (Object[] row : read) {
                    if (query.getFilter() != null && !query.getFilter().test(item -> row[fields.indexOf(item.getMetadata())]))
                        continue;
                    DataItem[] items = query.getProjection().getItems();
                    Object[] projected = new Object[items.length];
                    for (int i = 0; i < items.length; i++)
                        projected[i] = items[i].getValueType().convert(row[fields.indexOf(items[i].getMetadata())]);
                    rows.add(projected);
                }
                rows.sort((a, b) -> {
                    for (int position : query.getOrder()) {
                        Object x = a[Math.abs(position) - 1], y = b[Math.abs(position) - 1];
                        int c = x == null ? (y == null ? 0 : -1) : y == null ? 1 : compare(x, y);
                        if (c != 0)
                            return position < 0 ? -c : c;
                    }
                    return 0;
                });
                if (maxRows > 0 && rows.size() > maxRows)
                    rows = new ArrayList<>(rows.subList(0, maxRows));
                resultSet = resultSet(query.getProjection().getItems(), rows, connection.context.getSettings().getBoolean("UppercaseIdentifiers", true));
                return resultSet;
            }
            finally {
                connection.context.setNativeCommandText(null);
            }
        }

        boolean execute(String sql) throws SQLException
        {
            executeQuery(sql);
            return true;
        }

        ResultSet getResultSet() { return resultSet; }
        int getUpdateCount() { return -1; }
        boolean getMoreResults() { resultSet = null; return false; }
        void setMaxRows(int max) { this.maxRows = max; }
        int getMaxRows() { return maxRows; }
        /**
         * Returns null, while JDBC returns the Connection that created the statement.
         */
        Connection getConnection() { return null; }
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    static int compare(Object x, Object y)
    {
        if (x instanceof Number && y instanceof Number)
            return new BigDecimal(x.toString()).compareTo(new BigDecimal(y.toString()));
        return x instanceof Comparable && x.getClass() == y.getClass() ? ((Comparable)x).compareTo(y) : x.toString().compareTo(y.toString());
    }

    /** A result set over rows already read. */
    public static ResultSet resultSet(DataItem[] items, List<Object[]> rows, boolean upperCase)
    {
        String[] labels = new String[items.length];
        DataType[] types = new DataType[items.length];
        for (int i = 0; i < items.length; i++) {
            String name = SqlParser.columnName(items[i].getMetadata());
            labels[i] = upperCase ? name.toUpperCase(Locale.ROOT) : name;
            types[i] = items[i].getValueType();
        }
        return proxy(ResultSet.class, new ResultSetHandler(labels, types, rows));
    }

    static final class ResultSetHandler extends Handler
    {
        final String[] labels;
        final DataType[] types;
        final List<Object[]> rows;
        int row = -1;
        boolean wasNull;

        ResultSetHandler(String[] labels, DataType[] types, List<Object[]> rows)
        {
            this.labels = labels;
            this.types = types;
            this.rows = rows;
        }

        boolean next() { return ++row < rows.size(); }

        int findColumn(String label) throws SQLException
        {
            for (int i = 0; i < labels.length; i++)
                if (labels[i].equalsIgnoreCase(label))
                    return i + 1;
            throw new SQLException("Column not found: " + label, "42S22");
        }

        Object getObject(int column) throws SQLException
        {
            if (row < 0 || row >= rows.size())
                throw new SQLException("No current row.", "24000");
            if (column < 1 || column > labels.length)
                throw new SQLException("Column index out of range: " + column, "07009");
            Object value = rows.get(row)[column - 1];
            wasNull = value == null;
            return value;
        }

        Object getObject(String label) throws SQLException { return getObject(findColumn(label)); }
        boolean wasNull() { return wasNull; }
        String getString(int c) throws SQLException { Object v = getObject(c); return v == null ? null : v instanceof BigDecimal ? ((BigDecimal)v).toPlainString() : v.toString(); }
        String getString(String l) throws SQLException { return getString(findColumn(l)); }
        int getInt(int c) throws SQLException { Object v = getObject(c); return v == null ? 0 : v instanceof Number ? ((Number)v).intValue() : Integer.parseInt(v.toString().trim()); }
        int getInt(String l) throws SQLException { return getInt(findColumn(l)); }
        long getLong(int c) throws SQLException { Object v = getObject(c); return v == null ? 0 : v instanceof Number ? ((Number)v).longValue() : Long.parseLong(v.toString().trim()); }
        long getLong(String l) throws SQLException { return getLong(findColumn(l)); }
        double getDouble(int c) throws SQLException { Object v = getObject(c); return v == null ? 0 : v instanceof Number ? ((Number)v).doubleValue() : Double.parseDouble(v.toString().trim()); }
        double getDouble(String l) throws SQLException { return getDouble(findColumn(l)); }
        /**
         * A value that is not a Boolean is parsed as text, so a numeric 1 or the string "1" gives
         * false here. JDBC reads 1 as true and 0 as false.
         */
        boolean getBoolean(int c) throws SQLException { Object v = getObject(c); return v != null && (v instanceof Boolean ? (Boolean)v : Boolean.parseBoolean(v.toString().trim())); }
        boolean getBoolean(String l) throws SQLException { return getBoolean(findColumn(l)); }
        BigDecimal getBigDecimal(int c) throws SQLException { Object v = getObject(c); return v == null ? null : new BigDecimal(v.toString().trim()); }
        BigDecimal getBigDecimal(String l) throws SQLException { return getBigDecimal(findColumn(l)); }
        int getType() { return ResultSet.TYPE_FORWARD_ONLY; }
        int getConcurrency() { return ResultSet.CONCUR_READ_ONLY; }
        int getRow() { return row >= 0 && row < rows.size() ? row + 1 : 0; }

        ResultSetMetaData getMetaData()
        {
            return proxy(ResultSetMetaData.class, new Handler() {
                int getColumnCount() { return labels.length; }
                String getColumnLabel(int c) { return labels[c - 1]; }
                String getColumnName(int c) { return labels[c - 1]; }
                int getColumnType(int c) { return types[c - 1].getJdbcType(); }
                String getColumnTypeName(int c) { return types[c - 1].name().toUpperCase(Locale.ROOT); }
                int isNullable(int c) { return ResultSetMetaData.columnNullableUnknown; }
                String getTableName(int c) { return ""; }
                String getSchemaName(int c) { return ""; }
                String getCatalogName(int c) { return ""; }
                // Always java.lang.Object here, while JDBC names the class of the values getObject
                // returns for the column.
                String getColumnClassName(int c) { return Object.class.getName(); }
            });
        }
    }

    static final class MetaDataHandler extends Handler
    {
        final ConnectionHandler connection;

        MetaDataHandler(ConnectionHandler connection) { this.connection = connection; }

        String getURL() { return connection.url; }
        String getUserName() { return connection.context.getSettings().getString("User"); }
        String getDatabaseProductName() { return "AutoREST"; }
        String getDatabaseProductVersion() { return "1.0"; }
        String getDriverName() { return "AutoREST"; }
        String getDriverVersion() { return "1.0"; }
        int getDriverMajorVersion() { return 1; }
        int getDriverMinorVersion() { return 0; }
        boolean isReadOnly() { return true; }
        boolean supportsTransactions() { return false; }
        String getIdentifierQuoteString() { return "\""; }
        /**
         * Null here too, while JDBC returns the connection that made this object.
         */
        Connection getConnection() { return null; }

        /** The tables, one row each: TABLE_CAT, TABLE_SCHEM, TABLE_NAME, TABLE_TYPE, REMARKS. */
        ResultSet getTables(String catalog, String schemaPattern, String namePattern, String[] types)
        {
            List<Object[]> rows = new ArrayList<>();
            for (MetaTable t : connection.context.getTables())
                if (namePattern == null || t.getName().matches(namePattern.replace("%", ".*").replace("_", ".")))
                    rows.add(new Object[] { null, t.getSchema().getName(), t.getName(), "TABLE", null });
            return plain(new String[] { "TABLE_CAT", "TABLE_SCHEM", "TABLE_NAME", "TABLE_TYPE", "REMARKS" }, rows);
        }

        /** The columns of the tables: TABLE_NAME, COLUMN_NAME, DATA_TYPE, TYPE_NAME, COLUMN_SIZE, ORDINAL_POSITION. */
        ResultSet getColumns(String catalog, String schemaPattern, String tablePattern, String columnPattern)
        {
            List<Object[]> rows = new ArrayList<>();
            for (MetaTable t : connection.context.getTables())
                if (tablePattern == null || t.getName().matches(tablePattern.replace("%", ".*").replace("_", "."))) {
                    int position = 0;
                    for (MetaElement e : t.getAllFields()) {
                        MetaField f = (MetaField)e;
                        rows.add(new Object[] { t.getName(), SqlParser.columnName(f), f.getDataType().getJdbcType(),
                            f.getDataType().name().toUpperCase(Locale.ROOT), f.getPrecision(), ++position });
                    }
                }
            return plain(new String[] { "TABLE_NAME", "COLUMN_NAME", "DATA_TYPE", "TYPE_NAME", "COLUMN_SIZE", "ORDINAL_POSITION" }, rows);
        }
    }

    private static ResultSet plain(String[] labels, List<Object[]> rows)
    {
        DataType[] types = new DataType[labels.length];
        // Every column is reported as VARCHAR, even one that holds numbers, such as DATA_TYPE.
        java.util.Arrays.fill(types, DataType.VarChar);
        return proxy(ResultSet.class, new ResultSetHandler(labels, types, rows));
    }
}
