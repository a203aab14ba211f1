package com.ibm.bi.platform.commons.crypto;

/**
 * Supplies the install's configuration that the HTTP layer and CAM crypto need.
 * {@link JCAMCryptoConfiguration} hands out the one in use.
 */
public interface JCAMCryptoConfigurationProvider {

	/**
	 * The URL of the internal dispatcher (e.g. http://host:9300/p2pd/servlet/dispatch); empty when
	 * it is not configured.
	 */
	String getInternalDispatcher();

	/**
	 * The URL of the external dispatcher; empty when it is not configured.
	 */
	String getExternalDispatcher();
}
