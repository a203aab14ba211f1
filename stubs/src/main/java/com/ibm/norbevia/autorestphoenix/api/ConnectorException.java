// Stand-in for the REST connector SDK: an error of the connector, with its number.
package com.ibm.norbevia.autorestphoenix.api;

public class ConnectorException extends RuntimeException
{
    private static final long serialVersionUID = 1L;
    private final int errorCode;

    public ConnectorException(int errorCode, String message, Throwable cause)
    {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public int getErrorCode() { return errorCode; }

    public java.sql.SQLException toSQLException()
    {
        return new java.sql.SQLException(getMessage(), "HY000", errorCode, this);
    }
}
