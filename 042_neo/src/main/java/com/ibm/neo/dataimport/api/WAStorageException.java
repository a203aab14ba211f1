package com.ibm.neo.dataimport.api;

import com.ibm.bi.platform.commons.messages.IMessageKey;
import com.ibm.neo.exception.WatsonMessageContext;
import com.ibm.neo.messages.exceptions.NeoImportError;
import com.ibm.neo.persist.ion.IONObjectId;

import java.sql.SQLException;

import org.apache.commons.lang.StringUtils;

/**
 * Exception thrown by the storage layer when problems occur reading or writing
 * data to the database.
 */
public class WAStorageException extends WAImportException
{
    private static final long serialVersionUID = 1L;

    /**
     * The database driver could not be loaded.
     *
     */
    public static class DriverLoadFailure extends WAStorageException
    {
        private static final long serialVersionUID = 1L;
        
        /**
         * Constructs a DriverLoadFailure exception.
         * 
         * @param message
         * a message giving more detail about what occurred.
         * 
         * @param cause 
         * the load error.
         */
        public DriverLoadFailure(String message, Throwable cause)
        {
            super(message, cause);
        }
    }
    
    /**
     * An attempt to open a connection to the database failed.
     *
     */
    public static class ConnectionFailure extends WAStorageException
    {
        private static final long serialVersionUID = 1L;
        
        /**
         * Constructs a new ConnectionFailure exception.
         * 
         * @param message
         * a message giving more detail about what occurred.
         * 
         * @param cause 
         * the connection error.
         */
        public ConnectionFailure(String message, Throwable cause)
        {
            super(message, cause);
        }
        
        /**
         * Constructs a new ConnectionFailure exception.
         * 
         * @param message
         * a message giving more detail about what occurred.
         * 
         * @param cause 
         * the connection error.
         * 
         * @param databaseId
         * the database attempted on
         */
        public ConnectionFailure(String message, Throwable cause, IONObjectId databaseId)
        {
            super(message, cause, databaseId);
        }
    }
    
    /**
     * A connection was requested from the pool, but could not be returned in a reasonable amount of time
     *
     */
    public static class ConnectionBorrowTimeout extends WAStorageException
    {
        private static final long serialVersionUID = 1L;
        
        /**
         * Constructs a new ConnectionBorrowTimeout exception.
         */
        public ConnectionBorrowTimeout()
        {
            // No cause is recorded; the fixed key alone describes the failure.
            super(NeoImportError.NEOIMPORTAPI_ERR_CONN_BORROW_TIMEOUT, null);
        }
        
        /**
         * Constructs a new ConnectionBorrowTimeout exception.
         * 
         * @param databaseId
         * the database attempted on
         */
        public ConnectionBorrowTimeout(IONObjectId databaseId)
        {
            super(NeoImportError.NEOIMPORTAPI_ERR_CONN_BORROW_TIMEOUT, null, databaseId);
        }
    }
    
    /**
     * A connection attempt to the database was interrupted
     *
     */
    public static class ConnectionBorrowInterrupted extends WAStorageException
    {
        private static final long serialVersionUID = 1L;
        
        /**
         * Constructs a new ConnectionBorrowInterrupted exception.
         */
        public ConnectionBorrowInterrupted(Throwable cause)
        {
            super(NeoImportError.NEOIMPORTAPI_ERR_CONN_BORROW_INTERRUPTED, cause);
        }
        
        /**
         * Constructs a new ConnectionBorrowInterrupted exception.
         * 
         * @param databaseId
         * the database attempted on
         */
        public ConnectionBorrowInterrupted(Throwable cause, IONObjectId databaseId)
        {
            super(NeoImportError.NEOIMPORTAPI_ERR_CONN_BORROW_INTERRUPTED, cause, databaseId);
        }
    }

    /**
     * An error occurred when trying to execute a statement.
     *
     */
    public static class JDBCException extends WAStorageException
    {
        private static final long serialVersionUID = 1L;
        
