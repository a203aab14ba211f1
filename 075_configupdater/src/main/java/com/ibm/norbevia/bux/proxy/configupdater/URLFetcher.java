/*
 * Supplies the list of URL strings to put into the proxy rules.
 */
package com.ibm.norbevia.bux.proxy.configupdater;

import java.util.List;

public interface URLFetcher {
	public abstract List<String> getURLs();
}
