package com.ibm.bi.platform.moser.core.rest.service;

import com.ibm.bi.rest.RESTClientConfig;
import org.apache.http.client.utils.URIBuilder;

/**
 * Client for calls to any URL (those that the metadata engine's configuration names), with the
 * request's configuration.
 */
public class GenericService extends BaseRESTService {

    public GenericService(RESTClientConfig config) {
        super(config);
    }

    /**
     * A URL from its parts.
     *
     * @param scheme the scheme, or null for a path on the request's own server
     * @param host the host, or null
     * @param port the port, or -1 for the scheme's default
     * @param path the path
     * @param options the query parameters as name, value pairs in order, e.g. [a, 1, b, 2]
     */
    public static URIBuilder uriBuilder(String scheme, String host, int port, String path, String... options) {
        URIBuilder builder = new URIBuilder().setScheme(scheme).setHost(host).setPort(port).setPath(path);
        // Options are read in pairs. An odd last name without a value is dropped, and a null array
        // adds no parameters.
        for (int i = 0; options != null && i + 1 < options.length; i += 2) {
            // addParameter appends, so a name given twice is sent twice, in order.
            builder.addParameter(options[i], options[i + 1]);
        }
        return builder;
    }
}