        /**
         * Constructs a JDBCException
         * @see Exception
         * @param message a message giving more detail about what occurred.
         * @param cause the original error.
         */
        public JDBCException(String message, SQLException cause) {
            super(message, cause);
        }
        
        /**
         * Constructs a JDBCException
         * @see Exception
         * @param message a message giving more detail about what occurred.
         * @param cause the original error.
         * 
         * @param databaseId
         * the database attempted on
         */
        public JDBCException(String message, SQLException cause, IONObjectId databaseId) {
            super(message, cause, databaseId);
        }
    }

    /**
     * A table by the specified name already exists
     *
     */
    public static class DuplicateNameException extends WAStorageException
    {
        private static final long serialVersionUID = 1L;
        
        /**
         * Constructs a DuplicateNameException
         * @see Exception
         * @param message a message giving more detail about what occurred.
         */
        public DuplicateNameException(String message)
        {
            super(message);
        }
        
        /**
         * Constructs a DuplicateNameException
         * @see Exception
         * @param message a message giving more detail about what occurred.
         * @param cause the original error.
         */
        public DuplicateNameException(String message, Throwable cause)
        {
            super(message, cause);
        }
        
        /**
         * Constructs a DuplicateNameException
         * @see Exception
         * @param message a message giving more detail about what occurred.
         * @param cause the original error.
         * 
         * @param databaseId
         * the database attempted on
         */
        public DuplicateNameException(String message, Throwable cause, IONObjectId databaseId)
        {
            super(message, cause, databaseId);
        }
    }

    /**
     * A table specified doesn't exist or was deleted.
     *
     */
    public static class NoSuchObjectException extends WAStorageException
    {
        private static final long serialVersionUID = 1L;
        
        /**
         * Constructs a NoSuchObjectException
         * @see Exception
         * @param message a message giving more detail about what occurred.
         */
        public NoSuchObjectException(String message) {
            super(message);
        }
        
        /**
         * Constructs a NoSuchObjectException
         * @see Exception
         * @param message a message giving more detail about what occurred.
         * 
         * @param databaseId
         * the database attempted on
         */
        public NoSuchObjectException(String message, IONObjectId databaseId) {
            // Records the database but no cause.
            super(message, null, databaseId);
        }
        
        /**
         * Constructs a NoSuchObjectException
         * @param message message describing the error
         * @param cause the original error
         * @param databaseId messages describing which database was targeted by the action failing
         */
        public NoSuchObjectException(String message, Throwable cause, IONObjectId databaseId) {
            super(message, cause, databaseId);
        }
    }
    
    /**
     * Thrown when no database has been configured
     *
     */
    public static class NoDatabaseAvailable extends WAStorageException
    {
        private static final long serialVersionUID = 1L;
        
        /**
         * Constructs a NoDatabaseAvailable exception
         */
        public NoDatabaseAvailable()
        {
            super(NeoImportError.NEOIMPORTAPI_ERR_NO_DB_AVAIL);
        }
    }
    
    /**
     * Thrown when the database tuple contains more fields than is supports
     *
     */
    public static class TableRowLengthExceeded extends WAStorageException
    {
        private static final long serialVersionUID = 1L;
        
        /**
         * Constructs a new TableRowLengthExceeded exception.
         */
        public TableRowLengthExceeded()
        {
            super(NeoImportError.NEOIMPORTAPI_ERR_DS_TOO_WIDE, null);
        }
        
        /**
         * Constructs a new TableRowLengthExceeded exception.
         * 
         * @param databaseId
         * the database attempted on
         */
        public TableRowLengthExceeded(IONObjectId databaseId)
        {
            super(NeoImportError.NEOIMPORTAPI_ERR_DS_TOO_WIDE, null, databaseId);
        }
    }

    /**
     * The matrix cannot be loaded by the targeted bulk loading mechanism
     *
     */
    public static class BulkLoadError extends WAStorageException
    {
        private static final long serialVersionUID = 1L;
        
