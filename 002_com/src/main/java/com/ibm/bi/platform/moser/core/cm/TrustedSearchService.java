/*
 * Runs the same searches as SearchService, but marks each REST client it gets as trusted under
 * "MOSER-REST" before returning it.
 */
package com.ibm.bi.platform.moser.core.cm;

import com.ibm.bi.rest.RESTClient;
import com.ibm.bi.rest.RESTClientConfig;

public class TrustedSearchService extends SearchService {

    public TrustedSearchService(RESTClientConfig config) {
        super(config);
    }

    @Override
    protected RESTClient getClient() {
        RESTClient client = super.getClient();
        client.makeTrusted("MOSER-REST");
        return client;
    }
}
