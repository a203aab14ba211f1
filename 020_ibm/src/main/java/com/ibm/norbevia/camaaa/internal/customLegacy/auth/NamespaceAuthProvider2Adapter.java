/*
 * Adapts a version 2 CAM authentication provider to the logon call the rest of the system makes.
 * It wraps the header and context in a version 2 compatibility adapter, then runs the provider's
 * logon under the provider class loader. It converts the provider's three exception kinds into
 * SOAP faults and wraps a returned visa. Logoff and search come from the base class.
 */
package com.ibm.norbevia.camaaa.internal.customLegacy.auth;

import com.norbevia.CAM_AAA.authentication.INamespace;
import com.norbevia.CAM_AAA.authentication.INamespaceAuthenticationProvider2;
import com.norbevia.CAM_AAA.authentication.IVisa;
import com.norbevia.CAM_AAA.authentication.SystemRecoverableException;
import com.norbevia.CAM_AAA.authentication.UnrecoverableException;
import com.norbevia.CAM_AAA.authentication.UserRecoverableException;
import com.ibm.norbevia.camaaa.internal.common.IBiBusHeaderCompatibilityAdapter2;
import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.handler.MessageContext;
import com.ibm.norbevia.camaaa.internal.common.soap.BiBusHeader;
import com.ibm.norbevia.camaaa.internal.common.util.CustomProviderProxyAdapter;
import com.ibm.norbevia.camaaa.internal.customLegacy.exception.SystemRecoverableExceptionConverter;
import com.ibm.norbevia.camaaa.internal.customLegacy.exception.UnrecoverableExceptionConverter;
import com.ibm.norbevia.camaaa.internal.customLegacy.exception.UserRecoverableExceptionConverter;

/**
 * Provides a compatibility adapter to adapt a cam version 2 namespace to a complaint version.
 * 
 */
public class NamespaceAuthProvider2Adapter extends NamespaceAuthProviderBaseAdapter
{

    /**
     * Generate a namespace adapter provider for version 2 namespace.
     *
     * @param theNamespace version 2 namespace.
     * @param theNamespaceId cam namespace id of the namespace association.
     */
    public NamespaceAuthProvider2Adapter( final INamespace theNamespace, final String theNamespaceId )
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
        // Providers of this version receive the version 2 header adapter rather than the one the
        // version 1 adapter builds.
        IBiBusHeaderCompatibilityAdapter2 bbHdrAdapter = new IBiBusHeaderCompatibilityAdapter2( biBusHdr, messageContext );
        IVisa customVisa = null;

        // The caller's context class loader is saved so the finally block can restore it whether
        // logon returns or throws.
        ClassLoader currentThreadClassLoader = Thread.currentThread().getContextClassLoader();
        
        try
        {
            // Provider code that loads classes through the thread context loader then resolves
            // them via the provider class loader.
            Thread.currentThread().setContextClassLoader( CustomProviderProxyAdapter.getProviderClassLoader() );

            customVisa = ( (INamespaceAuthenticationProvider2) getNamespace() ).logon( bbHdrAdapter );
        }
        catch ( SystemRecoverableException e )
        {
            // System-recoverable faults are tagged with the target namespace read from the message
            // context, not with this adapter's namespace id as the user-recoverable case is.
            throw SystemRecoverableExceptionConverter.convertException( 
                    e, (String) messageContext.get( "com.ibm.norbevia.camaaa.internal.common.handler.message.targetNamespace" ), "CAMNamespace" );
        }
        catch ( UserRecoverableException e )
        {
            throw UserRecoverableExceptionConverter.convertException( e, getNamespaceId(), "logonAs" );
        }
        catch ( UnrecoverableException e )
        {
            throw UnrecoverableExceptionConverter.convertException( e );
        }
        finally
        {
            Thread.currentThread().setContextClassLoader( currentThreadClassLoader );
        }

        // A null visa from the provider is passed on as null rather than wrapped.
        if ( customVisa == null )
        {
            return null;
        }

        return new VisaAdapter( customVisa );
    }
}
