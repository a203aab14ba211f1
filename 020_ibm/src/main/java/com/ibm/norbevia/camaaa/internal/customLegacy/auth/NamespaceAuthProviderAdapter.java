/*
 * Adapts a version 1 CAM authentication provider for logon. The header and message context are
 * wrapped for the provider, and its logon runs with the provider class loader as the thread
 * context loader. Its checked exceptions become SOAP faults, and a non-null visa is wrapped in a
 * VisaAdapter. Logoff and search are inherited.
 */
package com.ibm.norbevia.camaaa.internal.customLegacy.auth;

import com.norbevia.CAM_AAA.authentication.INamespace;
import com.norbevia.CAM_AAA.authentication.INamespaceAuthenticationProvider;
import com.norbevia.CAM_AAA.authentication.IVisa;
import com.norbevia.CAM_AAA.authentication.SystemRecoverableException;
import com.norbevia.CAM_AAA.authentication.UnrecoverableException;
import com.norbevia.CAM_AAA.authentication.UserRecoverableException;
import com.ibm.norbevia.camaaa.internal.common.IBiBusHeaderCompatibilityAdapter;
import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.handler.MessageContext;
import com.ibm.norbevia.camaaa.internal.common.soap.BiBusHeader;
import com.ibm.norbevia.camaaa.internal.common.util.CustomProviderProxyAdapter;
import com.ibm.norbevia.camaaa.internal.customLegacy.exception.SystemRecoverableExceptionConverter;
import com.ibm.norbevia.camaaa.internal.customLegacy.exception.UnrecoverableExceptionConverter;
import com.ibm.norbevia.camaaa.internal.customLegacy.exception.UserRecoverableExceptionConverter;

/**
 * Provides a compatibility adapter to adapt the cam version 1 namespace to a complaint version. 
 * 
 */
public class NamespaceAuthProviderAdapter extends NamespaceAuthProviderBaseAdapter
{
    /**
     * Generate a namespace adapter provider for cam version 1 namespace.
     *
     * @param theNamespace version 1 namespace.
     * @param theNamespaceId cam namespace id of the namespace association.
     */
    public NamespaceAuthProviderAdapter( final INamespace theNamespace, final String theNamespaceId )
    {
        super( theNamespace, theNamespaceId );
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public VisaAdapter logon( final BiBusHeader biBusHdr, 
                              final MessageContext messageContext )
        throws SoapFaultException
    {
        IBiBusHeaderCompatibilityAdapter bbHdrAdapter = new IBiBusHeaderCompatibilityAdapter( biBusHdr, messageContext );
        IVisa customVisa = null;

        // Saved so the finally block can put the caller's context loader back on both normal
        // return and exceptions.
        ClassLoader currentThreadClassLoader = Thread.currentThread().getContextClassLoader();
        
        try
        {
            // Provider code that loads classes through the thread context loader then resolves
            // them via the provider class loader.
            Thread.currentThread().setContextClassLoader( CustomProviderProxyAdapter.getProviderClassLoader() );

            customVisa = ( (INamespaceAuthenticationProvider) getNamespace() ).logon( bbHdrAdapter );
        }
        catch ( SystemRecoverableException e )
        {
            // Both recoverable faults are tagged with this adapter's namespace id, and each
            // conversion also gets its own fixed string, "CAMNamespace" here and "logonAs" for the
            // user case.
            throw SystemRecoverableExceptionConverter.convertException( e, getNamespaceId(), "CAMNamespace" );
        }
        catch ( UserRecoverableException e )
        {
            throw UserRecoverableExceptionConverter.convertException( e, getNamespaceId(), "logonAs" );
        }
        catch ( UnrecoverableException e )
        {
            // Unrecoverable faults are converted with no namespace id or extra string attached.
            throw UnrecoverableExceptionConverter.convertException( e );
        }
        finally
        {
            Thread.currentThread().setContextClassLoader( currentThreadClassLoader );
        }

        // A null visa is returned as null instead of being wrapped.
        if ( customVisa == null )
        {
            return null;
        }
        
        return new VisaAdapter( customVisa );
    }
}
