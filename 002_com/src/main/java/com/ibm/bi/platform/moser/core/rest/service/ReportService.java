package com.ibm.bi.platform.moser.core.rest.service;

import com.ibm.bi.rest.RESTClientConfig;

/**
 * Client of the platform's report service, for the request's configuration.
 */
public class ReportService extends BaseRESTService {

    /**
     * Adds no methods; calls use the base client with the request's configuration.
     */
    public ReportService(RESTClientConfig config) {
        super(config);
    }
}
