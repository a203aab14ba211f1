package com.ibm.norbevia.camaaa.internal.customLegacy.auth;

import com.norbevia.CAM_AAA.authentication.INamespace;
import com.norbevia.CAM_AAA.authentication.INamespaceAuthenticationProviderBase;
import com.norbevia.CAM_AAA.authentication.IQuery;
import com.norbevia.CAM_AAA.authentication.IQueryResult;
import com.norbevia.CAM_AAA.authentication.IVisa;
import com.norbevia.CAM_AAA.authentication.UnrecoverableException;
import com.ibm.norbevia.camaaa.internal.admin.soap.IQueryAdapter;
import com.ibm.norbevia.camaaa.internal.admin.soap.IQueryResultConverter;
import com.ibm.norbevia.camaaa.internal.admin.soap.Namespace;
import com.ibm.norbevia.camaaa.internal.admin.soap.Query;
import com.ibm.norbevia.camaaa.internal.admin.soap.QueryImpl;
import com.ibm.norbevia.camaaa.internal.admin.soap.QueryResult;
import com.ibm.norbevia.camaaa.internal.admin.soap.SearchExpressionImpl;
import com.ibm.norbevia.camaaa.internal.admin.soap.SearchPathImpl;
import com.ibm.norbevia.camaaa.internal.common.IBiBusHeaderCompatibilityAdapter;
import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.handler.MessageContext;
import com.ibm.norbevia.camaaa.internal.common.soap.BiBusHeader;
import com.ibm.norbevia.camaaa.internal.common.soap.RequestContext;
import com.ibm.norbevia.camaaa.internal.common.util.CustomProviderProxyAdapter;
import com.ibm.norbevia.camaaa.internal.customLegacy.exception.UnrecoverableExceptionConverter;

/**
 * Abstract class to support basic functions(log off, logon, and search) of INamespaceAuthenticationProvider and INamespaceAuthenticationProvider2.
 * <p>
 * The class is inherited by two sub classes compatible with AAA.
 * 
 */
public abstract class NamespaceAuthProviderBaseAdapter extends NamespaceAdapter
{
    /**
     * Constructor.
     * 
     * @param theNamespace
     *            compliance namespace implementation.
     * @param theNamespaceId
     *            id of the namespace.
     */
    public NamespaceAuthProviderBaseAdapter( final INamespace theNamespace, 
                                             final String theNamespaceId )
    {
        super( theNamespace, theNamespaceId );
    }

    /**
     * Checks if the query requests user information to customized namespace.
     * @param theQuery search query.
     * @return true if the query requests user information to customized namespace.
     */
    private boolean isUserInfoQuery( final Query theQuery )
    {
        // Only this exact expression matches; whitespace or other forms are not treated as a user
        // info query.
        String search="/child::home/child::account";
        return theQuery.getSearchExpression().toString().equals(search);
    }
    
    /**
     * Logs off current user.
     * 
     * @param visa representation of current user.
     * @param biBusHdr soap header data.
     * @param messageContext stores authentication requests.
     */
    public void logoff( final VisaAdapter visa, 
                        final BiBusHeader biBusHdr, 
                        final MessageContext messageContext )
    {
        // A visa that reports it cannot log off is skipped without calling the provider.
        if ( !visa.canLogoff() )
        {
            return;
        }
        
        IBiBusHeaderCompatibilityAdapter bbHdrAdapter = 
            new IBiBusHeaderCompatibilityAdapter( biBusHdr, messageContext );
        
        IVisa customVisa = visa.getIVisa();
        
        ClassLoader currentThreadClassLoader = Thread.currentThread().getContextClassLoader();
        
        try
        {
            // Logoff exceptions are not converted; they propagate after the context loader is
            // restored.
            Thread.currentThread().setContextClassLoader( CustomProviderProxyAdapter.getProviderClassLoader() );

            ( (INamespaceAuthenticationProviderBase) getNamespace() ).logoff( 
                    customVisa, bbHdrAdapter );
        }
        finally
        {
            Thread.currentThread().setContextClassLoader( currentThreadClassLoader );
        }
    }

    /**
     * Logs in user to customized namespace.
     *
     * @param biBusHdr soap header data containing credentials and context.
     * @param messageContext stores authentication requests.
     * @return authenticated user.
     * @throws SoapFaultException if runs into runtime error.
     */
    public abstract VisaAdapter logon( BiBusHeader biBusHdr, 
                                       MessageContext messageContext ) 
        throws SoapFaultException;

    /**
     * Query search.
     *
     * @param theVisa authenticated user.
     * @param theQuery query passed from the request.
     * @param theRequestContext context fetched from soap request. 
     * @param theQueryResult result of the query to be populated.
     * @param theNamespace repesentation of the namespace.
     * @throws SoapFaultException if runs into runtime exception.
     */
    public void search( final VisaAdapter theVisa, 
                        final Query theQuery,
                        final RequestContext theRequestContext,
                        final QueryResult theQueryResult,
                        final Namespace theNamespace )
        throws SoapFaultException
    {
        IVisa iVisa = theVisa.getIVisa();
        
        if(isUserInfoQuery(theQuery))
        {
            // The current-user query is rewritten to a path holding this namespace id and the
            // visa's account object id, so the provider receives an explicit path.
            SearchPathImpl searchPath= new SearchPathImpl(getNamespaceId(), iVisa.getAccount().getObjectID());
            ((QueryImpl)theQuery).setSearchExpression(new SearchExpressionImpl(searchPath.getValue()));
        }
        
        // The adapter is built after the rewrite so the provider sees the replaced expression.
        IQuery iQuery = new IQueryAdapter( theQuery, theRequestContext );

        ClassLoader currentThreadClassLoader = Thread.currentThread().getContextClassLoader();
        
        try
        {
            Thread.currentThread().setContextClassLoader( CustomProviderProxyAdapter.getProviderClassLoader() );

            // The provider runs under its own loader, and the result is converted in the same try
            // so conversion faults are mapped too.
            IQueryResult iQueryResult = ( (INamespaceAuthenticationProviderBase) getNamespace() ).search( iVisa, iQuery );

            IQueryResultConverter converter = 
                new IQueryResultConverter( theNamespace, theRequestContext, theQuery.getQueryOptions(), iVisa, theQuery.getProperties() );
            
            converter.populateQueryResult( iQueryResult, theQueryResult );
        }
        catch ( UnrecoverableException e )
        {
            throw UnrecoverableExceptionConverter.convertException( e );
        }
        finally
        {
            Thread.currentThread().setContextClassLoader( currentThreadClassLoader );
        }
    }
}
