package com.ibm.norbevia.camaaa.internal.common;

import com.ibm.norbevia.camaaa.internal.admin.soap.BaseClass;
import com.ibm.norbevia.camaaa.internal.admin.soap.Directory;
import com.ibm.norbevia.camaaa.internal.admin.soap.DirectoryImpl;
import com.ibm.norbevia.camaaa.internal.admin.soap.Namespace;
import com.ibm.norbevia.camaaa.internal.common.config.Configuration;
import com.ibm.norbevia.camaaa.internal.common.exception.LocalizableException;
import com.ibm.norbevia.camaaa.internal.msgsdk.camaaa_srvc.Message;

import java.util.Map;

/**
 * This is a utility class used to test a configuration on-the-fly before
 * creating it.
 *
 */
public class NamespaceManagerForTest extends NamespaceManagerImpl
{
    private static final String ID_XPATH = "./*[local-name()='parameter'][@name='id']/*[local-name()='value']/text()";
    // Path used to retrieve the list of instances for authProviders
    private static final String INSTANCES_XPATH = "./*[local-name()='instances'][@name='authProvider']/*[local-name()='instance' and ./*[local-name()='parameter' and @name='id']]";

    /**
     * This constructor creates a <code>NamespaceManagerForTest</code> using default values for
     * all parameters
     */
    public NamespaceManagerForTest()
    {
        // Built with a null argument to the base constructor. It is usable only through
        // init(Configuration, String), not the single-argument init.
        super(null);
    }

    /**
     * Checks for multiple instances for given NS ID. If multiple instances are found then it fails.
     * @param id     The NS ID being checked
     * @param tested Indicates whether one instance of the NS has been processed
     * @throws LocalizableException In case multiple instances exist
     */
    private void checkForMultipleNSs(String id, boolean tested) throws LocalizableException
    {
        // It is not allowed to have multiple instances of the same NS
        if (tested)
        {
            // Fails on the second config whose id matches, so duplicate ids abort initialisation
            // instead of the last one winning.
            throw new LocalizableException(
                new Message( "AAA_CFG_MULTIPLE_NS_ID", new String[]{ id } ) );
        }
    }

    /* (non-Javadoc)
     * @see com.ibm.cognos.camaaa.internal.common.NamespaceManagerImpl#handleException(com.ibm.cognos.camaaa.internal.admin.soap.Namespace, com.ibm.cognos.camaaa.internal.common.exception.LocalizableException)
     */
    @Override
protected void handleException(Namespace namespace,
            LocalizableException theException) throws LocalizableException
    {
        // Lets the base class handle the error first, then rethrows so a test run fails instead of
        // continuing past a broken namespace.
        super.handleException(namespace, theException);
        throw theException;
    }

    /**
     * Initializes a NamespaceManager instance using only one instance matching the specified id
     * @param configuration The Configuration objects containing authentication instances configs
     * @param id            Identifier of the desired authentication instance
     * @throws LocalizableException In case initialization fails
     */
    public void init(Configuration configuration, String id) throws LocalizableException
    {
        // Retrieve the list of instances for authProviders
        Configuration[] authProviderInstances = configuration.getConfiguration( INSTANCES_XPATH );
        // Tracks whether a matching instance was already created. It drives both the duplicate
        // check and the not-found error.
        boolean tested = false;

        if ( authProviderInstances != null )
        {
            // Process namespaces one by one
            for  (Configuration namespaceConfig: authProviderInstances) {
                // Retrieve mandatory parameters and initialize the namespace
                String name = namespaceConfig.getMandatoryValue(ID_XPATH);
                // Ids are matched ignoring case, so "ns1" and "NS1" count as the same instance and
                // trigger the duplicate error.
                if (name.equalsIgnoreCase(id))
                {
                    // Checked before creation, so the first match is built and the second throws
                    // before creating anything.
                    checkForMultipleNSs( id, tested );

                    // Each tested namespace gets a single "Directory" ancestor of its own.
                    Directory commonAncestor = new DirectoryImpl();
                    commonAncestor.addName(null, "Directory");
                    BaseClass[] ancestors = { commonAncestor };
                    createNamespace(namespaceConfig, ancestors, false);
                    tested = true;
                }
            }
        }

        // Also reached when the configuration has no authProvider instances at all.
        if ( !tested )
        {
            throw new LocalizableException(
                new Message( "AAA_CFG_INVALID_NS_ID", new String[]{ id } ) );
        }
    }

    /**
     * @param id The identifier of the desired authentication instance to query
     * @return A Map object containing the conformance properties
     * @throws LocalizableException In case of errors while retrieving the list (includes cases where no config exists for the given id)
     */
    public Map<String,String> getConformancePropertiesForNamespace(String id)
        throws LocalizableException
    {
        Map<String,String> result;

        // Retrieve namespaces from config using the getNamespace method
        Namespace namespace = getNamespace(id);

        // A missing id is reported with the same invalid-id message that init uses.
        if ( namespace != null )
        {
            result = namespace.getConformanceProperties();
        }
        else
        {
            throw new LocalizableException(
                new Message( "AAA_CFG_INVALID_NS_ID", new String[]{ id } ) );
        }

        return result;
    }

    /**
     * This implementation does nothing, if this method is called it is a programming
     * error so we throw an Exception
     */
    @Override
    public synchronized void init(Configuration theConfiguration) throws LocalizableException {
        // Blocks the base single-argument initialisation. Use init(Configuration, String) instead.
        throw new RuntimeException("init(Configuration) not suported by this class");
    }

    /**
     * This method should not throw any Exceptions so override base class method and
     * catch any Exceptions.
     *
     * @see com.ibm.cognos.camaaa.internal.common.NamespaceManagerImpl#destroyNamespace(com.ibm.cognos.camaaa.internal.common.NamespaceInfo)
     */
    @Override
protected void destroyNamespace(NamespaceInfo theNamespace)
    {
        // Every exception during teardown is swallowed, so cleanup of a test namespace never
        // throws.
        try
        {
            super.destroyNamespace(theNamespace);
        } catch (Exception e)
        {
            // Do nothing.
        }
    }

    /**
     * Destroys all namespaces directly, without the base class destroy logic.
     *
     */
    @Override
public void destroy()
    {
        // Destroys every namespace directly and skips the base destroy logic.
        destroyAllNamespaces();
    }
}
