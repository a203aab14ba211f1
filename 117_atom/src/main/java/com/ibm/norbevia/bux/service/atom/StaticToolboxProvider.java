/*
 * Provides a fixed Atom feed, read from the bundle's data/statictoolbox.atom entry, for the path
 * "/statictoolbox". The Atom service then runs this feed through its processors like any other
 * provider's reply. The path is registered only when init runs.
 */
package com.ibm.norbevia.bux.service.atom;

import com.ibm.norbevia.bux.http.RequestInformation;
import com.ibm.norbevia.bux.http.ResponseInformation;
import com.ibm.norbevia.bux.http.ResponsePayload;
import com.ibm.norbevia.bux.utils.http.ErrorResponse;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The static toolbox (/statictoolbox): the feed data/statictoolbox.atom of this bundle, which the
 * toolbox contributions fill in as it goes through the Atom service.
 */
public class StaticToolboxProvider extends AbstractAtomProvider
{
    public static final String LOCAL_SERVICE_NAME = "BUX.Atom.Provider.StaticToolbox";
    static final String FEED = "data/statictoolbox.atom";

    /**
     * Stays empty until init adds "/statictoolbox", so getUrlPaths reports no path before init has
     * been called.
     */
    private final Set<String> urlPaths = new HashSet<String>();

    public String getServiceName()
    {
        return LOCAL_SERVICE_NAME;
    }

    public Set<String> getUrlPaths()
    {
        return urlPaths;
    }

    public ResponseInformation handleRequest(RequestInformation request)
    {
        // Bundle.getEntry returns null when the bundle has no such entry; that case gives a 404
        // below.
        final URL feed = getBundleReference().getEntry(FEED);
        ResponsePayload payload = new ResponsePayload()
        {
            // Each call opens a new stream on the bundle entry, so the payload can be read more
            // than once. An IOException is rethrown as an IllegalStateException.
            public InputStream getInputStream()
            {
                try
                {
                    return feed.openStream();
                }
                catch (IOException e)
                {
                    throw new IllegalStateException(e);
                }
            }
        };
        if (feed == null)
        {
            return new ErrorResponse(404, Messages.ERROR_BAD_URL_PATHINFO.toString(request.getProductLocale()));
        }
        return new ResponseInformation(200, payload, AtomService.ATOM_CONTENT_TYPE);
    }

    /**
     * The superclass must be initialised first, and only then is the toolbox path added.
     */
    @Override
    public void init(Map<String, Object> config)
    {
        super.init(config);
        urlPaths.add("/statictoolbox");
    }
}
