/*
 * Wraps an open JDBC result set as a row reader that turns each row into an array of typed values.
 * The constructor reads the metadata once, maps each JDBC column type to both a SQL-side type and
 * a value type, and then moves the cursor onto the first row. The reader therefore always holds
 * one row ahead: hasMore reports whether that row exists, and read copies it out before advancing.
 * SQL failures go through the shared exception handler along with the connection and the database
 * id. close releases the result set, then the statement, then hands the connection back to its
 * pool.
 */
package com.ibm.neo.dataimport.storage;

import com.ibm.norbevia.aurora.api.model.datatype.DataTypes;
import com.ibm.norbevia.aurora.api.model.datatype.IDataType;
import com.ibm.norbevia.aurora.api.model.value.BooleanValue;
import com.ibm.norbevia.aurora.api.model.value.DateValue;
import com.ibm.norbevia.aurora.api.model.value.DecimalValue;
import com.ibm.norbevia.aurora.api.model.value.DoubleValue;
import com.ibm.norbevia.aurora.api.model.value.FloatValue;
import com.ibm.norbevia.aurora.api.model.value.IValue;
import com.ibm.norbevia.aurora.api.model.value.IntegerValue;
import com.ibm.norbevia.aurora.api.model.value.LongValue;
import com.ibm.norbevia.aurora.api.model.value.TimeValue;
import com.ibm.norbevia.aurora.api.model.value.TimestampValue;
import com.ibm.neo.dataimport.api.WAStorageException;
import com.ibm.neo.dataimport.nodel.storage.Database;
import com.ibm.neo.dataimport.nodel.storage.SQLDataType;
import com.ibm.neo.dataimport.storage.connection.IPooledConnection;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JdbcResultSetReader implements IRowReader {

    private final IPooledConnection mConnection;
    private final SQLExceptionHandler mErrorHandler;
    private final Database mDatabase;

    private final Statement mStatement;
    private final ResultSet mResultSet;
    private final ResultSetMetaData mMetadata;
    /**
     * True for scrollable result sets; fixed at construction and checked by reset before it moves
     * the cursor backwards.
     */
    private final boolean mResetable;
    private SQLDataType[] mSQLColumnTypes = null;
    private IDataType[] mColumnTypes = null;
    /**
     * Set by each cursor move; false means the last next() call found no row, and read then
     * returns null.
     */
    private boolean mHasMore = false;

    private final Logger mLogger = LoggerFactory.getLogger(getClass());

    public JdbcResultSetReader(IPooledConnection connection, SQLExceptionHandler errorHandler, Database db, Statement statement, ResultSet resultSet) throws WAStorageException {

        mConnection = connection;
        mErrorHandler = errorHandler;
        mStatement = statement;
        mDatabase = db;
        mResultSet = resultSet;

        try {
            // Any type other than forward-only is scrollable, which is what beforeFirst in reset
            // requires.
            mResetable = mResultSet.getType() != ResultSet.TYPE_FORWARD_ONLY;
            mMetadata = resultSet.getMetaData();
            discoverColumnTypes();
            // Fetching the first row here lets hasMore answer correctly before the first read; an
            // empty result set leaves it false.
            mHasMore = mResultSet.next();

        } catch (SQLException ex) {
            // The result set is closed on failure so the cursor is not left open; a failure while
            // closing is dropped so that the original exception is the one reported.
            try {
                resultSet.close();
            } catch (SQLException ignored) {
            }
            // A null database gives a null id instead of being dereferenced.
            throw mErrorHandler.handleSQLException(mConnection, ex, null, (db == null) ? null : db.getId(), mLogger);
        }
    }

    /**
     * Fills both type arrays in column order, so index i of each array describes JDBC column i +
     * 1, since JDBC numbers columns from 1.
     */
    private void discoverColumnTypes() throws SQLException {

        int numColumns = mMetadata.getColumnCount();
        mSQLColumnTypes = new SQLDataType[numColumns];
        mColumnTypes = new IDataType[numColumns];

        for (int i = 0; i < numColumns; i++) {

            int sqlType = mMetadata.getColumnType(i + 1);

            switch (sqlType) {

                case Types.NCHAR:
                case Types.NVARCHAR:
                case Types.CHAR:
                case Types.VARCHAR:

                    // Character columns keep their display size, but the value type gets at least
                    // length 1, so a column reporting size 0 yields a string type of length 1
                    // while its SQL type keeps 0.
                    mSQLColumnTypes[i] = new SQLDataType(sqlType, mMetadata.getColumnDisplaySize(i + 1));
                    mColumnTypes[i] = DataTypes.getStringType(Math.max(1, mMetadata.getColumnDisplaySize(i + 1)));
                    break;

                case Types.SMALLINT:
                case Types.TINYINT:
                case Types.INTEGER:

                    mSQLColumnTypes[i] = new SQLDataType(sqlType);
                    mColumnTypes[i] = DataTypes.getIntegerType();
                    break;

                case Types.BIGINT:

                    mSQLColumnTypes[i] = new SQLDataType(sqlType);
                    mColumnTypes[i] = DataTypes.getLongType();
                    break;

                case Types.REAL:

                    mSQLColumnTypes[i] = new SQLDataType(sqlType);
                    mColumnTypes[i] = DataTypes.getFloatType();
                    break;

                // JDBC FLOAT is double precision, so it maps together with DOUBLE, while REAL maps
                // to the single-precision float type.
                case Types.FLOAT:
                case Types.DOUBLE:

                    mSQLColumnTypes[i] = new SQLDataType(sqlType);
                    mColumnTypes[i] = DataTypes.getDoubleType();
                    break;

                // Precision and scale are copied unchanged into both types; for example,
                // DECIMAL(10,2) gives a decimal value type with precision 10 and scale 2.
                case Types.DECIMAL:

                    mSQLColumnTypes[i] = SQLDataType.getDecimal(mMetadata.getPrecision(i + 1), mMetadata.getScale(i + 1));
                    mColumnTypes[i] = DataTypes.getDecimalType(mMetadata.getPrecision(i + 1), mMetadata.getScale(i + 1));
                    break;

                case Types.BOOLEAN:

                    mSQLColumnTypes[i] = new SQLDataType(sqlType);
                    mColumnTypes[i] = DataTypes.getBooleanType();
                    break;

                case Types.TIMESTAMP:

                    mSQLColumnTypes[i] = new SQLDataType(sqlType);
                    mColumnTypes[i] = DataTypes.getTimestampType();
                    break;

                // Large character objects have no display size to bound them, so they get a string
                // type whose length is Integer.MAX_VALUE.
                case Types.CLOB:
                case Types.NCLOB:

                    mSQLColumnTypes[i] = new SQLDataType(sqlType);
                    mColumnTypes[i] = DataTypes.getStringType(Integer.MAX_VALUE);
                    break;

                case Types.DATE:

                    mSQLColumnTypes[i] = new SQLDataType(sqlType);
                    mColumnTypes[i] = DataTypes.getDateType();
                    break;

                case Types.TIME:

                    mSQLColumnTypes[i] = new SQLDataType(sqlType);
                    mColumnTypes[i] = DataTypes.getTimeType();
                    break;

                // Any other JDBC type, such as NUMERIC or a binary type, becomes an unbounded
                // string, and read fills it through getString.
                default:

                    mSQLColumnTypes[i] = new SQLDataType(sqlType);
                    mColumnTypes[i] = DataTypes.getStringType(Integer.MAX_VALUE);
                    break;

            }
        }
    }

    /**
     * Answers from the array built at construction, so it never touches the database despite the
     * declared exception.
     */
    @Override
    public int getColumnCount() throws WAStorageException {

        return mColumnTypes.length;
    }

    @Override
    public String[] getColumnNames() throws WAStorageException {

        try {
            int labelCount = getColumnCount();
            String[] labels = new String[labelCount];

            for (int i = 0; i < labelCount; i++) {

                // Uses the column label, which is the alias from an AS clause when one was given,
                // rather than the underlying column name.
                labels[i] = mMetadata.getColumnLabel(i + 1);
            }

            return labels;

        } catch (SQLException ex) {
            throw mErrorHandler.handleSQLException(mConnection, ex, null, mDatabase.getId(), mLogger);
        }
    }

    /**
     * Returns the internal array itself, so a caller that changes an entry also changes what read
     * creates next.
     */
    @Override
    public IDataType[] getColumnTypes() throws WAStorageException {

        return mColumnTypes;
    }

    @Override
    public SQLDataType[] getSQLColumnTypes() throws WAStorageException {

        return mSQLColumnTypes;
    }

    @Override
    public boolean hasMore() {

        return mHasMore;
    }

    /**
     * Copies the current row into row, allocating an array of getColumnCount entries when row is
     * null; a longer array is accepted, and its extra entries are left as they were. Returns null
     * once the rows are used up.
     */
    @Override
    public IValue[] read(IValue[] row) throws WAStorageException {

        if (!mHasMore) {
            return null;
        }

        try {

            int columnCount = getColumnCount();

            if (null == row) {
                row = new IValue[columnCount];

            } else if (row.length < columnCount) {
                throw new IllegalArgumentException("row.length < columnCount");
            }

            for (int i = 0; i < columnCount; i++) {

                // Each cell gets a fresh value object even when the array is reused, so values
                // handed out by an earlier call are not overwritten.
                row[i] = mColumnTypes[i].newValue();

                // The getter is chosen by the value type's base type, not by the raw JDBC type;
                // strings and every base type not listed fall through to getString.
                switch (mColumnTypes[i].getBaseType()) {

                    case DECIMAL:
                        ((DecimalValue) row[i]).set(mResultSet.getBigDecimal(i + 1));
                        break;

                    case DOUBLE:
                        ((DoubleValue) row[i]).set(mResultSet.getDouble(i + 1));
                        break;

                    case FLOAT:
                        ((FloatValue) row[i]).set(mResultSet.getFloat(i + 1));
                        break;

                    case INTEGER:
                        ((IntegerValue) row[i]).set(mResultSet.getInt(i + 1));
                        break;

                    case LONG:
                        ((LongValue) row[i]).set(mResultSet.getLong(i + 1));
                        break;

                    case BOOLEAN:
                        ((BooleanValue) row[i]).set(mResultSet.getBoolean(i + 1));
                        break;

                    case DATE:
                        ((DateValue) row[i]).set(mResultSet.getDate(i + 1));
                        break;

                    case TIME:
                        ((TimeValue) row[i]).set(mResultSet.getTime(i + 1));
                        break;

                    case TIMESTAMP:
                        ((TimestampValue) row[i]).set(mResultSet.getTimestamp(i + 1));
                        break;

                    default:

                        row[i].assignFrom(mResultSet.getString(i + 1));
                        break;
                }

                // Primitive getters return 0 or false for SQL NULL, so wasNull, which refers to
                // the getter just called, is what marks the cell as null; it has to stay directly
                // after that getter.
                if (mResultSet.wasNull()) {
                    row[i].setNull();
                }
            }

            // Advancing only after the whole row is copied keeps the one-row lookahead: after the
            // last row this sets mHasMore to false, and the next read returns null.
            mHasMore = mResultSet.next();

        } catch (SQLException ex) {
            throw mErrorHandler.handleSQLException(mConnection, ex, null, mDatabase.getId(), mLogger);
        }

        return row;
    }

    @Override
    public boolean isResetable() throws WAStorageException {

        return mResetable;
    }

    @Override
    public void reset() throws WAStorageException, UnsupportedOperationException {

        if (!isResetable()) {
            throw new UnsupportedOperationException("Reader is not resetable");
        }

        try {
            // Moves the cursor back onto the first row, so mHasMore again means that a row is
            // waiting, as after construction.
            mResultSet.beforeFirst();
            mHasMore = mResultSet.next();

        } catch (SQLException ex) {
            throw mErrorHandler.handleSQLException(mConnection, ex, null, mDatabase.getId(), mLogger);
        }
    }

    /**
     * Each step runs in its own finally, so the statement is closed and the connection returned
     * even when an earlier close throws; if both closes fail, the statement's exception is the one
     * that propagates.
     */
    @Override
    public void close() throws WAStorageException {

        // Close the result set.
        try {

            if (null != mResultSet) {
                mResultSet.close();
            }

        } catch (SQLException ex) {

            throw mErrorHandler.handleSQLException(mConnection, ex, null, mDatabase.getId(), mLogger);

        } finally {

            // Close the statement.
            try {

                if (null != mStatement) {
                    mStatement.close();
                }

            } catch (SQLException ex) {

                throw mErrorHandler.handleSQLException(mConnection, ex, null, mDatabase.getId(), mLogger);

            } finally {

                // Return the connection to the pool.
                if (null != mConnection) {
                    // Runs after any handler call above, so a connection the handler invalidated
                    // is already marked when it goes back to the pool.
                    mConnection.returnToPool();
                }
            }
        }
    }
}
