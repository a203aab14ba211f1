package com.ibm.bi.platform.moser.core.rest.service;

import com.ibm.bi.rest.RESTClientConfig;

/**
 * Client of the platform's account service (the signed-in user's account), for the request's configuration.
 */
public class AccountService extends BaseRESTService {

    /**
     * Has no calls of its own. Requests go through the inherited get, post, put and delete.
     */
    public AccountService(RESTClientConfig config) {
        super(config);
    }
}
