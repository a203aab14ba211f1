// Stand-in for the request validator (CAF) API: VerifyException, a verify session set up wrongly.
package com.norbevia.validator.api;

public class VerifyException extends Exception
{
    public VerifyException(String message)
    {
        super(message);
    }
}
