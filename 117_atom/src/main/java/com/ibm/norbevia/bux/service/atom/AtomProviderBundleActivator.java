package com.ibm.norbevia.bux.service.atom;

import com.ibm.norbevia.bux.BUXBundleActivator;
import com.ibm.norbevia.bux.BUXService;
import com.ibm.norbevia.bux.config.BiBusConfiguration;
import com.ibm.norbevia.bux.config.BiBusConfigurationManager;

import java.util.Dictionary;
import java.util.Hashtable;

import org.osgi.framework.BundleContext;
import org.osgi.framework.InvalidSyntaxException;
import org.osgi.framework.ServiceReference;

/**
 * Activator of the bundles that bring Atom providers: registers each provider as a BUX service of
 * the MVCType "atomprovider", and finds the provider of a path.
 */
public abstract class AtomProviderBundleActivator extends BUXBundleActivator
{
    /** The MVCType of the Atom providers' registrations. */
    public static final String MVCTYPE_ATOM_PROVIDER = "atomprovider";

    /** The configuration keys that the providers read in init. */
    public static final String CONFIG_DISPATCHER_URI = "config.dispatcherURI";

    private static final String PARAM_MVCTYPE = "MVCType";

    @Override
    public void start(BundleContext context) throws Exception
    {
        super.start(context);
        BiBusConfiguration configuration = BiBusConfigurationManager.getInstance();
        // The URI is put only when known, so providers must handle CONFIG_DISPATCHER_URI being
        // absent.
        if (configuration != null && configuration.getDispatcherURI() != null)
        {
            getConfig().put(CONFIG_DISPATCHER_URI, configuration.getDispatcherURI());
        }
    }

    /**
     * Registers the provider; it is initialised with the shared configuration, which is when it
     * fills its url paths.
     */
    public void registerAtomProvider(BundleContext context, AtomProvider provider)
    {
        Dictionary<String, Object> props = new Hashtable<String, Object>();
        props.put(PARAM_NAME, provider.getServiceName());
        // getAtomProvidersForPathInfo filters on this property; a provider registered without it
        // is never found.
        props.put(PARAM_MVCTYPE, MVCTYPE_ATOM_PROVIDER);
        registerBUXService(context, provider, props, getConfig());
    }

    /**
     * The provider whose url path is the longest start of pathInfo, or null. The caller releases
     * it with {@link BUXBundleActivator#releaseBUXService(BUXService)}.
     */
    public static AtomProvider getAtomProvidersForPathInfo(String pathInfo)
    {
        ServiceReference[] refs = null;
        try
        {
            // The filter reads "(MVCType=atomprovider)". On a syntax error refs stays null and the
            // method returns null.
            refs = myContext.getServiceReferences(BUXService.class.getName(),
                "(" + PARAM_MVCTYPE + "=" + MVCTYPE_ATOM_PROVIDER + ")");
        }
        catch (InvalidSyntaxException ignored)
        {
        }
        AtomProvider result = null;
        // Starting at -1 means a provider none of whose paths match never wins, while an empty url
        // path (match 0) can. The match is a plain prefix test. For example, with paths "/a" and
        // "/ab" and pathInfo "/abc", "/ab" wins with 3 against 2; "/tool" would also match
        // "/toolbox/x".
        int bestMatch = -1;
        if (refs != null && pathInfo != null)
        {
            for (ServiceReference ref : refs)
            {
                Object service = myContext.getService(ref);
                int match = -1;
                if (service instanceof AtomProvider)
                {
                    for (String urlPath : ((AtomProvider) service).getUrlPaths())
                    {
                        if (pathInfo.startsWith(urlPath) && urlPath.length() > match)
                        {
                            match = urlPath.length();
                        }
                    }
                }
                // The comparison is strict, so on a tie the reference met first keeps the place.
                if (match > bestMatch)
                {
                    if (result != null)
                    {
                        // The earlier best is released once replaced, so only the returned
                        // provider stays held.
                        releaseBUXService(result);
                    }
                    result = (AtomProvider) service;
                    bestMatch = match;
                }
                else
                {
                    // Every reference that does not win is ungot at once.
                    myContext.ungetService(ref);
                }
            }
        }
        return result;
    }
}
