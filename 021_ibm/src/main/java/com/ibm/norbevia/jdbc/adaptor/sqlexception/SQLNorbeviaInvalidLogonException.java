package com.ibm.norbevia.jdbc.adaptor.sqlexception;

import java.sql.SQLException;

public class SQLNorbeviaInvalidLogonException extends SQLException {

    private static final long serialVersionUID = -3093019911459038877L;

    /**
     * Set once in each constructor and may be null if the caller passes null.
     */
    private final SubCode subcode;

    public enum SubCode {
        INVALID_CREDENTIALS,
        INVALID_CONN_STRING,
        INVALID_SERVER,
        NO_CONNECTION,
        MAX_CONNECTIONS,
        INVALID_CUBE_PWD,
        XML_TAG_FAULT,
        UNKNOWN,
    }

    /**
     * @param cause exception to wrap
     * @param _subcode enum for subcode
     */
    public SQLNorbeviaInvalidLogonException(SQLException cause, SubCode _subcode) {
        // Copies the message, SQL state, error code and cause of the given exception rather than
        // using it as the cause, so the wrapped exception itself never shows up in the cause
        // chain. A null cause argument throws a NullPointerException here.
        super(cause.getMessage(), cause.getSQLState(), cause.getErrorCode(), cause.getCause());
        subcode = _subcode;
    }

    /**
     * @param message descriptive message
     * @param _subcode enum for subcode
     */
    public SQLNorbeviaInvalidLogonException(String message, SubCode _subcode) {
        // This path has no SQL state, a zero error code and no cause; only the subcode separates
        // the kinds of failure.
        super(message);
        subcode = _subcode;
    }

    /**
     * @return the subcode of this logon failure
     */
    public SubCode getSubCode() {
        return subcode;
    }
}
