/*
 * Checked exception for the persistence layer, with a numeric code next to the usual message and
 * cause. Each nested subclass names one kind of failure, so callers can catch narrowly or catch
 * PersistenceException for all of them. Constructors that take no code store -1, and getCode is
 * final, so subclasses cannot change how the code is reported. DuplicateKey extends WriteFailure,
 * so a handler for WriteFailure also receives duplicate-key errors.
 */
package com.ibm.neo.persist;

import com.ibm.neo.persist.ion.IONObject;
import com.ibm.neo.persist.slice.ISlicer;

public class PersistenceException extends Exception {

    private static final long serialVersionUID = 1L;

    // **************************************
    // Inner Classes
    // **************************************

    public static class ConfigurationError extends PersistenceException {

        /**
         * Takes no code, so getCode on a ConfigurationError always returns -1.
         */
        private static final long serialVersionUID = 1L;

        public ConfigurationError(String message) {
            super(message);
        }

        public ConfigurationError(String message, Throwable cause) {
            super(message, cause);
        }
    }

    /**
     * Most subclasses below take message, code and cause and pass them straight to the
     * three-argument constructor.
     */
    public static class Timeout extends PersistenceException {

        private static final long serialVersionUID = 1L;

        public Timeout(String message, int code, Throwable cause) {
            super(message, code, cause);
        }
    }

    public static class ExecutionTimeout extends PersistenceException {

        private static final long serialVersionUID = 1L;

        public ExecutionTimeout(String message, int code, Throwable cause) {
            super(message, code, cause);
        }
    }

    public static class Interrupted extends PersistenceException {

        private static final long serialVersionUID = 1L;

        public Interrupted(String message, int code, Throwable cause) {
            super(message, code, cause);
        }
    }

    public static class AuthenticationFailed extends PersistenceException {

        private static final long serialVersionUID = 1L;

        public AuthenticationFailed(String message, int code, Throwable cause) {
            super(message, code, cause);
        }
    }

    public static class Unauthorized extends PersistenceException {

        private static final long serialVersionUID = 1L;

        public Unauthorized(String message, int code, Throwable cause) {
            super(message, code, cause);
        }
    }

    public static class CursorNotFound extends PersistenceException {

        private static final long serialVersionUID = 1L;

        public CursorNotFound(String message, int code, Throwable cause) {
            super(message, code, cause);
        }
    }

    public static class NetworkError extends PersistenceException {

        private static final long serialVersionUID = 1L;

        public NetworkError(String message, int code, Throwable cause) {
            super(message, code, cause);
        }
    }

    public static class CommandFailure extends PersistenceException {

        private static final long serialVersionUID = 1L;

        public CommandFailure(String message, int code, Throwable cause) {
            super(message, code, cause);
        }
    }

    public static class WriteFailure extends PersistenceException {

        private static final long serialVersionUID = 1L;

        public WriteFailure(String message, int code, Throwable cause) {
            super(message, code, cause);
        }
    }

    public static class BulkWriteFailure extends PersistenceException {

        private static final long serialVersionUID = 1L;

        public BulkWriteFailure(String message, int code, Throwable cause) {
            super(message, code, cause);
        }
    }

    /**
     * Nested under WriteFailure, so catch blocks for WriteFailure must come after any DuplicateKey
     * catch or they swallow it first.
     */
    public static class DuplicateKey extends WriteFailure {

        private static final long serialVersionUID = 1L;

        /**
         * The IONObject argument is ignored. The exception gets code -1 and no cause.
         */
        @Deprecated
        public DuplicateKey(IONObject obj, String message) {
            super(message, -1, null);
        }

        public DuplicateKey(String message, int code, Throwable cause) {
            super(message, code, cause);
        }
    }

    public static class ExpiredLock extends PersistenceException {

        private static final long serialVersionUID = 1L;

        /**
         * Fixed message and code -1; no details about the lock are carried.
         */
        public ExpiredLock() {
            super("Lock has expired");
        }
    }

    public static class DatabaseAlreadyExists extends PersistenceException {

        private static final long serialVersionUID = 1L;

        /**
         * Kept apart from the message so handlers can read the database name without parsing text.
         */
        private final String mDatabaseName;

        public DatabaseAlreadyExists(String message, String databaseName) {
            super(message);
            mDatabaseName = databaseName;
        }

        public String getName() {
            return mDatabaseName;
        }
    }

    public static class MD5ChecksumMismatch extends PersistenceException {

        private static final long serialVersionUID = 1L;

        public MD5ChecksumMismatch(String message, int code, Throwable cause) {
            super(message, code, cause);
        }
    }

    public static class SliceBoundary extends PersistenceException {

        private static final long serialVersionUID = 1L;

        public SliceBoundary(String message) {
            super(message);
        }

        /**
         * Message form is message;slicer;detail. For example, message "out of slice", a slicer
         * keyed "t" and an ion holding t=42 give "out of slice;<slicer.toString()>;t=42".
         */
        public SliceBoundary(String message, ISlicer slicer, IONObject ion) {
            super(buildMessage(message, slicer, ion));
        }

        /**
         * slicer must be non-null because getKey is called on it before anything else; only ion
         * may be null.
         */
        private static String buildMessage(String message, ISlicer slicer, IONObject ion) {
            StringBuilder builder = new StringBuilder(message);
            String key = slicer.getKey();
            builder.append(";").append(slicer).append(";");
            // A null document is written as "null", and a document without the slicer's key as "no
            // key", so the message always has three parts.
            if (null == ion) {
                builder.append("null");
            } else if (ion.containsKey(key)) {
                builder.append(key).append("=").append(ion.get(key));
            } else {
                builder.append("no key");
            }
            return builder.toString();
        }
    }

    public static class RecoveryTimeout extends PersistenceException {

        private static final long serialVersionUID = 1L;

        /**
         * Only a cause is given. Throwable then takes the message from cause.toString() when the
         * cause is non-null, and the code is -1.
         */
        public RecoveryTimeout(Throwable cause) {
            super(cause);
        }
    }

    // **************************************
    // Instance Variables
    // **************************************

    private final int code;

    // **************************************
    // Constructors
    // **************************************

    public PersistenceException() {
        // -1 is the code for every constructor that is not given one.
        code = -1;
    }

    public PersistenceException(String message) {
        super(message);
        code = -1;
    }

    /**
     * The only public constructor that sets a code without a cause.
     */
    public PersistenceException(String message, int code) {
        super(message);
        this.code = code;
    }

    public PersistenceException(Throwable cause) {
        super(cause);
        code = -1;
    }

    public PersistenceException(String message, Throwable cause) {
        super(message, cause);
        code = -1;
    }

    public PersistenceException(String message, int code, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    // **************************************
    // Getters
    // **************************************

    public final int getCode() {
        return code;
    }
}
