/*
 * Turns a caught SQLException into the storage layer's WAStorageException. It first logs one error
 * message built from the exception class, the connection's identity, a fixed default context, any
 * per-call context and the whole exception chain. It then picks an exception subtype from the
 * SQLSTATE and, for some states, invalidates the pooled connection. The new exception is returned
 * rather than thrown, so callers write throw handler.handleSQLException(...).
 */
package com.ibm.neo.dataimport.storage;

import com.ibm.neo.dataimport.api.WAStorageException;
import com.ibm.neo.dataimport.storage.connection.IPooledConnection;
import com.ibm.neo.persist.ion.IONObjectId;

import java.sql.SQLException;
import java.util.Collections;
import java.util.Map;

import org.apache.commons.lang.exception.ExceptionUtils;
import org.slf4j.Logger;

public class SQLExceptionHandler {

    private final Map<String, Object> mDefaultContext;

    public SQLExceptionHandler() {

        mDefaultContext = Collections.emptyMap();
    }

    /**
     * The map is stored as given and read on every log call, so it must not be null, and later
     * changes to it show up in later messages.
     */
    public SQLExceptionHandler(Map<String, Object> defaultContext) {

        mDefaultContext = defaultContext;
    }

    public final WAStorageException handleSQLException(IPooledConnection connection, SQLException ex, Map<String, Object> context, Logger logger) {

        return handleSQLException(connection, ex, context, null, logger);
    }

    /**
     * Logging comes before conversion, so the message describes the connection before
     * convertSQLException may invalidate it.
     */
    public final WAStorageException handleSQLException(IPooledConnection connection, SQLException ex, Map<String, Object> context, IONObjectId databaseId, Logger logger) {

        logIt(connection, context, ex, logger);
        return convertSQLException(connection, ex, databaseId);
    }

    private void logIt(IPooledConnection connection, Map<String, Object> context, SQLException ex, Logger logger) {

        StringBuilder messageBuilder = new StringBuilder();
        messageBuilder.append("Caught ").append(ex.getClass().getName());
        if (null != connection) {
            // The connection is identified by its identity hash in hex, which does not depend on
            // its toString.
            messageBuilder.append("\n -> connection=#").append(Integer.toHexString(System.identityHashCode(connection)));
        }
        if (!mDefaultContext.isEmpty()) {
            for (Map.Entry<String, Object> e : mDefaultContext.entrySet()) {
                messageBuilder.append("\n -> ").append(e.getKey()).append("=").append(e.getValue());
            }
        }
        if ((null != context) && !context.isEmpty()) {
            for (Map.Entry<String, Object> e : context.entrySet()) {
                messageBuilder.append("\n -> ").append(e.getKey()).append("=").append(e.getValue());
            }
        }
        messageBuilder.append("\n");
        printTrace(ex, messageBuilder);
        logger.error(messageBuilder.toString());
    }

    /**
     * Walks the getNextException chain, through which JDBC reports several errors at once,
     * appending each full stack trace in order.
     */
    protected void printTrace(SQLException ex, StringBuilder messageBuilder) {

        messageBuilder.append("[Last Exception]: ").append(ExceptionUtils.getFullStackTrace(ex));
        SQLException nextEx = ex.getNextException();

        while (null != nextEx) {
            messageBuilder.append("\n[Next Exception]: ").append(ExceptionUtils.getFullStackTrace(nextEx));
            nextEx = nextEx.getNextException();
        }
    }

    protected WAStorageException convertSQLException(IPooledConnection connection, SQLException ex) {

        return convertSQLException(connection, ex, null);
    }

    protected WAStorageException convertSQLException(IPooledConnection connection, SQLException ex, IONObjectId databaseId) {

        // The SQLSTATE comes from the first exception in the chain that has one; for example, a
        // wrapper with a null state whose next exception has 08001 is treated as a connection
        // failure. With no state anywhere, the empty string matches no branch and yields a plain
        // JDBCException.
        SQLException actualCause = ex;
        while (((null != actualCause) && (null == actualCause.getSQLState()))) {
            actualCause = actualCause.getNextException();
        }

        String sqlState;
        if (null == actualCause) {
            sqlState = "";
        } else {
            sqlState = actualCause.getSQLState();
        }

        WAStorageException storageEx = null;
        boolean invalidateConnection = false;

        if (((sqlState.startsWith("08")))) {
            invalidateConnection = true;
            // The message and cause come from the original ex, not from the exception whose state
            // was matched.
            storageEx = new WAStorageException.ConnectionFailure(ex.getMessage(), ex, databaseId);

        } else if (((sqlState.startsWith("05")))) {
            invalidateConnection = true;
            storageEx = new WAStorageException.JDBCException(ex.getMessage(), ex, databaseId);

        } else if (((sqlState.equals("54010")) || (sqlState.equals("54011")))) {
            storageEx = new WAStorageException.TableRowLengthExceeded(databaseId);

        } else if (((sqlState.equals("57011")))) {
            invalidateConnection = true;
            storageEx = new WAStorageException.ResourceExhaustion(ex, databaseId);

        } else {
            storageEx = new WAStorageException.JDBCException(ex.getMessage(), ex, databaseId);
        }

        // Invalidation happens only when a connection was supplied; the exception is built either
        // way.
        if ((invalidateConnection) && (null != connection)) {
            connection.invalidate();
        }

        return storageEx;
    }
}
