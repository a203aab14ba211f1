package com.ibm.bi.platform.commons.http.util;

import java.util.HashSet;
import java.util.Set;

/**
 * Supported HTTP methods.
 */
public enum CAHttpMethods
{
    GET,
    POST,
    PUT,
    DELETE;
    private static final Set<String> methods;

    static
    {
        methods = new HashSet<>();
        for ( CAHttpMethods httpMethod : CAHttpMethods.values() )
        {
            methods.add( httpMethod.name() );
        }
    }

    /**
     * Test if the string passed in is a valid http method
     * @param method The method string
     * @return true if the method is supported.
     */
    public static boolean isValid( final String method )
    {
        // Matching is case-sensitive: "GET" is valid, "get" is not, and null is false.
        return method != null && methods.contains( method );
    }
}
