package com.ibm.norbevia.camaaa.internal.ldap.admin.handler;

import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.handler.DefaultHandler;
import com.ibm.norbevia.camaaa.internal.common.handler.MessageContext;
import com.ibm.norbevia.camaaa.internal.ldap.auth.LDAPVisa;

import javax.naming.ldap.LdapContext;

/**
 * This handler gets the ldap context from the LDAP visa in the message context, and
 * places it back in the message context for use by following handlers.
 *
 */

public class GetLdapContext extends DefaultHandler
{
    /**
     * Gets the ldap ctx from the ldap visa and pop it on the context for the processQuery and RetrieveHasChildrenhandler to get at it
     * @param theContext the message context
     * @return true if an ldap context was found, false otherwise
     * @throws SoapFaultException
     */
    protected boolean handleInboundRequest( MessageContext theContext )
    throws
    SoapFaultException
    {
        LDAPVisa visa = null;
        LdapContext context = null;

        // The visa may be absent, and a visa may hold no context; both cases end with false.
        visa = ( LDAPVisa )theContext.get( "com.ibm.norbevia.camaaa.internal.common.handler.message.visa" );
        if ( visa != null )
            context = visa.getContext();

        if ( context != null )
        {
            // Later handlers read the context back under this same key, so the key must match
            // theirs exactly.
            theContext.put( "com.ibm.norbevia.camaaa.internal.ldap.common.LdapConstants:LDAP_CONTEXT", context );
            return true;              // continue processing
        }
        // Returning false stops further inbound handlers when no LDAP context is available.
        return false;
    }

}
