package com.ibm.bi.platform.commons.cfgprovider;

import com.ibm.bi.platform.commons.crypto.JCAMCryptoConfigurationProvider;
import com.norbevia.cclcfgapi.CCLConfigurationException;
import com.norbevia.cclcfgapi.CCLConfigurationFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reads the provider's values from the install's configuration (cogstartup.xml and its factory
 * defaults) through the configuration API. {@link com.ibm.bi.platform.commons.crypto.JCAMCryptoConfiguration}
 * loads it by name.
 */
public class TitanConfigAPIConfigurationProvider implements JCAMCryptoConfigurationProvider {

	private static final Logger LOGGER = LoggerFactory.getLogger(TitanConfigAPIConfigurationProvider.class);

	@Override
	public String getInternalDispatcher() {
		// The names passed to getValue must match the configuration's parameter names exactly.
		return getValue("internalDispatcher");
	}

	@Override
	public String getExternalDispatcher() {
		return getValue("externalDispatcher");
	}

	/**
	 * The parameter's value, empty when the configuration does not set it.
	 */
	private static String getValue(String name) {
		try {
			String value = CCLConfigurationFactory.getInstance().getValue(name, false);
			// Null becomes empty, so callers have only one "unset" case to test.
			return value == null ? "" : value;
		}
		catch (CCLConfigurationException e) {
			// Logged at warning level and treated as unset, so a missing parameter never makes the
			// caller fail.
			LOGGER.warn("Configuration parameter {} is not available: {}", name, e.getMessage());
			return "";
		}
	}
}
