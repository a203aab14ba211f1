// Stand-in for the index search service's Atom feed (the provider of /gosearch), which is not here: a bundle in dropins.
package stubs.indexsearch;

import com.ibm.norbevia.bux.http.RequestInformation;
import com.ibm.norbevia.bux.http.ResponseInformation;
import com.ibm.norbevia.bux.service.atom.AbstractAtomProvider;
import com.ibm.norbevia.bux.service.atom.AtomProviderBundleActivator;
import com.ibm.norbevia.bux.utils.http.ErrorResponse;

import java.util.Collections;
import java.util.Set;

import org.osgi.framework.BundleContext;

/**
 * Registers the provider of /gosearch, which answers every search and configuration query as a
 * service that cannot be reached would: 503. The search provider's feature check then reports no
 * configured search engine, and a search gets the search provider's error.
 */
public class IndexSearchStandIn extends AtomProviderBundleActivator
{
    @Override
    public void start(BundleContext context) throws Exception
    {
        super.start(context);
        registerAtomProvider(context, new Provider());
    }

    public static class Provider extends AbstractAtomProvider
    {
        public String getServiceName()
        {
            return "stubs.IndexSearch";
        }

        public Set<String> getUrlPaths()
        {
            return Collections.singleton("/gosearch");
        }

        public ResponseInformation handleRequest(RequestInformation request)
        {
            return new ErrorResponse(503, "The index search service is not available.");
        }
    }
}