        /**
         * Constructs a new BulkLoadError exception.
         */
        public BulkLoadError()
        {
            // Delegates with a null cause so the message key stays the same as the cause-taking
            // form.
            this(null);
        }
        
        /**
         * Constructs a new BulkLoadError exception.
         * 
         * @param cause
         * the exception that threw this exception
         */
        public BulkLoadError(Throwable cause)
        {
            super(NeoImportError.NEOIMPORTAPI_ERR_BULK_LOAD_FAIL, cause);
        }
        
        /**
         * Constructs a new BulkLoadError exception.
         * 
         * @param cause
         * the exception that threw this exception
         * 
         * @param databaseId
         * the database attempted on
         */
        public BulkLoadError(Throwable cause, IONObjectId databaseId)
        {
            super(NeoImportError.NEOIMPORTAPI_ERR_BULK_LOAD_FAIL, cause, databaseId);
        }
    }

    /**
     * The database ran out of resources to handle the import.  Indicates
     * that the database does not have enough resources (such as memory) to 
     * accommodate the data load.
     *
     */
    public static class ResourceExhaustion extends WAStorageException
    {
        private static final long serialVersionUID = 1L;
        
        /**
         * Constructs a new ResourceExhaustion exception.
         */
        public ResourceExhaustion()
        {
            super(NeoImportError.NEOIMPORTAPI_ERR_INSUFF_DB_RESOURCES, null);
        }
        
        /**
         * Constructs a new ResourceExhaustion exception.
         * 
         * @param databaseId
         * the database attempted on
         */
        public ResourceExhaustion(IONObjectId databaseId)
        {
            super(NeoImportError.NEOIMPORTAPI_ERR_INSUFF_DB_RESOURCES, null, databaseId);
        }
        
        /**
         * Constructor for resource exhaustion
         * @param _cause the originating cause
         */
        public ResourceExhaustion(Throwable _cause)
        {
            super(NeoImportError.NEOIMPORTAPI_ERR_INSUFF_DB_RESOURCES, _cause);
        }
        
        /**
         * Constructor for resource exhaustion
         * 
         * @param _cause
         * the originating cause
         * 
         * @param databaseId
         * the database attempted on
         */
        public ResourceExhaustion(Throwable _cause, IONObjectId databaseId)
        {
            super(NeoImportError.NEOIMPORTAPI_ERR_INSUFF_DB_RESOURCES, _cause, databaseId);
        }
    }

    /**
     * Constructs a new storage exception reporting an internal error.
     */
    public WAStorageException()
    {
        // Uses the generic internal-error key with no arguments and no cause.
        super(NeoImportError.NEOIMPORTAPI_ERR_INTERNAL_ERROR, null, null, createMessageContext(EImportMessageCode.INTERNAL_ERROR));
    }
    
    /**
     * Constructs a new Exception with the specified detail message.
     * 
     * @param _message
     *      the detail message
     */
    public WAStorageException(String _message)
    {
        // String-message constructors leave the key null, so getMessage returns this text and
        // getErrorCode returns null.
        super(_message, null, createMessageContext(EImportMessageCode.INTERNAL_ERROR));
    }
    
    /**
     * Constructs a new Exception reporting an internal error with the specified cause.
     * 
     * @param _cause
     *      the cause
     */
    public WAStorageException(Throwable _cause)
    {
        super(NeoImportError.NEOIMPORTAPI_ERR_INTERNAL_ERROR, null, _cause, createMessageContext(EImportMessageCode.INTERNAL_ERROR));
    }
    
    /**
     * Constructs a new Exception with the specified detail message and cause.
     * 
     * @param _message
     *      the detail message
     * @param _cause
     *      the cause
     */
    public WAStorageException(String _message, Throwable _cause)
    {
        super(_message, _cause, createMessageContext(EImportMessageCode.INTERNAL_ERROR));
    }
    
