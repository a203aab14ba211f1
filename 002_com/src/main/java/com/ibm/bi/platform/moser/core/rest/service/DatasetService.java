package com.ibm.bi.platform.moser.core.rest.service;

import com.ibm.bi.rest.RESTClientConfig;

/**
 * Client of the platform's dataset service, for the request's configuration.
 */
public class DatasetService extends BaseRESTService {

    public DatasetService(RESTClientConfig config) {
        super(config);
    }
}
