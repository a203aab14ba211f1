// Stand-in for the REST connector SDK: wraps checked exceptions as the connector's errors.
package com.ibm.norbevia.autorestphoenix.api;

public class Errors
{
    public static ConnectorException wrap(Exception e) { return ExceptionFactory.wrap(e); }
}
