package com.ibm.norbevia.camaaa.internal.ldap.admin.handler;

import com.ibm.norbevia.camaaa.internal.admin.soap.Query;
import com.ibm.norbevia.camaaa.internal.admin.soap.QueryResult;
import com.ibm.norbevia.camaaa.internal.common.exception.InternalErrorException;
import com.ibm.norbevia.camaaa.internal.common.exception.LocalizableException;
import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.handler.DefaultHandler;
import com.ibm.norbevia.camaaa.internal.common.handler.HandlerInfo;
import com.ibm.norbevia.camaaa.internal.common.handler.MessageContext;
import com.ibm.norbevia.camaaa.internal.ldap.admin.QueryProcessor;
import com.ibm.norbevia.camaaa.internal.ldap.auth.LDAPVisa;
import com.ibm.norbevia.camaaa.internal.ldap.common.NamespaceConfiguration;

import java.util.Set;

import javax.naming.ldap.LdapContext;

/**
 * This routine extracts the ldapcontext and query from the handler info and calls the
 * QueryProcessor.processQuery to process and return the result set.
 *
 *
 */
public class ProcessLdapQuery extends DefaultHandler
{
    private static final String ACTOR = ProcessLdapQuery.class.getName();

    /** The QueryProcessor associated with this handler. */
    private QueryProcessor queryProcessor;

    /**
     * Extracts the ldap context and the query from the message context. It expects to find the ldapcontext
     * in the message context. In addition it gets the additional properties requested from the ldap attributes.
     * It expects to find them here  as they will have been placed in the messagecontext by the RetrieveHasChildren handler.
     * It sends the query with all relevant informtion to the queryProcessor.processQuery to create the result set.
     *
     * @param theContext LDAP connection and query handler info form the message context.
     * @return false if the query was processed, true otherwise
     * @throws SoapFaultException
     */

    protected boolean handleInboundRequest( MessageContext theContext )
    throws
    SoapFaultException
    {
        // True lets the chain continue; it stays true when no processor was created in init.
        boolean retval = true;              // continue processing unless the query gets processed here
        if ( queryProcessor != null )
        {
            // The context and attributes are read from keys set by earlier handlers; the attribute
            // set is absent unless hasChildren was requested, and the processor receives null
            // then.
            LdapContext ldapContext = (LdapContext)theContext.get( "com.ibm.norbevia.camaaa.internal.ldap.common.LdapConstants:LDAP_CONTEXT" );
            QueryResult result = (QueryResult)theContext.get( QueryResult.class.getName() );
            Query query = (Query)theContext.get( Query.class.getName() );
            Set additionalAttributes = (Set)theContext.get( "com.ibm.norbevia.camaaa.internal.ldap.common.LdapConstants:LDAP_ATTRIBUTES" );
            LDAPVisa visa = (LDAPVisa)theContext.get( "com.ibm.norbevia.camaaa.internal.common.handler.message.visa" );

            try
            {
                queryProcessor.processQuery( visa, ldapContext, query, result, additionalAttributes );
                // Once the query is answered here, no further inbound handler should run.
                retval = false;     // don't process anymore in inbound direction
            }
            catch ( LocalizableException e )
            {
                // Configuration or query errors from the processor are reported to the client as
                // an internal error tagged with this handler's class name.
                throw new InternalErrorException( ACTOR, e );
            }
        }
        return retval;
    }

    /**
     * Initialize the handler by creating it's QueryProcessor.
     *
     * @param theConfig The configuration
     * @throws LocalizableException if incomplete or incorrect configuration
     */
    public void init( HandlerInfo theConfig ) throws LocalizableException
    {
        super.init( theConfig );
        NamespaceConfiguration namespaceConfig =
            (NamespaceConfiguration)theConfig.get( NamespaceConfiguration.class.getName() );
        // The processor is built once per handler instance and reused for every request.
        queryProcessor = new QueryProcessor( namespaceConfig );
    }

}
