/*
 * Unchecked exception for invalid configuration values; CCLConfigParser throws it for a
 * non-numeric port and rethrows it after logging.
 */
package com.ibm.norbevia.pdc.core.ehcache.config;

public class EhCacheConfigurationException extends RuntimeException {

	private static final long serialVersionUID = -8163834870347076776L;

	public EhCacheConfigurationException(String message, Throwable cause) {
		super(message, cause);
	}

	public EhCacheConfigurationException(String message) {
		super(message);
	}

	public EhCacheConfigurationException(Throwable cause) {
		super(cause);
	}
	
	public EhCacheConfigurationException(){
		super();
	}
}
