package com.ibm.neo.dataimport.storage.db2blu;

import com.ibm.neo.dataimport.api.WAStorageException;
import com.ibm.neo.dataimport.storage.SQLExceptionHandler;
import com.ibm.neo.dataimport.storage.connection.IPooledConnection;
import com.ibm.neo.persist.ion.IONObjectId;

import java.sql.SQLException;
import java.util.Map;

/**
 * SQL exception handler for DB2.
 */
public class Db2ExceptionHandler extends SQLExceptionHandler
{
    public Db2ExceptionHandler()
    {
        super();
    }
    
    public Db2ExceptionHandler(Map<String,Object> defaultContext)
    {
        super(defaultContext);
    }

    /**
     * Converts an SQLException into a WAStorageException
     * @param connection The connection used to issue the SQL
     * @param ex The SQLException instance to report.
     * @return The WAStorageException instance that serves as the conversion.
     */
    @Override
    protected WAStorageException convertSQLException(IPooledConnection connection, SQLException ex)
    {
        return convertSQLException(connection, ex, null);
    }
    
    /**
     * Converts an SQLException into a WAStorageException
     * @param connection The connection used to issue the SQL
     * @param ex The SQLException instance to report.
     * @param databaseId The id of the database that caused the failure
     * @return The WAStorageException instance that serves as the conversion.
     */
    @Override
    protected WAStorageException convertSQLException(IPooledConnection connection, SQLException ex, IONObjectId databaseId)
    {
        boolean invalidateConnection = false;
        WAStorageException exception;
        
        // The class is matched by name, so the Db2 JCC driver is not needed at compile time.
        if (ex.getClass().getName().equals("com.ibm.db2.jcc.am.DisconnectNonTransientException"))
        {
        	invalidateConnection = true;
        	exception = new WAStorageException.ConnectionFailure("DB2 Connection Failure, please log into the firewall.", ex, databaseId);
        }
        else
        {
            // Negative Db2 SQLCODEs are mapped to typed exceptions. Codes not listed here fall
            // through to the generic handler.
            switch (ex.getErrorCode())
            {
                // Resource exhaustion codes also invalidate the connection, so it is not returned
                // to the pool for reuse.
                case -3011:
                    invalidateConnection = true;
                    exception = new WAStorageException.ResourceExhaustion(ex, databaseId);
                    break;

                case -601:
                    exception = new WAStorageException.DuplicateNameException(ex.getMessage(), ex, databaseId);
                    break;

                case -670:
                    exception = new WAStorageException.TableRowLengthExceeded(databaseId);
                    break;

                case -924:
                case -923:
                case -918:
                case -900:
                case -981:
                    invalidateConnection = true;
                    exception = new WAStorageException.ConnectionFailure(ex.getMessage(), ex, databaseId);
                    break;

                // These three codes all map to a missing object.
                case -204:
				case -205:
                case -206:
                    exception = new WAStorageException.NoSuchObjectException(ex.getMessage(), ex, databaseId);
                    break;

                case -4499:
                    invalidateConnection = true;
                    exception = new WAStorageException.ConnectionFailure(ex.getMessage(), ex, databaseId);
                    break;

                case -4470:
                    invalidateConnection = true;
                    exception = new WAStorageException.JDBCException(ex.getMessage(), ex, databaseId);
                    break;

                case -904:
                case -954:
                case -955:
                case -956:
                case -959:
                    invalidateConnection = true;
                    exception = new WAStorageException.ResourceExhaustion(ex, databaseId);
                    break;

                default:
                    exception = super.convertSQLException(connection, ex, databaseId);
                    break;
            }
        }

        // Invalidation happens only after the exception is built. A null connection is tolerated.
        if (invalidateConnection && null!=connection) connection.invalidate();
        return exception;
    }
}
