package com.ibm.norbevia.camaaa.internal.customLegacy.auth;

import com.norbevia.CAM_AAA.authentication.INamespace;
import com.norbevia.CAM_AAA.authentication.UnrecoverableException;
import com.ibm.norbevia.camaaa.internal.admin.soap.Namespace;
import com.ibm.norbevia.camaaa.internal.common.config.Configuration;
import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.util.CustomProviderProxyAdapter;
import com.ibm.norbevia.camaaa.internal.customLegacy.config.INamespaceConfigAdapter;
import com.ibm.norbevia.camaaa.internal.customLegacy.exception.UnrecoverableExceptionConverter;
import com.ibm.norbevia.camaaa.internal.msgsdk.camaaa_srvc.Message;

/**
 * Abstract adapter class for INamespace and its sub interfaces.
 * 
 */
public abstract class NamespaceAdapter
{
    /** Instance of custom namespace implementation. */
    private final INamespace namespace;

    /** Identifier of the namespace instance. */
    private final String namespaceId;

    /**
     * Constructor.
     *
     * @param theNamespace instance of 'class' attribute of 'authentication-provider' defined for this namespace in uddi.
     * @param theNamespaceId cam namespace id of CAM namespace associated with AAA namespace. 
     */
    public NamespaceAdapter( final INamespace theNamespace, final String theNamespaceId )
    {
        namespace = theNamespace;
        namespaceId = theNamespaceId;
    }

    /**
     * destroys instance of custom namespace implementation.
     */
    public void destroy()
    {
        namespace.destroy();
    }

    /**
     * Gets the underlying custom namespace.
     *
     * @return the underlying custom namespace.
     */
    protected INamespace getNamespace()
    {
        return namespace;
    }

    /**
     * Gets namespace format of custom namespace.
     *
     * @return namespace format of custom namespace.
     */
    public String getNamespaceFormat()
    {
        return namespace.getNamespaceFormat();
    }

    /**
     * Gets the namespace id of CAM namespace associated with AAA namespace.
     *
     * @return namespace id of CAM namespace associated with AAA namespace.
     */
    protected String getNamespaceId()
    {
        return namespaceId;
    }

    /**
     * Initializes the namespace.
     *
     * @param theConfig namespace configuration available from 'custom-properties' of 'authentication-provider' defined for this namespace in uddi.
     * @throws SoapFaultException if runs into runtime error.
     */
    public void init( final Configuration theConfig )
        throws SoapFaultException
    {
        // The caller's context loader is saved so the finally block can restore it on success or
        // on any exception.
        ClassLoader currentThreadClassLoader = Thread.currentThread().getContextClassLoader();

        try
        {
            // Custom provider code may load classes through the context loader, so it has to see
            // the provider's loader while it runs.
            Thread.currentThread().setContextClassLoader( CustomProviderProxyAdapter.getProviderClassLoader() );
            namespace.init( new INamespaceConfigAdapter( theConfig ) );
        }
        catch ( UnrecoverableException e )
        {
            // Provider exceptions are converted into this framework's fault types; any other
            // exception is wrapped as an init failure.
            throw UnrecoverableExceptionConverter.convertException( e );
        }
        catch ( Exception e )
        {
            throw new com.ibm.norbevia.camaaa.internal.auth.exception.UnrecoverableException( NamespaceAdapter.class.getName(),
                    new Message( "AAA_CAP_INIT_FAILED" ), new Message( "AAA_CAP_INIT_FAILED" ), //$NON-NLS-1$ //$NON-NLS-2$
                    e );
        }
        finally
        {
            Thread.currentThread().setContextClassLoader( currentThreadClassLoader );
        }
    }

    /**
     * Populate namespace
     * @param theNamespace
     */ 
    public void populateNamespace( final Namespace theNamespace )
    {
        theNamespace.setCapabilities( namespace.getCapabilities() );
        // The primitive flag is boxed because the setter takes a Boolean.
        theNamespace.setHasChildren( new Boolean( namespace.getHasChildren() ) );
    }
    
    /**
     * Set the name space format.
     * @param theNamespaceFormat namespace format to be set.
     * @throws com.ibm.cognos.camaaa.internal.common.exception.SoapFaultException if runs into runtime exception.
     */
    public void setNamespaceFormat( final String theNamespaceFormat )
        throws SoapFaultException
    {
        ClassLoader currentThreadClassLoader = Thread.currentThread().getContextClassLoader();
        
        try
        {
            // Unlike init, only UnrecoverableException is converted; runtime exceptions propagate
            // unchanged, after the loader is restored.
            Thread.currentThread().setContextClassLoader( CustomProviderProxyAdapter.getProviderClassLoader() );
            namespace.setNamespaceFormat( theNamespaceFormat );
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
