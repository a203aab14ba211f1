// Stand-in for the custom authentication provider SDK (com.norbevia.CAM_AAA.authentication), which no registry serves.
package com.norbevia.CAM_AAA.authentication;

/**
 * The provider needs variables of the request's environment (named by requestedVars) and asks
 * for the request again, carrying its security context.
 */
public class SystemRecoverableException extends AuthenticationException
{
    private static final long serialVersionUID = 1L;

    private final String[] requestedVars;
    private final byte[] securityContext;

    public SystemRecoverableException(String theCaption, String theMessage, String[] theRequestedVars,
                                      byte[] theSecurityContext)
    {
        super(theCaption, theMessage);
        requestedVars = theRequestedVars;
        securityContext = theSecurityContext;
    }

    public String[] getRequestedVars()
    {
        return requestedVars;
    }

    public byte[] getSecurityContext()
    {
        return securityContext;
    }
}
