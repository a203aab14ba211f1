/*
 * Re-raises an SQLException as an unrecoverable-connection failure, copying its message, SQL
 * state, error code and cause.
 */
package com.ibm.norbevia.jdbc.adaptor.sqlexception;

import java.sql.SQLException;

public class SQLNorbeviaUnrecoverableConnectionException extends SQLException {

    private static final long serialVersionUID = -221576149786417632L;

    /**
     * @param cause exception to wrap
     */
    public SQLNorbeviaUnrecoverableConnectionException(SQLException cause) {
        // The cause passed on is the wrapped exception's own cause, so the wrapped exception
        // itself does not appear in the chain.
        super(cause.getMessage(), cause.getSQLState(), cause.getErrorCode(), cause.getCause());
    }
}