    /**
     * Constructs a new Exception with the specified detail message and cause.
     * 
     * @param _message
     *      the detail message
     * @param _cause
     *      the cause
     * @param _databaseId
     *      the database being targeted
     */
    public WAStorageException(String _message, Throwable _cause, IONObjectId _databaseId)
    {
        super(_message, _cause, createMessageContext(EImportMessageCode.INTERNAL_ERROR, _databaseId));
    }

    /**
     * Constructs a new Exception with the specified detail message, cause
     * and message context.
     * 
     * @param _message
     *      the detail message
     * @param _cause
     *      the cause
     * @param _messageContext
     *      the message context
     */
    public WAStorageException(String _message, Throwable _cause, WatsonMessageContext _messageContext)
    {
        // The caller's context decides the condition code, so this is the only way to get a code
        // other than INTERNAL_ERROR besides a subclass passing its own context.
        super(_message, _cause, _messageContext);
    }

    /**
     * Constructs a new Exception with the specified message key, cause
     * and message context.
     * 
     * @param _message
     *      the message key
     * @param _cause
     *      the cause
     * @param _messageContext
     *      the message context
     */
    public WAStorageException(IMessageKey.Param0 _message, Throwable _cause, WatsonMessageContext _messageContext)
    {
        // Param0 keys take no arguments, so null is passed and the superclass replaces it with an
        // empty array.
        super(_message, null, _cause, _messageContext);
    }

    /**
     * @param _message
     *      the message key
     */
    public WAStorageException(IMessageKey.Param0 _message)
    {
        super(_message, null, null, createMessageContext(EImportMessageCode.INTERNAL_ERROR));
    }

    /**
     * @param _message
     *      the message key
     * @param _cause
     *      the exception that caused the storage exception
     */
    public WAStorageException(IMessageKey.Param0 _message, Throwable _cause)
    {
        super(_message, null, _cause, createMessageContext(EImportMessageCode.INTERNAL_ERROR));
    }

    /**
     * Constructor with linked cause and database id
     * 
     * @param _message
     *      the detail message
     * @param _cause
     *      the cause
     * @param _databaseId
     *      the database id
     */
    public WAStorageException(IMessageKey.Param0 _message, Throwable _cause, IONObjectId _databaseId)
    {
        super(_message, null, _cause, createMessageContext(EImportMessageCode.INTERNAL_ERROR, _databaseId));
    }

    /**
     * Returns the database id for this exception.  May return {@code null} if no
     * database id was recorded
     * 
     * @return the database id, or {@code null} if no database id was recorded
     */
    public IONObjectId getDatabaseId()
    {
        // The id is stored as its identifier string, so a new IONObjectId is built on every call
        // rather than returning the original instance.
        String databaseId = getContextItem(EImportMessageContext.DATABASE_ID, String.class);
        // A missing or empty identifier yields null.
        if (StringUtils.isNotEmpty(databaseId))
        {
            return new IONObjectId(databaseId);
        }
        return null;
    }
    
    /**
     * Builds a message context for the given message code
     * 
     * @param messageCode
     *      the message code
     */
    private static WatsonMessageContext createMessageContext(EImportMessageCode messageCode)
    {
        // Same as the two-argument form with no database id recorded.
        return createMessageContext(messageCode, null);
    }
    
    /**
     * Builds a message context for the given message code, recording the database id if present
     * 
     * @param messageCode
     *      the message code
     * @param databaseId
     *      the database id
     */
    private static WatsonMessageContext createMessageContext(EImportMessageCode messageCode, IONObjectId databaseId)
    {
        // Every context built here carries the given code; all constructors in this class that use
        // it pass INTERNAL_ERROR, so subclasses differ by type and message key, not by condition
        // code.
        WatsonMessageContext context = new WatsonMessageContext(messageCode);
        if (databaseId != null)
        {
            // Only the identifier string is stored; getDatabaseId rebuilds the object from it. A
            // null id adds no DATABASE_ID item.
            context.putItem(EImportMessageContext.DATABASE_ID, databaseId.getIdentifier());
        }
        return context;
    }

}
