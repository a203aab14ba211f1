/*
 * Behaves as ContentService, except that each REST client it obtains is marked trusted under
 * "MOSER-REST" before being returned.
 */
package com.ibm.bi.platform.moser.core.rest.service;

import com.ibm.bi.rest.RESTClient;
import com.ibm.bi.rest.RESTClientConfig;

public class TrustedContentService extends ContentService {
	
	public TrustedContentService(RESTClientConfig config) {
		super(config);
	}

	@Override
	protected RESTClient getClient() {
		RESTClient client = super.getClient();
		client.makeTrusted("MOSER-REST");
		return client;
	}
}
