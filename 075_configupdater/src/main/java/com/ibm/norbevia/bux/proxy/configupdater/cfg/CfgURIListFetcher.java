package com.ibm.norbevia.bux.proxy.configupdater.cfg;

import com.ibm.norbevia.bux.config.BiBusConfiguration;
import com.ibm.norbevia.bux.config.BiBusConfigurationManager;
import com.ibm.norbevia.bux.proxy.configupdater.URLFetcher;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Returns a List of String's containing the URIs of each Configuration Service
 * depends on the logged in environment.
 * 
 */
public class CfgURIListFetcher implements URLFetcher {
	private BiBusConfiguration bibusConfig = BiBusConfigurationManager.getInstance();
	@Override
	public List<String> getURLs() {
		// Returns null, not an empty list, when there is no configuration or no URIs;
		// ProxyRulesImpl then sets no rules.
		List<String> urls = null;
		if (bibusConfig != null) {
			Set<String> cfgURIs = bibusConfig.getAllDispatcherRelatedURIs();
			if ((cfgURIs != null) && (! cfgURIs.isEmpty())) {
				// Copied from a Set, so it has no exact duplicates, but the order follows the
				// set's iteration order.
				urls = new ArrayList<String>();
				urls.addAll(cfgURIs);
			}
		}
		return urls;
	}

}
