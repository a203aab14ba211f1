package com.ibm.norbevia.camaaa.internal.customLegacy.auth;

import com.norbevia.CAM_AAA.authentication.INamespace;
import com.norbevia.CAM_AAA.authentication.INamespaceAuthenticationProvider;
import com.norbevia.CAM_AAA.authentication.INamespaceAuthenticationProvider2;
import com.norbevia.CAM_AAA.authentication.INamespaceTrustedSignonProvider;
import com.ibm.norbevia.camaaa.internal.common.exception.ClassLoadErrorException;
import com.ibm.norbevia.camaaa.internal.common.util.CustomProviderProxyAdapter;

/**
 * Creates adapters for INamespace and it's sub interfaces.
 * 
 */
public class NamespaceAdapterFactory
{
    /** cam namespace instance. */
    private INamespace namespace;
    
    /** cam namespace id of the namespace association. */
    private final String namespaceId;
    
    /** Package of the loaded authentication module class. */
    private Package pkg;
    /**
     * Creates an adapter factory for the specified namespace.
     *
     * @param theNamespace VCF compliant namespace.
     * @param theNamespaceId cam namespace id of the namespace association. 
     */
    NamespaceAdapterFactory( final INamespace theNamespace, final String theNamespaceId )
    {
        namespace = theNamespace;
        namespaceId = theNamespaceId;
    }

    /**
     * Creates an adapter factory for the namespace identified by authModuleClass
     *
     * @param authModuleClass authentication module class.
     * @param theNamespaceId cam namespace id of the namespace association. 
     * @throws ClassLoadErrorException if authentication module can not be loaded.
     */
    public NamespaceAdapterFactory( final String authModuleClass, final String theNamespaceId )
        throws ClassLoadErrorException
    {
        namespaceId = theNamespaceId;

        try
        {
            // The class is loaded and initialized through the provider loader, so classes outside
            // the server classpath can be found.
            final Class clazz = Class.forName( authModuleClass, true, CustomProviderProxyAdapter.getProviderClassLoader() );
            namespace = (INamespace) clazz.newInstance();
            // getPackage may return null, depending on how the class loader defines packages.
            this.pkg = clazz.getPackage();
        }
        catch ( ClassNotFoundException e )
        {
            throw new ClassLoadErrorException( authModuleClass, e );
        }
        catch ( IllegalAccessException e )
        {
            throw new ClassLoadErrorException( authModuleClass, e );
        }
        catch ( InstantiationException e )
        {
            throw new ClassLoadErrorException( authModuleClass, e );
        }
    }

    /**
     * Creates compatibility adapter for underlying cam namespace.
     *
     * @return Adapter class implemented for VCF.
     */
    public NamespaceAdapter createINamespaceAdapter()
    {
        NamespaceAdapter ret = null;

        // The checks run in order; a class implementing more than one interface gets the first
        // match.
        if ( namespace instanceof INamespaceAuthenticationProvider )
        {
            ret = new NamespaceAuthProviderAdapter( namespace, namespaceId );
        }
        else if ( namespace instanceof INamespaceAuthenticationProvider2 )
        {
            ret = new NamespaceAuthProvider2Adapter( namespace, namespaceId );
        }
        else if ( namespace instanceof INamespaceTrustedSignonProvider )
        {
            ret = new TrustedSignonProviderAdapter( namespace, namespaceId );
        }

        // Null when the namespace implements none of the three provider interfaces, so callers
        // must check for it.
        return ret;
    }

    /**
     * Gets the package of the loaded authentication module class.
     *
     * @return the package, or null if the factory was not created from a class name.
     */
    public Package getPackage() 
    {
        return pkg;
    }
   
}
