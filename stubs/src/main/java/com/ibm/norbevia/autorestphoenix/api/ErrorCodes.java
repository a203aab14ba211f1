// Stand-in for the REST connector SDK: the connector's error numbers.
package com.ibm.norbevia.autorestphoenix.api;

public class ErrorCodes
{
    public static final int HTTP_STATUS_ERROR = 9501;
    public static final int HTTP_IO_ERROR = 9502;
    public static final int INVALID_OPTION_ERROR = 9503;
    public static final int UNKNOWN_TABLE_ERROR = 9504;
    public static final int UNKNOWN_COLUMN_ERROR = 9505;
    public static final int SQL_SYNTAX_ERROR = 9506;
    public static final int NOT_SUPPORTED_ERROR = 9507;
    public static final int RETRY_WITH_NEW_MAP_ERROR = 9090;
}
