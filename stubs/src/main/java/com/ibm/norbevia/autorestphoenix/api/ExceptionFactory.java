// Stand-in for the REST connector SDK: makes the connector's errors from their numbers and the message texts.
package com.ibm.norbevia.autorestphoenix.api;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

public class ExceptionFactory
{
    private static final Map<Integer, String> MESSAGES = new HashMap<>();
    static {
        MESSAGES.put(ErrorCodes.HTTP_STATUS_ERROR, "[AutoREST] The REST service answered {0} {1} for {2}.");
        MESSAGES.put(ErrorCodes.HTTP_IO_ERROR, "[AutoREST] The REST service could not be reached: {0}");
        MESSAGES.put(ErrorCodes.INVALID_OPTION_ERROR, "[AutoREST] The value of the {0} option is not valid.");
        MESSAGES.put(ErrorCodes.UNKNOWN_TABLE_ERROR, "[AutoREST] Table not found: {0}.");
        MESSAGES.put(ErrorCodes.UNKNOWN_COLUMN_ERROR, "[AutoREST] Column not found: {0}.");
        MESSAGES.put(ErrorCodes.SQL_SYNTAX_ERROR, "[AutoREST] SQL syntax error: {0}");
        MESSAGES.put(ErrorCodes.NOT_SUPPORTED_ERROR, "[AutoREST] Not supported: {0}");
        MESSAGES.put(9800, "[AutoREST] Unknown data type {0} for {1}.{2}.{3}.");
        MESSAGES.put(9805, "[AutoREST] The sample URI is not valid.");
        MESSAGES.put(9818, "[AutoREST] A local sample URI is not allowed in secure mode.");
        MESSAGES.put(9819, "[AutoREST] The schema defines no tables.");
        MESSAGES.put(9826, "[AutoREST] No field name for {0}.");
        MESSAGES.put(10801, "[AutoREST] The {0} option cannot be used with this driver.");
    }

    public static ConnectorException create(int code) { return create(code, new Object[0]); }

    public static ConnectorException create(int code, Object[] args)
    {
        String text = MESSAGES.get(code);
        String message = text == null ? "[AutoREST] Error " + code + (args.length == 0 ? "" : ": " + java.util.Arrays.toString(args))
            : MessageFormat.format(text.replace("'", "''"), args);
        return new ConnectorException(code, message, null);
    }

    /** An exception of another kind, as the connector's error (passed on when it is one). */
    public static ConnectorException wrap(Exception e)
    {
        if (e instanceof ConnectorException)
            return (ConnectorException)e;
        return new ConnectorException(ErrorCodes.HTTP_IO_ERROR, create(ErrorCodes.HTTP_IO_ERROR, new Object[] { e.getMessage() }).getMessage(), e);
    }
}
