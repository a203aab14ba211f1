package com.ibm.bi.platform.moser.core.rest.service;

import com.ibm.bi.rest.RESTClientConfig;

/**
 * Client of the platform's notification service, for the request's configuration.
 */
public class NotificationService extends BaseRESTService {

    /**
     * Adds no methods; calls use the base client with the request's configuration.
     */
    public NotificationService(RESTClientConfig config) {
        super(config);
    }
}
