// Stand-in for the custom authentication provider SDK (com.norbevia.CAM_AAA.authentication), which no registry serves.
package com.norbevia.CAM_AAA.authentication;

/**
 * The request failed and asking the user again will not help.
 */
public class UnrecoverableException extends AuthenticationException
{
    private static final long serialVersionUID = 1L;

    public UnrecoverableException()
    {
    }

    public UnrecoverableException(String theCaption, String theMessage)
    {
        super(theCaption, theMessage);
    }
}
