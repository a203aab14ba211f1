/*
 * Holds one process-wide crypto configuration provider. It is either injected through setProvider
 * or, on the first getProvider call, loaded by class name through reflection. If that load fails,
 * a no-op provider is used instead. Callers share the cached instance afterwards.
 */
package com.ibm.bi.platform.commons.crypto;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JCAMCryptoConfiguration {

	private static final Logger LOGGER = LoggerFactory.getLogger(JCAMCryptoConfiguration.class);
	
	private static JCAMCryptoConfigurationProvider provider;

	
	public static JCAMCryptoConfigurationProvider getProvider() {

		// Locking on the class means concurrent first calls create and store only one provider.
		synchronized (JCAMCryptoConfiguration.class) {
			if (provider == null) {
				LOGGER.info("JCAMCryptoConfigurationProvider has not been set, will try Titan-style implementation");
				try {
					// try to instantiate the provider via reflection
					provider = (JCAMCryptoConfigurationProvider) Class.forName(
							"com.ibm.bi.platform.commons.cfgprovider.TitanConfigAPIConfigurationProvider")
							.newInstance();
				}
				catch (Exception e) {
					LOGGER.info("Failed to instantiate TitanConfigAPIConfigurationProvider, using default NOOP provider");
					// Any failure lands here, whether the class is absent, has no accessible
					// no-argument constructor, or is of the wrong type, so a provider is still
					// returned.
					provider = new NOOPCryptoConfigurationProvider();
				}
			}
		}
		return provider;
	}
	
	/**
	 * Sets the provider to use instead of attempting an instantiation through reflection
	 */
	public static void setProvider(JCAMCryptoConfigurationProvider provider) {
		// Passing null makes the next getProvider call repeat the reflective lookup.
		JCAMCryptoConfiguration.provider = provider;
	}
}
